/*
 * Shows a numbered list of MusicBean rows with one highlighted selected row, forwarding row and
 * more-button taps to an IVideoItemListener. The adapter owns its own copy of the list. Each
 * ListViewHolder reads that same list by the position stored at its last bind, so setDataList and
 * removeItem are seen by every holder. The selected index lives in the adapter and is compared
 * during each bind.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

public class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<MusicBean> mObjectList;
    private int mSelectedItemPosition = 0;
    private IVideoItemListener mListener;
    private RecyclerView mRecyclerView;

    public ServiceListAdapter(Context context, List<MusicBean> objectList, RecyclerView recyclerView, IVideoItemListener listener) {
        mContext = context;
        mRecyclerView = recyclerView;
        mListener = listener;
        // Copies the caller's items, so later changes to that list show only after setDataList.
        mObjectList = new ArrayList<>();
        mObjectList.addAll(objectList);
    }

    public void setDataList(List<MusicBean> dataList) {
        // Cleared and refilled in place rather than replaced, because every holder keeps a
        // reference to this list.
        mObjectList.clear();
        mObjectList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void removeItem(MusicBean bean) {
        // Removes the first entry equal to bean by its equals; nothing is removed if none matches,
        // though the whole list is still rebound.
        mObjectList.remove(bean);
        notifyDataSetChanged();
    }

    /**
     * setSelectedItemPosition 设置当前选中的item
     */
    public void setSelectedItemPosition(int position) {
        // Negative positions are ignored. The old row is refreshed, then the new one, so moving
        // from 2 to 5 rebinds row 2 unhighlighted and row 5 highlighted.
        if (position >= 0) {
            // 刷新旧的和新的选中项
            notifyItemChanged(mSelectedItemPosition);
            mSelectedItemPosition = position;
            notifyItemChanged(mSelectedItemPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(mContext).inflate(R.layout.search_item_black, parent, false);
        return new ListViewHolder(view, mObjectList, mContext, mListener);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListViewHolder) {
            ((ListViewHolder)holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        return mObjectList.size();
    }

    /**
     * ListViewHolder 音乐视频item
     */
    public class ListViewHolder extends NormalViewHolder implements View.OnClickListener{

        TextView mTvTitle;
        TextView mTvChannel;
        TextView tv_rank;
        ImageView mMore;
        ImageView ic_cover;
        View mRoot;

        /**
         * Position at the last bind; onClick uses it to look up the tapped entry.
         */
        int mPosition;

        List<MusicBean> mDataList;
        Context mContext;
        IVideoItemListener mListener;
        ListViewHolder(View itemView, List<MusicBean> dataList, Context context, IVideoItemListener listener) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            mTvChannel = itemView.findViewById(R.id.tv_channel);
            mMore = itemView.findViewById(R.id.more_iv);
            ic_cover = itemView.findViewById(R.id.ic_cover);
            mRoot = itemView.findViewById(R.id.ll_root);

            mDataList = dataList;
            mContext = context;
            mListener = listener;
            mMore.setOnClickListener(this);
            mRoot.setOnClickListener(this);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bindData(int position) {
            // Row numbers start at 1: position 0 shows 1.
            tv_rank.setText(position + 1 + "");
            mPosition = position;
            // Selection is compared on every bind so a recycled row drops a stale highlight.
            mTvTitle.setSelected(mSelectedItemPosition == position);
            mTvChannel.setSelected(mSelectedItemPosition == position);
            MusicBean data = mDataList.get(mPosition);
            mTvTitle.setText(data.getTitle());
            mTvChannel.setText(data.getChannelTitle());
            ImageUtil.loadImage(mContext, data.getThumbnails(), ic_cover);
        }

        @Override
        public void onClick(View v) {
            // Both clicks share one listener and are told apart by view id; other ids are ignored.
            switch (v.getId()) {
                case R.id.more_iv:
                    mListener.onMoreItemClick(mDataList.get(mPosition));
                    break;
                case R.id.ll_root:
                    mListener.onItemClick(mDataList.get(mPosition));
                    break;
            }
        }
    }

}
