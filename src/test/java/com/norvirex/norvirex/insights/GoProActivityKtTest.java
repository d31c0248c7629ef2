/*
 * Tests the Pro screen against a StandInBackend server. Before each test a non-Pro user with a
 * valid device is saved and the static-content endpoint is primed; each test primes its own
 * pricing reply before launching. runFor drives the looper and real time so both replies arrive.
 * The tests then check the rendered features and plan radio buttons, the payment intent built from
 * the checked plan, and that an empty plan list leaves nothing to buy. After each test the
 * leftover requests are drained, and a last test recreates the personalised offer and checks that
 * it asks for its chart again.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PaymentRequestDetails;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The Pro screen shows what Pro gives and the plans from the backend; a chosen plan goes to payment. */
@RunWith(RobolectricTestRunner.class)
public class GoProActivityKtTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any activity is launched so the screen's calls reach this server.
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

    @Before
    public void notPro() {
        NorviRex app = ApplicationProvider.getApplicationContext();
        // The saved user is not Pro and has a valid device.
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"mobile\": \"9876543210\","
                + " \"country_code\": \"+91\", \"is_pro\": 0, \"is_valid_device\": 1}").getAsJsonObject());
        // Primed for every test; its two features should become two child views in lnrFeatures.
        backend.answer("GET", "insights/get-insights-static-content", "{\"status\": true, \"data\": {"
                + "\"cric_insight_card_title\": \"Know your game\", \"text_line_1\": \"Every chart of every match\","
                + " \"pricing_title\": \"Choose a plan\", \"button_text\": \"Go Pro\","
                + " \"features\": [{\"title\": \"Wagon wheels\"}, {\"title\": \"Face-offs\"}]}}");
    }

    /**
     * Same 10 ms step of looper time plus real sleep; runFor(1500) takes 150 steps.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * The extras say where the offer was opened from: type team with id 31, which the test expects
     * as is_call_from=team in the static-content query.
     */
    private static Intent proScreen() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GoProActivityKt.class);
        intent.putExtra("pro_from_tag", "TOURNAMENT_PRO");
        intent.putExtra("isProFromType", "team");
        intent.putExtra("isProFromTypeId", 31);
        return intent;
    }

    @Test
    public void thePlansFromTheBackendAreShownAndTheChosenOneGoesToPayment() throws Exception {
        // Two plans are primed: Monthly at 99 with id 1, and Yearly at 799 with id 2.
        backend.answer("GET", "cricinsightspayment/get-pricing-payment-options", "{\"status\": true, \"data\": {"
                + "\"pricing_plan\": [{\"plan_id\": 1, \"plan_name\": \"Monthly\", \"price\": \"99\"},"
                + " {\"plan_id\": 2, \"plan_name\": \"Yearly\", \"price\": \"799\"}]}}");
        try (ActivityScenario<GoProActivityKt> scenario = ActivityScenario.launch(proScreen())) {
            runFor(1500);
            // The first request taken is the static-content call; the drain after each test keeps
            // earlier cases' requests out of the queue.
            StandInBackend.Request content = backend.takeRequest(2, TimeUnit.SECONDS);
            assertEquals("insights/get-insights-static-content", content.path);
            // The query string is the failure message, so a mismatch shows what was actually sent.
            assertTrue(content.query, content.query.contains("is_call_from=team"));
            scenario.onActivity(a -> {
                assertEquals("Know your game", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
                assertEquals(2, ((LinearLayout) a.findViewById(R.id.lnrFeatures)).getChildCount());
                RadioGroup plans = a.findViewById(R.id.rgPlans);
                assertEquals(2, plans.getChildCount());
                // Each radio label is the price, then " / ", then the plan name, so the second
                // plan reads 799 / Yearly.
                assertEquals("799 / Yearly", ((RadioButton) plans.getChildAt(1)).getText().toString());
                assertEquals(View.VISIBLE, a.findViewById(R.id.btnBecomePro).getVisibility());
                // RadioGroup.check takes a view id, not a position; the plan-2 result below
                // depends on the second button carrying id 1.
                plans.check(1);
                a.findViewById(R.id.btnBecomePro).performClick();
                Intent next = shadowOf(a).getNextStartedActivity();
                assertNotNull(next);
                assertEquals(MakePaymentActivityKt.class.getName(), next.getComponent().getClassName());
                PaymentRequestDetails details = (PaymentRequestDetails) next.getSerializableExtra("extra_payment_details");
                // The payment is for go_pro, with the plan id and price copied from the checked
                // plan.
                assertEquals("go_pro", details.getPaymentFor());
                assertEquals(Integer.valueOf(2), details.getPlanId());
                assertEquals("799", details.getPrice());
            });
            NorviRex app = ApplicationProvider.getApplicationContext();
            // Opening payment alone leaves the signed-in user's Pro flag at 0.
            assertEquals(0, app.getCurrentUser().getIsPro());
        }
    }

    @Test
    public void withoutPlansThereIsNothingToBuy() throws Exception {
        // An empty pricing_plan list is primed.
        backend.answer("GET", "cricinsightspayment/get-pricing-payment-options",
                "{\"status\": true, \"data\": {\"pricing_plan\": []}}");
        try (ActivityScenario<GoProActivityKt> scenario = ActivityScenario.launch(proScreen())) {
            runFor(1500);
            scenario.onActivity(a -> {
                // No plans means no radio buttons and a hidden Pro button, and with no click made,
                // nothing was started on launch.
                assertEquals(0, ((RadioGroup) a.findViewById(R.id.rgPlans)).getChildCount());
                assertEquals(View.GONE, a.findViewById(R.id.btnBecomePro).getVisibility());
                assertNull(shadowOf(a).getNextStartedActivity());
            });
        }
    }

    /** The personalised Pro offer, as the profile's menu opens it, turned (recreated), still asks for its chart. */
    @Test
    public void aTurnedPersonalisedOfferStillAsksForItsChart() throws Exception {
        // The personalised offer is launched directly, with the same extras the profile's menu
        // sends.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GoProPersonalizedActivityKt.class);
        intent.putExtra("pro_from_tag", "UserProfileActivityKt");
        intent.putExtra("isProFromType", "player");
        intent.putExtra("isProFromTypeId", 7);
        // The personalised data is passed in ready-made, built by Gson from JSON in which only the
        // out_type chart is enabled.
        intent.putExtra("extra_pro_pesonalized_data", new com.google.gson.Gson().fromJson(
                "{\"chart_types\": {\"out_type\": 1}, \"card_data\": {},"
                + " \"claim_tshirt_data\": {\"is_display\": 0}, \"partner_shop_data\": {\"is_display\": 0}}", com.norvirex.norvirex.model.GetProPersonalizedModel.class));
        try (ActivityScenario<GoProPersonalizedActivityKt> scenario = ActivityScenario.launch(intent)) {
            runFor(1500);
            // Counts the requests before recreating so only those sent afterwards are searched.
            int before = backend.requests().size();
            scenario.recreate();
            runFor(1500);
            boolean asked = false;
            for (StandInBackend.Request sent : backend.requests().subList(before, backend.requests().size()))
                asked |= sent.path.equals("insights/player/get-batsmen-out-type-insights/7");
            assertTrue(asked);
        }
    }
}
