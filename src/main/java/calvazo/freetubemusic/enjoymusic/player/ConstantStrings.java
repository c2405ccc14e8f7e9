/*
 * Builds the HTML page the player WebView shows. The page loads the site's IFrame player script
 * and builds a full-page player once the script calls onYouTubeIframeAPIReady. It reports back
 * through the object the page reaches as window.javascriptInterface.
 */
package calvazo.freetubemusic.enjoymusic.player;

import calvazo.freetubemusic.enjoymusic.net.NetConfig;

public class ConstantStrings {

    /**
     * The player page: the site's embedded player filling the page, reporting its state and, once
     * a second while it has a duration, its time to JavaScriptInterface.
     */
    public static String getVideoHTML() {
        // Codes 10 and 9 are added by the page for ready and error, besides the states the player
        // passes in e.data. The timer starts before the script has built the player, so it tests
        // player and getDuration first. Times are floored to whole seconds to fit onTimeChange's
        // int parameters. The div id and the variable must both stay named player, because the
        // calls JavaScript builds name that variable.
        return "<!DOCTYPE html><html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>html,body,#player{margin:0;padding:0;width:100%;height:100%;background:#000;}</style>"
                + "</head><body><div id=\"player\"></div>"
                + "<script src=\"" + NetConfig.url("https://www.youtube.com/iframe_api") + "\"></script>"
                + "<script>"
                + "var player;"
                + "function state(s){window.javascriptInterface.onStateChange(String(s));}"
                + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{width:'100%',height:'100%',"
                + "playerVars:{autoplay:1,controls:0,playsinline:1,rel:0},"
                + "events:{onReady:function(){state(10);},"
                + "onStateChange:function(e){state(e.data);},"
                + "onError:function(){state(9);}}});}"
                + "setInterval(function(){if(player&&player.getDuration&&player.getDuration()>0){"
                + "window.javascriptInterface.onTimeChange(Math.floor(player.getCurrentTime()),Math.floor(player.getDuration()));}},1000);"
                + "</script></body></html>";
    }
}
