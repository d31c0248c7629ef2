/*
 * Runs TournamentActivity under Robolectric against a StandInBackend that is started once for the
 * class, with the tournament list and its filter data answered before any test. Each test builds a
 * fresh activity from an intent that carries a page position, then pumps the main looper with
 * runFor so replies from the backend reach the views. Screens the activity starts are built by
 * hand from the intent it asked to start, and their results are handed back with receiveResult.
 * Checks read adapter data, view visibility and size, and the requests the backend recorded.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Phone;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.model.TournamentModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The all-tournaments tab lists the backend's tournaments and is filtered by city, at a phone's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TournamentActivityTest {

    /**
     * Shared by every test: standIn starts it and stop stops it, and the filter test reads its
     * recorded requests.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any activity is built, so the app's calls go to the backend's url; stop
        // clears it so later test classes start without it.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        backend.answer("GET", "tournament/get-tournaments/-1", "{\"status\": true, \"data\": ["
                + "{\"tournament_id\": 7, \"name\": \"City Cup\", \"city_name\": \"Northtown\", \"from_date\": \"2026-01-05T00:00:00\"},"
                + "{\"tournament_id\": 8, \"name\": \"Coastal League\", \"city_name\": \"Bayport\", \"from_date\": \"2026-02-01T00:00:00\"}]}");
        // The filter data lists city ids 5 and 6; the filter test checks the first location filter
        // and expects city=5, the first city's id, in the reload.
        backend.answer("GET", "tournament/get-tournament-filter-data/-1", "{\"status\": true, \"data\": {\"ball_type\": [\"TENNIS\"],"
                + " \"status\": [{\"status_id\": 1, \"type\": \"Live\"}], \"cities\": [{\"city_id\": 5, \"city_name\": \"Bayport\"}, {\"city_id\": 6, \"city_name\": \"Northtown\"}]}}");
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Pumps the main looper for about ms of real time. Each pass moves the looper clock 10ms,
     * running posts due by then, and sleeps 10ms so replies handled on other threads can post
     * back. For 2000 that is at most about 200 passes; the loop stops on the wall clock, not on a
     * condition, so the checks after it assume the reply arrived in that time.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void theAllTab_listsTournaments() throws Exception {
        Network.online();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentActivity.class);
        intent.putExtra("position", 1);
        TournamentActivity activity = Robolectric.buildActivity(TournamentActivity.class, intent).setup().get();
        runFor(2000);

        TournamentFragment all = (TournamentFragment) activity.pagerAdapter.getExistingFragment(1);
        // Two rows, one per answered tournament, in answer order, so row 0 is the first one
        // answered.
        assertEquals(2, all.tournamentAdapter.getData().size());
        assertEquals("City Cup", ((TournamentModel) all.tournamentAdapter.getData().get(0)).getName());
        // The list fills the page: no empty-state or sign-in button stands over it, its first card has room.
        assertFalse(all.btnAction.isShown() || all.btnActionSecondary.isShown() || all.btnLogin.isShown());
        // findViewByPosition returns null when row 0 was never laid out, so an empty or unmeasured
        // list fails here by exception.
        assertTrue(all.recycleTournament.getHeight() > 0 && all.recycleTournament.getLayoutManager().findViewByPosition(0).getHeight() > 0);
    }

    /** Register, tapped by a signed-in user, asks in words whether to register a tournament, then opens the form. */
    @Test
    public void registerAsksInWords() throws Exception {
        Network.online();
        // A saved user with an access token makes the activity start signed in, which this
        // register flow needs.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 9, \"access_token\": \"token-9\"}").getAsJsonObject());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentActivity.class);
        intent.putExtra("position", 1);
        TournamentActivity activity = Robolectric.buildActivity(TournamentActivity.class, intent).setup().get();
        runFor(1000);
        WindowTap.tap(activity, activity.btnContact);
        // The latest dialog shown; if the tap showed none it is null and the next line fails.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.title_tournament_registration), ((TextView) asked.findViewById(R.id.tvDialogTitle)).getText().toString());
        assertEquals(activity.getString(R.string.tournament_registration_detail), ((TextView) asked.findViewById(R.id.tvDialogMessage)).getText().toString());
        WindowTap.tap(asked, asked.findViewById(R.id.btnAction));
        // getNextStartedActivity takes the intent started by the confirm button, so the form
        // counts as opened only after the dialog is confirmed.
        assertEquals(TournamentRegistrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFilterAppliedByItsButtonReloadsTheListForTheCity() throws Exception {
        Network.online();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentActivity.class);
        intent.putExtra("position", 1);
        TournamentActivity activity = Robolectric.buildActivity(TournamentActivity.class, intent).setup().get();
        runFor(1000);
        WindowTap.tap(activity, activity.filterActionView);
        runFor(1000);

        // The same intent is passed to receiveResult later, which uses it to find the request the
        // activity started the filter screen with.
        Intent toFilter = shadowOf(activity).getNextStartedActivityForResult().intent;
        TournamentFilterActivity filter = Robolectric.buildActivity(TournamentFilterActivity.class, toFilter).setup().get();
        Phone.fits(filter.getWindow().getDecorView(), R.id.btnApplyFilter, R.id.btnResetFilter);
        filter.getLocationFilters().get(0).setCheck(true);
        WindowTap.tap(filter, filter.findViewById(R.id.btnApplyFilter));
        assertTrue(filter.isFinishing());
        // Robolectric does not carry results between activities it built separately, so the
        // filter's result code and intent are handed to the activity here.
        shadowOf(activity).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        runFor(1000);

        // Searches every request the backend recorded, so an earlier unfiltered list load does not
        // hide the reload that carries city=5.
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("tournament/get-tournaments/-1") && r.query.contains("city=5")));
    }

    @Test
    public void twoCitiesTappedQuicklyAreBothChecked() throws Exception {
        Network.online();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentActivity.class);
        intent.putExtra("position", 1);
        TournamentActivity activity = Robolectric.buildActivity(TournamentActivity.class, intent).setup().get();
        runFor(1000);
        WindowTap.tap(activity, activity.filterActionView);
        runFor(1000);

        TournamentFilterActivity filter = Robolectric.buildActivity(TournamentFilterActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        // Tab 1 is the page whose cached fragment is read next as the city list.
        WindowTap.tap(filter, filter.tabLayout.getTabAt(1).view);
        RecyclerView cities = ((TournamentFilterFragment) filter.pagerAdapter.getCachedFragment(1)).recyclerView;
        // Frames wait for the clock, so the second tap comes 100ms after the first, as a quick finger's does.
        ShadowChoreographer.setPaused(true);
        WindowTap.tap(filter, cities.getChildAt(0));
        // Moves the looper clock 100ms between taps, so only frames and posts due in that window
        // run before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        WindowTap.tap(filter, cities.getChildAt(1));
        // Both rows stay checked, so the second tap neither undid nor replaced the first.
        assertTrue(filter.getLocationFilters().get(0).isCheck() && filter.getLocationFilters().get(1).isCheck());
    }

    @Test
    public void theFavouritesKeepTheirRowsWhenALaterPageFailsAndDropAnUnfollowedOne() throws Exception {
        Network.online();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 9, \"access_token\": \"token-9\"}").getAsJsonObject());
        // The page block of the first favourites answer carries nextpage 2, so there is a later
        // page for onLoadMoreRequested to ask for.
        backend.answer("GET", "tournament/get-my-favourite-tournaments", "{\"status\": true, \"page\": {\"nextpage\": 2, \"datetime\": 5}, \"data\": ["
                + "{\"tournament_id\": 7, \"name\": \"City Cup\", \"is_favourite\": 1}, {\"tournament_id\": 8, \"name\": \"Coastal League\", \"is_favourite\": 1}]}");
        backend.answer("POST", "tournament/set-tournaments-as-favourite", "{\"status\": true, \"data\": {}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentActivity.class);
        intent.putExtra("position", 3);
        TournamentActivity activity = Robolectric.buildActivity(TournamentActivity.class, intent).setup().get();
        runFor(2000);
        TournamentFragment favourites = (TournamentFragment) activity.pagerAdapter.getExistingFragment(3);

        // Answered again with a failure before load more, so the later page fails while the first
        // two rows are on screen.
        backend.answer("GET", "tournament/get-my-favourite-tournaments", "{\"status\": false, \"error\": {\"code\": 500, \"message\": \"Busy\"}}");
        favourites.onLoadMoreRequested();
        runFor(1000);
        assertEquals(2, favourites.tournamentAdapter.getData().size());
        // Unfollowing row 0, with the set-favourite call answered true, takes the list from 2 rows
        // to 1.
        favourites.toggleFavourite(0);
        runFor(1000);
        assertEquals(1, favourites.tournamentAdapter.getData().size());
    }
}
