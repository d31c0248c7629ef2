/*
 * Binds a Gamification to a row whose layout the caller chooses. It shows the badge's name, its
 * stats and its icon, drawn at 40% opacity when the badge is locked.
 */
package com.norvirex.norvirex.badges;

import android.content.Context;
import android.widget.ImageView;

import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Gamification;

import java.util.List;

/**
 * Badge rows: icon, name and stats; a locked badge is dimmed.
 */
public class BadgesAdapter extends BaseQuickAdapter<Gamification, BaseViewHolder> {

    public Context context;

    public BadgesAdapter(Context context, int layoutResId, List<Gamification> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, Gamification badge) {
        helper.setText(R.id.tvName, badge.getName());
        helper.setText(R.id.tvDesc, badge.getStats());
        ImageView ivBadge = helper.getView(R.id.ivBadge);
        // The alpha is set in both cases because rows are recycled: an unlocked badge must undo a
        // dimming left by a locked one.
        ivBadge.setAlpha(badge.isLocked() ? 0.4f : 1f);
        if (!AppUtils.isEmptyString(badge.getIcon())) {
            AppUtils.loadImage(context, badge.getIcon(), ivBadge, false, true, -1, false, null, "", "gamification/");
        } else {
            // With no icon, the pending load is cancelled and the image removed, so a recycled row
            // does not show another badge's icon.
            Glide.with(context).clear(ivBadge);
        }
    }
}
