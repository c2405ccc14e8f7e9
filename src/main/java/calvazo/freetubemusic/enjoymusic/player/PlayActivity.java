/*
 * Builds the now-playing screen for the playback service. The screen binds to YTService for
 * control calls and reads the service's static fields (current video, play mode, playing flag,
 * player size, web player) to draw itself. It also listens on the EventBus for state, time and
 * video-change events that keep the play icon, seek bar and titles current. Button and seek
 * actions reach the service only after the connection has arrived and the service reports itself
 * running. The song list shows QueueLab's queue, which deletions from the more-options dialog also
 * edit.
 */
package calvazo.freetubemusic.enjoymusic.player;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.IVideoItemListener;
import calvazo.freetubemusic.enjoymusic.adapter.ServiceListAdapter;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobInterstitialSingleton;
import calvazo.freetubemusic.enjoymusic.bus.StateEvent;
import calvazo.freetubemusic.enjoymusic.bus.TimeEvent;
import calvazo.freetubemusic.enjoymusic.bus.busforplay.PlayActivityEvent;
import calvazo.freetubemusic.enjoymusic.bus.busforplay.PlayVideoChangeEvent;
import calvazo.freetubemusic.enjoymusic.bus.busforplay.RemoveViewEvent;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.dialog.BottomPlayMoreDialog;
import calvazo.freetubemusic.enjoymusic.dialog.ToastUtil;
import calvazo.freetubemusic.enjoymusic.download.DownloadUtil;
import calvazo.freetubemusic.enjoymusic.download.PlayToDownload;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import calvazo.freetubemusic.enjoymusic.util.BitmapUtils;
import calvazo.freetubemusic.enjoymusic.util.Utils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayActivity extends AppCompatActivity implements BottomPlayMoreDialog.Listener {
    public static final String ARG_VIDEO = "ARG_VIDEO";
    private static final String TAG = "PlayActivity";
    /**
     * Static, so one counter is shared by every instance of this screen and outlives it within the
     * process. Previous, next, play and list-item clicks all increment it, but only previous, next
     * and item clicks check it for the interstitial.
     */
    private static int STEP = 0;
    /**
     * Set only from the service connection callbacks and reset in onDestroy; every control call
     * checks it before touching mYTService.
     */
    boolean mBound = false;
    YTService mYTService;
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.player_container)
    FrameLayout mPlayerContainer;
    @BindView(R.id.btn_favourite)
    ImageView mBtnFavourite;
    @BindView(R.id.tv_song_name)
    TextView mTvSongName;
    @BindView(R.id.tv_album)
    TextView mTvAlbum;
    @BindView(R.id.player_cover)
    LinearLayout mPlayerCover;
    @BindView(R.id.root_parent)
    LinearLayout mRootParent;
    @BindView(R.id.song_list)
    RecyclerView mRvSongList;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar mSeekBar;
    @BindView(R.id.duration_start)
    TextView mDurationStart;
    @BindView(R.id.duration_end)
    TextView mDurationEnd;
    @BindView(R.id.btn_playmode)
    ImageButton mBtnPlaymode;
    @BindView(R.id.btn_previous)
    ImageButton mBtnPrevious;
    @BindView(R.id.btn_play)
    ImageButton mBtnPlay;
    @BindView(R.id.btn_next)
    ImageButton mBtnNext;
    @BindView(R.id.btn_options)
    ImageButton mBtnOptions;
    @BindView(R.id.btn_down)
    ImageButton mBtnDown;

    MusicBean mVideo;
    LinearLayoutManager layoutManager;
    ServiceListAdapter mAdapter;
    /**
     * Holds whatever QueueLab returns when the activity is constructed; the adapter and initView's
     * indexOf lookups both work on this list.
     */
    List<MusicBean> mVideoList = QueueLab.getQueueLab().getQueues();


    /**
     * Receives the binder asynchronously after bindService in onCreate, so mYTService is null
     * until onServiceConnected runs.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            YTService.LocalBinder binder = (YTService.LocalBinder) service;
            mYTService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    /**
     * Does nothing for a null video. The intent goes out through a PendingIntent with
     * FLAG_ACTIVITY_NEW_TASK, so a caller holding only a non-activity context can start the
     * screen. SINGLE_TOP keeps an instance already on top from being stacked again.
     */
    public static void actionStart(Context context, MusicBean video) {

        if (video != null) {
            Intent intent = new Intent(context, PlayActivity.class);
            intent.putExtra(ARG_VIDEO, video);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context,
                            0,
                            intent,
                            0);
            try {
                pendingIntent.send();

            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        if (SuperSp.isDownloadEnable(this)) {
            mBtnDown.setVisibility(View.VISIBLE);
        } else {
            mBtnDown.setVisibility(View.INVISIBLE);
        }
        // Binding happens before the null-video check below, so onDestroy's unbind always has a
        // matching bind.
        Intent intent = new Intent(this, YTService.class);
        bindService(intent, mConnection, BIND_AUTO_CREATE);
        // Falls back to the service's current video when the launching intent carries none, as
        // when the screen is reopened without an extra.
        mVideo = getIntent().getParcelableExtra(ARG_VIDEO);
        if (mVideo == null) {
            mVideo = YTService.mCurrentVideo;
        }
        // Returning here leaves the toolbar, seek listener, favourite listener and adapter unset;
        // later code that uses mAdapter checks for null first.
        if (mVideo == null) {
            return;
        }
        mToolBar.setNavigationIcon(R.drawable.ic_drop_white);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Both the track and the thumb are tinted white so the bar stays visible over the blurred,
        // darkened background.
        mSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        mSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While the user drags, only the elapsed-time label follows the thumb; nothing is
                // sent to the player until the touch ends.
                if (fromUser) {
                    mDurationStart.setText(Utils.formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once, on release, using the bar's progress. That progress uses the same
                // unit that onTimeEvent writes into the bar, so the value passes straight to the
                // seekTo script.
                if (mBound) {
                    mDurationStart.setText(Utils.formatDuration(seekBar.getProgress()));
                    mYTService.getWebPlayer().loadJS(JavaScript.seekTo(seekBar.getProgress()));
                }

            }
        });
        mBtnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideo == null) {
                    return;
                }
                // Toggles the stored favourite state and swaps the icon to match, so the icon
                // always shows the state that was just written.
                if (DBHelper.isFavoriteVideo(mVideo)) {
                    DBHelper.deleteFromFavorite(mVideo);
                    mBtnFavourite.setImageResource(R.drawable.ic_favorite_border_white);
                } else {

                    DBHelper.saveToFavorite(mVideo);
                    mBtnFavourite.setImageResource(R.drawable.ic_favorite);
                }
            }
        });
        initRecyclerView();
    }

    /**
     * Redraws every part of the screen that depends on the current track: background art, titles,
     * favourite icon, list highlight and play-mode icon. Callers are onResume and onVideoChange.
     */
    private void initView(MusicBean video) {
        if (video != null && video.getThumbnails() != null) {
            loadHttpBitmap(video.getThumbnails());
        }


        if (video != null) {
            mTvAlbum.setText(video.getChannelTitle());
            mTvSongName.setText(video.getTitle());
        }

        if (video != null && DBHelper.isFavoriteVideo(video)) {
            mBtnFavourite.setImageResource(R.drawable.ic_favorite);
        } else {
            mBtnFavourite.setImageResource(R.drawable.ic_favorite_border_white);
        }
        if (mAdapter != null) {
            // indexOf gives -1 when the video is not in the queue, so no row is highlighted in
            // that case.
            mAdapter.setSelectedItemPosition(mVideoList.indexOf(video));
        }

        // Only these three modes have icons; any other value leaves the button image unchanged.
        switch (YTService.mCurrentMode) {
            case PlayerConfig.PLAY_MODE.REPEAT: {
                mBtnPlaymode.setImageResource(R.drawable.ic_play_mode_single);
                break;
            }
            case PlayerConfig.PLAY_MODE.SHUFFLE: {
                mBtnPlaymode.setImageResource(R.drawable.ic_play_mode_random);
                break;
            }
            case PlayerConfig.PLAY_MODE.ORDER: {
                mBtnPlaymode.setImageResource(R.drawable.ic_play_mode_list_loop);
                break;
            }
        }
        // This only switches to the pause icon; the play icon is set by onStateEvent when a PAUSED
        // state arrives.
        if (YTService.isPlaying) {
            mBtnPlay.setImageResource(R.drawable.ic_playback_pause);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The event is posted before the shared web player view is attached to this screen's
        // container below.
        EventBus.getDefault().post(new RemoveViewEvent());
        // The intent's video stays; onVideoChange follows the service's later changes.
        if (mVideo == null) {
            mVideo = YTService.mCurrentVideo;
        }
        if (mVideo != null) {
            initView(mVideo);
        }
        // YTService.mWebPlayer is static and may be null when no player exists yet, so the view is
        // attached only when both sides are present.
        if (mPlayerContainer != null && YTService.mWebPlayer != null) {
            mPlayerContainer.addView(YTService.mWebPlayer.getPlayer());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The event is posted on every stop unless the player is in full size.
        if (!YTService.mCurrentSize.equals(PlayerConfig.PLAYER_SIZE.FULL)) {
            EventBus.getDefault().post(new PlayActivityEvent(9299));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Both of the next two items ask the service to change player form when it is bound
            // and running. The screen finishes either way, so the items always close it.
            case R.id.menu_item_full:
                if (mBound && YTService.mServiceRunning) {
                    mYTService.loadFullPlayer();

                }
                finish();
                break;

            case R.id.menu_item_save_battery:

                if (mBound && YTService.mServiceRunning) {
                    mYTService.openPowerMode();

                }
                finish();
                break;
        }
        // Each handled case still falls through to the superclass call, so its return value
        // decides what the caller sees.
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateEvent(StateEvent event) {
        String playbackState = event.getState();
        // Only PLAYING and PAUSED change anything here; the other states are accepted and ignored.
        switch (playbackState) {
            case PlayerConfig.PLAY_STATE.ENDED:
                break;
            case PlayerConfig.PLAY_STATE.PLAYING:
                mBtnPlay.setImageResource(R.drawable.ic_playback_pause);
                break;
            case PlayerConfig.PLAY_STATE.PAUSED:
                mBtnPlay.setImageResource(R.drawable.ic_playback_play);
                break;
            case PlayerConfig.PLAY_STATE.BUFFERING:
                break;
            case PlayerConfig.PLAY_STATE.CUED:
                break;
            case PlayerConfig.PLAY_STATE.ERROR:
                break;
            case PlayerConfig.PLAY_STATE.READY:
                break;
            case PlayerConfig.PLAY_STATE.UNSTART:
                break;
        }
    }

    /**
     * Runs on the main thread for every progress tick. The end label and the bar maximum are
     * rewritten only when the total changes, so a steady track costs one label update and one
     * setProgress per tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEvent(TimeEvent event) {
        int time = event.getCurrent();
        int duration = event.getTotal();
        mDurationStart.setText(Utils.formatDuration(time));
        if (!mDurationEnd.getText().equals(Utils.formatDuration(duration))) {
            mDurationEnd.setText(Utils.formatDuration(duration));
        }
        // The maximum is set before the progress, so a new track's longer position is not clamped
        // to the old length.
        if (mSeekBar.getMax() != duration) {
            mSeekBar.setMax(duration);
        }
        mSeekBar.setProgress(time);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChange(PlayVideoChangeEvent event) {
        // mVideo is replaced first, so later favourite, download and YouTube actions apply to the
        // new track.
        mVideo = event.getVideo();
        initView(event.getVideo());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.player_menu_v2, menu);
        return true;
    }


    @OnClick(R.id.btn_down)
    public void onDownloadClick() {
        showDownloadDialog(PlayActivity.this, mVideo);
    }

    /**
     * Without storage write permission this asks for both write and read, and the download then
     * continues from onRequestPermissionsResult. With permission granted it downloads directly.
     */
    private void showDownloadDialog(Activity context, MusicBean videoModel) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 4545);

        } else {
            DownloadUtil.startDownload(context, videoModel);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // The request code must match the one passed to requestPermissions in
            // showDownloadDialog. Only the first result, the write permission, decides whether to
            // continue.
            case 4545:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showMessage("Please enable Storage Write Permission to continue download file.");
                } else {
                    PlayToDownload.actionStart(this, mVideo);

                }
                return;
            default:
        }
    }
    @OnClick(R.id.btn_options)
    public void onMBtnOptionsClicked() {
        PopupMenu menu = new PopupMenu(this, mBtnOptions);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.watch_youtue:
                        try {
                            // Builds a watch URL from the current video id. A missing handler app,
                            // or a null mVideo, throws inside the try and is only logged.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + mVideo.getVideoId())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                }
                return false;
            }
        });
        menu.inflate(R.menu.play_onyoutube);
        menu.show();

    }

    @OnClick(R.id.btn_playmode)
    public void onMBtnPlaymodeClicked() {
        // setPlayMode returns the mode the service switched to, and the icon follows that returned
        // value rather than a mode computed here.
        if (mBound && YTService.mServiceRunning) {
            String mode = mYTService.setPlayMode();
            switch (mode) {
                case PlayerConfig.PLAY_MODE.REPEAT: {
                    mBtnPlaymode.setImageResource(R.drawable.ic_play_mode_single);
                    break;
                }
                case PlayerConfig.PLAY_MODE.SHUFFLE: {
                    mBtnPlaymode.setImageResource(R.drawable.ic_play_mode_random);
                    break;
                }
                case PlayerConfig.PLAY_MODE.ORDER: {
                    mBtnPlaymode.setImageResource(R.drawable.ic_play_mode_list_loop);
                    break;
                }
            }
        }
    }

    @OnClick(R.id.btn_previous)
    public void onMBtnPreviousClicked() {
        STEP++;
        // For example, with STEP at 5 the next press makes it 6, so the interstitial shows before
        // the track changes; presses 7 to 11 show nothing.
        if (STEP % 6 == 0) {
            AdmobInterstitialSingleton.getInstance(PlayActivity.this).showInterstitialNow();
        }
        if (mBound && YTService.mServiceRunning) {
            // true asks the service for the previous track, and the next-button handler passes
            // false.
            mYTService.onPreOrNextButtonClick(true);
        }
    }

    @OnClick(R.id.btn_play)
    public void onMBtnPlayClicked() {
        // Play presses count toward STEP but never trigger the interstitial themselves, so they
        // can bring the next previous, next or list press onto a multiple of six.
        STEP++;
        if (mBound && YTService.mServiceRunning) {
            mYTService.onPlayButtonClick();
        }
    }

    @OnClick(R.id.btn_next)
    public void onMBtnNextClicked() {
        STEP++;
        if (STEP % 6 == 0) {
            AdmobInterstitialSingleton.getInstance(PlayActivity.this).showInterstitialNow();
        }
        if (mBound && YTService.mServiceRunning) {
            mYTService.onPreOrNextButtonClick(false);
        }
    }
    @OnClick(R.id.btn_favourite)
    public void onMBtnFavouriteClicked() {

    }

    private void loadHttpBitmap(String url) {
        // Any URL without "http" in it is skipped, and failed requests are ignored, so the
        // background simply stays as it was.
        if (!url.contains("http")) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // Runs on OkHttp's background thread. The decoded image is cut to its
                        // centre half in each dimension, blurred and darkened with a gray
                        // multiply. For a 480x360 thumbnail the crop is 240x180 starting at (120,
                        // 90).
                        Bitmap bitmap = BitmapUtils.decodeInputStream(response.body().byteStream());
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        int newWidth = w / 2;
                        int newHeight = h / 2;
                        bitmap = Bitmap.createBitmap(bitmap, (w - newWidth) / 2, (h - newHeight) / 2, newWidth, newHeight);
                        bitmap = BitmapUtils.blur(PlayActivity.this, bitmap);
                        final Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        // The drawable is built off the main thread, but the background is set
                        // only on the UI thread and only when the screen is not finishing. The
                        // catch swallows decode or crop failures, and finally always closes the
                        // response.
                        if (!isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRootParent.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRootParent.setBackground(drawable);
                                        }
                                    });
                                }
                            });
                        }
                    }
                } catch (Exception e) {

                } finally {
                    response.close();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops bus events from reaching views that are being torn down.
        EventBus.getDefault().unregister(this);
        // onCreate always binds, so the connection is released here even when it never arrived.
        unbindService(mConnection);
        mBound = false;
        super.onDestroy();
    }

    /**
     * Called once from onCreate, and only when a video was found there. The selected row starts at
     * the service's current video, and initView moves it as tracks change.
     */
    private void initRecyclerView() {

        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvSongList.setLayoutManager(layoutManager);

        mAdapter = new ServiceListAdapter(PlayActivity.this,
                mVideoList,
                mRvSongList,
                new IVideoItemListener() {
                    @Override
                    public void onLovedClick(boolean isLoved, MusicBean video) {

                    }

                    @Override
                    public void onItemClick(MusicBean video) {
                        // Picking a queue row counts toward the same interstitial cadence as
                        // previous and next. It then asks the service to play that video, and the
                        // change comes back through onVideoChange.
                        STEP++;
                        if (STEP % 6 == 0) {
                            AdmobInterstitialSingleton.getInstance(PlayActivity.this).showInterstitialNow();
                        }

                        YTService.start(PlayActivity.this, video);
                    }

                    @Override
                    public void onFailedClick() {

                    }

                    @Override
                    public void onMoreItemClick(MusicBean video) {
                        // The dialog reports deletions back through onDeleteClick, which this
                        // activity implements as its listener.
                        BottomPlayMoreDialog.newInstance(video).show(getSupportFragmentManager(), "dialog");
                    }
                });
        mRvSongList.setAdapter(mAdapter);
        mAdapter.setSelectedItemPosition(QueueLab.getQueueLab().getIndexOfMusic(YTService.mCurrentVideo));
    }


    @Override
    public void onDeleteClick(MusicBean video) {
        QueueLab.getQueueLab().delete(video);
        mAdapter.removeItem(video);

    }

    @OnClick(R.id.player_cover)
    public void onViewClicked() {
    }

}
