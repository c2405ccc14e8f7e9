package calvazo.freetubemusic.enjoymusic.bus;

/**
 * Tells MyFragment that the download setting may have been switched on.
 */
public class FBEvent {
}
