package calvazo.freetubemusic.enjoymusic.bus;

/**
 * Posted by QueueLab when the play queue changes: replaced is true when the whole queue was
 * replaced, position is the queue index the change concerns.
 */
public class DataChange {
    private final boolean replaced;
    private final int position;

    public DataChange(boolean replaced, int position) {
        this.replaced = replaced;
        this.position = position;
    }

    public boolean isReplaced() {
        return replaced;
    }

    public int getPosition() {
        return position;
    }
}
