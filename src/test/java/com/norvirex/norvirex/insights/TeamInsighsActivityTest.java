package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.model.Team;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.insights.compare.TeamComparisonFragment;
import app.insights.compare.TeamInsightsFragment;
import stand.backend.StandInBackend;

/** A team's insights: the team's profile heads the screen and the insights tab shows its statistics. */
@RunWith(RobolectricTestRunner.class)
public class TeamInsighsActivityTest {

    /**
     * One backend shared by every test in the class, started in standIn and stopped in stop.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        // The backend starts before the property is set, because the property needs its url.
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared first, so no later test class reads a url whose backend has stopped.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Advances the paused main-looper clock and real time together in 10 ms steps. Background
     * responses need wall time to arrive and looper time to be handled. runFor(2500), for example,
     * is 250 steps.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            // Runs main-thread work that comes due within the next 10 simulated ms.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            // Real time for the network threads, which the looper's clock does not drive.
            Thread.sleep(10);
        }
    }

    @Test
    public void theInsightsTabShowsTheTeamsStatistics() throws Exception {
        // Like the other tests, this one switches the network on before launching.
        Network.online();
        // total_matches is "24", which the header's txtTotalMatches shows as is.
        backend.answer("GET", "insights/get-team-profile-insights/31", "{\"status\": true, \"data\": {\"team_id\": 31,"
                + " \"team_name\": \"Tigers\", \"created_date\": \"2020-01-05T10:00:00\", \"total_matches\": \"24\", \"total_tournaments\": \"3\"}}");
        // The toss_insights values feed the toss card rows. Two statistics entries give two cells
        // in rvStates, and the empty last_matches and extras lists leave those sections with
        // nothing to bind.
        backend.answer("GET", "insights/get-team-stat-insights/31", "{\"status\": true, \"data\": {"
                + "\"graph_config\": {\"statistics\": {\"name\": \"Team numbers\"}, \"extras\": {\"name\": \"Extras\"}, \"toss_insights\": {\"name\": \"Toss\"}},"
                + " \"statements\": {\"extras\": []}, \"toss_insights\": {\"won_toss\": \"17\", \"lost_toss\": \"9\", \"won_bat_first\": \"8\", \"lost_bat_first\": \"5\","
                + " \"won_field_first\": \"6\", \"lost_field_first\": \"4\", \"won_matches\": \"14\", \"lost_matches\": \"9\", \"win\": \"61\", \"loss\": \"39\", \"winning_bat_first_perc\": \"57\"},"
                + " \"statistics\": [{\"title\": \"Won\", \"value\": \"15\"}, {\"title\": \"Lost\", \"value\": \"9\"}], \"last_matches\": []}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TeamInsighsActivity.class);
        // The team id goes in as a String extra under "teamId", while the player screen takes an
        // int.
        intent.putExtra("teamId", "31");
        try (ActivityScenario<TeamInsighsActivity> scenario = ActivityScenario.launch(intent)) {
            // The longer wait covers both the profile request and the statistics request.
            runFor(2500);
            List<String> paths = new ArrayList<>();
            // Collects only the paths, so the message below lists what was asked if the statistics
            // request is missing.
            for (StandInBackend.Request r : backend.requests()) {
                paths.add(r.path);
            }
            assertTrue(paths.toString(), paths.contains("insights/get-team-stat-insights/31"));
            scenario.onActivity(a -> {
                assertEquals("Tigers", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
                assertEquals("24", ((TextView) a.findViewById(R.id.txtTotalMatches)).getText().toString());
                // insightsTab returns null when no TeamInsightsFragment exists, so the next line
                // would then fail.
                View tab = insightsTab(a);
                assertEquals(View.VISIBLE, tab.findViewById(R.id.cardStats).getVisibility());
                assertEquals("Team numbers", ((TextView) tab.findViewById(R.id.tvStats)).getText().toString());
                assertEquals(2, ((RecyclerView) tab.findViewById(R.id.rvStates)).getAdapter().getItemCount());
                // each number stands over its title in its own cell
                View cell = ((RecyclerView) tab.findViewById(R.id.rvStates)).getChildAt(0);
                // The value must sit directly in cvPlayerStates, and the title's top must be lower
                // than the value's, so the number is drawn above its label.
                assertTrue(cell.findViewById(R.id.tvValue).getParent() == cell.findViewById(R.id.cvPlayerStates)
                        && cell.findViewById(R.id.tvTitle).getTop() > cell.findViewById(R.id.tvValue).getTop());
                // each toss number stands in its labelled row
                ViewGroup row = (ViewGroup) tab.findViewById(R.id.tvWonBatFirst).getParent();
                // The row holds three text children: label, won and lost. won_bat_first "8" and
                // lost_bat_first "5" make "Batting first 8 5".
                assertEquals("Batting first 8 5", ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText()
                        + " " + ((TextView) row.getChildAt(2)).getText());
                // the toss card holds its title, its icons and those rows
                ViewGroup toss = tab.findViewById(R.id.cardTossInsights);
                // All three are looked up inside the toss card, so a view placed outside the card
                // fails the check.
                assertTrue(toss.findViewById(R.id.tvTossInsights) != null && toss.findViewById(R.id.ivShareTossInsights) != null
                        && toss.findViewById(R.id.tvWonBatFirst) != null);
            });
        }
    }

    /** A tap on a player of the team's combination opens that player's profile. */
    @Test
    public void tappingAPlayerOfTheTeamCombinationOpensHisProfile() throws Exception {
        // Like the other tests, this one switches the network on before launching.
        Network.online();
        // A bare profile; only the statistics answer carries the player list this test taps.
        backend.answer("GET", "insights/get-team-profile-insights/31", "{\"status\": true, \"data\": {\"team_id\": 31, \"team_name\": \"Tigers\"}}");
        // The players entry with player_id 7 is the one whose tap should open profile 7.
        backend.answer("GET", "insights/get-team-stat-insights/31", "{\"status\": true, \"data\": {"
                + "\"graph_config\": {\"statistics\": {\"name\": \"Team numbers\"}, \"extras\": {\"name\": \"Extras\"}, \"players\": {\"name\": \"Team combination\"}},"
                + " \"statements\": {\"extras\": []}, \"statistics\": [{\"title\": \"Won\", \"value\": \"15\"}], \"last_matches\": [],"
                + " \"players\": [{\"player_id\": 7, \"name\": \"Ravi Kumar\", \"player_skill\": \"BAT\"}]}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TeamInsighsActivity.class);
        intent.putExtra("teamId", "31");
        try (ActivityScenario<TeamInsighsActivity> scenario = ActivityScenario.launch(intent)) {
            runFor(2500);
            scenario.onActivity(a -> {
                View tab = insightsTab(a);
                NestedScrollView scroll = tab.findViewById(R.id.nestedScrollView);
                // The team-combination card is brought into view before the tap.
                scroll.scrollTo(0, topIn(scroll, tab.findViewById(R.id.cardTeamCombination)));
                RecyclerView players = tab.findViewById(R.id.rvTeamCombination);
                // The tap goes to the list with coordinates of its first row, because the list's
                // own touch listener reads the tap.
                tapInList(players, players.getChildAt(0));
                // Robolectric records the started intent instead of opening the activity, so the
                // intent can be read right after the tap.
                Intent profile = shadowOf(a).getNextStartedActivity();
                assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
                // 0 is the default returned when the extra is missing, so a missing id fails the
                // check.
                assertEquals(7, profile.getIntExtra("playerId", 0));
            });
        }
    }

    /** The view of the team's insights tab. */
    private static View insightsTab(TeamInsighsActivity a) {
        // If several TeamInsightsFragment instances are listed, the last one wins; null comes back
        // when there is none.
        View tab = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeamInsightsFragment) {
                tab = f.requireView();
            }
        }
        return tab;
    }

    /** A tap on a row's view, given to the list itself, whose own touch listener reads its rows' taps. */
    private static void tapInList(RecyclerView list, View view) {
        // Window positions of the row's view and of the list, so their difference gives the view's
        // offset inside the list.
        int[] at = new int[2];
        int[] listAt = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // Targets the view's centre in list coordinates. For example, a 200x60 view at window (40,
        // 300) in a list at (0, 250) gives x = 40 + 100 = 140 and y = 50 + 30 = 80.
        float x = at[0] - listAt[0] + view.getWidth() / 2f;
        float y = at[1] - listAt[1] + view.getHeight() / 2f;
        // Both events share t as their down time; the up comes 50 ms later, close enough to count
        // as a tap rather than a long press.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click work that the up event posts, so a started activity is recorded before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sums each view's top from the section up to the scroll view's single child, giving the
     * section's offset in the scrolled content. The section must lie inside that child, or the
     * walk never stops at it.
     */
    private static int topIn(NestedScrollView scroll, View section) {
        int top = 0;
        for (View v = section; v != scroll.getChildAt(0); v = (View) v.getParent()) {
            top += v.getTop();
        }
        return top;
    }

    /** Opens the compare tab and picks Lions (32) as the second team; returns the comparison's view. */
    private static View openComparisonWithLions(ActivityScenario<TeamInsighsActivity> scenario) throws InterruptedException {
        // Lets the team's own tab load before switching tabs.
        runFor(1500);
        scenario.onActivity(a -> {
            // the pager's slide to a tapped tab runs on drawn frames, which Robolectric does not draw
            ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1, false);
            ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).select();
        });
        // Gives the compare page time to create its views.
        runFor(1000);
        // A one-slot array, because the lambda cannot assign to a local variable that the method
        // later returns.
        View[] tab = new View[1];
        scenario.onActivity(a -> {
            // The comparison fragment is nested: it lives in a child fragment manager of a
            // top-level fragment, so each top-level fragment's children are searched.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof TeamComparisonFragment) {
                        tab[0] = c.requireView();
                    }
                }
            }
            // Opens the team picker, which starts for a result.
            tab[0].findViewById(R.id.lnrSelectTeamB).performClick();
            Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
            // Delivers the picker's answer straight to the activity: team 32, named Lions, under
            // the "Selected Team" extra.
            shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                    new Intent().putExtra("Selected Team", new Team(32, 0, 0, 0, "Lions", "")));
            // Runs the result handling now, so the comparison has team B before the caller
            // scrolls.
            shadowOf(Looper.getMainLooper()).idle();
        });
        // Later checks read views from this returned view rather than from a fresh lookup.
        return tab[0];
    }

    /** A section of the comparison (the toss, the top batsmen) loads when the user scrolls it into view (a phone's size); each toss number shows with its label. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrollingTheComparisonLoadsTheSectionsBelowTheFold() throws Exception {
        // Like the other tests, this one switches the network on before launching.
        Network.online();
        backend.answer("GET", "insights/get-team-profile-insights/31", "{\"status\": true, \"data\": {\"team_id\": 31, \"team_name\": \"Tigers\"}}");
        // Team A and team B share one toss body, so each card's rows read the same.
        String toss = "{\"won_toss\": \"17\", \"lost_toss\": \"9\", \"won_bat_first\": \"8\", \"lost_bat_first\": \"5\", \"won_field_first\": \"6\","
                + " \"lost_field_first\": \"4\", \"won_matches\": \"14\", \"lost_matches\": \"9\", \"win\": \"61\", \"loss\": \"39\"}";
        // Only the toss section is answered; the top-batsman request is checked as made, not as
        // shown.
        backend.answer("GET", "insights/team/compare/get-team-compare-toss/31/32", "{\"status\": true, \"data\": {\"graph_config\": {\"name\": \"Toss\"},"
                + " \"team_a\": " + toss + ", \"team_b\": " + toss + "}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TeamInsighsActivity.class);
        intent.putExtra("teamId", "31");
        try (ActivityScenario<TeamInsighsActivity> scenario = ActivityScenario.launch(intent)) {
            // The comparison now covers teams 31 and 32, which is why the section paths end in
            // /31/32.
            View tab = openComparisonWithLions(scenario);
            scenario.onActivity(a -> {
                // A positive height shows that the extras info icon was laid out.
                assertTrue(tab.findViewById(R.id.ivInfoExtras).getHeight() > 0);
                NestedScrollView scroll = tab.findViewById(R.id.nestedScrollView);
                // a section's title heads its card, over the team names and the chart
                assertTrue(topIn(scroll, tab.findViewById(R.id.tvAvgRunScored)) < topIn(scroll, tab.findViewById(R.id.tvAvgRunScoredTeamAName))
                        && topIn(scroll, tab.findViewById(R.id.tvAvgRunScoredTeamAName)) < topIn(scroll, tab.findViewById(R.id.chartAvgRunScored)));
                // Robolectric draws no frame; a frame's draw is what tells the scroll listeners.
                scroll.scrollTo(0, topIn(scroll, tab.findViewById(R.id.lnrToss)));
                // dispatchOnScrollChanged is a hidden ViewTreeObserver method, reached by
                // reflection. Calling it after each scroll stands in for the frame that would
                // notify the listeners that load a section.
                ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
                // A second scroll and dispatch reach the top-batsman section, which lies further
                // down.
                scroll.scrollTo(0, topIn(scroll, tab.findViewById(R.id.lnrTopBatsman)));
                ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
            });
            // Lets the section requests be sent and answered.
            runFor(1000);
            List<String> paths = new ArrayList<>();
            for (StandInBackend.Request r : backend.requests()) {
                paths.add(r.path);
            }
            // Both paths must appear, one per section scrolled into view.
            assertTrue(paths.toString(), paths.contains("insights/team/compare/get-team-compare-toss/31/32"));
            assertTrue(paths.toString(), paths.contains("insights/team/compare/get-team-compare-top-batsman/31/32"));
            scenario.onActivity(a -> {
                // The first child of the team-A toss card holds the header row followed by the
                // data rows.
                ViewGroup card = (ViewGroup) ((ViewGroup) a.findViewById(R.id.cardTossInsightsTeamA)).getChildAt(0);
                List<String> rows = new ArrayList<>();
                // Reads children 1 to 6: one header row and five data rows.
                for (int i = 1; i < 7; i++) {
                    StringBuilder row = new StringBuilder();
                    for (int j = 0; j < ((ViewGroup) card.getChildAt(i)).getChildCount(); j++) {
                        View cell = ((ViewGroup) card.getChildAt(i)).getChildAt(j);
                        // Only laid-out text cells with a positive width count, so hidden cells
                        // drop out of the row text.
                        if (cell instanceof TextView && cell.getWidth() > 0) {
                            // Cells are joined with single spaces, giving for example "Toss 17 9"
                            // from won_toss 17 and lost_toss 9.
                            row.append(row.length() > 0 ? " " : "").append(((TextView) cell).getText());
                        }
                    }
                    rows.add(row.toString());
                }
                assertEquals("[Won Lost, Toss 17 9, Batting first 8 5, Fielding first 6 4, Matches 14 9, Percentage 61 39]", rows.toString());
            });
        }
    }

    /** The comparison with every section answered: the runs given and runs scored charts show, and the runs scored legend and info taps read that section's answer. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void everySectionOfTheComparisonShowsItsAnswer() throws Exception {
        // Like the other tests, this one switches the network on before launching.
        Network.online();
        backend.answer("GET", "insights/get-team-profile-insights/31", "{\"status\": true, \"data\": {\"team_id\": 31, \"team_name\": \"Tigers\"}}");
        // One body serves both the runs-given path and the runs-scored path; it has one slot with
        // both teams' runs and wickets and two colours.
        String runs = "{\"status\": true, \"data\": {\"graph_config\": {\"name\": \"Runs by overs\", \"help_text\": \"Average runs per slot\","
                + " \"color\": [\"#ff0000\", \"#0000ff\"]}, \"graph_data\": [{\"slot\": \"1-6\", \"team_a_runs\": 40, \"team_a_wickets\": 1,"
                + " \"team_b_runs\": 35, \"team_b_wickets\": 2}]}}";
        backend.answer("GET", "insights/team/compare/get-team-compare-avg-run-given/31/32", runs);
        backend.answer("GET", "insights/team/compare/get-team-compare-avg-run-scored/31/32", runs);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TeamInsighsActivity.class);
        intent.putExtra("teamId", "31");
        try (ActivityScenario<TeamInsighsActivity> scenario = ActivityScenario.launch(intent)) {
            View tab = openComparisonWithLions(scenario);
            scenario.onActivity(a -> {
                NestedScrollView scroll = tab.findViewById(R.id.nestedScrollView);
                // Each section is scrolled to and its scroll listeners fired in turn, so both
                // requests go out.
                for (int id : new int[] {R.id.lnrAvgRunScored, R.id.lnrAvgRunsGiven}) {
                    scroll.scrollTo(0, topIn(scroll, tab.findViewById(id)));
                    ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
                }
            });
            // Lets both section requests return and bind.
            runFor(1500);
            scenario.onActivity(a -> {
                assertEquals("Runs by overs", ((TextView) tab.findViewById(R.id.tvAvgRunGiven)).getText().toString());
                assertEquals("Runs by overs", ((TextView) tab.findViewById(R.id.tvAvgRunScored)).getText().toString());
                NestedScrollView scroll = tab.findViewById(R.id.nestedScrollView);
                // Scrolls the runs-scored card back into view before tapping its legend and info
                // icon.
                scroll.scrollTo(0, topIn(scroll, tab.findViewById(R.id.lnrAvgRunScored)));
                WindowTap.tap(a, tab.findViewById(R.id.tvAvgRunScoredTeamAName));
                WindowTap.tap(a, tab.findViewById(R.id.ivInfoAvgRunScored));
                // Both cards must still be shown after the taps, so the taps cannot have hidden or
                // replaced them.
                assertTrue(tab.findViewById(R.id.cardAvgRunScored).isShown() && tab.findViewById(R.id.cardAvgRunGiven).isShown());
            });
        }
    }

    /** A tap on the name of one of the first team's top batsmen opens that batsman's profile. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tappingATopBatsmanOfTheFirstTeamOpensHisProfile() throws Exception {
        // Like the other tests, this one switches the network on before launching.
        Network.online();
        backend.answer("GET", "insights/get-team-profile-insights/31", "{\"status\": true, \"data\": {\"team_id\": 31, \"team_name\": \"Tigers\"}}");
        // Team A's single batsman has player_id 7, the id the tapped profile must carry.
        backend.answer("GET", "insights/team/compare/get-team-compare-top-batsman/31/32", "{\"status\": true, \"data\": {\"graph_config\": {\"name\": \"Top batsmen\"},"
                + " \"team_a\": [{\"player_id\": 7, \"player_name\": \"Ravi Kumar\", \"total_match\": 12, \"total_runs\": 340}], \"team_b\": []}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TeamInsighsActivity.class);
        intent.putExtra("teamId", "31");
        try (ActivityScenario<TeamInsighsActivity> scenario = ActivityScenario.launch(intent)) {
            View tab = openComparisonWithLions(scenario);
            scenario.onActivity(a -> {
                NestedScrollView scroll = tab.findViewById(R.id.nestedScrollView);
                scroll.scrollTo(0, topIn(scroll, tab.findViewById(R.id.lnrTopBatsman)));
                // Fires the scroll listeners, so the top-batsman section requests its data.
                ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
            });
            runFor(1000);
            scenario.onActivity(a -> {
                NestedScrollView scroll = tab.findViewById(R.id.nestedScrollView);
                RecyclerView batsmen = tab.findViewById(R.id.rvTeamATopBatsman);
                // Scrolls the team-A list into view before the tap.
                scroll.scrollTo(0, topIn(scroll, batsmen));
                shadowOf(a).clearNextStartedActivities(); // the team picker opened before
                // The tap lands on the first row's name view, in list coordinates.
                tapInList(batsmen, batsmen.getChildAt(0).findViewById(R.id.tvPlayerName));
                Intent profile = shadowOf(a).getNextStartedActivity();
                assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
                // 0 is the missing-extra default, so only a passed id 7 passes.
                assertEquals(7, profile.getIntExtra("playerId", 0));
            });
        }
    }
}
