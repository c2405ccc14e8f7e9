package calvazo.freetubemusic.enjoymusic.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing for a list whose position 0 is a full-width header: the header gets no offsets and
 * the cells after it are spaced as a grid of spanCount columns, edges included.
 */
public class GlobalItemDecoration extends GridSpacingItemDecoration {

    public GlobalItemDecoration(int spanCount, int spacing) {
        super(spanCount, spacing, true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position > 0) {
            setCellOffsets(outRect, position - 1);
        }
    }
}
