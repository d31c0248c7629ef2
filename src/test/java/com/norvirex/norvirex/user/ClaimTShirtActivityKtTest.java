package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** F4: the Pro T-shirt claim lists the sizes and refuses a preview with no size chosen. */
@RunWith(RobolectricTestRunner.class)
public class ClaimTShirtActivityKtTest {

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

    @Test
    public void aClaimWithoutASizeIsRefused() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        backend.answer("GET", "insights/tshirtoffer/get-claim-tshirt-data", "{\"status\": true, \"data\": {"
                + "\"setting\": {\"tshirtnamelimit\": 12, \"tshirtnumberlimit\": 3},"
                + " \"tshirt_sizes\": [{\"size_id\": 1, \"size\": \"M\", \"chest_size\": \"38\"},"
                + " {\"size_id\": 2, \"size\": \"L\", \"chest_size\": \"40\"}], \"claim_tshirt_screen_images\": []}}");
        ClaimTShirtActivityKt activity = Robolectric.buildActivity(ClaimTShirtActivityKt.class).setup().get();
        RecyclerView sizes = activity.findViewById(R.id.rvSize);
        for (int i = 0; i < 300 && sizes.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(2, sizes.getAdapter().getItemCount());

        activity.findViewById(R.id.btnPreview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals(activity.getString(R.string.select_tshirt_size), shadowOf(alert).getMessage().toString());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.lnrTShirtPreview).getVisibility());
        for (StandInBackend.Request r : backend.requests()) {
            assertTrue(r.path, !r.path.equals("insights/tshirtoffer/add-claim-tshirt-data"));
        }
    }
}
