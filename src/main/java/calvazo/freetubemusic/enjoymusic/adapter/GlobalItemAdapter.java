/*
 * Feeds HomePlaylist entries to global_item cards, each showing a playlist title and a cover that
 * Glide loads from the entry's thumbnail. The list arrives through setHomePlaylists, which also
 * triggers a full redraw, and until that call the adapter reports zero rows.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.home.HomePlaylist;
import calvazo.freetubemusic.enjoymusic.home.IHomeListener;

/**
 * Playlist card adapter whose row count is capped at MAX_ITEM_SIZE or MIN_ITEM_SIZE, and never
 * exceeds the list length.
 */
public class GlobalItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<HomePlaylist> mHomePlaylists;
    /**
     * These are the row caps: MAX_ITEM_SIZE can be changed through setMaxItemSize, while
     * MIN_ITEM_SIZE stays 2.
     */
    int MAX_ITEM_SIZE = 4;
    int MIN_ITEM_SIZE = 2;
    IHomeListener mHomeListener;
    Context mContext;

    public GlobalItemAdapter(Context context, IHomeListener homeListener) {
        mHomeListener = homeListener;
        mContext = context;
    }

    public void setHomePlaylists(List<HomePlaylist> homePlaylists) {
        // The list is kept by reference, and notifyDataSetChanged makes the RecyclerView recount
        // and rebind every row.
        mHomePlaylists = homePlaylists;
        notifyDataSetChanged();
    }

    /**
     * This does not notify the RecyclerView, so a new cap takes effect only at the next
     * setHomePlaylists or another refresh.
     */
    public void setMaxItemSize(int maxItemSize) {
        MAX_ITEM_SIZE = maxItemSize;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_item, parent, false);
        // Every holder receives the same listener and the context given to the adapter's
        // constructor, and Glide later uses that context rather than the parent's.
        return new ItemHolder(view, mHomeListener, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItemCount stays within the list; rows past its end, if any, are left unbound.
        if (mHomePlaylists != null && mHomePlaylists.size() > position) {
            HomePlaylist data = mHomePlaylists.get(position);
            ((ItemHolder) holder).bindData(data);
        }
    }

    @Override
    public int getItemCount() {
        if (mHomePlaylists == null) return 0;
        else {
            // With the defaults 4 and 2: 7 playlists give 4 rows, 3 give 2, and 1 or 0 give 1 or 0.
            if (mHomePlaylists.size() >= MAX_ITEM_SIZE) return MAX_ITEM_SIZE;
            else return Math.min(mHomePlaylists.size(), MIN_ITEM_SIZE);
        }
    }


    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mIvCover;
        TextView mTvTitle;
        IHomeListener mListener;
        HomePlaylist mHomePlaylist;
        Context mContext;

        public ItemHolder(@NonNull View itemView, IHomeListener listener, Context context) {
            super(itemView);
            mIvCover = itemView.findViewById(R.id.iv_cover);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mContext = context;
            itemView.setOnClickListener(this);
            mListener = listener;
        }

        public void bindData(HomePlaylist data) {
            // The entry is kept on the holder so that the row's click handling can reach it.
            mHomePlaylist = data;
            mTvTitle.setText(mHomePlaylist.getTitle());
            String coverUrl = mHomePlaylist.getThumbnail();
            // The thumbnail string goes to Glide unchanged, so it is loaded as a URL or path
            // itself and not as a storage-relative name.
            Glide.with(mContext).load(coverUrl).into(mIvCover);
        }

        @Override
        public void onClick(View v) {
        }
    }

}
