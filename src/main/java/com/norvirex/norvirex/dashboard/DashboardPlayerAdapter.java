package com.norvirex.norvirex.dashboard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/**
 * The feed's featured players strip: each player's photo, name and city, in the row layout the
 * caller gives; isSlider marks the horizontal strip of the feed.
 */
public class DashboardPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public final Context context;
    public final boolean isSlider;

    public DashboardPlayerAdapter(int layoutResId, Context context, List<Player> data, boolean isSlider) {
        super(layoutResId, data);
        this.context = context;
        this.isSlider = isSlider;
    }

    @Override
    public void convert(BaseViewHolder holder, Player player) {
        setText(holder, R.id.tvPlayerName, player.getName());
        setText(holder, R.id.tvCity, player.getCityName());
        View photo = holder.getView(R.id.imgPlayer);
        if (photo instanceof ImageView) {
            if (AppUtils.isEmptyString(player.getPhoto())) {
                ((ImageView) photo).setImageResource(R.drawable.ic_placeholder_player);
            } else {
                AppUtils.loadImage(context, player.getPhoto(), (ImageView) photo, true, true, -1, false, null, "m", "user_profile/");
            }
        }
    }

    /** Row layouts differ between the feed's strips: a view the layout lacks is left out. */
    public final void setText(BaseViewHolder holder, int id, CharSequence text) {
        View view = holder.getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
