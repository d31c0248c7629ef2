package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** I2: a cricket shop's page with its address and the numbers to contact it. */
@RunWith(RobolectricTestRunner.class)
public class CricketShopDetailActivityTest {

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
    public void showsTheShopAndItsContactNumbers() throws Exception {
        Network.online();
        backend.answer("GET", "booking/get-cricket-shops-detail/12", "{\"status\": true, \"data\": {\"shop_name\": \"Cover Drive Sports\","
                + " \"address\": \"Mall Road, Kanpur\", \"primary_mobile\": \"9800000012\", \"total_views\": \"8\", \"media\": []}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CricketShopDetailActivity.class);
        intent.putExtra("extra_shop_id", 12);
        intent.putExtra("activity_title", "Cover Drive Sports");
        intent.putExtra("key_eco_latitude", 26.4);
        intent.putExtra("key_eco_longitude", 80.3);
        CricketShopDetailActivity activity = Robolectric.buildActivity(CricketShopDetailActivity.class, intent).setup().get();
        TextView address = activity.findViewById(R.id.tvAddress);
        for (int i = 0; i < 300 && address.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals("Mall Road, Kanpur", address.getText().toString());
        assertEquals("Cover Drive Sports", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("8 Views", ((TextView) activity.findViewById(R.id.tvTotalViews)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardPrimary).getVisibility());
        assertEquals("9800000012", ((TextView) activity.findViewById(R.id.tvContactPrimary)).getText().toString());
    }
}
