/*
 * Launches the player profile's stats filter with an intent carrying two unchecked teams, a
 * one-entry title map and empty lists for the other filter kinds. After 500 ms of looper time lets
 * the pager build its pages, each test reaches the Teams page's adapter inside onActivity. It
 * toggles a team there, then presses Apply or Reset. Apply is checked through the scenario's
 * result intent. Reset is checked through the activity's own team list, which holds the same
 * objects the adapter toggles.
 */
package com.norvirex.norvirex.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** The stats filter of a player profile returns the teams picked on its Teams tab. */
@RunWith(RobolectricTestRunner.class)
public class FilterPlayerProfileActivityTest {

    /**
     * Builds the intent both tests launch; every filter kind gets an extra, even when its list is
     * empty.
     */
    private static Intent filterScreen() {
        ArrayList<FilterModel> teams = new ArrayList<>();
        teams.add(new FilterModel("11", "Lions", false));
        teams.add(new FilterModel("12", "Tigers", false));
        HashMap<Integer, String> titles = new HashMap<>();
        titles.put(0, "Teams");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FilterPlayerProfileActivity.class);
        intent.putExtra("filterMap", titles);
        // Player id 7 and the title Stats are passed along with the lists.
        intent.putExtra("playerId", 7);
        intent.putExtra("title", "Stats");
        intent.putExtra("teams", teams);
        intent.putExtra("tournaments", new ArrayList<FilterModel>());
        intent.putExtra("ball_type", new ArrayList<FilterModel>());
        intent.putExtra("match_inning", new ArrayList<FilterModel>());
        intent.putExtra("overs", new ArrayList<FilterModel>());
        intent.putExtra("year", new ArrayList<FilterModel>());
        return intent;
    }

    @Test
    public void aPickedTeamComesBackWithApply() {
        // launchActivityForResult is needed so getResult can read the code and data set when Apply
        // finishes the screen.
        try (ActivityScenario<FilterPlayerProfileActivity> scenario = ActivityScenario.launchActivityForResult(filterScreen())) {
            // 500 ms of looper time lets the pager create and cache its fragments before they are
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            scenario.onActivity(a -> {
                // The Teams page is read from the pager adapter's cache at position 1 and cast to
                // its fragment type.
                FilterPlayerProfileFragment teamsPage = (FilterPlayerProfileFragment) a.pagerAdapter.getCachedFragment(1);
                assertEquals(2, teamsPage.adapter.getData().size());
                // Finds Lions by looking up the activity's first team in the adapter's list rather
                // than assuming it sits at position 0.
                teamsPage.adapter.toggleItem(teamsPage.adapter.getData().indexOf(a.getTeams().get(0)));
                a.findViewById(R.id.btnApplyFilter).performClick();
            });
            assertEquals(Activity.RESULT_OK, scenario.getResult().getResultCode());
            ArrayList<FilterModel> picked = scenario.getResult().getResultData().getParcelableArrayListExtra("teams");
            // Apply returns the whole list, checked or not, so the size stays 2 and only the check
            // flag marks the pick.
            assertEquals(2, picked.size());
            int checked = 0;
            for (FilterModel team : picked) {
                if (team.isCheck()) {
                    checked++;
                }
            }
            assertEquals(1, checked);
        }
    }

    @Test
    public void resetClearsThePicks() {
        try (ActivityScenario<FilterPlayerProfileActivity> scenario = ActivityScenario.launch(filterScreen())) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            scenario.onActivity(a -> {
                FilterPlayerProfileFragment teamsPage = (FilterPlayerProfileFragment) a.pagerAdapter.getCachedFragment(1);
                // Toggles adapter position 0, whichever team that holds.
                teamsPage.adapter.toggleItem(0);
                // Either team may be the one at adapter position 0, so the check accepts either
                // flag.
                assertTrue(a.getTeams().get(0).isCheck() || a.getTeams().get(1).isCheck());
                a.findViewById(R.id.btnResetFilter).performClick();
                // Reset clears the flags on the activity's own list at once, with no looper idle
                // between the click and the check.
                assertFalse(a.getTeams().get(0).isCheck() || a.getTeams().get(1).isCheck());
            });
        }
    }
}
