/*
 * Fills one leaderboard row for each Player: the player's badge total, name, a pro tag whose
 * visibility comes from getIsPlayerPro(), and the profile photo, or a default picture when the
 * photo path is empty.
 */
package com.norvirex.norvirex.badges;

import android.content.Context;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

public class PlayerBadgesLeaderboardAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public PlayerBadgesLeaderboardAdapter(Context context, List<Player> item) {
        super(R.layout.raw_player_leaderboard, item);
    }

    @Override
    public void convert(BaseViewHolder helper, Player item) {
        // The badge total is converted to a string, so the numeric value goes to setText as text,
        // not as a resource id.
        helper.setText(R.id.tvCount, String.valueOf(item.getTotalBadgeValues()));
        helper.setText(com.norvirex.cau.R.id.tvName, item.getName());
        // The pro tag's visibility is set through the helper's setGone, based on whether
        // getIsPlayerPro() equals 1.
        helper.setGone(com.norvirex.cau.R.id.ivProTag, item.getIsPlayerPro() == 1);

        SquaredImageView imgProfile = helper.getView(R.id.ivPlayer);
        // An empty photo path loads an empty URL with the default_player drawable passed in, so
        // the default picture shows.
        if (AppUtils.isEmptyString(item.getPhoto())) {
            AppUtils.loadImage(mContext, "", imgProfile, true, true, R.drawable.default_player, false, null, "", "");
        } else {
            AppUtils.loadImage(mContext, item.getPhoto(), imgProfile, true, true, -1, false, null, "m", "user_profile/");
        }
    }
}
