/*
 * Shows one query's results in a tabbed ViewPager and, for users that SuperSp marks as coming from
 * Facebook, a native banner ad. onCreate reads the query. onCreateView builds the result fragments
 * and their titles in setFragments, then links the TabLayout to the pager so the tabs take their
 * labels from getPageTitle. The fragment list and the name list are matched by index, so they have
 * to keep the same length and order.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobConfig;
import calvazo.freetubemusic.enjoymusic.admediation.AdmobNativeBanner;
import calvazo.freetubemusic.enjoymusic.admediation.AmListener;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;

/**
 * Hosts three tabs, "Music", "Playlist" and "Channel", each showing a fragment built from the same
 * query.
 */
public class SearchResult extends Fragment {
    @BindView(R.id.main_tab_layout)
    TabLayout mMainTabLayout;
    @BindView(R.id.vp_chart)
    ViewPager mVpChart;
    Unbinder unbinder;
    TabLayout.Tab mTabMy;
    TabLayout.Tab mTabTop;
    TabLayout.Tab mTabDiscover;
    /**
     * New instances are made on each onCreateView, all built from mQueryKey.
     */
    List<Fragment> mSearchResults;
    List<String> mNameList;
    private static final String ARG_QUERY_KEY = "ARG_QUERY_KEY";
    private String mQueryKey;
    @BindView(R.id.ad_container)
    LinearLayout adContainer;


    public static SearchResult newInstance(String query) {
        SearchResult fragment = new SearchResult();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY_KEY, query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQueryKey = getArguments().getString(ARG_QUERY_KEY);
        }
    }


    public SearchResult() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_search_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must run before the adapter is set, because MainPager reads both lists.
        setFragments();
        mMainTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Linked before setAdapter; once an adapter is set, the TabLayout builds its tabs from it.
        mMainTabLayout.setupWithViewPager(mVpChart);
        mVpChart.setAdapter(new MainPager(getChildFragmentManager()));
        // Tabs 0 and 1 are given the same labels again from mNameList, and both calls assign to
        // mTabTop.
        mTabTop = mMainTabLayout.getTabAt(0).setText(mNameList.get(0));
        mTabTop = mMainTabLayout.getTabAt(1).setText(mNameList.get(1));
        if (SuperSp.isFromFacebook(getContext())) {
            loadAd();
        }
        return view;


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadAd() {
        // Every listener callback is empty, so a loaded, failed or clicked ad changes nothing in
        // this fragment.
        new AdmobNativeBanner().load(getContext(), AdmobConfig.AD_NATIVE_SPLASH, adContainer, new AmListener() {
            @Override
            public void failed() {
            }

            @Override
            public void success() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onBannerSuccess(AdView nativeAdView) {
            }
        });
    }

    void setFragments() {
        mSearchResults = new ArrayList<>();
        mSearchResults.add(SearchVideo.newInstance(mQueryKey));
        mSearchResults.add(SearchPlaylist.newInstance(mQueryKey));
        mSearchResults.add(SearchChannel.newInstance(mQueryKey));

        mNameList = new ArrayList<>();

        mNameList.add("Music");

        mNameList.add("Playlist");

        mNameList.add("Channel");

    }

    /**
     * Pages come straight from mSearchResults; this adapter does not create fragments itself.
     */
    class MainPager extends FragmentStatePagerAdapter {

        public MainPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mSearchResults.get(position);
        }

        @Override
        public int getCount() {
            // Three pages, one for each fragment added in setFragments.
            return mSearchResults.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mNameList.get(position);
        }
    }
}
