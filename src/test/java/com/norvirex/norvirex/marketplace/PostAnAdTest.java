package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.insights.MakePaymentActivityKt;
import com.norvirex.norvirex.matches.StartMatchActivityNewTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stand.backend.StandInBackend;

/** J2: posting an ad, its contact step and the payment for its plan. */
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
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\","
                + " \"country_code\": \"+91\", \"mobile\": \"9800000007\", \"seller_id\": 3}").getAsJsonObject());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theContactStepOffersMyNumberOnceChosen() throws Exception {
        signIn();
        backend.answer("GET", "marketplace/get-marketplace-form-data", "{\"status\": true, \"data\": {\"category_data\": [],"
                + " \"buyer_contact_type\": [{\"key\": \"CALL_ME\", \"title\": \"Call me\"}, {\"key\": \"EMAIL_ME\", \"title\": \"Email me\"}]}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ActivityChooseCategoryKt.class);
        intent.putExtra("extra_plan_id", 2);
        ActivityChooseCategoryKt activity = Robolectric.buildActivity(ActivityChooseCategoryKt.class, intent).setup().get();
        RecyclerView contacts = activity.findViewById(R.id.rvContactType);
        waitFor(() -> contacts.getAdapter() != null);

        StartMatchActivityNewTest.tap(contacts, -1, 0);
        View radio = contacts.getChildAt(0).findViewById(R.id.radioContactType);
        assertTrue(radio.getWidth() > 0 && radio.getHeight() > 0);
        StartMatchActivityNewTest.tap(contacts, 0, R.id.radioContactType);
        StartMatchActivityNewTest.tap(contacts, -1, 0);
        TextView phone = contacts.getChildAt(0).findViewById(R.id.etPhoneNumber);
        assertEquals("9800000007", phone.getText().toString());
        assertTrue(phone.isShown());
    }

    @Test
    public void continuingWithAPlanOpensItsPaymentScreen() throws Exception {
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
        waitFor(() -> payment.isFinishing());
        assertNotNull(payment.getSupportActionBar());
        assertFalse(payment.isFinishing());
    }
}
