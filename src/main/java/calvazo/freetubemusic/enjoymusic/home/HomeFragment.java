/*
 * Hosts the home screen's "Top" and "Charts" tabs as a ViewPager of child fragments wired to a
 * TabLayout. Attaching starts HomeServices. onCreateView binds the views and builds the fragment
 * and title lists, then installs the pager adapter, which reads those lists by position.
 * setIndicator changes tab spacing through reflection on TabLayout's private tab container.
 */
package calvazo.freetubemusic.enjoymusic.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;

public class HomeFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.vp_chart)
    ViewPager mVpChart;
    @BindView(R.id.main_tab_layout)
    TabLayout mMainTabLayout;

    /**
     * Hold the first two tabs after their text is set in onCreateView.
     */
    TabLayout.Tab mTabTop,mTabCharts;

    /**
     * Parallel to mNameList: position i gives both a page's fragment and its tab title, so
     * setFragments must run before the adapter reads them.
     */
    List<Fragment> mChildFragments;
    List<String> mNameList;

    public HomeFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Preloads the home topics into HomeData.
        context.startService(new Intent(context, HomeServices.class));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        unbinder = ButterKnife.bind(this,view);

        setFragments();
        mMainTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Linked before the adapter is set; TabLayout builds its tabs once the adapter arrives, so
        // getTabAt(0) and getTabAt(1) exist below.
        mMainTabLayout.setupWithViewPager(mVpChart);
        mVpChart.setAdapter(new MainPager(getChildFragmentManager()));
        // A limit of 3 is more than the 1 that two pages need, so neither child's view is
        // destroyed when switching tabs.
        mVpChart.setOffscreenPageLimit(3);
        // Tab text comes from mNameList, the same source getPageTitle uses.
        mTabTop = mMainTabLayout.getTabAt(0).setText(mNameList.get(0));
        mTabCharts=mMainTabLayout.getTabAt(1).setText(mNameList.get(1));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    void setFragments(){
        mChildFragments = new ArrayList<>();
        // New instances each time the view is built; FragmentPagerAdapter calls getItem only for
        // positions with no fragment already in the child manager, so after recreation these may
        // go unused.
        mChildFragments.add(FeaturedFragment.newInstance());
        mChildFragments.add(new ChartsFragment());

        mNameList = new ArrayList<>();
        mNameList.add("Top");
        mNameList.add("Charts");
    }


    /**
     * Serves pages and titles from the outer lists by position, with the count taken from
     * mChildFragments.
     */
    class MainPager extends FragmentPagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            return mNameList.get(position);
        }

        public MainPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mChildFragments.get(position);
        }

        @Override
        public int getCount() {
            return mChildFragments.size();
        }
    }

    // Sets left/right margins (in dp) on each tab view via the private tab strip.
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Finds the private TabLayout field that holds the tab views.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dp to px with the system display metrics: 8 dp at density 2.0 gives 16 px,
        // truncated to an int.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Tab padding is cleared so only the margins set the spacing.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip, with the margins
            // outside that share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
