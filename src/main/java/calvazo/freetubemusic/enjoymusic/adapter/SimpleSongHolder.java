/*
 * Binds one song row in a list that also holds AdObject entries, numbering songs so that ads are
 * skipped. Taps on the row, the more button and the download icon go to an IVideoItemListener with
 * the MusicBean at the last bound position. The download icon is shown only when SuperSp reports
 * downloads enabled.
 */
package calvazo.freetubemusic.enjoymusic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.module.AdObject;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.sp.SuperSp;
import calvazo.freetubemusic.enjoymusic.util.ImageUtil;

/**
 * SimpleSongHolder 简单的歌曲显示
 */
public class SimpleSongHolder extends NormalViewHolder implements View.OnClickListener{

    /**
     * Adapter position of the last bind, counting ad rows, used by onClick to find the entry.
     */
    int mPosition;

    TextView channel_tv;
    TextView title_tv;
    TextView rank_tv;
    ImageView mMore;
    ImageView iv_down;
    ImageView ic_cover;
    View mRoot;

    List<Object> mDataList;
    Context mContext;
    IVideoItemListener mListener;

    SimpleSongHolder(View itemView, List<Object> dataList, Context context, IVideoItemListener listener) {
        super(itemView);

        channel_tv = itemView.findViewById(R.id.channel_tv);
        title_tv = itemView.findViewById(R.id.title_tv);
        rank_tv = itemView.findViewById(R.id.rank_tv);
        mMore = itemView.findViewById(R.id.more_iv);
        ic_cover = itemView.findViewById(R.id.ic_cover);
        iv_down = itemView.findViewById(R.id.iv_down);
        mRoot = itemView.findViewById(R.id.ll_root);

        mDataList = dataList;
        mContext = context;
        mListener = listener;
        mMore.setOnClickListener(this);
        mRoot.setOnClickListener(this);

        iv_down.setOnClickListener(this);
        // Checked once when the holder is built, not on each bind.
        if (SuperSp.isDownloadEnable(mContext)){
            iv_down.setVisibility(View.VISIBLE);
        } else {
            iv_down.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(int position) {
        // 算上每个Ad的item，所以需要 -1
        int count = position;
        // Each AdObject at or before this position lowers the number: in [song, song, ad, song],
        // position 3 gives count 3 - 1 = 2 and shows rank 3.
        for (int i = 0; i <= position; i++) {
            if (mDataList.get(i) instanceof AdObject) {
                count--;
            }
        }
        mPosition = position;
        // The entry at this position must be a MusicBean; an AdObject here would throw
        // ClassCastException.
        MusicBean data = (MusicBean) mDataList.get(mPosition);
        rank_tv.setText((count + 1) + "");
        title_tv.setText(data.getTitle());
        channel_tv.setText(data.getChannelTitle());

        String coverUrl = data.getThumbnails();
        // Only URLs containing "http" are loaded; otherwise a recycled row drops any earlier load
        // and shows the default cover.
        if (coverUrl != null && coverUrl.contains("http")) {
            ImageUtil.loadImage(mContext, coverUrl, ic_cover);
        } else {
            ImageUtil.loadImage(mContext, (String) null, ic_cover);
        }
    }

    @Override
    public void onClick(View v) {
        // Row, more and download taps are told apart by view id.
        switch (v.getId()) {
            case R.id.more_iv:
                mListener.onMoreItemClick((MusicBean) mDataList.get(mPosition));
                break;
            case R.id.ll_root:
                mListener.onItemClick((MusicBean) mDataList.get(mPosition));
                break;
            case R.id.iv_down:
                // The download icon always reports true as the loved flag.
                mListener.onLovedClick(true, (MusicBean) mDataList.get(mPosition));
        }
    }
}
