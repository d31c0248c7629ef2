/*
 * Robolectric tests open InviteFriendsActivity against a local backend that answers
 * cms/get-invitee-data. Three tests store a signed-in user first. They check that the promo code,
 * prize name and invitee count come from the answer, and that a share-button tap builds a chooser
 * around a share intent that carries the code. They also check that a changed offer text is shown
 * as given while the code still appears. The remaining test stores no user, expects the sign-in
 * panel and checks that the backend's request count has not moved.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stand.backend.StandInBackend;

/** A signed-in user sees the refer-and-earn offer with the promo code; a guest gets the sign-in panel. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        // Default offer answer, registered once; OFFER is initialised before this static method
        // runs.
        backend.answer("GET", "cms/get-invitee-data", OFFER);
    }

    /**
     * text, price_name, promo_code and invitee_counter are the fields the tests find in the views
     * and in inviteeCount.
     */
    private static final String OFFER = "{\"status\": true, \"data\": {\"text\": \"Invite friends and earn 1 Cricket bat\","
            + " \"price\": \"1\", \"price_name\": \"Cricket bat\", \"promo_code\": \"RAVI50\", \"footer_text\": \"Offer till March\","
            + " \"campaign_detail\": \"<b>Refer 5 friends</b>\", \"invitee_counter\": 3, \"photos\": []}}";

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    private static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void showsThePromoCodeAndTheInviteeCount() throws Exception {
        // The user is saved before the build so the activity fetches the offer when it is created.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 9, \"name\": \"Ravi Kumar\", \"access_token\": \"token-9\"}").getAsJsonObject());
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        runFor(1500);

        assertEquals("RAVI50", activity.txtPromoCode.getText().toString());
        assertEquals("Cricket bat", activity.txtPriceName.getText().toString());
        // inviteeCount holds invitee_counter from the answer, 3.
        assertEquals(3, activity.inviteeCount);
    }

    @Test
    public void tappingWhatsAppSharesThePromoCard() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 9, \"name\": \"Ravi Kumar\", \"access_token\": \"token-9\"}").getAsJsonObject());
        // Storage write permission is granted before launch, ahead of the share tap below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        runFor(1500);

        // Fails early unless layout has run and both views have a size before the tap.
        assertTrue(activity.llFullLayout.getHeight() > 0 && activity.imgWhatsApp.getWidth() > 0);
        activity.imgWhatsApp.performClick();
        // Lets 200 ms of looper time pass so work posted by the click runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT; that intent is bound to one
        // package, and its text must contain the promo code.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("RAVI50"));
    }

    @Test
    public void aGuestIsAskedToSignInAndNothingIsRequested() throws Exception {
        // Request count before launch; an equal count afterwards shows that no call was made.
        int before = backend.requests().size();
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        runFor(300);

        assertEquals(View.VISIBLE, activity.llGuestUser.getVisibility());
        assertEquals(before, backend.requests().size());
    }

    @Test
    public void anOfferTextWithoutThePriceStillShowsThePromoCode() throws Exception {
        // Same offer as the default except for the text, which is checked to be shown exactly as
        // sent, with the promo code still filled in.
        backend.answer("GET", "cms/get-invitee-data", "{\"status\": true, \"data\": {\"text\": \"Invite friends and earn a Cricket bat\","
                + " \"price\": \"1\", \"price_name\": \"Cricket bat\", \"promo_code\": \"RAVI50\", \"footer_text\": \"Offer till March\","
                + " \"campaign_detail\": \"<b>Refer 5 friends</b>\", \"invitee_counter\": 3, \"photos\": []}}");
        try {
            NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                    "{\"user_id\": 9, \"name\": \"Ravi Kumar\", \"access_token\": \"token-9\"}").getAsJsonObject());
            InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
            runFor(1500);

            assertEquals("Invite friends and earn a Cricket bat", activity.txtText.getText().toString());
            assertEquals("RAVI50", activity.txtPromoCode.getText().toString());
        } finally {
            // Puts the default offer back so later tests on the shared backend get it.
            backend.answer("GET", "cms/get-invitee-data", OFFER);
        }
    }
}
