/*
 * Builds the Discover page from a DiscoverModule. The constructor walks the module's seven
 * playlist lists in a fixed order and keeps each non-empty one as a section, storing titles and
 * lists in two parallel lists that share an index. Each bind sets the section title, shows "view
 * all" for the titles in VIEW_ALL and fills a horizontal RecyclerView with a new NormalItemAdapter
 * over that section. Taps in the inner lists and on "view all" go to the same IHomeListener.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.home.IHomeListener;
import calvazo.freetubemusic.enjoymusic.home.NormalItemAdapter;
import calvazo.freetubemusic.enjoymusic.module.DiscoverModule;
import calvazo.freetubemusic.enjoymusic.module.PlaylistBean;

/**
 * The Discover page: one row per non-empty playlist section of the module, a title over a
 * horizontal list drawn by NormalItemAdapter. Sections the listener handles show "view all",
 * which reports the section's title.
 */
public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.SectionHolder> {
    /**
     * Titles are matched exactly as passed to addSection, so renaming a section there also means
     * changing it here or its "view all" link disappears.
     */
    private static final List<String> VIEW_ALL = Arrays.asList("Top World", "Genres", "Mood", "Top Charts");

    private Context mContext;
    private IHomeListener mHomeListener;
    private List<String> mTitles = new ArrayList<>();
    private List<List<PlaylistBean>> mSections = new ArrayList<>();

    public FeaturedAdapter(Context context, DiscoverModule module, IHomeListener homeListener) {
        mContext = context;
        mHomeListener = homeListener;
        // The module must carry a banner object; only its list may be null or empty. Call order
        // here is the order of the rows on screen.
        addSection("Featured", module.getHome_banner().getBanner_list());
        addSection("Top World", module.getTop_country());
        addSection("Spotlight", module.getSpotlight_square());
        addSection("Genres", module.getGenres());
        addSection("Artists", module.getArtist());
        addSection("Top Charts", module.getTopcharts());
        addSection("Mood", module.getMood());
    }

    /**
     * Adding to both lists together keeps mTitles and mSections aligned, so position n in one
     * matches position n in the other.
     */
    private void addSection(String title, List<PlaylistBean> list) {
        if (list != null && !list.isEmpty()) {
            mTitles.add(title);
            mSections.add(list);
        }
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SectionHolder(LayoutInflater.from(mContext).inflate(R.layout.featured_section, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        final String title = mTitles.get(position);
        holder.mHead.setText(title);
        // Visibility is set on every bind because a recycled holder may have shown "view all" for
        // another section.
        holder.mViewAll.setVisibility(VIEW_ALL.contains(title) ? View.VISIBLE : View.GONE);
        // The click reports the section title, the same string matched against VIEW_ALL.
        holder.mViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeListener.onViewAllClick(title);
            }
        });
        // A new inner adapter per bind, so a recycled row shows the playlists of its current
        // section.
        holder.mList.setAdapter(new NormalItemAdapter(mHomeListener, mSections.get(position), mContext));
    }

    @Override
    public int getItemCount() {
        return mTitles.size();
    }

    class SectionHolder extends RecyclerView.ViewHolder {
        TextView mHead;
        TextView mViewAll;
        RecyclerView mList;

        SectionHolder(View itemView) {
            super(itemView);
            mHead = itemView.findViewById(R.id.tv_head);
            mViewAll = itemView.findViewById(R.id.tv_view_all);
            mList = itemView.findViewById(R.id.rv_section);
            // Set once per holder; the inner list scrolls sideways while the outer list scrolls
            // down.
            mList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
