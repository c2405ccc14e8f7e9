package calvazo.freetubemusic.enjoymusic.bus.busforplay;

/**
 * Posted by PlayActivity when it stops while the player is not at full size (code 9299).
 */
public class PlayActivityEvent {
    private final int code;

    public PlayActivityEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
