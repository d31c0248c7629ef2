package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import app.db.scoring.CityTable;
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

/** B2: a new team is created for the match from the team picker; it is kept locally and its profile opens. */
@RunWith(RobolectricTestRunner.class)
public class TeamSelectionActivityTest {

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
    public void aNewTeamIsCreatedInTheChosenCity() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        ContentValues city = new ContentValues();
        city.put(CityTable.PK_CITY_ID, 44);
        city.put(CityTable.CITY_NAME, "Pune");
        NorviRex.cacheManager.insertAll(CityTable.TABLE_NAME, new ContentValues[]{city});
        backend.answer("POST", "team/add-team", "{\"status\": true, \"data\": {\"team_id\": 77, \"team_name\": \"Lake XI\"}}");

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TeamSelectionActivity.class);
        intent.putExtra("tournament_id", 0);
        intent.putExtra("activity_title", "Select teams");
        TeamSelectionActivity activity = Robolectric.buildActivity(TeamSelectionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);

        activity.findViewById(R.id.btnAddNewTeam).performClick();
        ((EditText) activity.findViewById(R.id.etSearchName)).setText("Lake XI");
        ((EditText) activity.findViewById(R.id.atCityTown)).setText("Pune");
        activity.findViewById(R.id.btnAdd).performClick();

        StandInBackend.Request sent = backend.takeRequest(5, TimeUnit.SECONDS);
        while (sent != null && !sent.path.equals("team/add-team")) sent = backend.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertTrue(sent.body, sent.body.contains("Lake XI") && sent.body.contains("44"));
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(TeamProfileActivity.class.getName(), next.getComponent().getClassName());
        Team saved = NorviRex.cacheManager.getTeamById(77);
        assertNotNull(saved);
        assertEquals("Lake XI", saved.getName());
        assertEquals(7, saved.getFk_createdBy());
    }
}
