/*
 * Renders each TeamData as a row with the team name, either the city or a "Since" date, match
 * counts and a round logo. The row layout passed to the constructor must hold every id used in
 * convert.
 */
package com.norvirex.norvirex.login;

import android.content.Context;
import android.text.TextUtils;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.TeamData;

import java.util.ArrayList;

public class TeamRecycleAdapter extends BaseQuickAdapter<TeamData, BaseViewHolder> {
  /**
   * Used only to load logos in convert.
   */
  public Context context;

  public TeamRecycleAdapter(Context context, int layoutResourceId, ArrayList<TeamData> data) {
    super(layoutResourceId, data);
    this.context = context;
  }

  @Override
  public void convert(final BaseViewHolder holder, final TeamData team) {
    holder.setText(R.id.tvTeamName, team.getTeamName());
    // The city and "since" date share this branch, so each side clears the other field
    // and a recycled row does not keep older text.
    if (!TextUtils.isEmpty(team.getCity())) {
      holder.setText(com.norvirex.norvirex.R.id.tvTeamCityName, team.getCity());
      holder.setText(R.id.tvSinceDate, "");
    } else {
      holder.setText(com.norvirex.norvirex.R.id.tvTeamCityName, "");
      // The stored date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown in the form dd
      // MMM, yyyy after the word "Since".
      holder.setText(R.id.tvSinceDate,
          "Since " + AppUtils.formatDate(team.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
    }

    holder.setText(com.norvirex.norvirex.R.id.txt_played, team.getMatchPlayed());
    holder.setText(com.norvirex.norvirex.R.id.txt_player_won, team.getMatchWon());
    holder.setText(com.norvirex.norvirex.R.id.txt_player_lost, team.getMatchLost());

    CircleImageView ivPlayer = holder.getView(com.norvirex.norvirex.R.id.ivTeam);

    // With no logo, the about drawable is set explicitly, which also replaces any image a recycled
    // row was still showing.
    if (AppUtils.isEmptyString(team.getLogo())) {
      ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.about);
    } else {
      AppUtils.loadImage(context, team.getLogo(), ivPlayer, true, true, -1, false, null, "m",
          "team_logo/");
    }
  }
}
