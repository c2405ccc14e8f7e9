/*
 * Hosts a SearchFragment2 built from the search_key extra and passes back presses to it. onCreate
 * adds the fragment only once, onDestroy drops the reference, and onBackPressed lets the fragment
 * consume a press first, falling back to the default handling otherwise.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.fragment.SearchFragment2;

public class SearchActivity extends BaseActivity {

    /**
     * Null after onDestroy, and onBackPressed then falls back to the default behavior.
     */
    private SearchFragment2 mSearch;

    public static void actionStart(Context context, String searchKey) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("search_key", searchKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search2);
        // When the extra is absent this is null, and it is passed to newInstance unchanged.
        String key = getIntent().getStringExtra("search_key");
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment =  fm.findFragmentById(R.id.fragment_container);
        // After recreation the fragment manager restores the fragment, so a new one is added only
        // on first creation; the restored one then gets the back presses.
        if(fragment==null) {
             mSearch = SearchFragment2.newInstance(key);
            fm.beginTransaction().add(R.id.fragment_container, mSearch).commit();
        } else {
            mSearch = (SearchFragment2) fragment;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSearch = null;
    }

    @Override
    public void onBackPressed() {
        // An exception from the fragment's handler also ends in the default back behavior, so the
        // press still closes the screen.
        try {
            if(mSearch==null) {
                super.onBackPressed();
            } else if (!mSearch.onBackPressed()) {
                super.onBackPressed();
            }
        }catch (Exception e ){
            super.onBackPressed();
        }
    }
}
