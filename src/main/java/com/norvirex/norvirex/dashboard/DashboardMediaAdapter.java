/*
 * Binds each Media into one image view: a fixed drawable when its URL is empty, otherwise the
 * remote picture loaded through AppUtils.
 */
package com.norvirex.norvirex.dashboard;

import android.content.Context;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;

import java.util.List;

/**
 * The dashboard's media strip: one picture per media item.
 */
public class DashboardMediaAdapter extends BaseQuickAdapter<Media, BaseViewHolder> {

    /**
     * Used as the context for image loading.
     */
    public final Context context;

    public DashboardMediaAdapter(Context context, List<Media> data) {
        super(R.layout.raw_dashboard_media, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, Media media) {
        ImageView image = holder.getView(R.id.ivDashboardMedia);
        // Setting the fallback explicitly also replaces any picture a recycled row still holds.
        if (AppUtils.isEmptyString(media.getMediaUrl())) {
            image.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImage(context, media.getMediaUrl(), image, true, true, -1, false, null, "m", "");
        }
    }
}
