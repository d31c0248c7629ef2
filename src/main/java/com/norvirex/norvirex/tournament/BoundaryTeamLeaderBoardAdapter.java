/*
 * Fills each row of a team leaderboard with the team's name, its totals of fours and sixes as
 * text, and its logo, or a placeholder when the logo address is empty. The logo is registered for
 * child clicks, and view ids come from both com.norvirex.cau.R and the app's own R.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

public class BoundaryTeamLeaderBoardAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {

  public List<Team> teams;
  public Context context;

  public BoundaryTeamLeaderBoardAdapter(Context context, int layoutResId, List<Team> data) {
    super(layoutResId, data);
    this.teams = data;
    this.context = context;
  }


  @Override
  public void convert(BaseViewHolder helper, Team item) {

    helper.setText(R.id.tvTeamName, item.getName());
    helper.setText(com.norvirex.norvirex.R.id.tv4s, String.valueOf(item.getFours()));
    helper.setText(com.norvirex.norvirex.R.id.tv6s, String.valueOf(item.getSixs()));

    CircleImageView ivPlayer = helper.getView(com.norvirex.norvirex.R.id.ivPlayer);

    if (AppUtils.isEmptyString(item.getTeamLogoUrl())) {
      ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
    } else {
      AppUtils.loadImage(context, item.getTeamLogoUrl(), ivPlayer, true, true, -1, false, null, "s", "team_logo/");
    }
    helper.addOnClickListener(com.norvirex.norvirex.R.id.ivPlayer);
  }

  @Override
  public int getItemCount() {
    // Size comes from the list passed in, which is also the base adapter's data.
    return teams.size();
  }
}
