/*
 * Binds each NewsFeed.News into a card with title, description, date and picture. It falls back to
 * the raw date when the formatted date is empty, and to a fixed drawable when there is no media
 * URL.
 */
package com.norvirex.norvirex.dashboard;

import android.content.Context;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.NewsFeed;

import java.util.List;

/**
 * The feed's local cricket news strip: picture, title, text and date of each news item.
 */
public class DashboardNewsAdapter extends BaseQuickAdapter<NewsFeed.News, BaseViewHolder> {

    public final Context context;

    public DashboardNewsAdapter(Context context, List<NewsFeed.News> data) {
        super(R.layout.fragment_dashboard_news_item, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, NewsFeed.News news) {
        holder.setText(R.id.tvTitle, news.title);
        holder.setText(R.id.tvDescription, news.description);
        // Prefers the dashboard-formatted date; the raw date appears only when that one is empty.
        holder.setText(R.id.tvDate, AppUtils.isEmptyString(news.formattedDateDashboard) ? news.date : news.formattedDateDashboard);
        ImageView media = holder.getView(R.id.imgMedia);
        // Setting the fallback drawable also clears a recycled card's previous picture.
        if (AppUtils.isEmptyString(news.mediaUrl)) {
            media.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImage(context, news.mediaUrl, media, true, true, -1, false, null, "l", "news_media/");
        }
    }
}
