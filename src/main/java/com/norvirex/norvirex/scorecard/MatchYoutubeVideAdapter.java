package com.norvirex.norvirex.scorecard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.StreamDetails;

import java.util.List;

/**
 * A match's videos and live streams, one row each: the stream's name and its status. showStatus is
 * false in the stream picker, which lists names only.
 */
public class MatchYoutubeVideAdapter extends BaseQuickAdapter<StreamDetails, BaseViewHolder> {

    private final Context context;
    private final boolean showStatus;

    public MatchYoutubeVideAdapter(Context context, List<StreamDetails> data, int layoutResId, boolean showStatus) {
        super(layoutResId, data);
        this.context = context;
        this.showStatus = showStatus;
    }

    @Override
    protected void convert(BaseViewHolder holder, StreamDetails item) {
        String name = item.getStreamName() == null || item.getStreamName().isEmpty()
                ? context.getString(R.string.video_number, holder.getAdapterPosition() + 1) : item.getStreamName();
        holder.setText(R.id.tvStreamName, name);
        holder.setText(R.id.tvStreamStatus, item.getStatus() == null ? "" : item.getStatus());
        holder.setGone(R.id.tvStreamStatus, showStatus && item.getStatus() != null);
    }
}
