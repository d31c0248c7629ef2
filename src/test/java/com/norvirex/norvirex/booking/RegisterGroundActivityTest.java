/*
 * Tests RegisterGroundActivityKt against a StandInBackend that serves the files under
 * src/test/resources/booking/register-ground. The edit test opens ground 12 and waits for the
 * loaded name. It then renames the ground and saves, and scans the recorded requests for the PUT
 * to booking/update-ground. The other test saves an empty form and expects an error on the name
 * field with no request sent. Recorded requests are drained before each test, so traffic from one
 * test does not reach the next test's checks.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** Register or edit my ground (RegisterGroundActivityKt) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RegisterGroundActivityTest {

    // The Application builds its ApiService before @Before runs: the backend is up for the whole class.
    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new StandInBackend(new File("src/test/resources/booking/register-ground")).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @Before
    public void setUp() throws Exception {
        // Empties the request queue without waiting; a zero timeout returns at once, and the loop
        // ends on the first null.
        while (backend.takeRequest(0, TimeUnit.MILLISECONDS) != null) { }
    }

    @AfterClass
    public static void tearDown() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Idles the main looper and then sleeps 10 ms, for at most 300 rounds (about 3 s), until done
     * holds. It returns quietly on timeout and leaves the failure to the assertions that follow.
     */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void editingMyGroundLoadsItAndSendsTheUpdate() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), RegisterGroundActivityKt.class);
        intent.putExtra("extra_ground_id", 12);
        // Extra ground id 12 opens the screen in edit mode for that ground.
        ActivityController<RegisterGroundActivityKt> controller = Robolectric.buildActivity(RegisterGroundActivityKt.class, intent).setup();
        RegisterGroundActivityKt activity = controller.get();
        EditText name = activity.findViewById(R.id.edtName);
        // The name arrives from the backend's answer for ground 12, so the wait ends once the
        // field is non-empty.
        runUntil(() -> name.getText().length() > 0);
        assertEquals("Green Park", name.getText().toString());

        name.setText("Green Park Stadium");
        activity.findViewById(R.id.btnSave).performClick();
        // Waits until the screen finishes after save, so the update has been sent before the
        // recorded requests are read.
        runUntil(activity::isFinishing);

        StandInBackend.Request update = null;
        // All recorded requests are scanned, because the load of ground 12 was recorded too; the
        // last one with the update path is kept.
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals("booking/update-ground")) update = r;
        }
        assertNotNull(update);
        assertEquals("PUT", update.method);
        // The body is passed as the message, so a failure prints what was actually sent.
        assertTrue(update.body, update.body.contains("Green Park Stadium"));
        // The body must carry the ground id 12 along with the new name.
        assertTrue(update.body, update.body.contains("12"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEmptyFormIsRefusedWithoutCallingTheBackend() throws Exception {
        // Built without an intent, so there is no ground id and nothing is loaded.
        RegisterGroundActivityKt activity = Robolectric.buildActivity(RegisterGroundActivityKt.class).setup().get();
        activity.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        EditText name = activity.findViewById(R.id.edtName);
        // The name field's error must be the please-enter-name string.
        assertEquals(activity.getString(R.string.error_please_enter_name), String.valueOf(name.getError()));
        // Waits up to 300 ms for any request; null shows the empty form never reached the network.
        assertNull(backend.takeRequest(300, TimeUnit.MILLISECONDS));
    }
}
