/*
 * Shows an interstitial ad in a separate activity. actionStart launches it in a new task through a
 * PendingIntent. onCreate asks AdmobInterstitialSingleton to show the ad at once and finishes if
 * that fails. onResume counts resumes and finishes on the second one, which comes when the screen
 * is shown again after the ad.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobInterstitialSingleton;

public class ShowAd extends Activity {
    private static final String TAG = "ShowAd";
    /**
     * 1 after the first display; 2 once something covering this activity goes away, which closes
     * it.
     */
    private int resumeCount = 0;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ShowAd.class);
        // NEW_TASK lets a context that is not an activity start it; SINGLE_TOP reuses an instance
        // already at the top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent =  PendingIntent.getActivity(context, 0, intent, 0);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_ad);
        boolean success = AdmobInterstitialSingleton.getInstance(this).showInterstitialNow();
        if(!success) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        if(resumeCount>=2) {
            finish();
        }
    }

}
