package com.norvirex.norvirex.lookingfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.data.api.ServiceFactory;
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

import stand.backend.StandInBackend;

/** Posting a "looking for" post; a post whose asked fields are left empty is refused. */
@RunWith(RobolectricTestRunner.class)
public class LookingForPostActivityTest {

    // The Application builds its ApiService before @Before runs: the backend is up for the whole class.
    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new StandInBackend(new File("src/test/resources/lookingfor/post")).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @Before
    public void setUp() throws Exception {
        while (backend.takeRequest(0, TimeUnit.MILLISECONDS) != null) { }
    }

    @AfterClass
    public static void tearDown() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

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
        assertEquals(1, types.getAdapter().getItemCount());

        tap(types, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView lookingFor = activity.findViewById(R.id.tvIamLooking);
        assertEquals(activity.getString(R.string.looking_for, "a team looking for a player"), lookingFor.getText().toString());

        activity.findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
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
        role.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        role.setListSelection(1);
        role.performCompletion();
        assertEquals("Bowler", role.getText().toString());
        assertEquals("Bowler", activity.getWhatValue()); // the what_value the post sends
    }
}
