/*
 * Exercises the ground detail screen under Robolectric against a backend whose address is held in
 * the service base-URL property for the class's lifetime. Each test answers the detail path for
 * ground 9 and starts the activity with the ground id, title and coordinates as extras. It then
 * polls the main looper in 10 ms steps, with real sleeps, until a view it checks has been filled
 * from the reply. The saved user decides what the contact button is expected to read: Call for a
 * visitor, Promote when the user's id equals the ground's created_by.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** A ground's detail page, with its price and a Call button for a visitor. */
@RunWith(RobolectricTestRunner.class)
public class BookGroundDetailActivityTest {

    /**
     * Shared by all tests in the class; started once and stopped after the last test.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any activity is built, so the screen's requests reach this backend.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared first, since the property is JVM-wide and later classes would otherwise use a
        // stopped backend's address.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void showsTheGroundAndOffersACall() throws Exception {
        Network.online();
        // Price 1500 and total_views 40 come as strings; the screen is expected to show them as
        // the rupees string followed by 1500, and as 40 Views.
        backend.answer("GET", "booking/get-ground-detail/9", "{\"status\": true, \"data\": {\"ground_id\": 9,"
                + " \"name\": \"Green Park\", \"address\": \"Kanpur\", \"price\": \"1500\", \"created_by\": 3,"
                + " \"primary_mobile\": \"9800000009\", \"total_views\": \"40\", \"media\": []}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BookGroundDetailActivity.class);
        // groundId is an int extra, and its value 9 matches the id in the answered path.
        intent.putExtra("groundId", 9);
        intent.putExtra("title", "Green Park");
        intent.putExtra("key_eco_latitude", 26.4);
        intent.putExtra("key_eco_longitude", 80.3);
        BookGroundDetailActivity activity = Robolectric.buildActivity(BookGroundDetailActivity.class, intent).setup().get();
        TextView cost = activity.findViewById(R.id.tvCost);
        // Up to 300 passes, each moving the looper clock 10 ms and sleeping 10 ms of real time, so
        // at most about 3 s pass. The loop ends as soon as the reply has put any text into the
        // cost view.
        for (int i = 0; i < 300 && cost.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(activity.getString(R.string.rupees) + "1500", cost.getText().toString());
        assertEquals("Kanpur", ((TextView) activity.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("40 Views", ((TextView) activity.findViewById(R.id.tvTotalViews)).getText().toString());
        assertEquals(activity.getString(R.string.call), ((TextView) activity.findViewById(R.id.btn_contact)).getText().toString());
    }

    /** At a phone's size: the Reviews tab of the pager under the ground's header offers Write a review to a visitor. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theReviewsTabOffersWriteAReviewOnAPhone() throws Exception {
        Network.online();
        // User 7 is not the ground's creator, 3, so the screen treats the user as a visitor.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        backend.answer("GET", "booking/get-ground-detail/9", "{\"status\": true, \"data\": {\"ground_id\": 9,"
                + " \"name\": \"Green Park\", \"address\": \"Kanpur\", \"created_by\": 3, \"media\": []}}");
        // Paths are matched exactly, so the screen must ask with -1, 9 and GROUND in that order to
        // get this empty reply.
        backend.answer("GET", "match/check-user-can-give-rating/-1/9/GROUND", "{\"status\": true, \"data\": {}}");
        backend.answer("GET", "booking/rating/rating-information-by-type/9/GROUND", "{\"status\": true, \"data\": {\"rating\": 0,"
                + " \"total_rating\": 0, \"rating_data\": [], \"comment_list\": []}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BookGroundDetailActivity.class);
        intent.putExtra("groundId", 9);
        intent.putExtra("title", "Green Park");
        intent.putExtra("key_eco_latitude", 26.4);
        intent.putExtra("key_eco_longitude", 80.3);
        BookGroundDetailActivity activity = Robolectric.buildActivity(BookGroundDetailActivity.class, intent).setup().get();
        TextView address = activity.findViewById(R.id.tvAddress);
        for (int i = 0; i < 300 && address.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }

        // Tab 3 is tapped through the window, so the tap only lands if the tab is actually on
        // screen at 360x640 dp.
        WindowTap.tap(activity, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).view);
        View writeReview = activity.findViewById(R.id.btnWriteReview);
        for (int i = 0; i < 300 && writeReview.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // One more second of looper time lets posted work run before btnWriteReview is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        WindowTap.tap(activity, writeReview);
        // Takes recorded requests, waiting up to 5 s for each, until the rating check appears;
        // sent becomes null once no request arrives in time.
        StandInBackend.Request sent = backend.takeRequest(5, TimeUnit.SECONDS);
        while (sent != null && !sent.path.startsWith("match/check-user-can-give-rating")) {
            sent = backend.takeRequest(5, TimeUnit.SECONDS);
        }
        assertNotNull(sent);
        assertEquals("match/check-user-can-give-rating/-1/9/GROUND", sent.path);
        // The check's reply is expected to add a dialog fragment tagged fragment_alert; the looper
        // runs until it appears or 300 passes are done.
        for (int i = 0; i < 300 && activity.getSupportFragmentManager().findFragmentByTag("fragment_alert") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_alert"));
    }

    /** A ground answered without a media field is still set up: its creator is offered Promote. */
    @Test
    public void aGroundWithoutMediaStillOffersItsCreatorPromote() throws Exception {
        Network.online();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 3, \"name\": \"Asha\", \"access_token\": \"tok-3\"}").getAsJsonObject());
        // Set before the activity is built, so the screen reads it during setup.
        PreferenceStore.getInstance(ApplicationProvider.getApplicationContext(), PrefKeys.PREFS_NAME).putBoolean("pref_key_promote_edit_help", true);
        // No media field at all, unlike the other tests' empty media array.
        backend.answer("GET", "booking/get-ground-detail/9", "{\"status\": true, \"data\": {\"ground_id\": 9,"
                + " \"name\": \"Green Park\", \"address\": \"Kanpur\", \"created_by\": 3}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BookGroundDetailActivity.class);
        intent.putExtra("groundId", 9);
        intent.putExtra("title", "Green Park");
        intent.putExtra("key_eco_latitude", 26.4);
        intent.putExtra("key_eco_longitude", 80.3);
        BookGroundDetailActivity activity = Robolectric.buildActivity(BookGroundDetailActivity.class, intent).setup().get();
        TextView contact = activity.findViewById(R.id.btn_contact);
        String promote = activity.getString(R.string.btn_promote);
        // Waits for the exact promote text rather than any text, so whatever the button showed
        // before the reply cannot end the loop.
        for (int i = 0; i < 300 && !contact.getText().toString().equals(promote); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(promote, contact.getText().toString());
    }
}
