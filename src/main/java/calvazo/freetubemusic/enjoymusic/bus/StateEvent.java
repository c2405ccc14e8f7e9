package calvazo.freetubemusic.enjoymusic.bus;

/**
 * The player's state as the player page reports it ("-1" unstarted, "0" ended, "1" playing,
 * "2" paused, "3" buffering, "5" cued, ...).
 */
public class StateEvent {
    private final String state;

    public StateEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
