/*
 * Robolectric tests drive AssociationMainActivity against a local HTTP backend, and ServiceFactory
 * is pointed at that backend through a system property for the whole class. Each test stores a
 * user on the NorviRex singleton, or logs out, before it opens the activity. The PIN panel, the
 * login strip and the menu actions are then checked against that state. The open helper builds and
 * sets up the activity, then drains the main looper so that posted work has run before any
 * assertion. The logout test waits on the backend for the signout request, then polls the looper
 * until the restart intent appears.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import app.insights.compare.FilterDialogFragment;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stand.backend.StandInBackend;

/**
 * The home the start opens (a signed-in user lands here): it hosts the home screens that are
 * in the build, offers a PIN after an OTP login, and shows the login strip only to a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class AssociationMainActivityTest {

    /**
     * Shared by every test in the class, so an answer registered in one test stays registered for
     * the tests that run after it.
     */
    private static StandInBackend backend;

    /**
     * Signed-in user; the phone number checked below is the country code, a space and the mobile,
     * giving "+91 9876543210".
     */
    private static final String USER = "{\"user_id\": 7, \"name\": \"Asha\", \"mobile\": \"9876543210\","
            + " \"country_code\": \"+91\", \"access_token\": \"token-7\", \"city_id\": 1}";

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new StandInBackend(null).start();
        // Points ServiceFactory at the local backend; stopBackend clears the property again so
        // other test classes don't inherit this URL.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * A null extras means a plain launch; otherwise the extras are copied onto the launch intent
     * so the activity reads them as its own.
     */
    private static AssociationMainActivity open(Intent extras) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AssociationMainActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() takes the activity through create, start, resume and visible; the idle after it
        // runs whatever those steps posted.
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void signedInUserAfterOtpLoginIsOfferedAPinAndHostsTheHomeScreens() {
        // Stored before open, because the assertions below follow setup directly with no later
        // change of user.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(USER).getAsJsonObject());
        Intent extras = new Intent();
        // Asks for the PIN offer; the guest test sends the same extra and expects no panel.
        extras.putExtra("is_set_pin", true);
        AssociationMainActivity home = open(extras);

        assertEquals(View.VISIBLE, home.layPin.getVisibility());
        assertEquals("+91 9876543210", home.tvPhoneNumber.getText().toString());
        assertEquals(View.GONE, home.lnrBtm.getVisibility());
        // Seven home screens, the first five on the bottom navigation; it opens on the feed.
        assertEquals(7, home.pagerAdapter.getCount());
        assertEquals(5, home.bottomNavigationView.getMenu().size());
        assertEquals(NewsFeedActivity.PAGE_FEED, home.viewPager.getCurrentItem());

        // Dismissing the offer must hide the PIN panel again.
        home.btnMaybeLate.performClick();
        assertEquals(View.GONE, home.layPin.getVisibility());
    }

    /** My cricket's Register, tapped by a signed-in user, asks in words whether to register a tournament. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void myCricketsRegisterAsksInWords() {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(USER).getAsJsonObject());
        AssociationMainActivity home = open(null);
        // Selecting the page and then idling one second of looper time lets the page's pending
        // work run before btnContact is tapped.
        home.viewPager.setCurrentItem(NewsFeedActivity.PAGE_MY_CRICKET);
        MyCricketFragmentHome myCricket = (MyCricketFragmentHome) home.getPage(NewsFeedActivity.PAGE_MY_CRICKET);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        WindowTap.tap(home, myCricket.btnContact);
        // The latest dialog is the one the tap opened; title and message are compared with string
        // resources, not literals.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.title_tournament_registration), ((TextView) asked.findViewById(R.id.tvDialogTitle)).getText().toString());
        assertEquals(home.getString(R.string.tournament_registration_detail), ((TextView) asked.findViewById(R.id.tvDialogMessage)).getText().toString());
    }

    @Test
    public void aSignedInUserLogsOutFromTheHomeMenu() throws Exception {
        // Registered before the click so the signout call gets a successful answer; it stays
        // registered for later tests on the shared backend.
        backend.answer("POST", "user/signout", "{\"status\": true, \"message\": \"Logged out\"}");
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(USER).getAsJsonObject());
        AssociationMainActivity home = open(null);

        // clickMenuItem returns true only when the activity handled the log-out item.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_log_out));
        shadowOf(Looper.getMainLooper()).idle();
        // The menu action shows a FilterDialogFragment under the tag "logout"; its btnDone
        // confirms the choice.
        FilterDialogFragment choice = (FilterDialogFragment) home.getSupportFragmentManager().findFragmentByTag("logout");
        assertEquals(home.getString(R.string.logout_title), ((TextView) choice.requireView().findViewById(R.id.tvTitle)).getText().toString());
        choice.requireView().findViewById(R.id.btnDone).performClick();

        // Other calls from the home screen can reach the backend first, so requests are taken one
        // at a time, each with a five-second wait, until the signout path shows up; a null means
        // none came in time, and assertNotNull then fails.
        StandInBackend.Request sent = backend.takeRequest(5, TimeUnit.SECONDS);
        while (sent != null && !sent.path.equals("user/signout")) {
            sent = backend.takeRequest(5, TimeUnit.SECONDS);
        }
        assertNotNull(sent);
        Intent next = null;
        // Up to 300 rounds of draining the looper and a 10 ms sleep, about three seconds, waiting
        // for the activity started after the signout response.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(home).getNextStartedActivity();
            Thread.sleep(10);
        }
        // The stored user is gone, and the home is restarted with FLAG_ACTIVITY_CLEAR_TASK so the
        // old back stack is dropped.
        assertNull(NorviRex.getInstance().getCurrentUser());
        assertEquals(AssociationMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void guestSeesTheLoginStripAndNoPinOffer() {
        // Clears any user saved by an earlier test so the activity opens for a guest.
        NorviRex.getInstance().logout();
        Intent extras = new Intent();
        extras.putExtra("is_set_pin", true);
        AssociationMainActivity home = open(extras);

        assertEquals(View.VISIBLE, home.lnrBtm.getVisibility());
        assertEquals(View.GONE, home.layPin.getVisibility());
    }
}
