/*
 * Tests three screens of posting a marketplace ad: the category and contact step, tag search on
 * the details step, and paying for a plan. One backend serves the whole class, and each test
 * registers answers for the paths it hits. signIn saves a user whose country code, mobile and
 * seller id the screens read back; waitFor drives the main looper in 10 ms clock steps;
 * openPaymentForAPlan walks from the plan list to the payment screen; sent reads the last JSON
 * body posted to a path. The class runs at a fixed 360 by 640 dp screen, so views get real sizes
 * for the size checks.
 */
package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt;
import com.norvirex.norvirex.insights.MakePaymentActivityKt;
import com.norvirex.norvirex.matches.StartMatchActivityNewTest;
import com.razorpay.Checkout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import stand.backend.StandInBackend;

/** Posting an ad, its contact step and the payment for its plan. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PostAnAdTest {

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

    private static void signIn() {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        // The mobile and country code saved here are what the contact step is expected to prefill
        // and send.
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\","
                + " \"country_code\": \"+91\", \"mobile\": \"9800000007\", \"seller_id\": 3}").getAsJsonObject());
    }

    /**
     * idleFor advances the looper clock by 10 ms each round, so delayed messages also fire, while
     * idle only runs work already due; the last idle flushes whatever became due. It gives up
     * after 300 rounds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theContactStepOffersMyNumberOnceChosenAndPostsIt() throws Exception {
        signIn();
        backend.answer("GET", "marketplace/get-marketplace-form-data", "{\"status\": true, \"data\": {\"category_data\": [{\"category_master_id\": 1,"
                + " \"category_name\": \"Gear\", \"sub_category_data\": [{\"category_id\": 11, \"category_name\": \"Bats\"}]}],"
                + " \"buyer_contact_type\": [{\"key\": \"CALL_ME\", \"title\": \"Call me\"}, {\"key\": \"EMAIL_ME\", \"title\": \"Email me\"}]}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ActivityChooseCategoryKt.class);
        // Plan id 2 is handed to the category step in its intent.
        intent.putExtra("extra_plan_id", 2);
        ActivityChooseCategoryKt activity = Robolectric.buildActivity(ActivityChooseCategoryKt.class, intent).setup().get();
        RecyclerView contacts = activity.findViewById(R.id.rvContactType);
        waitFor(() -> contacts.getAdapter() != null);

        StartMatchActivityNewTest.tap(contacts, -1, 0);
        View radio = contacts.getChildAt(0).findViewById(R.id.radioContactType);
        // The contact row's radio must have a real size before it is tapped.
        assertTrue(radio.getWidth() > 0 && radio.getHeight() > 0);
        // Once the radio is chosen and the list laid out again, the row's phone field must show
        // the saved mobile and be visible.
        StartMatchActivityNewTest.tap(contacts, 0, R.id.radioContactType);
        StartMatchActivityNewTest.tap(contacts, -1, 0);
        TextView phone = contacts.getChildAt(0).findViewById(R.id.etPhoneNumber);
        assertEquals("9800000007", phone.getText().toString());
        assertTrue(phone.isShown());

        RecyclerView categories = activity.findViewById(R.id.rvCategory);
        StartMatchActivityNewTest.tap(categories, -1, 0);
        ((ViewGroup) categories.getChildAt(0).findViewById(R.id.chipCloud)).getChildAt(0).performClick();
        activity.findViewById(R.id.btnNext).performClick();
        // getNextStartedActivity removes the intent it returns, so the call after the second Next
        // sees only the second start.
        AddMarketPlaceDateRequestKt post = shadowOf(activity).getNextStartedActivity().getParcelableExtra("add_post_request");
        assertEquals("CALL_ME", post.getContactType());
        assertEquals("+91", post.getCountryCode());
        assertEquals("9800000007", post.getMobile());
        // A number typed into the field replaces the prefilled mobile in the next request.
        phone.setText("9811111111");
        activity.findViewById(R.id.btnNext).performClick();
        post = shadowOf(activity).getNextStartedActivity().getParcelableExtra("add_post_request");
        assertEquals("9811111111", post.getMobile());
    }

    @Test
    public void aTagTypedLetterByLetterIsSearchedWholeAndSuggested() throws Exception {
        signIn();
        // An answer is registered only for the whole word, not for its prefixes.
        backend.answer("GET", "marketplace/search-marketplace-tag/bat", "{\"status\": true, \"data\": [{\"tag_name\": \"bat\"}]}");
        ActivityAddPostDetailsKt activity = Robolectric.buildActivity(ActivityAddPostDetailsKt.class).setup().get();
        AutoCompleteTextView tags = activity.findViewById(R.id.tvTagsView);
        // Each append is a separate text change, as if typed letter by letter.
        tags.append("b");
        tags.append("a");
        tags.append("t");
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.startsWith("marketplace/search-marketplace-tag/")));
        // After the first search arrives, the clock keeps moving for 50 more 10 ms rounds so any
        // later search would also be recorded.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Exactly one search may be sent, for the whole word; requests for "b" or "ba" would make
        // this list longer.
        assertEquals(Arrays.asList("marketplace/search-marketplace-tag/bat"), backend.requests().stream()
                .map(r -> r.path).filter(p -> p.startsWith("marketplace/search-marketplace-tag/")).collect(Collectors.toList()));
    }

    /**
     * Opens the plan list in select mode for seller 3 with market_place_id -1, presses Continue,
     * checks that the started intent targets MakePaymentActivityKt, builds that screen from the
     * same intent and fills in the email field.
     */
    private static MakePaymentActivityKt openPaymentForAPlan() throws Exception {
        signIn();
        backend.answer("GET", "marketplace/get-plan-detail", "{\"status\": true, \"data\": [{\"plan_id\": 2, \"plan_name\": \"Basic\", \"plan_price\": \"99\", \"plan_note\": \"One post\", \"save_text\": \"\"}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ActivityChooseMarketPlacePlan.class);
        intent.putExtra("market_place_id", -1);
        intent.putExtra("is_plan_select_mode", true);
        intent.putExtra("seller_id", 3);
        ActivityChooseMarketPlacePlan plans = Robolectric.buildActivity(ActivityChooseMarketPlacePlan.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) plans.findViewById(R.id.rvPlans)).getAdapter() != null);
        plans.findViewById(R.id.btnContinue).performClick();
        Intent pay = shadowOf(plans).getNextStartedActivity();
        assertEquals(MakePaymentActivityKt.class.getName(), pay.getComponent().getClassName());
        MakePaymentActivityKt payment = Robolectric.buildActivity(MakePaymentActivityKt.class, pay).setup().get();
        ((EditText) payment.findViewById(R.id.edtEmail)).setText("asha@example.com");
        return payment;
    }

    /** The body of the last request sent to this path. */
    private static JsonObject sent(String path) {
        JsonObject body = null;
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals(path)) body = JsonParser.parseString(r.body).getAsJsonObject();
        }
        return body;
    }

    @Test
    public void payingForAPlanByCardOpensTheCheckoutAndEndsUnpaid() throws Exception {
        // Both answers are registered before the screens open, so each request finds its answer.
        backend.answer("POST", "marketplace/add-marketplace-payment-request", "{\"status\": true, \"data\": {\"order_id\": \"order_9\","
                + " \"customer_id\": \"7\", \"amount\": \"9900\", \"currency\": \"INR\"}}");
        backend.answer("POST", "marketplace/update-marketplace-payment-request", "{\"status\": true, \"data\": {\"message\": \"Not paid\"}}");
        MakePaymentActivityKt payment = openPaymentForAPlan();
        RadioButton card = payment.findViewById(R.id.rbRazorPayCard);
        // The card option must be shown with a real size before it is clicked.
        assertTrue(card.isShown() && card.getWidth() > 0 && card.getHeight() > 0);
        card.performClick();
        // Choosing card leaves the UPI option unchecked.
        assertFalse(((RadioButton) payment.findViewById(R.id.rbUpi)).isChecked());
        payment.findViewById(R.id.btnPayNow).performClick();
        // Waits until the payment status layout is shown.
        waitFor(() -> payment.findViewById(R.id.layoutPaymentStatus).isShown());

        JsonObject request = sent("marketplace/add-marketplace-payment-request");
        // The add request must carry payment_id 2, plan_id 2 from the plan list and seller_id 3.
        assertEquals(2, request.get("payment_id").getAsInt());
        assertEquals(2, request.get("plan_id").getAsInt());
        assertEquals(3, request.get("seller_id").getAsInt());
        // The options read back from Checkout.lastOptions must prefill card as the method and
        // carry the order id from the backend's answer.
        assertEquals("card", Checkout.lastOptions.getJSONObject("prefill").getString("method"));
        assertEquals("order_9", Checkout.lastOptions.getString("order_id"));
        // The follow-up update must carry status TXN_FAILURE, after which Pay now is hidden and
        // the action button shows the retry text.
        assertEquals("TXN_FAILURE", sent("marketplace/update-marketplace-payment-request").get("status").getAsString());
        assertFalse(payment.findViewById(R.id.btnPayNow).isShown());
        assertEquals(payment.getString(R.string.retry_payment), ((TextView) payment.findViewById(R.id.btnAction)).getText().toString());
    }

    @Test
    public void aRefusedPaymentRequestShowsTheBackendsMessage() throws Exception {
        // The answer has status false and an error object whose message the screen must show.
        backend.answer("POST", "marketplace/add-marketplace-payment-request", "{\"status\": false, \"error\": {\"code\": 3, \"message\": \"This plan is no longer offered\"}}");
        MakePaymentActivityKt payment = openPaymentForAPlan();
        payment.findViewById(R.id.btnPayNow).performClick();
        // Waits until the latest alert dialog has a message.
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().length() > 0);
        assertEquals("This plan is no longer offered", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Although refused, the request still went out with payment_id 2.
        assertEquals(2, sent("marketplace/add-marketplace-payment-request").get("payment_id").getAsInt());
    }
}
