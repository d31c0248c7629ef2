/*
 * Drives CricketShopDetailActivity under Robolectric against a StandInBackend. The backend is
 * started once for the class, and its URL reaches the app through the ServiceFactory base-URL
 * system property. Each test registers a canned answer for the shop-detail path whose trailing id
 * matches the extra_shop_id put in its intent, then builds the activity. It then pumps the main
 * looper in 10 ms steps, sleeping between them, until the awaited view changes. The three tests
 * use ids 12, 14 and 13, so their answers never meet. They check the filled header and its taps,
 * the partner tooltip's popup window across destroy, and the empty state for a null data answer.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import androidx.viewpager.widget.ViewPager;

import com.app.data.api.ServiceFactory;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** A cricket shop's page with its address and the numbers to contact it, on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CricketShopDetailActivityTest {

    /**
     * One instance serves every test in the class; it is started in standIn and stopped in stop.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        // No resource folder is given here; each test registers the answers it needs with answer.
        backend = new StandInBackend(null).start();
        // Set in @BeforeClass rather than per test, so the URL is in place before any activity or
        // service is built.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared before stopping, so later test classes do not see this server's URL.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void showsTheShopAndItsContactNumbers() throws Exception {
        // Called before building the activity, so the screen sees a connected network when it
        // loads.
        Network.online();
        // Saves a current user with an access token before the activity starts.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // The path's trailing 12 must equal extra_shop_id below, or this answer is not the one the
        // screen asks for.
        backend.answer("GET", "booking/get-cricket-shops-detail/12", "{\"status\": true, \"data\": {\"shop_name\": \"Cover Drive Sports\","
                + " \"address\": \"Mall Road, Kanpur\", \"primary_mobile\": \"9800000012\", \"total_views\": \"8\", \"media\": []}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CricketShopDetailActivity.class);
        intent.putExtra("extra_shop_id", 12);
        intent.putExtra("activity_title", "Cover Drive Sports");
        intent.putExtra("key_eco_latitude", 26.4);
        intent.putExtra("key_eco_longitude", 80.3);
        // setup runs the create, start, post-create, resume and visible steps, so the views exist
        // and the load has begun.
        CricketShopDetailActivity activity = Robolectric.buildActivity(CricketShopDetailActivity.class, intent).setup().get();
        TextView address = activity.findViewById(R.id.tvAddress);
        // At most 300 rounds: each runs about 10 ms of posted main-thread work, then sleeps 10 ms
        // of real time so the network answer can arrive, and the loop stops as soon as the address
        // has text.
        for (int i = 0; i < 300 && address.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // If the wait ran out, the failure shows up here as an empty address.
        assertEquals("Mall Road, Kanpur", address.getText().toString());
        assertEquals("Cover Drive Sports", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        // The answer's total_views string "8" is shown with a suffix, as "8 Views".
        assertEquals("8 Views", ((TextView) activity.findViewById(R.id.tvTotalViews)).getText().toString());
        // The primary contact card is visible because the answer carries a primary_mobile.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardPrimary).getVisibility());
        assertEquals("9800000012", ((TextView) activity.findViewById(R.id.tvContactPrimary)).getText().toString());

        // Call in the shop's header, and the tabs and their pager under it, take taps.
        WindowTap.tap(activity, activity.findViewById(R.id.btn_contact));
        // Tapping the contact button must add a dialog fragment tagged fragment_alert.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_alert"));
        // Index 2 is the third tab; the pager is expected to follow to page 2.
        WindowTap.tap(activity, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).view);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        // Nothing is asserted after this tap; it only has to be delivered without an exception.
        WindowTap.tap(activity, pager);
    }

    /** The partner tooltip (it has no auto-hide) goes away with the screen instead of leaking its window. */
    @Test
    public void thePartnerTooltipClosesWithTheScreen() throws Exception {
        Network.online();
        // is_partner 1 with a help text makes the partner card show; the loop below waits for it
        // to become visible.
        backend.answer("GET", "booking/get-cricket-shops-detail/14", "{\"status\": true, \"data\": {\"shop_name\": \"Cover Drive Sports\","
                + " \"address\": \"Mall Road, Kanpur\", \"is_partner\": 1, \"partner_help_text\": \"A verified partner\", \"media\": []}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CricketShopDetailActivity.class);
        intent.putExtra("extra_shop_id", 14);
        intent.putExtra("activity_title", "Cover Drive Sports");
        intent.putExtra("key_eco_latitude", 26.4);
        intent.putExtra("key_eco_longitude", 80.3);
        ActivityController<CricketShopDetailActivity> controller = Robolectric.buildActivity(CricketShopDetailActivity.class, intent).setup();
        View partner = controller.get().findViewById(R.id.cardPartnerShop);
        for (int i = 0; i < 300 && partner.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // A plain performClick, since the result is checked by counting popup windows rather than
        // by looking at views.
        partner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one popup root exists while the tooltip shows.
        assertEquals(1, popups());

        // The controller takes the screen through pause, stop and destroy; the popup root must be
        // gone afterwards, or the count stays at 1.
        controller.pause().stop().destroy();
        assertEquals(0, popups());
    }

    private static long popups() {
        // Counts the window roots registered in WindowManagerGlobal whose names start with
        // PopupWindow.
        return java.util.Arrays.stream(WindowManagerGlobal.getInstance().getViewRootNames()).filter(n -> n.startsWith("PopupWindow")).count();
    }

    /** An answer without data shows the no-detail empty state instead of closing the app. */
    @Test
    public void anAnswerWithoutDataShowsTheEmptyState() throws Exception {
        Network.online();
        // A true status with data null must lead to the empty view.
        backend.answer("GET", "booking/get-cricket-shops-detail/13", "{\"status\": true, \"data\": null}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CricketShopDetailActivity.class);
        intent.putExtra("extra_shop_id", 13);
        intent.putExtra("activity_title", "Cover Drive Sports");
        intent.putExtra("key_eco_latitude", 26.4);
        intent.putExtra("key_eco_longitude", 80.3);
        CricketShopDetailActivity activity = Robolectric.buildActivity(CricketShopDetailActivity.class, intent).setup().get();
        View empty = activity.findViewById(R.id.viewEmpty);
        // Same wait as the first test, ending once viewEmpty becomes visible.
        for (int i = 0; i < 300 && empty.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
