/*
 * A dialog that lists a player's teams. newInstance stores the player and the team list in the
 * arguments Bundle, and onCreateView reads them back and hands the teams to a TeamsAdapter. A tap
 * opens that team's profile and dismisses the dialog, while the close button only dismisses it.
 */
package com.norvirex.norvirex.search;

import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TeamData;

import java.util.ArrayList;

/**
 * Dialog listing the teams a player plays for; a tapped team opens its profile.
 */
public class TeamListFragment extends DialogFragment {

    private Player player;
    private ArrayList<TeamData> teams;

    /**
     * Passing the data through arguments rather than fields lets the values survive when the
     * system recreates the fragment.
     */
    public static TeamListFragment newInstance(Player player, ArrayList<TeamData> teams) {
        TeamListFragment fragment = new TeamListFragment();
        Bundle args = new Bundle();
        args.putParcelable("player", player);
        args.putParcelableArrayList("teams", teams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without newInstance's Bundle.
        player = requireArguments().getParcelable("player");
        teams = requireArguments().getParcelableArrayList("teams");
        View view = inflater.inflate(R.layout.fragment_team_list, container, false);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        // A missing player leaves the title blank.
        tvTitle.setText(player != null ? player.getName() : "");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A null team list is shown as an empty list.
        recyclerView.setAdapter(new TeamsAdapter(getActivity(), R.layout.raw_team_search, teams == null ? new ArrayList<>() : teams));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View v, int position) {
                Intent intent = new Intent(requireContext(), TeamDetailProfileActivity.class);
                // position indexes teams, the same list the adapter shows, and that team's id goes
                // out as the "teamId" extra.
                intent.putExtra("teamId", teams.get(position).getTeamId());
                startActivity(intent);
                // The dialog is dismissed after the profile starts, so backing out of the profile
                // returns to the screen beneath rather than to this list.
                dismiss();
            }
        });
        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        return view;
    }
}
