/*
 * Tests SellerProfileActivityKt, which loads the signed-in user's seller profile by user id from a
 * backend shared by the whole class. openMyProfile signs in user 7, registers a profile answer
 * with seller id 3 and two posts, builds the activity and waits until the name is filled in. The
 * tests check the fields shown and the seller id stored on the current user, the post menu and
 * deleting a post, and the dialog shown when the answer's data is not an object. Popup menus are
 * read with the helpers from MyLookingForPostListActivityKtTest.
 */
package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.lookingfor.MyLookingForPostListActivityKtTest;
import com.norvirex.norvirex.matches.StartMatchActivityNewTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** My seller profile shows my details and my posts, and keeps my seller id. */
@RunWith(RobolectricTestRunner.class)
public class SellerProfileActivityKtTest {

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

    private static SellerProfileActivityKt openMyProfile() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // The path ends in 7, the saved user's id, so the answer is only used if the activity asks
        // by that id.
        backend.answer("GET", "marketplace/get-marketplace-seller-profile/7", "{\"status\": true, \"data\": {\"seller_id\": 3,"
                + " \"name\": \"Asha Sports\", \"city_name\": \"Kanpur\", \"mobile\": \"9800000007\","
                + " \"created_date\": \"2021-03-05T10:00:00\", \"my_post\": ["
                + "{\"market_place_id\": 41, \"title\": \"English willow bat\", \"ago\": \"2 days ago\"},"
                + "{\"market_place_id\": 42, \"title\": \"Batting pads\", \"ago\": \"1 week ago\"}]}}");
        SellerProfileActivityKt activity = Robolectric.buildActivity(SellerProfileActivityKt.class).setup().get();
        TextView name = activity.findViewById(R.id.tvPlayerName);
        // Polls in 10 ms clock steps, at most 300 of them, until the name has text; the idle after
        // it runs anything that is still due.
        for (int i = 0; i < 300 && name.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsMyProfileAndMyPosts() throws Exception {
        SellerProfileActivityKt activity = openMyProfile();
        TextView name = activity.findViewById(R.id.tvPlayerName);
        assertEquals("Asha Sports", name.getText().toString());
        assertEquals("Kanpur", ((TextView) activity.findViewById(R.id.tvLocation)).getText().toString());
        // The ISO created_date must be shown after "Since" as day, abbreviated month and year.
        assertEquals("Since 05-Mar-2021", ((TextView) activity.findViewById(R.id.tvSinceDate)).getText().toString());
        RecyclerView posts = activity.findViewById(R.id.rvMyPost);
        // One row for each entry in my_post.
        assertEquals(2, posts.getAdapter().getItemCount());
        // The edit link is visible on the signed-in user's own profile.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEditProfile).getVisibility());
        // The seller_id from the answer must be stored on the current user.
        assertEquals(3, NorviRex.getInstance().getCurrentUser().getSellerId());
    }

    @Test
    public void myActivePostsMenuOffersShareEditCopyAndDelete() throws Exception {
        SellerProfileActivityKt activity = openMyProfile();
        RecyclerView posts = activity.findViewById(R.id.rvMyPost);
        StartMatchActivityNewTest.tap(posts, 0, R.id.imgMenu);
        List<String> shown = MyLookingForPostListActivityKtTest.shownPopupItems();
        // Compared in order, like the looking-for menu.
        assertEquals(Arrays.asList("Copy", "Delete", "Edit", "Share"), shown);

        // Registered before Delete is clicked; 41 is the first post's market_place_id.
        backend.answer("DELETE", "marketplace/remove-market-place-data/41", "{\"status\": true, \"data\": {}}");
        View content = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        // Same popup lookup as shownPopupItems, here to click an item.
        ListView items = content instanceof ListView ? (ListView) content : MyLookingForPostListActivityKtTest.findList((ViewGroup) content);
        // The position comes from the title's index, so the click follows whatever order the menu
        // has.
        items.performItemClick(null, shown.indexOf("Delete"), 0);
        // Confirms through the btnAction button of the dialog opened by Delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        // Polls until the count drops from 2 after the delete answer is handled.
        for (int i = 0; i < 300 && posts.getAdapter().getItemCount() == 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(1, posts.getAdapter().getItemCount());
    }

    @Test
    public void aProfileAnswerWithoutAnObjectAsksToTryAgain() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // Data is an empty array where the profile object is expected.
        backend.answer("GET", "marketplace/get-marketplace-seller-profile/7", "{\"status\": true, \"data\": []}");
        Robolectric.buildActivity(SellerProfileActivityKt.class).setup();
        String shown = "";
        for (int i = 0; i < 300 && !shown.equals("Please try again."); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            // Reads the standard message view of the latest dialog, giving an empty string while
            // no dialog or message is present.
            TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            shown = message == null ? "" : message.getText().toString();
        }
        assertEquals("Please try again.", shown);
    }
}
