package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;

import java.util.List;

import app.util.AppUtils;

/**
 * Photos and videos of a match, team, tournament or sponsor list. bucket (or bucketName) is the
 * storage folder the media URLs are relative to; a video shows its play mark. isFromShare marks
 * a list shown to pick a picture to share. Row layouts without one of the views just skip it.
 */
public class MediaAdapter extends BaseQuickAdapter<Media, BaseViewHolder> {

    public String bucket = "";
    public String bucketName = "";
    public boolean isFromShare;

    public MediaAdapter(int layoutResId, List<Media> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Media item) {
        View root = helper.itemView;
        ImageView ivMedia = root.findViewById(R.id.ivMedia);
        if (ivMedia != null) {
            String folder = AppUtils.isEmptyString(bucketName) ? bucket : bucketName;
            AppUtils.loadImage(mContext, item.getMediaUrl(), ivMedia, true, true, -1, false, null, "m", folder);
        }
        View ivVideo = root.findViewById(R.id.ivVideo);
        if (ivVideo != null) {
            ivVideo.setVisibility(item.getIsPhoto() == 1 ? View.GONE : View.VISIBLE);
        }
        TextView tvTitle = root.findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(item.getTitle());
            tvTitle.setVisibility(AppUtils.isEmptyString(item.getTitle()) || isFromShare ? View.GONE : View.VISIBLE);
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < getData().size()) {
            getData().remove(position);
            notifyItemRemoved(position);
        }
    }
}
