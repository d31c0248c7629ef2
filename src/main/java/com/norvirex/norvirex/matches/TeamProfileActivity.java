package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.content.ContentValues;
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
import app.boost.listener.VerificationDialogFragment;
import app.boost.listener.VerificationDialogType;
import app.db.scoring.PlayerTable;
import app.db.scoring.TeamPlayerMappingTable;
import app.util.AppUtils;
import app.widgets.TeamPlayerCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.RemovePlayerFromTeamRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.EditTeamProfileActivity;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.model.TeamPlayers;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A team's players (the team is the "team_name" extra), read from the server and refreshed by a
 * swipe; the user may leave the team or add players (AddPlayerActivity: each one is added to the
 * team on the server and kept in the local DB for the squad screens). Tapping a player opens
 * PlayerSkillFragment (through TeamPlayerCallback: verify, remove, refresh); the skills changed there
 * and a player verified in VerificationDialogFragment come back here. Closing the screen hands the team back as "team_name", the key the team pickers
 * read. Its menu edits the team (EditTeamProfileActivity). The views are bound by TeamProfileActivity_ViewBinding.
 */
public class TeamProfileActivity extends BaseActivity implements TeamPlayerCallback {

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

    public static final int REQUEST_ADD_PLAYER = 2;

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
        rvPlayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                adapter.onPlayerClick(view, players.get(position), position);
            }
        });
        adapter.setOnPlayerActionListener((view, position, isVerified) ->
                PlayerSkillFragment.newInstance(players.get(position), isVerified, isTeamAdmin(), team, position)
                        .show(getSupportFragmentManager(), "player_skill"));

        swipeLayout.setOnRefreshListener(this::loadPlayers);
        btnAction.setOnClickListener(v -> loadPlayers());
        btnAddPlayer.setOnClickListener(v -> {
            Intent addPlayerIntent = new Intent(this, AddPlayerActivity.class);
            addPlayerIntent.putExtra("team_name", team);
            addPlayerIntent.putExtra("captain_id", 0);
            addPlayerIntent.putExtra("player_ids", "");
            startActivityForResult(addPlayerIntent, REQUEST_ADD_PLAYER);
        });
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
                    AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), AppUtils.TOAST_ERROR, false);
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
                    AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), AppUtils.TOAST_ERROR, false);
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

    /** The signed-in user created the team or is one of its admins. */
    public final boolean isTeamAdmin() {
        if (NorviRex.getInstance().isUserMissing()) {
            return false;
        }
        int userId = NorviRex.getInstance().getCurrentUser().getUserId();
        for (TeamPlayers player : players) {
            if (player.getPlayerId() == userId && player.getIsAdmin() == 1) {
                return true;
            }
        }
        return team.getFk_createdBy() == userId;
    }

    /**
     * The players picked or created in AddPlayerActivity (one as "Selected Player", several as
     * "player_list") join the team on the server; those not yet in the team locally are added to
     * the local DB. The team edited in EditTeamProfileActivity comes back under "team_name".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_TEAM && resultCode == RESULT_OK && data != null && data.hasExtra("team_name")) {
            team = data.getParcelableExtra("team_name");
            setTitle(team.getName());
            return;
        }
        if (requestCode != REQUEST_ADD_PLAYER || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Player> added = new ArrayList<>();
        if (data.hasExtra("Selected Player")) {
            added.add(data.getParcelableExtra("Selected Player"));
        } else if (data.hasExtra("player_list")) {
            added.addAll(data.getParcelableArrayListExtra("player_list"));
        }
        if (!added.isEmpty()) {
            addPlayersToTeam(added);
        }
    }

    public final void addPlayersToTeam(final ArrayList<Player> added) {
        JsonArray ids = new JsonArray();
        for (Player player : added) {
            ids.add(player.getPkPlayerId());
        }
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("add_player_team", NorviRex.apiService.addPlayersToTeam(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), new AddPlayerToTeamRequest(ids, String.valueOf(team.getPk_teamID()))), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissProgressDialog(dialog);
                if (err != null) {
                    AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), AppUtils.TOAST_ERROR, false);
                    return;
                }
                List<Player> inTeam = NorviRex.getInstance().cacheManager.getTeamPlayers(team.getPk_teamID());
                int userId = NorviRex.getInstance().isUserMissing() ? 0 : NorviRex.getInstance().getCurrentUser().getUserId();
                for (Player player : added) {
                    boolean known = false;
                    for (Player other : inTeam) {
                        known = known || other.getPkPlayerId() == player.getPkPlayerId();
                    }
                    if (!known) {
                        NorviRex.getInstance().cacheManager.insertAll(PlayerTable.TABLE_NAME, new ContentValues[]{player.getContentValue()});
                        NorviRex.getInstance().cacheManager.insertAll(TeamPlayerMappingTable.TABLE_NAME, new ContentValues[]{
                                new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(), userId == player.getPkPlayerId() ? 1 : 0, player.getPlayerSkill()).getContentValue()});
                    }
                }
                loadPlayers();
            }
        });
    }

    /** "Verify" in PlayerSkillFragment: the player confirms their number by OTP (VerificationDialogFragment). */
    @Override
    public void onPlayerSelected(TeamPlayers player) {
        VerificationDialogFragment dialog = VerificationDialogFragment.newInstance(VerificationDialogType.SENDVERIFICATIONCODE);
        // A team player carries no country code: the signed-in user's is taken.
        dialog.getArguments().putString("countryCode", NorviRex.getInstance().getCurrentUser().getCountryCode());
        dialog.getArguments().putString("number", player.getMobile());
        dialog.getArguments().putParcelable("Selected Player", player);
        dialog.getArguments().putParcelable("team_name", team);
        dialog.show(getSupportFragmentManager(), "verify_player");
    }

    /** "Remove" in PlayerSkillFragment (its callback passes the player id and the row). */
    @Override
    public void onOverChanged(int playerId, int position) {
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("remove_player_from_team", NorviRex.apiService.removePlayerFromTeam(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), new RemovePlayerFromTeamRequest(String.valueOf(team.getPk_teamID()), String.valueOf(playerId))), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissProgressDialog(dialog);
                if (err != null) {
                    AppUtils.showToast(TeamProfileActivity.this, err.getMessage(), AppUtils.TOAST_ERROR, false);
                    return;
                }
                loadPlayers();
            }
        });
    }

    /** PlayerSkillFragment closed: the cards show what changed there. */
    @Override
    public void onRefresh() {
        adapter.notifyDataSetChanged();
    }

    /** A player of the team confirmed their membership: the list is read again. */
    public void onPlayerVerified(Team verifiedTeam) {
        loadPlayers();
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putExtra("team_name", team);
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
}
