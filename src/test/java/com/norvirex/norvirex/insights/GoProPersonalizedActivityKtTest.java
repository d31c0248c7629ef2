/*
 * Tests the personalised Pro offer by opening it the way the profile does. openFromProfile primes
 * the personalised-data reply, builds the profile activity, clicks its Go Pro menu item and
 * returns the intent that click started. Each test launches that intent in an ActivityScenario and
 * uses runFor to let backend replies reach the main looper. The checks cover the page list built
 * from the chart types, the promo-code price that reaches the payment screen, and the card
 * requests sent again after a recreate. A non-Pro user with id 9 is saved before each test, and 9
 * ends every primed path.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;
import androidx.viewpager.widget.ViewPager;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.user.UserProfileActivityKt;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.insights.compare.GoProInsightsFragment;
import app.insights.compare.GoProPersonalizedFragment;
import app.insights.compare.ProChartsFragment;
import app.standings.nrr.TabPagerAdapter;
import stand.backend.StandInBackend;

/** The personalised Pro offer, opened from the profile's menu: its pages, and a plan chosen there goes to payment. */
@RunWith(RobolectricTestRunner.class)
public class GoProPersonalizedActivityKtTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Before
    public void notPro() {
        // User id 9 is the id that every primed path below ends with.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 9, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"is_pro\": 0, \"is_valid_device\": 1}").getAsJsonObject());
    }

    /**
     * Advances the looper 10 ms at a time with a matching real sleep, so replies from other
     * threads get posted and then run.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The offer as the profile's "Go Pro" menu item opens it, after the backend's personalised data. */
    private static Intent openFromProfile(String chartTypes, String cardData) throws InterruptedException {
        // Chart types and card data are spliced in as raw text, so callers must pass valid JSON
        // objects.
        backend.answer("GET", "insights/get-pro-personalized-insights/player/9", "{\"status\": true, \"data\": {"
                + "\"chart_types\": " + chartTypes + ", \"card_data\": " + cardData + ","
                + " \"claim_tshirt_data\": {\"is_display\": 0}, \"partner_shop_data\": {\"is_display\": 0}}}");
        UserProfileActivityKt profile = Robolectric.buildActivity(UserProfileActivityKt.class, new Intent()).setup().get();
        // clickMenuItem returns whether the item was handled, so an unhandled Go Pro item fails
        // here.
        assertTrue(shadowOf(profile).clickMenuItem(R.id.action_go_pro));
        // The wait lets the personalised-data reply arrive before the started intent is read.
        runFor(1500);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GoProPersonalizedActivityKt.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void quickInsightsJoinTheChartPagesInsteadOfReplacingThem() throws Exception {
        // Two quick-insight lines are primed for the offer to show.
        backend.answer("GET", "insights/match/past/get-match-quick-insights/9", "{\"status\": true, \"data\": {"
                + "\"quick_insights\": [\"Scores most in the last five overs\", \"Out caught in 6 of 10 innings\"]}}");
        // Only the out_type and quick_past_insights charts are enabled.
        Intent offer = openFromProfile("{\"out_type\": 1, \"quick_past_insights\": 1}",
                "{\"header_text\": \"Your game\", \"last_card_header_text\": \"Go Pro\"}");
        try (ActivityScenario<GoProPersonalizedActivityKt> scenario = ActivityScenario.launch(offer)) {
            runFor(2000);
            scenario.onActivity(a -> {
                List<Fragment> pages = ((TabPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getFragmentList();
                // Four pages are expected: the chart page first, then two GoProInsightsFragment
                // pages, then the GoProPersonalizedFragment last.
                assertEquals(4, pages.size());
                assertTrue(pages.get(0) instanceof ProChartsFragment);
                assertTrue(pages.get(1) instanceof GoProInsightsFragment);
                assertTrue(pages.get(2) instanceof GoProInsightsFragment);
                assertTrue(pages.get(3) instanceof GoProPersonalizedFragment);
            });
        }
    }

    @Test
    public void anOfferWithAPromoCodeIsPaidAtTheCouponPrice() throws Exception {
        // The static content lists two prices, with 799 first.
        backend.answer("GET", "insights/get-insights-static-content", "{\"status\": true, \"data\": {\"pricing_title\": \"Choose a plan\","
                + " \"prices\": [{\"amount\": \"799\", \"monthly_price\": \"67 a month\"}, {\"amount\": \"99\", \"monthly_price\": \"99 a month\"}]}}");
        backend.answer("GET", "cricinsightspayment/get-pricing-payment-options", "{\"status\": true, \"data\": {"
                + "\"pricing_plan\": [{\"plan_id\": 1, \"plan_name\": \"Monthly\", \"price\": \"99\"},"
                + " {\"plan_id\": 2, \"plan_name\": \"Yr\", \"price\": \"799\"}]}}");
        // The promo reply's discount_amount of 599 is the final price the payment screen is
        // expected to show.
        backend.answer("POST", "cricinsightspayment/apply-promo-code", "{\"status\": true, \"data\": {"
                + "\"message\": \"Coupon applied\", \"discount_amount\": \"599\", \"coupon_master_id\": 4, \"user_coupon_mapping_id\": 11}}");
        // The card data turns on the promo code CRIC200, and no chart types are enabled.
        Intent offer = openFromProfile("{}", "{\"header_text\": \"Your game\", \"is_promo_code\": 1, \"promo_code\": \"CRIC200\"}");
        // A one-slot array lets the lambda pass the started intent out of onActivity.
        Intent[] payment = new Intent[1];
        try (ActivityScenario<GoProPersonalizedActivityKt> scenario = ActivityScenario.launch(offer)) {
            runFor(1000);
            scenario.onActivity(a -> a.getSummaryFragment().getView().findViewById(R.id.tvBuyNow).performClick());
            runFor(1500);
            scenario.onActivity(a -> {
                // After Buy Now and the wait, the summary's first child fragment is taken as the
                // plans view.
                Fragment plans = a.getSummaryFragment().getChildFragmentManager().getFragments().get(0);
                plans.getView().findViewById(R.id.tvBecomePro).performClick(); // the yearly plan, picked at the start
                payment[0] = shadowOf(a).getNextStartedActivity();
            });
        }
        // Checked after the scenario has closed; the intent was captured while it was still open.
        assertNotNull(payment[0]);
        assertEquals(MakePaymentActivityKt.class.getName(), payment[0].getComponent().getClassName());
        // Built from the captured intent outside the scenario; the wait lets its requests and
        // replies finish before anything is checked.
        MakePaymentActivityKt pay = Robolectric.buildActivity(MakePaymentActivityKt.class, payment[0]).setup().get();
        runFor(1500);
        StandInBackend.Request apply = null;
        // Keeps the last apply-promo-code request found in the backend's request list.
        for (StandInBackend.Request r : backend.requests())
            if (r.path.equals("cricinsightspayment/apply-promo-code"))
                apply = r;
        assertNotNull(apply);
        assertTrue(apply.body, apply.body.contains("\"coupon_code\":\"CRIC200\""));
        // The final price is the rupees string followed by 599, the primed discount_amount, not
        // the 799 plan price.
        assertEquals(pay.getString(R.string.rupees) + "599", ((TextView) pay.findViewById(R.id.tvFinalPrice)).getText().toString());
    }

    /** The offer's toss and attacking batsmen cards, turned (recreated), still ask for their insights. */
    @Test
    public void aTurnedOfferStillAsksForItsTossAndBatsmenCards() throws Exception {
        // Enables only the toss and attacking batsmen cards.
        Intent offer = openFromProfile("{\"toss\": 1, \"attacking_batsmen\": 1}", "{\"header_text\": \"Your game\"}");
        try (ActivityScenario<GoProPersonalizedActivityKt> scenario = ActivityScenario.launch(offer)) {
            runFor(1500);
            // Counts the requests before recreating so only those sent afterwards are collected.
            int before = backend.requests().size();
            scenario.recreate();
            runFor(1500);
            List<String> asked = new ArrayList<>();
            for (StandInBackend.Request sent : backend.requests().subList(before, backend.requests().size()))
                asked.add(sent.path);
            // The list of paths is the failure message, showing every path sent after the
            // recreate.
            assertTrue(asked.toString(), asked.contains("insights/team/get-team-toss-insights/9"));
            assertTrue(asked.toString(), asked.contains("insights/match/live/get-attacking-batsmen-insights/9"));
        }
    }
}
