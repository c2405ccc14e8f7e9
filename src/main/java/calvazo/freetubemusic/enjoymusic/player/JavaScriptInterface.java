package calvazo.freetubemusic.enjoymusic.player;

import android.webkit.JavascriptInterface;

import calvazo.freetubemusic.enjoymusic.bus.StateEvent;
import calvazo.freetubemusic.enjoymusic.bus.TimeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The player page calls these as window.javascriptInterface.* (on the JavaBridge thread); each
 * call is handed on through EventBus.
 */
public class JavaScriptInterface {

    /**
     * A PlayerConfig.PLAY_STATE value: the page's state codes, "9" on an error, "10" when ready.
     */
    @JavascriptInterface
    public void onStateChange(String state) {
        EventBus.getDefault().post(new StateEvent(state));
    }

    @JavascriptInterface
    public void onTimeChange(int current, int total) {
        EventBus.getDefault().post(new TimeEvent(current, total));
    }
}
