/*
 * Lists the two squads of a match in a three-column grid, with one tab per team. onCreate works
 * out the team ids and names from the intent, filling gaps from the cached match. The tabs drive
 * showSquad, which reads the local DB until loadSquads has stored backend squads, and from those
 * afterwards. In hero mode a tap records selectedHero, the highlight is restored on every tab
 * switch, and Done returns the chosen player. Back returns RESULT_OK without data when
 * isSquadChanged is set.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.scorecard.ScorePlayerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The two squads of a match ("matchId"), one tab each, read from the local DB (from the backend
 * when the phone has none and a new player of the match is picked). Opened to look at
 * or change the playing squads while scoring ("change_playing_squad", with the team names "team1"
 * and "team2" and ids "team_A" and "team_B"), from a match link, or to pick a new player of the
 * match ("changeHero"): then the chosen player goes back as "Selected Player".
 */
public class MatchTeamActivity extends BaseActivity {

    public boolean isSquadChanged = false;
    /**
     * Index of the tab shown, 0 or 1. loadSquads uses it to redraw whichever tab is open when the
     * answer arrives.
     */
    public int squadType = 0;
    /**
     * Kept across tab switches. showSquad finds it again in the shown list with indexOf.
     */
    public Player selectedHero;

    public int matchId;
    public int teamAId;
    public int teamBId;
    public boolean isChangeHero;
    public final List<Player> shownPlayers = new ArrayList<>();
    /**
     * Empty until loadSquads answers. After that, index 0 holds team_a and index 1 holds team_b,
     * matching the tab order, and showSquad stops reading the local DB.
     */
    public final List<List<Player>> loadedSquads = new ArrayList<>();
    public ScorePlayerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_team);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        // Each missing extra gives 0, or false for changeHero.
        matchId = intent.getIntExtra("matchId", 0);
        isChangeHero = intent.getBooleanExtra("changeHero", false);
        teamAId = intent.getIntExtra("team_A", 0);
        teamBId = intent.getIntExtra("team_B", 0);
        String teamAName = intent.getStringExtra("team1");
        String teamBName = intent.getStringExtra("team2");
        Match match = NorviRex.getInstance().cacheManager.getMatch(matchId);
        if (match != null) {
            // Ids from the intent take priority. Only when team_A is missing are both ids taken
            // from the cached match.
            if (teamAId == 0) {
                teamAId = match.getFkATeamID();
                teamBId = match.getFkBTeamID();
            }
            // The names follow teamAId. If teamAId is the match's B team, the first tab gets the B
            // team's name and the second tab gets the A team's name.
            if (teamAName == null) {
                teamAName = teamAId == match.getFkATeamID() ? match.getTeamAName() : match.getTeamBName();
                teamBName = teamAId == match.getFkATeamID() ? match.getTeamBName() : match.getTeamAName();
            }
        }

        RecyclerView rvPlayers = findViewById(R.id.rvPlayers);
        // Each card is one third of the screen width, matching the three grid columns.
        adapter = new ScorePlayerAdapter(this, R.layout.raw_score_player, shownPlayers,
                getResources().getDisplayMetrics().widthPixels / 3);
        rvPlayers.setLayoutManager(new GridLayoutManager(this, 3));
        rvPlayers.setAdapter(adapter);
        rvPlayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Outside hero mode the grid ignores taps.
                if (isChangeHero) {
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();
                    setSelectedHero(shownPlayers.get(position));
                }
            }
        });

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // A missing name becomes an empty title. loadSquads later replaces only empty titles with
        // the backend team names.
        tabLayout.addTab(tabLayout.newTab().setText(teamAName == null ? "" : teamAName));
        tabLayout.addTab(tabLayout.newTab().setText(teamBName == null ? "" : teamBName));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the open tab does not redraw it.
                showSquad(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        Button btnDone = findViewById(R.id.btnDone);
        // Done exists only in hero mode.
        btnDone.setVisibility(isChangeHero ? View.VISIBLE : View.GONE);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done refuses to finish until a player is tapped.
                if (selectedHero == null) {
                    AppUtils.showToast(MatchTeamActivity.this, getString(R.string.team_player_select_one), AppUtils.TOAST_ERROR, false);
                    return;
                }
                Intent result = new Intent();
                result.putExtra("Selected Player", selectedHero);
                setResult(RESULT_OK, result);
                finish();
            }
        });

        // The first tab added is selected by TabLayout before the listener is attached, so that
        // tab's squad has to be shown explicitly here.
        showSquad(0);
        // A player who did not score the match has no squad on the phone: it comes from the backend.
        if (isChangeHero && shownPlayers.isEmpty()) {
            // Only the first tab is checked. If it is empty, the squads of both teams are fetched
            // and then used for both tabs.
            loadSquads();
        }
    }

    /** The squads of get-match-playing-squad (as MatchTeamPlayerActivity reads them), shown instead of the phone's. */
    public final void loadSquads() {
        ApiClient.enqueue("get_match_playing_squad", NorviRex.apiService.getMatchPlayingSquad(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(matchId)), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                // With no response, or if getJsonObject throws, data stays null and the screen
                // keeps what it shows.
                JSONObject data = null;
                try {
                    data = response == null ? null : response.getJsonObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The answer is dropped if the screen is closing.
                if (isFinishing() || err != null || data == null) {
                    return;
                }
                TabLayout tabLayout = findViewById(R.id.tabLayout);
                // The keys are read in this order so that each squad's index in loadedSquads
                // matches its tab.
                String[] teams = {"team_a", "team_b"};
                for (int t = 0; t < teams.length; t++) {
                    JSONObject team = data.optJSONObject(teams[t]);
                    JSONArray players = team == null ? null : team.optJSONArray("players");
                    List<Player> squad = new ArrayList<>();
                    // A missing team or players array still adds an empty squad, which keeps the
                    // indices lined up with the tabs.
                    for (int i = 0; players != null && i < players.length(); i++) {
                        squad.add(new Player(players.optJSONObject(i), false));
                    }
                    loadedSquads.add(squad);
                    // Titles taken from the intent or the cached match are kept; only blank tabs
                    // take the backend name.
                    if (team != null && tabLayout.getTabAt(t).getText().length() == 0) {
                        tabLayout.getTabAt(t).setText(team.optString("name"));
                    }
                }
                // Redraws the tab that is open now, which may be the second one if the user
                // switched tabs while waiting.
                showSquad(squadType);
            }
        });
    }

    /** The squad of the first (0) or second (1) team of the match. */
    public final void showSquad(int position) {
        squadType = position;
        int teamId = position == 0 ? teamAId : teamBId;
        shownPlayers.clear();
        // Reads the local DB for the tab's team id until backend squads exist; after that it takes
        // loadedSquads at the tab index.
        List<Player> players = loadedSquads.isEmpty() ? NorviRex.getInstance().cacheManager.getSquadPlayers(teamId, matchId, "", false)
                : loadedSquads.get(position);
        if (players != null) {
            shownPlayers.addAll(players);
        }
        // Restores the highlight when the hero belongs to this tab. It is -1 when no hero is
        // chosen or the hero is in the other squad, so switching tabs and back shows the mark
        // again.
        adapter.selectedPosition = selectedHero == null ? -1 : shownPlayers.indexOf(selectedHero);
        adapter.notifyDataSetChanged();
        findViewById(R.id.tvEmpty).setVisibility(shownPlayers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setSquadType(int squadType) {
        this.squadType = squadType;
    }

    public void setSelectedHero(Player player) {
        this.selectedHero = player;
    }

    @Override
    public void onBackPressed() {
        // The result is set before the activity finishes so that the caller receives it.
        if (isSquadChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed so it returns the same result as the back
            // key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
