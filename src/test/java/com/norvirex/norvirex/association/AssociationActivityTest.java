package com.norvirex.norvirex.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import android.widget.TextView;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stand.backend.StandInBackend;

/** The associations list shows the backend's associations of the first category; a tapped one opens its profile, at a phone's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AssociationActivityTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        backend.answer("GET", "association/get-associations", "{\"status\": true, \"data\": ["
                + "{\"association_id\": \"11\", \"name\": \"North State Cricket Association\", \"cities\": \"Northtown, Riverside\"},"
                + "{\"association_id\": \"12\", \"name\": \"Coastal Cricket Board\", \"cities\": \"Bayport\"}]}");
        backend.answer("GET", "association/get-association-detail/11", "{\"status\": true, \"data\": {\"association_id\": 11,"
                + " \"name\": \"North State Cricket Association\", \"cities\": [{\"text\": \"Northtown\"}]}}");
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    private static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void listsTheAssociationsOfTheFirstTab() throws Exception {
        Network.online();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AssociationActivity.class);
        AssociationActivity activity = Robolectric.buildActivity(AssociationActivity.class, intent).setup().get();
        runFor(1500);

        AssociationFragment first = (AssociationFragment) activity.pagerAdapter.getCachedFragment(0);
        RecyclerView list = first.rvAssociation;
        assertEquals(2, ((AssociationAdapter) list.getAdapter()).getData().size());
        TextView name = list.getChildAt(0).findViewById(R.id.tvAssociationName);
        assertEquals("North State Cricket Association", name.getText().toString());
        assertEquals("1", backend.requests().get(backend.requests().size() - 1).query.replaceAll(".*category=(\\d+).*", "$1"));

        // The tapped association's profile: its name, tabs and the page under them share the screen.
        View row = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
        Intent toProfile = shadowOf(activity).getNextStartedActivity();
        AssociationDetailActivity profile = Robolectric.buildActivity(AssociationDetailActivity.class, toProfile).setup().get();
        runFor(1500);
        int[] page = new int[2];
        profile.viewPager.getLocationInWindow(page);
        assertEquals("North State Cricket Association", profile.tvTitle.getText().toString());
        assertTrue(profile.tvTitle.getHeight() > 0 && profile.tabLayout.getHeight() > 0 && profile.viewPager.getHeight() > 0);
        assertTrue(page[1] < profile.getWindow().getDecorView().getHeight());
    }

    /** A filter applied to a loaded list shows the filtered associations in place of the earlier ones. */
    @Test
    public void aFilterReplacesTheLoadedAssociations() throws Exception {
        Network.online();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AssociationActivity.class);
        AssociationActivity activity = Robolectric.buildActivity(AssociationActivity.class, intent).setup().get();
        runFor(1500);
        AssociationFragment first = (AssociationFragment) activity.pagerAdapter.getCachedFragment(0);
        assertEquals(2, ((AssociationAdapter) first.rvAssociation.getAdapter()).getData().size());

        backend.answer("GET", "association/get-filtered-associations", "{\"status\": true, \"data\": ["
                + "{\"association_id\": \"12\", \"name\": \"Coastal Cricket Board\", \"cities\": \"Bayport\"}]}");
        first.applyFilter(true, "12");
        runFor(1500);
        assertEquals(1, ((AssociationAdapter) first.rvAssociation.getAdapter()).getData().size());
        assertEquals("Coastal Cricket Board", ((AssociationAdapter) first.rvAssociation.getAdapter()).getData().get(0).getName());
    }

    /** A profile whose answer has no cities still fills its zone and districts line. */
    @Test
    public void aProfileWithoutCitiesStillShowsItsZone() throws Exception {
        Network.online();
        backend.answer("GET", "association/get-association-detail/12", "{\"status\": true, \"data\": {\"association_id\": 12,"
                + " \"name\": \"Coastal Cricket Board\", \"zone\": \"West\"}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AssociationDetailActivity.class)
                .putExtra("association_id", "12");
        AssociationDetailActivity profile = Robolectric.buildActivity(AssociationDetailActivity.class, intent).setup().get();
        runFor(1500);
        assertEquals("Zone: West     •    Districts: ", profile.tvDetail.getText().toString());
    }
}
