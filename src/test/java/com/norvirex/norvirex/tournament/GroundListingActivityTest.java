/*
 * Robolectric tests check that GroundListingActivityKt fills its recycler view from a local
 * backend's answer to the association-grounds request. The first test loads the default two-ground
 * answer. The second replaces it with a 20-ground first page that carries a next page, then swaps
 * in a one-ground answer before calling onLoadMoreRequested, so the adapter grows from 20 to 21
 * items. Answers live on the class-wide backend, so the second test puts the default back in a
 * finally block.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.data.api.ServiceFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookGroundModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stand.backend.StandInBackend;

/** The association's grounds are listed from the backend. */
@RunWith(RobolectricTestRunner.class)
public class GroundListingActivityTest {

    private static StandInBackend backend;

    /**
     * Default two-ground answer with no page object.
     */
    private static final String GROUNDS = "{\"status\": true, \"data\": ["
            + "{\"ground_id\": 5, \"name\": \"Riverside Oval\", \"city_name\": \"Northtown\"},"
            + "{\"ground_id\": 6, \"name\": \"Harbour Park\", \"city_name\": \"Bayport\"}]}";

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        // Registered before any test launches the activity, so the first load gets the two
        // grounds.
        backend.answer("GET", "association/get-association-grounds/-1", GROUNDS);
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Drains the main looper every 10 ms of real time while the HTTP reply, handled off the main
     * thread, arrives.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void listsTheAssociationGrounds() throws Exception {
        GroundListingActivityKt activity = Robolectric.buildActivity(GroundListingActivityKt.class).setup().get();
        runFor(1500);

        RecyclerView list = activity.findViewById(R.id.rvMatches);
        // The adapter's getData holds the parsed BookGroundModel items in answer order.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(2, adapter.getData().size());
        assertEquals("Riverside Oval", ((BookGroundModel) adapter.getData().get(0)).getName());
        // The empty view stays hidden once grounds are present.
        assertEquals(View.GONE, activity.findViewById(R.id.viewEmpty).getVisibility());
    }

    @Test
    public void aSecondPageOfGroundsIsAddedToTheList() throws Exception {
        // A first page longer than the screen, so the next page is asked for only on scrolling down.
        StringBuilder firstPage = new StringBuilder("{\"status\": true, \"data\": [");
        // Builds grounds 1 to 20, named "Ground 1" to "Ground 20", with a comma before every item
        // after the first.
        for (int i = 1; i <= 20; i++) {
            firstPage.append(i > 1 ? "," : "").append("{\"ground_id\": ").append(i).append(", \"name\": \"Ground ").append(i)
                    .append("\", \"city_name\": \"Northtown\"}");
        }
        // The page object with nextpage 2 is appended before launch, so the first load already
        // sees that more pages exist.
        backend.answer("GET", "association/get-association-grounds/-1", firstPage
                .append("], \"page\": {\"nextpage\": 2, \"datetime\": 100}}").toString());
        try {
            GroundListingActivityKt activity = Robolectric.buildActivity(GroundListingActivityKt.class).setup().get();
            runFor(1500);
            RecyclerView list = activity.findViewById(R.id.rvMatches);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            assertEquals(20, adapter.getData().size());

            // The backend answers by method and path, so the second page is served from the same
            // path and must be swapped in before the next request.
            backend.answer("GET", "association/get-association-grounds/-1", "{\"status\": true, \"data\": ["
                    + "{\"ground_id\": 21, \"name\": \"Hill Top Ground\", \"city_name\": \"Northtown\"}],"
                    + " \"page\": {\"nextpage\": 0, \"datetime\": 100}}");
            // Called directly in place of the scroll that would ask for the next page.
            activity.onLoadMoreRequested();
            runFor(1500);

            // The new ground is appended after the first page, at index 20.
            assertEquals(21, adapter.getData().size());
            assertEquals("Hill Top Ground", ((BookGroundModel) adapter.getData().get(20)).getName());
        } finally {
            // Restores the two-ground answer whatever the outcome, so tests that run later see the
            // default.
            backend.answer("GET", "association/get-association-grounds/-1", GROUNDS);
        }
    }
}
