/*
 * Binds a Media item into a row by loading its image into a single ImageView, or by showing the
 * about drawable when the item has no URL.
 */
package com.norvirex.norvirex;

import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.Media;

public class NewsPhotosAdapter extends BaseQuickAdapter<Media, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, Media item) {
        ImageView imgMedia = helper.getView(R.id.img_bg);
        if (AppUtils.isEmptyString(item.getMediaUrl())) {
            imgMedia.setImageResource(R.drawable.about);
        } else {
            // mContext is the base adapter's context, so this adapter needs none passed in.
            AppUtils.loadImage(mContext, item.getMediaUrl(), imgMedia, true, true, -1, false, null, "l", "news_media/");
        }

    }

    /**
     * The layout id given here is 0, so the row layout must come from elsewhere before any rows
     * are created.
     */
    protected NewsPhotosAdapter() {
        super(0);
    }
}
