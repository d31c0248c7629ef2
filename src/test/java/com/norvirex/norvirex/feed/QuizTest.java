/*
 * Robolectric tests of the quiz flow: load a quiz by id, choose an answer, submit, and start the
 * result screen. A shared StandInBackend answers the quiz detail GET and the submit POST, and
 * @Before puts the network online. Each test waits in bounded looper rounds, first for the answers
 * adapter and then for the result intent to be started. The first test also builds the result
 * activity from that intent, and the second only checks which screen it targets.
 */
package com.norvirex.norvirex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.quiz.QuizResultActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** A quiz is answered and submitted, and the result shows its band. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Shared by both tests through the static setup and teardown hooks.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        // The backend is started once for the class, and its URL is set as the base URL before any
        // activity is built.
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

    @Test
    public void anAnsweredQuizIsSentAndItsResultShows() throws Exception {
        // One question whose answer 1 is correct (isCorrect 1), and one result band titled Quiz
        // master.
        backend.answer("GET", "survey/get-survey-detail-by-id/4", "{\"status\": true, \"data\": {\"user_engagement_id\": 80,"
                + " \"title\": \"Openers\", \"is_applied\": 0, \"result_data\": [{\"title\": \"Quiz master\", \"description\": \"All right\"}],"
                + " \"questions\": [{\"question_id\": 1, \"question\": \"Who opened?\", \"answers\": ["
                + "{\"answer_id\": 1, \"answer\": \"Asha\", \"isCorrect\": 1}, {\"answer_id\": 2, \"answer\": \"Ravi\", \"isCorrect\": 0}]}]}}");
        // A submit reply that holds only a newsfeed id.
        backend.answer("POST", "survey/complete-survey-factor-data", "{\"status\": true, \"data\": {\"newsfeed_id\": \"nf4\"}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), QuizActivity.class).putExtra("extra_quiz_id", 4);
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        // The adapter exists only after the detail reply is bound, so it marks the point where the
        // question can be read.
        for (int i = 0; i < 300 && quiz.adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Who opened?", quiz.tvQuestion.getText().toString());

        quiz.adapter.selectAnswer(0, quiz.adapter.getData().get(0)); // the tap on the first answer's row
        // With only one question, the next button submits the quiz.
        quiz.btnNextQue.performClick();
        Intent result = null;
        // getNextStartedActivity removes the intent it returns, so the loop stops at the first
        // non-null result and keeps it.
        for (int i = 0; i < 300 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = shadowOf(quiz).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull(result);
        StandInBackend.Request sent;
        // Recorded requests are skipped until the submit POST appears, since the detail GET was
        // recorded first.
        do {
            sent = backend.takeRequest(1, TimeUnit.SECONDS);
        } while (sent != null && !sent.path.equals("survey/complete-survey-factor-data"));
        JsonObject body = JsonParser.parseString(sent.body).getAsJsonObject();
        assertEquals("QUIZ", body.get("type").getAsString());
        // The one answer chosen is the correct one, so the count is 1.
        assertEquals(1, body.get("total_correct_question").getAsInt());

        QuizResultActivity shown = Robolectric.buildActivity(QuizResultActivity.class, result).setup().get();
        // The expected title matches the only band in the detail reply's result_data.
        assertEquals("Quiz master", shown.tvResultTitle.getText().toString());
    }

    @Test
    public void aQuizWhoseSubmitAnswersNoObjectStillShowsItsResult() throws Exception {
        backend.answer("GET", "survey/get-survey-detail-by-id/5", "{\"status\": true, \"data\": {\"user_engagement_id\": 81,"
                + " \"title\": \"Keepers\", \"is_applied\": 0, \"questions\": [{\"question_id\": 2, \"question\": \"Who kept?\", \"answers\": ["
                + "{\"answer_id\": 3, \"answer\": \"Asha\", \"isCorrect\": 1}, {\"answer_id\": 4, \"answer\": \"Ravi\", \"isCorrect\": 0}]}]}}");
        // A submit reply whose data is null.
        backend.answer("POST", "survey/complete-survey-factor-data", "{\"status\": true, \"data\": null}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), QuizActivity.class).putExtra("extra_quiz_id", 5);
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && quiz.adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        quiz.adapter.selectAnswer(0, quiz.adapter.getData().get(0));
        quiz.btnNextQue.performClick();
        Intent result = null;
        for (int i = 0; i < 300 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = shadowOf(quiz).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull(result);
        // Even with a null data reply, the result intent must target QuizResultActivity.
        assertEquals(QuizResultActivity.class.getName(), result.getComponent().getClassName());
    }
}
