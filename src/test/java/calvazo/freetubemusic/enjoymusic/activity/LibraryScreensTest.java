package calvazo.freetubemusic.enjoymusic.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.database.local.DBConfig;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.Folder;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local library through its screens: My tab, folder list, manage list and the more sheet. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

    static Folder folder(String name) {
        Folder folder = new Folder();
        folder.setFolder_name(name);
        folder.setFolder_type(DBConfig.FOLDER_TYPE_USER);
        return DBHelper.createUserFolder(folder);
    }

    static MusicBean song(String id) {
        MusicBean bean = new MusicBean();
        bean.setVideoId(id);
        bean.setTitle("title " + id);
        bean.setChannelTitle("channel " + id);
        return bean;
    }

    static List<String> names(List<Folder> folders) {
        List<String> names = new ArrayList<>();
        for (Folder f : folders) names.add(f.getFolder_name());
        return names;
    }

    static List<String> rowTexts(RecyclerView rv, int textId) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_folder_name)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manageListRenamesAndDeletesFolders() {
        Folder rock = folder("Rock");
        folder("Jazz");
        DBHelper.saveToFolder(song("a"), rock);
        ManageListActivity activity = Robolectric.buildActivity(ManageListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        assertEquals(List.of("Rock", "Jazz"), rowTexts(rv, R.id.tv_title));

        rv.getChildAt(0).findViewById(R.id.iv_rename).performClick();
        answer("Blues");
        assertEquals(List.of("Blues", "Jazz"), names(DBHelper.getFoldersToManage()));
        assertEquals(List.of("Blues", "Jazz"), rowTexts(rv, R.id.tv_title));

        rv.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of("Jazz"), names(DBHelper.getFoldersToManage()));
        assertEquals(List.of("Jazz"), rowTexts(rv, R.id.tv_title));
        assertTrue(DBHelper.getVideoByFolder(rock).isEmpty());
    }
}
