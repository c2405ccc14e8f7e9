package calvazo.freetubemusic.enjoymusic.adapter.holder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.LoadState;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;

/**
 * The footer row of LoadingAdapter: a spinner while loading, a retry text after a failure and an
 * end text when there is nothing more. A tap reports the shown state to the listener.
 */
public class LoadingHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    ProgressBar mProgressBar;
    TextView mStateText;
    ItemListener<T> mListener;
    LoadState mState = LoadState.LOADING;

    public LoadingHolder(View itemView, ItemListener<T> listener) {
        super(itemView);
        mProgressBar = itemView.findViewById(R.id.progressBar);
        mStateText = itemView.findViewById(R.id.tv_load_state);
        mListener = listener;
        itemView.setOnClickListener(this);
    }

    public void setLoadState(LoadState state) {
        mState = state;
        mProgressBar.setVisibility(state == LoadState.LOADING ? View.VISIBLE : View.GONE);
        mStateText.setVisibility(state == LoadState.LOADING ? View.GONE : View.VISIBLE);
        mStateText.setText(state == LoadState.FAILED ? R.string.load_failed_retry : R.string.load_no_more);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onLoadingClick(mState);
        }
    }
}
