package calvazo.freetubemusic.enjoymusic.bus;

/**
 * Posted by the lock-screen player when it comes to the front (showing = true).
 */
public class LockPlayEvent {
    private final boolean showing;

    public LockPlayEvent(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }
}
