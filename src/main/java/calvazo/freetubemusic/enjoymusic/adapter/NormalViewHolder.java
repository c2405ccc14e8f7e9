/*
 * Base holder for non-ad rows: every subclass must implement bindData, which its adapter calls
 * with the adapter position.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 正常展示的item（视频不是Ad代表的item）
 * 此类的目的：如果有新的layout，那么必须实现bindData(position)方法
 */
public abstract class NormalViewHolder extends RecyclerView.ViewHolder {


    public NormalViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(int position);
}
