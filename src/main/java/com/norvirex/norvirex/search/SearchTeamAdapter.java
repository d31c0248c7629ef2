package com.norvirex.norvirex.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of teams found by a search or followed by the user: logo, name and city. A team tapped in
 * selection mode is marked, and only one team is marked at a time.
 */
public class SearchTeamAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {

    private final Context context;
    private final boolean showCity;
    private Team selectedTeam;

    public SearchTeamAdapter(int layoutResId, List<Team> data, Context context, boolean showCity) {
        super(layoutResId, data);
        this.context = context;
        this.showCity = showCity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Team team) {
        helper.setText(R.id.tvTeamName, team.getName());
        helper.setText(R.id.tvLocation, team.getCityName());
        helper.setGone(R.id.tvLocation, showCity && !AppUtils.isEmptyString(team.getCityName()));
        helper.setGone(R.id.ivSelected, team.isSelected());
        ImageView ivTeam = helper.getView(R.id.ivTeam);
        if (AppUtils.isEmptyString(team.getTeamLogoUrl())) {
            ivTeam.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImage(context, team.getTeamLogoUrl(), ivTeam, true, true, -1, false, null, "m", "team_logo/");
        }
    }

    /** Marks the team at this position as the one selected, unmarking the one before. */
    public void selectTeam(int position, Team team) {
        if (selectedTeam != null) {
            selectedTeam.setSelected(false);
        }
        team.setSelected(true);
        selectedTeam = team;
        notifyDataSetChanged();
    }

    public Team getSelectedTeam() {
        return selectedTeam;
    }

    /** When set, a tap adds or removes the team in selectedTeams instead of moving the one mark. */
    public boolean multiSelect;
    public ArrayList<Team> selectedTeams = new ArrayList<>();

    /** Toggles the team at this position in selectedTeams (multiSelect), else marks it alone. */
    public void setSelectedTeams(int position, Team team) {
        if (!multiSelect) {
            selectTeam(position, team);
            selectedTeams.clear();
            selectedTeams.add(team);
            return;
        }
        team.setSelected(!team.isSelected());
        if (team.isSelected()) {
            selectedTeams.add(team);
        } else {
            selectedTeams.remove(team);
        }
        notifyItemChanged(position + getHeaderLayoutCount());
    }
}
