/*
 * Shows WriteReviewFragment inside ReviewsHost, a small activity that implements
 * RefreshableFragment and counts its reloadReviews calls. The show helper fills the arguments,
 * shows the dialog and idles the looper so the dialog exists. One test sets a rating of 4 with a
 * message, presses OK, waits for a reload, and checks the request sent to match/give-rating. The
 * other opens the dialog in reply mode and presses OK with nothing typed; it expects no request
 * and the dialog still showing. The StandInBackend serves src/test/resources/booking/write-review,
 * and its recorded requests are drained before each test.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.search.RefreshableFragment;
import stand.backend.StandInBackend;

/** Rating and reviewing a service provider through the review dialog. */
@RunWith(RobolectricTestRunner.class)
public class WriteReviewFragmentTest {

    /** A reviews screen: it is told when a rating or a reply was saved. */
    public static class ReviewsHost extends AppCompatActivity implements RefreshableFragment {
        /**
         * Raised by reloadReviews; the rating test waits for it to leave 0 and then expects
         * exactly 1.
         */
        int reloads;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so the AppCompat views and the dialog
            // inflate with the app theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void reloadReviews() {
            // Counts the calls only; no reviews are loaded here.
            reloads++;
        }
    }

    // The Application builds its ApiService before @Before runs: the backend is up for the whole class.
    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new StandInBackend(new File("src/test/resources/booking/write-review")).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @Before
    public void setUp() throws Exception {
        // Drains leftover requests without waiting, so takeRequest in the tests sees only this
        // test's traffic.
        while (backend.takeRequest(0, TimeUnit.MILLISECONDS) != null) { }
    }

    @AfterClass
    public static void tearDown() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    private static Dialog show(ReviewsHost host, boolean reply) {
        // The bundle this builds is replaced by setArguments below, so only the arguments set
        // there count.
        WriteReviewFragment review = WriteReviewFragment.newInstance("");
        Bundle args = new Bundle();
        args.putInt("ecosystemId", 31);
        args.putString("ecosystemType", "UMPIRE");
        args.putString("categoryName", "Vikram Umpire");
        args.putString("dialog_title", "Rate");
        // The is_reply flag picks reply mode; the tests pass false for a rating and true for a
        // reply.
        args.putBoolean("is_reply", reply);
        review.setArguments(args);
        review.show(host.getSupportFragmentManager(), "review");
        // show commits its fragment transaction through the main looper; idling makes getDialog
        // non-null.
        shadowOf(Looper.getMainLooper()).idle();
        return review.getDialog();
    }

    @Test
    public void aRatingIsSentAndTheReviewsAreReloaded() throws Exception {
        ReviewsHost host = Robolectric.buildActivity(ReviewsHost.class).setup().get();
        Dialog dialog = show(host, false);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4f);
        ((EditText) dialog.findViewById(R.id.edtReviewMessage)).setText("Fair and quick decisions");
        dialog.findViewById(R.id.btnOk).performClick();
        // Idles and sleeps 10 ms, up to 300 rounds, until the host has been told to reload.
        for (int i = 0; i < 300 && host.reloads == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Takes the first request after the drain, waiting up to 1 s.
        StandInBackend.Request sent = backend.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertEquals("match/give-rating", sent.path);
        // setRating(4f) appears in the body as 4.0.
        assertTrue(sent.body, sent.body.contains("4.0"));
        assertTrue(sent.body, sent.body.contains("Fair and quick decisions"));
        assertEquals(1, host.reloads);
    }

    @Test
    public void anEmptyReplyIsRefused() throws Exception {
        ReviewsHost host = Robolectric.buildActivity(ReviewsHost.class).setup().get();
        Dialog dialog = show(host, true);
        dialog.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Waits 300 ms for any request; null shows the empty reply was stopped before the network.
        assertNull(backend.takeRequest(300, TimeUnit.MILLISECONDS));
        // The dialog stays open after the refused OK.
        assertTrue(dialog.isShowing());
    }
}
