/*
 * Lets the user choose the folders where video and audio downloads go, and saves each choice as a
 * URI string in the default shared preferences. A click on either row opens a folder picker with a
 * request code that names the target. onActivityResult maps that code back to a preference key,
 * checks that the chosen folder is writable, stores it, refreshes both path labels and then shows
 * an interstitial ad. On Lollipop and later the system document-tree picker is used; older
 * versions use a file-picker activity that returns a file. The preference keys are read from
 * string resources in onCreate, which runs before any result can arrive.
 */
package calvazo.freetubemusic.enjoymusic.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nononsenseapps.filepicker.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobInterstitialSingleton;
import calvazo.freetubemusic.enjoymusic.download.giga.io.StoredDirectoryHelper;
import calvazo.freetubemusic.enjoymusic.download.util.FilePickerActivityHelper;

public class DownloadSetting extends AppCompatActivity {
    private static final String TAG = "DownloadSetting";
    /**
     * The two request codes are the only way onActivityResult tells which preference to update;
     * any other code is ignored.
     */
    private static final int REQUEST_DOWNLOAD_VIDEO_PATH = 4661;
    private static final int REQUEST_DOWNLOAD_AUDIO_PATH = 4662;
    public static final boolean IGNORE_RELEASE_ON_OLD_PATH = true;
    Context context;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.tv_video_path)
    TextView tvVideoPath;
    @BindView(R.id.rl_video_path)
    RelativeLayout rlVideoPath;
    @BindView(R.id.tv_audio_path)
    TextView tvAudioPath;
    @BindView(R.id.rl_audio_path)
    RelativeLayout rlAudioPath;

    /**
     * Preference keys are filled in onCreate from string resources and stay null until then.
     */
    private String DOWNLOAD_PATH_VIDEO_PREFERENCE;
    private String DOWNLOAD_PATH_AUDIO_PREFERENCE;
    protected SharedPreferences defaultPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_downlaod_setting);
        ButterKnife.bind(this);

        toolBar.setNavigationIcon(R.drawable.g1);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        DOWNLOAD_PATH_VIDEO_PREFERENCE = getString(R.string.download_path_video_key);
        DOWNLOAD_PATH_AUDIO_PREFERENCE = getString(R.string.download_path_audio_key);
        // updateNewPath runs after the preferences are set up because it reads the stored folders.
        // The context field is read only by showMessageDialog, which is reached from
        // onActivityResult.
        updateNewPath();
        context = this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.rl_video_path)
    public void onRlVideoPathClicked() {
        openFileSelector(REQUEST_DOWNLOAD_VIDEO_PATH);
    }

    @OnClick(R.id.rl_audio_path)
    public void onRlAudioPathClicked() {
        openFileSelector(REQUEST_DOWNLOAD_AUDIO_PATH);
    }

    private void openFileSelector(final int requestCode) {
        Intent i;

        // lollipop+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The tree intent asks for read, write and persistable grants so the chosen folder can
            // be used again later. The extra asks the picker to show its advanced options.
            i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    .putExtra("android.content.extra.SHOW_ADVANCED", true)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        } else {
            // Before Lollipop, a file-picker activity is opened with single selection and folder
            // creation allowed.
            i = new Intent(this, FilePickerActivityHelper.class)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                    .putExtra("nononsense.intent.ALLOW_CREATE_DIR", true)
                    .putExtra("nononsense.intent.MODE", 1);

        }

        startActivityForResult(i, requestCode);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves both settings unchanged.
        if (resultCode != Activity.RESULT_OK) return;

        final String key;
        switch (requestCode) {
            case REQUEST_DOWNLOAD_VIDEO_PATH:
                key = DOWNLOAD_PATH_VIDEO_PREFERENCE;
                break;
            case REQUEST_DOWNLOAD_AUDIO_PATH:
                key = DOWNLOAD_PATH_AUDIO_PREFERENCE;
                break;
            default:
                return;
        }

        // If the result carries no URI, an invalid-directory dialog is shown and nothing is saved.
        Uri uri = data.getData();
        if (uri == null) {
            showMessageDialog(R.string.general_error, R.string.invalid_directory);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            final Context ctx = getApplicationContext();
            if (ctx == null) throw new NullPointerException("getContext()");

            // The previous value, empty when unset, is handed to forgetSAFTree before the new tree
            // is granted.
            final String oldPath = defaultPreferences.getString(key, "");

            forgetSAFTree(ctx, oldPath);

            try {
                // Grants the app's own package read and write access on the tree, then wraps the
                // tree in StoredDirectoryHelper. A false canWrite is turned into an IOException,
                // so both failures share the no_available_dir dialog and the preference is not
                // touched.
                ctx.grantUriPermission(ctx.getPackageName(), uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                StoredDirectoryHelper mainStorage = new StoredDirectoryHelper(ctx, uri, null);

                Log.i(TAG, "Acquiring tree success from " + uri.toString());

                if (mainStorage.canWrite()) {
                    // tree successfully acquired
                } else {
                    throw new IOException("No write permissions on " + uri.toString());
                }
            } catch (IOException e) {
                Log.e(TAG, "Error acquiring tree from " + uri.toString(), e);
                showMessageDialog(R.string.general_error, R.string.no_available_dir);
                return;
            }
        } else {
            // Before Lollipop the file picker returns a file path
            File file = Utils.getFileForUri(data.getData());
            if (file.canWrite()) {
                uri = Uri.fromFile(file);
            } else {
                showMessageDialog(R.string.download_to_sdcard_error_title, R.string.download_to_sdcard_error_message);
                return;
            }
        }
        // Reached only after a successful pick. The preference is saved with apply, which writes
        // asynchronously, then both labels are refreshed before the ad is shown.
        defaultPreferences.edit().putString(key, uri.toString()).apply();
        updateNewPath();
        AdmobInterstitialSingleton.getInstance(this).showInterstitialNow();
    }

    private void showMessageDialog(@androidx.annotation.StringRes int title, @androidx.annotation.StringRes int message) {
        // The OK button has no listener, so it only dismisses the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.show();
    }

    private boolean isFileUri(String path) {
        return (path.charAt(0) == File.separatorChar || path.startsWith("file"));
    }

    /**
     * Each label shows its stored folder in readable form, or its summary string when no folder is
     * stored.
     */
    private void updateNewPath() {
        tvAudioPath.setText(getSimplePath(NewPipeSettings.getAudioDownloadFolder(this), R.string.download_path_audio_summary));
        tvVideoPath.setText(getSimplePath(NewPipeSettings.getVideoDownloadFolder(this), R.string.download_path_summary));
    }

    private String getSimplePath(String path, @androidx.annotation.StringRes int def) {
        if (path == null || path.isEmpty()) return getString(def);
        if (path.charAt(0) == File.separatorChar) {
            return path;
        } else if (path.startsWith("file")) {
            return new File(URI.create(path)).getPath();
        }

        try {
            return URLDecoder.decode(path, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            return path;
        }
    }

    private void forgetSAFTree(Context context, final String oldPathString) {
    }
}
