/*
 * Drives the home activity, opened on its booking page, under Robolectric at a 360x640 dp phone
 * size. Requests go to a backend whose address replaces the service base URL for the class.
 * Helpers save a user in city 5, answer the categories list with one category, open the home and
 * tap that category's card, which loads the category's list fragment. Taps go through WindowTap,
 * so only views on screen receive them. Several tests wrap NorviRex.apiService in
 * java.lang.reflect.Proxy objects to hold back a chosen call's enqueue, and each puts the real
 * service back in a finally block. Backend answers persist across tests, so each test sets the
 * paths it relies on.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import app.analytics.ApiService;

import com.app.data.api.ServiceFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.filter.FilterActivity;
import com.norvirex.norvirex.filter.FilterFragment;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Callback;
import stand.backend.StandInBackend;

/**
 * On a phone's screen: the home's booking page lists the categories; a category shows its
 * list under its location, sort and Register bar, and Register opens the academy form, which scrolls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BookingHomeTest {

    /**
     * Shared by every test in the class; started once before the first and stopped after the last.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any activity is built, so every request made through the service layer
        // reaches this backend.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared before stopping, since the property is JVM-wide.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Polls done up to 300 times. Each pass moves the looper clock 10 ms and sleeps 10 ms of real
     * time for network threads, so it waits about 3 s at most. It never fails on timeout, leaving
     * that to the caller's assertion; the closing idle runs whatever the last pass posted.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home opened on its booking page (extra_parent_position) with its one category, academies, loaded. */
    private static AssociationMainActivity homeOnTheAcademies() throws InterruptedException {
        Network.online();
        // city_id 5 is the id the category list paths end in, such as get-coaching-center-data/5.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"access_token\": \"tok-7\", \"city_id\": 5}").getAsJsonObject());
        // One ACADEMY category, so recycleTop gets a single card, and tapping it opens the academy
        // list.
        backend.answer("GET", "booking/get-eco-system-detail", "{\"status\": true, \"data\": [{\"title\": \"Cricket academies\","
                + " \"type_text\": \"ACADEMY\", \"photo\": \"\", \"is_my_display\": 0, \"type_color\": \"#2E7D32\"}]}");
        backend.answer("GET", "booking/get-coaching-center-data/5", "{\"status\": true, \"total_count\": 1, \"data\": ["
                + "{\"center_id\": 4, \"center_name\": \"Kanpur Cricket Academy\", \"city_name\": \"Kanpur\"}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AssociationMainActivity.class);
        intent.putExtra("extra_parent_position", AssociationMainActivity.PAGE_BOOKING);
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class, intent).setup().get();
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        // Returns once the card is laid out; tapping it is left to the caller.
        runUntil(() -> booking.recycleTop.getChildCount() > 0);
        return home;
    }

    @Test
    public void anAcademyListSitsUnderItsBarAndRegisterOpensTheForm() throws Exception {
        AssociationMainActivity home = homeOnTheAcademies();
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);

        WindowTap.tap(home, booking.recycleTop.getChildAt(0));
        runUntil(() -> booking.coachFragment != null && booking.coachFragment.recyclerView != null
                && booking.coachFragment.recyclerView.getChildCount() > 0);
        RecyclerView academies = booking.coachFragment.recyclerView;
        // The name text inside the first row is tapped; the started intent's centerId must be the
        // answered center_id, 4.
        WindowTap.tap(home, academies.getChildAt(0).findViewById(R.id.txt_name));
        Intent academy = shadowOf(home).getNextStartedActivity();
        assertEquals(CoachDetailActivity.class.getName(), academy.getComponent().getClassName());
        assertEquals(4, academy.getIntExtra("centerId", 0));

        // getNextStartedActivity removes the intent it returns, so the Register intent read later
        // is not this filter intent.
        WindowTap.tap(home, booking.tvChangeLocation);
        assertEquals(FilterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        WindowTap.tap(home, booking.ivSort);
        // Sort is checked only by the request it sends, so recorded requests are taken until a
        // get-ecosystem-sort-list path shows up.
        StandInBackend.Request sent = backend.takeRequest(5, TimeUnit.SECONDS);
        while (sent != null && !sent.path.startsWith("booking/get-ecosystem-sort-list")) {
            sent = backend.takeRequest(5, TimeUnit.SECONDS);
        }
        assertNotNull(sent);
        WindowTap.tap(home, booking.tvPost);
        Intent register = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterAcademyActivityKt.class.getName(), register.getComponent().getClassName());

        RegisterAcademyActivityKt form = Robolectric.buildActivity(RegisterAcademyActivityKt.class, register).setup().get();
        ScrollView scroll = form.findViewById(R.id.tournamentScrollView);
        // Saving the empty form must leave the scroll view moved down from the top, so scrollY
        // ends above 0.
        WindowTap.tap(form, form.findViewById(R.id.btnSave));
        assertTrue(scroll.getScrollY() > 0);
    }

    /** A fee typed past the largest whole number on the academy form (opened by Register) is kept as no fee, and the form stays open. */
    @Test
    public void aFeeTooLongForANumberIsTakenAsNoFee() throws Exception {
        AssociationMainActivity home = homeOnTheAcademies();
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        WindowTap.tap(home, booking.recycleTop.getChildAt(0));
        runUntil(() -> booking.coachFragment != null && booking.coachFragment.recyclerView != null
                && booking.coachFragment.recyclerView.getChildCount() > 0);
        WindowTap.tap(home, booking.tvPost);
        RegisterAcademyActivityKt form = Robolectric.buildActivity(RegisterAcademyActivityKt.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView fees = form.findViewById(R.id.recycleAcademyFees);
        android.widget.EditText fee = fees.getChildAt(0).findViewById(R.id.edtFees);
        // 25000000000 is larger than Integer.MAX_VALUE, 2147483647. After it is typed, the first
        // fee row's price must read 0 and the form must not be finishing.
        fee.setText("25000000000");
        assertEquals(0, ((app.dialog.call.AcademyFeesAdapter) fees.getAdapter()).getItems().get(0).getPrice());
        assertFalse(form.isFinishing());
    }

    /** The academies' location filter asks for each next page of cities it is told of, then lists them all once. */
    @Test
    public void theAcademiesLocationFilterPagesThroughTheCities() throws Exception {
        AssociationMainActivity home = homeOnTheAcademies();
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        WindowTap.tap(home, booking.recycleTop.getChildAt(0));
        WindowTap.tap(home, booking.tvChangeLocation);
        Intent toFilter = shadowOf(home).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), toFilter.getComponent().getClassName());
        // The first cities page names Kanpur and reports nextpage 2; it is set before the filter
        // screen is built, so the first request gets it.
        backend.answer("GET", "booking/get-services-cities", "{\"status\": true, \"data\": [{\"id\": 5, \"text\": \"Kanpur\"}],"
                + " \"page\": {\"nextpage\": 2, \"datetime\": 1700000000000}}");

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, toFilter).setup().get();
        // the clock moves on until the first page is asked for; its answer then waits in the main
        // looper until the last page's answer is set
        FilterFragment cities = (FilterFragment) filter.pagerAdapter.getFragment(0);
        // Stops as soon as emptyMessage is no longer empty, or after 3000 steps of 1 ms of looper
        // time.
        for (int i = 0; i < 3000 && cities.emptyMessage.isEmpty(); i++)
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        // Takes recorded requests until the first cities request; only after it has been sent is
        // the last page's reply put in place.
        StandInBackend.Request first = backend.takeRequest(5, TimeUnit.SECONDS);
        while (first != null && !first.path.equals("booking/get-services-cities"))
            first = backend.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(first);
        // nextpage 0 makes this page the last one asked for.
        backend.answer("GET", "booking/get-services-cities", "{\"status\": true, \"data\": [{\"id\": 8, \"text\": \"Lucknow\"}],"
                + " \"page\": {\"nextpage\": 0}}");
        StandInBackend.Request second = citiesRequest();
        assertNotNull(second);
        // The second request must ask for pageno=2, the nextpage from the first reply; the query
        // is shown if the check fails.
        assertTrue(second.query, second.query != null && second.query.contains("pageno=2"));
        runUntil(() -> cities.adapter != null);
        // Kanpur and Lucknow, each listed once, so the list holds 2.
        assertEquals(2, cities.adapter.getData().size());
    }

    /** The next request for the services' cities, with the main looper run while it is awaited. */
    private static StandInBackend.Request citiesRequest() throws InterruptedException {
        // Up to 300 rounds of 10 ms of looper time followed by a wait of up to 10 ms for a
        // request. Requests on other paths are dropped, and null comes back after the rounds run
        // out.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            StandInBackend.Request sent = backend.takeRequest(10, TimeUnit.MILLISECONDS);
            if (sent != null && sent.path.equals("booking/get-services-cities")) return sent;
        }
        return null;
    }

    /** A category answered without is_my_display and type_color is listed all the same. */
    @Test
    public void aCategoryWithoutItsDisplayFlagIsListed() throws Exception {
        Network.online();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"access_token\": \"tok-7\", \"city_id\": 5}").getAsJsonObject());
        backend.answer("GET", "booking/get-eco-system-detail", "{\"status\": true, \"data\": [{\"title\": \"Cricket academies\","
                + " \"type_text\": \"ACADEMY\", \"photo\": \"\"}]}");
        // With the stored booking data emptied, the card on screen can only come from this reply.
        PreferenceStore.getInstance(ApplicationProvider.getApplicationContext(), PrefKeys.PREF_NAME).putString("pref_booking_data", "");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AssociationMainActivity.class);
        intent.putExtra("extra_parent_position", AssociationMainActivity.PAGE_BOOKING);
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class, intent).setup().get();
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        runUntil(() -> booking.recycleTop.getChildCount() > 0);
        assertEquals("Cricket academies", ((TextView) booking.recycleTop.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    /** The academy form waiting for the first city sync still sees it end after a pause: its loading dialog closes. */
    @Test
    public void theAcademyFormSeesTheCitySyncEndAfterAPause() {
        // Built with no intent. The latest dialog right after setup is the loading dialog, which
        // the test checks is up.
        ActivityController<RegisterAcademyActivityKt> form = Robolectric.buildActivity(RegisterAcademyActivityKt.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Pausing and resuming before the broadcast checks that the form still hears the sync's
        // end after coming back.
        form.pause().resume();
        // The intent_action_metadata_sync broadcast marks the sync's end; once the looper runs,
        // the loading dialog must be gone.
        form.get().sendBroadcast(new Intent("intent_action_metadata_sync"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    /** A live-stream provider's row shows no Call (nothing handles it there); the row opens the provider, whose screen has its Call. */
    @Test
    public void aStreamProvidersRowShowsNoCallAndOpensTheProvider() throws Exception {
        // A single provider, id 9, in city 5.
        backend.answer("GET", "booking/get-live-stream-provider-data/5", "{\"status\": true, \"total_count\": 1, \"data\": ["
                + "{\"live_stream_provider_id\": 9, \"company_name\": \"Kanpur Live\", \"city_name\": \"Kanpur\"}]}");
        AssociationMainActivity home = categoryOpenedFromTheBookingPage("LIVE_STREAM_PROVIDER");
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        runUntil(() -> booking.streamProviderFragment != null && booking.streamProviderFragment.recyclerView != null
                && booking.streamProviderFragment.recyclerView.getChildCount() > 0);
        View row = booking.streamProviderFragment.recyclerView.getChildAt(0);
        // isShown is false when the button or any of its parents is not visible.
        assertFalse(row.findViewById(R.id.btn_contact).isShown());
        WindowTap.tap(home, row.findViewById(R.id.txt_name));
        assertEquals(LiveStreamProviderDetailsActivityKt.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Reviews chosen on a stream provider's page while its details are still on their way load once the details come. */
    @Test
    public void reviewsChosenBeforeTheProvidersDetailsLoadWhenTheyCome() throws Exception {
        backend.answer("GET", "booking/get-live-stream-provider-data/5", "{\"status\": true, \"total_count\": 1, \"data\": ["
                + "{\"live_stream_provider_id\": 9, \"company_name\": \"Kanpur Live\", \"city_name\": \"Kanpur\"}]}");
        backend.answer("GET", "booking/get-live-stream-provider-by-id/9", "{\"status\": true, \"data\": {\"live_stream_provider_id\": 9,"
                + " \"company_name\": \"Kanpur Live\", \"created_by\": 3}}");
        AssociationMainActivity home = categoryOpenedFromTheBookingPage("LIVE_STREAM_PROVIDER");
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        runUntil(() -> booking.streamProviderFragment != null && booking.streamProviderFragment.recyclerView != null
                && booking.streamProviderFragment.recyclerView.getChildCount() > 0);
        WindowTap.tap(home, booking.streamProviderFragment.recyclerView.getChildAt(0).findViewById(R.id.txt_name));
        Intent opened = shadowOf(home).getNextStartedActivity();

        // A slow network: the details answer reaches the screen only when let go.
        ApiService api = NorviRex.apiService;
        // Receives the held enqueue, so the test can release the details reply at a moment it
        // chooses.
        Runnable[] letGo = new Runnable[1];
        // Every ApiService call first goes to the real service. Only getLiveStreamProviderById's
        // Call is wrapped: on it, enqueue is stored in letGo instead of being sent, and every
        // other Call method reaches the real Call.
        NorviRex.apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class}, (p, m, args) -> {
            Object call = m.invoke(api, args);
            if (!m.getName().equals("getLiveStreamProviderById"))
                return call;
            return Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class}, (c, cm, cargs) -> {
                if (!cm.getName().equals("enqueue"))
                    return cm.invoke(call, cargs);
                // The casts are unchecked because the proxy sees plain Object arguments; the
                // screen's own callback is kept, so the reply reaches the screen once letGo runs.
                letGo[0] = () -> ((Call<JsonObject>) call).enqueue((Callback<JsonObject>) cargs[0]);
                return null;
            });
        });
        try {
            LiveStreamProviderDetailsActivityKt provider = Robolectric.buildActivity(LiveStreamProviderDetailsActivityKt.class, opened).setup().get();
            ShadowDialog.getLatestDialog().onBackPressed(); // the loading dialog, put away
            // Tab 1 is chosen while the details are still held.
            WindowTap.tap(provider, ((TabLayout) provider.findViewById(R.id.tabLayout)).getTabAt(1).view);
            // Empties the queue of recorded requests without waiting, so the next request taken is
            // one sent after the details are released.
            while (backend.takeRequest(0, TimeUnit.MILLISECONDS) != null) { }
            // Sends the held details request with the screen's original callback.
            letGo[0].run();
            StandInBackend.Request sent = backend.takeRequest(5, TimeUnit.SECONDS);
            // Looks for a booking/rating/ request, with up to 300 rounds of idle plus a 10 ms
            // wait. Its path must then name provider 9 and type LIVE_STREAM_PROVIDER.
            for (int i = 0; i < 300 && (sent == null || !sent.path.startsWith("booking/rating/")); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                sent = backend.takeRequest(10, TimeUnit.MILLISECONDS);
            }
            assertNotNull(sent);
            assertEquals("booking/rating/rating-information-by-type/9/LIVE_STREAM_PROVIDER", sent.path);
        } finally {
            // apiService is a static field, so leaving the proxy in place would carry it into
            // later tests, even after a failed assertion.
            NorviRex.apiService = api;
        }
    }

    /** A stream provider's details cut short by leaving the app load on coming back, and their first loading dialog goes. */
    @Test
    public void providersDetailsCutByLeavingTheAppLoadOnComingBack() throws Exception {
        backend.answer("GET", "booking/get-live-stream-provider-data/5", "{\"status\": true, \"total_count\": 1, \"data\": ["
                + "{\"live_stream_provider_id\": 9, \"company_name\": \"Kanpur Live\", \"city_name\": \"Kanpur\"}]}");
        backend.answer("GET", "booking/get-live-stream-provider-by-id/9", "{\"status\": true, \"data\": {\"live_stream_provider_id\": 9,"
                + " \"company_name\": \"Kanpur Live\", \"created_by\": 3}}");
        AssociationMainActivity home = categoryOpenedFromTheBookingPage("LIVE_STREAM_PROVIDER");
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        runUntil(() -> booking.streamProviderFragment != null && booking.streamProviderFragment.recyclerView != null
                && booking.streamProviderFragment.recyclerView.getChildCount() > 0);
        WindowTap.tap(home, booking.streamProviderFragment.recyclerView.getChildAt(0).findViewById(R.id.txt_name));
        Intent opened = shadowOf(home).getNextStartedActivity();

        // A slow network: the first details request is still unanswered when the app is left.
        ApiService api = NorviRex.apiService;
        // Only the first details request is swallowed; any later one goes to the backend as usual.
        holdFirstCall(api, "getLiveStreamProviderById");
        try {
            ActivityController<LiveStreamProviderDetailsActivityKt> provider = Robolectric.buildActivity(LiveStreamProviderDetailsActivityKt.class, opened).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            // The full leave-and-return sequence. The first request never reached the backend, so
            // the name can only fill from a request made on coming back.
            provider.pause().stop().restart().start().resume();
            TextView name = provider.get().findViewById(R.id.tvPlayerName);
            runUntil(() -> name.getText().length() > 0);
            assertEquals("Kanpur Live", name.getText().toString());
            // The dialog opened for the held request must be closed once the later reply is
            // handled.
            assertFalse(loading.isShowing());
        } finally {
            NorviRex.apiService = api;
        }
    }

    /** Commentators cut short by leaving the app load on coming back, rather than leaving the list waiting. */
    @Test
    public void commentatorsCutByLeavingTheAppLoadOnComingBack() throws Exception {
        // Path segment 3 after city 5 is the commentators' list in this class.
        backend.answer("GET", "booking/get-services-data/5/3", "{\"status\": true, \"total_count\": 1, \"data\": ["
                + "{\"name\": \"Ravi\", \"city_name\": \"Kanpur\"}]}");
        // A slow network: the first list request is still unanswered when the app is left.
        ApiService api = NorviRex.apiService;
        // Installed before the home opens, so the commentator list's first request is the one
        // swallowed.
        boolean[] held = holdFirstCall(api, "getServicesData");
        try {
            AssociationMainActivity home = categoryOpenedFromTheBookingPage("COMMENTATOR");
            BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
            // held turns true at the first getServicesData call, so the lifecycle below runs while
            // that call is still outstanding.
            runUntil(() -> held[0]);
            // The helper returns only the activity, not its ActivityController, so the lifecycle
            // is driven through Instrumentation.
            Instrumentation app = InstrumentationRegistry.getInstrumentation();
            app.callActivityOnPause(home);
            app.callActivityOnStop(home);
            app.callActivityOnRestart(home);
            app.callActivityOnStart(home);
            app.callActivityOnResume(home);
            runUntil(() -> booking.commentatorFragment.recyclerView.getChildCount() > 0);
            // Exactly one row, the reply's single commentator.
            assertEquals(1, booking.commentatorFragment.recyclerView.getChildCount());
        } finally {
            NorviRex.apiService = api;
        }
    }

    /** Puts a stand-in over api whose first call of this method is never sent; the flag it returns turns true then. */
    private static boolean[] holdFirstCall(ApiService api, String method) {
        // A one-element array, so the lambda can set it and callers can poll it.
        boolean[] held = {false};
        NorviRex.apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class}, (p, m, args) -> {
            // The real method always runs first, so a real Call exists even when its enqueue is
            // dropped.
            Object call = m.invoke(api, args);
            // Other methods, and any call of this method after the first, pass through unchanged.
            if (!m.getName().equals(method) || held[0])
                return call;
            held[0] = true;
            // On the held Call, enqueue returns null without sending anything, so the callback
            // never runs; its other methods reach the real Call.
            return Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class},
                    (c, cm, cargs) -> cm.getName().equals("enqueue") ? null : cm.invoke(call, cargs));
        });
        return held;
    }

    /** The home on its booking page, with the guides seen, after a tap on its one category, of this type. */
    private static AssociationMainActivity categoryOpenedFromTheBookingPage(String type) throws InterruptedException {
        Network.online();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"access_token\": \"tok-7\", \"city_id\": 5}").getAsJsonObject());
        // The type string serves as both title and type_text, so the card's title is the type.
        backend.answer("GET", "booking/get-eco-system-detail", "{\"status\": true, \"data\": [{\"title\": \"" + type + "\","
                + " \"type_text\": \"" + type + "\", \"photo\": \"\", \"is_my_display\": 0, \"type_color\": \"#2E7D32\"}]}");
        PreferenceStore.getInstance(ApplicationProvider.getApplicationContext(), PrefKeys.PREF_NAME).putString("pref_booking_data", ""); // no earlier category cached
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AssociationMainActivity.class);
        intent.putExtra("extra_parent_position", AssociationMainActivity.PAGE_BOOKING);
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class, intent).setup().get();
        // Marks the location, sort and bottom-bar guides as seen before the card is tapped, so no
        // guide is expected to cover what a test taps next.
        for (String seen : new String[]{"pref_key_current_location_help", "pref_key_sort_help", "pref_key_bottom_nav_help"})
            PreferenceStore.getInstance(home, PrefKeys.PREF_NAME).putBoolean(seen, true);
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        runUntil(() -> booking.recycleTop.getChildCount() > 0);
        // Only opens the category; callers wait for its list themselves.
        WindowTap.tap(home, booking.recycleTop.getChildAt(0));
        return home;
    }

    /** Register on the organisers, for a user with no organiser listing, asks in words before the tournament registration. */
    @Test
    public void registerOnTheOrganisersAsksInWords() throws Exception {
        backend.answer("GET", "organizer/get-tournament-organizer-list/5", "{\"status\": true, \"total_count\": 1, \"data\": ["
                + "{\"tournament_organizer_id\": 4, \"name\": \"Ravi\", \"city_name\": \"Kanpur\"}]}");
        AssociationMainActivity home = categoryOpenedFromTheBookingPage("ORGANISER");
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        WindowTap.tap(home, booking.tvPost);
        // The latest dialog is the one Register shows; its title and message are read by id.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.title_tournament_registration), ((TextView) asked.findViewById(R.id.tvDialogTitle)).getText().toString());
        assertEquals(home.getString(R.string.tournament_registration_detail), ((TextView) asked.findViewById(R.id.tvDialogMessage)).getText().toString());
        // Tapped through the dialog's own window; the registration screen must start only after
        // btnAction.
        WindowTap.tap(asked, asked.findViewById(R.id.btnAction));
        assertEquals(TournamentRegistrationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A refused grounds list offers Reset filter, which clears the ground filter and asks for the grounds again. */
    @Test
    public void resetFilterOnARefusedGroundsListLoadsTheGroundsAgain() throws Exception {
        AssociationMainActivity home = categoryOpenedFromTheBookingPage("GROUND");
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        runUntil(() -> booking.groundFragment != null && booking.groundFragment.btnAction != null
                && booking.groundFragment.btnAction.isShown());

        // The -1 path is what Reset filter is expected to ask for; here it answers with one
        // ground.
        backend.answer("GET", "booking/get-ground-detail-by-city/-1", "{\"status\": true, \"total_count\": 1, \"data\": ["
                + "{\"ground_id\": 9, \"name\": \"Green Park\", \"city_name\": \"Kanpur\"}]}");
        WindowTap.tap(home, booking.groundFragment.btnAction);
        // An empty groundFilterIds shows the ground filter was cleared by the tap.
        assertEquals("", booking.groundFilterIds);
        runUntil(() -> booking.groundFragment.recyclerView.getChildCount() > 0);
        assertFalse(booking.groundFragment.viewEmpty.isShown());
    }

    /**
     * Each list answered with no rows shows its empty state and Reset filter, and still runs past
     * the delayed end of its paging; Reset filter loads the rows again, and a city filter answered
     * with no rows takes them away and shows the empty state again.
     */
    @Test
    public void eachListShowsItsEmptyStateWhenAnAnswerHasNoRows() throws Exception {
        // Runs each category in turn within one test, with its path pattern and a getter for its
        // fragment; %s takes the city id.
        emptyAnswersShowTheEmptyState("GROUND", "booking/get-ground-detail-by-city/%s", b -> b.groundFragment);
        emptyAnswersShowTheEmptyState("ACADEMY", "booking/get-coaching-center-data/%s", b -> b.coachFragment);
        emptyAnswersShowTheEmptyState("SHOP", "booking/get-cricket-shops-data/%s", b -> b.shopsFragment);
        emptyAnswersShowTheEmptyState("UMPIRE", "booking/get-services-data/%s/1", b -> b.umpireFragment);
        emptyAnswersShowTheEmptyState("SCORER", "booking/get-services-data/%s/2", b -> b.scorerFragment);
        emptyAnswersShowTheEmptyState("COMMENTATOR", "booking/get-services-data/%s/3", b -> b.commentatorFragment);
        emptyAnswersShowTheEmptyState("ORGANISER", "organizer/get-tournament-organizer-list/%s", b -> b.organiserFragment);
        emptyAnswersShowTheEmptyState("LIVE_STREAM_PROVIDER", "booking/get-live-stream-provider-data/%s", b -> b.streamProviderFragment);
    }

    private static void emptyAnswersShowTheEmptyState(String type, String path, Function<BookingFragmentHome, Fragment> list) throws Exception {
        // No rows and nextpage 0, so there is no further page either.
        String none = "{\"status\": true, \"data\": [], \"page\": {\"nextpage\": 0}}";
        // The same empty reply for city 5, the saved user's, and for -1, the path the Reset filter
        // tap is followed by.
        backend.answer("GET", String.format(path, "5"), none);
        backend.answer("GET", String.format(path, "-1"), none);
        AssociationMainActivity home = categoryOpenedFromTheBookingPage(type);
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        // Waits until the fragment's viewEmpty is shown, meaning it and all its parents are
        // visible.
        runUntil(() -> list.apply(booking) != null && list.apply(booking).getView() != null
                && list.apply(booking).getView().findViewById(R.id.viewEmpty).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS); // the delayed end of paging
        View shown = list.apply(booking).getView();
        // The type labels any failure with the category it happened in.
        assertEquals(type, home.getString(R.string.error_book_ground), ((TextView) shown.findViewById(R.id.tvTitle)).getText().toString());
        Button reset = shown.findViewById(R.id.btnAction);
        assertEquals(home.getString(R.string.reset_filter), reset.getText().toString());

        // Only the -1 path now has a row. name, center_name and company_name carry the same value,
        // so one reply serves every category whichever of those fields its rows read.
        backend.answer("GET", String.format(path, "-1"), "{\"status\": true, \"total_count\": 1, \"data\": [{\"name\": \"Kanpur Nets\","
                + " \"center_name\": \"Kanpur Nets\", \"company_name\": \"Kanpur Nets\", \"city_name\": \"Kanpur\"}]}");
        // Tapped after the row reply is set, so the reload gets it.
        WindowTap.tap(home, reset);
        RecyclerView rows = shown.findViewById(R.id.rvMatches);
        runUntil(() -> rows.getChildCount() > 0);
        assertFalse(type, shown.findViewById(R.id.viewEmpty).isShown());

        // City 8 is answered with no rows and, unlike the first empty replies, with no page
        // object.
        backend.answer("GET", String.format(path, "8"), "{\"status\": true, \"data\": []}");
        WindowTap.tap(home, booking.tvChangeLocation);
        // The filter screen's result is delivered directly, with filter_team_data set to 8,
        // without building that screen.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("filter_team_data", "8"));
        runUntil(() -> shown.findViewById(R.id.viewEmpty).isShown());
        // The adapter's data itself must be empty, so the old row is removed rather than only
        // hidden.
        assertEquals(type, 0, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        assertTrue(type, reset.isShown());
    }

    /** A refresh of the categories answered with none takes the old cards away, so none is left to tap. */
    @Test
    public void categoriesRefreshedToNoneLeaveNoCard() throws Exception {
        AssociationMainActivity home = homeOnTheAcademies();
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        // An empty category list replaces the earlier reply before the reload.
        backend.answer("GET", "booking/get-eco-system-detail", "{\"status\": true, \"data\": []}");
        booking.loadEcoSystemDetails();
        runUntil(() -> booking.recycleTop.getChildCount() == 0);
        assertEquals(0, booking.recycleTop.getChildCount());
    }

    /** A contact log the backend refuses still opens the dialer with the row's number, in each list that logs it first. */
    @Test
    public void aRefusedContactLogStillOpensTheDialer() throws Exception {
        // Every contact-log POST in this test gets a reply with status false and code 500.
        backend.answer("POST", "booking/services-contact-log", "{\"status\": false, \"error\": {\"code\": 500, \"message\": \"Down\"}}");
        refusedContactLogStillDials("UMPIRE", "booking/get-services-data/5/1", b -> b.umpireFragment);
        refusedContactLogStillDials("SCORER", "booking/get-services-data/5/2", b -> b.scorerFragment);
        refusedContactLogStillDials("ORGANISER", "organizer/get-tournament-organizer-list/5", b -> b.organiserFragment);
    }

    private static void refusedContactLogStillDials(String type, String path, Function<BookingFragmentHome, Fragment> list) throws Exception {
        // One row carrying service_id, tournament_organizer_id, both mobile fields and
        // is_allow_contact 1, so the same reply fits umpires, scorers and organisers.
        backend.answer("GET", path, "{\"status\": true, \"total_count\": 1, \"data\": [{\"service_id\": 4, \"tournament_organizer_id\": 4,"
                + " \"name\": \"Ravi\", \"primary_mobile\": \"9800000004\", \"mobile\": \"9800000004\", \"is_allow_contact\": 1}]}");
        AssociationMainActivity home = categoryOpenedFromTheBookingPage(type);
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        runUntil(() -> list.apply(booking) != null && list.apply(booking).getView() != null
                && ((RecyclerView) list.apply(booking).getView().findViewById(R.id.rvMatches)).getChildCount() > 0);
        RecyclerView rows = list.apply(booking).getView().findViewById(R.id.rvMatches);
        // The contact button asks first; the confirm dialog's positive button is then pressed
        // directly rather than tapped through its window.
        WindowTap.tap(home, rows.getChildAt(0).findViewById(R.id.btn_contact));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent dial = null;
        // The dial intent may start only after the refused log's reply is handled, so the test
        // polls for it up to 300 times, with 10 ms of looper time and 10 ms of sleep each.
        for (int i = 0; i < 300 && dial == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            dial = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(type, dial);
        assertEquals(type, Intent.ACTION_DIAL, dial.getAction());
        // The tel: URI carries the row's number, 9800000004.
        assertEquals(type, "tel:9800000004", dial.getDataString());
    }

    /** A stream provider list that cannot load, even for every city, shows the error instead of resetting without end. */
    @Test
    public void aStreamProviderListThatCannotLoadShowsTheError() throws Exception {
        // Both the user's city and -1 fail, so a reset cannot help; the list must stop and show
        // the error.
        String down = "{\"status\": false, \"error\": {\"code\": 500, \"message\": \"Down\"}}";
        backend.answer("GET", "booking/get-live-stream-provider-data/5", down);
        backend.answer("GET", "booking/get-live-stream-provider-data/-1", down);
        AssociationMainActivity home = categoryOpenedFromTheBookingPage("LIVE_STREAM_PROVIDER");
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        runUntil(() -> booking.streamProviderFragment != null && booking.streamProviderFragment.viewEmpty != null
                && booking.streamProviderFragment.viewEmpty.isShown());
        assertTrue(booking.streamProviderFragment.viewEmpty.isShown());
        // The reply's error message becomes the empty state's title.
        assertEquals("Down", ((TextView) booking.streamProviderFragment.getView().findViewById(R.id.tvTitle)).getText().toString());
    }

    /**
     * Back from an open category shows the categories again instead of closing the home, and takes
     * the category's first-time guide with it, whether the guide was still waiting or up.
     */
    @Test
    public void backFromACategoryShowsTheCategories() throws Exception {
        AssociationMainActivity home = homeOnTheAcademies();
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        WindowTap.tap(home, booking.recycleTop.getChildAt(0));
        // A shown layRootContainer means the category's list is up in place of the cards.
        assertTrue(booking.layRootContainer.isShown());

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // past the guide's delay
        assertTrue(booking.recycleTop.isShown());
        assertFalse(booking.layRootContainer.isShown());
        assertFalse(home.isFinishing());

        WindowTap.tap(home, booking.recycleTop.getChildAt(0)); // no guide covers the categories
        assertTrue(booking.layRootContainer.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        TextView guide = home.getWindow().getDecorView().findViewById(R.id.tvShowCaseTitle);
        assertEquals(home.getString(R.string.your_location), guide.getText().toString()); // not yet seen

        home.onBackPressed();
        // This time only the looper is idled, without moving its clock, and the guide was already
        // up when Back was pressed.
        shadowOf(Looper.getMainLooper()).idle();
        WindowTap.tap(home, booking.recycleTop.getChildAt(0)); // the guide went with its category
        assertTrue(booking.layRootContainer.isShown());
    }

    /** With the location and sort guides seen, the Help guide over the bottom bar shows on the first category opened only. */
    @Test
    public void theHelpGuideOverTheBottomBarShowsOnce() throws Exception {
        AssociationMainActivity home = homeOnTheAcademies();
        BookingFragmentHome booking = (BookingFragmentHome) home.getPage(AssociationMainActivity.PAGE_BOOKING);
        // With the location and sort guides marked seen, only the bottom-bar Help guide is left to
        // show.
        PreferenceStore.getInstance(home, PrefKeys.PREF_NAME).putBoolean("pref_key_current_location_help", true);
        PreferenceStore.getInstance(home, PrefKeys.PREF_NAME).putBoolean("pref_key_sort_help", true);
        WindowTap.tap(home, booking.recycleTop.getChildAt(0));
        WindowTap.tap(home, home.showcase); // the Help guide, tapped away
        assertFalse(home.showcase.isShown());

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening the category must not bring the Help guide back.
        WindowTap.tap(home, booking.recycleTop.getChildAt(0));
        assertTrue(booking.layRootContainer.isShown());
        assertFalse(home.showcase.isShown());
    }
}
