/*
 * Robolectric tests for MyLookingForPostListActivityKt, run against a StandInBackend that answers
 * the feed request with JSON each test registers. The class hooks start the backend and point
 * ServiceFactory.BASE_URL_PROPERTY at it before any test, then clear the property and stop the
 * backend after all of them. Each test saves a signed-in user, registers a feed answer, builds the
 * activity and pumps the main looper until the list or the empty view appears. shownPopupItems and
 * findList are public static so SellerProfileActivityKtTest can read popup menus the same way.
 */
package com.norvirex.norvirex.lookingfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.StartMatchActivityNewTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stand.backend.StandInBackend;

/** My own "looking for" posts; an open post's menu edits, closes, deletes or shares it. */
@RunWith(RobolectricTestRunner.class)
public class MyLookingForPostListActivityKtTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        // Built with null, where other classes pass a resource directory, so every answer this
        // class needs is registered by the tests through answer.
        backend = new StandInBackend(null).start();
        // Set before any activity is built, so the activity's requests go to this backend's URL.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared so later test classes in the same JVM do not inherit this backend's URL.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void myOpenPostsMenuOffersEditCloseDeleteAndShare() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        // The post in the answer below carries the same user_id 7 as this saved user.
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        backend.answer("GET", "looking/get-my-looking-for-feed", "{\"status\": true, \"data\": [{\"_id\": \"p1\", \"user_id\": 7,"
                + " \"type\": \"player\", \"text\": \"Need a wicket keeper\", \"time_ago\": \"2 hours ago\", \"ball_type_id\": [1]}]}");
        MyLookingForPostListActivityKt activity = Robolectric.buildActivity(MyLookingForPostListActivityKt.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCategory);
        // The answer is handled off the test thread, so this polls: each round runs due
        // main-looper work and sleeps 10 ms, stopping once the adapter is attached or after 300
        // rounds (about 3 seconds), leaving the assertions to fail.
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        StartMatchActivityNewTest.tap(list, -1, 0);
        View card = list.getChildAt(0).findViewById(R.id.card_view);
        // Both the card and its player image must have a non-zero size before the menu icon is
        // tapped.
        assertTrue(card.getHeight() > 0 && card.findViewById(R.id.imgPlayer).getWidth() > 0);

        StartMatchActivityNewTest.tap(list, 0, R.id.imgMenu);
        // Compared as an ordered list, so a menu with the same titles in another order also fails.
        assertEquals(Arrays.asList("Close", "Delete", "Edit", "Share"), shownPopupItems());
    }

    @Test
    public void withNoPostsTheEmptyStateShows() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // An empty data array with nextpage 0 gives the activity no posts and no further page.
        backend.answer("GET", "looking/get-my-looking-for-feed", "{\"status\": true, \"data\": [], \"page\": {\"nextpage\": 0}}");
        MyLookingForPostListActivityKt activity = Robolectric.buildActivity(MyLookingForPostListActivityKt.class).setup().get();
        View empty = activity.findViewById(R.id.viewEmpty);
        // Same bounded polling as above, this time until the empty view turns visible.
        for (int i = 0; i < 300 && empty.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /** The titles of the items the last popup menu shows (the list of its popup window). */
    public static List<String> shownPopupItems() {
        // Robolectric's shadow application keeps the most recently shown popup window; its content
        // is either the ListView itself or a group that wraps it.
        View content = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        // A wrapped ListView is found depth-first; if none exists, items is null and the loop
        // below throws NullPointerException.
        ListView items = content instanceof ListView ? (ListView) content : findList((ViewGroup) content);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Each adapter item is cast to MenuItem, so the popup must be backed by menu items or
            // a ClassCastException is thrown.
            shown.add(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString());
        }
        return shown;
    }

    /**
     * Depth-first search in child order that returns the first ListView below the group, or null
     * when there is none.
     */
    public static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) return (ListView) child;
            // When a subtree holds a ListView it is searched a second time; the first call only
            // tests for a non-null result.
            if (child instanceof ViewGroup && findList((ViewGroup) child) != null) return findList((ViewGroup) child);
        }
        return null;
    }
}
