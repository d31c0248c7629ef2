/*
 * Runs the report flow from the match screen to the request. The test saves a user, opens match
 * 77, picks Report from the menu and waits for the selection dialog. It taps the first reason,
 * types a comment and presses Done. It then parses the JSON body the backend received, checks the
 * match ID, reason ID and comment, and waits for the dialog to leave. The report-match reply is
 * registered once in start. The reasons reply is registered inside the test, before the screen is
 * built.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** A signed-in viewer reports a match from the match screen: the reasons load, the picked one and the comment go to report-match. */
@RunWith(RobolectricTestRunner.class)
public class ReportMatchTest {

    /**
     * Shared by the class: started before the first test and stopped after the last.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        // Registered for the whole class, so it is in place before any screen posts a report.
        backend.answer("POST", "match/report-match", "{\"status\": true, \"data\": {\"message\": \"Thanks\"}}");
    }

    @AfterClass
    public static void stop() {
        // The property is JVM-wide and is cleared before the backend stops, so later classes do
        // not reach for this URL.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Sends a real down and up pair at (5, 5) in the view's own coordinates, 10 ms apart. The list
     * routes the touch to the child under that point, here its first row. performClick on the list
     * itself would not select a row.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void theChosenReasonAndCommentAreSent() throws Exception {
        // Three reasons with ids 4, 5 and 6. The tap below picks the first, so 4 is the id
        // expected in the body.
        backend.answer("GET", "staticcontent/get-match-report-reasons", "{\"status\": true, \"data\": ["
                + "{\"id\": 4, \"name\": \"Fake match\"}, {\"id\": 5, \"name\": \"Wrong score\"}, {\"id\": 6, \"name\": \"Other\"}]}");
        // The user is saved before the activity is built, so the match screen starts with someone
        // signed in.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"token-7\"}").getAsJsonObject());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class)
                .putExtra("match_id", 77).putExtra("showHeroes", true);
        ScoreBoardActivity match = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        // Clicks the menu item directly. The dialog is added under the tag report_match, which the
        // loop then polls for up to about three seconds.
        shadowOf(match).clickMenuItem(R.id.action_report_match);
        for (int i = 0; i < 300 && match.getSupportFragmentManager().findFragmentByTag("report_match") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        SelectionDialogFragmentKt dialog = (SelectionDialogFragmentKt) match.getSupportFragmentManager().findFragmentByTag("report_match");
        // One more drain lets the dialog's view and its reasons list bind before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        View view = dialog.requireView();
        RecyclerView rows = view.findViewById(R.id.rvFilters);
        // The list is measured and laid out at 600 by 1200 pixels by hand, so its first row sits
        // at a real position under the tap's (5, 5).
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 1200);
        tap(rows);  // the first row: "Fake match"
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) view.findViewById(R.id.etComments)).setText("Teams never played");
        view.findViewById(R.id.btnDone).performClick();

        // Other requests, such as the reasons GET, can arrive first, so requests are taken until
        // the report-match one shows up. A null from a ten-second timeout ends the loop and fails
        // assertNotNull.
        StandInBackend.Request request = backend.takeRequest(10, TimeUnit.SECONDS);
        while (request != null && !request.path.equals("match/report-match")) {
            request = backend.takeRequest(10, TimeUnit.SECONDS);
        }
        assertNotNull(request);
        assertEquals("POST", request.method);
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        assertEquals(77, body.get("match_id").getAsInt());
        // The chosen reason's id 4 travels as a string, so it is read with getAsString and
        // compared with "4".
        assertEquals("4", body.get("type_id").getAsString());
        assertEquals("Teams never played", body.get("comment").getAsString());
        // The dialog leaves asynchronously after the reply, so isAdded is polled the same way
        // before the final check.
        for (int i = 0; i < 300 && dialog.isAdded(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(dialog.isAdded());
    }
}
