/*
 * Lets the user rename and delete folders. onCreate loads the folders from
 * DBHelper.getFoldersToManage into mFolderList and shows them through an inline adapter that
 * reuses FolderAdapter's holder and binding, with the rename and delete buttons shown. Delete
 * writes to the database, removes the row from the in-memory list and redraws. Rename opens
 * showRenameDialog, which writes the new name to the folder object and the database and then
 * redraws. The list is loaded once, so rows on screen come from mFolderList, which each action
 * keeps in line with the database by hand.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.FolderAdapter;
import calvazo.freetubemusic.enjoymusic.database.local.DBConfig;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;

/**
 * Lists the folders of the My tab, each with rename and delete.
 */
public class ManageListActivity extends BaseActivity {
    /**
     * Loaded once in onCreate; the adapter's count and rows read this list, so every change to the
     * folders must also be applied here.
     */
    List<Folder> mFolderList;
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_list);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.manage_list);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mFolderList = DBHelper.getFoldersToManage();
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An inline adapter instead of FolderAdapter, because this screen needs rename and delete
        // on each row rather than a tap handler.
        mRecyclerView.setAdapter(new RecyclerView.Adapter<FolderAdapter.FolderHolder>() {
            @Override
            public FolderAdapter.FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FolderAdapter.FolderHolder holder = new FolderAdapter.FolderHolder(
                        getLayoutInflater().inflate(R.layout.folder_item, parent, false));
                // Both buttons are shown when the holder is created, since each holder made by
                // this adapter serves a managed row.
                holder.mRename.setVisibility(View.VISIBLE);
                holder.mDelete.setVisibility(View.VISIBLE);
                return holder;
            }

            @Override
            public void onBindViewHolder(final FolderAdapter.FolderHolder holder, int position) {
                final Folder folder = mFolderList.get(position);
                // Shared binding fills in the name and the cover, falling back to the default
                // cover when the folder has no http thumbnail.
                FolderAdapter.bindFolder(ManageListActivity.this, holder, folder);
                // Listeners are set again on every bind because holders are recycled and must act
                // on the folder now in the row.
                holder.mRename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRenameDialog(folder);
                    }
                });
                holder.mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The database delete runs first, then the same folder object is removed
                        // from the in-memory list so the count drops before the redraw.
                        DBHelper.deleteFolder(folder);
                        mFolderList.remove(folder);
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mFolderList.size();
            }
        });
    }

    /**
     * The dialog's EditText starts with the current name. OK applies the trimmed new name, and
     * cancel leaves everything as it was.
     */
    void showRenameDialog(final Folder folder) {
        final EditText editText = (EditText) getLayoutInflater().inflate(R.layout.dialog_create_folder, null);
        editText.setText(folder.getFolder_name());
        new AlertDialog.Builder(this)
                .setTitle(R.string.rename)
                .setView(editText)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming means a name of only spaces becomes empty and is ignored by the
                        // check below.
                        String name = editText.getText().toString().trim();
                        // User playlists are matched by name, so a name in use is refused and the
                        // folder keeps its own, as the new-playlist dialog keeps the one that exists.
                        Folder named = new Folder();
                        named.setFolder_name(name);
                        named.setFolder_type(DBConfig.FOLDER_TYPE_USER);
                        // A rename is applied only when the name is non-empty and no user playlist
                        // with that name exists; keeping the same name also counts as taken, so
                        // nothing is written.
                        if (name.length() > 0 && !DBHelper.isFavoritePlaylist(named)) {
                            folder.setFolder_name(name);
                            DBHelper.updateFolder(folder);
                            // The folder object is the one held in mFolderList, so changing it in
                            // place and redrawing is enough to show the new name.
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_no, null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
