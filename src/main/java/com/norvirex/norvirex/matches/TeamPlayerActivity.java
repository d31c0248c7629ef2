/*
 * Shows a team's eligible players in a three-column grid, filters them by name as the user types
 * and returns one of them. onCreate reads the mode and ids from the intent, sets the header and
 * the All-out button, then calls loadPlayers, which fills allPlayers from the local DB according
 * to the mode. filter copies the matching players into shownPlayers, the list the adapter draws,
 * and restores the highlight for selectedPlayer. Done returns the selection, except that in the
 * bowler modes a player without a bowling style goes through BowlingStyleFragment first and comes
 * back by refreshPlayer.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.util.AppUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.scorecard.BowlingStyleFragment;
import com.norvirex.norvirex.scorecard.ScorePlayerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one player of a team for the scoring screens. The "select_bowler" extra says what for:
 * the bowler of the next over or a replacement bowler (not the one who bowled the last over), the
 * next or a replacement batsman (only players who have not batted in this innings), a new
 * wicket-keeper, or a fielder. The chosen player goes back as the "Selected Player" extra; "All
 * out" (next-batsman choice only) goes back as "extra_is_all_out". The views are bound by
 * TeamPlayerActivity_ViewBinding.
 */
public class TeamPlayerActivity extends BaseActivity {

    /**
     * Values of the select_bowler extra. They are compared ignoring case, and any other value
     * means a fielder.
     */
    public static final String MODE_BOWLER_OVER = "BowlerSelectionOverComplete";
    public static final String MODE_REPLACE_BOWLER = "ReplaceBowler";
    public static final String MODE_NEXT_BATSMAN = "PlayerSelectionOut";
    public static final String MODE_REPLACE_BATSMAN = "ReplaceBatsman";
    public static final String MODE_CHANGE_KEEPER = "Change Keeper";

    public RecyclerView mRecyclerView;
    public TextView tvSelectBowlerForOver;
    public Button btnDone;
    public Button btnAllOut;
    public CardView viewSearch;
    public EditText edSearch;
    public ImageView ivCross;
    public Button btnAddPlayer;

