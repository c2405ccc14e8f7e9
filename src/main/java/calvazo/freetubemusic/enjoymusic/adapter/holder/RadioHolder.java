package calvazo.freetubemusic.enjoymusic.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.adapter.NormalViewHolder;
import calvazo.freetubemusic.enjoymusic.adapter.listener.ItemListener;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

/**
 * A radio row: the song's cover, title and channel; a tap plays it.
 */
public class RadioHolder extends NormalViewHolder implements View.OnClickListener {

    ImageView mCover;
    TextView mTitle;
    TextView mDesc;
    List<Object> mDataList;
    Context mContext;
    ItemListener mListener;
    int mPosition;

    public RadioHolder(View itemView, List<Object> dataList, Context context, ItemListener listener) {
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
    public void bindData(int position) {
        mPosition = position;
        MusicBean data = (MusicBean) mDataList.get(position);
        mTitle.setText(data.getTitle());
        mDesc.setText(data.getChannelTitle());
        if (data.getThumbnails() != null && data.getThumbnails().contains("http")) {
            ImageUtil.loadImage(mContext, data.getThumbnails(), mCover);
        }
    }

    @Override
    public void onClick(View v) {
        mListener.onItemClick(mDataList.get(mPosition));
    }
}
