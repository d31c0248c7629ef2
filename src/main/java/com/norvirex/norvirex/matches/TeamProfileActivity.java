package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;

import butterknife.ButterKnife;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.EditTeamProfileActivity;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A team's players (the team is the "team_name" extra), read from the server and refreshed by a
 * swipe; the user may leave the team. A player's skills changed in PlayerSkillFragment and a
 * player verified in VerificationDialogFragment come back here. Closing the screen hands the team
 * back as "Selected Team"; its menu edits the team (EditTeamProfileActivity). The views are bound by TeamProfileActivity_ViewBinding.
 */
public class TeamProfileActivity extends BaseActivity {

    public LinearLayout layoutNoInternet;
    public SwipeRefreshLayout swipeLayout;
    public Button btnAddPlayer;
    public Button btnLeaveTeam;
    public Toolbar toolbar;
    public View viewEmpty;
    public TextView tvTitle;
    public TextView tvDetail;
    public ImageView ivImage;
    public Button btnAction;

    public Team team;
    public final List<TeamPlayers> players = new ArrayList<>();
    public TeamPlayerAdapter adapter;
    private static final int EDIT_TEAM = 23;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_profile);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        team = getIntent().getParcelableExtra("team_name");
        setTitle(team == null ? "" : team.getName());

        RecyclerView rvPlayers = findViewById(R.id.rvPlayers);
        rvPlayers.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeamPlayerAdapter(R.layout.raw_team_player, players, this);
        rvPlayers.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(this::loadPlayers);
        btnAction.setOnClickListener(v -> loadPlayers());
        // Players join a team from the team screens' add-player flow, not from here.
        btnAddPlayer.setVisibility(View.GONE);
        btnLeaveTeam.setOnClickListener(v -> leaveTeam());
        loadPlayers();
    }

    public final void loadPlayers() {
        if (!AppUtils.isNetworkAvailable(this)) {
            swipeLayout.setRefreshing(false);
            layoutNoInternet.setVisibility(View.VISIBLE);
            return;
        }
        layoutNoInternet.setVisibility(View.GONE);
        ApiClient.enqueue("get_team_players", NorviRex.apiService.getTeamPlayers(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                swipeLayout.setRefreshing(false);
                if (err != null) {
                    AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), 1, false);
                    return;
                }
                players.clear();
                try {
                    JSONArray array = new JSONArray(((JsonArray) response.getData()).toString());
                    for (int i = 0; i < array.length(); i++) {
                        players.add(new TeamPlayers(array.optJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                viewEmpty.setVisibility(players.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    public final void leaveTeam() {
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("leave_team", NorviRex.apiService.leaveTeam(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), team.getPk_teamID()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissProgressDialog(dialog);
                if (err != null) {
                    AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), 1, false);
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** The skills chosen for a player in PlayerSkillFragment replace the ones shown. */
    public void updatePlayerSkills(String playerSkill, int playerId, TeamPlayers player) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getPlayerId() == playerId) {
                player.setPlayerSkills(playerSkill);
                players.set(i, player);
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /** A player of the team confirmed their membership: the list is read again. */
    public void onPlayerVerified(Team verifiedTeam) {
        loadPlayers();
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putExtra("Selected Team", team);
        setResult(RESULT_OK, result);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_team_players, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_edit_team) {
            startActivityForResult(new Intent(this, EditTeamProfileActivity.class).putExtra("team_name", team), EDIT_TEAM);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The team edited in EditTeamProfileActivity comes back under "team_name". */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_TEAM && resultCode == RESULT_OK && data != null && data.hasExtra("team_name")) {
            team = data.getParcelableExtra("team_name");
            setTitle(team.getName());
        }
    }
}
