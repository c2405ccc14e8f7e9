/*
 * Runs the download screens in Robolectric against LocalServer, which is set as NetConfig.HOST
 * before any activity is built and cleared afterwards. setUp turns downloads on through SuperSp
 * and makes temporary video and audio folders. choose stores a folder's file Uri in the default
 * preferences under the key a folder picker would fill. Lookups and downloads finish on other
 * threads, so waitFor alternates main-looper idling with real sleeps until a condition holds. The
 * tests cover the folder picker, a full song download compared byte for byte with the served file,
 * a failed lookup, the downloads list, local music, and ListHelper's stream ordering.
 */
package calvazo.freetubemusic.enjoymusic.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.download.giga.DownloadMission;
import calvazo.freetubemusic.enjoymusic.download.util.ListHelper;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import stubs.server.LocalServer;

/**
 * The download jobs: folder choice, a song's download, the downloads list and local music,
 * against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Removed after each test, so files written in one test never show up in another's folders.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Context ctx;
    private File video, audio;

    @Before
    public void setUp() throws Exception {
        // The server has to be running and HOST set before any activity is built, because the
        // activities read HOST when they make requests.
        ctx = RuntimeEnvironment.getApplication();
        NetConfig.HOST = LocalServer.start(0);
        SuperSp.setDownloadEnable(ctx, true);
        video = tmp.newFolder("video");
        audio = tmp.newFolder("audio");
    }

    @After
    public void tearDown() {
        LocalServer.stop();
        // Clearing HOST keeps later tests from reaching a server that has already stopped.
        NetConfig.HOST = "";
    }

    /**
     * commit() writes synchronously, so an activity built right after this call reads the folder.
     */
    private void choose(int key, File dir) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString(ctx.getString(key), Uri.fromFile(dir).toString()).commit();
    }

    /**
     * Polls for up to 30 seconds. Each round runs pending main-thread messages, then sleeps 20 ms
     * so worker threads can finish and post results. The final assertion fails the test if the
     * condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Only the video id is set. The title in the expected file name "Tokyo Loop.wav" has to come
     * from the server's lookup of that id.
     */
    private static MusicBean song(String id) {
        MusicBean bean = new MusicBean();
        bean.setVideoId(id);
        return bean;
    }

    /**
     * A fresh, fully set up DownloadActivity. Tests use it to start flows from and to read a list
     * built after their files exist.
     */
    private static Activity host() {
        return Robolectric.buildActivity(DownloadActivity.class).setup().get();
    }

    @Test
    public void chosenFolderIsSavedAndShownAndAMissingOneRefused() {
        DownloadSetting setting = Robolectric.buildActivity(DownloadSetting.class).setup().get();
        String audioKey = ctx.getString(R.string.download_path_audio_key);

        // The audio row opens the OPEN_DOCUMENT_TREE picker. Returning a directory that does not
        // exist ("gone") leaves the preference unset and shows an alert dialog.
        setting.findViewById(R.id.rl_audio_path).performClick();
        Intent picker = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.OPEN_DOCUMENT_TREE", picker.getAction());
        shadowOf(setting).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(audio, "gone"))));
        assertNull(PreferenceManager.getDefaultSharedPreferences(ctx).getString(audioKey, null));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // Drains the posts left by the first click before the video row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.rl_video_path).performClick();
        // ButterKnife's click debounce is static and re-enabled by a post: run it before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // An accepted folder is stored as its file Uri string but shown as a plain path.
        assertEquals(Uri.fromFile(video).toString(), NewPipeSettings.getVideoDownloadFolder(ctx));
        assertEquals(video.getPath(), ((TextView) setting.findViewById(R.id.tv_video_path)).getText().toString());
    }

    /**
     * startDownload opens PlayToDownload, which looks up the song and adds the "downloadDialog"
     * fragment. Its positive button starts the mission and closes the screen. The test then waits
     * for the mission to stop and checks the target Uri, the bytes against /media/kb0Tokyo012.wav,
     * and the size shown in the list.
     */
    @Test
    public void downloadWritesTheServedAudioToTheChosenFolder() throws Exception {
        choose(R.string.download_path_audio_key, audio);
        Activity list = host();
        DownloadUtil.startDownload(list, song("kb0Tokyo012"));
        PlayToDownload play = Robolectric.buildActivity(PlayToDownload.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> play.getSupportFragmentManager().findFragmentByTag("downloadDialog") != null);
        DownloadDialog dialog = (DownloadDialog) play.getSupportFragmentManager().findFragmentByTag("downloadDialog");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(play::isFinishing);

        // Takes the newest entry in MISSIONS as the one just started.
        DownloadMission mission = DownloadMission.MISSIONS.get(DownloadMission.MISSIONS.size() - 1);
        waitFor(() -> !mission.isRunning());
        File file = new File(audio, "Tokyo Loop.wav");
        assertEquals(Uri.fromFile(file), mission.target);
        try (InputStream served = new URL(NetConfig.HOST + "/media/kb0Tokyo012.wav").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        assertFalse(mission.failed);
        // A new host is built so its list is read after the file is complete. Its first row shows
        // the file size formatted by Formatter.
        ListView rows = host().findViewById(R.id.lv_downloads);
        shadowOf(rows).populateItems();
        assertEquals(Formatter.formatShortFileSize(ctx, file.length()),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * For an id the server does not know, PlayToDownload shows a toast and finishes without ever
     * adding the download dialog.
     */
    @Test
    public void failedLookupToldAndClosed() throws Exception {
        Activity list = host();
        DownloadUtil.startDownload(list, song("noSuchSong"));
        PlayToDownload play = Robolectric.buildActivity(PlayToDownload.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(play::isFinishing);
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(play.getSupportFragmentManager().findFragmentByTag("downloadDialog"));
    }

    @Test
    public void downloadsListShowsTheFilesOfBothFolders() throws Exception {
        choose(R.string.download_path_video_key, video);
        choose(R.string.download_path_audio_key, audio);
        // One file in each chosen folder gives two rows. a.wav from the audio folder comes before
        // b.mp4.
        Files.write(new File(video, "b.mp4").toPath(), new byte[2048]);
        Files.write(new File(audio, "a.wav").toPath(), new byte[1024]);
        ListView rows = host().findViewById(R.id.lv_downloads);
        assertEquals(2, rows.getCount());
        shadowOf(rows).populateItems();
        assertEquals("a.wav", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("b.mp4", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * No folder is chosen here, so the default audio folder from NewPipeSettings is used. Only
     * song.wav is listed, clip.mp4 is not. Clicking it starts ACTION_VIEW with an audio/ type and
     * a content Uri.
     */
    @Test
    public void localMusicListsAndPlaysTheAudioOfTheDefaultAudioFolder() throws Exception {
        File music = new File(Uri.parse(NewPipeSettings.getAudioDownloadFolder(ctx)).getPath());
        Files.write(new File(music, "song.wav").toPath(), new byte[1024]);
        Files.write(new File(music, "clip.mp4").toPath(), new byte[1024]);
        Activity host = host();
        DownloadUtil.startLocalMusic(host);
        DownloadActivity local = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView rows = local.findViewById(R.id.lv_downloads);
        assertEquals(1, rows.getCount());
        shadowOf(rows).performItemClick(0);
        Intent play = shadowOf(local).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getType().startsWith("audio/"));
        assertEquals("content", play.getData().getScheme());
    }

    @Test
    public void streamsSortedByResolutionAndDefaultHasSound() {
        Gson gson = new Gson();
        // Gson builds the VideoStream objects straight from field names, with no stream
        // extraction.
        List<VideoStream> muxed = Arrays.asList(gson.fromJson("[{resolution:'360p'},{resolution:'720p'}]", VideoStream[].class));
        List<VideoStream> only = Arrays.asList(gson.fromJson("[{resolution:'1080p',videoOnly:true},{resolution:'720p',videoOnly:true}]", VideoStream[].class));
        List<VideoStream> sorted = ListHelper.getSortedStreamVideosList(ctx, muxed, only, false);
        // Three of the four inputs remain, so one of the two 720p entries is dropped. 1080p comes
        // first and index 1 is not video-only, and that index is also the default. An empty list
        // gives -1.
        assertEquals(3, sorted.size());
        assertEquals("1080p", sorted.get(0).getResolution());
        assertFalse(sorted.get(1).isVideoOnly());
        assertEquals(1, ListHelper.getDefaultResolutionIndex(ctx, sorted));
        assertEquals(-1, ListHelper.getDefaultResolutionIndex(ctx, sorted.subList(0, 0)));
    }
}
