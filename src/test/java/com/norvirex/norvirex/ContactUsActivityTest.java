package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/**
 * Contact us, as the booking and profile screens open it: the written message reaches support
 * with what it is about and the caller's mobile number; an empty message is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new StandInBackend(null).start();
        backend.answer("POST", "cms/save-contact-us-detail", "{\"status\": true, \"data\": {}}");
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    private static ContactWriteFragment openWriteTab() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ContactUsActivity.class);
        intent.putExtra("extra_contact_type", "GROUND");
        intent.putExtra("phone_no", "9876543210");
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ContactWriteFragment write = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactWriteFragment) {
                write = (ContactWriteFragment) f;
            }
        }
        assertNotNull(write);
        return write;
    }

    @Test
    public void theWrittenMessageReachesSupportWithItsTypeAndNumber() throws Exception {
        ContactWriteFragment write = openWriteTab();
        assertEquals("9876543210", write.edtMobile.getText().toString());
        write.edtName.setText("Asha");
        write.edtMessage.setText("The ground's timings are wrong");
        write.getView().findViewById(R.id.btnContactSubmit).performClick();

        StandInBackend.Request request = backend.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.method);
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        assertEquals("GROUND", body.get("type").getAsString());
        assertEquals("9876543210", body.get("mobile").getAsString());
        assertEquals("The ground's timings are wrong", body.get("message").getAsString());
        for (int i = 0; i < 300 && !write.requireActivity().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(write.requireActivity().isFinishing());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        ContactWriteFragment write = openWriteTab();
        int before = backend.requests().size();
        write.getView().findViewById(R.id.btnContactSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertEquals(before, backend.requests().size());
        assertFalse(write.edtMessage.getError() == null);
    }
}