    /**
     * A missing extra becomes an empty string, which falls through to the fielder case.
     */
    public String mode = "";
    public int teamId;
    public int matchId;
    public int inning;
    public MatchScore battingMatchScore;
    /**
     * allPlayers holds everything loaded. shownPlayers is the filtered list the adapter was built
     * with, so it is cleared and refilled but never replaced.
     */
    public final List<Player> allPlayers = new ArrayList<>();
    public final List<Player> shownPlayers = new ArrayList<>();
    public ScorePlayerAdapter adapter;
    /**
     * Kept by object across filtering, so a chosen player stays chosen even while the search hides
     * them.
     */
    public Player selectedPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_player);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        mode = intent.getStringExtra("select_bowler") == null ? "" : intent.getStringExtra("select_bowler");
        teamId = intent.getIntExtra("teamId", 0);
        matchId = intent.getIntExtra("match_id", 0);
        // current_inning is 1 when the caller does not pass it.
        inning = intent.getIntExtra("current_inning", 1);
        battingMatchScore = intent.getParcelableExtra("bat_match_detail");
        if (intent.getStringExtra("team_name") != null) {
            setTitle(intent.getStringExtra("team_name"));
        }

        tvSelectBowlerForOver.setText(getHeaderText(intent));
        btnAllOut.setVisibility(MODE_NEXT_BATSMAN.equalsIgnoreCase(mode) ? View.VISIBLE : View.GONE);
        // Players are added to a squad from the team screens, not from this picker.
        btnAddPlayer.setVisibility(View.GONE);

        // Each cell gets a third of the screen width, matching the three-column grid.
        adapter = new ScorePlayerAdapter(this, R.layout.raw_score_player, shownPlayers,
                getResources().getDisplayMetrics().widthPixels / 3);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes shownPlayers, not allPlayers, because the adapter draws the
                // filtered list.
                selectedPlayer = shownPlayers.get(position);
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
            }
        });

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit filters again from allPlayers, so clearing the box brings back the
                // whole list.
                filter(s.toString());
            }
        });
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edSearch.setText("");
            }
        });

        loadPlayers(intent);
    }

    public final String getHeaderText(Intent intent) {
        if (MODE_BOWLER_OVER.equalsIgnoreCase(mode) || MODE_REPLACE_BOWLER.equalsIgnoreCase(mode)) {
            String nextOver = intent.getStringExtra("next_over");
            // The whole part of next_over plus one is shown; for example, "4.3" gives 5, and a
            // blank value gives 1.
            return getString(R.string.team_player_bowler_for_over, String.valueOf(AppUtils.isEmptyString(nextOver) ? 1 : (int) Float.parseFloat(nextOver) + 1));
        } else if (MODE_NEXT_BATSMAN.equalsIgnoreCase(mode) || MODE_REPLACE_BATSMAN.equalsIgnoreCase(mode)) {
            return getString(R.string.team_player_next_batsman);
        } else if (MODE_CHANGE_KEEPER.equalsIgnoreCase(mode)) {
            return getString(R.string.team_player_select_keeper);
        }
        return getString(R.string.team_player_select_fielder);
    }

    /**
     * Reads the squad of the team from the local DB. Ids are joined for SQL NOT IN lists, so an
     * empty list is written "0", which no player has.
     */
    public final void loadPlayers(Intent intent) {
        List<Player> players;
        if (MODE_BOWLER_OVER.equalsIgnoreCase(mode) || MODE_REPLACE_BOWLER.equalsIgnoreCase(mode)) {
            // The bowler of the last over may not bowl this one; a replacement is also someone
            // other than the bowler being replaced.
            String exclude = "" + intent.getIntExtra("bowler_id_previous", 0);
            if (MODE_REPLACE_BOWLER.equalsIgnoreCase(mode)) {
                exclude = exclude + "," + intent.getIntExtra("bowler_id", 0);
            }
            players = NorviRex.getInstance().cacheManager.getTeamSquadExcludingIds(teamId, matchId, exclude);
        } else if (MODE_NEXT_BATSMAN.equalsIgnoreCase(mode) || MODE_REPLACE_BATSMAN.equalsIgnoreCase(mode)) {
            // Players with a batting row in this inning are left out; if nobody has batted yet,
            // "0" is used.
            String batted = NorviRex.getInstance().cacheManager.getBattedPlayerIds(teamId, matchId, inning);
            players = NorviRex.getInstance().cacheManager.getTeamSquadExcludingIds(teamId, matchId, AppUtils.isEmptyString(batted) ? "0" : batted);
        } else if (MODE_CHANGE_KEEPER.equalsIgnoreCase(mode)) {
            players = NorviRex.getInstance().cacheManager.getNonWicketKeeperPlayers(teamId, matchId, "0");
        } else {
            players = NorviRex.getInstance().cacheManager.getMatchPlayers(teamId, matchId, "0", true);
        }
        allPlayers.clear();
        if (players != null) {
            allPlayers.addAll(players);
        }
        // An empty list only shows a warning; the screen stays open, and All out still works where
        // it is shown.
        if (allPlayers.isEmpty()) {
            AppUtils.showToast(this, getString(R.string.team_player_no_players), AppUtils.TOAST_ERROR, false);
        }
        filter(edSearch.getText().toString());
    }

    public final void filter(String text) {
        shownPlayers.clear();
        for (Player player : allPlayers) {
            // A player matches when the search text appears anywhere in the name, ignoring case; a
            // player with no name appears only when the search is blank.
            if (AppUtils.isEmptyString(text) || (player.getName() != null && player.getName().toLowerCase().contains(text.toLowerCase()))) {
                shownPlayers.add(player);
            }
        }
        // The highlight follows the selected player to its new index, or is -1 while the search
        // hides it.
        adapter.selectedPosition = selectedPlayer == null ? -1 : shownPlayers.indexOf(selectedPlayer);
        adapter.notifyDataSetChanged();
    }

    /**
     * A bowler without a bowling style is asked for one first (BowlingStyleFragment), which comes
     * back through refreshPlayer.
     */
    public void btnDone(View view) {
        // A selection is required, and a selected player hidden by the search still counts.
        if (selectedPlayer == null) {
            AppUtils.showToast(this, getString(R.string.team_player_select_one), AppUtils.TOAST_ERROR, false);
            return;
        }
        // Only the bowler modes check the bowling type, and a type id of 0 opens the style dialog
        // instead of returning.
        if ((MODE_BOWLER_OVER.equalsIgnoreCase(mode) || MODE_REPLACE_BOWLER.equalsIgnoreCase(mode))
                && selectedPlayer.getFkBowlingTypeId() == 0) {
            // The index passed is the player's place in shownPlayers, which refreshPlayer uses to
            // swap in the updated player; it is -1 if the search hides them.
            BowlingStyleFragment fragment = BowlingStyleFragment.newInstance(selectedPlayer, shownPlayers.indexOf(selectedPlayer));
            fragment.show(getSupportFragmentManager(), "fragment_bowling_style");
            return;
        }
        finishWithPlayer(selectedPlayer);
    }

    public void btnAllOut(View view) {
        // All out returns no player, only the flag.
        Intent result = new Intent();
        result.putExtra("extra_is_all_out", true);
        setResult(RESULT_OK, result);
        finish();
    }

    public void btnAddPlayer(View view) {
    }

    /** The player whose bowling style was just saved is the one chosen. */
    public void refreshPlayer(Player player, int position) {
        // The position is range-checked because it may be -1. allPlayers is searched for the old
        // object before selectedPlayer is replaced.
        if (position >= 0 && position < shownPlayers.size()) {
            shownPlayers.set(position, player);
        }
        int index = allPlayers.indexOf(selectedPlayer);
        if (index >= 0) {
            allPlayers.set(index, player);
        }
        selectedPlayer = player;
        adapter.notifyDataSetChanged();
        finishWithPlayer(player);
    }

    public final void finishWithPlayer(Player player) {
        Intent result = new Intent();
        // Callers look the player up under this exact key.
        result.putExtra("Selected Player", player);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the picker without a result, which callers treat as a cancel.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
