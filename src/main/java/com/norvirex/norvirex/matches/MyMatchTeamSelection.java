package com.norvirex.norvirex.matches;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Host of the team pickers when a match is set up from "my matches" (MyTeamsFragment,
 * AddOrSearchTeamFragment, AddTeamFragment): the tournament the teams are picked for, the flag the
 * pickers raise once a team is being added, and the host's "create team" button that they hide.
 */
public class MyMatchTeamSelection extends AppCompatActivity {
    public int tournamentId;
    public boolean appUpdateAvailable;
    public View btnCreateTeam;
}
