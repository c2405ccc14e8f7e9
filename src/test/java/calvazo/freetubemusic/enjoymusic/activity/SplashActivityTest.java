package calvazo.freetubemusic.enjoymusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import calvazo.freetubemusic.enjoymusic.main.MainActivity;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import stubs.server.LocalServer;

/**
 * The start: the launcher's splash screen goes on to MainActivity when its ad fails, as every
 * ad does here. Run alone, it is the README's start command: with the local server standing in
 * for the outside hosts, it prints what MainActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void startServer() throws Exception {
        NetConfig.HOST = LocalServer.start(0);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
        NetConfig.HOST = "";
    }

    @Test
    public void splashOpensMainActivityWhenTheAdFails() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder screen = new StringBuilder();
        print(main.getWindow().getDecorView(), screen);
        System.out.println("MainActivity shows:" + screen);
    }

    @Test
    public void backBeforeTheAdAnswersOpensNothingLater() {
        // Only visible() would run the main looper, so the ad has not answered yet.
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class)
                .create().start().resume();
        c.get().onBackPressed();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
