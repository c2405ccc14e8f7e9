/*
 * Shows the privacy policy bundled in the app's assets in a WebView under a toolbar whose up
 * button closes the screen.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import calvazo.freetubemusic.enjoymusic.R;

public class PrivacyActivity extends AppCompatActivity  {
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.web_view)
    WebView mWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);

        // The page loads from the asset folder, so it needs no network.
        loadUrl();

        mToolBar.setNavigationIcon(R.drawable.g1);
        setSupportActionBar(mToolBar);
        // getSupportActionBar returns the toolbar here because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }



    void loadUrl() {
        mWebView.loadUrl("file:///android_asset/privacy.html");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled; the call still passes on to the superclass afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
