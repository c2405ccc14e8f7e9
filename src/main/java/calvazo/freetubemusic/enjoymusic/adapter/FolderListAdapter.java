package calvazo.freetubemusic.enjoymusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;

/**
 * Songs of a folder in SimpleSongHolder rows. The list is the caller's own: the caller changes it,
 * and removeItem / removeAllItem only redraw the rows.
 */
public class FolderListAdapter extends RecyclerView.Adapter<SimpleSongHolder> {
    private Context mContext;
    private List<Object> mDataList;
    private RecyclerView mRecyclerView;
    private IVideoItemListener mListener;

    @SuppressWarnings("unchecked")
    public FolderListAdapter(Context context, List<MusicBean> dataList, RecyclerView recyclerView, IVideoItemListener listener) {
        mContext = context;
        mDataList = (List<Object>) (List<?>) dataList;
        mRecyclerView = recyclerView;
        mListener = listener;
    }

    @Override
    public SimpleSongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleSongHolder(LayoutInflater.from(mContext).inflate(R.layout.folder_song_item, parent, false),
                mDataList, mContext, mListener);
    }

    @Override
    public void onBindViewHolder(SimpleSongHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void removeItem(int position) {
        notifyItemRemoved(position);
        // Rows below shift up; rebinding them renews the position their holders click with.
        notifyItemRangeChanged(position, mDataList.size() - position);
    }

    public void removeAllItem() {
        notifyDataSetChanged();
    }
}
