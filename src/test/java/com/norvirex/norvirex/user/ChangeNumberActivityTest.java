/*
 * Drives ChangeNumberActivity under Robolectric against a StandInBackend whose URL is put in a
 * system property for the whole class. Each test first saves a signed-in user and one active
 * country row, then launches the screen, types a number, clicks btnLater and confirms the latest
 * dialog. It then pulls recorded requests until the change-number OTP call appears and checks its
 * body. The first test also waits for the next started intent and checks that it opens
 * VerificationActivity with the change-flow extras.
 */
package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ActivityScenario;

import app.db.scoring.CountryMasterColumns;
import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.login.VerificationActivity;
import com.norvirex.norvirex.model.Country;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** A signed-in user asks for an OTP on a new number; the OTP screen opens in the change-number flow. */
@RunWith(RobolectricTestRunner.class)
public class ChangeNumberActivityTest {

    /**
     * One server serves every test in the class; standIn creates it before the first test and stop
     * ends it after the last.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // The app's calls must reach this backend for takeRequest to see them, so the URL is set
        // before any activity is launched.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared before the backend stops, so later test classes do not pick up a URL that no
        // longer answers.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theNewNumberIsSentAndTheOtpScreenOpensInTheChangeFlow() throws Exception {
        // The saved user's mobile, 9876543210, differs from the new number 9123456780 typed below.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        // One active country row for +91 with a mobile length of 10 to 10, so the ten-digit number
        // typed later is within the row's bounds.
        NorviRex.database.insertAll(CountryMasterColumns.TABLE_NAME, new ContentValues[]{new Country(new JSONObject(
                "{\"pk_countryID\": 1, \"countryName\": \"India\", \"countryCode\": \"+91\", \"mobileMaxLength\": 10,"
                        + " \"mobileMinLength\": 10, \"currencySymbol\": \"Rs\", \"isActive\": 1, \"position\": 1}")).getContentValue()});
        // The OTP 52314 is inside the message text, and the last assertion expects exactly that
        // value in the otp_from_api_response extra.
        backend.answer("POST", "user/send-change-mobile-number-otp",
                "{\"status\": true, \"data\": {\"is_new\": false, \"is_pin\": false, \"message\": \"52314 is your OTP\"}}");

        // try-with-resources closes the scenario, ending the activity, even when an assertion
        // fails.
        try (ActivityScenario<ChangeNumberActivity> scenario = ActivityScenario.launch(ChangeNumberActivity.class)) {
            scenario.onActivity(a -> {
                ((EditText) a.findViewById(R.id.etPhoneNumber)).setText("9123456780");
                // The click does not send the request itself: the test expects a confirmation
                // dialog first, and only dialog_txt_yes leads to the call.
                a.findViewById(R.id.btnLater).performClick();
            });
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertNotNull(confirm);
            confirm.findViewById(R.id.dialog_txt_yes).performClick();

            // Requests for other paths are skipped. The loop ends on the OTP path, or when
            // takeRequest gives null after 5 seconds with nothing, which assertNotNull then
            // reports.
            StandInBackend.Request sent = backend.takeRequest(5, TimeUnit.SECONDS);
            while (sent != null && !sent.path.equals("user/send-change-mobile-number-otp")) sent = backend.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(sent);
            // The body is the failure message, so a failing run shows what was actually sent.
            assertTrue(sent.body, sent.body.contains("9123456780"));
            // A one-element array, because the lambda given to onActivity can only write into an
            // effectively final holder.
            Intent[] next = new Intent[1];
            // At most 300 rounds of 10 ms looper time plus a 10 ms real sleep. The backend answers
            // in real time, while the paused main looper runs posted work only when idled, so the
            // loop needs both.
            for (int i = 0; i < 300 && next[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
                // peekNextStartedActivity leaves the intent queued, so the same intent is read
                // again after the loop.
                scenario.onActivity(a -> next[0] = shadowOf(a).peekNextStartedActivity());
            }
            assertNotNull(next[0]);
            assertEquals(VerificationActivity.class.getName(), next[0].getComponent().getClassName());
            assertTrue(next[0].getBooleanExtra("extra_is_change_number_flow", false));
            assertEquals("9123456780", next[0].getStringExtra("phone_no"));
            assertEquals("52314", next[0].getStringExtra("otp_from_api_response"));
        }
    }

    @Test
    public void spacesAroundTheNumberAreNotSent() throws Exception {
        // This user has only an id, a mobile and a token, and the country row allows 8 to 10
        // digits, so the eight digits 91234567 are within range.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"mobile\": \"9876543210\", \"access_token\": \"token-7\"}").getAsJsonObject());
        NorviRex.database.insertAll(CountryMasterColumns.TABLE_NAME, new ContentValues[]{new Country(new JSONObject(
                "{\"pk_countryID\": 1, \"countryCode\": \"+91\", \"mobileMaxLength\": 10, \"mobileMinLength\": 8, \"isActive\": 1}")).getContentValue()});
        try (ActivityScenario<ChangeNumberActivity> scenario = ActivityScenario.launch(ChangeNumberActivity.class)) {
            scenario.onActivity(a -> {
                ((EditText) a.findViewById(R.id.etPhoneNumber)).setText("91234567 ");
                a.findViewById(R.id.btnLater).performClick();
            });
            // No null check here: a missing dialog fails as a NullPointerException rather than as
            // an assertion.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_yes).performClick();
            StandInBackend.Request sent = backend.takeRequest(5, TimeUnit.SECONDS);
            while (sent != null && !sent.path.equals("user/send-change-mobile-number-otp")) sent = backend.takeRequest(5, TimeUnit.SECONDS);
            // The exact pair, with no space after the colon, requires compact JSON whose mobile is
            // exactly 91234567. A null sent also fails here, as an exception.
            assertTrue(sent.body, sent.body.contains("\"mobile\":\"91234567\""));
        }
    }
}
