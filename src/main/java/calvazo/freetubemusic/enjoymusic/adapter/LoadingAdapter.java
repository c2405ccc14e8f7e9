/*
 * Displays a growing list of items, with optional AdObject placeholder rows, followed by one
 * footer row that shows the current LoadState. getItemViewType maps each position to a footer, ad
 * or video type. onCreateViewHolder inflates the matching layout and, for video rows, picks the
 * holder class from the layout id set by setItemLayoutId. onBindViewHolder then binds by holder
 * class. Video holders get the adapter's own data list and the adapter position, so positions
 * count ad rows too; setDataList and setLoadingState post their refreshes to the RecyclerView.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.holder.AdViewHolder;
import calvazo.freetubemusic.enjoymusic.adapter.holder.CardVideoHolder;
import calvazo.freetubemusic.enjoymusic.adapter.holder.HomeAlbumHolder;
import calvazo.freetubemusic.enjoymusic.adapter.holder.LoadingHolder;
import calvazo.freetubemusic.enjoymusic.adapter.holder.RadioHolder;
import calvazo.freetubemusic.enjoymusic.adapter.holder.SearchPlaylistHolder;
import calvazo.freetubemusic.enjoymusic.adapter.holder.SimpleVideoHolder;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.module.AdObject;

/**
 * RecyclerView的根据状态显示通用的adapter
 * 可根据 {@link LoadState} 显示加载中/失败/无结果三种状态
 * 若想操作每一项，可使用接口 {@link ItemListener}
 */
public class LoadingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; they only need to differ from each other, since getItemViewType returns them
     * and onCreateViewHolder compares against them.
     */
    private final int AD_TYPE = 222;
    private final int VIDEO_TYPE = 333;
    private final int LOADING_TYPE = 444;

    /**
     * Items of type T and AdObject placeholders, in display order; the footer row sits after its
     * last index and is not stored here.
     */
    private ArrayList<Object> mDataList = new ArrayList<>();
    private ItemListener<T> mListener;

    private Context mContext;
    private RecyclerView mRecyclerView;

    // item的layout资源id
    private int mItemResId = 0;

    // 广告item的layout资源id
    private int mAdResId = 0;

    // 是否显示Ad
    private boolean mShowAd = false;

    // 加载更多状态， 默认显示加载中
    private LoadState mLoadState = LoadState.LOADING;

    /**
     * The RecyclerView is kept only to post refreshes; if it is null, setDataList and
     * setLoadingState change the data without notifying.
     */
    public LoadingAdapter(Context context, RecyclerView recyclerView, ItemListener<T> listener) {
        mContext = context;
        mRecyclerView = recyclerView;
        mListener = listener;
    }

    /**
     * setItemLayoutId 设置当前item的布局文件
     * @param resLayoutId layout id
     */
    public void setItemLayoutId(int resLayoutId) {
        mItemResId = resLayoutId;
    }

    /**
     * setEnableAd 是否开启广告
     * @param showAd 是否显示广告
     * @param resAdLayoutId 广告item的layout id
     */
    public void setEnableAd(boolean showAd, int resAdLayoutId) {
        mShowAd = false;
        mAdResId = resAdLayoutId;
    }

    /**
     * setLoadingState 设置当前 RecyclerView是否显示加载更多状态图标
     */
    public void setLoadingState(LoadState state) {
        // Stored first so the deferred refresh, and any later bind of the footer, reads the new
        // state.
        mLoadState = state;
        if (mRecyclerView != null) {
            // Deferred to the view's message queue so the notify doesn't run while the
            // RecyclerView is laying out or scrolling; only the last row, the footer, is rebound.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(getItemCount() - 1);
                }
            });
        }
    }

    /**
     * getLoadingState 获取当前显示Loading状态
     * @return
     */
    public LoadState getLoadingState() {
        return mLoadState;
    }

    /**
     * setDataList 设置数据源
     * @param dataList
     */
    public void setDataList(List<T> dataList) {
        // 只添加超出当前数量的新数据
        int size = mDataList.size();
        // Appends only the tail beyond the current size: with 20 stored and a 30-item list, items
        // 20 to 29 are added. The list passed in must be at least as long as the stored one, or
        // subList throws IndexOutOfBoundsException.
        mDataList.addAll(dataList.subList(size, dataList.size()));
        if (mRecyclerView != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    // 每隔10项插入一个广告占位
    private void addAdToDataList(List<T> dataList) {
        for (int i = 1; i <= 100; i++) {
            int adPosition = i * 10;
            if (adPosition <= 0 || adPosition > dataList.size()) {
                break;
            }
            mDataList.add(adPosition, new AdObject());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer uses a fixed layout, and its holder also receives the listener.
        if (viewType == LOADING_TYPE) {
            // 加载根据状态显示Loading
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_load_more, parent, false);
            return new LoadingHolder(view, mListener);
        } else if (viewType == VIDEO_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(mItemResId, parent, false);
            // The holder class follows the item layout id, so setItemLayoutId must be called
            // before the first video row is created; a layout id not listed here ends in the
            // RuntimeException.
            switch (mItemResId) {
                case R.layout.playlist_item_playlist:
                case R.layout.playlist_item_channel:
                    return new SearchPlaylistHolder(view, mDataList, mContext, mListener);
                case R.layout.simple_song_list_item:
                    return new SimpleVideoHolder(view, mDataList, mContext, mListener);
                case R.layout.card_song_list_item:
                    return new CardVideoHolder(view, mDataList, mContext, mListener);
                case R.layout.home_grid_item:
                case R.layout.home_grid_new_item: return new HomeAlbumHolder(view, mDataList, mContext, mListener);
                case R.layout.radio_item:
                    return new RadioHolder(view, mDataList, mContext, mListener);
                default:
                    throw new RuntimeException("you should define item res layout id");
            }
        } else if (viewType == AD_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(mAdResId, parent, false);
            return new AdViewHolder(view);
        }
        // Not reached, as getItemViewType returns only the three types above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class, not view type; any holder that is none of the listed classes
        // is cast to AdViewHolder.
        if (holder instanceof SimpleVideoHolder) {
            ((SimpleVideoHolder) holder).bindData(position);
        } else if (holder instanceof CardVideoHolder) {
            ((CardVideoHolder) holder).bindData(position);
        } else if (holder instanceof LoadingHolder) {
            ((LoadingHolder<T>) holder).setLoadState(mLoadState);        // 显示当前的加载状态
        } else if (holder instanceof SearchPlaylistHolder) {
            ((SearchPlaylistHolder) holder).bindData(position);
        } else if (holder instanceof HomeAlbumHolder) {
            ((HomeAlbumHolder) holder).bindData(position);
        }else if (holder instanceof RadioHolder) {
            ((RadioHolder) holder).bindData(position);
        } else {
            ((AdViewHolder) holder).showAd();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows a single loading row.
        return mDataList.size() + 1;
    }

    /**
     * getItemViewType 根据不同的 viewType返回不同的 viewHolder
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // The footer check comes first because the last position has no entry in the data list.
        if (position == getItemCount() - 1) {
            return LOADING_TYPE;
        }
        if (mDataList.get(position) instanceof AdObject) {
            // 广告的viewType
            return AD_TYPE;
        }
        // 普通item的viewType
        return VIDEO_TYPE;
    }
}
