/*
 * Drives a tournament match start end to end under Robolectric against a local HTTP backend. A
 * signed-in user with admin rights opens the tournament's matches and taps its action button, then
 * picks the second round on the choice screen and moves on to the match form, where the tournament
 * and round ids and the team picker are checked. Each screen opens from the intent the previous
 * one produced, so the steps must run in this order.
 */
package com.norvirex.norvirex.matches;

import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.next;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.open;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.tap;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/**
 * A new match from a tournament: its organiser starts a match from the tournament's matches; the choice
 * screen loads the tournament's rounds, a round is chosen and the match form opens for that
 * tournament and round, its team picker with the tournament's teams.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMatchSelectionActivityTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        // One backend serves every test in the class, and its url is put in ServiceFactory's
        // base-url property so the activities' API calls reach it.
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared before stopping, so a later test class doesn't get a base url that points at a
        // stopped server.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void aMatchOfTheTournamentIsStartedInTheChosenRound() throws Exception {
        // The current user is saved before any activity opens, so every screen starts signed in as
        // user 7.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        // is_admin is 1 here; the test then waits for the matches fragment's action button to
        // become visible before it clicks it.
        backend.answer("GET", "tournament/get-tournament-detail/7", "{\"status\": true, \"data\": {"
                + "\"tournament_id\": 7, \"name\": \"City Cup\", \"is_admin\": 1, \"from_date\": \"2026-01-05T00:00:00\"}}");
        // Two rounds, 31 League and 32 Final; with the extra entry, the round adapter is asserted
        // to hold 3 items.
        backend.answer("GET", "tournament/tournament-rounds/7", "{\"status\": true, \"data\": ["
                + "{\"round_id\": 31, \"round_name\": \"League\"}, {\"round_id\": 32, \"round_name\": \"Final\"}]}");

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentMatchesActivity.class);
        intent.putExtra("tournamentId", 7);
        intent.putExtra("title", "City Cup");
        TournamentMatchesActivity tournament = open(TournamentMatchesActivity.class, intent);
        waitFor(() -> tournament.matchesFragment.btnAction.getVisibility() == View.VISIBLE);
        tournament.matchesFragment.btnAction.performClick();

        StartMatchSelectionActivity choice = open(StartMatchSelectionActivity.class, next(tournament));
        // roundAdapter stays null until the rounds answer is handled, so this wait keeps the
        // asserts after the network call.
        waitFor(() -> choice.roundAdapter != null);
        assertEquals(View.VISIBLE, choice.relRound.getVisibility());
        assertEquals(View.GONE, choice.lnrTypeOfMatch.getVisibility());
        assertEquals(3, choice.roundAdapter.getItemCount()); // the two rounds and "Add New Round"
        // Position 1 picks the second round, so the form below must carry round id 32, not 31.
        tap(choice.recyclerViewRound, 1, 0);
        // Runs main-looper work due within the next 100 ms, so the tap's selection is in place
        // before Next is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        choice.btn_next.performClick();

        StartMatchActivityNew form = open(StartMatchActivityNew.class, next(choice));
        assertEquals(7, form.tournamentId);
        assertEquals(32, form.tournamentRoundId);
        form.findViewById(R.id.cvTeamA).performClick();
        TeamSelectionActivity picker = open(TeamSelectionActivity.class, next(form));
        assertEquals(7, picker.tournamentId);
        assertEquals(2, picker.pagerAdapter.getCount()); // the tournament's teams, then search
    }
}
