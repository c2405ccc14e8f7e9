/*
 * Static holders for the screen, status bar and navigation sizes; each stays 0 until assigned.
 */
package calvazo.freetubemusic.enjoymusic.player;

public class ScreenSize {
    public static int SCREEN_WIDTH ;
    public static int SCREEN_HEIGHT ;
    public static int STATUS_BAR_HEIGHT ;
    public static int NAVIGATION_HEIGHT ;
}
