/*
 * A single-method callback interface: onScrollToTop takes no arguments and returns nothing.
 */
package calvazo.freetubemusic.enjoymusic.listener;

public interface ScrollToTopListener {
    void onScrollToTop();
}
