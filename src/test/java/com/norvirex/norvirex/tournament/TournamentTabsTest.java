/*
 * Robolectric tests cover TournamentMatchesActivity's tabs, the screens it starts, and the admin's
 * menu actions, all against a local StandInBackend set up once for the class. Each test opens a
 * tournament through openTab, which saves a signed-in user, builds the activity and selects a tab
 * by index. runFor and idleFor then let backend replies and delayed work run. standIn registers
 * replies for tournaments 7, 8 and 9. Tests that need different behaviour register a fresh
 * tournament id first, so their replies and request counts don't mix with other tests'. The
 * assertions read fragment data, laid-out view sizes, and the requests found by sent and sentWith.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.model.LeaderBoardModel;
import com.norvirex.norvirex.model.SponsorSection;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.StandingSection;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.matches.TeamProfileActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** A tournament's standings, leaderboard, teams, heroes and sponsors tabs, as an organiser opens them; a player joins by PIN; the drawer screen's standings; the admin removes an official and deletes the tournament from its menu. */
@RunWith(RobolectricTestRunner.class)
public class TournamentTabsTest {

    /**
     * One backend is shared by every test and records requests from all of them. This is why the
     * checks look requests up by path and body rather than by order.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // This is set before any activity is built so ServiceFactory addresses the local backend;
        // it is cleared in stop.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        // Tournament 7 has is_admin 1 and two teams. The admin flag is what gives the teams grid
        // its Remove buttons and shows the delete menu item.
        backend.answer("GET", "tournament/get-tournament-detail/7", "{\"status\": true, \"data\": {"
                + "\"tournament_id\": 7, \"name\": \"City Cup\", \"is_admin\": 1, \"status\": 1,"
                + "\"teams\": [{\"team_id\": 1, \"team_name\": \"Lions\"}, {\"team_id\": 2, \"team_name\": \"Tigers\"}]}}");
        // One group with two teams. The standings list holds the group header plus one row per
        // team, so its size is 1 + 2 = 3, and index 1 is the Lions row.
        backend.answer("GET", "tournament/get-tournament-standing/7", "{\"status\": true, \"data\": [{\"group\": \"Group A\", \"standing\": ["
                + "{\"team_name\": \"Lions\", \"matches\": \"3\", \"won\": \"3\", \"lost\": \"0\", \"points\": \"6\", \"net_rr\": \"1.250\"},"
                + "{\"team_name\": \"Tigers\", \"matches\": \"3\", \"won\": \"1\", \"lost\": \"2\", \"points\": \"2\", \"net_rr\": \"-0.400\"}]}]}");
        // The batting board has one player, with player_id 41.
        backend.answer("GET", "leaderboard/get-batting-leaderboard", "{\"status\": true, \"data\": ["
                + "{\"player_id\": 41, \"name\": \"Ravi Kumar\", \"team_name\": \"Lions\", \"total_runs\": \"210\", \"innings\": \"3\"}]}");
        // Removing team 2 from tournament 7 succeeds with empty data; this path is the one the
        // organiser's Remove tap must hit.
        backend.answer("GET", "tournament/remove-teams-in-tournament/7/2", "{\"status\": true, \"data\": {}}");
        // One sponsor category holding one sponsor; the sponsor adapter lists the category then
        // the sponsor, so its size is 2.
        backend.answer("GET", "tournament/get-tournament-sponsor-detail/7", "{\"status\": true, \"data\": [{\"key\": \"Title Sponsor\","
                + " \"values\": [{\"tournament_sponsor_id\": 3, \"sponsor_name\": \"Bat House\", \"logo\": \"\"}]}]}");
        backend.answer("GET", "tournament/update-sponsor-viewer", "{\"status\": true, \"data\": {}}");
        // In tournament 8 the user is not admin and the share PIN is enabled, so the teams tab
        // offers joining by PIN.
        backend.answer("GET", "tournament/get-tournament-detail/8", "{\"status\": true, \"data\": {"
                + "\"tournament_id\": 8, \"name\": \"Town Cup\", \"is_admin\": 0, \"is_share_pin_enable\": 1, \"teams\": [{\"team_id\": 1, \"team_name\": \"Lions\"}]}}");
        backend.answer("POST", "tournament/verify-tournament-pin", "{\"status\": true, \"data\": {}}");
        backend.answer("POST", "tournament/add-teams-in-tournament", "{\"status\": true, \"data\": []}");
        // Tournament 9 is a non-admin view with two teams, used to open team profiles without
        // delete controls.
        backend.answer("GET", "tournament/get-tournament-detail/9", "{\"status\": true, \"data\": {\"tournament_id\": 9, \"name\": \"Village Cup\","
                + " \"is_admin\": 0, \"teams\": [{\"team_id\": 1, \"team_name\": \"Lions\"}, {\"team_id\": 2, \"team_name\": \"Tigers\"}]}}");
        // Only team 1's membership check has a reply. Team 2's check gets no registered answer,
        // and that failure leads to the other profile screen.
        backend.answer("GET", "team/check-player-player-is-in-team/1", "{\"status\": true, \"data\": {\"team_id\": 1}}");
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Idles the main looper every 10 ms for ms of wall-clock time, so work posted after a backend
     * reply arrives still runs.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Uses tournament 7, the tournament whose replies standIn registers in full.
     */
    private static TournamentMatchesActivity openTab(int tab) throws Exception {
        return openTab(7, tab);
    }

