/*
 * Shows the profile data as rows built at run time. Both data setters and onCreateView call
 * showData, which does nothing until the view exists. Data set before the view is made is shown
 * once onCreateView runs, and data set later redraws the rows. Each call clears and rebuilds every
 * row. When both player and team data are set, only the player's rows are shown.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PlayerData;
import com.norvirex.norvirex.model.TeamData;

import org.json.JSONObject;

/**
 * The profile tab of a player or team profile: the details the profile screen already loaded,
 * one label and value a row. The data may come before or after the view is made.
 */
public class PlayerInfoFragment extends Fragment {

    private PlayerData playerData;
    private TeamData teamData;
    private LinearLayout layInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_info, container, false);
        layInfo = view.findViewById(R.id.layInfo);
        showData();
        return view;
    }

    public void setPlayerData(PlayerData playerData, JSONObject profileJson) {
        this.playerData = playerData;
        showData();
    }

    public void setTeamData(TeamData teamData) {
        this.teamData = teamData;
        showData();
    }

    private void showData() {
        // Before onCreateView the data is only kept in the fields; the rows are built when the
        // view comes.
        if (layInfo == null) {
            return;
        }
        // Clearing first stops a second call from adding every row twice.
        layInfo.removeAllViews();
        if (playerData != null) {
            addRow(R.string.info_name, playerData.getName());
            addRow(R.string.info_city, playerData.getCityName());
            addRow(R.string.info_playing_role, playerData.getPlayingRole());
            addRow(R.string.batting_style, playerData.getBattingHand());
            addRow(R.string.bowling_style, playerData.getBowlingStyle());
            addRow(R.string.info_dob, playerData.getDob());
        } else if (teamData != null) {
            addRow(R.string.info_name, teamData.getTeamName());
            addRow(R.string.info_city, teamData.getCity());
            addRow(R.string.captain, teamData.getPlayerName());
            addRow(R.string.matches, teamData.getMatchPlayed());
            addRow(R.string.info_won, teamData.getMatchWon());
            addRow(R.string.info_lost, teamData.getMatchLost());
        }
    }

    private void addRow(int label, String value) {
        // A value that AppUtils.isEmptyString rejects gets no row at all, rather than a label with
        // nothing after it.
        if (AppUtils.isEmptyString(value)) {
            return;
        }
        TextView row = new TextView(getActivity());
        row.setText(getString(label) + ": " + value);
        layInfo.addView(row);
    }
}
