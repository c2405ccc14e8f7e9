/*
 * Shows the saved search history under a header that holds hot-search chips and a clear button,
 * and passes a chosen key to the parent fragment. onCreateView binds the RecyclerView, then
 * initView loads every record from DBHelper in reversed order into mSearchRecords. That one list
 * is read and changed by both the fragment and RecordAdapter. Clicks on a chip or a history row
 * reach the parent through OnMainHistoryListener, which onAttach takes from the parent fragment.
 * updateHistoryUI stores a submitted key in the database and appends it to the shown list.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.database.local.DBHelper;
import calvazo.freetubemusic.enjoymusic.database.local.bean.SearchRecord;
import calvazo.freetubemusic.enjoymusic.module.MusicConfig;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import calvazo.freetubemusic.enjoymusic.view.NewFlowLayout;

public class SearchMain extends Fragment {
    /**
     * Created in initView and null until the view exists; updateHistoryUI checks it before
     * touching the list.
     */
    private RecordAdapter mRecordAdapter;
    Unbinder unbinder;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    /**
     * Shared with RecordAdapter: index i is shown at adapter position i + 1, because position 0 is
     * the header.
     */
    List<SearchRecord> mSearchRecords;
    /**
     * Key of the history row clicked last.
     */
    private String mQueryKey;
    /**
     * Stays null when there is no parent fragment, and is cleared again in onDetach.
     */
    private OnMainHistoryListener mListener;


    public SearchMain() {
    }


    public static SearchMain newInstance() {
        return new SearchMain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_before, container, false);
        // Binding has to come before initView, which uses mRvContent.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;

    }


    private void initView() {
        mSearchRecords = DBHelper.getAllSearchRecords();
        // Reverses the order in which DBHelper returns the records.
        Collections.reverse(mSearchRecords);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecordAdapter = new RecordAdapter();
        mRvContent.setLayoutManager(linearLayoutManager);
        mRvContent.setAdapter(mRecordAdapter);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            // The cast throws ClassCastException if the parent fragment does not implement
            // OnMainHistoryListener; with no parent the listener stays null.
            mListener = (OnMainHistoryListener) parentFragment;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mRvContent only; the adapter and mSearchRecords remain for the next view.
        unbinder.unbind();
    }

    /**
     * Implemented by the parent fragment to receive the key of a tapped chip or history row.
     */
    public interface OnMainHistoryListener {
        void onHistoryKeyClick(String queryKey);
    }

    /**
     * Called with a submitted query. The key always goes to DBHelper.saveSearchRecord, but the
     * list changes only after the view was created and when contains, through SearchRecord.equals,
     * finds no equal record. Example: with 3 records the new one lands at index 3, adapter
     * position 4, which is the new size. The range refresh then covers positions 0 to 4, so the
     * header's history title shows once the list is no longer empty.
     */
    public void updateHistoryUI(String queryKey) {
        DBHelper.saveSearchRecord(queryKey);
        SearchRecord searchRecord = new SearchRecord(queryKey);
        if (mRecordAdapter != null) {
            if (!mSearchRecords.contains(searchRecord)) {
                mSearchRecords.add(searchRecord);
                mRecordAdapter.notifyItemInserted(mSearchRecords.size());
                mRecordAdapter.notifyItemRangeChanged(0, mSearchRecords.size()+1);
            }
        }
    }

    /**
     * One chip per hot search key of the stored music config ("lofi,piano,..."); none before a
     * config has been stored.
     */
    private void addHotSearchChips(NewFlowLayout flowLayout) {
        try {
            // The stored config is parsed as JSON; a malformed value throws inside the try, is
            // logged, and no chips are added.
            MusicConfig config = new Gson().fromJson(SuperSp.getDbCheckInfo(getContext()), MusicConfig.class);
            if (config == null || config.getHot_search_keys() == null) {
                return;
            }
            // Each key is trimmed for both the chip text and its tag, so for "jazz, rock" the
            // second chip reads "rock", not " rock".
            for (String key : config.getHot_search_keys().split(",")) {
                TextView chip = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.search_chip_item, flowLayout, false);
                chip.setText(key.trim());
                chip.setTag(key.trim());
                flowLayout.addView(chip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over mSearchRecords: one header row at position 0, followed by one row per record.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int HEADER_TYPE = 1;
        private int NORMAL_TYPE = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only returns HEADER_TYPE or NORMAL_TYPE, so one of the branches
            // always sets holder.
            RecyclerView.ViewHolder holder = null;
            if (viewType == HEADER_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_header, parent, false);
                holder = new HeaderViewHolder(view);
            } else if (viewType == NORMAL_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_record_item, parent, false);
                holder = new RecordViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                // Only the history title row is hidden when there are no records; the chip area is
                // left as it is.
                if (mSearchRecords.size() == 0) {
                    headerHolder.mHeadHistory.setVisibility(View.GONE);
                } else {
                    headerHolder.mHeadHistory.setVisibility(View.VISIBLE);
                }
            } else {
                RecordViewHolder viewHolder = (RecordViewHolder) holder;
                // Position 1 shows mSearchRecords index 0, hence the offset.
                SearchRecord record = mSearchRecords.get(position - 1);
                viewHolder.tv_title.setText(record.getRecord());
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return HEADER_TYPE;
            } else {
                return NORMAL_TYPE;
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, so the count is 1 even with an empty history.
            return mSearchRecords.size() + 1;
        }


        class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout mHeadHistory;
            TextView mClearHistory;
            NewFlowLayout mNewFlowLayout;
            HeaderViewHolder(View itemView) {
                super(itemView);
                mHeadHistory = itemView.findViewById(R.id.history_rl);
                mClearHistory = itemView.findViewById(R.id.history_clear);
                mNewFlowLayout = itemView.findViewById(R.id.flow_layout);
                mClearHistory.setOnClickListener(this);
                // Chips are added when a header holder is created rather than on bind, so
                // rebinding the header does not add them again.
                addHotSearchChips(mNewFlowLayout);
                mNewFlowLayout.addTextViewClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the tag of the clicked view, which for chips is the trimmed key
                        // set in addHotSearchChips.
                        mListener.onHistoryKeyClick(v.getTag().toString());
                    }
                });
            }

            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.history_clear) {
                    // The database, the list and the adapter are cleared together; the full
                    // refresh rebinds the header, which then hides the history title.
                    DBHelper.deleteAllSearchRecords();
                    mSearchRecords.clear();
                    if (mRecordAdapter != null) {
                        mRecordAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView tv_title;
            ImageButton btn_delete;

            RecordViewHolder(View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                btn_delete = itemView.findViewById(R.id.btn_delete);
                tv_title.setOnClickListener(this);
                btn_delete.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.tv_title) {
                    try {
                        // getLayoutPosition() counts the header, so subtracting 1 gives the list
                        // index; any exception, such as a stale position, is logged and the click
                        // is ignored.
                        mQueryKey = mSearchRecords.get(getLayoutPosition() -
                                1).getRecord();
                        mListener.onHistoryKeyClick(mQueryKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (viewId == R.id.btn_delete) {
                    try {
                        // The row is removed from the database by its text, then from the list at
                        // the same index. A full refresh follows because every later row moves up
                        // and the header may need to hide.
                        int itemPosition = getLayoutPosition() - 1;
                        SearchRecord searchRecord = mSearchRecords.get(itemPosition);
                        DBHelper.deleteSearchRecord(searchRecord.getRecord());
                        mSearchRecords.remove(itemPosition);
                        RecordAdapter.this.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

}
