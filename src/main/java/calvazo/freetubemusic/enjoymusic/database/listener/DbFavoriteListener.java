/*
 * Callback reporting a favorite flag with data, or an error message.
 */
package calvazo.freetubemusic.enjoymusic.database.listener;

public interface DbFavoriteListener<T> {
    void onSuccess(boolean isFavorite, T data);

    void onFailure(String errorMsg);
}
