/*
 * Robolectric tests for the toss flow, all talking to one scripted backend whose URL reaches
 * ServiceFactory through a system property set before any test and cleared after all of them. The
 * first test starts the virtual toss, builds the coin screen from the recorded intent, and checks
 * across eight flips that the image matches the heads or tails title. The second test caches a
 * match, taps team B, bat and play, and waits for the PUT to the backend. It then waits for the
 * innings screen and reads back the cached match and its two score rows. The third test passes a
 * match whose toss is already decided and checks that the screen restores it.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.db.scoring.MatchMasterTable;
import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.Phone;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.insights.CoinFlipActivityKt;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Team;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The virtual coin shows the face it names; team B wins the toss and bats; the decision is sent, two score rows are written and the innings screen opens. */
@RunWith(RobolectricTestRunner.class)
public class TossActivityTest {

    /**
     * Static, so one backend serves every test in the class; it is started before the first test
     * and stopped after the last.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        // start() returns the running instance, which is kept for url(), answer() and
        // takeRequest().
        backend = new StandInBackend(null).start();
        // Set before any activity is built in this class, so every service made during the tests
        // uses this backend's URL.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // The property is cleared before the server stops, so later test classes in the same JVM
        // do not point at a stopped backend.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theVirtualCoinShowsTheFaceItsResultNames() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TossActivity.class);
        intent.putExtra("selected_team_a", new Team(10, "River XI"));
        intent.putExtra("selected_team_b", new Team(20, "Hill XI"));
        // An empty Match is enough here because the coin test never reaches the server.
        intent.putExtra("match", new Match());
        TossActivity toss = Robolectric.buildActivity(TossActivity.class, intent).setup().get();
        // Robolectric records the started intent instead of launching it; the next line pops that
        // intent and builds the coin screen from it.
        toss.findViewById(R.id.btnVirtualToss).performClick();
        CoinFlipActivityKt coin = Robolectric.buildActivity(CoinFlipActivityKt.class, shadowOf(toss).getNextStartedActivity()).setup().get();
        ImageView face = coin.findViewById(R.id.ivCoin);
        // Eight flips: each result, and each change of result, ends on its own face.
        for (int flip = 0; flip < 8; flip++) {
            // Each tap flips the coin; the next line advances the main looper's clock by a second
            // so the flip finishes before the title is read.
            face.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
            // The title decides the expected face: the it_s_head text means heads, and any other
            // text is treated as tails.
            boolean heads = ((TextView) coin.findViewById(R.id.tvTitle)).getText().toString().equals(coin.getString(R.string.it_s_head));
            // getCreatedFromResId names the drawable resource the coin image was loaded from, so
            // the face is compared by resource and not by pixels.
            assertEquals(heads ? R.drawable.heads : R.drawable.tails, shadowOf(face.getDrawable()).getCreatedFromResId());
        }
        // The bounds read below stay zero until the window is laid out, so the layout has to come
        // after the flips and before those checks.
        Phone.fits(coin.getWindow().getDecorView(), R.id.tvTitle, R.id.ivCoin, R.id.tvTryAgain, R.id.btnPositive);
        assertTrue("the result stands over the coin", coin.findViewById(R.id.tvTitle).getBottom() <= face.getTop());
        // After the flips, the prompt under the coin must read the "tap to flip again" string.
        assertEquals(coin.getString(R.string.coin_tap_to_flip_again), ((TextView) coin.findViewById(R.id.tvTryAgain)).getText().toString());
    }

    @Test
    public void theTossWinnerBatsFirst() throws Exception {
        // A signed-in user with an access token is saved before the activity is built, so the toss
        // request goes out as that user.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        // Network state and the virtual toss preference are both set before the activity starts,
        // so they are in place when it reads them.
        Network.online();
        PreferenceStore.getInstance(ApplicationProvider.getApplicationContext(), PrefKeys.PREF_NAME).putBoolean("key_virtual_toss", true);
        // The reply's match_score_sync_ball of 1 is the value later expected on the next screen as
        // the "match_sync_ball" extra.
        backend.answer("PUT", "match/update-toss-details", "{\"status\": true, \"data\": {\"match_score_sync_ball\": 1}}");
        Match match = new Match();
        match.setPkMatchId(601);
        match.setFkATeamID(10);
        match.setFkBTeamID(20);
        match.setOvers("10");
        match.setInning(1);
        // The match row is written to the cache first, so the activity's toss update lands on row
        // 601, which getMatch reads back at the end.
        NorviRex.cacheManager.insertAll(MatchMasterTable.TABLE_NAME, new ContentValues[]{match.getContentValueAll()});

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TossActivity.class);
        intent.putExtra("selected_team_a", new Team(10, "River XI"));
        intent.putExtra("selected_team_b", new Team(20, "Hill XI"));
        intent.putExtra("match", match);
        TossActivity toss = Robolectric.buildActivity(TossActivity.class, intent).setup().get();
        // The teams and the bat/bowl choices take room at a phone's size (performClick reaches 0-px views too).
        View screen = toss.getWindow().getDecorView();
        // The width is pinned at 1080 px and the height may grow up to 1920 px; the layout then
        // uses the measured height, so every region gets real bounds.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        screen.layout(0, 0, 1080, screen.getMeasuredHeight());
        for (int id : new int[]{R.id.rel_teamA, R.id.rel_teamB, R.id.rel_child_bat, R.id.rel_child_bowl, R.id.rel_bat, R.id.rel_ball})
            assertTrue(toss.findViewById(id).getWidth() > 0 && toss.findViewById(id).getHeight() > 0);
        // Each tap is handled before the next one, as a user's taps are.
        toss.findViewById(R.id.rel_teamB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        toss.findViewById(R.id.rel_child_bat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        toss.findViewById(R.id.btnPlay).performClick();

        // Other requests made at start-up may come first, so requests are taken and skipped until
        // the toss path arrives; each wait lasts up to 5 s, and a null ends the loop.
        StandInBackend.Request sent = backend.takeRequest(5, TimeUnit.SECONDS);
        while (sent != null && !sent.path.equals("match/update-toss-details")) sent = backend.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(sent);
        // The body is passed as the assertion message, so a failure prints what was sent; the
        // check looks for the match id, team B's id and the bat choice.
        assertTrue(sent.body, sent.body.contains("601") && sent.body.contains("20") && sent.body.contains("bat"));
        Intent next = null;
        // The reply arrives on another thread, so each round advances the looper 10 ms and also
        // sleeps 10 ms of real time. That allows at most 300 × 10 ms = 3 s before the null check
        // fails.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            next = shadowOf(toss).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(StartInningsActivity.class.getName(), next.getComponent().getClassName());
        // A default of 0 makes a missing extra fail instead of passing.
        assertEquals(1, next.getIntExtra("match_sync_ball", 0));

        List<MatchScore> scores = NorviRex.cacheManager.getMatchScores(601);
        assertEquals(2, scores.size());
        // Team B (20) won the toss and bats, so its row must be inning 1 and team A's (10) row
        // inning 2.
        for (MatchScore score : scores) assertEquals(score.getFkTeamId() == 20 ? 1 : 2, score.getInning());
        Match saved = NorviRex.cacheManager.getMatch(601);
        assertEquals(20, saved.getFkTossWonTeamID());
        assertEquals(20, saved.getFkBatFirstTeamID());
    }

    @Test
    public void aSavedTossIsShownAgain() {
        // The toss fields live only on the object in the intent; nothing is cached, so the screen
        // must read them from the extra.
        Match match = new Match();
        match.setPkMatchId(602);
        match.setFkATeamID(10);
        match.setFkBTeamID(20);
        match.setFkTossWonTeamID(20);
        match.setFkBatFirstTeamID(10);
        match.setFkFieldFirstTeamID(20);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TossActivity.class);
        intent.putExtra("selected_team_a", new Team(10, "River XI"));
        intent.putExtra("selected_team_b", new Team(20, "Hill XI"));
        intent.putExtra("match", match);
        TossActivity toss = Robolectric.buildActivity(TossActivity.class, intent).setup().get();
        // Team B won the toss and chose to field: the choice is shown and kept, team A bats first.
        assertTrue(toss.tvBall.isSelected());
        assertEquals(20, toss.match.getFkTossWonTeamID());
        assertEquals(10, toss.match.getFkBatFirstTeamID());
        assertEquals(20, toss.match.getFkFieldFirstTeamID());
        // Team A (10) bats first, so its score object takes inning 1 and team B's takes inning 2.
        assertEquals(1, toss.teamAScore.getInning());
        assertEquals(2, toss.teamBScore.getInning());
    }
}
