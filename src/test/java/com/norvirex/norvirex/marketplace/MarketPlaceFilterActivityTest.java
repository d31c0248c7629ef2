/*
 * Tests MarketPlaceFilterActivity with no backend; the intent carries three FilterModel lists
 * under the keys the activity reads: two cities, one service and an empty product list. Each test
 * flips check flags directly on the lists the activity exposes through getLocations and
 * getServices, presses apply or reset, and then reads either the result intent or those same
 * lists.
 */
package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The marketplace feed's filter (locations, services, products) and what it hands back. */
@RunWith(RobolectricTestRunner.class)
public class MarketPlaceFilterActivityTest {

    /**
     * Every entry starts unchecked, so any check the tests see comes from what they set.
     */
    private static Intent filterIntent() {
        ArrayList<FilterModel> cities = new ArrayList<>();
        cities.add(new FilterModel("3", "Kanpur", false));
        cities.add(new FilterModel("5", "Pune", false));
        ArrayList<FilterModel> services = new ArrayList<>();
        services.add(new FilterModel("11", "Coaching", false));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MarketPlaceFilterActivity.class);
        intent.putExtra("location", cities);
        intent.putExtra("cricket_service", services);
        intent.putExtra("cricket_product", new ArrayList<FilterModel>());
        return intent;
    }

    @Test
    public void applyHandsBackTheCheckedChoices() {
        MarketPlaceFilterActivity activity = Robolectric.buildActivity(MarketPlaceFilterActivity.class, filterIntent()).setup().get();
        // Runs main-looper work that creation posted before the lists are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.getLocations().size());

        // The second city is checked on its model rather than through a view, and updateTabIcon is
        // then called for tab 0 by hand.
        activity.getLocations().get(1).setCheck(true);
        activity.updateTabIcon(0, true);
        activity.findViewById(R.id.btnApplyFilter).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Locations come back under "extra_location", not the "location" key they came in under;
        // services keep their "cricket_service" key.
        ArrayList<FilterModel> cities = result.getParcelableArrayListExtra("extra_location");
        assertNotNull(cities);
        // Order is kept: index 0 stays unchecked and index 1 carries the check set above.
        assertFalse(cities.get(0).isCheck());
        assertTrue(cities.get(1).isCheck());
        assertEquals(1, result.<FilterModel>getParcelableArrayListExtra("cricket_service").size());
    }

    @Test
    public void resetClearsEveryCheck() {
        MarketPlaceFilterActivity activity = Robolectric.buildActivity(MarketPlaceFilterActivity.class, filterIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getLocations().get(0).setCheck(true);
        activity.getServices().get(0).setCheck(true);

        // Reset must clear the checks in both lists; the assertions read the same list objects the
        // activity exposes.
        activity.findViewById(R.id.btnResetFilter).performClick();

        assertFalse(activity.getLocations().get(0).isCheck());
        assertFalse(activity.getServices().get(0).isCheck());
    }
}
