/*
 * Tests EditSellerProfileActivityKt, which is opened with a MarketPlaceProfileModel under
 * "seller_info". The backend runs for the whole class and serves from the seller-profile resource
 * directory. The single test inserts a city row, edits the name and location fields, presses
 * update and pumps the looper until the activity finishes. It then finds the update request among
 * everything the backend received and checks the method, the JSON body and the edited profile in
 * the result intent.
 */
package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.model.MarketPlaceProfileModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.db.scoring.CityTable;
import stand.backend.StandInBackend;

/** Editing my seller details sends them and hands the changed profile back. */
@RunWith(RobolectricTestRunner.class)
public class EditSellerProfileActivityTest {

    // The Application builds its ApiService before @Before runs: the backend is up for the whole class.
    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new StandInBackend(new File("src/test/resources/marketplace/seller-profile")).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void tearDown() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theEditedDetailsAreSentAndReturned() throws Exception {
        Network.online();
        // The location typed below is expected to be sent as cityId "3", this row's id.
        ContentValues city = new ContentValues();
        city.put(CityTable.PK_CITY_ID, 3);
        city.put(CityTable.CITY_NAME, "Kanpur");
        city.put(CityTable.IS_ACTIVE, 1);
        NorviRex.database.insertAll(CityTable.TABLE_NAME, new ContentValues[]{city});

        MarketPlaceProfileModel seller = new MarketPlaceProfileModel();
        seller.setSellerId(5);
        seller.setName("Asha Sports");
        seller.setMobile("9876543210");
        seller.setCityId(3);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditSellerProfileActivityKt.class);
        intent.putExtra("seller_info", seller);
        EditSellerProfileActivityKt activity = Robolectric.buildActivity(EditSellerProfileActivityKt.class, intent).setup().get();

        EditText name = activity.findViewById(R.id.edtName);
        // The name field is filled from the model passed in the intent.
        assertEquals("Asha Sports", name.getText().toString());
        name.setText("Asha Sports Store");
        ((EditText) activity.findViewById(R.id.edtLocation)).setText("Kanpur");
        activity.findViewById(R.id.btnUpdate).performClick();
        // Polls in 10 ms rounds, at most 300 of them, until the activity finishes after the update
        // answer.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        StandInBackend.Request sent = null;
        // Every request the backend received is scanned and the last one on the update path is
        // kept.
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals("marketplace/update-seller-profile")) sent = r;
        }
        assertNotNull(sent);
        assertEquals("PUT", sent.method);
        assertTrue(sent.body, sent.body.contains("\"name\":\"Asha Sports Store\""));
        // Like the name, the city id must be sent as a quoted string.
        assertTrue(sent.body, sent.body.contains("\"cityId\":\"3\""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The edited profile comes back under the same "seller_info" key that carried it in.
        MarketPlaceProfileModel back = shadowOf(activity).getResultIntent().getParcelableExtra("seller_info");
        assertEquals("Asha Sports Store", back.getName());
    }
}
