package calvazo.freetubemusic.enjoymusic.player;

/**
 * Builds the "javascript:" URLs that WebPlayer.loadJS runs inside the player page
 * (ConstantStrings.getVideoHTML), whose player object is named "player". Times are seconds.
 */
public class JavaScript {

    public static String loadVideo(String videoId) {
        return "javascript:player.loadVideoById('" + videoId + "')";
    }

    public static String playVideo() {
        return "javascript:player.playVideo()";
    }

    public static String pauseVideo() {
        return "javascript:player.pauseVideo()";
    }

    public static String seekTo(int seconds) {
        return "javascript:player.seekTo(" + seconds + ", true)";
    }
}
