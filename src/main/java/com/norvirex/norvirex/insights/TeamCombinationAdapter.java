/*
 * Lists the players of a team combination, giving each row the player's name, a photo and an icon
 * for the player's skill. With no photo URL, the row falls back to a bundled default drawable.
 * Otherwise AppUtils.loadImage fetches the photo with size key "m" under "user_profile/".
 * setSkillIcon picks the icon by mapping the skill text onto the squad drawables.
 */
package com.norvirex.norvirex.insights;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamPlayerCombination;

import java.util.List;

public class TeamCombinationAdapter extends BaseQuickAdapter<TeamPlayerCombination, BaseViewHolder> {
    public List<TeamPlayerCombination> players;

    public TeamCombinationAdapter(Context context, int layoutResId, List<TeamPlayerCombination> players) {
        super(layoutResId, players);
        this.players = players;
        Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_roboto_slab_bold));

    }


    @Override
    public int getItemCount() {
        // The row count comes from the list given to the constructor.
        return players.size();
    }


    @Override
    public void convert(BaseViewHolder helper, TeamPlayerCombination combination) {
        helper.setText(com.norvirex.cau.R.id.tvName, combination.getName());

        // Fetched before the branch because only the loadImage path needs the view itself.
        ImageView ivPlayer = helper.getView(R.id.ivPlayer);

        if (combination.getProfilePhoto() == null) {
            helper.setImageResource(R.id.ivPlayer, R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, combination.getProfilePhoto(), ivPlayer, true, true, -1, false, null, "m", "user_profile/");
        }

        setSkillIcon(helper, combination.getPlayerSkill());
    }

    /**
     * The checks run in a fixed order and the first match wins. "ALL" beats everything. A skill
     * containing both BAT and WK gets the batsman icon, not the keeper one, and WK alone gets the
     * keeper icon. Matching is by case-sensitive substring, and playerSkill must be non-null. With
     * no match, resource 0 clears the icon, so a recycled row does not keep the previous player's
     * icon.
     */
    public final void setSkillIcon(BaseViewHolder helper, String playerSkill) {
        if (playerSkill.contains("ALL")) {
            helper.setImageResource(R.id.ivIcon, R.drawable.ic_squad_allrounder);
        } else if (playerSkill.contains("BAT") && playerSkill.contains("WK")) {
            helper.setImageResource(R.id.ivIcon, R.drawable.ic_squad_batsman);
        } else if (playerSkill.contains("BOWL") && playerSkill.contains("WK")) {
            helper.setImageResource(R.id.ivIcon, R.drawable.ic_squad_bowler);
        } else if (playerSkill.contains("WK")) {
            helper.setImageResource(R.id.ivIcon, R.drawable.ic_squad_wkeeper);
        } else if (playerSkill.contains("BAT")) {
            helper.setImageResource(R.id.ivIcon, R.drawable.ic_squad_batsman);
        } else if (playerSkill.contains("BOWL")) {
            helper.setImageResource(R.id.ivIcon, R.drawable.ic_squad_bowler);
        } else {
            helper.setImageResource(R.id.ivIcon, 0);
        }
    }
}
