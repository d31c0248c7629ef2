/*
 * Exercises VerificationActivity's OTP check against a local backend. An OTP reaches the screen
 * either as an SMS-retriever broadcast or as typed code followed by the verify button, and the
 * screen posts it to user/verify-otp. Tests then check the request body, the signed-in user, the
 * sync service the sign-in starts, and the stored list of the user's player ids. All tests share
 * one StandInBackend, pump the main looper with runFor, and read requests through nextVerify.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.sync.TeamsDataIntentService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The OTP sent after SignUpActivity is checked by VerificationActivity against the backend. */
@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {

    /**
     * Shared by all tests and started once, in standIn.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Points ServiceFactory at the backend before any screen is built. It is cleared after the
        // class.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Steps the main looper and the real clock together 10 ms at a time, so that replies handled
     * on other threads reach the screen. For example, 1500 ms gives 150 steps.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The next verify-otp request the screen sent, skipping any other. */
    private static StandInBackend.Request nextVerify() throws InterruptedException {
        // Each take waits up to 2 seconds. Requests on other paths are consumed and dropped, so
        // null means no verify-otp request arrived within 2 seconds of the last request read.
        StandInBackend.Request r;
        while ((r = backend.takeRequest(2, TimeUnit.SECONDS)) != null) {
            if (r.path.equals("user/verify-otp")) {
                return r;
            }
        }
        return null;
    }

    private static Intent otpScreen() {
        // The screen verifies 9876543210 with +91. new_user false marks a returning user, and the
        // last test overrides it.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VerificationActivity.class);
        intent.putExtra("phone_no", "9876543210");
        intent.putExtra("country_code", "+91");
        intent.putExtra("new_user", false);
        return intent;
    }

    @Test
    public void theOtpSmsBroadcastSignsTheUserIn() throws Exception {
        // A successful reply carrying an access token and user 7, so the screen can sign user 7
        // in.
        backend.answer("POST", "user/verify-otp", "{\"status\": true, \"access_token\": \"tok-7\","
                + " \"data\": {\"user_id\": 7, \"name\": \"Asha\", \"mobile\": \"9876543210\", \"country_code\": \"+91\"}}");
        try (ActivityScenario<VerificationActivity> scenario = ActivityScenario.launch(otpScreen())) {
            // A successful SMS_RETRIEVED broadcast with the message text. The test expects the
            // screen to take 48213 from it and send it without any typing.
            Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
            sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
            sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> 48213 is your code");
            ApplicationProvider.getApplicationContext().sendBroadcast(sms);
            runFor(1500);

            StandInBackend.Request sent = nextVerify();
            assertNotNull(sent);
            assertEquals("user/verify-otp", sent.path);
            // Both the 5-digit code and the phone number must be in the body. The body is the
            // failure message.
            assertTrue(sent.body, sent.body.contains("48213") && sent.body.contains("9876543210"));
            NorviRex app = ApplicationProvider.getApplicationContext();
            assertNotNull(app.getCurrentUser());
            // The signed-in user is the one from the reply's data, id 7.
            assertEquals(7, app.getCurrentUser().getUserId());
        }
    }

    @Test
    public void afterLoginMyTeamsAndPlayersAreSyncedByTeamsDataIntentService() throws Exception {
        backend.answer("POST", "user/verify-otp", "{\"status\": true, \"access_token\": \"tok-8\","
                + " \"data\": {\"user_id\": 8, \"name\": \"Ravi\", \"mobile\": \"9876543210\", \"country_code\": \"+91\"}}");
        // The teams reply holds one team, 56 "Hill XI", which is later looked up in the cache.
        backend.answer("GET", "team/get-my-teams", "{\"status\": true, \"data\": [{\"team_id\": 56, \"team_name\": \"Hill XI\"}]}");
        try (ActivityScenario<VerificationActivity> scenario = ActivityScenario.launch(otpScreen())) {
            scenario.onActivity(a -> {
                a.etCode.setText("48213");
                a.btnVerifyOtp.performClick();
            });
            runFor(1500);
            assertNotNull(nextVerify());

            // The sign-in starts the sync of my teams and players beside the metadata sync.
            NorviRex app = ApplicationProvider.getApplicationContext();
            Intent started;
            Intent teamsSync = null;
            // Drains every service start recorded on the application and keeps the last
            // TeamsDataIntentService intent, skipping the other syncs started beside it.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (TeamsDataIntentService.class.getName().equals(started.getComponent().getClassName())) {
                    teamsSync = started;
                }
            }
            assertNotNull(teamsSync);
            // The service is created and onHandleIntent is called directly, so the sync runs on
            // the test thread with the exact intent the sign-in built.
            TeamsDataIntentService service = Robolectric.buildService(TeamsDataIntentService.class, teamsSync).create().get();
            service.onHandleIntent(teamsSync);
            // Idles the main looper and polls the cache for team 56 up to 300 times, about 3
            // seconds, because the cache write may be posted.
            for (int i = 0; i < 300 && NorviRex.cacheManager.getTeamById(56) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("Hill XI", NorviRex.cacheManager.getTeamById(56).getName());
        }
    }

    @Test
    public void aWrongOrEmptyOtpIsRefused() throws Exception {
        // A status-false reply with an error, returned for any OTP.
        backend.answer("POST", "user/verify-otp", "{\"status\": false, \"error\": {\"code\": 17004, \"message\": \"Wrong OTP\"}}");
        try (ActivityScenario<VerificationActivity> scenario = ActivityScenario.launch(otpScreen())) {
            scenario.onActivity(a -> {
                a.etCode.setText("");
                a.btnVerifyOtp.performClick();
                // An empty code is refused locally, with an error on the ilCode layout, before any
                // request.
                assertNotNull(((TextInputLayout) a.findViewById(R.id.ilCode)).getError());
            });
            runFor(500);
            scenario.onActivity(a -> {
                // A non-empty code is sent. The backend's failure reply must leave the screen open
                // and no user signed in.
                a.etCode.setText("11111");
                a.btnVerifyOtp.performClick();
            });
            runFor(1500);
            StandInBackend.Request sent = nextVerify();
            assertNotNull(sent);
            // Proves the second attempt, not the empty one, reached the backend.
            assertTrue(sent.body.contains("11111"));
            scenario.onActivity(a -> assertFalse(a.isFinishing()));
            NorviRex app = ApplicationProvider.getApplicationContext();
            assertNull(app.getCurrentUser());
        }
    }

    /** A new user's id is added to my player ids even when a longer stored id holds it ("17" holds "7"). */
    @Test
    public void aNewUsersIdIsAddedBesideALongerIdHoldingIt() throws Exception {
        // Stores "17" as the existing id list. As text it contains "7", so a plain substring check
        // would find user 7 already there.
        PreferenceStore.getInstance(ApplicationProvider.getApplicationContext(), PrefKeys.PREF_FILE).putString("my_player_ids", "17");
        backend.answer("POST", "user/verify-otp", "{\"status\": true, \"access_token\": \"tok-7\","
                + " \"data\": {\"user_id\": 7, \"name\": \"Asha\", \"mobile\": \"9876543210\", \"country_code\": \"+91\"}}");
        Intent intent = otpScreen();
        // new_user true takes the path that records the new user's id.
        intent.putExtra("new_user", true);
        try (ActivityScenario<VerificationActivity> scenario = ActivityScenario.launch(intent)) {
            scenario.onActivity(a -> {
                a.etCode.setText("48213");
                a.btnVerifyOtp.performClick();
            });
            runFor(1500);
            assertNotNull(nextVerify());
            // The result "17,7" shows ids compared as whole values and appended with a comma after
            // the existing list.
            assertEquals("17,7", PreferenceStore.getInstance(ApplicationProvider.getApplicationContext(), PrefKeys.PREF_FILE).getString("my_player_ids"));
        }
    }
}
