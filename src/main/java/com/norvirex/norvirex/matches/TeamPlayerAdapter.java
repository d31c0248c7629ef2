/*
 * Binds TeamPlayers items into player cards that show the name, photo, verification state, skill
 * labels and icons, and the captain, admin, pro and association badges. Skill labels come from a
 * skills JSON array that the constructor reads from preferences into a static field shared by
 * every instance. In selectionMode each card's colour follows the player's selected flag, which
 * onPlayerClick toggles. Outside selectionMode, onPlayerClick forwards taps to the listener given
 * to setOnPlayerActionListener. convert sets the captain icon before it calls setRoleIcon, which
 * may replace that icon, so the order of these steps matters.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamPlayers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPlayerAdapter extends BaseQuickAdapter<TeamPlayers, BaseViewHolder> {
  /**
   * Starts as the same list passed to the base adapter. Selection state is read from it by layout
   * position, so its order must match the rows.
   */
  public List<TeamPlayers> players;
  public Activity activity;
  public TeamPlayerAdapter.OnPlayerActionListener clickListener;
  public boolean showVerifyButton=false;
  /**
   * Because the field is static, each new adapter reloads it for all instances. If parsing fails,
   * the last successfully loaded array, or the empty default, stays in place.
   */
  public static JSONArray skillsArray = new JSONArray();
  public boolean selectionMode=false;

  public TeamPlayerAdapter(int layoutId, List<TeamPlayers> datalist, Activity activity) {
    super(layoutId, datalist);
    this.players = datalist;
    this.activity = activity;

    try {

      // Any exception while reading or parsing is only logged, and the adapter keeps working with
      // the current skillsArray.
      String json = PreferenceStore.getInstance(activity, PrefKeys.PREF_FILE_NAME).getString("skills");
      skillsArray = new JSONArray(json);
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setOnPlayerActionListener(TeamPlayerAdapter.OnPlayerActionListener listener) {
    this.clickListener = listener;
  }

  @Override
  public void convert(final BaseViewHolder holder, final TeamPlayers player) {
    // An unverified player gets either an underlined, tappable Verify link when showVerifyButton
    // is set, or a red Unverified label otherwise. Verified players get neither.
    if (player.getIsVerified()==0) {
      if (showVerifyButton) {
        com.norvirex.android.view.TextView tvVerifyTextView = holder.getView(R.id.tvVerify);
        tvVerifyTextView.setPaintFlags(tvVerifyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // true ^ flag is the negation of the flag, so the link is shown unless
        // AppUtils.shouldHideVerify() returns true.
        holder.setGone(R.id.tvVerify, true ^AppUtils.shouldHideVerify());
        holder.setGone(R.id.tvUnVerified, false);

        holder.addOnClickListener(R.id.tvVerify);
      }
      else
      {
        holder.setGone(R.id.tvUnVerified, true);
        holder.setGone(R.id.tvVerify, false);
        holder.setTextColor(R.id.tvUnVerified,Color.parseColor("#B22110"));
        holder.setText(R.id.tvUnVerified, activity.getString(R.string.unverified));
        holder.setBackgroundRes(R.id.tvUnVerified, R.color.white);

      }


    } else {
      holder.setGone(R.id.tvVerify, false);
      holder.setGone(R.id.tvUnVerified, false);
    }
    holder.setText(com.norvirex.cau.R.id.tvPlayerName, player.getName());

    // When skills are present, the roll text is the comma-joined labels from getSkillLabels. It
    // can still be empty if no configured key matches.
    if (TextUtils.isEmpty(player.getPlayerSkills())) {
      holder.setGone(R.id.tvplayerRoll, false);
    } else {
      holder.setGone(R.id.tvplayerRoll, true);
      holder.setText(R.id.tvplayerRoll, getSkillLabels(player.getPlayerSkills()));
    }
 // For a captain, the roll text becomes Captain in place of any skill labels and the captain icon
 // is shown. setRoleIcon below can swap that icon for the keeper icon.
 if (player.getIsCaptain()==1)
      {
        holder.setGone(R.id.tvplayerRoll, true);
        holder.setText(R.id.tvplayerRoll,"Captain");
        holder.setGone(R.id.imgCaptain,true);
        holder.setImageResource(R.id.imgCaptain,R.drawable.ic_squad_captain);

      }
      else
      {
        holder.setTextColor(com.norvirex.cau.R.id.tvPlayerName,Color.parseColor("#2A373F"));
        holder.setGone(R.id.imgCaptain,false);

      }

    if (player.getIsAdmin() == 1)
    {
      holder.setGone(R.id.tvAdmin,true);
      holder.setTextColor(R.id.tvAdmin,Color.parseColor("#2ECC71"));
      holder.setText(R.id.tvAdmin, activity.getString(R.string.admin));
      holder.setBackgroundRes(R.id.tvAdmin, R.drawable.round_corner_bg);

    }
    else {
      holder.setGone(R.id.tvAdmin,false);
    }
    ImageView imagView = holder.getView(com.norvirex.cau.R.id.imgPlayer);
    // Only null triggers the default picture; an empty string is passed to the loader.
    if (player.getProfilePhoto() == null) {//set default profile picture
      holder.setImageResource(com.norvirex.cau.R.id.imgPlayer, R.drawable.default_player);
    } else {
      AppUtils.loadImage(mContext, player.getProfilePhoto(), imagView, true, true, -1, false, null,
              "s", "user_profile/");
    }

    holder.addOnClickListener(com.norvirex.cau.R.id.imgPlayer);
    imagView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
          AppUtils.showFullImage(activity, player.getProfilePhoto());
      }
    });
    //set player role
    setRoleIcon(holder, player.getPlayerSkills());
    // Selection state is looked up in players by layout position rather than taken from the bound
    // item, so the two lists must stay aligned.
    if (selectionMode)
    {
      if (players.get(holder.getLayoutPosition()).isSelected()) {

        setSelectedCard(holder.convertView);
      }
      else
      {
        setUnselectedCard(holder.convertView);
      }
    }
    else
    {
      setUnselectedCard(holder.convertView);
    }

    com.norvirex.android.view.TextView tvPlayerName = holder.getView(com.norvirex.cau.R.id.tvPlayerName);
    // A drawable id of 0 clears the end drawable, so a reused row loses the pro badge when its
    // player is not pro.
    int isPlayerPro = 0;
    if (player.getIsPlayerPro()==1)
    {
      isPlayerPro = R.drawable.pro_badge_green;
    }
    tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, isPlayerPro, 0);
    if (!AppUtils.isEmptyString(player.getAssociationTag()))
    {
      holder.setText(com.norvirex.cau.R.id.tvAssociationTag, player.getAssociationTag());
      holder.setGone(com.norvirex.cau.R.id.tvAssociationTag, true);
    }
    else
    {
      holder.setText(com.norvirex.cau.R.id.tvAssociationTag, player.getAssociationTag());
      holder.setGone(com.norvirex.cau.R.id.tvAssociationTag, false);
    }
  }
  public final void setUnselectedCard(View view) {


    CardView cardView = view.findViewById(R.id.card_view);
    cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
    cardView.setCardElevation(4);

  }

  /**
   * Restyles the tapped card directly without rebinding, and flips the player's selected flag so a
   * later convert draws the same colour. Outside selection mode clickListener is called without a
   * null check, so setOnPlayerActionListener must have been called first.
   */
  public void onPlayerClick(View view, TeamPlayers player, int layoutPosition) {
    //in selection mode toggle the player's selection, otherwise notify the listener
    if (selectionMode)
    {
      if (players.get(layoutPosition).isSelected())
      {
        players.get(layoutPosition).setSelected(false);
        setUnselectedCard(view);
      }
      else
      {
        setSelectedCard(view);
        players.get(layoutPosition).setSelected(true);
      }
    }
    else
    {
      clickListener.onPlayerAction(view, layoutPosition, player.getIsVerified() == 1);
    }




  }
  public final void setSelectedCard(View view) {
    CardView cardView = view.findViewById(R.id.card_view);
    cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_text));
    cardView.setCardElevation(10);

  }
  /**
   * The branches test substrings in order and the first match wins. For example, BAT,WK shows the
   * batsman role icon and puts the keeper icon in imgCaptain, while WK alone shows the keeper as
   * the role icon. When no known skill matches, the role icon is hidden and cleared.
   */
  public final void setRoleIcon(BaseViewHolder holder, String skills) {
    if (skills == null) skills = "";
    // "ALL" without "WK" is tested first; all-rounders with "WK" reach the later branch and get
    // the keeper icon.
    if (skills.contains("ALL") && !skills.contains("WK")) {
      holder.setGone(R.id.imgPlayerRoll, true);
      holder.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_allrounder);
    } else if (skills.contains("BAT") && skills.contains("WK")) {
      holder.setGone(R.id.imgPlayerRoll, true);
      holder.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_batsman);
      holder.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
      holder.setGone(R.id.imgCaptain, true);
    } else if (skills.contains("BOWL") && skills.contains("WK")) {
      holder.setGone(R.id.imgPlayerRoll, true);
      holder.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_bowler);
      holder.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
      holder.setGone(R.id.imgCaptain, true);
    } else if (skills.contains("ALL") && skills.contains("WK")) {
      holder.setGone(R.id.imgPlayerRoll, true);
      holder.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_allrounder);
      holder.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
      holder.setGone(R.id.imgCaptain, true);
    } else if (skills.contains("WK")) {
      holder.setGone(R.id.imgPlayerRoll, true);
      holder.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_wkeeper);
    } else if (skills.contains("BAT")) {
      holder.setGone(R.id.imgPlayerRoll, true);
      holder.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_batsman);
    } else if (skills.contains("BOWL")) {
      holder.setGone(R.id.imgPlayerRoll, true);
      holder.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_bowler);
    } else {
      holder.setGone(R.id.imgPlayerRoll, false);
      holder.setImageResource(R.id.imgPlayerRoll, 0);
    }
  }

  /**
   * Collects the value of each skillsArray entry whose key appears as a substring of skills,
   * joined with commas in the array's order, not in the order of the skills string. For example,
   * with entries mapping BAT to Batter and WK to Keeper, skills WK,BAT give Batter,Keeper. An
   * entry that lacks key or value is logged and skipped. An empty array gives an empty string.
   */
  public final String getSkillLabels(String skills) {
    JSONObject jsonObject = null;
    String strRoles = "";

    for (int i = 0; i < skillsArray.length(); i++) {
      try {
        jsonObject = skillsArray.getJSONObject(i);
        //if player's skills contain this skill key
        if (skills.contains(jsonObject.getString("key"))) {
          if (strRoles.equalsIgnoreCase("")) {
            strRoles = jsonObject.getString("value");
          } else {
            strRoles = strRoles + "," + jsonObject.getString("value");
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return strRoles;
  }

  /**
   * Replaces the list read for selection lookups, then rebinds every row.
   */
  public void setPlayers(ArrayList<TeamPlayers> teamPlayers) {
    this.players=teamPlayers;
    notifyDataSetChanged();
  }

  /**
   * isAcceptRequest receives the tapped player's verified flag from onPlayerClick.
   */
  public interface OnPlayerActionListener {
    void onPlayerAction(View view, int position, boolean isAcceptRequest);
  }
}
