/*
 * Checks the metadata sync end to end under Robolectric. A user is signed in and the get-metadata
 * answer is registered on a StandInBackend. MetaDataIntentService is then run by hand, because
 * Robolectric only records a started service. The first test lets the T-shirt claim screen start
 * the service, then reads the stored states, cities and grounds through NorviRex.database, the
 * sync time from preferences, and the screen's state list. The second feeds a ground row without a
 * city and checks which grounds were stored.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.user.ClaimTShirtActivityKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stand.backend.StandInBackend;

/**
 * Metadata: the T-shirt claim finds no states in the local DB and starts the metadata sync; the
 * states, cities and grounds of the answer land in the lookup tables and the claim lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class MetaDataIntentServiceTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any screen or service is built so the metadata request goes to the backend
        // started above.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theClaimScreensSyncFillsStatesAndCities() throws Exception {
        // Gives the device network an internet capability before the screen and the service check
        // it.
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // One state, id 21; two cities in it, ids 301 and 302; one ground in city 301; all in a
        // single page.
        backend.answer("GET", "metadata/get-metadata", "{\"status\": true, \"data\": {"
                + "\"states\": [{\"pk_stateID\": 21, \"fk_countryID\": 1, \"stateName\": \"North State\", \"isActive\": 1}],"
                + "\"cities\": [{\"pk_cityID\": 301, \"fk_stateID\": 21, \"fk_countryID\": 1, \"cityName\": \"Northtown\", \"isActive\": 1},"
                + " {\"pk_cityID\": 302, \"fk_stateID\": 21, \"fk_countryID\": 1, \"cityName\": \"Riverside\", \"isActive\": 1}],"
                + "\"grounds\": [{\"pk_groundID\": 9, \"fk_cityID\": 301, \"groundName\": \"Hill Ground\", \"isActive\": 1,"
                + " \"latitude\": \"12.9\", \"longitude\": \"77.5\"}]},"
                + " \"page\": {\"nextpage\": 0, \"datetime\": 1700000000000}}");

        // Building the claim screen is what must start the sync, since its states lookup finds the
        // database empty.
        ClaimTShirtActivityKt activity = Robolectric.buildActivity(ClaimTShirtActivityKt.class).setup().get();
        // Robolectric records the intent of a started service instead of running it; this returns
        // that intent, or null if nothing was started.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(MetaDataIntentService.class.getName(), started.getComponent().getClassName());
        // create followed by a direct onHandleIntent runs the whole sync on the test thread, so it
        // has finished before the checks below.
        MetaDataIntentService service = Robolectric.buildService(MetaDataIntentService.class, started).create().get();
        service.onHandleIntent(started);
        // Runs work the service posted to the main thread, such as the screen refreshing its state
        // list.
        shadowOf(Looper.getMainLooper()).idle();

        // Both cities of state 21 must have been stored.
        ArrayList<City> cities = NorviRex.database.getCitiesByRegion(21);
        assertEquals(2, cities.size());
        assertEquals("Northtown", NorviRex.database.getCityName(301));
        assertEquals(1, NorviRex.database.getStates().size());
        // sync_date_time must have moved above its default of 0 once the sync stored the answer.
        assertTrue(PreferenceStore.getInstance(app, PrefKeys.PREF_FILE).getLong("sync_date_time", 0L) > 0);
        AutoCompleteTextView states = activity.findViewById(R.id.atState);
        assertNotNull(states.getAdapter());
        // Item 0 of the screen's adapter is the one state of the answer.
        assertEquals("North State", states.getAdapter().getItem(0));
    }

    /** A ground row without its city is not stored; the grounds after it are. */
    @Test
    public void aGroundWithoutItsCityIsLeftOut() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // Ground 10 has no fk_cityID; ground 11, listed after it, names city 301.
        backend.answer("GET", "metadata/get-metadata", "{\"status\": true, \"data\": {\"grounds\": ["
                + "{\"pk_groundID\": 10, \"groundName\": \"Lake Ground\", \"isActive\": 1},"
                + " {\"pk_groundID\": 11, \"fk_cityID\": 301, \"groundName\": \"Fort Ground\", \"isActive\": 1}]},"
                + " \"page\": {\"nextpage\": 0}}");
        Intent intent = new Intent(app, MetaDataIntentService.class);
        // This time the service is started from a plain intent, with no screen involved.
        Robolectric.buildService(MetaDataIntentService.class, intent).create().get().onHandleIntent(intent);

        // An empty name means ground 10 was not stored, while ground 11, after it, was.
        assertEquals("", NorviRex.database.getGroundName(10));
        assertEquals("Fort Ground", NorviRex.database.getGroundName(11));
    }
}
