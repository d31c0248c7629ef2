/*
 * Binds a sectioned list of team players: header rows show the section title, and each player row
 * shows the name, a verification or admin label, the captain mark, skill text, role icons, photo,
 * pro badge and association tag. The constructor loads a skill key/value table from preferences
 * into the static skillsArray, and getSkillValues uses that table to turn a player's skill keys
 * into display text. convert sets each conditional view to both its shown and hidden state, and
 * later blocks override earlier ones, so the order of the blocks decides what a recycled row
 * finally shows.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MemberSection;
import com.norvirex.norvirex.model.TeamPlayers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPlayerSectionAdapter extends BaseSectionQuickAdapter<MemberSection, BaseViewHolder> {
    public Activity activity;
    /**
     * Every instance shares this array, and each constructor call replaces it. If parsing fails it
     * stays as it was, and an empty array makes getSkillValues return an empty string.
     */
    public static JSONArray skillsArray = new JSONArray();

    public TeamPlayerSectionAdapter(Activity activity, int layoutResId, int sectionHeadResId, List<MemberSection> data) {
        super(layoutResId, sectionHeadResId, data);
        this.activity = activity;
        try {

            skillsArray = new JSONArray(PreferenceStore.getInstance(activity, PrefKeys.PREF_NAME).getString("skills"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void convertHead(BaseViewHolder holder, MemberSection item) {
        holder.setText(R.id.txtSponsors, item.header);
    }

    @Override
    public void convert(BaseViewHolder helper, MemberSection item) {

        final TeamPlayers player = item.t;
        // With setGone, true makes a view visible and false sets it to GONE. Unverified players
        // get the label with a fixed text color and a white background, and the admin block
        // further down can replace this label.
        if (player.getIsVerified() == 0) {
            helper.setGone(R.id.tvUnVerified, true);
            helper.setTextColor(R.id.tvUnVerified, Color.parseColor("#B22110"));
            helper.setText(R.id.tvUnVerified, activity.getString(R.string.unverified));
            helper.setBackgroundRes(R.id.tvUnVerified, R.color.white);
            helper.setGone(R.id.tvVerify, false);
        } else {
            helper.setGone(R.id.tvUnVerified, false);
            helper.setGone(R.id.tvVerify, false);
        }

        helper.setText(com.norvirex.cau.R.id.tvPlayerName, player.getName());


        // Rows without skill keys hide the role text. Otherwise the role text shows the mapped
        // values, which the captain block below overwrites with "Captain".
        if (TextUtils.isEmpty(player.getPlayerSkills())) {
            helper.setGone(R.id.tvplayerRoll, false);
        } else {
            helper.setGone(R.id.tvplayerRoll, true);
            helper.setText(R.id.tvplayerRoll, getSkillValues(player.getPlayerSkills()));
        }


        // Captains get a colored name, the text "Captain" and the captain icon. Other players get
        // the default name color and no icon, so a recycled row does not keep a previous captain's
        // styling. setRollIcon runs later and may put the wicket-keeper icon into this same image
        // view.
        if (player.getIsCaptain() == 1) {
            helper.setTextColor(com.norvirex.cau.R.id.tvPlayerName, ContextCompat.getColor(mContext, R.color.green_background_color));
            helper.setGone(R.id.tvplayerRoll, true);
            helper.setText(R.id.tvplayerRoll, "Captain");
            helper.setGone(R.id.imgCaptain, true);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_captain);
        } else {
            helper.setTextColor(com.norvirex.cau.R.id.tvPlayerName, Color.parseColor("#2A373F"));
            helper.setGone(R.id.imgCaptain, false);
        }

        // Admin status wins over verification, so an unverified admin shows the admin label
        // instead of the unverified one. A verified non-admin has the label hidden again, and an
        // unverified non-admin keeps the label set at the top.
        if (player.getIsAdmin() == 1) {
            helper.setGone(R.id.tvUnVerified, true);
            helper.setTextColor(R.id.tvUnVerified, Color.parseColor("#2ECC71"));
            helper.setText(R.id.tvUnVerified, activity.getString(R.string.admin));
            helper.setBackgroundRes(R.id.tvUnVerified, R.drawable.round_corner_bg);
        } else if (player.getIsVerified() != 0) {
            helper.setGone(R.id.tvUnVerified, false);
        }

        final ImageView playerImage = helper.getView(com.norvirex.cau.R.id.imgPlayer);
        // A null photo falls back to the default drawable, and any other value, an empty string
        // included, goes to AppUtils.loadImage.
        if (player.getProfilePhoto() == null)
            helper.setImageResource(com.norvirex.cau.R.id.imgPlayer, R.drawable.default_player);
        else {

            AppUtils.loadImage(mContext, player.getProfilePhoto(), playerImage, true, true, -1, false, null, "s", "user_profile/");

        }

        helper.addOnClickListener(com.norvirex.cau.R.id.imgPlayer);

        playerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showFullImage(activity, player.getProfilePhoto());

            }
        });

        // Null skill keys become an empty string so that the contains checks in setRollIcon can
        // run. The empty case hides the role icon.
        setRollIcon(helper, player.getPlayerSkills() == null ? "" : player.getPlayerSkills());
        TextView tvPlayerName = helper.getView(com.norvirex.cau.R.id.tvPlayerName);
        // The pro badge sits to the right of the name, and passing 0 removes a badge left over
        // from a recycled row.
        tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, player.getIsPlayerPro() == 1?R.drawable.pro_badge_green:0,0);

        if (!AppUtils.isEmptyString(player.getAssociationTag())){
            helper.setText(com.norvirex.cau.R.id.tvAssociationTag, player.getAssociationTag());
            helper.setGone(com.norvirex.cau.R.id.tvAssociationTag, true);
        } else {
            helper.setText(com.norvirex.cau.R.id.tvAssociationTag, player.getAssociationTag());
            helper.setGone(com.norvirex.cau.R.id.tvAssociationTag, false);
        }

    }

    /**
     * Shows the role icons that match the given skill keys.
     */
    public final void setRollIcon(BaseViewHolder helper, String roll) {
        // Branches are tested in order with substring matching, so the first hit decides. For
        // "BAT,WK" the second branch shows the batsman icon and puts the wicket-keeper icon into
        // imgCaptain, replacing a captain icon set by convert. "WK" alone shows the keeper icon in
        // the role slot and leaves imgCaptain untouched. No match hides the role icon and clears
        // its image.
        if (roll.contains("ALL") && !roll.contains("WK")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_allrounder);
        } else if (roll.contains("BAT") && roll.contains("WK")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_batsman);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (roll.contains("BOWL") && roll.contains("WK")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_bowler);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (roll.contains("ALL") && roll.contains("WK")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_allrounder);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (roll.contains("WK")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_wkeeper);
        } else if (roll.contains("BAT")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_batsman);
        } else if (roll.contains("BOWL")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_bowler);
        } else {
            helper.setGone(R.id.imgPlayerRoll, false);
            helper.setImageResource(R.id.imgPlayerRoll, 0);
        }
    }

    /**
     * Returns the comma separated display values of the skill keys found in the given text.
     */
    public final String getSkillValues(String keys) {
        String skillValues = "";

        // Output follows the order of the stored table, not the order of the keys, and each entry
        // is matched by a substring test on the whole text. With entries {BAT: Batsman} and {WK:
        // Keeper} and keys "WK,BAT", the result is "Batsman,Keeper", joined by a comma without a
        // space. An entry lacking a key or value throws JSONException and is skipped.
        for (int i = 0; i < skillsArray.length(); i++) {
            try {
                JSONObject jsonObject = skillsArray.getJSONObject(i);

                if (keys.contains(jsonObject.getString("key"))) {
                    if (skillValues.equalsIgnoreCase("")) {
                        skillValues = jsonObject.getString("value");
                    } else {
                        skillValues = skillValues + "," + jsonObject.getString("value");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return skillValues;

    }
}
