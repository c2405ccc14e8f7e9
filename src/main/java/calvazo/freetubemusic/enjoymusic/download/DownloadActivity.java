/*
 * Shows the files found in the configured video and audio download folders, sorted by name; when
 * started for local music, it shows only the audio-typed files of the audio folder. refresh
 * rebuilds the list on every resume. While any DownloadMission is running, refresh schedules
 * itself again every 500 ms on the main handler, and onPause cancels that loop. bind matches each
 * file to a mission by URI to show progress, failure or size, and a tap hands the file to another
 * app.
 */
package calvazo.freetubemusic.enjoymusic.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.BaseActivity;
import calvazo.freetubemusic.enjoymusic.dialog.ToastUtil;
import calvazo.freetubemusic.enjoymusic.download.giga.DownloadMission;
import calvazo.freetubemusic.enjoymusic.download.giga.io.StoredDirectoryHelper;

/**
 * Lists the files in the download folders, with the progress of the downloads still running; or,
 * as local music, the audio files in the audio folder. A tap opens the file in the system's
 * player.
 */
public class DownloadActivity extends BaseActivity {
    private static final String LOCAL_MUSIC = "LOCAL_MUSIC";
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeCallbacks can find it; a fresh this::refresh would be a
     * different object and leave posts pending.
     */
    private final Runnable refresh = this::refresh;
    private ArrayAdapter<StoredDirectoryHelper.Entry> adapter;
    private TextView emptyView;
    private boolean localMusic;

    /**
     * localMusic chooses the audio-only view, and onCreate reads it back.
     */
    public static void actionStart(Context context, boolean localMusic) {
        context.startActivity(new Intent(context, DownloadActivity.class).putExtra(LOCAL_MUSIC, localMusic));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        localMusic = getIntent().getBooleanExtra(LOCAL_MUSIC, false);
        Toolbar toolBar = findViewById(R.id.tool_bar);
        toolBar.setNavigationIcon(R.drawable.g1);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(localMusic ? R.string.download_local_music : R.string.download_list_title);
        emptyView = findViewById(R.id.tv_empty);
        adapter = new ArrayAdapter<StoredDirectoryHelper.Entry>(this, R.layout.item_download) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one, instead of inflating a new one.
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_download, parent, false);
                bind(row, getItem(position));
                return row;
            }
        };
        ListView list = findViewById(R.id.lv_downloads);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(adapter.getItem(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refresh);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /** Reads the folders again; repeats while a download runs. */
    private void refresh() {
        // Drops any pending repeat first, so only one refresh is ever queued, whether the call
        // comes from onResume or from the handler.
        handler.removeCallbacks(refresh);
        // A set keeps the video-then-audio order and lists a folder only once if both settings
        // name the same one.
        Set<String> folders = new LinkedHashSet<>();
        if (!localMusic) folders.add(NewPipeSettings.getVideoDownloadFolder(this));
        folders.add(NewPipeSettings.getAudioDownloadFolder(this));
        List<StoredDirectoryHelper.Entry> entries = new ArrayList<>();
        for (String folder : folders) {
            if (folder == null) continue;
            try {
                for (StoredDirectoryHelper.Entry e : new StoredDirectoryHelper(this, Uri.parse(folder), null).listFiles()) {
                    // For local music, only entries whose MIME type starts with audio/ are kept,
                    // and a null type is left out.
                    if (!localMusic || (e.mime != null && e.mime.startsWith("audio/"))) entries.add(e);
                }
            } catch (IOException e) {
                // A folder that is gone lists nothing.
            }
        }
        entries.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        adapter.clear();
        adapter.addAll(entries);
        emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        // Polling goes on only while some mission runs; once none does, no new post is made and
        // the list stops updating.
        for (DownloadMission m : DownloadMission.MISSIONS) {
            if (m.isRunning()) {
                handler.postDelayed(refresh, 500);
                break;
            }
        }
    }

    private void bind(View row, StoredDirectoryHelper.Entry entry) {
        DownloadMission mission = null;
        // There is no break, so if several missions target the same URI, the last one in MISSIONS
        // wins.
        for (DownloadMission m : DownloadMission.MISSIONS) {
            if (m.target.equals(entry.uri)) mission = m;
        }
        ((TextView) row.findViewById(R.id.tv_name)).setText(entry.name);
        ProgressBar progress = row.findViewById(R.id.pb_progress);
        TextView status = row.findViewById(R.id.tv_status);
        boolean running = mission != null && mission.isRunning();
        progress.setVisibility(running ? View.VISIBLE : View.GONE);
        if (running) {
            // Checking length against zero avoids dividing by zero; for example, done 512 of
            // length 2048 gives 51200 / 2048 = 25 percent.
            int percent = mission.length > 0 ? (int) (mission.done * 100 / mission.length) : 0;
            progress.setProgress(percent);
            status.setText(getString(R.string.download_progress, percent));
        } else if (mission != null && mission.failed) {
            status.setText(R.string.download_failed);
        } else {
            status.setText(Formatter.formatShortFileSize(this, entry.size));
        }
    }

    private void open(StoredDirectoryHelper.Entry entry) {
        Uri uri = entry.uri;
        // On newer Android versions other apps cannot be handed a file: URI, so it is wrapped as a
        // content URI from the app's FileProvider, whose authority is the package name plus
        // .provider.
        if ("file".equals(uri.getScheme())) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(uri.getPath()));
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, entry.mime == null ? "*/*" : entry.mime)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (ActivityNotFoundException e) {
            ToastUtil.showMessage(getString(R.string.download_no_app));
        }
    }
}