    /**
     * The user is saved on every call, so each test starts signed in whatever ran before. The
     * activity gets 1 s for its detail reply before the tab is selected, then 2 s for the tab's
     * own loads.
     */
    private static TournamentMatchesActivity openTab(int tournamentId, int tab) throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 9, \"name\": \"Ravi Kumar\", \"access_token\": \"token-9\"}").getAsJsonObject());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentMatchesActivity.class);
        intent.putExtra("tournamentId", tournamentId);
        TournamentMatchesActivity activity = Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup().get();
        runFor(1000);
        activity.tabLayoutScoreCard.getTabAt(tab).select();
        runFor(2000);
        return activity;
    }

    /**
     * The path must match exactly; the body only has to contain the given text, so callers can
     * check one JSON fragment.
     */
    private static boolean sentWith(String path, String body) {
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals(path) && r.body.contains(body)) return true;
        }
        return false;
    }

    private static boolean sent(String path) {
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals(path)) return true;
        }
        return false;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void standingsTabShowsEachGroupWithItsTeams() throws Exception {
        TournamentMatchesActivity activity = openTab(1);
        // The standings load a second after the tab is chosen.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        runFor(1000);
        StandingsFragment standings = activity.standingsFragment;

        // 1 group header + 2 team rows = 3; index 1 is the first team row.
        assertEquals(3, standings.standingsAdapter.getData().size());
        StandingSection first = (StandingSection) standings.standingsAdapter.getData().get(1);
        assertEquals("Lions", first.t.getTeamName());
        assertEquals("1.250", first.t.getNetRr());
        // A team's row reads across under its header: name, then each number in its column.
        com.norvirex.norvirex.Phone.fits(activity.getWindow().getDecorView());
        // Position 0 is the group header and position 1 is the Lions row; both views must exist
        // once the list is laid out.
        View head = standings.recyclerView.getLayoutManager().findViewByPosition(0);
        View row = standings.recyclerView.getLayoutManager().findViewByPosition(1);
        View team = row.findViewById(R.id.txtStandingTeam), nrr = row.findViewById(R.id.tvNetRR);
        // A shared parent, with NRR starting at or to the right of the name's right edge, shows
        // one horizontal row rather than stacked text.
        assertTrue(team.getParent() == nrr.getParent() && nrr.getLeft() >= team.getRight() && nrr.getWidth() > 0);
        // The row's NRR value starts at the same x as the header's NRR label, so the column lines
        // up.
        assertEquals(head.findViewById(R.id.tvNRR).getLeft(), nrr.getLeft());
    }

    @Test
    public void drawerScreenShowsTheStandings() throws Exception {
        TournamentMatchesActivity tournament = openTab(0);
        shadowOf(tournament).clickMenuItem(R.id.action_tournament_menu);
        // The menu item started an intent, and MainActivity is built from that same intent so it
        // gets whatever extras the tournament screen passed.
        MainActivity drawer = Robolectric.buildActivity(MainActivity.class, shadowOf(tournament).getNextStartedActivity()).setup().get();
        runFor(1000);

        // The navigation handler is called directly with the Standings item, as a drawer tap
        // would.
        drawer.onNavigationItemSelected(drawer.navigationView.getMenu().findItem(R.id.navStandings));
        // Advancing the looper clock 2 s lets the delayed standings load run before the real-time
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        runFor(1000);

        // The drawer's standings show the same header plus two rows as the tab.
        assertEquals(3, drawer.standingsFragment.standingsAdapter.getData().size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void leaderboardTabListsTheTopBatsmen() throws Exception {
        LeaderBoardFragment board = openTab(2).leaderBoardFragment;
        // The boards' pager gets the page's room under its tabs.
        assertTrue(board.tabLayout.getHeight() > 0 && board.viewPager.getHeight() > 0);

        // Page 0 of the boards' pager is the batting list, taken from the adapter's cache after
        // the tab loaded.
        LeaderBoardListFragment batting = (LeaderBoardListFragment) board.pagerAdapter.getCachedFragment(0);
        assertEquals(1, batting.items.size());
        assertEquals("Ravi Kumar", ((LeaderBoardModel) batting.adapter.getData().get(0)).getName());
        // The first sort choice is sent as its code.
        boolean byRuns = false;
        for (StandInBackend.Request r : backend.requests()) {
            // |= keeps the flag true once any batting request carries filter=total_runs in its
            // query.
            byRuns |= r.path.equals("leaderboard/get-batting-leaderboard") && r.query.contains("filter=total_runs");
        }
        assertTrue(byRuns);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void organiserRemovesATeamFromTheTeamsTab() throws Exception {
        TournamentTeamFragment teams = openTab(4).teamFragment;
        // The add tile plus the two teams from tournament 7's detail make 3.
        assertEquals(3, teams.teamList.size());
        // The organiser's grid is in delete mode: the add tile has no Remove, each team card's Remove
        // takes room and is tapped.
        RecyclerView grid = teams.recyclerView;
        assertTrue(grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.btnDelete).getVisibility() != View.VISIBLE);
        // Position 2 is Tigers, team_id 2, which is why the removal path ends in /7/2.
        View remove = grid.getLayoutManager().findViewByPosition(2).findViewById(R.id.btnDelete);
        assertTrue(remove.isShown() && remove.getWidth() > 0 && remove.getHeight() > 0);
        // A real touch sequence is used so the grid's own child-click handling decides which item
        // was hit.
        tapInGrid(grid, remove);
        runFor(300);
        // The confirm dialog's action button carries out the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        runFor(1000);

        assertTrue(sent("tournament/remove-teams-in-tournament/7/2"));
        // The list drops from 3 to 2 once the backend confirms.
        assertEquals(2, teams.teamList.size());
    }

    @Test
    public void theSharePinIsNotResentOnOpeningAndARefusedToggleGoesBack() throws Exception {
        // Tournament 11 opens with the share PIN already on; it is kept separate from 7 so
        // requests for it can only come from this test.
        backend.answer("GET", "tournament/get-tournament-detail/11", "{\"status\": true, \"data\": {\"tournament_id\": 11, \"name\": \"Lake Cup\","
                + " \"is_admin\": 1, \"is_share_pin_enable\": 1, \"teams\": [{\"team_id\": 1, \"team_name\": \"Lions\"}]}}");
        TournamentTeamFragment teams = openTab(11, 4).teamFragment;
        assertTrue(teams.switchSharePin.isChecked());
        // Showing the stored state must not send an enable call on opening.
        assertFalse(sentWith("tournament/enable-tournament-share-pin", "\"tournament_id\":11"));
        teams.switchSharePin.performClick(); // the backend has no answer for it: an error
        runFor(1000);
        // Turning the switch off sends is_enable 0.
        assertTrue(sentWith("tournament/enable-tournament-share-pin", "\"is_enable\":0"));
        // With no reply for the toggle, the switch returns to on, matching the backend's state.
        assertTrue(teams.switchSharePin.isChecked());
    }

    @Test
    public void aRefusedBonusToggleGoesBackAndFailedStandingsLoadAgain() throws Exception {
        // Tournament 12 has bonus points enabled and no registered standings or rounds replies, so
        // both loads fail.
        backend.answer("GET", "tournament/get-tournament-detail/12", "{\"status\": true, \"data\": {\"tournament_id\": 12, \"name\": \"Park Cup\","
                + " \"is_admin\": 1, \"type\": 1, \"is_bonus_point_enable\": 1, \"teams\": []}}");
        TournamentMatchesActivity activity = openTab(12, 1);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        runFor(1000);
        StandingsFragment standings = activity.standingsFragment;
        standings.switchBonusPoint.performClick(); // no answer for the toggle, none for the standings or rounds
        runFor(1000);
        // The trailing /12/0 is tournament 12 with bonus points turned off.
        assertTrue(sent("tournament/enable-disable-tournament-bonus-point/12/0"));
        assertTrue(standings.switchBonusPoint.isChecked());
        // Selecting tab 0 and then tab 1 re-enters standings. Because the first load failed, a
        // second standings request is expected: 1 from opening plus 1 from re-entry makes 2.
        activity.tabLayoutScoreCard.getTabAt(0).select();
        activity.tabLayoutScoreCard.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        runFor(1000);
        assertEquals(2, backend.requests().stream().filter(r -> r.path.equals("tournament/get-tournament-standing/12")).count());
    }

    /** Once the points table's groups are made, the standings' empty state no longer offers Create points table. */
    @Test
    public void noCreateButtonOnceTheGroupsAreMade() throws Exception {
        backend.answer("GET", "tournament/get-tournament-detail/13", "{\"status\": true, \"data\": {\"tournament_id\": 13, \"name\": \"Lake Cup\","
                + " \"is_admin\": 1, \"type\": 1, \"is_bonus_point_enable\": 1, \"teams\": []}}");
        // Tournament 13 has one round with has_group 1, and its groups reply has one group, so the
        // points table counts as created.
        backend.answer("GET", "tournament/tournament-rounds/13", "{\"status\": true, \"data\": [{\"round_id\": 1, \"round_name\": \"League\", \"has_group\": 1}]}");
        backend.answer("GET", "tournament/get-tournament-groups/13", "{\"status\": true, \"data\": [{\"round_id\": 1, \"round_name\": \"League\","
                + " \"group_id\": \"5\", \"group_name\": \"Group A\"}]}");
        StandingsFragment standings = openTab(13, 1).standingsFragment;
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        runFor(1000);
        assertTrue(sent("tournament/get-tournament-groups/13"));
        // No standings reply is registered for 13, so the empty state shows; the check is that its
        // action button is gone.
        assertTrue(standings.viewEmpty.isShown());
        assertEquals(View.GONE, standings.btnAction.getVisibility());
    }

    @Test
    public void aPlayerAddsHisTeamWithThePinTheOrganiserShared() throws Exception {
        TournamentMatchesActivity activity = openTab(8, 4);
        RecyclerView grid = activity.teamFragment.recyclerView;
        // Child 0 is the add tile. A tap at its centre in grid coordinates is sent as raw down and
        // up events.
        View tile = grid.getChildAt(0);
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        runFor(500);

        // The PIN prompt is found by its fragment tag.
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert")).getDialog();
        ((EditText) dialog.findViewById(R.id.etPin)).setText("AB12");
        dialog.findViewById(R.id.btnDone).performClick();
        runFor(1000);
        // The entered PIN travels in the verify request's body.
        assertTrue(sentWith("tournament/verify-tournament-pin", "\"pin\":\"AB12\""));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // After the PIN is accepted, the team picker opens for tournament 8.
        assertEquals(AddTeamsInTournamentActivityKt.class.getName(), picker.getComponent().getClassName());
        assertEquals(8, picker.getIntExtra("tournament_id", 0));

        Team mine = new Team();
        mine.setPk_teamID(5);
        mine.setName("Eagles");
        ArrayList<Team> picked = new ArrayList<>();
        picked.add(mine);
        // The picker's result carries the chosen teams as a list under the Selected Team extra.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("Selected Team", picked));
        runFor(1000);
        // The picked team's id 5 appears in the add-teams request.
        assertTrue(sentWith("tournament/add-teams-in-tournament", "\"team_id\":5"));
    }

    @Test
    public void aTournamentWithNoHelpVideosOpens() throws Exception {
        // The help field is JSON null here; the test needs the activity to open without failing on
        // it.
        backend.answer("GET", "tournament/get-tournament-detail/10", "{\"status\": true, \"data\": {\"tournament_id\": 10, \"name\": \"Hill Cup\","
                + " \"is_admin\": 0, \"help\": null, \"teams\": [{\"team_id\": 1, \"team_name\": \"Lions\"}]}}");

        TournamentMatchesActivity activity = openTab(10, 0);

        // The name comes from the reply rather than the intent, which carries no title, so
        // matching it shows the detail was applied.
        assertEquals("Hill Cup", activity.tournamentName);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTeamOpensFromTheTeamsTabWithoutADelete() throws Exception {
        TournamentMatchesActivity activity = openTab(9, 4);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the pager settles on the tab
        RecyclerView grid = activity.teamFragment.recyclerView;
        // Lions: the check answers, the member's profile opens; Tigers: it errs, the public profile opens.
        String[] opened = {TeamProfileActivity.class.getName(), TeamDetailProfileActivity.class.getName()};
        // When i is 0, Lions' check /1 answers and the member profile opens; when i is 1, Tigers'
        // check /2 has no reply and the public profile opens.
        for (int i = 0; i < 2; i++) {
            WindowTap.tap(activity, grid.getLayoutManager().findViewByPosition(i));
            runFor(1000);
            assertTrue(sent("team/check-player-player-is-in-team/" + (i + 1)));
            assertEquals(opened[i], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The r.path message names any DELETE request found, showing that tapping a card never
        // removed anything.
        for (StandInBackend.Request r : backend.requests()) assertTrue(r.path, !r.method.equals("DELETE"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sponsorsTabListsSponsorsAndRecordsAnImpression() throws Exception {
        // Tab 8 of tournament 7 is Sponsors.
        SponsorsFragment sponsors = openTab(8).sponsorsFragment;

        SponsorAdapter adapter = (SponsorAdapter) sponsors.recyclerView.getAdapter();
        // 1 category header + 1 sponsor = 2.
        assertEquals(2, adapter.getData().size());
        assertEquals("Bat House", ((SponsorSection) adapter.getData().get(1)).t.getSponsorCategoryName());
        // The section's title takes the grid's full width, above its sponsors.
        assertEquals(sponsors.recyclerView.getWidth(), sponsors.recyclerView.getLayoutManager().findViewByPosition(0).getWidth());
        // The sponsor's logo and name take room on a phone.
        View sponsor = sponsors.recyclerView.getLayoutManager().findViewByPosition(1);
        for (int id : new int[]{R.id.imgSponsorLogo, R.id.txtSponsorName}) {
            View part = sponsor.findViewById(id);
            assertTrue(part.isShown() && part.getWidth() > 0 && part.getHeight() > 0);
        }
        // Showing the sponsors also sends an impression request.
        assertTrue(sent("tournament/update-sponsor-viewer"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aHerosCardShowsItsBowlingLineAndLikeIsSent() throws Exception {
        // A hero card for player_id 41 with batting and bowling lines; the endorse reply marks the
        // like as recorded.
        backend.answer("GET", "tournament/get-tournament-heroes-new/7", "{\"status\": true, \"data\": [{\"name\": \"Player of the Tournament\","
                + " \"player_id\": 41, \"player_name\": \"Ravi Kumar\", \"team_name\": \"Lions\", \"endorse_type\": 4,"
                + " \"batting\": [{\"total_runs\": \"210\", \"4s\": \"20\", \"6s\": \"8\", \"SR\": \"140.5\"}],"
                + " \"bowling\": [{\"overs\": \"12\", \"maidens\": \"1\", \"runs\": \"70\", \"wickets\": \"6\", \"economy\": \"5.8\"}]}]}");
        backend.answer("POST", "player/endorse-player", "{\"status\": true, \"data\": {\"total_endorse_count\": 1, \"is_loggedin_endorse\": 1}}");
        TournamentMatchesActivity activity = openTab(5);
        View card = activity.heroesFragment.viewPager.getChildAt(0);
        // The card's bowling line gets its full height (the card scrolls), and its button row its room.
        android.widget.TextView bowling = card.findViewById(R.id.txt_bowling);
        // The bowling text must be at least one line tall, so it is not clipped away.
        assertTrue(bowling.isShown() && bowling.getHeight() >= bowling.getLineHeight());
        assertFalse(card.findViewById(R.id.rlChangeHeroes).isShown()); // Change hero belongs to a match's heroes
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the pager settles on the tab
        WindowTap.tap(activity, card.findViewById(R.id.layEndorseRaw));
        runFor(1000);
        // toUserId is the hero's player_id, 41, and like is 1 for the tap.
        assertTrue(sentWith("player/endorse-player", "\"toUserId\":41,\"like\":1"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void adminRemovesAnOfficialFromTheTournamentMenu() throws Exception {
        // Two officials, ids 31 and 32, are listed for tournament 7.
        backend.answer("GET", "tournament/get-tournament-officials/7/1", "{\"status\": true, \"data\": ["
                + "{\"tournament_official_id\": 31, \"name\": \"Umpire One\"}, {\"tournament_official_id\": 32, \"name\": \"Umpire Two\"}]}");
        // The removal uses DELETE with the official's id in the path.
        backend.answer("DELETE", "tournament/remove-tournament-officials/31", "{\"status\": true, \"data\": {}}");
        TournamentMatchesActivity tournament = openTab(0);
        shadowOf(tournament).clickMenuItem(R.id.action_officials);
        // The officials screen is built from the intent the menu item started.
        TournamentOfficialsActivityKt officials = Robolectric.buildActivity(TournamentOfficialsActivityKt.class, shadowOf(tournament).getNextStartedActivity()).setup().get();
        runFor(1000);
        RecyclerView grid = officials.findViewById(R.id.rvReviews);
        // The add tile plus two officials make 3.
        assertEquals(3, ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size());
        // The add tile has no Remove; each official's Remove is shown and tapped.
        assertFalse(grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.btnDelete).isShown());
        // Position 1 is official 31, the first after the add tile.
        View remove = grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.btnDelete);
        assertTrue(remove.isShown() && remove.getWidth() > 0 && remove.getHeight() > 0);
        tapInGrid(grid, remove);
        runFor(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        runFor(1000);

        assertTrue(sent("tournament/remove-tournament-officials/31"));
        // The list drops from 3 to 2 once the DELETE succeeds.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void adminDeletesTheTournamentWithAReason() throws Exception {
        backend.answer("GET", "staticcontent/get-delete-tournament-reasons", "{\"status\": true, \"data\": ["
                + "{\"id\": 1, \"name\": \"Created by mistake\"}, {\"id\": 2, \"name\": \"Other\"}]}");
        backend.answer("POST", "tournament/delete-tournament", "{\"status\": true, \"data\": {}}");
        TournamentMatchesActivity tournament = openTab(0);
        // The delete item is visible because tournament 7's detail reports is_admin 1.
        assertTrue(tournament.toolbar.getMenu().findItem(R.id.action_delete_tournament).isVisible());
        shadowOf(tournament).clickMenuItem(R.id.action_delete_tournament);
        runFor(1000);
        DialogFragment dialog = (DialogFragment) tournament.getSupportFragmentManager().findFragmentByTag("delete_tournament");
        RecyclerView reasons = dialog.requireView().findViewById(R.id.rvFilters);
        // One row per reason in the reasons reply.
        assertEquals(2, reasons.getAdapter().getItemCount());
        // The first row is the reason with id 1; it is tapped before Done so a reason is chosen.
        WindowTap.tap(dialog.getDialog(), reasons.getLayoutManager().findViewByPosition(0));
        runFor(300);
        WindowTap.tap(dialog.getDialog(), dialog.requireView().findViewById(R.id.btnDone));
        runFor(1000);

        // The chosen reason's id goes out as the string "1" in type_id, after the tournament id
        // and the isDeleted flag.
        assertTrue(sentWith("tournament/delete-tournament", "\"tournament_id\":7,\"isDeleted\":1,\"delete_reason\":{\"type_id\":\"1\""));
        assertTrue(tournament.isFinishing());
        // The screen finishes with is_refresh set so the screen that opened it can reload.
        assertTrue(shadowOf(tournament).getResultIntent().getBooleanExtra("is_refresh", false));
    }

    @Test
    public void galleryAndNewsShowEachItemOnceWhenTheirTabsAreChosenAgain() throws Exception {
        backend.answer("GET", "tournament/get-tournament-matches-media/7", "{\"status\": true, \"data\": [{\"media_id\": 1, \"url\": \"https://media.example/p1.jpg\", \"is_photo\": 1}]}");
        backend.answer("GET", "other/get-all-local-news/-1", "{\"status\": true, \"data\": [{\"news_id\": 4, \"news_title\": \"Final on Sunday\"}]}");
        TournamentMatchesActivity activity = openTab(6);
        // Gallery (6) and News (7) are each chosen again. A reload that appended rather than
        // replaced would push the counts past 1.
        for (int tab : new int[]{7, 6, 7}) {
            activity.tabLayoutScoreCard.getTabAt(tab).select();
            runFor(1500);
        }
        assertEquals(1, activity.mediaFragment.adapter.getData().size());
        assertEquals(1, activity.newsFragment.adapter.getData().size());
    }

    /** A finger on the middle of a view inside the grid, sent to the grid as a user's tap is. */
    private static void tapInGrid(RecyclerView grid, View view) {
        // The walk adds each view's left and top up the parent chain, turning the view's centre
        // into grid coordinates. For example, a 40x20 button at left 10 inside a card at left 100
        // gives x = 20 + 10 + 100 = 130. view must sit inside grid, or the walk runs past the
        // root.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (View v = view; v != grid; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // The up event comes 50 ms after the down at the same point, short enough to count as a
        // tap rather than a long press.
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
