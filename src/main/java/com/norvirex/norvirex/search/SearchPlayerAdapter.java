/*
 * Binds each Player to a row with name, city and photo. It registers the Teams link for child
 * clicks, so the host's child-click listener receives taps on it. getSelectedPlayer reads the
 * selected flag that the Player items carry; nothing in this adapter sets that flag.
 */
package com.norvirex.norvirex.search;

import android.content.Context;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/**
 * Rows of players found by a search: photo, name and city, and a Teams link (child click) to the player's teams.
 */
public class SearchPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    private final Context context;
    private final boolean showCity;

    public SearchPlayerAdapter(int layoutResId, List<Player> data, Context context, boolean showCity) {
        super(layoutResId, data);
        this.context = context;
        this.showCity = showCity;
    }

    /** The first player marked selected in the list, or null. */
    public Player getSelectedPlayer() {
        // Scans in list order and returns the first flagged player, so any later flagged players
        // are ignored; it returns null for an empty list or when no player is flagged.
        for (Player player : getData()) {
            if (player.isSelected()) return player;
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player player) {
        helper.setText(R.id.tvPlayerName, player.getName());
        helper.setText(R.id.tvLocation, player.getCityName());
        // The city shows only when showCity is set and the player has a city.
        helper.setGone(R.id.tvLocation, showCity && !AppUtils.isEmptyString(player.getCityName()));
        helper.addOnClickListener(R.id.tvTeams);
        ImageView ivPlayer = helper.getView(R.id.ivPlayer);
        // Falls back to the about drawable when there is no photo path.
        if (AppUtils.isEmptyString(player.getPhoto())) {
            ivPlayer.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImage(context, player.getPhoto(), ivPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
    }
}
