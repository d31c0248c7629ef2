/*
 * Robolectric tests of the poll screen: it loads a poll by id, takes a vote, and shows the
 * results. A shared StandInBackend serves the poll detail and the vote reply, and @Before marks
 * the network online for each test. The await helper idles the main looper in bounded rounds until
 * a condition holds. The vote test reads the screen's fields directly and checks both the JSON
 * body it sent and the views switched afterwards.
 */
package com.norvirex.norvirex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.quiz.PollActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** A poll is voted on and its results replace the answers. */
@RunWith(RobolectricTestRunner.class)
public class PollTest {

    private static StandInBackend backend;
    /**
     * Template with two %d slots: total_votes, then is_applied. For example, format(POLL, 4, 0) is
     * the unvoted detail, and format(POLL, 5, 1) is the reply to the vote.
     */
    private static final String POLL = "{\"user_engagement_id\": 70, \"newsfeed_id\": \"nf9\", \"total_votes\": %d,"
            + " \"is_applied\": %d, \"questions\": [{\"question_id\": 3, \"question\": \"Best opener?\", \"answers\": ["
            + "{\"answer_id\": 11, \"answer\": \"Asha\", \"percentage\": \"40\"},"
            + "{\"answer_id\": 12, \"answer\": \"Ravi\", \"percentage\": \"60\"}]}]}";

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

    @Before
    public void online() throws Exception {
        Network.online();
    }

    /**
     * Runs up to 300 rounds of idle plus 10 ms sleep and returns quietly on timeout, so callers
     * assert the outcome afterwards.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aVoteIsSentAndTheResultsShow() throws Exception {
        // The detail reply has four votes and is_applied 0, so the poll opens ready for a vote.
        backend.answer("GET", "survey/get-survey-detail-by-id/9", "{\"status\": true, \"data\": " + String.format(POLL, 4, 0) + "}");
        // The vote reply has one more vote and is_applied 1.
        backend.answer("POST", "survey/complete-survey-factor-data", "{\"status\": true, \"data\": " + String.format(POLL, 5, 1) + "}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PollActivity.class).putExtra("extra_poll_id", 9);
        PollActivity poll = Robolectric.buildActivity(PollActivity.class, intent).setup().get();
        await(() -> poll.answersAdapter != null);
        // Turns a timeout in await into a clear failure.
        assertNotNull(poll.answersAdapter);
        assertEquals("Best opener?", poll.tvQuestion.getText().toString());
        assertNotNull(poll.layShare.findViewById(R.id.recycleAnswers)); // the question and its answers stand together

        // Drains the requests already recorded, such as the detail GET, so the next takeRequest
        // returns the vote POST.
        while (backend.takeRequest(10, TimeUnit.MILLISECONDS) != null) { }
        assertEquals(View.GONE, poll.radioQuestion.getVisibility()); // one set of answers shows: the list the vote reads
        WindowTap.tap(poll, poll.recycleAnswers.getChildAt(1)); // a finger on the second answer's row
        poll.nestedScrollView.scrollTo(0, poll.btnVote.getBottom()); // the user scrolls down to Vote
        WindowTap.tap(poll, poll.btnVote);
        // The Vote button going GONE marks that the vote reply has been applied.
        await(() -> poll.btnVote.getVisibility() == View.GONE);

        StandInBackend.Request sent = backend.takeRequest(2, TimeUnit.SECONDS);
        assertEquals("survey/complete-survey-factor-data", sent.path);
        JsonObject body = JsonParser.parseString(sent.body).getAsJsonObject();
        // 12 is the answer_id of the second answer, the row that was tapped.
        assertEquals(12, body.get("answer_id").getAsInt());
        assertEquals("POLL", body.get("type").getAsString());
        assertEquals(View.VISIBLE, poll.layResult.getVisibility());
        assertEquals(View.GONE, poll.btnVote.getVisibility());
        // The result list holds both answers from the reply.
        assertEquals(2, poll.recycleAnswersResult.getAdapter().getItemCount());
    }

    @Test
    public void aVotedPollWithNoQuestionsShowsItsResultArea() throws Exception {
        // A poll with an empty questions array that is already voted (is_applied 1).
        backend.answer("GET", "survey/get-survey-detail-by-id/10", "{\"status\": true, \"data\": {\"user_engagement_id\": 71,"
                + " \"newsfeed_id\": \"nf10\", \"total_votes\": 3, \"is_applied\": 1, \"questions\": []}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PollActivity.class).putExtra("extra_poll_id", 10);
        PollActivity poll = Robolectric.buildActivity(PollActivity.class, intent).setup().get();
        // Waits for the share button to appear as the sign that the reply was handled.
        await(() -> poll.btnShare.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, poll.layResult.getVisibility());
        assertEquals(View.GONE, poll.btnVote.getVisibility());
    }
}
