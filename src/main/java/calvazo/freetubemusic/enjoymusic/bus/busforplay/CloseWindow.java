package calvazo.freetubemusic.enjoymusic.bus.busforplay;

/**
 * Asks the lock-screen player to close.
 */
public class CloseWindow {
}
