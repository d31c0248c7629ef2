/*
 * Drives three utility screens under Robolectric: the in-app web page, the what's-new screen and
 * the contact form. A StandInBackend server starts once for the class, and its URL reaches
 * ServiceFactory through a system property. Each test builds an activity and idles the main looper
 * so queued work runs. It then checks the views, whether the activity is finishing, or the
 * requests the backend received. Every test shares the one backend queue, which is why the
 * empty-message test drains leftover requests before it clicks.
 */
package com.norvirex.norvirex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import org.junit.Before;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.ContactWriteFragment;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WebViewActivity;
import com.norvirex.norvirex.WhatsNewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** An in-app web page, what's new, and writing to support. */
@RunWith(RobolectricTestRunner.class)
public class UtilityScreensTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        // Started once for the whole class; the static field lets the @AfterClass hook stop the
        // same instance.
        backend = new StandInBackend(null).start();
        // Must be set before any activity is built so that the screens' service calls go to this
        // server's URL.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @Before
    public void goOnline() {
        // Runs before every test so each screen starts online; the web page test relies on this to
        // find the no-internet layout hidden.
        Network.online();
    }

    @AfterClass
    public static void stop() {
        // Cleared before the server stops so that later test classes in the same JVM do not pick
        // up this server's URL.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void aWebPageOpensTheGivenAddress() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WebViewActivity.class);
        // The activity reads the address from the extra_url extra, and the test expects exactly
        // this string back from the WebView shadow.
        intent.putExtra("extra_url", "http://127.0.0.1/help/faq");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // This id comes from the com.norvirex.cau R class, not the app's own R.
        WebView webView = activity.findViewById(com.norvirex.cau.R.id.webView);
        assertEquals("http://127.0.0.1/help/faq", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layNoInternet).getVisibility());
    }

    @Test
    public void whatsNewStartsBackWithOk() {
        WhatsNewActivity activity = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();
        // Clicking start should finish the screen with RESULT_OK, which the activity shadow
        // records for the caller.
        activity.findViewById(R.id.btn_start).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aMessageToSupportIsSentWithItsType() throws Exception {
        // Primed before the screen opens so the submit's POST gets a success reply; that reply is
        // what later finishes the activity.
        backend.answer("POST", "cms/save-contact-us-detail", "{\"status\": true, \"data\": {\"message\": \"ok\"}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ContactUsActivity.class);
        // COACH must come back as the type field in the posted JSON body.
        intent.putExtra("extra_contact_type", "COACH");
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        // Idling first lets the fragment transaction that adds the write fragment run before the
        // fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ContactWriteFragment write = null;
        // Scans every attached fragment; if several match, the last one wins, and null afterwards
        // means none was added.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactWriteFragment) write = (ContactWriteFragment) f;
        }
        assertNotNull(write);
        write.edtName.setText("Asha");
        write.edtMobile.setText("9800000000");
        write.edtMessage.setText("Please call me about coaching");
        write.getView().findViewById(R.id.btnContactSubmit).performClick();

        // The request leaves off the main thread, so the test blocks for up to two seconds; null
        // here means nothing was sent in time.
        StandInBackend.Request sent = backend.takeRequest(2, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertEquals("cms/save-contact-us-detail", sent.path);
        assertTrue(sent.body.contains("\"type\":\"COACH\""));
        assertTrue(sent.body.contains("\"message\":\"Please call me about coaching\""));
        // the answer closes the screen here, not in the next test
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            // Up to 300 rounds of idle plus a 10 ms sleep, about three seconds in all, give the
            // reply time to reach the main looper; the loop stops as soon as the activity is
            // finishing.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        // Built without a contact type extra, unlike the test above.
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits 10 ms per request and keeps taking until none is left, so the final check sees
        // only what this click sends.
        while (backend.takeRequest(10, TimeUnit.MILLISECONDS) != null) { }
        View root = activity.getWindow().getDecorView();
        EditText message = root.findViewById(R.id.edtContactMessage);
        message.setText("");
        root.findViewById(R.id.btnContactSubmit).performClick();
        // Getting no request within 300 ms is taken to mean the empty message was never posted.
        assertEquals(null, backend.takeRequest(300, TimeUnit.MILLISECONDS));
    }
}
