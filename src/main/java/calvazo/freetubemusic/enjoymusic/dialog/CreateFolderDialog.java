/*
 * Builds an alert dialog that holds a single text field. On OK, a non-blank trimmed name becomes a
 * new folder of type DBConfig.FOLDER_TYPE_USER, saved through DBHelper.createUserFolder and
 * followed by OnPositiveClick. A blank name and the cancel button both end in OnNegativeClick, so
 * each button press reaches only one of the two callbacks.
 */
package calvazo.freetubemusic.enjoymusic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.database.local.DBConfig;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;

/**
 * Asks for a name and stores a new USER folder under it; an empty name stores nothing.
 */
public class CreateFolderDialog {

    public static Dialog createAddDialog(Activity activity, final IDialogInterface listener) {
        // The layout's root view is the EditText itself; inflating it with no parent works because
        // the dialog supplies the container.
        final EditText editText = (EditText) activity.getLayoutInflater().inflate(R.layout.dialog_create_folder, null);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.create_folder)
                .setView(editText)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming first means a name made only of spaces, such as "   ", becomes
                        // empty and is rejected.
                        String name = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            listener.OnNegativeClick();
                            return;
                        }
                        Folder folder = new Folder();
                        folder.setFolder_name(name);
                        folder.setFolder_type(DBConfig.FOLDER_TYPE_USER);
                        // Both times are stored as the decimal text of the current epoch
                        // milliseconds.
                        folder.setCreate_time(System.currentTimeMillis() + "");
                        folder.setUpdate_time(System.currentTimeMillis() + "");
                        DBHelper.createUserFolder(folder);
                        listener.OnPositiveClick();
                    }
                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.OnNegativeClick();
                    }
                })
                .create();
    }
}
