package calvazo.freetubemusic.enjoymusic.adapter.listener;

import calvazo.freetubemusic.enjoymusic.adapter.LoadState;

/**
 * Row callbacks of the list adapters: a tap on the item, its favourite (or download) button, its
 * more button, and a tap on the loading footer.
 */
public interface ItemListener<T> {
    void onItemClick(T t);

    void onFavoriteClick(boolean isFavorite, T t);

    void onMoreItemClick(T t);

    void onLoadingClick(LoadState state);
}
