/*
 * Lets the user pick a leaderboard entry as tournament hero, best batsman or best bowler, chosen
 * by the "position" intent extra (0, 1 or 2). onCreate sets the title and places a
 * LeaderBoardListFragment for the matching StatCategory in layContainer. After 500 ms it empties
 * that fragment's filter lists and hides its two spinners. selectModel stores the pick and reveals
 * btnDone. Done returns the pick with RESULT_OK under an extra key that matches position. The
 * launching intent must carry extras, because getExtras() is read without a null check.
 */
package com.norvirex.norvirex.tournament;

import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.standings.nrr.StatCategory;

import com.norvirex.android.view.Button;
import com.norvirex.cau.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.model.LeaderBoardModel;

import java.util.ArrayList;

public class TournamentHeroesSelectionActivity extends BaseActivity {

    @BindView(R.id.btnDone)
    public Button btnDone;

    /**
     * Null until selectModel is called.
     */
    public LeaderBoardModel selectedModel;

    /**
     * The default 1 is always overwritten in onCreate. Bundle.getInt returns 0 when the key is
     * absent, so a missing "position" picks the hero mode.
     */
    public int position = 1;

    /** The leaderboard the system restored into layContainer, else a new one for the category, added there. */
    private LeaderBoardListFragment leaderBoardFor(StatCategory category) {
        // After recreation the FragmentManager has already restored the old fragment here. Reusing
        // it avoids stacking a second copy, and the restored fragment keeps its own category
        // whatever is passed in.
        final LeaderBoardListFragment restored = (LeaderBoardListFragment) getSupportFragmentManager().findFragmentById(com.norvirex.norvirex.R.id.layContainer);
        if (restored != null)
            return restored;
        final LeaderBoardListFragment leaderBoardListFragment = LeaderBoardListFragment.newInstance(category);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(com.norvirex.norvirex.R.id.layContainer, leaderBoardListFragment);
        ft.commit();
        return leaderBoardListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_moments_of_match);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        position = getIntent().getExtras().getInt("position");

        if (position == 0) {
            this.setTitle(getString(com.norvirex.norvirex.R.string.tournament_hero_selection_title));
            final LeaderBoardListFragment leaderBoardListFragment = leaderBoardFor(StatCategory.MVP);
            // commit() runs later, so the fragment is not attached right after leaderBoardFor
            // returns. The delayed task waits 500 ms, and the isAdded check skips the changes if
            // it is still not attached or has been removed.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (leaderBoardListFragment.isAdded()) {
                        leaderBoardListFragment.setFilterLists(new ArrayList<>(),new ArrayList<>());
                        leaderBoardListFragment.spinnerFilterTeam.setVisibility(View.GONE);
                        leaderBoardListFragment.spinnerFilter.setVisibility(View.GONE);
                    }
                }
            }, 500);
        } else if (position == 1) {
            this.setTitle(getString(com.norvirex.norvirex.R.string.tournament_batsman_selection_title));
            final LeaderBoardListFragment leaderBoardListFragment = leaderBoardFor(StatCategory.BATTING);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (leaderBoardListFragment.isAdded()) {
                        leaderBoardListFragment.setFilterLists(new ArrayList<>(),new ArrayList<>());
                        leaderBoardListFragment.spinnerFilterTeam.setVisibility(View.GONE);
                        leaderBoardListFragment.spinnerFilter.setVisibility(View.GONE);
                    }
                }
            }, 500);
        } else if (position == 2) {
            this.setTitle(getString(com.norvirex.norvirex.R.string.tournament_bowler_selection_title));
            final LeaderBoardListFragment leaderBoardListFragment = leaderBoardFor(StatCategory.BOWLING);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (leaderBoardListFragment.isAdded()) {
                        leaderBoardListFragment.setFilterLists(new ArrayList<>(),new ArrayList<>());
                        leaderBoardListFragment.spinnerFilterTeam.setVisibility(View.GONE);
                        leaderBoardListFragment.spinnerFilter.setVisibility(View.GONE);
                    }
                }
            }, 500);
        }

        // For a position outside 0 to 2, the result still comes back RESULT_OK but carries no
        // extra.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                if (position == 0)
                    intent.putExtra("extra_tournament_hero", selectedModel);
                else if (position == 1)
                    intent.putExtra("extra_best_batsman", selectedModel);
                else if (position == 2)
                    intent.putExtra("extra_best_bowler", selectedModel);

                setResult(RESULT_OK, intent);

                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving by the home arrow sets no result, so the caller gets RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call replaces the earlier pick. The last selection before Done is the one returned.
     */
    public void selectModel(LeaderBoardModel model) {
        btnDone.setVisibility(View.VISIBLE);
        selectedModel = model;
    }
}
