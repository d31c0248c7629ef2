/*
 * Opens ServicesProfileActivity for ecosystemId 31 on a 360x640 dp screen, against a
 * StandInBackend that serves src/test/resources/booking/services-profile. A signed-in user is
 * saved first. Once the header's name appears, the test checks the umpire service type, the rating
 * and its count, the About tab's labels and the Call button's text. It then taps the third tab,
 * the pager and Call, and expects the latest dialog's action button to read Call.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import androidx.viewpager.widget.ViewPager;

import com.app.data.api.ServiceFactory;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stand.backend.StandInBackend;

/** The profile of an umpire, on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ServicesProfileActivityTest {

    /**
     * One instance for the whole class, started and stopped with it.
     */
    private static StandInBackend backend;

    // Before the class: the Application reads the base URL when it is created, before @Before.
    @BeforeClass
    public static void setUp() throws Exception {
        backend = new StandInBackend(new File("src/test/resources/booking/services-profile")).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void tearDown() {
        // Cleared before stopping, so later classes do not use this server's URL.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void showsTheUmpireWithTheirRating() throws Exception {
        // Called before the screen is built, so it loads with a connected network.
        Network.online();
        // Saves a current user with an access token before the profile loads.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ServicesProfileActivity.class);
        // The profile is opened for ecosystemId 31.
        intent.putExtra("ecosystemId", 31);
        ServicesProfileActivity activity = Robolectric.buildActivity(ServicesProfileActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tvPlayerName);
        // Idles the looper and sleeps 10 ms, up to 300 rounds, until the player's name has text.
        for (int i = 0; i < 300 && name.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Vikram Umpire", name.getText().toString());
        assertEquals(activity.getString(R.string.umpire), ((TextView) activity.findViewById(R.id.tvServiceType)).getText().toString());
        // The rating is shown as 4.5, and its count is wrapped in parentheses as (12).
        assertEquals("4.5", ((TextView) activity.findViewById(R.id.tvRatings)).getText().toString());
        assertEquals("(12)", ((TextView) activity.findViewById(R.id.tvRatingsCount)).getText().toString());
        // The About tab's charges and experience stand under their labels.
        TextView charges = activity.findViewById(R.id.tvCharges);
        // The charges label is read as the first child of tvCharges' parent, so this check depends
        // on the label staying first in that group.
        assertEquals(activity.getString(R.string.service_charges), ((TextView) ((ViewGroup) charges.getParent()).getChildAt(0)).getText().toString());
        // The experience label has its own id, tvTitleExperience.
        assertEquals(activity.getString(R.string.service_experience), ((TextView) activity.findViewById(R.id.tvTitleExperience)).getText().toString());
        assertEquals(activity.getString(R.string.call), ((TextView) activity.findViewById(R.id.btnCall)).getText().toString());

        // The tabs and their pager under the profile's header, and Call, take taps.
        WindowTap.tap(activity, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).view);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager must have followed the tab to page 2.
        assertEquals(2, pager.getCurrentItem());
        // Nothing is asserted after this tap; it only has to be delivered.
        WindowTap.tap(activity, pager);
        WindowTap.tap(activity, activity.findViewById(R.id.btnCall));
        // getLatestDialog gives the most recently shown dialog, which is expected to be the one
        // the Call tap opened.
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.call), ((TextView) call.findViewById(R.id.btnAction)).getText().toString());
    }
}
