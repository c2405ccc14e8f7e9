package calvazo.freetubemusic.enjoymusic.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing for a LoadingAdapter list: the last row is the full-width loading footer and gets
 * no column offsets.
 */
public class LoadingGrid extends GridSpacingItemDecoration {

    public LoadingGrid(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            setCellOffsets(outRect, position);
        }
    }
}
