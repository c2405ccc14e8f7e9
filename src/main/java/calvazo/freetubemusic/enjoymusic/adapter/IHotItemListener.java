/*
 * Callback that receives the list entry behind a clicked row from GlobalAdapter and
 * HottestAdapter.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

public interface IHotItemListener<T> {
    void onItemClick(T data);
}
