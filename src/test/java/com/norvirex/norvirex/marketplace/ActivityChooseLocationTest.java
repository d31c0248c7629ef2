/*
 * Tests ActivityChooseLocationKt, the step that receives a partly filled
 * AddMarketPlaceDateRequestKt in its intent and sends the ad. The backend runs for the whole class
 * and is given the post-an-ad resource directory. Before each test, setUp drains requests left in
 * the backend's queue and inserts one active city row, so the location list has one entry. One
 * test picks that city, posts, and checks the request that was sent and the result the activity
 * hands back; the other posts with nothing picked and checks that nothing is sent.
 */
package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.db.scoring.CityTable;
import stand.backend.StandInBackend;

/** The last step of posting an ad (the cities it is shown in), then the ad is sent. */
@RunWith(RobolectricTestRunner.class)
public class ActivityChooseLocationTest {

    // The Application builds its ApiService before @Before runs: the backend is up for the whole class.
    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Unlike the classes that pass null, this backend is given a resource directory.
        backend = new StandInBackend(new File("src/test/resources/marketplace/post-an-ad")).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @Before
    public void setUp() throws Exception {
        // A zero timeout returns null once the queue is empty, so requests from an earlier test
        // cannot be taken for this test's request.
        while (backend.takeRequest(0, TimeUnit.MILLISECONDS) != null) { }
        ContentValues city = new ContentValues();
        city.put(CityTable.PK_CITY_ID, 3);
        city.put(CityTable.CITY_NAME, "Kanpur");
        city.put(CityTable.IS_ACTIVE, 1);
        // City id 3 is the value the first test later expects in the sent body as the string "3".
        NorviRex.database.insertAll(CityTable.TABLE_NAME, new ContentValues[]{city});
    }

    @AfterClass
    public static void tearDown() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Carries title, price and contact type under "add_post_request"; the cities are left for this
     * step to add.
     */
    private static Intent postIntent() {
        AddMarketPlaceDateRequestKt request = new AddMarketPlaceDateRequestKt();
        request.setTitle("English willow bat");
        request.setPrice("4500");
        request.setContactType("CALL_ME");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ActivityChooseLocationKt.class);
        intent.putExtra("add_post_request", request);
        return intent;
    }

    /**
     * Runs due main-looper work and sleeps 10 ms per round, for at most 300 rounds (about 3
     * seconds) or until done reports true.
     */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theAdIsSentWithTheChosenCity() throws Exception {
        ActivityChooseLocationKt activity = Robolectric.buildActivity(ActivityChooseLocationKt.class, postIntent()).setup().get();
        RecyclerView cities = activity.findViewById(R.id.rvLocations);
        // Exactly one row, the city inserted by setUp.
        assertEquals(1, cities.getAdapter().getItemCount());

        // Measured and laid out at 1000 by 2000 pixels so the list has room to bind its row before
        // the adapter's toggle.
        cities.measure(0, 0);
        cities.layout(0, 0, 1000, 2000);
        ((com.norvirex.norvirex.filter.FilterAdapter) cities.getAdapter()).toggleItem(0);
        activity.findViewById(R.id.btnPost).performClick();
        runUntil(activity::isFinishing);

        // Waits up to 1 second for the request the click produced.
        StandInBackend.Request sent = backend.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertEquals("POST", sent.method);
        assertEquals("marketplace/add-market-place", sent.path);
        assertTrue(sent.body, sent.body.contains("English willow bat"));
        // The city id must appear quoted, as the JSON string "3" rather than a number.
        assertTrue(sent.body, sent.body.contains("\"3\""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extra's default of 0 is passed, so a missing market_place_id fails rather than
        // matching.
        assertEquals(901, shadowOf(activity).getResultIntent().getIntExtra("market_place_id", 0));
    }

    @Test
    public void anAdWithoutACityIsRefused() throws Exception {
        ActivityChooseLocationKt activity = Robolectric.buildActivity(ActivityChooseLocationKt.class, postIntent()).setup().get();
        activity.findViewById(R.id.btnPost).performClick();
        // A single idle runs whatever the click posted; there is no polling here.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        // No request may reach the backend within 300 ms of the refused post.
        assertNull(backend.takeRequest(300, TimeUnit.MILLISECONDS));
    }
}
