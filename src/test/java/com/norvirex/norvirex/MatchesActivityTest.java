/*
 * Drives the match list screens under Robolectric against one StandInBackend, which the class
 * starts once and points the app at through the ServiceFactory base URL system property. Each test
 * first registers the answer for the endpoint its screen will call, then builds the activity, then
 * polls by idling the main looper and sleeping. Polling is needed because the backend's answer
 * arrives on another thread and reaches the views only once it is posted to the main thread. List
 * tests lay the RecyclerView out at a fixed size so its rows exist as children. My matches tests
 * read every shown text of the window through textsOnceShown.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stand.backend.StandInBackend;

/** The match lists (the live tab, the home's my matches) show each match the backend returns. */
@RunWith(RobolectricTestRunner.class)
public class MatchesActivityTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void start() throws Exception {
        // One backend serves every test of the class, so each test registers the answer it needs
        // before it builds a screen.
        backend = new StandInBackend(null).start();
        // Set before any activity is built so that the app's requests go to the backend started
        // above.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared as well as stopped, so that later classes in the same JVM don't send requests to
        // a server that is no longer listening.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theLiveTabListsLiveMatches() throws Exception {
        // The live list calls match/get-matches/1; the answer holds one match, id 77, whose two
        // team names are checked on its row below.
        backend.answer("GET", "match/get-matches/1", "{\"status\": true, \"data\": ["
                + "{\"match_id\": 77, \"type\": 1, \"status\": \"live\", \"team_a\": \"Lions\", \"team_a_id\": 1, \"team_b\": \"Tigers\", \"team_b_id\": 2,"
                + " \"ground_name\": \"Oval\", \"city_name\": \"Pune\", \"overs\": 20, \"tournament_name\": \"City Cup\"}]}");
        // Robolectric's device network has no internet capability until Network.online gives it
        // one, and the screens check that capability before loading.
        Network.online();
        // The test then reads the page it expects at position 1 through activity.liveFragment.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MatchesActivity.class).putExtra("position", 1);
        MatchesActivity activity = Robolectric.buildActivity(MatchesActivity.class, intent).setup().get();
        // A first second of main-looper time lets the activity's posted and delayed work run
        // before the polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.liveFragment.recyclerView;
        // Polls up to 300 rounds of about 10 ms each, some 3 s, for the fragment to set an
        // adapter. If none is set in that time the loop just ends, and the layout below finds no
        // row to check.
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // RecyclerView creates its row views only when it is laid out, so it is measured and
        // placed at exactly 720 by 1600 px first.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1600);
        // Child 0 is the top row, and the only one, since the answer carries a single match.
        View row = list.getChildAt(0);
        assertEquals("Lions", ((TextView) row.findViewById(com.norvirex.cau.R.id.tvTeamAName)).getText().toString());
        assertEquals("Tigers", ((TextView) row.findViewById(com.norvirex.cau.R.id.tvTeamBName)).getText().toString());
    }

    /** A live list answered without data shows that there are no live matches. */
    @Test
    public void aLiveListWithoutDataShowsNoLiveMatches() throws Exception {
        // Status true but no data key at all, the case the empty view must cover.
        backend.answer("GET", "match/get-matches/1", "{\"status\": true}");
        Network.online();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MatchesActivity.class).putExtra("position", 1);
        MatchesActivity activity = Robolectric.buildActivity(MatchesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits on the fragment's loadedOnce flag rather than on an adapter, since this case is
        // checked through the empty view and not through rows.
        for (int i = 0; i < 300 && !activity.liveFragment.loadedOnce; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, activity.liveFragment.viewEmpty.getVisibility());
        assertEquals(activity.getString(R.string.error_live_matches), activity.liveFragment.tvTitle.getText().toString());
    }

    @Test
    public void aSignedInUsersTapOnALiveRowOpensTheMatch() throws Exception {
        backend.answer("GET", "match/get-matches/1", "{\"status\": true, \"data\": ["
                + "{\"match_id\": 77, \"type\": 1, \"status\": \"live\", \"team_a\": \"Lions\", \"team_a_id\": 1, \"team_b\": \"Tigers\", \"team_b_id\": 2,"
                + " \"ground_name\": \"Oval\", \"city_name\": \"Pune\", \"overs\": 20, \"tournament_name\": \"City Cup\"}]}");
        // Saving a user with an access token makes the tap below come from a signed-in user, the
        // case this test covers.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"token-7\"}").getAsJsonObject());
        Network.online();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MatchesActivity.class).putExtra("position", 1);
        MatchesActivity activity = Robolectric.buildActivity(MatchesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.liveFragment.recyclerView;
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1600);
        // A down and an up at (5, 5), 10 ms apart, fall inside the first row laid out from (0, 0).
        // The list dispatches them to that row, which reads them as a click.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));

        // the scoring check says the user doesn't score this match: the match screen opens
        for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            // Each round advances the main looper by 100 ms so that delayed posts run. These
            // include the scoring check's answer and the start of the match screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Takes the intent that was peeked above; if no screen was started it is null and the next
        // line fails with a NullPointerException instead of an assertion.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoreBoardActivity.class.getName(), opened.getComponent().getClassName());
        // 77 is the match_id from the answer; the default 0 would mean the extra was not passed.
        assertEquals(77, opened.getIntExtra("match_id", 0));
        assertTrue(opened.getBooleanExtra("isLiveMatch", false));
    }

    /**
     * Collects, depth first in child order, the text of each TextView that isShown, meaning it and
     * every ancestor are visible. Text in hidden branches is skipped, so the list holds only what
     * a user could see.
     */
    private static void allTexts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) allTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void theHomeListsMyMatches() throws Exception {
        // My matches comes from match/get-my-matches; one past match whose two team names must
        // both be shown.
        backend.answer("GET", "match/get-my-matches", "{\"status\": true, \"data\": [{\"match_id\": 31, \"type\": 3, \"team_a\": \"River XI\","
                + " \"team_b\": \"Hill Stars\", \"city_name\": \"Pune\", \"ground_name\": \"Deccan Gymkhana\", \"overs\": 20,"
                + " \"status\": \"past\", \"match_result\": \"River XI won by 12 runs\"}]}");
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"token-7\"}").getAsJsonObject());

        ActivityController<AssociationMainActivity> home = Robolectric.buildActivity(AssociationMainActivity.class).setup();
        // Waits for the first team name, then checks the second in the same snapshot of texts.
        List<String> shown = textsOnceShown(home.get(), "River XI");
        assertTrue(shown.contains("Hill Stars"));
        // Ends the home's lifecycle so that it does not outlive the test.
        home.pause().stop().destroy();
    }

    /** An empty My matches offers Arrange a match on every host, and Start a match only on the home, the one host whose tap opens the profile. */
    @Test
    public void anEmptyMyMatchesOffersStartAMatchOnlyOnTheHome() throws Exception {
        // An empty data array, which brings up the empty state of My matches.
        backend.answer("GET", "match/get-my-matches", "{\"status\": true, \"data\": []}");
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"token-7\"}").getAsJsonObject());
        Network.online();
        // The home is the first host checked; it must show both Arrange a match and Start a match.
        ActivityController<AssociationMainActivity> home = Robolectric.buildActivity(AssociationMainActivity.class).setup();
        List<String> shown = textsOnceShown(home.get(), "Arrange a match");
        assertTrue(shown.contains("Start a match"));
        home.pause().stop().destroy();

        // A second host, built without a position extra; its empty state must offer Arrange a
        // match without Start a match.
        MatchesActivity matches = Robolectric.buildActivity(MatchesActivity.class).setup().get();
        shown = textsOnceShown(matches, "Arrange a match");
        assertFalse(shown.contains("Start a match"));
    }

    /**
     * After each 100 ms of looper time, re-collects all shown texts from the window's decor view
     * until text appears, for up to 300 rounds. The assertion fails the test if it never appears,
     * and the last snapshot is returned for further checks.
     */
    private static List<String> textsOnceShown(android.app.Activity activity, String text) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 300 && !shown.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            // Emptied each round so the list holds one snapshot and texts from an earlier layout
            // don't linger.
            shown.clear();
            allTexts(activity.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.contains(text));
        return shown;
    }
}
