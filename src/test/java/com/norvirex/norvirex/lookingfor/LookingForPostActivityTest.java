/*
 * Drives the screen for writing or editing a looking-for post against a local backend. Each test
 * builds LookingForPostActivity, waits with runUntil for data to arrive, then works its lists and
 * fields. It checks what is shown, what the screen would send, or what it refuses to send. Cities
 * are inserted into the app's database first, because the city field is filled from there. Edit
 * tests pass is_tournament_edit and a post id, and the screen then fetches
 * get-edit-looking-for/<id>.
 */
package com.norvirex.norvirex.lookingfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.db.scoring.CityTable;
import stand.backend.StandInBackend;

/** Posting a "looking for" post; a post whose asked fields are left empty is refused. */
@RunWith(RobolectricTestRunner.class)
public class LookingForPostActivityTest {

    // The Application builds its ApiService before @Before runs: the backend is up for the whole class.
    private static StandInBackend backend;

    /**
     * The backend is given a directory here. No test registers a reply for the option list, yet
     * the first test sees one option, so that list comes from the backend as constructed.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new StandInBackend(new File("src/test/resources/lookingfor/post")).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @Before
    public void setUp() throws Exception {
        // takeRequest with a zero wait returns null as soon as nothing is queued, so this empties
        // the queue left by earlier tests.
        while (backend.takeRequest(0, TimeUnit.MILLISECONDS) != null) { }
    }

    @AfterClass
    public static void tearDown() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Uses idle(), which runs tasks already due without moving the looper clock. Up to 300 rounds
     * with 10 ms real sleeps, about 3 seconds, and it stops early when done holds.
     */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Lays the list out at exactly 1000×2000 so findViewByPosition returns a row. It then sends a
     * down and an up at the row's centre 20 ms apart. For a row at top 0 and 100 high, y is 50.
     */
    private static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aPostWithoutTheAskedRoleIsRefused() throws Exception {
        LookingForPostActivity activity = Robolectric.buildActivity(LookingForPostActivity.class).setup().get();
        RecyclerView types = activity.findViewById(R.id.recycleLookingOptions);
        runUntil(() -> types.getAdapter() != null && types.getAdapter().getItemCount() > 0);
        // The option list served for this class has exactly one type.
        assertEquals(1, types.getAdapter().getItemCount());

        tap(types, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView lookingFor = activity.findViewById(R.id.tvIamLooking);
        // Picking that type fills the "looking for" line with its text, "a team looking for a
        // player", through the looking_for format string.
        assertEquals(activity.getString(R.string.looking_for, "a team looking for a player"), lookingFor.getText().toString());

        // Done is pressed with the role left empty.
        activity.findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal is shown as a dialog.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        // No captured request may start with looking/add-looking-for, whatever an earlier test
        // sent.
        for (StandInBackend.Request r : backend.requests()) {
            assertTrue(r.path, !r.path.startsWith("looking/add-looking-for"));
        }
    }

    /** A playing role can be picked from the role list, and is the one the post sends. */
    @Test
    public void aRoleIsPickedFromTheRoleList() throws Exception {
        LookingForPostActivity activity = Robolectric.buildActivity(LookingForPostActivity.class).setup().get();
        RecyclerView types = activity.findViewById(R.id.recycleLookingOptions);
        runUntil(() -> types.getAdapter() != null && types.getAdapter().getItemCount() > 0);
        tap(types, 0);
        shadowOf(Looper.getMainLooper()).idle();

        AutoCompleteTextView role = activity.findViewById(R.id.atWhat);
        // Clicking the field opens its role list. The idle lets the dropdown appear before a row
        // is selected.
        role.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1, the second role, is selected. performCompletion writes it into the field as
        // "Bowler".
        role.setListSelection(1);
        role.performCompletion();
        assertEquals("Bowler", role.getText().toString());
        assertEquals("Bowler", activity.getWhatValue()); // the what_value the post sends
    }

    /** Editing a ground post keeps it to one city, as a new ground post is: a second city picked is not taken. */
    @Test
    public void anEditedGroundPostTakesOneCity() throws Exception {
        // Cities 3 Kanpur and 4 Delhi are inserted as active, because the edit reply names city 3
        // by id only and Delhi is the second city tried.
        for (String[] c : new String[][]{{"3", "Kanpur"}, {"4", "Delhi"}}) {
            ContentValues city = new ContentValues();
            city.put(CityTable.PK_CITY_ID, Integer.parseInt(c[0]));
            city.put(CityTable.CITY_NAME, c[1]);
            city.put(CityTable.IS_ACTIVE, 1);
            NorviRex.database.insertAll(CityTable.TABLE_NAME, new ContentValues[]{city});
        }
        // A GROUND post with city 3 already chosen. This is the reply to the fetch for post 5.
        backend.answer("GET", "looking/get-edit-looking-for/5", "{\"status\": true, \"data\": {\"type_id\": 3, \"type\": \"GROUND\","
                + " \"i_am_value_text\": \"a team looking for a ground\", \"where_label_text\": \"City\", \"ground_label_text\": \"Ground\","
                + " \"where_selected_value\": [\"3\"], \"ground_selected_value\": [\"0\"]}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LookingForPostActivity.class)
                .putExtra("is_tournament_edit", true).putExtra("extra_post_feed_id", "5");
        LookingForPostActivity activity = Robolectric.buildActivity(LookingForPostActivity.class, intent).setup().get();
        android.widget.MultiAutoCompleteTextView where = activity.findViewById(R.id.atWhere);
        // Waits until the saved city has been written into the field as "Kanpur…".
        runUntil(() -> where.getText().toString().startsWith("Kanpur"));

        where.setSelection(where.length()); // after the city already there
        where.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        where.setListSelection(((ArrayAdapter<String>) where.getAdapter()).getPosition("Delhi"));
        where.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
        // The text stays "Kanpur, ", so the second city was not added.
        assertEquals("Kanpur, ", where.getText().toString());
    }

    /** A ground list answered without a page block still offers its grounds. */
    @Test
    public void groundsAnsweredWithoutPagesAreOffered() throws Exception {
        // Only city 3 is inserted, because the ground list is fetched for that city.
        ContentValues city = new ContentValues();
        city.put(CityTable.PK_CITY_ID, 3);
        city.put(CityTable.CITY_NAME, "Kanpur");
        city.put(CityTable.IS_ACTIVE, 1);
        NorviRex.database.insertAll(CityTable.TABLE_NAME, new ContentValues[]{city});
        backend.answer("GET", "looking/get-edit-looking-for/6", "{\"status\": true, \"data\": {\"type_id\": 3, \"type\": \"GROUND\","
                + " \"i_am_value_text\": \"a team looking for a ground\", \"where_label_text\": \"City\", \"ground_label_text\": \"Ground\","
                + " \"where_selected_value\": [\"3\"], \"ground_selected_value\": [\"0\"]}}");
        // data is a bare array of one ground with no page block around it. The ground belongs to
        // city 3, the edit reply's city.
        backend.answer("GET", "metadata/get-all-grounds/3", "{\"status\": true, \"data\": [{\"pk_groundID\": 7, \"fk_cityID\": 3,"
                + " \"isActive\": 1, \"groundName\": \"Green Park\"}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LookingForPostActivity.class)
                .putExtra("is_tournament_edit", true).putExtra("extra_post_feed_id", "6");
        LookingForPostActivity activity = Robolectric.buildActivity(LookingForPostActivity.class, intent).setup().get();
        AutoCompleteTextView ground = activity.findViewById(R.id.atGround);
        // The ground field has no adapter until the ground reply has been handled.
        runUntil(() -> ground.getAdapter() != null);

        // The one ground in the reply becomes the only entry, "Green Park".
        assertEquals(1, ground.getAdapter().getCount());
        assertEquals("Green Park", ground.getAdapter().getItem(0));
    }

    /** An edit answer whose form cannot be read closes the wait, and the screen stays open. */
    @Test
    public void anEditFormThatCannotBeReadClosesTheWait() throws Exception {
        // type_id arrives as the string "ground" where the other edit replies give a number, so
        // the form cannot be read.
        backend.answer("GET", "looking/get-edit-looking-for/7", "{\"status\": true, \"data\": {\"type_id\": \"ground\"}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LookingForPostActivity.class)
                .putExtra("is_tournament_edit", true).putExtra("extra_post_feed_id", "7");
        LookingForPostActivity activity = Robolectric.buildActivity(LookingForPostActivity.class, intent).setup().get();
        // Waits up to about 3 seconds for the screen's wait dialog to be dismissed after the
        // unreadable reply.
        runUntil(() -> !activity.getDialog().isShowing());

        assertTrue(!activity.getDialog().isShowing());
        // The screen stays open after the failure.
        assertTrue(!activity.isFinishing());
    }
}
