/*
 * Robolectric tests of the live contests screens, each fed by canned JSON replies that one shared
 * StandInBackend serves. Class setup starts that backend once and puts its URL in the
 * ServiceFactory base URL property, so every activity built afterwards sends its requests there.
 * Teardown clears the property and then stops the backend. Each test registers its replies with
 * answer before it builds the activity that asks for them. It then idles the main looper in
 * bounded rounds until the view it checks changes, and only then asserts.
 */
package com.norvirex.norvirex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.livecontests.LiveContentsLandingActivity;
import com.norvirex.norvirex.livecontests.MonthlyScorerContestActivity;
import com.norvirex.norvirex.livecontests.ScorerLeaderBoardActivityKt;
import com.norvirex.norvirex.login.ReferAndEarnActivityKt;
import com.norvirex.norvirex.matches.StartMatchActivityNewTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stand.backend.StandInBackend;

/** The live contests page shows only the contests the server says have started. */
@RunWith(RobolectricTestRunner.class)
public class LiveContestsTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        // start returns the backend itself, so the running instance is what gets stored here.
        backend = new StandInBackend(null).start();
        // This must happen before the first activity is built, or that activity's requests would
        // not go to this backend.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared before the backend stops, so no later test class keeps a base URL that points at
        // a stopped server.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void onlyTheScorerContestIsOnAndItOpens() throws Exception {
        // Refer-and-earn is 0 and the scorer contest is 1, so the invite card should end up hidden
        // and the scorer card shown.
        backend.answer("GET", "other/get-live-contest-data",
                "{\"status\": true, \"data\": {\"is_refer_and_earn_start\": 0, \"is_sqs\": 1}}");
        LiveContentsLandingActivity activity = Robolectric.buildActivity(LiveContentsLandingActivity.class).setup().get();
        View invite = activity.findViewById(R.id.layPlayer);
        // layPlayer starts out visible. The loop runs up to 300 rounds of looper idle plus 10 ms
        // sleep, which is about three seconds, and it stops early as soon as the reply hides the
        // card.
        for (int i = 0; i < 300 && invite.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, invite.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardMonthlyScorer).getVisibility());

        // Robolectric records activity starts instead of performing them, so
        // getNextStartedActivity returns the intent the click produced, or null if the click
        // started nothing.
        activity.findViewById(R.id.cardMonthlyScorer).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MonthlyScorerContestActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void myRowOnTheScorerLeaderboardShowsMyDetails() throws Exception {
        // User 9 is saved as the signed-in user, and that id matches the user_id of the only
        // leaderboard row below.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 9, \"name\": \"Ravi\", \"access_token\": \"token-9\"}").getAsJsonObject());
        backend.answer("GET", "sqs/get-sqs-text", "{\"status\": true, \"data\": {\"step1\": \"Score a match\"}}");
        // One row with exactly one detail entry, so the row's details container should end up with
        // exactly one child view.
        backend.answer("GET", "sqs/get-sqs-leaderboard", "{\"status\": true, \"message\": \"Updated today\", \"data\": [{\"user_id\": 9,"
                + " \"name\": \"Ravi\", \"city_name\": \"Pune\", \"rank\": 1, \"score\": \"98\","
                + " \"detail\": [{\"image\": \"matches.png\", \"text\": \"Matches scored\", \"value\": \"12\"}]}]}");
        MonthlyScorerContestActivity contest = Robolectric.buildActivity(MonthlyScorerContestActivity.class).setup().get();
        contest.findViewById(R.id.btnLeaderBoard).performClick();
        Intent next = shadowOf(contest).getNextStartedActivity();
        // The intent the contest screen started is handed to a new activity, the way the platform
        // would launch it.
        ScorerLeaderBoardActivityKt board = Robolectric.buildActivity(ScorerLeaderBoardActivityKt.class, next).setup().get();
        RecyclerView list = board.findViewById(R.id.rvList);
        // The adapter is set only once the leaderboard reply has been handled, so its presence is
        // the signal that the data has arrived.
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        StartMatchActivityNewTest.tap(list, -1, 0);

        // Child 0 is the only row on the board. Its details container holds one view for each
        // entry in the reply's detail array.
        ViewGroup details = list.getChildAt(0).findViewById(R.id.lnrMoreDetailsRaw);
        assertEquals(1, details.getChildCount());
        TextView title = details.getChildAt(0).findViewById(R.id.tvTitleScored);
        assertEquals("Matches scored", title.getText().toString());
        // A height above zero shows that the title was laid out, not just filled with text.
        assertTrue(title.getHeight() > 0);
        // The row reads across: rank and photo, then the name.
        int[] photo = new int[2], name = new int[2];
        list.getChildAt(0).findViewById(R.id.imgPlayer).getLocationInWindow(photo);
        list.getChildAt(0).findViewById(R.id.tvName).getLocationInWindow(name);
        // The name must sit to the right of the photo, and their tops must differ by less than 48
        // dp, converted to pixels. At a density of 2.0, for example, the limit is 96 px.
        assertTrue(name[0] > photo[0] && Math.abs(name[1] - photo[1]) < 48 * board.getResources().getDisplayMetrics().density);
    }

    @Test
    public void theScorerContestLeftWhileItsTextLoadsShowsItOnReturn() throws Exception {
        // Only the text reply is registered, since this test never opens the leaderboard.
        backend.answer("GET", "sqs/get-sqs-text", "{\"status\": true, \"data\": {\"step1\": \"Score a match\"}}");
        // left before the answer reaches the screen
        ActivityController<MonthlyScorerContestActivity> contest = Robolectric.buildActivity(MonthlyScorerContestActivity.class).create().start().resume();
        // No looper idle runs between resume and stop, so any UI work the reply posts to the main
        // thread is still queued while the screen is stopped.
        contest.pause().stop();
        // This is the restart path, not a fresh create. The content must still appear on this same
        // instance after it comes back.
        contest.restart().start().resume();
        View content = contest.get().findViewById(R.id.rtlMainContent);
        for (int i = 0; i < 300 && content.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // rtlMainContent becoming visible is the sign that the text reply was applied after the
        // return.
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("Score a match", ((TextView) contest.get().findViewById(R.id.tvStepOne)).getText().toString());
    }

    @Test
    public void aSignedOutTapOnALeaderboardRowKeepsItsDetailsClosed() throws Exception {
        // The same one-row board as the signed-in test, but with no city or image fields. This
        // test saves no user before building the screen.
        backend.answer("GET", "sqs/get-sqs-leaderboard", "{\"status\": true, \"message\": \"Updated today\", \"data\": [{\"user_id\": 9,"
                + " \"name\": \"Ravi\", \"rank\": 1, \"score\": \"98\", \"detail\": [{\"text\": \"Matches scored\", \"value\": \"12\"}]}]}");
        ScorerLeaderBoardActivityKt board = Robolectric.buildActivity(ScorerLeaderBoardActivityKt.class).setup().get();
        RecyclerView list = board.findViewById(R.id.rvList);
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        StartMatchActivityNewTest.tap(list, -1, 0);
        StartMatchActivityNewTest.tap(list, 0, 0);
        // The details of row 0 must stay GONE after both tap calls.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.lnrMoreDetailsRaw).getVisibility());
    }

    @Test
    public void anInviteStepShownInARowThatHeldALockedProStepShowsItsStep() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 9, \"name\": \"Ravi\", \"access_token\": \"token-9\"}").getAsJsonObject());
        // Here the flags are reversed: refer-and-earn is 1 and the scorer contest is 0, so the
        // refer-and-earn card is the one to open.
        backend.answer("GET", "other/get-live-contest-data",
                "{\"status\": true, \"data\": {\"is_refer_and_earn_start\": 1, \"is_sqs\": 0}}");
        // The last path segment, 9, is the saved user's id. The reply holds two locked steps
        // (is_unlock 0): a pro step at position 0 and an invite step at position 1.
        backend.answer("GET", "referandearn/refer-and-earn-page/9", "{\"status\": true, \"data\": ["
                + "{\"title\": \"Go Pro free\", \"type\": \"pro\", \"is_unlock\": 0},"
                + " {\"title\": \"Invite 3 friends\", \"type\": \"invite\", \"is_unlock\": 0}]}");
        LiveContentsLandingActivity landing = Robolectric.buildActivity(LiveContentsLandingActivity.class).setup().get();
        landing.findViewById(R.id.cardReferAndEarn).performClick();
        // The refer-and-earn page is built from the intent the landing card's click recorded.
        ReferAndEarnActivityKt page = Robolectric.buildActivity(ReferAndEarnActivityKt.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.rvSteps);
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        StartMatchActivityNewTest.tap(list, -1, 0);
        RecyclerView.ViewHolder proRow = list.getChildViewHolder(list.getChildAt(0));
        // The locked pro step at position 0 hides its active view.
        assertEquals(View.GONE, proRow.itemView.findViewById(R.id.lnrActiveView).getVisibility());
        // the locked pro step's row is used again for the invite step
        list.getAdapter().bindViewHolder(proRow, 1);
        // The holder still carries the GONE state left by position 0. Each bind must therefore set
        // this visibility for its own step, or the invite step would stay hidden.
        assertEquals(View.VISIBLE, proRow.itemView.findViewById(R.id.lnrActiveView).getVisibility());
        assertEquals("Invite 3 friends", ((TextView) proRow.itemView.findViewById(R.id.tvTitle)).getText().toString());
    }
}
