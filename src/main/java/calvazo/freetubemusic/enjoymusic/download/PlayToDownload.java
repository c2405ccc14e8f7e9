/*
 * Takes a MusicBean from the launching intent and fetches stream info for its video id off the
 * main thread. It then opens the download dialog with the sorted video streams, the audio streams,
 * the subtitles and a default resolution index. The activity lives only as long as that work and
 * the dialog. It finishes on a load failure, when the dialog is dismissed, on a DownloadDiaogEvent
 * from the event bus, or when the dialog cannot be shown. Registration on the event bus in
 * onCreate is paired with unregistering in onDestroy, which also disposes a pending fetch.
 */
package calvazo.freetubemusic.enjoymusic.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.BaseActivity;
import calvazo.freetubemusic.enjoymusic.bus.DownloadDiaogEvent;
import calvazo.freetubemusic.enjoymusic.dialog.ToastUtil;
import calvazo.freetubemusic.enjoymusic.download.util.ExtractorHelper;
import calvazo.freetubemusic.enjoymusic.download.util.ListHelper;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class PlayToDownload extends BaseActivity implements DialogInterface.OnDismissListener {
    private static final String TAG = "PlayToDownload";
    private Disposable currentWorker;
    @BindView(R.id.loading_view)
    ProgressBar loadingView;
    private MusicBean mVideo;
    /**
     * The extra key written by actionStart and read back in onCreate.
     */
    private static String PARAM = "VIDEO_ID";
    private StreamInfo currentInfo;
    private List<VideoStream> sortedVideoStreams;


    /**
     * Stays -1 until handleResult picks a default from the sorted list.
     */
    private int selectedVideoStreamIndex = -1;

    /**
     * MusicBean is read back with getParcelableExtra, so it travels in the intent as a Parcelable.
     */
    public static void actionStart(Context context, MusicBean video) {
        Intent intent = new Intent(context, PlayToDownload.class);
        intent.putExtra(PARAM, video);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_play_to_download);
        ButterKnife.bind(this);

        // A missing extra leaves mVideo null, which loadData turns into an "error" message
        // followed by finish.
        if (null != getIntent()) {
            mVideo = getIntent().getParcelableExtra(PARAM);
            loadData();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (currentWorker != null) {
            currentWorker.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeDialogCallback(DownloadDiaogEvent event) {
        finish();
    }

    private void loadData() {
        if (null != mVideo) {
            // The watch-page URL is built from the video id. The fetch runs on the io scheduler
            // and delivers on the main thread, so the callbacks can update views and show the
            // dialog. The Disposable is kept so onDestroy can cancel it.
            currentWorker = ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + mVideo.getVideoId(), true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        currentInfo = result;
                        // handleResult must run first, because openDownloadDialog reads
                        // sortedVideoStreams and selectedVideoStreamIndex.
                        handleResult(currentInfo);
                        openDownloadDialog();
                    }, throwable -> {
                        ToastUtil.showMessage(getString(R.string.download_stream_error));
                        finish();
                    });
        } else {
            ToastUtil.showMessage("error");
            finish();
        }
    }

    public void openDownloadDialog() {
        loadingView.setVisibility(View.GONE);

        // Any exception while building or showing the dialog finishes the activity instead of
        // leaving only the hidden spinner.
        try {
            DownloadDialog downloadDialog = DownloadDialog.newInstance(currentInfo);
            downloadDialog.setVideoStreams(sortedVideoStreams);
            downloadDialog.setAudioStreams(currentInfo.getAudioStreams());
            downloadDialog.setSelectedVideoStream(selectedVideoStreamIndex);
            downloadDialog.setSubtitleStreams(currentInfo.getSubtitles());
            downloadDialog.show(getSupportFragmentManager(), "downloadDialog");
        } catch (Exception e) {
            finish();
        }
    }

    private void handleResult(StreamInfo result) {
        // Combines the result's regular and video-only streams into one sorted list, then takes
        // the index of the default resolution within that list.
        sortedVideoStreams = ListHelper.getSortedStreamVideosList(PlayToDownload.this,
                result.getVideoStreams(),
                result.getVideoOnlyStreams(), false);
        selectedVideoStreamIndex = ListHelper.getDefaultResolutionIndex(PlayToDownload.this, sortedVideoStreams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

}
