/*
 * Callback reporting a success flag with data, or an error message.
 */
package calvazo.freetubemusic.enjoymusic.database.listener;

public interface DbListener<T> {
    void onSuccess(boolean isSuccess, T data);

    void onFailure(String errorMsg);
}
