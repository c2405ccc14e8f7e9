package calvazo.freetubemusic.enjoymusic.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An ad row of LoadingAdapter. Ads never fill in this build, so the row stays hidden.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

    public AdViewHolder(View itemView) {
        super(itemView);
    }

    public void showAd() {
        itemView.setVisibility(View.GONE);
    }
}
