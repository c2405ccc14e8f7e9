/*
 * Shows saved folders as rows with a name and a cover; a tap passes the folder to IFolderListener.
 * bindFolder is static and public so that other adapters using FolderHolder rows, such as the
 * manage screen, bind them the same way. FolderHolder exposes rename and delete buttons that this
 * adapter leaves as the layout sets them.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

/**
 * Rows of saved folders (name and cover); a tap hands the folder to the listener.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
    private Context mContext;
    private List<Folder> mFolderList;
    private RecyclerView mRecyclerView;
    private IFolderListener mListener;

    public interface IFolderListener {
        void onFolderItemClick(Folder folder);
    }

    public FolderAdapter(Context context, List<Folder> folderList, RecyclerView recyclerView, IFolderListener listener) {
        mContext = context;
        mFolderList = folderList;
        mRecyclerView = recyclerView;
        mListener = listener;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(mContext).inflate(R.layout.folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        final Folder folder = mFolderList.get(position);
        bindFolder(mContext, holder, folder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder is captured at bind time, so a rebind after the list changes gives
                // the row its new folder.
                mListener.onFolderItemClick(folder);
            }
        });
    }

    /**
     * Fills in only the name and the cover; click handling is left to the caller.
     */
    public static void bindFolder(Context context, FolderHolder holder, Folder folder) {
        holder.mTitle.setText(folder.getFolder_name());
        String cover = folder.getThumbnail();
        // Only http URLs are loaded; anything else, null included, gets the default cover, which
        // also clears a recycled row's old image.
        if (cover != null && cover.contains("http")) {
            ImageUtil.loadImage(context, cover, holder.mCover);
        } else {
            holder.mCover.setImageResource(R.drawable.ic_cover_default);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving no rows rather than a crash.
        return mFolderList == null ? 0 : mFolderList.size();
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        public ImageView mCover;
        public TextView mTitle;
        public ImageView mRename;
        public ImageView mDelete;

        public FolderHolder(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.iv_cover);
            mTitle = itemView.findViewById(R.id.tv_title);
            mRename = itemView.findViewById(R.id.iv_rename);
            mDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
