/*
 * Shows one team's players as a three-column grid and lets the user change the match playing squad
 * from it. The host first calls showPlayers, or showPlayerSections for a sectioned list;
 * showPlayers builds a PlayerAdapter and an ItemClickListener that call back into the static
 * helpers here. Adding or removing a squad member goes to the server first, and only on success
 * updates the player object, the grid row and the local database tables. Players picked in
 * AddPlayerActivity come back through onActivityResult, are added to the team on the server, and
 * then go one by one into the squad. Both squad calls share the request tag that onStop cancels.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.db.scoring.MatchPlayingSquadTable;
import app.db.scoring.PlayerTable;
import app.db.scoring.TeamPlayerMappingTable;
import app.logging.core.Logger;
import ui.base.activity.BaseActivity2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPlayerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Replaced by a new adapter on every non-empty showPlayers call. It stays null until then, and
     * appendPlayers and addPlayersToSquad need it set.
     */
    public PlayerAdapter playerAdapter;
    public ArrayList<Player> players;
    /**
     * Cached in onAttach, onActivityCreated and onCreateView so getContext can still return an
     * activity after getActivity has gone null.
     */
    public Activity activity;
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read from the "team_A" argument in onCreateView. showPlayers does not overwrite it, and
     * saveTeamPlayerToDb writes it into the squad table.
     */
    public int teamId;
    public boolean isChangeHero;
    /**
     * Set by showPlayers and used as the match id column in saveTeamPlayerToDb.
     */
    public int squadId;
    public int squadType;
    public Team team;
    public PlayerSectionAdapter sectionAdapter;
    /**
     * Kept so the next showPlayers call can remove it. Without that, taps would be handled by
     * every listener added so far.
     */
    private RecyclerView.OnItemTouchListener playerItemTouchListener;

    /**
     * The static helpers give ItemClickListener and ConfirmDialogListener access to this
     * fragment's adapter, squad calls and team.
     */
    public static PlayerAdapter getPlayerAdapter(TeamPlayerFragment fragment) {
        return fragment.playerAdapter;
    }

    public static void invokeRemovePlayer(TeamPlayerFragment fragment, Player player, int teamId, int squadId, int position) {
        fragment.removePlayerFromSquad(player, teamId, squadId, position);
    }

    public static void invokeAddPlayer(TeamPlayerFragment fragment, Player player, int teamId, int squadId, int position) {
        fragment.addPlayerToSquad(player, teamId, squadId, position);
    }

    public static Team getTeam(TeamPlayerFragment fragment) {
        return fragment.team;
    }

    @Override
    public Activity getContext() {
        if (getActivity() != null) {
            activity = getActivity();
            return activity;
        }
        return activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);

        // Both keys must be present. If either is missing, teamId stays 0 and hero-change mode
        // stays off.
        if (getArguments() != null && getArguments().containsKey("team_A") && getArguments().containsKey("changeHero")) {
            teamId = getArguments().getInt("team_A");
            isChangeHero = getArguments().getBoolean("changeHero");
        }

        // The wrap-content manager is used until showPlayers switches a squad list to a plain
        // StaggeredGridLayoutManager.
        WrapContentStaggeredGridLayoutManager layoutManager = new WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Padding is in raw pixels, top and bottom only.
        recyclerView.setPadding(0, 16, 0, 16);
        activity = (Activity) getActivity();

        progressBar.setVisibility(View.GONE);
        players = new ArrayList<>();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    public void showPlayers(ArrayList<Player> playersA, int type, int teamId, boolean isFromSquad, final int squadId, final Team team) {

        // An empty list leaves the previous adapter, data and listener in place and only shows the
        // empty view.
        if (playersA.size() > 0) {
            this.squadType = type;
            players.clear();
            this.team = team;
            this.squadId = squadId;
            players.addAll(playersA);
            playerAdapter = new PlayerAdapter(com.norvirex.norvirex.R.layout.raw_team_player_grid_activity, players, getContext(), squadType);
            playerAdapter.showEdit = false;
            playerAdapter.showDelete = false;
            playerAdapter.isPlayerCard = false;
            // Heroes are drawn only when not choosing one, so the selection view from selectHero
            // is not overlaid.
            playerAdapter.drawHero = !isChangeHero;
            playerAdapter.isFromSquad = isFromSquad;

            if (isFromSquad) {
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
            }
            recyclerView.setAdapter(playerAdapter);

            // The listener from an earlier non-empty call is removed before the new one is added.
            if (playerItemTouchListener != null) {
                recyclerView.removeOnItemTouchListener(playerItemTouchListener);
            }
            // The listener receives this call's teamId argument, not the field.
            playerItemTouchListener = new ItemClickListener(this,isFromSquad,team,teamId,squadId);
            recyclerView.addOnItemTouchListener(playerItemTouchListener);

        } else {
            showEmptyState(true, getString(com.norvirex.norvirex.R.string.msg_no_player));
        }
    }

    public void showPlayerSections(ArrayList<PlayerSection> playersA) {

        if (playersA.size() > 0) {
            // Only the first non-empty call creates the adapter and its click listener. Later
            // calls swap the data in place, so the listener is never added twice.
            if (sectionAdapter == null) {
                sectionAdapter = new PlayerSectionAdapter(com.norvirex.norvirex.R.layout.raw_team_player_grid_activity, com.norvirex.norvirex.R.layout.raw_sponsor_pro_header, playersA, getActivity());
                sectionAdapter.showEdit = false;
                sectionAdapter.drawHero = false;
                sectionAdapter.isPlayerCard = true;
                sectionAdapter.itemClickEnable = true;
                sectionAdapter.showHeader = true;
                recyclerView.setAdapter(sectionAdapter);

                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (adapter != null && adapter.getData().size() > 0) {
                            // Header rows are skipped, and only player rows open a profile.
                            if (!((ArrayList<PlayerSection>) adapter.getData()).get(position).isHeader) {
                                AppUtils.openPlayerProfile((BaseActivity2) getActivity(), ((ArrayList<PlayerSection>) adapter.getData()).get(position).t.getPkPlayerId(), null, null);
                            }
                        }
                    }
                });
            } else {
                sectionAdapter.getData().clear();
                sectionAdapter.setNewData(playersA);
            }
        } else {
            showEmptyState(true, getString(com.norvirex.norvirex.R.string.msg_no_player));
        }
    }

    /**
     * Assumes showPlayers has already built playerAdapter; it is not checked for null here.
     */
    public void appendPlayers(ArrayList<Player> playersA) {
        playerAdapter.addData(playersA);
        playerAdapter.notifyDataSetChanged();
    }

    public void refreshPlayers() {
        if (playerAdapter != null)
            playerAdapter.refresh();
    }

    /**
     * The progress bar stays visible until the server replies. The local row and adapter change
     * only after a reply with no error.
     */
    public final void removePlayerFromSquad(final Player player, int teamId, int squadId, final int position) {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.enqueue("get_team_player", NorviRex.apiService.removePlayerFromPlayingSquad(AppUtils.getApiHeader(getContext()), NorviRex.getInstance().getAccessToken2(), squadId, teamId, player.getPkPlayerId()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse object) {
                progressBar.setVisibility(View.GONE);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    DialogUtils.showError(TeamPlayerFragment.this.getActivity(), errorResponse.getMessage());
                } else {
                    Logger.log("team player " + object);
                    NorviRex.getInstance();
                    // Deletes this player's row for the squad and team from the local squad data,
                    // matching the server removal.
                    NorviRex.database.deletePlayerActiveWicketkeeperFromSquadDb(squadId, teamId, player.getPkPlayerId());
                    player.setIsInSquad(0);
                    // Refreshes the row in place. The player object is shared with the adapter
                    // list, so the cleared squad flag shows at once.
                    playerAdapter.notifyItemChanged(position);
                    try {
                        JSONObject json = object.getJsonObject();
                        // The success text is the "message" field of the reply body. A body that
                        // fails to parse is logged, with no success dialog shown.
                        DialogUtils.showSuccess(TeamPlayerFragment.this.getActivity(), "", json.optString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void addPlayerToSquad(final Player player, int teamId, int squadId, final int position) {
        progressBar.setVisibility(View.VISIBLE);
        // The substitute flag is sent as 1 or 0. addPlayersToSquad clears it first, so picks from
        // the add-player screen always send 0.
        ApiClient.enqueue("get_team_player", NorviRex.apiService.addPlayerToPlayingSquad(AppUtils.getApiHeader(getContext()), NorviRex.getInstance().getAccessToken2(), squadId, teamId, player.getPkPlayerId(), player.isSubstitute() ? 1 : 0), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse object) {
                // A reply after the fragment is detached is dropped, and the progress bar is left
                // as it was.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    DialogUtils.showError(TeamPlayerFragment.this.getActivity(), errorResponse.getMessage());
                } else {
                    Logger.log("team player " + object);
                    try {
                        player.setIsInSquad(1);
                        if (player.isSubstitute()) {
                            player.setSubstitute(false);
                        }

                        int isCurrentUser = 0;
                        // The mapping row is marked as the current user when the signed-in user's
                        // id equals the player id, for example user 42 adding player 42 gives 1.
                        if (NorviRex.getInstance().getCurrentUser().getUserId() == player.getPkPlayerId()) {
                            isCurrentUser = 1;
                        }
                        ContentValues[] contentValue = new ContentValues[1];
                        ContentValues[] contentPlayerValue = new ContentValues[1];
                        final TeamPlayerMapping teamPlayerMapping = new TeamPlayerMapping(getTeam(TeamPlayerFragment.this).getPk_teamID(), player.getPkPlayerId(), isCurrentUser, player.getPlayerSkill());
                        contentValue[0] = teamPlayerMapping.getContentValue();
                        contentPlayerValue[0] = player.getContentValue();

                        saveTeamPlayerToDb(player);
                        // A real row position refreshes that row. Position 0 or below, including
                        // the -1 that addPlayersToSquad passes, appends the player to the grid
                        // instead.
                        if (position > 0) {
                            playerAdapter.notifyItemChanged(position);
                        } else {
                            playerAdapter.addData(player);
                            playerAdapter.notifyDataSetChanged();
                        }
                        NorviRex.getInstance();
                        // The player and its team mapping are written after the squad row, each
                        // through a one-element ContentValues array.
                        NorviRex.database.insertAll(PlayerTable.TABLE_NAME, contentPlayerValue);
                        NorviRex.getInstance();
                        NorviRex.database.insertAll(TeamPlayerMappingTable.TABLE_NAME, contentValue);
                        object.getJsonObject();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Every added player is stored as a plain squad member: not captain, not keeper, not
     * substitute, no bye runs. The ids come from the fields, not from addPlayerToSquad's
     * arguments.
     */
    public final void saveTeamPlayerToDb(Player player) {
        ContentValues values = new ContentValues();
        values.put(MatchPlayingSquadTable.FK_MATCH_ID, squadId);
        values.put(MatchPlayingSquadTable.FK_TEAM_ID, teamId);
        values.put(MatchPlayingSquadTable.FK_PLAYER_ID, player.getPkPlayerId());
        values.put(MatchPlayingSquadTable.PLAYER_NAME, player.getName());
        values.put(MatchPlayingSquadTable.IS_CAPTAIN, 0);
        values.put(MatchPlayingSquadTable.IS_WICKET_KEEPER, 0);
        values.put(MatchPlayingSquadTable.IS_SUBSTITUTE, 0);
        values.put(MatchPlayingSquadTable.IS_ACTIVE_WICKET_KEEPER, 0);
        values.put(MatchPlayingSquadTable.TOTAL_BYE_RUN, 0);

        NorviRex.getInstance();
        NorviRex.database.insertRow(MatchPlayingSquadTable.TABLE_NAME, values);
    }

    public final void showEmptyState(boolean show, String msg) {
        // Hiding only hides the container; the image and text keep their last values.
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.GONE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.team_member_card_empty);
            tvTitle.setText(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        // Only request code 2 from ItemClickListener's add-player card is handled, and only with
        // RESULT_OK; a cancelled pick changes nothing.
        if (requestCode == 2) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // One pick comes back as "Selected Player" and is wrapped in a list; otherwise
                    // a "player_list" of picks is expected.
                    if (data.hasExtra("Selected Player")) {
                        bundle = data.getExtras();
                        Player selectedPlayer = bundle.getParcelable("Selected Player");

                        ArrayList<Player> selectedPlayerList = new ArrayList<>();
                        selectedPlayerList.add(selectedPlayer);

                        addPlayersToTeam(selectedPlayerList);
                        return;
                    }

                    addPlayersToTeam(data.getParcelableArrayListExtra("player_list"));
                    break;
            }
        }
    }

    public final void addPlayersToTeam(final ArrayList<Player> selectedPlayers) {

        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < selectedPlayers.size(); i++) {
            jsonArray.add(selectedPlayers.get(i).getPkPlayerId());
        }
        Logger.log("PLAYER IDS " + jsonArray);

        // With no team set by showPlayers, the ids are logged and nothing is sent, so no progress
        // dialog is shown.
        if (team == null) {
            return;
        }

        AddPlayerToTeamRequest playerDetailRequest = new AddPlayerToTeamRequest(jsonArray, String.valueOf(team.getPk_teamID()));
        final Dialog dialog = AppUtils.showProgressDialog(this.getActivity(), true);
        ApiClient.enqueue("add_player_team", NorviRex.apiService.addPlayersToTeam(AppUtils.getApiHeader(this.getActivity()), NorviRex.getInstance().getAccessToken2(), playerDetailRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse object) {
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // reply arrives after the fragment has detached.
                AppUtils.dismissProgressDialog(dialog);
                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    DialogUtils.showError(TeamPlayerFragment.this.getActivity(), errorResponse.getMessage());
                } else {
                    JsonObject data = (JsonObject) object.getData();
                    Logger.log("addPlayersToTeam JSON " + data);
                    try {
                        JSONObject json = new JSONObject(data.toString());
                        JSONArray notAddedPlayerIds = json.optJSONArray("not_added_players");
                        JSONArray alreadyAddedPlayerIds = json.optJSONArray("already_added_players");

                        ArrayList<Player> finalPlayerList = new ArrayList<>();

                        // keep the selected players the server did not reject
                        if (notAddedPlayerIds.length() > 0 || alreadyAddedPlayerIds.length() > 0) {
                            for (int i = 0; i < selectedPlayers.size(); i++) {
                                boolean isExist = false;
                                for (int j = 0; j < notAddedPlayerIds.length(); j++) {
                                    int id = notAddedPlayerIds.optInt(j);
                                    if (id == selectedPlayers.get(i).getPkPlayerId()) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    finalPlayerList.add(selectedPlayers.get(i));
                                }
                            }
                        }

                        // players already in the team can still go to the squad
                        if (alreadyAddedPlayerIds.length() > 0) {
                            for (int i = 0; i < selectedPlayers.size(); i++) {
                                boolean isExist = false;
                                for (int j = 0; j < alreadyAddedPlayerIds.length(); j++) {
                                    int id = alreadyAddedPlayerIds.optInt(j);
                                    if (id == selectedPlayers.get(i).getPkPlayerId()) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (isExist && !finalPlayerList.contains(selectedPlayers.get(i))) {
                                    finalPlayerList.add(selectedPlayers.get(i));
                                }
                            }
                        }

                        // When the server reports nothing in either list, every pick goes on to
                        // the squad.
                        if (alreadyAddedPlayerIds.length() == 0 && notAddedPlayerIds.length() == 0) {
                            finalPlayerList.addAll(selectedPlayers);
                        }
                        addPlayersToSquad(finalPlayerList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Every player already shown in the adapter triggers an alert. Each list entry not already in
     * the squad is sent to the server.
     */
    public final void addPlayersToSquad(ArrayList<Player> finalPlayerList) {
        // Substitute is cleared before the duplicate check, so even skipped players end up marked
        // as non-substitutes.
        for (int i = 0; i < finalPlayerList.size(); i++) {
            Player player = finalPlayerList.get(i);
            player.setSubstitute(false);

            boolean isExist = false;
            // The check compares against every row in the adapter by player id, so one alert is
            // shown per duplicate pick.
            for (int j = 0; j < playerAdapter.getData().size(); j++) {
                Player currentPlayer = playerAdapter.getData().get(j);
                if (currentPlayer.getPkPlayerId() == player.getPkPlayerId()) {
                    DialogUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.alert_msg_player_already_in_squade, player.getName()));
                    isExist = true;
                    break;
                }
            }
            // each player of the list is sent, unless it is already in the squad
            if (!isExist) {
                // -1 makes each successful reply append the player to the grid. The calls run
                // independently, so replies can arrive in any order.
                addPlayerToSquad(player, teamId, squadId, -1);
            }
        }
    }

    @Override
    public void onRefresh() {

        // Only stops the spinner; no data is reloaded.
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onStop() {
        // Cancels both squad add and squad remove calls, which share this tag. The
        // "add_player_team" call is not cancelled by this.
        ApiClient.cancel("get_team_player");
        super.onStop();
    }
}
