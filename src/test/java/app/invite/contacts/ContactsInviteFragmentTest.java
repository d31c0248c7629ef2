/*
 * Checks that the contacts invite fragment lists uploaded contacts from the backend, or shows the
 * backend's refusal. A signed-in user is saved first, then the fragment is hosted in a plain
 * activity. fetchMainContacts sends the POST, and the main looper is stepped until the answer is
 * applied. A successful answer fills the adapter in the order received. A status-false answer
 * leaves the adapter unset and shows the error message in the empty view.
 */
package app.invite.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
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

/** The phone contacts not on the app yet, listed for invites from the backend. */
@RunWith(RobolectricTestRunner.class)
public class ContactsInviteFragmentTest {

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

    /**
     * Steps the main looper in 10 ms slices and also sleeps, so the network thread's answer can
     * post back. For example, 1500 ms is 150 slices.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static ContactsInviteFragment hosted() {
        NorviRex app = ApplicationProvider.getApplicationContext();
        // The user, with its access token, is saved before the fragment is created, so the request
        // is made as a signed-in user.
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContactsInviteFragment fragment = new ContactsInviteFragment();
        // commitNow attaches the fragment synchronously, so its view exists when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Takes recorded requests one at a time, waiting up to 2 s for each, and skips any with
     * another path. It returns null once none arrives in time.
     */
    private static StandInBackend.Request nextRequest(String path) throws InterruptedException {
        StandInBackend.Request r;
        while ((r = backend.takeRequest(2, TimeUnit.SECONDS)) != null) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void theUploadedContactsAreListedForInvites() throws Exception {
        backend.answer("POST", "user/uploaded-contact-invite-player", "{\"status\": true, \"data\": ["
                + "{\"country_code\": \"+91\", \"mobile\": \"9000000001\", \"is_invite\": 0},"
                + "{\"country_code\": \"+91\", \"mobile\": \"9000000002\", \"is_invite\": 1}]}");
        ContactsInviteFragment fragment = hosted();
        fragment.fetchMainContacts(null, null, true);
        runFor(1500);

        assertNotNull(nextRequest("user/uploaded-contact-invite-player"));
        assertNotNull(fragment.getMainAdapter());
        // Both contacts are kept in the backend's order, invited or not.
        assertEquals(2, fragment.getMainAdapter().getData().size());
        assertEquals("9000000001", fragment.getMainAdapter().getData().get(0).getMobile());
    }

    @Test
    public void aRefusedListShowsTheBackendsMessage() throws Exception {
        backend.answer("POST", "user/uploaded-contact-invite-player",
                "{\"status\": false, \"error\": {\"code\": 401, \"message\": \"Upload your contacts first\"}}");
        ContactsInviteFragment fragment = hosted();
        fragment.fetchMainContacts(null, null, true);
        runFor(1500);

        // With a refused answer no adapter is ever set, and the error's message takes the empty
        // view's title.
        assertNull(fragment.getMainAdapter());
        View root = fragment.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.viewEmpty).getVisibility());
        assertEquals("Upload your contacts first", ((TextView) root.findViewById(R.id.tvTitle)).getText().toString());
    }
}
