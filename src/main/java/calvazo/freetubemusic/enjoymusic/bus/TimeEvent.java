package calvazo.freetubemusic.enjoymusic.bus;

/**
 * The playback position and the duration, both in seconds.
 */
public class TimeEvent {
    private final int current;
    private final int total;

    public TimeEvent(int current, int total) {
        this.current = current;
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }
}
