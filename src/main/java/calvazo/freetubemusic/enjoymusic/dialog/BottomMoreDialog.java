/*
 * A bottom sheet for one song that lists the folders returned by DBHelper.getFoldersToAddMusic as
 * rows; tapping a row saves the song into that folder and closes the sheet. The song, the delete
 * flag and the folder travel in the fragment's arguments bundle, so they are still there when the
 * system recreates the fragment. The delete row appears only when deletion is allowed and a folder
 * was given. A delete removes the song from that folder and then calls back the parent fragment.
 */
package calvazo.freetubemusic.enjoymusic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;

/**
 * "More" sheet of a song: adds it to one of the user's folders, and with canDelete removes it
 * from the given folder and tells the parent fragment (a Listener).
 */
public class BottomMoreDialog extends BottomSheetDialogFragment {
    private static final String ARG_MUSIC = "music";
    private static final String ARG_DELETE = "can_delete";
    private static final String ARG_FOLDER = "folder";

    public interface Listener {
        void onDeleteSuccess();
    }

    public static BottomMoreDialog newInstance(MusicBean musicBean, boolean canDelete) {
        // Passing no folder hides the delete row, whatever canDelete says.
        return newInstance(musicBean, canDelete, null);
    }

    public static BottomMoreDialog newInstance(MusicBean musicBean, boolean canDelete, Folder folder) {
        BottomMoreDialog dialog = new BottomMoreDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MUSIC, musicBean);
        args.putBoolean(ARG_DELETE, canDelete);
        args.putParcelable(ARG_FOLDER, folder);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bottom_more, container, false);
        final MusicBean musicBean = getArguments().getParcelable(ARG_MUSIC);
        final Folder folder = getArguments().getParcelable(ARG_FOLDER);
        TextView delete = view.findViewById(R.id.tv_delete);
        // Both conditions are needed, because without a folder there is nothing to delete from, so
        // the row is hidden.
        if (getArguments().getBoolean(ARG_DELETE) && folder != null) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The parent fragment must implement Listener, or the cast on the next line
                    // throws; it is told only after the database delete is done.
                    DBHelper.deleteVideoFromFolder(musicBean, folder);
                    ((Listener) getParentFragment()).onDeleteSuccess();
                    dismiss();
                }
            });
        } else {
            delete.setVisibility(View.GONE);
        }
        LinearLayout folders = view.findViewById(R.id.ll_folders);
        for (final Folder target : DBHelper.getFoldersToAddMusic()) {
            // The container is passed only for layout params; the row is attached by addView
            // below.
            TextView row = (TextView) inflater.inflate(R.layout.item_more_folder, folders, false);
            row.setText(target.getFolder_name());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DBHelper.saveToFolder(musicBean, target);
                    dismiss();
                }
            });
            folders.addView(row);
        }
        return view;
    }
}
