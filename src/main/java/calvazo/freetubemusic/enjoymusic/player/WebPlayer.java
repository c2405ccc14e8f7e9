/*
 * Wraps a WebView that loads an inline HTML page and is driven by script sent in through loadJS.
 * The constructor builds the view on the application context and immediately runs initPlayer.
 * initPlayer enables JavaScript and autoplay, sets the user agent, registers a JavaScript bridge
 * and loads the page. onDestroy detaches and destroys the view.
 */
package calvazo.freetubemusic.enjoymusic.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import calvazo.freetubemusic.enjoymusic.app.AppContext;

public class WebPlayer {

    private static final String TAG = "WebPlayer";
    private WebView player;


    public WebPlayer(Context context) {
        // The application context keeps the WebView from holding on to whichever activity created
        // it.
        player = new WebView(context.getApplicationContext());
        initPlayer();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initPlayer() {


        // Needed both for the page's own script and for the javascript: URLs passed to loadJS.
        player.getSettings().setJavaScriptEnabled(true);
        // 允许调试 WebView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (player.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Debuggable builds only: this is a static switch and affects every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        player.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        player.setWebChromeClient(new WebChromeClient());

        // 播放音频
        player.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // 设置桌面 UA
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Uses a fixed desktop user agent on API 22 and above; older versions keep the
            // platform default.
            player.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.2; Win64; x64; rv:21.0.0) Gecko/20121011 Firefox/21.0.0");
        } else {
            String ua = WebSettings.getDefaultUserAgent(AppContext.getAppContext());
            player.getSettings().setUserAgentString(ua);
        }

        //对外提供接口
        player.addJavascriptInterface(new JavaScriptInterface(), "javascriptInterface");

        // Page completion and load errors are only logged, and no callback reaches callers of this
        // class.
        player.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished: ");

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d(TAG, "onReceivedError: --->" + description);
            }
        });
        String baseUrl = "https://www.youtube.com/player_api";
        // Giving a base URL makes the inline HTML behave as if it were served from that address,
        // so its relative and same-origin requests resolve against it.
        player.loadDataWithBaseURL(baseUrl, ConstantStrings.getVideoHTML(), "text/html", "UTF-8", null);

    }

    /**
     * loadUrl runs the string as script only when it starts with javascript:, so callers must pass
     * the full URL form.
     */
    public void loadJS(String js) {
        if (player != null) {
            player.loadUrl(js);
        }
    }

    public void onDestroy() {
        if (player != null) {
            if (player.getParent() != null) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
            player.destroy();
        }
    }

    public WebView getPlayer() {
        return player;
    }
}
