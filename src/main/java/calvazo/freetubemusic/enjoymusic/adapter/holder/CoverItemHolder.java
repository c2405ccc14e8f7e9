package calvazo.freetubemusic.enjoymusic.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.NormalViewHolder;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;

/**
 * The shared part of a row with a cover, a title and (where the layout has one) a second line:
 * a tap hands the bound item to the listener. Subclasses set mPosition in bindData.
 */
public abstract class CoverItemHolder extends NormalViewHolder implements View.OnClickListener {

    ImageView mCover;
    TextView mTitle;
    TextView mDesc;
    List<Object> mDataList;
    Context mContext;
    ItemListener mListener;
    int mPosition;

    CoverItemHolder(View itemView, List<Object> dataList, Context context, ItemListener listener) {
        super(itemView);
        mCover = itemView.findViewById(R.id.iv_cover);
        mTitle = itemView.findViewById(R.id.tv_title);
        mDesc = itemView.findViewById(R.id.tv_desc);
        mDataList = dataList;
        mContext = context;
        mListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mListener.onItemClick(mDataList.get(mPosition));
    }
}
