/*
 * A full-screen player shown above the keyguard that mirrors and controls playback in YTService.
 * onCreate binds to the service, registers with EventBus and starts a receiver for battery and
 * minute ticks. State, time, track-change and close events then update the buttons, seek bar and
 * titles on the main thread. onResume re-reads the service's static current track, so the screen
 * is right even if a change event was missed. Transport buttons act only after the binding has
 * arrived, and onDestroy undoes every registration made in onCreate.
 */
package calvazo.freetubemusic.enjoymusic.lock;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.AboutusActivity;
import calvazo.freetubemusic.enjoymusic.activity.BaseActivity;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobNative;
import calvazo.freetubemusic.enjoymusic.bus.LockPlayEvent;
import calvazo.freetubemusic.enjoymusic.bus.StateEvent;
import calvazo.freetubemusic.enjoymusic.bus.TimeEvent;
import calvazo.freetubemusic.enjoymusic.bus.busforplay.CloseWindow;
import calvazo.freetubemusic.enjoymusic.bus.busforplay.PlayVideoChangeEvent;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.player.JavaScript;
import calvazo.freetubemusic.enjoymusic.player.PlayerConfig;
import calvazo.freetubemusic.enjoymusic.player.ScreenSize;
import calvazo.freetubemusic.enjoymusic.player.YTService;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import calvazo.freetubemusic.enjoymusic.util.BitmapUtils;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;
import calvazo.freetubemusic.enjoymusic.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockPlay extends BaseActivity {
    private static final String TAG = "LockPlay";

    @BindView(R.id.ad_container)
    LinearLayout adContainer;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.btn_favourite)
    ImageView btnFavourite;
    @BindView(R.id.btn_playmode)
    ImageButton btnPlaymode;
    @BindView(R.id.btn_previous)
    ImageButton btnPrevious;
    @BindView(R.id.btn_play)
    ImageButton btnPlay;
    @BindView(R.id.btn_next)
    ImageButton btnNext;
    @BindView(R.id.tv_album)
    TextView tvAlbum;
    @BindView(R.id.tv_song_name)
    TextView tvSongName;
    @BindView(R.id.toolbar)
    RelativeLayout mAppLayout;
    @BindView(R.id.duration_start)
    TextView durationStart;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.duration_end)
    TextView durationEnd;
    @BindView(R.id.iv_lock_more)
    ImageView mIvLockMore;
    @BindView(R.id.iv_cover)
    ImageView ivCover;

    @BindView(R.id.tv_percent)
    TextView mTvPercent;
    @BindView(R.id.rl_charge_layout)
    RelativeLayout mRlChargeLayout;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    private SlidrConfig mConfig;
    /**
     * Becomes true only in onServiceConnected; every handler checks it before touching mYTService,
     * which stays null until then.
     */
    boolean mBound = false;
    YTService mYTService;
    private MusicBean mVideo;
    TimeReceiver mTimeReceiver;
    AdmobNative mAdmobNative;
    PopupWindow mPopupWindow;

    int STEP = 0;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder binder) {
            YTService.LocalBinder b = (YTService.LocalBinder) binder;
            mYTService = b.getService();
            mBound = true;

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock);
        ButterKnife.bind(this);
        // The window flags are added right after the content view is set, so the first frame is
        // already drawn over the lock screen and keeps the display awake.
        aboveLockScreen();
        setPaddingTop();
        // Lets the user dismiss the screen by swiping from the left edge, within a 32 dp touch
        // strip, with a fling velocity threshold of 2400.
        mConfig = new SlidrConfig.Builder()
                .position(SlidrPosition.LEFT)
                .velocityThreshold(2400)
                .touchSize(Utils.convertToPx(32, LockPlay.this))
                .build();
        Slidr.attach(this, mConfig);
        // Registration comes before binding, so events the service posts while the connection is
        // pending still reach the subscribers below.
        EventBus.getDefault().register(this);
        Intent intent = new Intent(this, YTService.class);
        bindService(intent, mConnection, BIND_AUTO_CREATE);
        // Toggles the current track in the favourites table and swaps the icon to match; nothing
        // happens before mVideo is known.
        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideo != null) {
                    if (DBHelper.isFavoriteVideo(mVideo)) {
                        DBHelper.deleteFromFavorite(mVideo);
                        btnFavourite.setImageResource(R.drawable.ic_favorite_border_white);
                    } else {
                        DBHelper.saveToFavorite(mVideo);
                        btnFavourite.setImageResource(R.drawable.ic_favorite);
                    }
                }
            }
        });
        seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic updates from onTimeEvent already set the label, so only user drags
                // refresh it here.
                if (fromUser)
                    durationStart.setText(Utils.formatDuration(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent once, on release, as JavaScript to the service's web player,
                // using the same units the TimeEvent progress arrives in.
                if (mBound) {
                    durationStart.setText(Utils.formatDuration(seekBar.getProgress()));
                    mYTService.getWebPlayer().loadJS(JavaScript.seekTo(seekBar.getProgress()));
                }
            }
        });
        registerReceiver();
        setTime();
        initPopWindow();
        loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The immersive flags are reapplied on every resume because the system can clear them
        // while the activity is in the background.
        hideSystemUI();
        EventBus.getDefault().post(new LockPlayEvent(true));
        // The static field may have changed while this screen was stopped, so it is read again
        // instead of relying only on PlayVideoChangeEvent.
        mVideo = YTService.mCurrentVideo;
        if (mVideo != null) {
            initView(mVideo);
        }
    }

    private void initView(MusicBean video) {
        // Also called with each changed video; every view is reset from the given bean, and a null
        // bean leaves the titles unchanged and shows the empty favourite icon.
        if (video != null && video.getThumbnails() != null) {
            loadHttpBitmap(video.getThumbnails());
        }
        if (video != null) {
            tvAlbum.setText(video.getChannelTitle());
            tvSongName.setText(video.getTitle());
        }
        if (video != null && DBHelper.isFavoriteVideo(video)) {
            btnFavourite.setImageResource(R.drawable.ic_favorite);
        } else {
            btnFavourite.setImageResource(R.drawable.ic_favorite_border_white);
        }
        // A mode matching none of the three cases leaves the current icon in place.
        switch (YTService.mCurrentMode) {
            case PlayerConfig.PLAY_MODE.SHUFFLE:
                btnPlaymode.setImageResource(R.drawable.ic_play_mode_random);
                break;
            case PlayerConfig.PLAY_MODE.REPEAT:
                btnPlaymode.setImageResource(R.drawable.ic_play_mode_single);
                break;
            case PlayerConfig.PLAY_MODE.ORDER:
                btnPlaymode.setImageResource(R.drawable.ic_play_mode_list_loop);
                break;
        }
        // Only the pause icon is forced here; the play icon comes from the layout or from a later
        // PAUSED state event.
        if (YTService.isPlaying) {
            btnPlay.setImageResource(R.drawable.ic_playback_pause);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeWindow(CloseWindow closeWindow) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateEvent(StateEvent stateEvent) {
        // Only PLAYING and PAUSED change the view, by flipping the play button icon.
        switch (stateEvent.getState()) {
            case PlayerConfig.PLAY_STATE.UNSTART:
                break;
            case PlayerConfig.PLAY_STATE.ENDED:
                break;
            case PlayerConfig.PLAY_STATE.PLAYING:
                btnPlay.setImageResource(R.drawable.ic_playback_pause);
                break;
            case PlayerConfig.PLAY_STATE.PAUSED:
                btnPlay.setImageResource(R.drawable.ic_playback_play);
                break;
            case PlayerConfig.PLAY_STATE.BUFFERING:
                break;
            case PlayerConfig.PLAY_STATE.CUED:
                break;
            case PlayerConfig.PLAY_STATE.ERROR:
                break;
            case PlayerConfig.PLAY_STATE.READY:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEvent(TimeEvent timeEvent) {
        int current = timeEvent.getCurrent();
        int total = timeEvent.getTotal();
        durationStart.setText(Utils.formatDuration(current));
        // The end label is rewritten only when the formatted total differs, avoiding a text change
        // on every tick.
        if (!durationEnd.getText().equals(Utils.formatDuration(total))) {
            durationEnd.setText(Utils.formatDuration(total));
        }
        // The maximum is updated before the progress so the progress is not clamped to an old
        // maximum; for example, with max 100, total 240 and current 150, setting progress first
        // would stop at 100.
        if (seekBar.getMax() != total)
            seekBar.setMax(total);
        seekBar.setProgress(current);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChange(PlayVideoChangeEvent videoChangeEvent) {
        mVideo = videoChangeEvent.getVideo();
        initView(videoChangeEvent.getVideo());
    }

    private void loadHttpBitmap(final String url) {
        // Only strings containing "http" are fetched; the cover view loads through ImageUtil,
        // while a separate OkHttp request downloads the same image to build the screen background.
        if (url != null && url.contains("http")) {
            ImageUtil.loadImage(this, url, ivCover);
            final OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // This callback runs on an OkHttp worker thread; any exception is swallowed,
                    // leaving the previous background in place.
                    try {
                        if (response.isSuccessful()) {
                            InputStream inputStream = response.body().byteStream();
                            Bitmap returnBitmap = BitmapUtils.decodeInputStream(inputStream);
                            int width = returnBitmap.getWidth();
                            int height = returnBitmap.getHeight();
                            int newWidth = width / 2;
                            int newHeight = height / 2;
                            // Takes the centre half of the image: a 640x480 bitmap gives a 320x240
                            // crop starting at (160, 120).
                            int x = (width - newWidth) / 2;
                            int y = (height - newHeight) / 2;
                            // blurred, darkened centre crop of the cover as the background
                            Bitmap newBitmap = Bitmap.createBitmap(returnBitmap, x, y, newWidth, newHeight);
                            newBitmap = BitmapUtils.blur(LockPlay.this, newBitmap);
                            final Drawable drawableBitmap = new BitmapDrawable(getResources(), newBitmap);
                            drawableBitmap.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                            // The view change is marshalled to the UI thread and skipped once the
                            // activity is finishing, so a late response does not touch a closing
                            // screen.
                            if (!isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        rootLayout.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                rootLayout.setBackground(drawableBitmap);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        // The body is closed on every path, including a failed response or a
                        // decode error.
                        response.body().close();
                    }
                }
            });
        }
    }

    private void hideSystemUI() {
        // Hides the status and navigation bars; with the sticky flag, a swipe shows them only
        // briefly before they hide again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void aboveLockScreen() {
        // These flags let the activity appear on top of the keyguard, switch the screen on when
        // launched, and keep it on while visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

    }

    @OnClick(R.id.iv_lock_more)
    public void onViewClickedMore() {
        // The popup built in initPopWindow is anchored below the overflow icon.
        mPopupWindow.showAsDropDown(mIvLockMore);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the popup so its window is not left attached after the activity leaves the
        // foreground.
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }

    @OnClick(R.id.btn_playmode)
    public void onBtnPlaymodeClicked() {
        // The service picks the next mode and returns it; the icon mapping matches initView.
        if (mBound && YTService.mServiceRunning) {
            String mode = mYTService.setPlayMode();
            switch (mode) {
                case PlayerConfig.PLAY_MODE.SHUFFLE:
                    btnPlaymode.setImageResource(R.drawable.ic_play_mode_random);
                    break;
                case PlayerConfig.PLAY_MODE.REPEAT:
                    btnPlaymode.setImageResource(R.drawable.ic_play_mode_single);
                    break;
                case PlayerConfig.PLAY_MODE.ORDER:
                    btnPlaymode.setImageResource(R.drawable.ic_play_mode_list_loop);
                    break;
            }
        }
    }

    @OnClick(R.id.btn_previous)
    public void onBtnPreviousClicked() {
        // Counts taps on the three transport buttons; the tap is otherwise ignored unless the
        // service is bound and running.
        STEP++;
        if (mBound && YTService.mServiceRunning) {
            // true asks the service for the previous track, false (in onBtnNextClicked) for the
            // next.
            mYTService.onPreOrNextButtonClick(true);
        }
    }

    @OnClick(R.id.btn_play)
    public void onBtnPlayClicked() {
        STEP++;
        if (mBound && YTService.mServiceRunning) {
            mYTService.onPlayButtonClick();
        }
    }

    @OnClick(R.id.btn_next)
    public void onBtnNextClicked() {
        STEP++;
        if (mBound && YTService.mServiceRunning) {
            mYTService.onPreOrNextButtonClick(false);
        }
    }

    @OnClick(R.id.btn_favourite)
    public void onBtnFavouriteClicked() {

    }

    @OnClick(R.id.iv_cover)
    public void onViewClicked() {

    }

    /**
     * Times use a 24-hour "HH:mm" pattern and the weekday and month names come from the default
     * locale; this runs at creation and on each minute tick.
     */
    private void setTime() {
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        mTvTime.setText(simpleDateFormat.format(now));
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, ");
        mTvWeek.setText(dayFormat.format(now));
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM");
        mTvDate.setText(dateFormat.format(now));
    }

    private void registerReceiver() {
        mTimeReceiver = new TimeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Battery change is a sticky broadcast, so registering delivers the current level at once;
        // the minute tick goes only to receivers registered at runtime, like this one.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mTimeReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        // Must pair with registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(mTimeReceiver);
    }

    class TimeReceiver extends BroadcastReceiver {

        public TimeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                setTime();
            } else {
                // The raw level extra is shown followed by "%", defaulting to 0 when it is absent.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                mTvPercent.setText(level + "%");
                // The charging indicator is shown only while the status is CHARGING; a full or
                // discharging battery hides it without collapsing its space.
                if (status != BatteryManager.BATTERY_STATUS_CHARGING) {
                    mRlChargeLayout.setVisibility(View.INVISIBLE);
                } else {
                    mRlChargeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
        // Unregistering stops EventBus from delivering events to views of a destroyed activity.
        EventBus.getDefault().unregister(this);
        // onCreate always binds, so the connection is released here even when it never arrived.
        unbindService(mConnection);
        mBound = false;
    }

    private void setPaddingTop() {
        // Reads the platform's status_bar_height dimension and stores it in the shared static
        // ScreenSize.STATUS_BAR_HEIGHT, so other code can reuse it.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        ScreenSize.STATUS_BAR_HEIGHT = getResources().getDimensionPixelSize(resId);
        // Because the layout draws under the status bar, the toolbar is padded down by that
        // height.
        mAppLayout.setPadding(0, ScreenSize.STATUS_BAR_HEIGHT, 0, 0);
    }

    private void initPopWindow() {
        View popUp = getLayoutInflater().inflate(R.layout.pop_dialog, null);
        Button btnTurnOff = popUp.findViewById(R.id.btn_turn_off);
        Button btnAbout = popUp.findViewById(R.id.btn_about);
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LockPlay.this, AboutusActivity.class));
            }
        });
        btnTurnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the lock screen off both stores the disabled status through SuperSp and
                // closes this screen immediately.
                SuperSp.setLockStatus(LockPlay.this, false);
                finish();
            }
        });
        // The last argument makes the popup focusable, so it takes input focus while shown.
        mPopupWindow = new PopupWindow(popUp, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    private void loadAd() {
    }
}
