/*
 * Shows a splash screen that loads a native ad and then moves on to MainActivity. onCreate sets up
 * the privacy link, starts the ad load, records screen metrics into ScreenSize, and queues a 9 s
 * fallback message on mHandler. If the ad succeeds, the fallback is cancelled, the ad slides in
 * and a 6 s countdown runs until the enter arrow shows; if it fails, the screen moves on at once.
 * Each route into MainActivity goes through enterMainActivity, which stops the timer, drops
 * pending messages and finishes the splash.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobConfig;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobNative;
import calvazo.freetubemusic.enjoymusic.admediation.AmListener;
import calvazo.freetubemusic.enjoymusic.main.MainActivity;
import calvazo.freetubemusic.enjoymusic.player.ScreenSize;

public class SplashActivity extends BaseActivity {
    /**
     * Message code for the delayed fallback; handleMessage acts only on this value.
     */
    private static final int START_MAIN_ACTIVITY = 999;
    private static final String TAG = "SplashActivity";
    @BindView(R.id.app_background)
    RelativeLayout mAppBackground;
    @BindView(R.id.enter_layout)
    LinearLayout mEnterLayout;
    @BindView(R.id.top_layout)
    RelativeLayout mTopLayout;
    @BindView(R.id.ad_container)
    LinearLayout mAdContainer;
    @BindView(R.id.tv_time_count)
    TextView mTvTimeCount;
    @BindView(R.id.arrow)
    ImageView mArrow;
    @BindView(R.id.des3)
    TextView tv_policy;
    /**
     * Set by loadAd to the wall-clock time at which the native ad request starts.
     */
    private long AD_START;
    private long INTERSTITIAL_SPLASH_DELAY = 3500;
    /**
     * Created only after the native ad succeeds, so it can still be null when enterMainActivity
     * checks it.
     */
    CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        setPrivacyText();
        loadAd();
        loadScreenSizeInfo();
        // Reads the status bar height that loadScreenSizeInfo has just stored, so that call must
        // come first; the top layout then sits below the status bar.
        mTopLayout.setPadding(0, ScreenSize.STATUS_BAR_HEIGHT, 0, 0);
        // Fallback of 9 × 1000 = 9000 ms. The ad's success and failure callbacks and onDestroy all
        // remove it, so it only fires if the ad never answers while the splash is shown.
        mHandler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY,9*1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fallback still pending when the user leaves must not open MainActivity later.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Makes the whole startup link string one clickable span, drawn in the policy color, that
     * opens PrivacyActivity.
     */
    private void setPrivacyText() {
        String content = getString(R.string.music_startup_link);
        SpannableString spannable = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(SplashActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.terms_policy_color));
            }
        };
        spannable.setSpan(clickableSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tv_policy.setMovementMethod(new LinkMovementMethod());
        tv_policy.setText(spannable);
    }

    private void loadAd() {
        AD_START = System.currentTimeMillis();
        loadNativeSplash();
    }

    private void loadNativeSplash() {
        mAdmobNative = new AdmobNative();
        mAdmobNative.load(this, AdmobConfig.AD_NATIVE_SPLASH, mAdContainer,R.layout.admob_native_splash, new AmListener() {
            @Override
            public void success() {
                // A callback that arrives after finish must not touch the views or start the
                // countdown.
                if (!isFinishing()){
                    // Cancels the 9 s fallback so the ad stays on screen instead of being skipped.
                    mHandler.removeCallbacksAndMessages(null);
                mAppBackground.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.VISIBLE);
                mArrow.setVisibility(View.VISIBLE);
                mTvTimeCount.setVisibility(View.GONE);

                mAdContainer.setVisibility(View.VISIBLE);
                loadAnimation(mAdContainer);

                // The arrow is shown and then hidden again in the same call, so only the counter
                // is visible during the countdown.
                mArrow.setVisibility(View.GONE);
                mTvTimeCount.setVisibility(View.VISIBLE);
                // Counts 6000 ms in 1000 ms steps; onTick shows whole seconds by integer division,
                // e.g. 4200 ms left shows 4, and onFinish swaps the counter for the arrow.
                mCountDownTimer = new CountDownTimer(6000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isFinishing()){
                            mTvTimeCount.setText(millisUntilFinished / 1000 + "");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!isFinishing()){
                            // The fallback was removed on success, so nothing moves on by itself
                            // after the countdown; the next step is a tap on the enter layout or
                            // the ad's close callback.
                            mArrow.setVisibility(View.VISIBLE);
                            mTvTimeCount.setVisibility(View.GONE);
                        }
                    }
                }.start();
                }
            }

            @Override
            public void failed() {
                if (!isFinishing()){
                    // Cancels the fallback and opens MainActivity at once rather than waiting out
                    // the 9 s.
                    mHandler.removeCallbacksAndMessages(null);
                    enterMainActivity();
                }
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {
                enterMainActivity();
            }

            @Override
            public void onBannerSuccess(AdView adView) {

            }
        });
    }

    /**
     * Loads an interstitial and shows it as soon as it loads, cancelling the fallback; a load
     * failure or closing the ad moves on to MainActivity.
     */
    private void loadInterstitialSplash() {
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdmobConfig.AD_INTERSTITIAL);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!isFinishing()){

                    mHandler.removeCallbacksAndMessages(null);
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mHandler.removeCallbacksAndMessages(null);
                enterMainActivity();
            }

            @Override
            public void onAdClosed() {
                enterMainActivity();
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    @OnClick(R.id.enter_layout)
    public void onViewClicked() {
        enterMainActivity();
    }

    /**
     * The single exit from the splash. It stops the countdown and drops any pending fallback so
     * MainActivity is not started a second time, then starts MainActivity and finishes the splash.
     */
    private void enterMainActivity() {
        if (mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * activity, the main thread. removeCallbacksAndMessages(null) on it clears every pending
     * message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == START_MAIN_ACTIVITY) {
                enterMainActivity();
            }
        }
    };
    AdmobNative mAdmobNative;

    /**
     * Fades the view from transparent to opaque while sliding it up from 1000 px below its layout
     * position to 0; both run together over 1000 ms.
     */
    private void loadAnimation(View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0, 1.0F).setDuration(1000);
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(view, "translationY", 1000, 0).setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeIn, slideUp);
        animatorSet.start();
    }

    /**
     * Reads the status and navigation bar heights from the platform's dimen resources, and the
     * default display's size, into ScreenSize's static fields.
     */
    private void loadScreenSizeInfo() {
        Resources resources = this.getResources();
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ScreenSize.STATUS_BAR_HEIGHT = this.getResources().getDimensionPixelSize(resourceId);

        resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        ScreenSize.NAVIGATION_HEIGHT = resources.getDimensionPixelSize(resourceId);

        Display display = this.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getSize reports the app's usable area, which can leave out system decorations, so
        // SCREEN_HEIGHT can be less than the physical height.
        display.getSize(point);
        ScreenSize.SCREEN_WIDTH = point.x;
        ScreenSize.SCREEN_HEIGHT = point.y;
    }
}
