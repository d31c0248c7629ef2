package com.norvirex.norvirex.matches;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.boost.listener.AddTeamFragment;

import com.norvirex.norvirex.R;

/**
 * "My teams": the user's teams (MyTeamsFragment), or the add-team form (AddTeamFragment) when
 * opened with "displayAddFragment" or when the list asks for it (showAddTeam). The title comes
 * from "activity_title"; the fragments read "MainActivity" and the other extras from this intent.
 */
public class TeamsActivityKt extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_player);
        String title = getIntent().getStringExtra("activity_title");
        if (title != null) {
            setTitle(title);
        }
        if (savedInstanceState == null) {
            if (getIntent().getBooleanExtra("displayAddFragment", false)) {
                showAddTeam();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentContainer, new MyTeamsFragment())
                        .commit();
            }
        }
    }

    /** Shows the add-team form in place of the list. */
    public void showAddTeam() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, new AddTeamFragment())
                .addToBackStack(null)
                .commit();
    }
}
