/*
 * Binds a list of PlaylistBean entries to curated card views in a RecyclerView and forwards card
 * taps to an IHomeListener. Each holder keeps the playlist it last bound and sends it to
 * onPlaylistItemClick when its card is tapped. Covers come from the network when the thumbnail
 * contains "http", otherwise from app assets.
 */
package calvazo.freetubemusic.enjoymusic.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.module.PlaylistBean;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

public class NormalItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    private IHomeListener mHomeListener;
    private List<PlaylistBean> dataList;

    public NormalItemAdapter(IHomeListener homeListener, List<PlaylistBean> dataList, Context context) {
        mHomeListener = homeListener;
        this.dataList = dataList;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // Every position uses the same curated card layout; viewType is not consulted.
        View view = layoutInflater.inflate(R.layout.curated_view_item, parent, false);


        return new CuratedItemHolder(view, mHomeListener, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound when the list is empty.
        if (dataList != null && dataList.size() > 0) {
            PlaylistBean playlist = dataList.get(position);
            ((CuratedItemHolder) holder).bindData(playlist);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Non-static inner class, so image loading uses the adapter's mContext field.
     */
    private class CuratedItemHolder extends RecyclerView.ViewHolder {
        ImageView mCover;
        TextView mTitle;
        TextView mDescription;
        View root;
        PlaylistBean mPlaylist;
        IHomeListener listener;

        public CuratedItemHolder(View itemView, IHomeListener listener, Context context) {
            super(itemView);
            mCover = itemView.findViewById(R.id.iv_cover);
            mTitle = itemView.findViewById(R.id.title);
            mDescription = itemView.findViewById(R.id.description);
            // Clicks are taken on the cardView child rather than the whole item view.
            root = itemView.findViewById(R.id.cardView);

            this.listener = listener;

            // mPlaylist is read when the click happens, so a recycled holder reports the item
            // it was bound to most recently.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPlaylistItemClick(mPlaylist);
                }
            });

        }

        public void bindData(PlaylistBean playlist) {
            mPlaylist = playlist;

            mTitle.setText(playlist.getTitle());
            mDescription.setText(playlist.getDescription());

            String url = mPlaylist.getThumbnail();
            // A thumbnail string containing "http" is loaded as a URL; otherwise it names an asset
            // whose ".png" is swapped for ".webp", so cover.png is read as cover.webp.
            if (url.contains("http")) {
                ImageUtil.loadImage(mContext, url, mCover);
            } else {
                url = url.replace(".png", ".webp");
                ImageUtil.loadImageFromAsset(mContext, url, mCover);
            }

        }
    }


}
