/*
 * Covers two ways into insights: MyInsightsLandingActivityKt, which builds its pages from the
 * static-screen answer of a StandInBackend, and the profile's My insights menu item, which routes
 * by the saved user's Pro and device flags. Landing tests register an answer, launch, step the
 * looper with runFor and read views; cards with is_display 0 are expected to be left out, and with
 * none left the landing finishes. The profile test builds UserProfileActivityKt three times with
 * different users and checks which activity or dialog each opens. The @After drain keeps one
 * test's leftover requests from being read by the next.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.viewpager.widget.ViewPager;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.user.UserProfileActivityKt;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import app.insights.compare.AlertDialogFragment;
import stand.backend.StandInBackend;

/**
 * The profile menu's "My insights" passes the app's Pro gate, and the insights landing shows a
 * page for each card the backend sends to be displayed.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInsightsLandingActivityKtTest {

    /**
     * Shared by every test; requests pile up in its queue until something takes them.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any launch so the landing's request arrives at this backend.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /** Each case reads only the requests it made. */
    @After
    public void takeTheRequestsLeft() throws InterruptedException {
        while (backend.takeRequest(300, TimeUnit.MILLISECONDS) != null) ;
    }

    /**
     * Each step idles the main looper 10 ms and sleeps 10 ms; 1500 ms is 150 steps.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void theLandingPagesFollowTheCardsToDisplay() throws Exception {
        // Two cards have is_display 1 and one has 0, so the pager is expected to hold two pages.
        backend.answer("GET", "insights/get-my-insights-static-screen", "{\"status\": true, \"data\": {"
                + "\"my_insights_data\": {\"is_display\": 1, \"header_text_1\": \"Hi Asha\", \"header_text_2\": \"Your game in numbers\","
                + " \"description\": \"See every chart\", \"primary_button_text\": \"My insights\"},"
                + "\"claim_tshirt_data\": {\"is_display\": 1, \"header_text_1\": \"A gift\", \"header_text_2\": \"Claim your T-shirt\"},"
                + "\"partner_shop_data\": {\"is_display\": 0, \"header_text_1\": \"Shops\"}}}");
        try (ActivityScenario<MyInsightsLandingActivityKt> scenario = ActivityScenario.launch(MyInsightsLandingActivityKt.class)) {
            runFor(1500);
            // Holds only because the @After drain has emptied the queue after earlier tests.
            assertEquals("insights/get-my-insights-static-screen", backend.takeRequest(2, TimeUnit.SECONDS).path);
            scenario.onActivity(a -> {
                assertEquals("Hi Asha", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
                assertEquals("Your game in numbers", ((TextView) a.findViewById(R.id.tvHeaderTitle)).getText().toString());
                assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
                // The button's parent's parent is the card, so exactly one layout sits between
                // them.
                assertSame(a.findViewById(R.id.cardView), a.findViewById(R.id.btnPrimaryAction).getParent().getParent()); // the card holds its buttons
            });
        }
    }

    /** Turned (recreated), the landing's card keeps its text and its button still opens my insights. */
    @Test
    public void aTurnedLandingKeepsItsCard() throws Exception {
        // A Pro user on a valid device, so the primary button can pass the gate after the
        // recreate.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 9, \"name\": \"Asha\","
                + " \"is_pro\": 1, \"is_valid_device\": 1}").getAsJsonObject());
        backend.answer("GET", "insights/get-my-insights-static-screen", "{\"status\": true, \"data\": {"
                + "\"my_insights_data\": {\"is_display\": 1, \"header_text_1\": \"Hi Asha\","
                + " \"description\": \"See every chart\", \"primary_button_text\": \"My insights\"}}}");
        try (ActivityScenario<MyInsightsLandingActivityKt> scenario = ActivityScenario.launch(MyInsightsLandingActivityKt.class)) {
            runFor(1500);
            // Destroys and rebuilds the activity as a rotation would; the second runFor gives any
            // reload time to finish.
            scenario.recreate();
            runFor(1500);
            scenario.onActivity(a -> {
                assertEquals("My insights", ((TextView) a.findViewById(R.id.btnPrimaryAction)).getText().toString());
                assertEquals("See every chart", ((TextView) a.findViewById(R.id.tvDescription)).getText().toString());
                WindowTap.tap(a, a.findViewById(R.id.btnPrimaryAction));
                // The tap opens PlayerInsighsActivity, not the Pro screen, because of the user
                // saved above.
                assertEquals(PlayerInsighsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            });
        }
    }

    @Test
    public void withNoCardToDisplayTheLandingCloses() throws Exception {
        // No my_insights_data and the two other cards hidden, so no card is left to show.
        backend.answer("GET", "insights/get-my-insights-static-screen", "{\"status\": true, \"data\": {"
                + "\"claim_tshirt_data\": {\"is_display\": 0}, \"partner_shop_data\": {\"is_display\": 0}}}");
        try (ActivityScenario<MyInsightsLandingActivityKt> scenario = ActivityScenario.launch(MyInsightsLandingActivityKt.class)) {
            runFor(1500);
            // isFinishing is true once finish() has been called, even before the activity is
            // destroyed.
            scenario.onActivity(a -> assertTrue(a.isFinishing()));
        }
    }

    /** The profile as the home's menu opens it, with "My insights" picked from its menu. */
    private static UserProfileActivityKt pickMyInsights(int isPro, int isValidDevice) {
        // Replaces any saved user, so each call sets fresh Pro and device flags before the profile
        // is built.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 9, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"is_pro\": " + isPro + ", \"is_valid_device\": " + isValidDevice + "}").getAsJsonObject());
        // setup() runs the activity through resume and makes it visible, so the options menu
        // exists for clickMenuItem.
        UserProfileActivityKt profile = Robolectric.buildActivity(UserProfileActivityKt.class, new Intent()).setup().get();
        // assertTrue checks that the menu item was found and the click handled.
        assertTrue(shadowOf(profile).clickMenuItem(R.id.action_my_insights));
        // Runs the work posted by the click, so a started activity or a shown dialog is recorded
        // before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    @Test
    public void myInsightsFromTheProfileOpenOnlyForAProMemberOnThisDevice() {
        // A user who isn't Pro goes to GoProActivityKt with type "player" and the user's own id,
        // 9.
        Intent next = shadowOf(pickMyInsights(0, 1)).getNextStartedActivity();
        assertEquals(GoProActivityKt.class.getName(), next.getComponent().getClassName());
        assertEquals("player", next.getStringExtra("isProFromType"));
        assertEquals(9, next.getIntExtra("isProFromTypeId", -1));

        UserProfileActivityKt otherDevice = pickMyInsights(1, 0);
        assertNull(shadowOf(otherDevice).getNextStartedActivity());
        // Here the alert is in the activity's own fragment manager, not in a fragment's child
        // manager as on the ground screen.
        assertTrue(otherDevice.getSupportFragmentManager().findFragmentByTag("fragment_alert") instanceof AlertDialogFragment);

        next = shadowOf(pickMyInsights(1, 1)).getNextStartedActivity();
        // Only the Pro user on a valid device reaches the landing.
        assertEquals(MyInsightsLandingActivityKt.class.getName(), next.getComponent().getClassName());
    }
}
