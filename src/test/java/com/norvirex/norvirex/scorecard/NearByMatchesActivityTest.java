/*
 * Checks that a Location handed to the nearby-matches screen sends one GET whose path carries that
 * latitude and longitude, and that the match in the reply reaches the screen's list. The backend
 * is started once for the class and its URL is published through a system property, which stop
 * clears. The test registers its reply before it builds the activity.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;


import com.app.data.api.ServiceFactory;

import com.norvirex.norvirex.Network;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The device's location fix asks the backend for the matches near it, and the screen holds them. */
@RunWith(RobolectricTestRunner.class)
public class NearByMatchesActivityTest {

    /**
     * Shared by every test in the class: start creates it and stop shuts it down.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = new StandInBackend(null).start();
        // System properties are JVM-wide, so stop clears this one again and later test classes do
        // not see this URL.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void aLocationFixListsTheMatchesNearIt() throws Exception {
        // The path holds the coordinates exactly as 18.52 and 73.85. The request check below
        // passes only if the screen writes them with no extra digits.
        backend.answer("GET", "match/get-nearby-matches/18.52/73.85", "{\"status\": true, \"data\": ["
                + "{\"match_id\": 41, \"type\": 1, \"status\": \"live\", \"team_a\": \"Lions\", \"team_b\": \"Tigers\","
                + " \"ground_name\": \"Oval\", \"latitude\": 18.53, \"longitude\": 73.86}]}");
        Network.online();
        NearByMatchesActivity activity = Robolectric.buildActivity(NearByMatchesActivity.class).setup().get();

        // What BaseActivity2's location flow hands the screen for each fix.
        Location fix = new Location("fused");
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        // The screen is called directly with a built Location, so the test does not wait on any
        // real location source.
        activity.onLocationChanged(fix);

        // takeRequest waits up to ten seconds. Comparing the path shows that the coordinates went
        // out as given.
        assertEquals("match/get-nearby-matches/18.52/73.85", backend.takeRequest(10, TimeUnit.SECONDS).path);
        // The reply is handled asynchronously. The loop drains the main looper up to 300 times, 10
        // ms apart, and stops once the list has an entry. A list still empty after about three
        // seconds fails the size check below.
        for (int i = 0; i < 300 && activity.getArrayList().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, activity.getArrayList().size());
        assertEquals("Lions", activity.getArrayList().get(0).getTeamA());
        assertEquals("Oval", activity.getArrayList().get(0).getGroundName());
    }
}
