package calvazo.freetubemusic.enjoymusic.bus.busforplay;

/**
 * Asks the floating player to give up its player view, so PlayActivity can show it.
 */
public class RemoveViewEvent {
}
