/*
 * Checks on a 360 by 640 dp screen that a signed-in player's profile shows tvFollow and that
 * clicking it starts ViewScanTagActivityKt. The started intent is reused to build the tag
 * activity, so the tag screen gets exactly the extras the profile put in it. The test then checks
 * that the close, save, share, scan and QR views all fit in the window, and that the contacts
 * tab's save does not show. Clicking the scan button must start BarcodeScannerActivityKt.
 */
package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.login.PlayerProfileActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** A player's own tag, opened from My QR code on their profile, keeps its actions on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ViewScanTagActivityKtTest {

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

    /** A shown view with room that lies inside the window. */
    private static boolean onScreen(Activity activity, int id) {
        View v = activity.findViewById(id);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Nothing is scrolled, and a view whose top is above the window still passes: only shown
        // state, width, height and the bottom edge against the decor view's height are checked.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && at[1] + v.getHeight() <= activity.getWindow().getDecorView().getHeight();
    }

    @Test
    public void myTagHasCloseSaveShareAndScanOnScreen() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        // The saved id 7 matches the profile path answered below, and bowling_type is an empty
        // string.
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\","
                + " \"player_role\": \"Batsman\", \"batting_hand\": \"Right hand\", \"bowling_type\": \"\"}").getAsJsonObject());
        backend.answer("GET", "player/get-player-profile-info/7", "{\"status\": true, \"data\": {\"player_id\": 7, \"name\": \"Asha\"}}");
        // The intent carries no extras.
        PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class,
                new Intent(app, PlayerProfileActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertTrue(onScreen(profile, R.id.tvFollow));
        // On this profile, clicking tvFollow is expected to start the tag screen, as the next
        // assertion checks.
        profile.findViewById(R.id.tvFollow).performClick();
        // getNextStartedActivity takes the intent from the shadow's queue, and it is then handed
        // to buildActivity unchanged.
        Intent toTag = shadowOf(profile).getNextStartedActivity();
        assertEquals(ViewScanTagActivityKt.class.getName(), toTag.getComponent().getClassName());

        ViewScanTagActivityKt tag = Robolectric.buildActivity(ViewScanTagActivityKt.class, toTag).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(onScreen(tag, R.id.ivFullScreenClose) && onScreen(tag, R.id.ivSaveScanTag) && onScreen(tag, R.id.ivShareScanTag));
        assertTrue(onScreen(tag, R.id.btnScanATag) && onScreen(tag, R.id.ivQrCode));
        // The contacts tab's own save is not this screen's.
        assertFalse(tag.findViewById(R.id.tvSaveToGallery).isShown());
        tag.findViewById(R.id.btnScanATag).performClick();
        assertEquals(BarcodeScannerActivityKt.class.getName(), shadowOf(tag).getNextStartedActivity().getComponent().getClassName());
    }
}
