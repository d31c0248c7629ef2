/*
 * Runs the association list and profile screens under Robolectric at a 360x640 dp phone size.
 * Requests go to a backend started once for the class, whose address is put into the service
 * base-URL system property. Each test sets the JSON the backend returns for given paths, builds an
 * activity, and runs the main looper while real time passes so replies from network threads are
 * handled. It then checks views, adapters and the requests the backend recorded. Answers set in
 * standIn serve every test, and a path answered again gives its new reply to later requests, so
 * each test sets the paths that differ.
 */
package com.norvirex.norvirex.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import android.widget.TextView;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.login.TeamFragment;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.TeamData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The associations list shows the backend's associations of the first category; a tapped one opens its profile, at a phone's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AssociationActivityTest {

    /**
     * Shared by every test in the class; started before the first and stopped after the last.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any activity is built, so requests made through the service layer go to this
        // backend.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        // Two associations, which the list tests count; the detail reply for id 11 is what tapping
        // the first row opens.
        backend.answer("GET", "association/get-associations", "{\"status\": true, \"data\": ["
                + "{\"association_id\": \"11\", \"name\": \"North State Cricket Association\", \"cities\": \"Northtown, Riverside\"},"
                + "{\"association_id\": \"12\", \"name\": \"Coastal Cricket Board\", \"cities\": \"Bayport\"}]}");
        backend.answer("GET", "association/get-association-detail/11", "{\"status\": true, \"data\": {\"association_id\": 11,"
                + " \"name\": \"North State Cricket Association\", \"cities\": [{\"text\": \"Northtown\"}]}}");
    }

    @AfterClass
    public static void stop() {
        // Cleared before stopping, because a system property is JVM-wide and would otherwise point
        // later test classes at a stopped backend.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Runs the main looper, then sleeps 10 ms, over and over until ms of wall time have passed, so
     * replies arriving on other threads get their callbacks posted and run. For 1500 that is
     * roughly 150 passes; unlike idleFor, it lets real time go by.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void listsTheAssociationsOfTheFirstTab() throws Exception {
        Network.online();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AssociationActivity.class);
        AssociationActivity activity = Robolectric.buildActivity(AssociationActivity.class, intent).setup().get();
        runFor(1500);

        // Page 0 of the pager is the first tab, whose fragment the pager created during setup.
        AssociationFragment first = (AssociationFragment) activity.pagerAdapter.getCachedFragment(0);
        RecyclerView list = first.rvAssociation;
        assertEquals(2, ((AssociationAdapter) list.getAdapter()).getData().size());
        TextView name = list.getChildAt(0).findViewById(R.id.tvAssociationName);
        assertEquals("North State Cricket Association", name.getText().toString());
        // The last recorded request is the list call. The regex keeps only the digits after
        // category=, so a query such as page=1&category=1&x=2 yields 1. A query without category=
        // comes back unchanged and fails the check.
        assertEquals("1", backend.requests().get(backend.requests().size() - 1).query.replaceAll(".*category=(\\d+).*", "$1"));

        // The tapped association's profile: its name, tabs and the page under them share the screen.
        View row = list.getChildAt(0);
        // The down and up go straight to the RecyclerView at the row's centre in the list's own
        // coordinates, since getTop is relative to the list; they are 50 ms apart.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
        // Under Robolectric a started activity is only recorded as an intent, so the profile is
        // built from that intent by hand.
        Intent toProfile = shadowOf(activity).getNextStartedActivity();
        AssociationDetailActivity profile = Robolectric.buildActivity(AssociationDetailActivity.class, toProfile).setup().get();
        runFor(1500);
        int[] page = new int[2];
        profile.viewPager.getLocationInWindow(page);
        assertEquals("North State Cricket Association", profile.tvTitle.getText().toString());
        assertTrue(profile.tvTitle.getHeight() > 0 && profile.tabLayout.getHeight() > 0 && profile.viewPager.getHeight() > 0);
        // The pager's top in window coordinates must fall above the window's bottom, so the title
        // and tabs leave room for the page on a 640 dp screen.
        assertTrue(page[1] < profile.getWindow().getDecorView().getHeight());
    }

    /** A filter applied to a loaded list shows the filtered associations in place of the earlier ones. */
    @Test
    public void aFilterReplacesTheLoadedAssociations() throws Exception {
        Network.online();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AssociationActivity.class);
        AssociationActivity activity = Robolectric.buildActivity(AssociationActivity.class, intent).setup().get();
        runFor(1500);
        AssociationFragment first = (AssociationFragment) activity.pagerAdapter.getCachedFragment(0);
        assertEquals(2, ((AssociationAdapter) first.rvAssociation.getAdapter()).getData().size());

        // Set only after the first load, so the first list came from get-associations; the
        // filtered path's single row must then replace the two.
        backend.answer("GET", "association/get-filtered-associations", "{\"status\": true, \"data\": ["
                + "{\"association_id\": \"12\", \"name\": \"Coastal Cricket Board\", \"cities\": \"Bayport\"}]}");
        first.applyFilter(true, "12");
        runFor(1500);
        assertEquals(1, ((AssociationAdapter) first.rvAssociation.getAdapter()).getData().size());
        assertEquals("Coastal Cricket Board", ((AssociationAdapter) first.rvAssociation.getAdapter()).getData().get(0).getName());
    }

    /** The profile's teams tab, scrolled to the end of a first page, shows the association's next page of teams. */
    @Test
    public void theTeamsTabShowsTheAssociationsNextPageOfTeams() throws Exception {
        Network.online();
        // Answers the detail for id 12, since standIn only answers id 11; a later test answers the
        // same path again with its own fields.
        backend.answer("GET", "association/get-association-detail/12", "{\"status\": true, \"data\": {\"association_id\": 12,"
                + " \"name\": \"Coastal Cricket Board\", \"association_year_id\": \"3\", \"association_year\": \"2024\"}}");
        // The first teams page reports nextpage 2, so the fragment has a further page to ask for
        // on the same path.
        backend.answer("GET", "association/get-teams-by-association/12", "{\"status\": true, \"data\": ["
                + "{\"team_id\": \"21\", \"team_name\": \"Bayport Strikers\"}], \"page\": {\"nextpage\": 2, \"datetime\": 1700000000000}}");
        // A different team on the player-teams path: if the tab asked for a player's teams instead
        // of the association's, Someone Else XI would appear and the final name check would fail.
        backend.answer("GET", "player/get-player-team/0", "{\"status\": true, \"data\": ["
                + "{\"team_id\": \"99\", \"team_name\": \"Someone Else XI\"}], \"page\": {\"nextpage\": 0}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AssociationDetailActivity.class)
                .putExtra("association_id", "12");
        AssociationDetailActivity profile = Robolectric.buildActivity(AssociationDetailActivity.class, intent).setup().get();
        runFor(1500);
        // Tab 5 is the teams tab; selecting it makes the pager create the TeamFragment read next.
        profile.tabLayout.getTabAt(5).select();
        TeamFragment teams = (TeamFragment) profile.pagerAdapter.getCachedFragment(5);
        StandInBackend.Request sent = null;
        // Advances the looper 10 ms and waits up to 10 ms for a recorded request, up to 300 times,
        // until a teams request is seen. If none comes, sent stays null and the test fails later
        // on the names.
        for (int i = 0; i < 300 && (sent == null || !sent.path.startsWith("association/get-teams-by-association")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            sent = backend.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        Thread.sleep(300); // the first page is answered before the next one is set
        // Replacing the reply here means the request for page 2 gets Bayport Rovers with nextpage
        // 0, which ends the paging.
        backend.answer("GET", "association/get-teams-by-association/12", "{\"status\": true, \"data\": ["
                + "{\"team_id\": \"22\", \"team_name\": \"Bayport Rovers\"}], \"page\": {\"nextpage\": 0}}");
        runFor(1500);

        List<String> names = new ArrayList<>();
        for (TeamData team : teams.adapter.getData()) names.add(team.getTeamName());
        // Order matters: the second page is appended after the first rather than replacing it.
        assertEquals(Arrays.asList("Bayport Strikers", "Bayport Rovers"), names);
    }

    /** A tournament picked in the profile's filter is the tournament the leaderboard asks for. */
    @Test
    public void theLeaderboardAsksForTheFilteredTournament() throws Exception {
        Network.online();
        backend.answer("GET", "association/get-association-detail/12", "{\"status\": true, \"data\": {\"association_id\": 12,"
                + " \"name\": \"Coastal Cricket Board\"}}");
        // One year and one tournament; openFilter passes them to the filter screen as parcelable
        // list extras, read back below.
        backend.answer("GET", "association/get-association-filter/12", "{\"status\": true, \"data\": {"
                + "\"years\": [{\"association_year_id\": \"3\", \"year\": \"2024\"}],"
                + " \"tournaments\": [{\"tournament_id\": \"31\", \"tournament_name\": \"Bayport Cup\"}]}}");
        // The leaderboard's own filter and batting list are answered empty; only the batting
        // request's query is checked.
        backend.answer("GET", "leaderboard/get-leaderboard-filter/12/0", "{\"status\": true, \"data\": {\"teams\": []}}");
        backend.answer("GET", "leaderboard/get-batting-leaderboard", "{\"status\": true, \"data\": []}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AssociationDetailActivity.class)
                .putExtra("association_id", "12");
        AssociationDetailActivity profile = Robolectric.buildActivity(AssociationDetailActivity.class, intent).setup().get();
        runFor(1500);
        profile.openFilter();
        runFor(1000);
        Intent toFilter = shadowOf(profile).getNextStartedActivity();
        ArrayList<FilterModel> tournaments = toFilter.getParcelableArrayListExtra("tournaments");
        // Marks the only tournament checked and returns both lists to the profile with RESULT_OK,
        // without running the filter screen.
        tournaments.get(0).setCheck(true);
        shadowOf(profile).receiveResult(toFilter, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("associations_years", toFilter.getParcelableArrayListExtra("associations_years")).putExtra("tournaments", tournaments));
        // Tab 4 is the leaderboard tab, and it is selected only once the filter result has been
        // delivered.
        profile.tabLayout.getTabAt(4).select();
        runFor(2000);

        StandInBackend.Request last = null;
        // Keeps the last batting request recorded. The trailing & in tournamentid=31& keeps a
        // value such as tournamentid=310 from passing, and String.valueOf(last) shows the request,
        // or null, in the failure message.
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals("leaderboard/get-batting-leaderboard")) last = r;
        }
        assertTrue(String.valueOf(last), last != null && last.query.contains("tournamentid=31&"));
    }

    /** A profile whose answer has no cities still fills its zone and districts line. */
    @Test
    public void aProfileWithoutCitiesStillShowsItsZone() throws Exception {
        Network.online();
        backend.answer("GET", "association/get-association-detail/12", "{\"status\": true, \"data\": {\"association_id\": 12,"
                + " \"name\": \"Coastal Cricket Board\", \"zone\": \"West\"}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AssociationDetailActivity.class)
                .putExtra("association_id", "12");
        AssociationDetailActivity profile = Robolectric.buildActivity(AssociationDetailActivity.class, intent).setup().get();
        runFor(1500);
        // Five spaces, a bullet and four spaces separate the two parts; with no cities, the
        // districts part is empty but its label stays.
        assertEquals("Zone: West     •    Districts: ", profile.tvDetail.getText().toString());
    }
}
