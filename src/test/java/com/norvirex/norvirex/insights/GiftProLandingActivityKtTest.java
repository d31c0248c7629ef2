/*
 * Exercises the gift-Pro flow against a StandInBackend server whose URL reaches ServiceFactory
 * through a system property. Before each test a non-Pro user is saved on the NorviRex application
 * and the screen-data endpoint is primed. A test then launches the landing activity, uses runFor
 * to advance the looper and real time together, types a mobile number and searches. A found player
 * leads to the payment screen with the plan id from the screen data and the player's id. A number
 * with no primed reply shows the register option instead.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PaymentRequestDetails;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** Gift Pro to another player: the landing text, the player found by mobile, then the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class GiftProLandingActivityKtTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any screen is launched so the activity's calls reach this server.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Before
    public void signedIn() {
        NorviRex app = ApplicationProvider.getApplicationContext();
        // Saved before each launch so the screen has a signed-in, non-Pro user; its +91 matches
        // the country code in the search path primed below.
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"mobile\": \"9876543210\","
                + " \"country_code\": \"+91\", \"is_pro\": 0, \"country_id\": 1}").getAsJsonObject());
        // Primed for every test; plan id 12 and the screen_title text are what the assertions
        // later look for.
        backend.answer("GET", "insights/giftpro/get-gift-pro-screen-data", "{\"status\": true, \"data\": {"
                + "\"screen_header_title\": \"Gift Pro\", \"screen_title\": \"Give a friend Pro\","
                + " \"pro_plan_android_id\": 12, \"pro_plan_android_price\": \"499\","
                + " \"screen_footer_button_text\": \"Gift for 499\", \"no_player_found_message\": \"Nobody with that number\"}}");
    }

    /**
     * Steps the looper 10 ms at a time and sleeps the same 10 ms, so replies delivered on another
     * thread get posted and then run; runFor(1000) takes 100 such steps.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void aPlayerFoundByMobileCanBeGiftedPro() throws Exception {
        // The path is the country code followed by the number; only this number has a reply
        // primed.
        backend.answer("GET", "player/get-player-profile-by-mobile/+91/9123456780", "{\"status\": true, \"data\": {"
                + "\"user_id\": 42, \"name\": \"Ravi\", \"mobile\": \"9123456780\", \"country_code\": \"+91\"}}");
        try (ActivityScenario<GiftProLandingActivityKt> scenario = ActivityScenario.launch(GiftProLandingActivityKt.class)) {
            // Lets the screen-data reply arrive and fill the title before the search.
            runFor(1000);
            scenario.onActivity(a -> {
                assertEquals("Give a friend Pro", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
                ((EditText) a.findViewById(R.id.edtNumber)).setText("9123456780");
                a.findViewById(R.id.btnSearch).performClick();
            });
            // Lets the profile lookup reply arrive before the found player is checked.
            runFor(1000);
            scenario.onActivity(a -> {
                assertEquals("Ravi", ((TextView) a.findViewById(R.id.tvPlayerName)).getText().toString());
                assertNotNull(a.findViewById(R.id.linearLayoutGrid).findViewById(R.id.tvPlayerName)); // the found player stands in the part the code shows
                assertEquals(View.VISIBLE, a.findViewById(R.id.btnGift).getVisibility());
                a.findViewById(R.id.btnGift).performClick();
                // getNextStartedActivity returns the intent the Gift click started; null would
                // mean no screen was launched.
                Intent next = shadowOf(a).getNextStartedActivity();
                assertNotNull(next);
                assertEquals(MakePaymentActivityKt.class.getName(), next.getComponent().getClassName());
                // The payment details travel as a Serializable extra: paid for as GIFT_PRO, with
                // plan 12 taken from pro_plan_android_id.
                PaymentRequestDetails details = (PaymentRequestDetails) next.getSerializableExtra("extra_payment_details");
                assertEquals("GIFT_PRO", details.getPaymentFor());
                assertEquals(Integer.valueOf(12), details.getPlanId());
                // The receiver's id, 42 from the lookup, not the signed-in user's 7.
                assertEquals(42, next.getIntExtra("playerId", -1));
            });
            NorviRex app = ApplicationProvider.getApplicationContext();
            // Starting the payment alone leaves the signed-in user's Pro flag at 0.
            assertEquals(0, app.getCurrentUser().getIsPro());
        }
    }

    @Test
    public void anUnknownNumberOffersToRegisterThePlayer() throws Exception {
        // No lookup reply is primed for the number typed here.
        try (ActivityScenario<GiftProLandingActivityKt> scenario = ActivityScenario.launch(GiftProLandingActivityKt.class)) {
            runFor(1000);
            scenario.onActivity(a -> {
                ((EditText) a.findViewById(R.id.edtNumber)).setText("9000000001");
                a.findViewById(R.id.btnSearch).performClick();
            });
            runFor(1000);
            scenario.onActivity(a -> {
                // When no player is found, the no-player layout and the register button show while
                // the gift button is hidden.
                assertEquals(View.VISIBLE, a.findViewById(R.id.layNoPlayerFound).getVisibility());
                assertEquals(View.VISIBLE, a.findViewById(R.id.btnRegister).getVisibility());
                assertEquals(View.GONE, a.findViewById(R.id.btnGift).getVisibility());
            });
        }
    }
}
