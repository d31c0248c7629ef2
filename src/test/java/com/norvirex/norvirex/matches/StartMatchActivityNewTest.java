package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Team;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** B1: an individual match is chosen, its two teams picked and "Next" creates it and opens the toss. */
@RunWith(RobolectricTestRunner.class)
public class StartMatchActivityNewTest {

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
    public void nextCreatesTheMatchAndOpensTheToss() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        backend.answer("POST", "match/create-match", "{\"status\": true, \"data\": {\"match_id\": 501}}");

        Intent choice = new Intent().putParcelableArrayListExtra("tournaments", new ArrayList<>());
        choice.setClassName("com.norvirex.norvirex", StartMatchSelectionActivity.class.getName());
        StartMatchSelectionActivity selection = Robolectric.buildActivity(StartMatchSelectionActivity.class, choice).setup().get();
        selection.findViewById(R.id.cardIndividual).performClick();
        selection.findViewById(R.id.btn_next).performClick();
        Intent form = shadowOf(selection).getNextStartedActivity();
        assertEquals(StartMatchActivityNew.class.getName(), form.getComponent().getClassName());

        StartMatchActivityNew start = Robolectric.buildActivity(StartMatchActivityNew.class, form).setup().get();
        start.findViewById(R.id.cvTeamA).performClick();
        Intent pickA = shadowOf(start).getNextStartedActivity();
        assertEquals(TeamSelectionActivity.class.getName(), pickA.getComponent().getClassName());
        shadowOf(start).receiveResult(pickA, Activity.RESULT_OK, new Intent().putExtra("Selected Team", new Team(10, "River XI")));
        shadowOf(Looper.getMainLooper()).idle();
        start.findViewById(R.id.cvTeamB).performClick();
        Intent pickB = shadowOf(start).getNextStartedActivity();
        shadowOf(start).receiveResult(pickB, Activity.RESULT_OK, new Intent().putExtra("Selected Team", new Team(20, "Hill XI")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("River XI", start.tvTeamA.getText().toString());
        assertEquals("Hill XI", start.tvTeamB.getText().toString());

        start.etOvers.setText("12");
        start.findViewById(com.norvirex.cau.R.id.btnNext).performClick();

        StandInBackend.Request sent = backend.takeRequest(5, TimeUnit.SECONDS);
        while (sent != null && !sent.path.equals("match/create-match")) sent = backend.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertTrue(sent.body, sent.body.contains("\"12\"") || sent.body.contains(":12"));
        Intent toss = null;
        for (int i = 0; i < 300 && toss == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            toss = shadowOf(start).getNextStartedActivity();
        }
        assertNotNull(toss);
        assertEquals(TossActivity.class.getName(), toss.getComponent().getClassName());
        Match saved = NorviRex.cacheManager.getMatch(501);
        assertNotNull(saved);
        assertEquals(10, saved.getFkATeamID());
        assertEquals(20, saved.getFkBTeamID());
        assertEquals("12", saved.getOvers());
    }
}
