package calvazo.freetubemusic.enjoymusic.bus;

/**
 * Posted when the sleep timer reaches zero.
 */
public class TimeStopEvent {
}
