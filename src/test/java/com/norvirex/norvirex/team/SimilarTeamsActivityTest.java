/*
 * Checks that SimilarTeamsActivity lists the teams already using a name in a city and returns the
 * one the user picks. It launches with the extras an existing name produces and waits for the list
 * to hold a header plus one team. It then taps that team's row and reads the chosen Team from the
 * result intent. The answered team was created by the saved user, id 7, and names that creator as
 * team admin.
 */
package com.norvirex.norvirex.team;

import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/**
 * A new team's name is taken already in the city: the similar teams are listed (the screen
 * opens under the app's theme, with its action bar) and the user's own team is picked instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarTeamsActivityTest {

    /**
     * Started once for the class and published through ServiceFactory.BASE_URL_PROPERTY before the
     * activity is built.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theUsersOwnTeamOfThatNameIsPicked() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        // The path carries the team name with its space, and city 44 from the extras below.
        backend.answer("GET", "team/get-similar-teams-exists/Lake XI/44", "{\"status\": true, \"data\": ["
                + "{\"team_id\": 77, \"team_name\": \"Lake XI\", \"created_by\": 7, \"is_creator_team_admin\": 1}]}");

        // The extras AddTeamFragment sends when the name it is given exists.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SimilarTeamsActivity.class);
        intent.putExtra("team_name", "Lake XI");
        intent.putExtra("city_id", 44);
        intent.putExtra("teamId", 0);
        intent.putExtra("tournament_id", 0);
        intent.putExtra("is_tournament_match", false);
        SimilarTeamsActivity similar = Robolectric.buildActivity(SimilarTeamsActivity.class, intent).setup().get();
        // A null action bar would mean the screen did not open under a theme that provides one.
        assertTrue(similar.getSupportActionBar() != null);
        RecyclerView list = similar.findViewById(R.id.rvList);
        // Waits for at least two items, the header note and the one answered team, for up to about
        // 3 s.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        tap(list, 1, 0); // below the header note

        assertTrue(similar.isFinishing());
        // Picking a team ends the screen with RESULT_OK and the team under the "Selected Team"
        // key.
        assertEquals(Activity.RESULT_OK, shadowOf(similar).getResultCode());
        Team picked = shadowOf(similar).getResultIntent().getParcelableExtra("Selected Team");
        // 77 is the team_id from the answer, so the pick came from the list rather than from the
        // typed name.
        assertEquals(77, picked.getPk_teamID());
    }
}
