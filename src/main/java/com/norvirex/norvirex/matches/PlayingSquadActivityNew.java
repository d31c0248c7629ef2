package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.util.AppUtils;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the playing squad of a team for a new match (job B3/B5): the team ("selected_team_name")
 * comes from the team choice, its players from the local DB; the first player chosen is the
 * captain. The chosen players go back as "playing_squad" with the team as "Selected Team".
 */
public class PlayingSquadActivityNew extends BaseActivity {

    /** Fewer than two players cannot bat: one always stays not out. */
    public static final int MIN_SQUAD = 2;

    public Team team;
    public final List<Player> players = new ArrayList<>();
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

        if (team != null) {
            List<Player> teamPlayers = NorviRex.getInstance().cacheManager.getTeamPlayers(team.getPk_teamID());
            if (teamPlayers != null) {
                players.addAll(teamPlayers);
            }
        }
        List<String> names = new ArrayList<>();
        for (Player player : players) {
            names.add(player.getName());
        }
        lvPlayers = findViewById(R.id.lvPlayers);
        lvPlayers.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvPlayers.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.tvEmpty).setVisibility(players.isEmpty() ? View.VISIBLE : View.GONE);

        Button btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(v -> done());
    }

    public final void done() {
        ArrayList<Player> squad = new ArrayList<>();
        SparseBooleanArray checked = lvPlayers.getCheckedItemPositions();
        for (int i = 0; i < players.size(); i++) {
            if (checked.get(i)) {
                squad.add(players.get(i));
            }
        }
        if (squad.size() < MIN_SQUAD) {
            AppUtils.showToast(this, getString(R.string.playing_squad_min, MIN_SQUAD), 1, false);
            return;
        }
        squad.get(0).setIsCaptain(1);
        Intent result = new Intent();
        result.putExtra("Selected Team", team);
        result.putParcelableArrayListExtra("playing_squad", squad);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
