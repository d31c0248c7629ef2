/*
 * Fills each row of a news list from a NewsFeed.News item, in one of two layouts chosen once per
 * adapter. One layout shows the item's own title, description and a share icon. The other shows
 * its tournament title, puts the item title in the description slot and hides the share icon. Both
 * modes reformat the date the same way and load the item's image, falling back to a local
 * drawable.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.NewsFeed;

import java.util.List;

public class NewsLisAdapter extends BaseQuickAdapter<NewsFeed.News, BaseViewHolder> {
    public Context context;
    public boolean showShare;

    /**
     * showShare picks the row mode for every row this adapter binds.
     */
    public NewsLisAdapter(Context context, int resourceId, List<NewsFeed.News> data, boolean showShare) {
        super(resourceId, data);
        this.context = context;
        this.showShare = showShare;
    }

    @Override
    public void convert(BaseViewHolder helper, NewsFeed.News news) {
        if (showShare) {
            helper.setText(com.norvirex.cau.R.id.tvTitle, news.getTitle());
            // The date text is expected as year-month-day, a 'T', then hours, minutes and seconds.
            // It is rewritten as day, full month name and year.
            helper.setText(com.norvirex.cau.R.id.tvDate, AppUtils.changeDateFormat(news.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy"));
            // The description is parsed as HTML, so its markup is shown as styled text rather than
            // as raw tags.
            helper.setText(com.norvirex.cau.R.id.tvDescription, Html.fromHtml(news.getDescription()));
            // Registering the share icon as a child click target lets the adapter's item-child
            // click listener, set elsewhere, receive taps on it.
            helper.addOnClickListener(R.id.imgShare);

            ImageView imgMedia = helper.getView(com.norvirex.cau.R.id.imgMedia);

            // With no media URL the row shows the bundled about drawable instead, so a recycled
            // row never keeps the previous item's image.
            if (AppUtils.isEmptyString(news.getMediaUrl())) {
                imgMedia.setImageResource(R.drawable.about);
            } else {
                AppUtils.loadImage(context, news.getMediaUrl(), imgMedia, false, false, -1, false, null, "l", "news_media/");
            }

            helper.addOnClickListener(R.id.imgShare);
        } else {
            // In this mode the tournament title is the heading and the plain title is shown,
            // parsed as HTML, in the description view.
            helper.setText(com.norvirex.cau.R.id.tvTitle, news.getTournamentNewAppTitle());
            helper.setText(com.norvirex.cau.R.id.tvDate, AppUtils.changeDateFormat(news.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy"));
            helper.setText(com.norvirex.cau.R.id.tvDescription, Html.fromHtml(news.getTitle()));
            // The share icon is hidden here, so only rows built in share mode can receive share
            // taps.
            helper.getView(R.id.imgShare).setVisibility(View.GONE);
            ImageView imgMedia = helper.getView(com.norvirex.cau.R.id.imgMedia);

            if (AppUtils.isEmptyString(news.getMediaUrl())) {
                imgMedia.setImageResource(R.drawable.about);
            } else {
                AppUtils.loadImage(context, news.getMediaUrl(), imgMedia, false, false, -1, false, null, "l", "news_media/");
            }
        }
    }
}
