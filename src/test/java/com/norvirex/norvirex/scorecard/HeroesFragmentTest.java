/*
 * Opens a finished match's ScoreBoardActivity at a phone-sized screen with a signed-in user and
 * checks the heroes tab against StandInBackend answers. The first test reads the two hero cards
 * and their sizes. It then follows Change hero into MatchTeamActivity, picks a player, hands the
 * result back by hand, confirms the dialog and reads the update request. The second test checks
 * that a like on the only card is sent with that card's award type. Answers are registered by
 * method and path, so the squad, update and endorse answers are set before the clicks that trigger
 * those requests.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.app.data.api.ServiceFactory;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.matches.StartMatchActivityNewTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The heroes tab of a finished match shows one card per hero the backend names; the match's player may change the player of the match. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HeroesFragmentTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theHeroesTabShowsTheNamedHeroes() throws Exception {
        // Player of the match and best bowler give two heroes, which the test expects as an
        // adapter count of 2.
        backend.answer("GET", "match/get-match-heroes/77", "{\"status\": true, \"data\": {"
                + "\"player_of_the_match\": {\"player_id\": 5, \"player_name\": \"Arjun Rao\", \"team_name\": \"Lions\","
                + " \"batting\": [{\"total_runs\": 64, \"run_scored\": \"64\"}]},"
                + "\"best_bowler\": {\"player_id\": 8, \"player_name\": \"Imran Khan\", \"team_name\": \"Tigers\"}}}");
        // a player of the match, signed in, as the list of my matches opens it
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"token-7\"}").getAsJsonObject());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class)
                .putExtra("match_id", 77).putExtra("showHeroes", true).putExtra("is_match_player", true)
                .putExtra("team1", "Lions").putExtra("team2", "Tigers");
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        // Selects the tab at index 6; the HeroesFragment is then looked up among the attached
        // fragments.
        activity.selectTab(6);
        shadowOf(Looper.getMainLooper()).idle();
        HeroesFragment heroes = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HeroesFragment) heroes = (HeroesFragment) f;
        }
        // Polls until the pager's adapter is set, which the test takes as the heroes reply having
        // been bound.
        ViewPager cards = heroes.requireView().findViewById(R.id.overlap_pager);
        for (int i = 0; i < 300 && cards.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, cards.getAdapter().getCount());
        // 100 ms of looper time lets the pager lay out its pages before their sizes are read.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        // The cards get the page under the tabs; Change hero has room.
        assertTrue(cards.getHeight() > 200 && cards.getChildAt(0).getHeight() > 0);
        assertTrue(heroes.btnChanHero.getWidth() > 0 && heroes.btnChanHero.getHeight() > 0);
        // Pager children follow the backend's heroes in order: player of the match at 0, best
        // bowler at 1.
        assertEquals("Arjun Rao", ((TextView) cards.getChildAt(0).findViewById(R.id.tvPlayerName)).getText().toString());
        assertEquals("Imran Khan", ((TextView) cards.getChildAt(1).findViewById(R.id.tvPlayerName)).getText().toString());
        View card = cards.getChildAt(0).findViewById(R.id.rlMain); // the part a share draws holds the hero's photo, name and numbers
        assertTrue(card.findViewById(R.id.ivPlayer) != null && card.findViewById(R.id.tvPlayerName) != null && card.findViewById(R.id.txt_batting) != null);
        assertEquals(View.VISIBLE, heroes.btnChanHero.getVisibility());
        // The player of the match's card offers Change hero; the best bowler's does not.
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.rlChangeHeroes).getVisibility());
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.rlChangeHeroes).getVisibility());

        // Change the player of the match: this phone holds no squad, the backend's is listed.
        backend.answer("GET", "match/get-match-playing-squad/77", "{\"status\": true, \"data\": {"
                + "\"team_a\": {\"players\": [{\"player_id\": 5, \"name\": \"Arjun Rao\"}, {\"player_id\": 6, \"name\": \"Dev Shah\"}]},"
                + "\"team_b\": {\"players\": [{\"player_id\": 8, \"name\": \"Imran Khan\"}]}}}");
        backend.answer("POST", "match/update-match-heroes", "{\"status\": true, \"data\": {}}");
        heroes.btnChanHero.performClick();
        // The click only records an intent, so MatchTeamActivity is built from that same intent.
        Intent toSquads = shadowOf(activity).getNextStartedActivity();
        MatchTeamActivity squads = Robolectric.buildActivity(MatchTeamActivity.class, toSquads).setup().get();
        RecyclerView grid = squads.findViewById(R.id.rvPlayers);
        // Waits until the grid holds at least two players; Lions, the first tab, has two in the
        // squad answer.
        for (int i = 0; i < 300 && grid.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Lions", ((TabLayout) squads.findViewById(R.id.tabLayout)).getTabAt(0).getText().toString());
        // After this tap the test expects player id 6, Dev Shah, in the update body.
        StartMatchActivityNewTest.tap(grid, 1, 0);
        squads.findViewById(R.id.btnDone).performClick();
        // Robolectric does not return a finished activity's result on its own, so the squad
        // screen's result code and intent are delivered to the match screen by hand.
        shadowOf(activity).receiveResult(toSquads, shadowOf(squads).getResultCode(), shadowOf(squads).getResultIntent());
        // The confirmation dialog must be accepted before the update request goes out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        StandInBackend.Request sent = null;
        // Each round scans all recorded requests for the first update-match-heroes path. On
        // timeout sent stays null, and the assertion below then throws.
        for (int i = 0; i < 300 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            sent = backend.requests().stream().filter(r -> r.path.equals("match/update-match-heroes")).findFirst().orElse(null);
        }
        // The body doubles as the failure message, so a mismatch shows what was actually sent.
        assertTrue(sent.body, sent.body.contains("\"6\""));
    }

    @Test
    public void aLikeIsSentUnderTheAwardOfItsCard() throws Exception {
        // no player of the match: the best batsman's card comes first
        backend.answer("GET", "match/get-match-heroes/78", "{\"status\": true, \"data\": {"
                + "\"best_batsman\": {\"player_id\": 9, \"player_name\": \"Ravi Das\", \"team_name\": \"Lions\","
                + " \"batting\": [{\"total_runs\": 71, \"run_scored\": \"71\"}]}}}");
        // The endorse reply reports one like, made by the signed-in user.
        backend.answer("POST", "player/endorse-player", "{\"status\": true, \"data\": {\"total_endorse_count\": 1, \"is_loggedin_endorse\": 1}}");
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"token-7\"}").getAsJsonObject());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class)
                .putExtra("match_id", 78).putExtra("showHeroes", true).putExtra("team1", "Lions").putExtra("team2", "Tigers");
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        // This overload picks the tab by fragment class rather than by index.
        activity.selectTab(HeroesFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        HeroesFragment heroes = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HeroesFragment) heroes = (HeroesFragment) f;
        }
        ViewPager cards = heroes.requireView().findViewById(R.id.overlap_pager);
        for (int i = 0; i < 300 && cards.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Only best_batsman is named, so a single card is expected.
        assertEquals(1, cards.getAdapter().getCount());
        cards.getChildAt(0).findViewById(R.id.layEndorseRaw).performClick();
        StandInBackend.Request sent = null;
        // Same polling as above, matching the endorse-player path.
        for (int i = 0; i < 300 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            sent = backend.requests().stream().filter(r -> r.path.equals("player/endorse-player")).findFirst().orElse(null);
        }
        // 2 is the best batsman's award; 1 would record the like under player of the match
        assertTrue(sent.body, sent.body.contains("\"type\":\"2\""));
    }
}
