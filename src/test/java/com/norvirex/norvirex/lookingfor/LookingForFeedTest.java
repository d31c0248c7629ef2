/*
 * Opens the home activity on its looking-for page at phone size and checks the taps on that page.
 * The user is signed in, the page's three help tours are marked as seen, and the backend serves
 * one feed post. The test waits for the post's row, then taps it and expects a "fragment_alert"
 * fragment. It then taps the header's post options and expects LookingForPostActivity to be
 * started. Taps go through WindowTap, so the views must actually be reachable on the laid-out
 * screen.
 */
package com.norvirex.norvirex.lookingfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import app.lookingfor.LookingForFragment;
import stand.backend.StandInBackend;

/** On a phone's screen: the home's looking-for page lists the posts under its header; a post opens its details, the header a new post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LookingForFeedTest {

    /**
     * One backend for the class, set as ServiceFactory's base url before building and cleared
     * after.
     */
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
    public void aPostOpensItsDetailsAndTheHeaderANewPost() throws Exception {
        Network.online();
        // city_id 5 is part of the signed-in user the page is built for.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"access_token\": \"tok-7\", \"city_id\": 5}").getAsJsonObject());
        // A returning user: the page's guided tour, which covers the screen until tapped through, was seen.
        PreferenceStore prefs = PreferenceStore.getInstance(ApplicationProvider.getApplicationContext(), PrefKeys.PREF_NAME);
        // Each key is set to true in the PREF_NAME store before the activity is built, so no help
        // overlay is shown over the rows.
        for (String seen : new String[]{"pref_kay_looking_options_help", "pref_kay_looking_locations_help", "pref_kay_looking_post_card_help"}) {
            prefs.putBoolean(seen, true);
        }
        // One post (id l1 from user 8) gives the feed exactly one row at index 0.
        backend.answer("GET", "looking/get-looking-for-feed", "{\"status\": true, \"data\": [{\"_id\": \"l1\", \"user_id\": 8,"
                + " \"user_name\": \"Ravi\", \"text\": \"Team looking for a bowler\", \"comment\": \"Sunday mornings\","
                + " \"time_ago\": \"1 hour ago\"}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AssociationMainActivity.class);
        // The page index extra makes the home open on the looking-for page, the same index getPage
        // is asked for below.
        intent.putExtra("extra_parent_position", AssociationMainActivity.PAGE_LOOKING_FOR);
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class, intent).setup().get();
        LookingForFragment feed = (LookingForFragment) home.getPage(AssociationMainActivity.PAGE_LOOKING_FOR);
        RecyclerView posts = feed.requireView().findViewById(R.id.rvDashboard);
        // Up to 300 rounds of 10 ms looper and real time, about 3 seconds, until the feed reply
        // has put a row on screen.
        for (int i = 0; i < 300 && posts.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Runs whatever is still queued after the first row appears, so the tap hits a settled
        // layout.
        shadowOf(Looper.getMainLooper()).idle();

        // The tap targets the row's foregroundView, not the row itself.
        View post = posts.getChildAt(0).findViewById(R.id.foregroundView);
        WindowTap.tap(home, post);
        // The details are looked for in the feed fragment's child fragment manager under the tag
        // "fragment_alert".
        assertNotNull(feed.getChildFragmentManager().findFragmentByTag("fragment_alert"));
        // The header's post options view is tapped the same way, and the next started activity
        // must be LookingForPostActivity.
        WindowTap.tap(home, feed.requireView().findViewById(R.id.layPostOptions));
        assertEquals(LookingForPostActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
