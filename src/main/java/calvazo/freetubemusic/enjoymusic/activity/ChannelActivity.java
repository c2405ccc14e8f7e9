/*
 * Shows one channel: the caller passes a HomeChannel through actionStart, and onCreate reads it
 * back to set the toolbar title and to host a SearchResultForChannel fragment built from the
 * channel's id. The toolbar's up arrow closes the page.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.fragment.SearchResultForChannel;
import calvazo.freetubemusic.enjoymusic.home.HomeChannel;

/**
 * One channel's page: its title in the toolbar and its playlists (SearchResultForChannel) below.
 */
public class ChannelActivity extends BaseActivity {

    /**
     * The channel travels as a Parcelable extra under the key "channel"; onCreate reads the same
     * key, so the two must stay in step.
     */
    public static void actionStart(Context context, HomeChannel channel) {
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        // No null check follows, so a start without the "channel" extra fails at getTitle below.
        HomeChannel channel = getIntent().getParcelableExtra("channel");
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(channel.getTitle());
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the earlier fragment, so a
        // second one is added only when the container is empty.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            fm.beginTransaction()
                    .add(R.id.fragment_container, SearchResultForChannel.newInstance(channel.getChannelId()))
                    .commit();
        }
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
