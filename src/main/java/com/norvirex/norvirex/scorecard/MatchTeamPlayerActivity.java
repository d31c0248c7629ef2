/*
 * This screen shows two tabs, named from the team_A and team_B extras, and loads both squads with
 * a single request. The response turns each team's players into display strings held in squads, at
 * index 0 for team A and index 1 for team B. showTeam copies the selected team's list into shown,
 * which backs the list adapter, so switching tabs only recopies and never sends a new request. On
 * an error or missing data, the message goes into tvEmpty, which is visible whenever the list
 * shown is empty.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;

/**
 * The playing squads of a match, one tab a team ("team_A", "team_B"), opened on tab "position":
 * the players of get-match-playing-squad, the captain and wicket keeper marked.
 */
public class MatchTeamPlayerActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    public int matchId;
    public int position;
    public TabLayout tabLayout;
    public ListView lvPlayers;
    public TextView tvEmpty;
    /**
     * This list is filled with two empty lists in onCreate before any tab can be selected, so
     * showTeam can always index 0 or 1 safely.
     */
    public final List<List<String>> squads = new ArrayList<>();
    /**
     * This is the adapter's backing list, so it is refilled in place and never replaced; a new
     * list would not be seen by the adapter.
     */
    public final List<String> shown = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_team_player);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        tabLayout = findViewById(R.id.tabLayout);
        lvPlayers = findViewById(R.id.lvPlayers);
        tvEmpty = findViewById(R.id.tvEmpty);
        matchId = getIntent().getIntExtra("match_id", 0);
        position = getIntent().getIntExtra("position", 0);
        setTitle(getString(R.string.playing_squad_title));
        tabLayout.addTab(tabLayout.newTab().setText(getIntent().getStringExtra("team_A")));
        tabLayout.addTab(tabLayout.newTab().setText(getIntent().getStringExtra("team_B")));
        // The lists and the adapter must exist before the listener is added and a tab is selected,
        // because selecting the second tab calls showTeam at once.
        squads.add(new ArrayList<>());
        squads.add(new ArrayList<>());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown);
        lvPlayers.setAdapter(adapter);
        tabLayout.addOnTabSelectedListener(this);
        // A position of 1 opens team B, and any other value opens team A. The first tab is already
        // selected when added, so re-selecting it does not call onTabSelected.
        TabLayout.Tab tab = tabLayout.getTabAt(position == 1 ? 1 : 0);
        if (tab != null) {
            tab.select();
        }
        loadSquads();
    }

    private void loadSquads() {
        ApiClient.enqueue("get_match_playing_squad", NorviRex.apiService.getMatchPlayingSquad(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(matchId)), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                // The reply can arrive after the screen has closed, and in that case no view is
                // touched.
                if (isFinishing()) {
                    return;
                }
                JSONObject data = null;
                try {
                    data = response == null ? null : response.getJsonObject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On failure the squads keep what they held, which is empty on the first load, so
                // showTeam leaves tvEmpty visible with the error text.
                if (err != null || data == null) {
                    tvEmpty.setText(err != null ? err.getMessage() : getString(R.string.playing_squad_blank_stat));
                    showTeam(tabLayout.getSelectedTabPosition());
                    return;
                }
                readSquad(data.optJSONObject("team_a"), squads.get(0));
                readSquad(data.optJSONObject("team_b"), squads.get(1));
                showTeam(tabLayout.getSelectedTabPosition());
            }
        });
    }

    private void readSquad(JSONObject team, List<String> into) {
        // The list is cleared before refilling, so a repeated response does not duplicate players.
        into.clear();
        JSONArray players = team == null ? null : team.optJSONArray("players");
        for (int i = 0; players != null && i < players.length(); i++) {
            JSONObject player = players.optJSONObject(i);
            // A player flagged both as captain and as wicket keeper gets both marks, with the
            // captain mark first, for example "Name C WK" if those are the mark strings.
            String name = player.optString("name");
            if (player.optInt("is_captain") == 1) {
                name += " " + getString(R.string.captain_mark);
            }
            if (player.optInt("is_wicket_keeper") == 1) {
                name += " " + getString(R.string.wicket_keeper_mark);
            }
            into.add(name);
        }
    }

    public void showTeam(int tab) {
        shown.clear();
        // getSelectedTabPosition returns -1 when no tab is selected, and that case falls back to
        // team A.
        shown.addAll(squads.get(tab < 0 ? 0 : tab));
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTeam(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
