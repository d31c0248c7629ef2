/*
 * Launches InsightsFaqsActivity under Robolectric against a StandInBackend whose URL is set once
 * for the class, with each test registering its own answer for the FAQ path before launching. A
 * success answer with two match_insights entries and one norvirex_pro entry has to fill both
 * RecyclerViews and the lists from getMatchFaqs and getProFaqs. A status false answer has to leave
 * the match list without an adapter and its list empty.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FaqsQueAnsModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The insights FAQ screen lists the match-insights and Pro questions the backend gives. */
@RunWith(RobolectricTestRunner.class)
public class InsightsFaqsActivityTest {

    /**
     * One backend for the whole class; each test re-answers the same path with its own body.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Must come before any launch so the activity's FAQ request arrives at this backend.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Each step idles the main looper 10 ms and sleeps 10 ms, so 1500 ms is 150 steps.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void theFaqListsShowTheQuestionsOfBothSections() throws Exception {
        // Registered before launch because the activity asks for the FAQs on its own, with no tap.
        backend.answer("GET", "insights/match/get-match-insights-faq", "{\"status\": true, \"data\": {"
                + "\"match_insights\": [{\"question\": \"What are match insights?\", \"answer\": \"Charts of a match.\"},"
                + " {\"question\": \"When are they ready?\", \"answer\": \"After the toss.\"}],"
                + "\"norvirex_pro\": [{\"question\": \"What does Pro give?\", \"answer\": \"Every insight.\"}]}}");
        try (ActivityScenario<InsightsFaqsActivity> scenario = ActivityScenario.launch(InsightsFaqsActivity.class)) {
            runFor(1500);
            // Read after runFor, so the request has already been made; the 2 second wait only
            // covers a slow arrival.
            StandInBackend.Request sent = backend.takeRequest(2, TimeUnit.SECONDS);
            assertNotNull(sent);
            assertEquals("insights/match/get-match-insights-faq", sent.path);
            // The query string is used as the failure message, so a failing run shows what was
            // sent.
            assertTrue(sent.query, sent.query.contains("language=en"));
            scenario.onActivity(a -> {
                RecyclerView match = a.findViewById(R.id.recycleFaqMatch);
                RecyclerView pro = a.findViewById(R.id.recycleFaqPro);
                assertEquals(2, match.getAdapter().getItemCount());
                assertEquals(1, pro.getAdapter().getItemCount());
                // Index 1 is the second match question; que and ans carry the answer's question
                // and answer fields.
                assertEquals("When are they ready?", ((FaqsQueAnsModel) a.getMatchFaqs().get(1)).que);
                assertEquals("Every insight.", ((FaqsQueAnsModel) a.getProFaqs().get(0)).ans);
            });
        }
    }

    @Test
    public void anErrorAnswerLeavesTheListsEmpty() throws Exception {
        backend.answer("GET", "insights/match/get-match-insights-faq",
                "{\"status\": false, \"error\": {\"code\": 500, \"message\": \"Try again\"}}");
        try (ActivityScenario<InsightsFaqsActivity> scenario = ActivityScenario.launch(InsightsFaqsActivity.class)) {
            runFor(1500);
            scenario.onActivity(a -> {
                // On the error answer the adapter is never set, so getAdapter stays null instead
                // of holding an empty adapter.
                assertNull(((RecyclerView) a.findViewById(R.id.recycleFaqMatch)).getAdapter());
                assertTrue(a.getMatchFaqs().isEmpty());
            });
        }
    }
}
