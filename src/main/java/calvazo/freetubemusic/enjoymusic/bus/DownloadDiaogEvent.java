package calvazo.freetubemusic.enjoymusic.bus;

/**
 * Tells PlayToDownload that the download dialog has closed.
 */
public class DownloadDiaogEvent {
}
