package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.boost.listener.AddPlayerFragment;

import com.norvirex.norvirex.R;

/**
 * Adds players to a team: starts on the search-or-add form (AddOrSearchPlayerFragment); when
 * a search ends with "add new player", the form to add one by mobile number (AddPlayerFragment)
 * takes its place. Both read the team and mode from this activity's intent ("team_name",
 * "isAddScorer", "city_id", ...) and return the players picked with RESULT_OK. AddPlayerFragment
 * takes only a host that implements its OnFragmentInteractionListener.
 */
public class AddPlayerActivity extends AppCompatActivity implements AddPlayerFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_player);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new AddOrSearchPlayerFragment())
                    .commit();
        }
    }

    /** Shows the add-by-mobile form; the extras of the search result join this intent's. */
    public void routeIntentToFragment(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            getIntent().putExtras(intent.getExtras());
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, new AddPlayerFragment())
                .addToBackStack(null)
                .commit();
    }
}
