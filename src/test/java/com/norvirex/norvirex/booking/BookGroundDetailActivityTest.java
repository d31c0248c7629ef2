package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

/** I1: a ground's detail page, with its price and a Call button for a visitor. */
@RunWith(RobolectricTestRunner.class)
public class BookGroundDetailActivityTest {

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
    public void showsTheGroundAndOffersACall() throws Exception {
        Network.online();
        backend.answer("GET", "booking/get-ground-detail/9", "{\"status\": true, \"data\": {\"ground_id\": 9,"
                + " \"name\": \"Green Park\", \"address\": \"Kanpur\", \"price\": \"1500\", \"created_by\": 3,"
                + " \"primary_mobile\": \"9800000009\", \"total_views\": \"40\", \"media\": []}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BookGroundDetailActivity.class);
        intent.putExtra("groundId", 9);
        intent.putExtra("title", "Green Park");
        intent.putExtra("key_eco_latitude", 26.4);
        intent.putExtra("key_eco_longitude", 80.3);
        BookGroundDetailActivity activity = Robolectric.buildActivity(BookGroundDetailActivity.class, intent).setup().get();
        TextView cost = activity.findViewById(R.id.tvCost);
        for (int i = 0; i < 300 && cost.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(activity.getString(R.string.rupees) + "1500", cost.getText().toString());
        assertEquals("Kanpur", ((TextView) activity.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("40 Views", ((TextView) activity.findViewById(R.id.tvTotalViews)).getText().toString());
        assertEquals(activity.getString(R.string.call), ((TextView) activity.findViewById(R.id.btn_contact)).getText().toString());
    }
}
