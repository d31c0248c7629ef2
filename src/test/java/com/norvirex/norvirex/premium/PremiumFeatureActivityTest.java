/*
 * Checks under Robolectric that tapping the Power promote card on the premium landing screen
 * starts PremiumFeatureActivity. That page fetches its content from a StandInBackend and fills its
 * title, contact button and feature list from the answer. The backend's URL reaches ServiceFactory
 * through a system property, so the property is set in standIn before any activity is built and is
 * cleared after the class. The test steps the main looper by hand and finally reads back the
 * request the page sent.
 */
package com.norvirex.norvirex.premium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.Phone;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** An organiser opens Power promote from the premium features and reads the page the backend sends. */
@RunWith(RobolectricTestRunner.class)
public class PremiumFeatureActivityTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        // One server serves every test in the class, so its request log is shared across them.
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        // The answer holds two main_data items, which the test later expects as an adapter count
        // of 2. It also holds an empty header_image list, after which the test expects the default
        // image in the header.
        backend.answer("GET", "staticcontent/get-power-promote-page-data", "{\"status\": true, \"data\": {"
                + "\"main_data\": {\"title\": \"Reach every cricket fan\", \"content\": ["
                + "{\"header\": \"Top of the feed\", \"content\": \"Your tournament first\", \"item_type\": 1},"
                + "{\"header\": \"City push\", \"content\": \"Players near you\", \"item_type\": 2}]},"
                + "\"footer\": {\"title\": \"Case studies\", \"content\": []},"
                + "\"contact_section\": {\"title\": \"Talk to us\", \"content\": \"We reply in a day\", \"button_text\": \"Call us\"},"
                + "\"header_image\": []}}");
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Alternates 10 ms of virtual main-looper time with 10 ms of real sleep, so both posted UI
     * work and the backend's reply get time. runFor(1500) makes 150 such steps.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void powerPromoteShowsTheFeaturesFromTheBackend() throws Exception {
        PremiumFeatureLandingActivity landing = Robolectric.buildActivity(PremiumFeatureLandingActivity.class).setup().get();
        ViewGroup section = (ViewGroup) landing.findViewById(R.id.cardPower).getParent(); // each feature's banner stands over its card
        // The banner's child index plus one must equal the card's index, so the card must sit
        // directly after the banner in the same parent.
        assertEquals(section.indexOfChild(landing.findViewById(R.id.imgPower)) + 1, section.indexOfChild(landing.findViewById(R.id.cardPower)));
        landing.findViewById(R.id.cardPower).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(PremiumFeatureActivity.class.getName(), next.getComponent().getClassName());

        PremiumFeatureActivity page = Robolectric.buildActivity(PremiumFeatureActivity.class, next).setup().get();
        // Gives the page about 1.5 s to request, receive and bind its data before the views are
        // read.
        runFor(1500);

        assertEquals("Reach every cricket fan", ((TextView) page.findViewById(R.id.tvFeaturesTitle)).getText().toString());
        assertEquals("Call us", ((TextView) page.findViewById(R.id.btnContact)).getText().toString());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recycleFeatures)).getAdapter().getItemCount());
        assertEquals(R.id.collapsing_toolbar, ((View) page.findViewById(R.id.ivDefault).getParent()).getId()); // no header image: the default one in the header
        Phone.fits(page.getWindow().getDecorView(), R.id.ivDefault, R.id.tvFeaturesTitle, R.id.btnContactUs);
        StandInBackend.Request sent = backend.requests().get(0);
        // Path and query are joined with a question mark, so language=en must be the request's
        // whole query string.
        assertEquals("staticcontent/get-power-promote-page-data?language=en", sent.path + "?" + sent.query);
    }
}
