/*
 * Binds each Team into a raw_team_around row, showing its name and either a logo loaded from its
 * URL through AppUtils or a fixed drawable when the team has no logo URL.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Team;

public class TeamAroundAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {

    /**
     * Passed to AppUtils.loadImage as its first argument; nothing in this class assigns it, so
     * whoever creates the adapter sets it.
     */
    public Activity activity;

    protected TeamAroundAdapter() {
        super(R.layout.raw_team_around);
    }

    @Override
    public void convert(final BaseViewHolder helper, final Team item) {
        helper.setText(R.id.tvTeamName, item.getName());

        if (item.getTeamLogoUrl() != null) {
            AppUtils.loadImage(activity, item.getTeamLogoUrl(), helper.getView(com.norvirex.norvirex.R.id.imgTeamLogo), false, false, -1, false, null, "m", "team_logo/");
        } else {
            // Setting the fallback image here means a recycled row never keeps the logo of the
            // team it showed before.
            helper.setImageResource(com.norvirex.norvirex.R.id.imgTeamLogo, com.norvirex.norvirex.R.drawable.about);
        }
    }
}
