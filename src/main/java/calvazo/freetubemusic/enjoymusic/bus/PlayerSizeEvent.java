package calvazo.freetubemusic.enjoymusic.bus;

/**
 * Posted when the user picks another floating player size (a PlayerConfig size value).
 */
public class PlayerSizeEvent {
    private final int size;

    public PlayerSizeEvent(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
