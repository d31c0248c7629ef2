/*
 * Builds the playing squad of one team for a new match. showPlayers lists the team's stored
 * players as ticked rows, and loadPlayers first replaces the stored players with the backend list
 * when the team came from search. done splits the rows into ticked squad players and unticked
 * substitutes and opens the captain screen. onActivityResult marks the roles that screen returns
 * on those same lists and hands the squad back to the caller.
 */
package com.norvirex.norvirex.matches;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.db.scoring.PlayerTable;
import app.db.scoring.TeamPlayerMappingTable;
import app.util.AppUtils;

import com.google.gson.JsonArray;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the playing squad of a team for a new match: the team ("selected_team_name")
 * comes from the team choice, its players from the local DB (from the backend for a team picked by
 * search or scan, "from_search"). Done opens CaptainSelectionActivity with the ticked players
 * ("player_list") and the others as possible substitutes ("player_list_substitute"); the captain,
 * keeper and substitute it returns are marked, and the squad (with the substitute) goes back as
 * "playing_squad" with the team as "Selected Team".
 */
public class PlayingSquadActivityNew extends BaseActivity {

    /** Fewer than two players cannot bat: one always stays not out. */
    public static final int MIN_SQUAD = 2;
    /**
     * Request code that onActivityResult checks for the captain screen's answer.
     */
    public static final int REQUEST_CAPTAIN = 1;

    /**
     * Null when the extra is missing; the list is then empty and the title falls back to the
     * generic string.
     */
    public Team team;
    /**
     * Index i here is row i of the ListView; done relies on this to map checked positions to
     * players.
     */
    public final List<Player> players = new ArrayList<>();
    public final ArrayList<Player> squad = new ArrayList<>();
    /**
     * Both lists are filled by done and read again by onActivityResult, which depends on the
     * values from the last done call.
     */
    public final ArrayList<Player> substitutes = new ArrayList<>();
    public ListView lvPlayers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_squad_new);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        team = getIntent().getParcelableExtra("selected_team_name");
        setTitle(team == null ? getString(R.string.start_match_squad) : team.getName());

        lvPlayers = findViewById(R.id.lvPlayers);
        // Multiple choice mode is what makes getCheckedItemPositions record the ticks that done
        // reads.
        lvPlayers.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The stored players are shown at once; the backend refresh below redraws the list when it
        // answers.
        showPlayers();
        // A team picked by search or scan is not on the phone: its players come from the backend.
        if (team != null && getIntent().getBooleanExtra("from_search", false)) {
            // Redraws the list after the fetch, and the new adapter clears any ticks made so far.
            loadPlayers();
        }

        Button btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(v -> done());
    }

    public final void showPlayers() {
        players.clear();
        if (team != null) {
            // A null result from the cache counts as no players.
            List<Player> teamPlayers = NorviRex.getInstance().cacheManager.getTeamPlayers(team.getPk_teamID());
            if (teamPlayers != null) {
                players.addAll(teamPlayers);
            }
        }
        List<String> names = new ArrayList<>();
        for (Player player : players) {
            names.add(player.getName());
        }
        // Rows show names only, in the order of players.
        lvPlayers.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.tvEmpty).setVisibility(players.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The team's players, stored as the team sync stores them (TeamsDataIntentService.fetchTeamPlayers), then listed. */
    public final void loadPlayers() {
        ApiClient.enqueue("get_team_players", NorviRex.apiService.getTeamPlayers(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    AppUtils.showToast(PlayingSquadActivityNew.this, err.getMessage(), AppUtils.TOAST_ERROR, false);
                    return;
                }
                try {
                    JSONArray array = new JSONArray(((JsonArray) response.getData()).toString());
                    // Each array has one entry per backend player, at the same index.
                    ContentValues[] playersCV = new ContentValues[array.length()];
                    ContentValues[] mappingCV = new ContentValues[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        Player player = new Player(array.getJSONObject(i), false);
                        playersCV[i] = player.getContentValue();
                        // is_admin is read from the raw JSON and is 0 when absent.
                        mappingCV[i] = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(),
                                array.getJSONObject(i).optInt("is_admin"), player.getPlayerSkill()).getContentValue();
                    }
                    // The delete runs only after the whole array has parsed. A JSONException
                    // inside the loop therefore leaves the stored players untouched.
                    NorviRex.getInstance().cacheManager.deleteTeamPlayers(team.getPk_teamID());
                    NorviRex.getInstance().cacheManager.insertAll(PlayerTable.TABLE_NAME, playersCV);
                    NorviRex.getInstance().cacheManager.insertAll(TeamPlayerMappingTable.TABLE_NAME, mappingCV);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on parse failure too, redrawing from whatever the DB holds.
                showPlayers();
            }
        });
    }

    public final void done() {
        squad.clear();
        substitutes.clear();
        SparseBooleanArray checked = lvPlayers.getCheckedItemPositions();
        // Every player lands in exactly one list. For example, 11 players with 8 ticked give 8 in
        // squad and 3 in substitutes.
        for (int i = 0; i < players.size(); i++) {
            if (checked.get(i)) {
                squad.add(players.get(i));
            } else {
                substitutes.add(players.get(i));
            }
        }
        // With 0 or 1 ticked the toast shows and the screen stays open.
        if (squad.size() < MIN_SQUAD) {
            AppUtils.showToast(this, getString(R.string.playing_squad_min, MIN_SQUAD), AppUtils.TOAST_ERROR, false);
            return;
        }
        Intent intent = new Intent(this, CaptainSelectionActivity.class);
        intent.putExtra("selected_team_name", team);
        intent.putParcelableArrayListExtra("player_list", squad);
        intent.putParcelableArrayListExtra("player_list_substitute", substitutes);
        startActivityForResult(intent, REQUEST_CAPTAIN);
    }

    /** The roles chosen in CaptainSelectionActivity are marked on the squad, which goes back. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTAIN || resultCode != RESULT_OK || data == null) {
            return;
        }
        int captainId = data.getIntExtra("captain_id", 0);
        int keeperId = data.getIntExtra("extra_keeper_id", 0);
        int substituteId = data.getIntExtra("extra_substitute_id", 0);
        // The captain and keeper flags of every squad player are overwritten, so only the players
        // whose ids match the returned ids end up marked.
        for (Player player : squad) {
            player.setIsCaptain(player.getPkPlayerId() == captainId ? 1 : 0);
            player.setIsWicketKeeper(player.getPkPlayerId() == keeperId ? 1 : 0);
        }
        // Only an unticked player can become the substitute; it is flagged and appended to squad.
        // If no id matches, the squad is returned without one.
        for (Player player : substitutes) {
            if (player.getPkPlayerId() == substituteId) {
                player.setSubstitute(true);
                squad.add(player);
            }
        }
        Intent result = new Intent();
        result.putExtra("Selected Team", team);
        result.putParcelableArrayListExtra("playing_squad", squad);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closing with the up arrow sets no result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
