/*
 * Fills each row of a team list with the team's name and logo. BaseQuickAdapter calls convert once
 * per TeamData item to bind it to the row layout passed to the constructor.
 */
package com.norvirex.norvirex.search;

import android.content.Context;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.TeamData;

import java.util.ArrayList;

public class TeamsAdapter extends BaseQuickAdapter<TeamData, BaseViewHolder> {

    public Context context;

    public TeamsAdapter(Context context, int layoutResId, ArrayList<TeamData> dataList) {
        super(layoutResId, dataList);
        this.context = context;

    }

    @Override
    public void convert(BaseViewHolder helper, TeamData team) {
        helper.setText(R.id.tvTeamName, team.getTeamName());

        final CircleImageView ivTeam = helper.getView(com.norvirex.norvirex.R.id.ivTeam);
        // An empty logo shows a bundled drawable; otherwise the logo is loaded through
        // AppUtils.loadImage with the team_logo/ path prefix.
        if (AppUtils.isEmptyString(team.getLogo())) {
            ivTeam.setImageResource(com.norvirex.norvirex.R.drawable.about);
        } else {
            AppUtils.loadImage(context, team.getLogo(), ivTeam, true, true, -1, false, null, "m", "team_logo/");
        }

    }


}
