/*
 * Shows a list of radio stations fetched as JSON and a bar with the current station's title and a
 * play/pause button. Tapping a station copies the loaded list into the shared PlayerQueueManager
 * with the tapped index, then starts RadioService, which takes its station from that queue. While
 * the service runs, the button posts PauseEvent or PlayingEvent on EventBus, and the events coming
 * back update the bar. The fetch runs on an OkHttp thread, and the list is filled on the UI
 * thread.
 */
package calvazo.freetubemusic.enjoymusic.radio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.activity.BaseActivity;
import calvazo.freetubemusic.enjoymusic.adapter.LoadState;
import calvazo.freetubemusic.enjoymusic.adapter.LoadingAdapter;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.net.NetConfig;
import calvazo.freetubemusic.enjoymusic.radio.radio.MusicStartEvent;
import calvazo.freetubemusic.enjoymusic.radio.radio.NotificationPauseEvent;
import calvazo.freetubemusic.enjoymusic.radio.radio.NotificationPlayEvent;
import calvazo.freetubemusic.enjoymusic.radio.radio.PauseEvent;
import calvazo.freetubemusic.enjoymusic.radio.radio.PlayingEvent;
import calvazo.freetubemusic.enjoymusic.radio.radio.RadioStopEvent;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The radio screen: the station list (radio_item rows) and a bar with the current station and
 * play/pause. A tap on a station fills PlayerQueueManager and starts RadioService; RadioService's
 * notification opens this screen with the action "HOME".
 */
public class RadioPlaying extends BaseActivity {
    /** Stations as {"stations":[{title, genre, thumbnail, url}]}; url is the stream. */
    static final String STATIONS_URL = "https://radio.appservice.example/radio/stations";

    /**
     * Stations loaded so far. Only onResponse's UI-thread runnable appends to it, and the adapter
     * and the queue are both fed from it.
     */
    private final List<MusicBean> mStations = new ArrayList<>();
    private LoadingAdapter<MusicBean> mAdapter;
    private TextView mTitle;
    private ImageView mPlayPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_playing);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        mTitle = findViewById(R.id.tv_song_title);
        mPlayPause = findViewById(R.id.iv_play_pause);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LoadingAdapter<>(this, recyclerView, new ItemListener<MusicBean>() {
            @Override
            public void onItemClick(MusicBean station) {
                // The list is copied, so stations added later do not change the queue being
                // played. indexOf goes by MusicBean.equals and returns the first match, which
                // setMusicList also uses to decide isLast.
                PlayerQueueManager.getPlayerQueueManager()
                        .setMusicList(new ArrayList<>(mStations), mStations.indexOf(station));
                // The queue has to be filled before this call, because the service reads its
                // current item. startService is the same call whether or not the service is
                // already running.
                startService(new Intent(RadioPlaying.this, RadioService.class));
            }

            // Favorite and more taps have no action on this screen.
            @Override
            public void onFavoriteClick(boolean isFavorite, MusicBean station) {
            }

            @Override
            public void onMoreItemClick(MusicBean station) {
            }

            @Override
            public void onLoadingClick(LoadState state) {
                // Only a failed load is retried. The row shows LOADING again while the new request
                // runs, and taps in any other state are ignored.
                if (state == LoadState.FAILED) {
                    mAdapter.setLoadingState(LoadState.LOADING);
                    loadStations();
                }
            }
        });
        mAdapter.setItemLayoutId(R.layout.radio_item);
        recyclerView.setAdapter(mAdapter);
        mPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the service runs, so playback can only begin from a
                // station tap. The event is chosen by the queue's isPlaying flag. The icon is not
                // changed here; it changes in onNotificationPlay or onNotificationPause.
                if (RadioService.isRunning) {
                    EventBus.getDefault().post(PlayerQueueManager.getPlayerQueueManager().isPlaying()
                            ? new PauseEvent() : new PlayingEvent());
                }
            }
        });
        // Restores the bar when the screen is reopened while the service runs, for example from
        // its notification. Otherwise the layout's own text and icon stay.
        MusicBean current = PlayerQueueManager.getPlayerQueueManager().getCurrentMusic();
        if (RadioService.isRunning && current != null) {
            mTitle.setText(current.getTitle());
            mPlayPause.setImageResource(PlayerQueueManager.getPlayerQueueManager().isPlaying()
                    ? R.drawable.ic_radio_pause : R.drawable.ic_radio_play);
        }
        // Registered before the fetch starts. Every subscriber below runs on the main thread, so
        // it can touch views directly.
        EventBus.getDefault().register(this);
        loadStations();
    }

    private void loadStations() {
        Request request = new Request.Builder().url(NetConfig.url(STATIONS_URL)).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mAdapter.setLoadingState(LoadState.FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing fills a local list, so mStations is changed only on the UI thread.
                final List<MusicBean> stations = new ArrayList<>();
                try {
                    // Malformed JSON, a missing field (get returns null) or a wrong type throws a
                    // RuntimeException here. That marks the load failed and drops the whole list,
                    // not just the bad station.
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    for (JsonElement element : json.getAsJsonArray("stations")) {
                        JsonObject o = element.getAsJsonObject();
                        MusicBean station = new MusicBean();
                        // The stream url is stored as the video id and the genre as the channel
                        // title, so stations fit the existing MusicBean fields.
                        station.setVideoId(o.get("url").getAsString());
                        station.setTitle(o.get("title").getAsString());
                        station.setChannelTitle(o.get("genre").getAsString());
                        station.setThumbnails(o.get("thumbnail").getAsString());
                        stations.add(station);
                    }
                } catch (RuntimeException e) {
                    mAdapter.setLoadingState(LoadState.FAILED);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // addAll appends to what is already there, and the adapter is handed that
                        // same list.
                        mStations.addAll(stations);
                        mAdapter.setDataList(mStations);
                        mAdapter.setLoadingState(LoadState.NO_RESULT);
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStart(MusicStartEvent event) {
        // The title comes from the queue's current item, not from the event.
        MusicBean current = PlayerQueueManager.getPlayerQueueManager().getCurrentMusic();
        if (current != null) {
            mTitle.setText(current.getTitle());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationPlay(NotificationPlayEvent event) {
        mPlayPause.setImageResource(R.drawable.ic_radio_pause);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationPause(NotificationPauseEvent event) {
        mPlayPause.setImageResource(R.drawable.ic_radio_play);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRadioStop(RadioStopEvent event) {
        // Puts the bar back in its idle state: the choose-station prompt and the play icon.
        mTitle.setText(R.string.radio_choose_station);
        mPlayPause.setImageResource(R.drawable.ic_radio_play);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering to, and holding, this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
