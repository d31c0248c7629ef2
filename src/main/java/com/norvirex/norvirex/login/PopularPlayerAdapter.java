/*
 * Fills each row of a player list from a Player model using BaseQuickAdapter's view-holder helper.
 * convert sets the name and city, plus an HTML stats line built by getStatsText. It also shows a
 * role label with an icon chosen from the skill text, toggles a pro badge, styles the follow
 * button by follow state, and loads the photo or a placeholder. Taps on the follow button and the
 * photo are registered as child clicks for the adapter's child-click callback.
 */
package com.norvirex.norvirex.login;

import android.app.Activity;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;
import java.util.List;

public class PopularPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    /**
     * Supplies the string and color resources used by convert.
     */
    public Activity activity;

    public PopularPlayerAdapter(int layoutResId, List<Player> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
        new ArrayList<>();
    }

    @Override
    public void convert(BaseViewHolder helper, Player item) {
        helper.setText(R.id.tvPlayerName, item.getName());
        helper.setText(R.id.tvCity, item.getCityName());
        helper.setText(R.id.tvStats, Html.fromHtml(getStatsText(item)));

        helper.addOnClickListener(R.id.btnFollow);
        helper.addOnClickListener(com.norvirex.norvirex.R.id.imgPlayerLogo);

        // setGone with false hides the role label when the skill text is empty.
        if (AppUtils.isEmptyString(item.getPlayerSkill())) {
            helper.setGone(R.id.tvPlayingRole, false);
        } else {
            helper.setGone(R.id.tvPlayingRole, true);
            helper.setText(R.id.tvPlayingRole, item.getPlayerSkill());
            TextView textView = helper.getView(R.id.tvPlayingRole);
            // Matching is by substring and in this order. For example, a skill text containing
            // both All Rounder and Bowler gets the all-rounder icon.
            if (item.getPlayerSkill().contains("All Rounder")) {
                textView.setCompoundDrawablesWithIntrinsicBounds(com.norvirex.norvirex.R.drawable.ic_allrounder, 0, 0, 0);
            } else if (item.getPlayerSkill().contains("Wicket keeper")) {
                textView.setCompoundDrawablesWithIntrinsicBounds(com.norvirex.norvirex.R.drawable.ic_wicket_keeper, 0, 0, 0);
            } else if (item.getPlayerSkill().contains("Bowler")) {
                textView.setCompoundDrawablesWithIntrinsicBounds(com.norvirex.norvirex.R.drawable.ic_bowler, 0, 0, 0);
            } else if (item.getPlayerSkill().contains("Batsman")) {
                textView.setCompoundDrawablesWithIntrinsicBounds(com.norvirex.norvirex.R.drawable.ic_batsman, 0, 0, 0);
            } else {
                // A skill text with none of the four words shows the label without any icon, which
                // clears any icon left by a recycled row.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        // The badge shows only when the pro flag equals 1; any other value hides it.
        helper.setGone(R.id.ivProTag, item.getIsPlayerPro() == 1 );

        // Only a value of 1 counts as followed; 0 or any other value gets the follow style.
        if (item.getIsFollow() == 1) {
            helper.setBackgroundRes(R.id.btnFollow, com.norvirex.norvirex.R.drawable.ripple_btn_from_gallary_corner);
            helper.setText(R.id.btnFollow, activity.getString(com.norvirex.norvirex.R.string.following));
            helper.setTextColor(R.id.btnFollow, activity.getResources().getColor(com.norvirex.norvirex.R.color.gray_text));
        } else {
            helper.setBackgroundRes(R.id.btnFollow, com.norvirex.norvirex.R.drawable.ripple_btn_save_corner);
            helper.setTextColor(R.id.btnFollow, activity.getResources().getColor(com.norvirex.norvirex.R.color.white));
            helper.setText(R.id.btnFollow, activity.getString(com.norvirex.norvirex.R.string.follow));
        }

        // A null photo uses the bundled placeholder. Any non-null value, even an empty one, is
        // handed to the loader.
        if (item.getPhoto() != null) {
            AppUtils.loadImage(mContext, item.getPhoto(), helper.getView(com.norvirex.norvirex.R.id.imgPlayerLogo), false, false, -1, false, null, "m", "user_profile/");
        } else {
            helper.setImageResource(com.norvirex.norvirex.R.id.imgPlayerLogo, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        }

    }

    // Builds the matches / runs / wickets line as HTML
    public final String getStatsText(Player item) {
        // For 12 matches, 340 runs and 5 wickets, the result renders as M: 12 | R: 340 | W: 5.
        // Labels, values and separator bars each have their own font color, and each bar is padded
        // with non-breaking spaces on both sides.
        String matches = "<font color='#72797F'> M: </font>" + "<font color='#2A373F'>" + item.getMatches() + "</font>" + "<font color='#cfcfcf'>&#160&#160 | &#160&#160</font>";
        matches = matches + "<font color='#72797F'> R: </font>" + "<font color='#2A373F'>" + item.getRuns() + "</font>" + "<font color='#cfcfcf'>&#160&#160 | &#160&#160</font>";
        return matches + "<font color='#72797F'> W: </font>" + "<font color='#2A373F'>" + item.getWickets() + "</font>";
    }
}
