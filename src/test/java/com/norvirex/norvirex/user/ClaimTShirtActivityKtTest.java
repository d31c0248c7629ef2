/*
 * Exercises ClaimTShirtActivityKt under Robolectric on a 360 by 640 dp screen, with a
 * StandInBackend whose URL is put in a system property for the class. Each test registers canned
 * answers, builds the activity through setup and polls until the size list gets an adapter. One
 * test taps the second size, fills the form, previews, submits and finds the add-claim request
 * among all recorded requests. Another clicks Preview with no size chosen and expects an alert and
 * no add-claim request. The last checks that the size chart opens with the image URL from the
 * answer.
 */
package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The Pro T-shirt claim lists the sizes, refuses a preview with no size chosen and sends a claim with a number, at a phone's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ClaimTShirtActivityKtTest {

    /**
     * One server for the whole class, created in standIn and stopped in stop.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any activity is built, so the claim screen's calls reach this backend.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared first, so later test classes do not inherit a URL that no longer answers.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Two sizes: M with size_id 1 and L with size_id 2. Tapping the row at position 1 picks L,
     * which is why the submitted body must hold size_id 2.
     */
    private static final String CLAIM_DATA = "{\"status\": true, \"data\": {"
            + "\"setting\": {\"tshirtnamelimit\": 12, \"tshirtnumberlimit\": 3},"
            + " \"tshirt_sizes\": [{\"size_id\": 1, \"size\": \"M\", \"chest_size\": \"38\"},"
            + " {\"size_id\": 2, \"size\": \"L\", \"chest_size\": \"40\"}], \"claim_tshirt_screen_images\": []}}";

    /**
     * Polls for the adapter for at most 300 rounds of 10 ms looper time and 10 ms real sleep. It
     * returns the list even when the adapter never arrives, so callers that need it must check it
     * themselves.
     */
    private static RecyclerView openWithSizes(ClaimTShirtActivityKt activity) throws InterruptedException {
        RecyclerView sizes = activity.findViewById(R.id.rvSize);
        for (int i = 0; i < 300 && sizes.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return sizes;
    }

    /** Scrolls the claim's scroll view to the view; true when it then lies on the screen with room. */
    private static boolean scrolledIntoView(ClaimTShirtActivityKt activity, int id) {
        View v = activity.findViewById(id);
        ScrollView scroll = activity.findViewById(R.id.scrollView);
        int top = 0;
        // Sums each view's top up to the scroll view, giving the view's y inside the scroll
        // content: a view at top 40 inside a layout at top 900 gives 940. The view must lie inside
        // scroll, or the walk climbs past the root and fails on the cast.
        for (View p = v; p != scroll; p = (View) p.getParent()) top += p.getTop();
        // Brings the view's top to the scroll view's top, as far as the content length lets it
        // scroll.
        scroll.scrollTo(0, top);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // True only when the view is shown, has height, its top is not above the window and its
        // bottom fits within the decor view's height.
        return v.isShown() && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= activity.getWindow().getDecorView().getHeight();
    }

    @Test
    public void aClaimWithANumberIsSent() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        backend.answer("GET", "insights/tshirtoffer/get-claim-tshirt-data", CLAIM_DATA);
        backend.answer("POST", "insights/tshirtoffer/add-claim-tshirt-data", "{\"status\": true, \"data\": {"
                + "\"success_screen_title\": \"Your T-shirt is on its way\"}}");
        // setup() runs the lifecycle up to a visible, resumed activity, so the views exist and can
        // be measured.
        ClaimTShirtActivityKt activity = Robolectric.buildActivity(ClaimTShirtActivityKt.class).setup().get();
        RecyclerView sizes = openWithSizes(activity);
        // Extra looper time lets the list lay out its rows, so findViewByPosition(1) has a view to
        // return.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        View row = sizes.getLayoutManager().findViewByPosition(1);
        // The centre of the second row in the list's coordinates: a row at left 0 with width 300,
        // top 120 and height 80 gives (150, 160).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 20 ms later go through the list's own touch handling, so the row
        // reacts as it would to a user's tap.
        sizes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        sizes.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        ((EditText) activity.findViewById(R.id.edtName)).setText("ASHA");
        ((EditText) activity.findViewById(R.id.edtNumber)).setText("18");
        ((EditText) activity.findViewById(R.id.edtStreetAddress)).setText("4 Hill Road");
        ((TextView) activity.findViewById(R.id.atState)).setText("North State");
        ((TextView) activity.findViewById(R.id.atCity)).setText("Northtown");
        ((EditText) activity.findViewById(R.id.edtPinCode)).setText("560001");

        // The form scrolls to Preview; the preview's Submit has room on the screen too.
        assertTrue(scrolledIntoView(activity, R.id.btnPreview));
        activity.findViewById(R.id.btnPreview).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        // Checked after Preview, so the Submit button inside the preview can be brought onto the
        // screen as well.
        assertTrue(scrolledIntoView(activity, R.id.btnSubmit));
        activity.findViewById(R.id.btnSubmit).performClick();
        StandInBackend.Request sent = null;
        // Each round scans every recorded request instead of taking them, keeping the last match;
        // the loop stops on the first round that finds one, or after 300 rounds.
        for (int i = 0; i < 300 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            for (StandInBackend.Request r : backend.requests()) {
                if (r.path.equals("insights/tshirtoffer/add-claim-tshirt-data")) {
                    sent = r;
                }
            }
        }
        assertNotNull(sent);
        // Both the typed number 18, sent as a string, and size_id 2 from the tapped row must be in
        // the compact JSON body.
        assertTrue(sent.body, sent.body.contains("\"tshirt_number\":\"18\"") && sent.body.contains("\"size_id\":2"));
    }

    @Test
    public void aClaimWithoutASizeIsRefused() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // The same data as CLAIM_DATA, written out again.
        backend.answer("GET", "insights/tshirtoffer/get-claim-tshirt-data", "{\"status\": true, \"data\": {"
                + "\"setting\": {\"tshirtnamelimit\": 12, \"tshirtnumberlimit\": 3},"
                + " \"tshirt_sizes\": [{\"size_id\": 1, \"size\": \"M\", \"chest_size\": \"38\"},"
                + " {\"size_id\": 2, \"size\": \"L\", \"chest_size\": \"40\"}], \"claim_tshirt_screen_images\": []}}");
        ClaimTShirtActivityKt activity = Robolectric.buildActivity(ClaimTShirtActivityKt.class).setup().get();
        RecyclerView sizes = activity.findViewById(R.id.rvSize);
        for (int i = 0; i < 300 && sizes.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Both sizes from the answer are listed, and none has been tapped.
        assertEquals(2, sizes.getAdapter().getItemCount());

        // The request count before the click, so that only requests made after Preview are checked
        // below.
        int before = backend.requests().size();
        activity.findViewById(R.id.btnPreview).performClick();
        // Runs the posted work, so the alert exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals(activity.getString(R.string.select_tshirt_size), shadowOf(alert).getMessage().toString());
        // The preview section must not be visible when no size is chosen.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.lnrTShirtPreview).getVisibility());
        // Any add-claim request after the click fails the test, with its path as the message.
        for (StandInBackend.Request r : backend.requests().subList(before, backend.requests().size())) {
            assertTrue(r.path, !r.path.equals("insights/tshirtoffer/add-claim-tshirt-data"));
        }
    }

    @Test
    public void theSizeChartOpensWhenNoScreenImagesAreSent() throws Exception {
        Network.online();
        // No user is saved in this test, the size list is empty and no screen images key is sent;
        // only the chart image URL is given.
        backend.answer("GET", "insights/tshirtoffer/get-claim-tshirt-data", "{\"status\": true, \"data\": {\"tshirt_sizes\": [],"
                + " \"claim_tshirt_screen_size_chart_image\": \"https://media.app.example/chart.png\"}}");
        ClaimTShirtActivityKt activity = Robolectric.buildActivity(ClaimTShirtActivityKt.class).setup().get();
        // Used only as a wait for the data; its returned list is not needed here.
        openWithSizes(activity);
        activity.findViewById(R.id.tvSizeChart).performClick();
        // getNextStartedActivity takes the intent from the queue, and the chart URL must arrive
        // unchanged in its userPicUrl extra.
        assertEquals("https://media.app.example/chart.png", shadowOf(activity).getNextStartedActivity().getStringExtra("userPicUrl"));
    }
}
