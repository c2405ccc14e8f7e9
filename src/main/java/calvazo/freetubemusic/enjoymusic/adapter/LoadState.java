/*
 * Lists the three states the loading footer row can show.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

public enum LoadState {
    /**
     * 加载中
     */
    LOADING,
    /**
     * 加载失败
     */
    FAILED,
    /**
     * 无结果
     */
    NO_RESULT;
}
