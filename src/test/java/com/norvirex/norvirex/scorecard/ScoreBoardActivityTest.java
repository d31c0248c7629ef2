/*
 * Opens the match screen against the backend's summary, scorecard, mini-score, commentary,
 * official and rating replies. It checks what each tab shows and which requests the screen sends.
 * Each test registers its replies by path for its own match ID, builds the activity, then drains
 * the main looper in 10 ms steps until the awaited data appears, for at most 300 passes. The
 * backend and its base-URL property live for the whole class. All tests but the commentary one pin
 * the screen to 360 by 640 dp. Helpers open the scorecard tab, find its fragment once both innings
 * are placed, and build commentary ball JSON.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.CommentaryDetailFragment;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Phone;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.model.Match;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.live.streaming.MatchInfoFragment;
import app.live.streaming.MatchOfficialRatingDialog;
import app.live.streaming.OverCommentaryFragment;
import stand.backend.StandInBackend;

/** A match screen shows what the stand-in backend's summary, scorecard and commentary say. */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardActivityTest {

    /**
     * One backend for every test, started in startBackend and stopped in stopBackend.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new StandInBackend(null).start();
        // The base URL goes in a JVM-wide property, which stopBackend clears before it stops the
        // backend.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void finishedMatchSummaryFillsTheHeader() throws Exception {
        // A finished match 77: a result summary, 20 overs, ground 9 in Pune, a toss line and one
        // umpire. Every header and info-tab value checked below comes from this reply.
        backend.answer("GET", "scorecard/get-match-summary/77", "{\"status\": true, \"data\": {"
                + "\"team_a\": {\"id\": 1, \"name\": \"Lions\", \"innings\": []},"
                + "\"team_b\": {\"id\": 2, \"name\": \"Tigers\", \"innings\": []},"
                + "\"match_summary\": {\"summary\": \"Lions won by 5 runs\"}, \"match_notes\": [], \"commentary_with_over_summary\": [],"
                + "\"match_inning\": 1, \"overs\": 20, \"ball_type\": \"LEATHER\","
                + "\"tournament_name\": \"City Cup\", \"ground_id\": 9, \"ground_name\": \"Oval\", \"city_name\": \"Pune\","
                + "\"toss_details\": \"Lions won the toss and chose to bat\","
                + "\"match_official\": [{\"service_id\": 4, \"name\": \"Ravi Iyer\", \"match_service_type_name\": \"Umpire\"}]}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class);
        intent.putExtra("match_id", 77);
        intent.putExtra("showHeroes", true);
        // try-with-resources closes the scenario when the test ends, taking the activity down with
        // it.
        try (ActivityScenario<ScoreBoardActivity> scenario = ActivityScenario.launch(intent)) {
            final ScoreBoardActivity[] holder = new ScoreBoardActivity[1];
            for (int i = 0; i < 300; i++) {
                // onActivity runs on the main thread and hands over the current instance. It is
                // read again on each pass rather than kept from the first.
                scenario.onActivity(a -> holder[0] = a);
                // teamAName being Lions marks the summary as applied. After 300 passes the loop
                // gives up and the assertions below report the failure.
                if ("Lions".equals(holder[0].teamAName)) {
                    break;
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            ScoreBoardActivity activity = holder[0];
            assertEquals("Lions", activity.teamAName);
            assertEquals("Tigers", activity.teamBName);
            // Only the start of the summary is pinned, so anything the screen adds after the
            // result line still passes.
            assertTrue(activity.matchSummary.startsWith("Lions won by 5 runs"));
            // The reply's overs value 20 becomes the text "20 overs".
            assertEquals("20 overs", activity.oversText);
            assertEquals(9, activity.groundId);
            // The subtitle joins the team_a and team_b names with " vs ".
            assertEquals("Lions vs Tigers", activity.getSupportActionBar().getSubtitle().toString());
            // the info tab has the match at once, without the scorecard tab
            View info = null;
            // info stays null, and the lookup below throws, if no MatchInfoFragment is attached.
            // With several, the last one found wins.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MatchInfoFragment) info = f.requireView();
            }
            assertEquals("Lions won the toss and chose to bat", ((TextView) info.findViewById(R.id.tvTossDetails)).getText().toString());
            // Ground and city names from the reply are joined with a comma and a space.
            assertEquals("Oval, Pune", ((TextView) info.findViewById(R.id.tvGround)).getText().toString());
            // a finished match's umpire shows Rate in the info tab too
            WindowTap.tap(activity, activity.tabLayoutScoreCard.getTabAt(0).view);
            Phone.fits(activity.getWindow().getDecorView(), R.id.tvRate);
            WindowTap.tap(activity, activity.tabLayoutScoreCard.getTabAt(1).view);

            // A finished match's officials are rated from the summary's Rate.
            backend.answer("GET", "match/get-match-ecosystem-rating/77", "{\"status\": true, \"data\": {\"match_umpires\": {\"title\": \"Umpires\","
                    + " \"data\": [{\"service_id\": 4, \"name\": \"Ravi Iyer\", \"match_service_type_name\": \"Umpire\", \"rating\": 0}]}}}");
            // findFirst().get() throws if no SummaryFragment is attached, which fails the test at
            // this point.
            SummaryFragment summary = (SummaryFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof SummaryFragment).findFirst().get();
            Phone.fits(activity.getWindow().getDecorView(), R.id.btnRateHere);
            // The summary's cards hold their own views: the status card its word, best performances their lists.
            View shown = summary.requireView();
            // Each lookup is scoped to its card's own view. The status card must read RESULT for
            // this finished match, and the best-performance card must hold the bowler layout and
            // have a nonzero height.
            assertEquals("RESULT", ((TextView) shown.findViewById(R.id.cvMatchStatus).findViewById(R.id.tvMatchType)).getText().toString());
            assertTrue(shown.findViewById(R.id.cardBestPerform).findViewById(R.id.layBestBowler) != null && shown.findViewById(R.id.cardBestPerform).getHeight() > 0);
            WindowTap.tap(activity, summary.requireView().findViewById(R.id.btnRateHere));
            // The rating sheet is a child of the summary fragment, so the summary's child fragment
            // manager is polled, not the activity's.
            for (int i = 0; i < 300 && summary.getChildFragmentManager().getFragments().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(summary.getChildFragmentManager().getFragments().get(0) instanceof MatchOfficialRatingDialog);
            // The umpire's row: photo beside the name, with stars and a comment field under them.
            MatchOfficialRatingDialog rating = (MatchOfficialRatingDialog) summary.getChildFragmentManager().getFragments().get(0);
            // The rows arrive only after the ratings reply, so the loop waits until the list has a
            // first child.
            for (int i = 0; i < 300 && ((RecyclerView) rating.requireView().findViewById(R.id.recyclerView)).getChildCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            View umpire = ((RecyclerView) rating.requireView().findViewById(R.id.recyclerView)).getChildAt(0);
            Phone.fits(rating.getDialog().getWindow().getDecorView());
            // The name's left edge must lie to the right of the photo's, and the rating bar must
            // be shown with a nonzero width.
            assertTrue(umpire.findViewById(R.id.tvName).getLeft() > umpire.findViewById(R.id.ivImage).getLeft()
                    && umpire.findViewById(R.id.ratingBar).isShown() && umpire.findViewById(R.id.ratingBar).getWidth() > 0);
            // rated once: Rate no longer shows, on the summary or in the info tab
            backend.answer("POST", "booking/rating/give-rate-bulk", "{\"status\": true, \"data\": {\"message\": \"Thanks\"}}");
            WindowTap.tap(rating.getDialog(), umpire.findViewById(R.id.ratingBar));
            WindowTap.tap(rating.getDialog(), rating.requireView().findViewById(R.id.btnSubmit));
            // Rate hides once the rating has gone through, so its visibility is polled.
            for (int i = 0; i < 300 && summary.requireView().findViewById(R.id.btnRateHere).isShown(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertFalse(summary.requireView().findViewById(R.id.btnRateHere).isShown());
            // The info view is laid out again before its Rate view is checked, so the check sees
            // its current state.
            Phone.fits(info);
            assertFalse(info.findViewById(R.id.tvRate).isShown());
            // Exactly one bulk post is allowed: a single Submit must send the ratings once.
            assertEquals(1, backend.requests().stream().filter(r -> r.path.endsWith("give-rate-bulk")).count());
        }
    }

    /** The officials' rating sheet, rebuilt by the system from its saved state (as on rotation), still lists the umpire. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRatingSheetRebuiltFromItsSavedStateStillListsTheOfficials() throws Exception {
        // Match 79's summary names no officials. The sheet's list comes only from the ratings
        // reply registered next.
        backend.answer("GET", "scorecard/get-match-summary/79", "{\"status\": true, \"data\": {"
                + "\"team_a\": {\"id\": 1, \"name\": \"Lions\", \"innings\": []}, \"team_b\": {\"id\": 2, \"name\": \"Tigers\", \"innings\": []},"
                + "\"match_summary\": {\"summary\": \"Lions won by 5 runs\"}, \"match_notes\": [], \"commentary_with_over_summary\": []}}");
        backend.answer("GET", "match/get-match-ecosystem-rating/79", "{\"status\": true, \"data\": {\"match_umpires\": {\"title\": \"Umpires\","
                + " \"data\": [{\"service_id\": 4, \"name\": \"Ravi Iyer\", \"match_service_type_name\": \"Umpire\", \"rating\": 0}]}}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class);
        intent.putExtra("match_id", 79);
        intent.putExtra("showHeroes", true);
        // visible() attaches the window, so the Rate button can be laid out and tapped.
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().visible().get();
        for (int i = 0; i < 300 && !"Lions".equals(activity.teamAName); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        SummaryFragment summary = summaryOf(activity);
        Phone.fits(activity.getWindow().getDecorView(), R.id.btnRateHere);
        WindowTap.tap(activity, summary.requireView().findViewById(R.id.btnRateHere));
        for (int i = 0; i < 300 && summary.getChildFragmentManager().getFragments().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // As the fragment manager does on a recreate: a new instance from the class name, given the saved arguments.
        Fragment shown = summary.getChildFragmentManager().getFragments().get(0);
        // Built through the fragment factory from the class name alone, with no constructor
        // arguments, so the new sheet has only what its arguments bundle carries.
        MatchOfficialRatingDialog again = (MatchOfficialRatingDialog) summary.getChildFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), MatchOfficialRatingDialog.class.getName());
        // The shown sheet's arguments are handed over as they are. The assertion then fails if the
        // list needs anything passed outside them.
        again.setArguments(shown.getArguments());
        again.show(summary.getChildFragmentManager(), "again");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView officials = again.requireView().findViewById(R.id.recyclerView);
        // A missing adapter counts as zero rows, so an unbound list fails the equality instead of
        // throwing.
        assertEquals(1, officials.getAdapter() == null ? 0 : officials.getAdapter().getItemCount());
    }

    /**
     * Throws through get() when no SummaryFragment is attached.
     */
    private static SummaryFragment summaryOf(ScoreBoardActivity activity) {
        return (SummaryFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SummaryFragment).findFirst().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theScorecardTabShowsEachInning() throws Exception {
        // Tigers (team B) batted first: the innings are placed Lions' 2nd, then Tigers' 1st.
        backend.answer("GET", "scorecard/get-scorecard/78", "{\"status\": true, \"data\": {\"match_inning\": 1,"
                + "\"team_a\": {\"id\": 1, \"name\": \"Lions\", \"innings\": [{\"team_id\": 1, \"inning\": 2, \"overs_played\": \"20\","
                + " \"total_run\": 142, \"summary\": {\"score\": \"142/6\", \"over\": \"(20.0 Ov)\", \"rr\": \"7.10\"},"
                + " \"batting\": [{\"player_id\": 5, \"name\": \"Arjun Rao\", \"runs\": 64, \"balls\": 40}], \"bowling\": []}]},"
                + "\"team_b\": {\"id\": 2, \"name\": \"Tigers\", \"innings\": [{\"team_id\": 2, \"inning\": 1, \"overs_played\": \"20\","
                + " \"total_run\": 150, \"summary\": {\"score\": \"150/8\", \"over\": \"(20.0 Ov)\", \"rr\": \"7.50\"}, \"batting\": [], \"bowling\": []}]}}}");
        // The helper reaches the scorecard through the summary's link. The assertion confirms that
        // the tab selected afterwards is labelled Scorecard.
        ScoreBoardActivity activity = openScorecardTab(78);
        assertEquals("Scorecard", activity.tabLayoutScoreCard.getTabAt(activity.tabLayoutScoreCard.getSelectedTabPosition()).getText().toString());
        TeamScoreCardFragment scorecard = scorecardOf(activity);
        // lay1stInn and lay2ndInn hold the innings in batting order, so Tigers' inning 1 fills the
        // first slot even though Tigers are team B.
        TeamFullScoreFragment first = (TeamFullScoreFragment) scorecard.getChildFragmentManager().findFragmentById(R.id.lay1stInn);
        TeamFullScoreFragment second = (TeamFullScoreFragment) scorecard.getChildFragmentManager().findFragmentById(R.id.lay2ndInn);
        assertEquals("Tigers", first.txtTeamName.getText().toString());
        assertEquals("Lions", second.txtTeamName.getText().toString());
        // The score text is the summary's score string 142/6, not total_run.
        assertEquals("142/6", second.txtScore.getText().toString());
        // battingAdapter's data is checked directly, so this passes before any row is laid out.
        assertEquals("Arjun Rao", second.battingAdapter.getData().get(0).getPlayerName());
        // The latest inning (Lions' 2nd) opens expanded, the one before stays closed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Phone.fits(activity.getWindow().getDecorView());
        assertTrue(second.layExpand.isShown());
        assertFalse(first.layExpand.isShown());
        // The batsman's row reads across: runs and balls on the name's line, under the header's R and B.
        View row = second.recyclerBatting.getLayoutManager().findViewByPosition(1);
        int[] name = new int[2], runs = new int[2], balls = new int[2];
        row.findViewById(R.id.txtName).getLocationOnScreen(name);
        row.findViewById(R.id.txtRun).getLocationOnScreen(runs);
        row.findViewById(R.id.txtBall).getLocationOnScreen(balls);
        assertEquals("64", ((TextView) row.findViewById(R.id.txtRun)).getText().toString());
        // All three share one top on screen, and x rises from name to runs to balls.
        assertTrue(name[1] == runs[1] && runs[1] == balls[1] && name[0] < runs[0] && runs[0] < balls[0]);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aBowlerWithoutAnEconomyRateIsListed() throws Exception {
        // economy_rate is the dash string, not a number, and this bowler must still be listed.
        backend.answer("GET", "scorecard/get-scorecard/79", "{\"status\": true, \"data\": {\"match_inning\": 1,"
                + "\"team_a\": {\"id\": 1, \"name\": \"Lions\", \"innings\": [{\"team_id\": 1, \"inning\": 2, \"overs_played\": \"20\","
                + " \"total_run\": 142, \"summary\": {\"score\": \"142/6\", \"over\": \"(20.0 Ov)\", \"rr\": \"7.10\"}, \"batting\": [],"
                + " \"bowling\": [{\"player_id\": 7, \"name\": \"Ravi Kumar\", \"runs\": 30, \"wickets\": 1, \"overs\": \"4\", \"maidens\": 0, \"economy_rate\": \"-\"}]}]},"
                + "\"team_b\": {\"id\": 2, \"name\": \"Tigers\", \"innings\": [{\"team_id\": 2, \"inning\": 1, \"overs_played\": \"20\","
                + " \"total_run\": 150, \"summary\": {\"score\": \"150/8\", \"over\": \"(20.0 Ov)\", \"rr\": \"7.50\"}, \"batting\": [], \"bowling\": []}]}}}");
        TeamScoreCardFragment scorecard = scorecardOf(openScorecardTab(79));
        TeamFullScoreFragment second = (TeamFullScoreFragment) scorecard.getChildFragmentManager().findFragmentById(R.id.lay2ndInn);
        // Only the name is checked: the test asks that the row with the dash rate is kept, not how
        // the rate is shown.
        assertEquals("Ravi Kumar", second.bowlingAdapter.getData().get(0).getPlayerName());
    }

    /** Opens the match's scoreboard and taps the summary's Scorecard >>. */
    private static ScoreBoardActivity openScorecardTab(int matchId) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class)
                .putExtra("match_id", matchId).putExtra("showHeroes", true);
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        WindowTap.tap(activity, activity.findViewById(R.id.btnFullCommentary));
        return activity;
    }

    /** The scorecard tab's fragment, once it has placed both innings. */
    private static TeamScoreCardFragment scorecardOf(ScoreBoardActivity activity) throws InterruptedException {
        TeamScoreCardFragment scorecard = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeamScoreCardFragment) scorecard = (TeamScoreCardFragment) f;
        }
        // A fragment in the second-inning slot is taken to mean both innings are placed.
        for (int i = 0; i < 300 && scorecard.getChildFragmentManager().findFragmentById(R.id.lay2ndInn) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return scorecard;
    }

    /**
     * Builds one ball's JSON for inning 2 of team 2. text is pasted in as it is, so it must hold
     * no double quotes. Example: ball("1.2", 4, "FOUR") gives ball 1.2 with run 4.
     */
    private static String ball(String ball, int run, String text) {
        return "{\"ball\": \"" + ball + "\", \"run\": " + run + ", \"commentary\": \"" + text + "\", \"inning\": 2, \"team_id\": 2}";
    }

    @Test
    public void theCommentaryTabLoadsTheInningBeingPlayed() throws Exception {
        // A live match 79 in inning 2, with Tigers (id 2) batting. The 2 and 2 ending the
        // over-commentary path match that inning and team.
        backend.answer("GET", "scorecard/get-mini-score/79", "{\"status\": true, \"data\": {\"status\": \"live\", \"current_inning\": 2,"
                + " \"last_wicket\": \"-\", \"current_partnership\": \"\", \"match_inning\": 1, \"overs\": 20, \"match_notes\": [], \"commentary_with_over_summary\": [], \"match_summary\": {\"summary\": \"Tigers need 101 runs\"},"
                + "\"team_a\": {\"id\": 1, \"name\": \"Lions\", \"innings\": [{\"team_id\": 1, \"inning\": 1, \"overs_played\": \"20\","
                + " \"summary\": {\"score\": \"142/6\", \"over\": \"(20.0 Ov)\", \"rr\": \"7.10\"}}]},"
                + "\"team_b\": {\"id\": 2, \"name\": \"Tigers\", \"innings\": [{\"team_id\": 2, \"inning\": 2, \"overs_played\": \"2\","
                + " \"summary\": {\"score\": \"9/0\", \"over\": \"(2.0 Ov)\", \"rr\": \"4.50\"}}]}}}");
        // Two overs, newest first, with no balls. The overs list below is expected to hold exactly
        // these two rows.
        backend.answer("GET", "scorecard/get-over-commentary/79/2/2", "{\"status\": true, \"data\": ["
                + "{\"over\": \"2\", \"runs\": 5, \"commentary\": \"Khan to Rao & Dev\", \"balls\": []},"
                + "{\"over\": \"1\", \"runs\": 4, \"commentary\": \"Khan to Rao\", \"balls\": []}]}");
        // Two over summaries with two balls each, six entries in all, which the full commentary's
        // count of 6 counts.
        backend.answer("GET", "scorecard/get-commentary/79", "{\"status\": true, \"data\": ["
                + "{\"match_over_summary\": {\"over\": 2, \"run\": 5, \"score\": \"9/0\"}, \"match_over_balls\": [" + ball("1.2", 4, "FOUR") + "," + ball("1.1", 1, "1 run") + "]},"
                + "{\"match_over_summary\": {\"over\": 1, \"run\": 4, \"score\": \"4/0\"}, \"match_over_balls\": [" + ball("0.2", 4, "FOUR") + "," + ball("0.1", 0, "no run") + "]}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class)
                .putExtra("match_id", 79).putExtra("isLiveMatch", true);
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        // Index 2 is the commentary tab. The later setCurrentItem(2) returns to it.
        activity.selectTab(2);
        CommentaryFragment commentary = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentaryFragment) commentary = (CommentaryFragment) f;
        }
        // The commentary's pages are reached through pagerAdapter, so the test waits until it
        // exists.
        for (int i = 0; i < 300 && commentary.pagerAdapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Page 0 of the commentary pager is the overs list, taken from the adapter's cached
        // fragment.
        RecyclerView overs = ((OverCommentaryFragment) commentary.pagerAdapter.getCachedFragment(0)).requireView().findViewById(R.id.rvOvers);
        for (int i = 0; i < 300 && overs.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, overs.getAdapter().getItemCount());
        // The live match's Rate button is not shown. This test pins no screen size, so only
        // visibility is checked.
        assertFalse(activity.findViewById(R.id.btnRateHere).isShown()); // a live match's officials are not rated yet

        commentary.tabLayoutCommentary.getTabAt(1).select();
        // Page 1 is the full commentary, ball by ball.
        CommentaryDetailFragment full = (CommentaryDetailFragment) commentary.pagerAdapter.getCachedFragment(1);
        for (int i = 0; i < 300 && full.adapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(6, full.adapter.getItemCount()); // two overs: each summary and its two balls
        // Both are strings, taken from current_inning 2 and the batting team's id 2.
        assertEquals("2", full.inning);
        assertEquals("2", full.teamId);

        // a jump to a far tab (a slide drops the pages when it ends, which needs drawing): the
        // match screen keeps only the neighbouring tabs, so the commentary's view goes
        activity.viewPager.setCurrentItem(5, false);
        assertNull(commentary.getView());
        // Returning builds the commentary's view anew. The old overs reference belonged to the
        // destroyed view, so it is dropped.
        activity.viewPager.setCurrentItem(2, false);
        overs = null; // the overs page in the commentary's new view
        // The list is looked up on each pass, since the new view and its adapter arrive after the
        // page comes back.
        for (int i = 0; i < 300 && (overs == null || overs.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            overs = commentary.requireView().findViewById(R.id.rvOvers);
        }
        assertEquals(2, overs.getAdapter().getItemCount());
    }

    /** A live match's summary link Full commentary opens the Commentary tab, as a match in the list of matches opens it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void fullCommentaryOpensTheCommentaryInALiveMatch() throws Exception {
        // A live match 80 in its first inning, with chat enabled and no innings played yet.
        backend.answer("GET", "scorecard/get-mini-score/80", "{\"status\": true, \"data\": {\"status\": \"live\", \"current_inning\": 1, \"match_inning\": 1, \"overs\": 20, \"is_enable_chat\": 1,"
                + " \"match_notes\": [], \"commentary_with_over_summary\": [], \"match_summary\": {\"summary\": \"Lions chose to bat\"},"
                + " \"team_a\": {\"id\": 1, \"name\": \"Lions\", \"innings\": []}, \"team_b\": {\"id\": 2, \"name\": \"Tigers\", \"innings\": []}}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class)
                .putExtra("isLiveMatch", true).putExtra("showHeroes", false).putExtra("fromMatch", true).putExtra("match_id", 80);
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        TextView winBy = activity.findViewById(R.id.txtWinBy);
        // The summary text reaching txtWinBy marks the mini score as applied, so the link's label
        // is final.
        for (int i = 0; i < 300 && !"Lions chose to bat".contentEquals(winBy.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        TextView link = activity.findViewById(R.id.btnFullCommentary);
        assertEquals("Full commentary", link.getText().toString());
        WindowTap.tap(activity, link);
        // The selected tab is read right after the tap, with no draining, so the tab switch has to
        // happen within the tap itself.
        assertEquals("Commentary", activity.tabLayoutScoreCard.getTabAt(activity.tabLayoutScoreCard.getSelectedTabPosition()).getText().toString());
        // The chat button takes only its circle's place, not a strip across the bottom of the tab.
        Phone.fits(activity.getWindow().getDecorView(), R.id.layChat);
        // Equal widths mean layChat wraps the circle rather than stretching across the tab.
        assertEquals(activity.chatCircle.getWidth(), activity.layChat.getWidth());
    }

    /** An official rated from the info tab reads Edit after the review, and a second review edits that rating. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anOfficialReviewedTwiceFromTheInfoTabIsEditedTheSecondTime() throws Exception {
        ((NorviRex) ApplicationProvider.getApplicationContext()).saveCurrentUser(
                JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // The summary lists no officials. The umpire comes only from get-match-official, so the
        // info tab's Rate follows that reply.
        backend.answer("GET", "scorecard/get-match-summary/78", "{\"status\": true, \"data\": {\"match_id\": 78, \"type\": 1,"
                + " \"team_a\": {\"id\": 1, \"name\": \"Lions\", \"innings\": []}, \"team_b\": {\"id\": 2, \"name\": \"Tigers\", \"innings\": []},"
                + " \"match_notes\": [], \"commentary_with_over_summary\": [], \"match_official\": []}}");
        // Shared start of both official replies. Only what closes it differs: user_rating_id 0 at
        // first, then 55 with a rating of 4.
        String umpire = "{\"status\": true, \"data\": [{\"service_id\": 4, \"name\": \"Ravi Iyer\", \"match_service_type_name\": \"Umpire\", ";
        backend.answer("GET", "match/get-match-official/78", umpire + "\"user_rating_id\": 0}]}");
        // give-rating answers with rating_id 55, the ID that appears in the update-rating path.
        // Umpire there is the official's match_service_type_name.
        backend.answer("POST", "match/give-rating", "{\"status\": true, \"data\": {\"rating_id\": 55}}");
        backend.answer("PUT", "match/update-rating/55/Umpire", "{\"status\": true, \"data\": {\"rating_id\": 55}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class);
        intent.putExtra("match_id", 78);
        intent.putExtra("showHeroes", true);
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        MatchInfoFragment info = (MatchInfoFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MatchInfoFragment).findFirst().get();
        WindowTap.tap(activity, activity.tabLayoutScoreCard.getTabAt(0).view);
        // Pass 0 expects Rate and a new rating. Pass 1 expects Edit and an update of rating 55.
        for (int review = 0; review < 2; review++) {
            String want = activity.getString(review == 0 ? R.string.rate : R.string.edit);
            TextView rate = null;
            // tvRate is looked up again on each pass, so a view rebuilt by a reload is still
            // found. The loop waits until it is shown with the expected word.
            for (int i = 0; i < 300 && (rate == null || !rate.isShown() || !want.contentEquals(rate.getText())); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                rate = info.requireView().findViewById(R.id.tvRate);
            }
            assertEquals(want, rate.getText().toString());
            WindowTap.tap(activity, rate);
            // The review dialog is found by its tag fragment_alert on the activity's fragment
            // manager.
            WriteReviewFromScorecardFragment dialog = (WriteReviewFromScorecardFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
            WindowTap.tap(dialog.getDialog(), dialog.getDialog().findViewById(R.id.ratingBar));
            // Registered again before OK, so the reload after each review sees the umpire rated
            // with ID 55. The second pass registers the same reply once more.
            backend.answer("GET", "match/get-match-official/78", umpire + "\"user_rating_id\": 55, \"user_rating\": 4}]}");
            WindowTap.tap(dialog.getDialog(), dialog.getDialog().findViewById(R.id.btnOk));
            // Waits for the review dialog to close. getDialog() can turn null once it is
            // dismissed, which also ends the loop.
            for (int i = 0; i < 300 && dialog.getDialog() != null && dialog.getDialog().isShowing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        // the second review's reloads are answered inside this test
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One create and one update: the second review must edit rating 55 rather than post a new
        // one.
        assertEquals(1, backend.requests().stream().filter(r -> r.path.equals("match/give-rating")).count());
        assertEquals(1, backend.requests().stream().filter(r -> r.path.equals("match/update-rating/55/Umpire")).count());
    }

    /** A batter's and a bowler's scorecard row open the player's analysis, in a match opened from the scoring screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aScorecardRowOpensThePlayersAnalysis() throws Exception {
        // Tigers' inning 2 fills lay2ndInn. Its batter 5 and bowler 9 are the IDs that end the two
        // insights paths below.
        backend.answer("GET", "scorecard/get-scorecard/81", "{\"status\": true, \"data\": {\"match_inning\": 1, \"match_notes\": [], \"commentary_with_over_summary\": [],"
                + "\"team_a\": {\"id\": 1, \"name\": \"Lions\", \"innings\": [{\"team_id\": 1, \"inning\": 1, \"overs_played\": \"20\", \"total_run\": 150,"
                + " \"summary\": {\"score\": \"150/8\", \"over\": \"(20.0 Ov)\", \"rr\": \"7.50\"}, \"batting\": [], \"bowling\": []}]},"
                + "\"team_b\": {\"id\": 2, \"name\": \"Tigers\", \"innings\": [{\"team_id\": 2, \"inning\": 2, \"overs_played\": \"20\", \"total_run\": 142,"
                + " \"summary\": {\"score\": \"142/6\", \"over\": \"(20.0 Ov)\", \"rr\": \"7.10\"}, \"batting\": [{\"player_id\": 5, \"name\": \"Arjun Rao\", \"runs\": 64, \"balls\": 40}],"
                + " \"bowling\": [{\"player_id\": 9, \"name\": \"Imran Khan\", \"overs\": \"4\", \"runs\": 30, \"wickets\": 2, \"economy_rate\": \"7.50\"}]}]}}}");
        // Match 81, then 2, which is both Tigers' inning and team_id, then batter 5. The
        // head-to-head entry against Imran Khan gives one row on the detail screen.
        backend.answer("GET", "insights/scorecard/get-match-scorecard-insights-batsman-data/81/2/5", "{\"status\": true, \"data\": {\"player_name\": \"Arjun Rao\", \"runs\": 64, \"balls\": 40,"
                + " \"wagon_wheel\": {\"statistics\": [{\"title\": \"Fours\", \"value\": \"6\"}], \"wagon_wheel_statistics\": [{\"title\": \"4's\", \"value\": \"6\"}],"
                + " \"wagon_wheel_area\": {\"off_side\": {\"runs\": 40, \"area\": [{\"title\": \"Cover\", \"value\": \"40\"}]}, \"on_side\": {\"runs\": 24, \"area\": []}},"
                + " \"wagon_wheel_data\": [{\"inning\": 1, \"run\": 4, \"extra_run\": 0, \"is_boundary\": 1, \"wagon_degrees\": \"45\", \"wagon_percentage\": \"90\"}]},"
                + " \"head_to_head\": [{\"id\": 9, \"name\": \"Imran Khan\", \"runs\": 20, \"balls\": 12, \"dots\": 3, \"data\": []}]}}");
        // The bowler's analysis fails with status false and a message, which the test expects to
        // see in an alert.
        backend.answer("GET", "insights/scorecard/get-match-scorecard-insights-bowler-data/81/2/9", "{\"status\": false, \"error\": {\"code\": 400, \"message\": \"No analysis yet\"}}");
        Match match = new Match();
        match.setPkMatchId(81);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class)
                .putExtra("isLiveMatch", false).putExtra("is_match_player", true).putExtra("match", match).putExtra("match_id", 81);
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        // The Scorecard tab is found by its label rather than by an index.
        for (int t = 0; t < activity.tabLayoutScoreCard.getTabCount(); t++) {
            if ("Scorecard".contentEquals(activity.tabLayoutScoreCard.getTabAt(t).getText())) {
                WindowTap.tap(activity, activity.tabLayoutScoreCard.getTabAt(t).view);
            }
        }
        TeamScoreCardFragment scorecard = (TeamScoreCardFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TeamScoreCardFragment).findFirst().get();
        for (int i = 0; i < 300 && scorecard.getChildFragmentManager().findFragmentById(R.id.lay2ndInn) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        TeamFullScoreFragment inning = (TeamFullScoreFragment) scorecard.getChildFragmentManager().findFragmentById(R.id.lay2ndInn);
        // Two seconds of looper time run the delayed work after placement, and the help guide is
        // then expected to be shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Phone.fits(activity.getWindow().getDecorView());
        View batterRow = inning.recyclerBatting.getLayoutManager().findViewByPosition(1);
        assertTrue(inning.helpTutorial.isShown());
        WindowTap.tap(activity, batterRow); // the first tap closes the guide to the player's analysis
        WindowTap.tap(activity, batterRow);
        // Robolectric records the started intent but does not launch it, so the detail screen is
        // built from that intent here.
        PlayerMatchDetailActivity batter = Robolectric.buildActivity(PlayerMatchDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 300 && !"Arjun Rao".contentEquals(((TextView) batter.findViewById(R.id.tvName)).getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Phone.fits(batter.getWindow().getDecorView(), R.id.lnrPlayerInfo, R.id.ivGround, R.id.btnViewProfile);
        // Runs 64 and balls 40 from the insights reply read "64 (40)".
        assertEquals("64 (40)", ((TextView) batter.findViewById(R.id.tvRun)).getText().toString());
        assertTrue(batter.playerWagonWheelFragmentKt.getTopStatsView().isShown());
        // Tab 1 of the detail screen holds the head-to-head list.
        WindowTap.tap(batter, ((com.google.android.material.tabs.TabLayout) batter.findViewById(R.id.tabLayout)).getTabAt(1).view);
        RecyclerView h2h = (RecyclerView) batter.playerHeadToHeadFragmentKt.getRecyclerView();
        Phone.fits(batter.getWindow().getDecorView());
        // One head-to-head entry, so one row.
        assertTrue(h2h.isShown() && h2h.getChildCount() == 1);
        // The bowler's row, scrolled up as a finger does: the backend's message is shown.
        View bowler = inning.recyclerBowling.getChildAt(0);
        // Asks the parents to scroll the bowler row fully into view, so the tap lands on screen.
        bowler.requestRectangleOnScreen(new android.graphics.Rect(0, 0, bowler.getWidth(), bowler.getHeight()));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        WindowTap.tap(activity, bowler);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The default is true, so false can only come from the extra the bowler row set.
        assertFalse(next.getBooleanExtra("isBatsman", true));
        // The bowler's screen is only set up. Its alert is found through ShadowAlertDialog rather
        // than through the activity.
        Robolectric.buildActivity(PlayerMatchDetailActivity.class, next).setup();
        for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The alert shows the error message from the bowler reply as it is.
        assertEquals("No analysis yet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The info tab bound again (its view made anew) lists each official of the summary once. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theInfoTabBoundAgainListsEachOfficialOnce() throws Exception {
        // The same JSON is served as the summary and then passed straight to bindMatchInfo, so
        // both bindings see one official.
        String match = "{\"match_id\": 79, \"type\": 2, \"team_a\": {\"id\": 1, \"name\": \"Lions\", \"innings\": []},"
                + " \"team_b\": {\"id\": 2, \"name\": \"Tigers\", \"innings\": []}, \"match_notes\": [], \"commentary_with_over_summary\": [],"
                + " \"match_official\": [{\"service_id\": 4, \"name\": \"Ravi Iyer\", \"match_service_type_name\": \"Umpire\"}]}";
        backend.answer("GET", "scorecard/get-match-summary/79", "{\"status\": true, \"data\": " + match + "}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class);
        intent.putExtra("match_id", 79);
        intent.putExtra("showHeroes", true);
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        MatchInfoFragment info = (MatchInfoFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MatchInfoFragment).findFirst().get();
        RecyclerView officials = info.requireView().findViewById(R.id.rvMatchOfficials);
        // The officials list gets its adapter only once the summary is bound, so the loop waits
        // for it.
        for (int i = 0; i < 300 && officials.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, officials.getAdapter().getItemCount());
        // Binds the same data a second time. The list must be replaced, not appended to, so the
        // count stays 1.
        info.bindMatchInfo(new org.json.JSONObject(match));
        assertEquals(1, officials.getAdapter().getItemCount());
    }
}
