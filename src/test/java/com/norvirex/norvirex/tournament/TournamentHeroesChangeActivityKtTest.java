/*
 * Exercises TournamentHeroesChangeActivityKt and the award form it opens,
 * TournamentAddMoreAwardsActivityKt, against a StandInBackend. Each test registers its own answers
 * under its own tournament id. A signed-in user is saved before each screen is built, and the main
 * looper is pumped until replies arrive. Actions are made by clicks, dialog confirms or touch
 * events on the award list. The form's result is fed back with receiveResult, and checks read
 * shown views, list rows, the form's selected award and the last heroes request body.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The heroes and awards screen, as the heroes tab's Set tournament heroes opens it, at a phone's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TournamentHeroesChangeActivityKtTest {

    /**
     * Shared by every test; each test registers answers under paths that carry its own tournament
     * id.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Pointed at before any screen is built; stop clears it for later classes.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /** A shown view with room that starts inside the window. */
    private static boolean takesRoom(Activity activity, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // True when the view is shown, has a nonzero size and its top edge lies above the bottom
        // of the window's decor view; a view pushed below the screen fails the last part.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[1] < activity.getWindow().getDecorView().getHeight();
    }

    @Test
    public void addAwardOpensTheAwardFormAndDeclareHeroesFollows() throws Exception {
        Network.online();
        // The application is the NorviRex instance, so the user can be saved on it before the
        // screen is built.
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        backend.answer("GET", "tournament/get-tournament-leaderboard-heroes/7", "{\"status\": true, \"data\": {}}");
        backend.answer("GET", "tournament/get-tournament-awards/7", "{\"status\": true, \"data\": []}");
        Intent intent = new Intent(app, TournamentHeroesChangeActivityKt.class).putExtra("tournament_id", 7);
        TournamentHeroesChangeActivityKt activity = Robolectric.buildActivity(TournamentHeroesChangeActivityKt.class, intent).setup().get();
        TextView addAward = activity.findViewById(R.id.btnAddAward);
        // Polls at most 300 passes of 10ms of looper clock and 10ms of sleep, about 3 seconds, and
        // stops as soon as the button is shown.
        for (int i = 0; i < 300 && !addAward.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }

        assertEquals(activity.getString(R.string.add_award), addAward.getText().toString());
        assertTrue(takesRoom(activity, addAward));
        addAward.performClick();
        // The click's intent is read back only to check which screen it opened; the form itself is
        // not built here.
        Intent toForm = shadowOf(activity).getNextStartedActivity();
        assertEquals(TournamentAddMoreAwardsActivityKt.class.getName(), toForm.getComponent().getClassName());

        // An award the form hands back is to be declared.
        Player award = new Player(11, "Ravi Kumar");
        // RESULT_OK with a Player under extra_player, handed back with the same intent the click
        // started.
        shadowOf(activity).receiveResult(toForm, Activity.RESULT_OK, new Intent().putExtra("extra_player", award));
        // Lets the work of the result run before Declare heroes is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView declare = activity.findViewById(R.id.btnDeclareHeroes);
        assertEquals(activity.getString(R.string.declare_heroes), declare.getText().toString());
        assertTrue(takesRoom(activity, declare));
    }

    /**
     * Each caller passes its own tournament id (8, 9, 10, 13), so the paths it answers do not
     * collide with another test's on the shared backend.
     */
    private static TournamentHeroesChangeActivityKt open(int id) throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        TournamentHeroesChangeActivityKt activity = Robolectric.buildActivity(TournamentHeroesChangeActivityKt.class,
                new Intent(app, TournamentHeroesChangeActivityKt.class).putExtra("tournament_id", id)).setup().get();
        // 1500ms of pumping so the heroes and awards replies reach the screen.
        runFor(1500);
        return activity;
    }

    /**
     * Runs due posts without moving the looper clock, sleeping 10ms between passes, for about ms
     * of real time.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void awardsShowWhenNoBatsmanOrBowlerCameBack() throws Exception {
        backend.answer("GET", "tournament/get-tournament-leaderboard-heroes/8", "{\"status\": true, \"data\": {}}");
        backend.answer("GET", "tournament/get-tournament-awards/8", "{\"status\": true, \"data\": ["
                + "{\"tournament_award_mapping_id\": 3, \"award_text\": \"Best Fielder\", \"player_id\": 42, \"player_name\": \"Sam Lee\"}]}");
        TournamentHeroesChangeActivityKt activity = open(8);

        androidx.recyclerview.widget.RecyclerView awards = activity.findViewById(R.id.rvGetTournamentAwards);
        // Row 0 must be laid out and shown; findViewByPosition gives null otherwise, and the check
        // fails by exception.
        assertTrue(awards.getLayoutManager().findViewByPosition(0).isShown());
        TextView empty = activity.findViewById(R.id.tvTitle);
        // The no-heroes title shows beside the award row, since the heroes answer was empty.
        assertTrue(empty.isShown());
        assertEquals(activity.getString(R.string.error_no_tournament_heroes_geneated), empty.getText().toString());
    }

    @Test
    public void aDeletedHeroIsNotSentAgainWhenTheBatsmanIsDeleted() throws Exception {
        // Two heroes are set, the player of the tournament and the best batsman, with player ids
        // 41 and 42.
        backend.answer("GET", "tournament/get-tournament-leaderboard-heroes/9", "{\"status\": true, \"data\": {"
                + "\"player_of_tournament\": {\"player_id\": 41, \"name\": \"Ravi Kumar\", \"is_set\": 1},"
                + "\"player_of_tournament_batsman\": {\"player_id\": 42, \"name\": \"Sam Lee\", \"is_set\": 1}}}");
        backend.answer("GET", "tournament/get-tournament-awards/9", "{\"status\": true, \"data\": []}");
        backend.answer("POST", "tournament/update-tournament-heroes", "{\"status\": true, \"data\": {}}");
        TournamentHeroesChangeActivityKt activity = open(9);

        // Deletes the hero, then the batsman, confirming each dialog and pumping after each, so
        // the second update is sent after the first is answered.
        for (int id : new int[]{R.id.ivDeleteHero, R.id.ivDeleteBatsman}) {
            activity.findViewById(id).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
            runFor(1000);
        }
        // Keeps the body of the last update request, the one sent for the batsman.
        String last = null;
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals("tournament/update-tournament-heroes")) last = r.body;
        }
        // The second body still carries 0 for the best player deleted before, along with the
        // removeKey of this deletion.
        assertTrue(last, last.contains("\"bestPlayerTournamentId\":0") && last.contains("\"removeKey\":\"BBOT\""));
    }

    @Test
    public void anAwardEditedWithoutPickingThePlayerAgainKeepsItsRow() throws Exception {
        backend.answer("GET", "tournament/get-tournament-leaderboard-heroes/10", "{\"status\": true, \"data\": {}}");
        // The award has mapping id 3 and award id 1, and player 42 holds it.
        backend.answer("GET", "tournament/get-tournament-awards/10", "{\"status\": true, \"data\": [{\"tournament_award_mapping_id\": 3,"
                + "\"tournament_award_id\": 1, \"award_text\": \"Best Fielder\", \"player_id\": 42, \"player_name\": \"Sam Lee\"}]}");
        backend.answer("GET", "tournament/get-award-list", "{\"status\": true, \"data\": ["
                + "{\"tournament_award_id\": 1, \"award_type\": \"fielder\", \"award_text\": \"Best Fielder\"},"
                + "{\"tournament_award_id\": 2, \"award_type\": \"other\", \"award_text\": \"Other\"}]}");
        backend.answer("POST", "tournament/edit-tournament-award", "{\"status\": true, \"data\": {}}");
        TournamentHeroesChangeActivityKt activity = open(10);

        // The row's edit icon, tapped as a finger does.
        androidx.recyclerview.widget.RecyclerView awards = activity.findViewById(R.id.rvGetTournamentAwards);
        // Same centre-of-icon maths as a finger tap: an icon at (320, 200) in the window, in a
        // list at (0, 150), sized 40 by 40, gives (340, 70).
        View edit = awards.getChildAt(0).findViewById(R.id.ivEdit);
        int[] at = new int[2], origin = new int[2];
        edit.getLocationInWindow(at);
        awards.getLocationInWindow(origin);
        float x = at[0] - origin[0] + edit.getWidth() / 2f, y = at[1] - origin[1] + edit.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        awards.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        awards.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the edit icon started; it opens the form and is reused to hand the result
        // back.
        Intent toForm = shadowOf(activity).getNextStartedActivity();
        assertEquals(TournamentAddMoreAwardsActivityKt.class.getName(), toForm.getComponent().getClassName());

        // Only the award's name is changed; the player stays the one the award has.
        TournamentAddMoreAwardsActivityKt form = Robolectric.buildActivity(TournamentAddMoreAwardsActivityKt.class, toForm).setup().get();
        // Time for the award list reply, so the form can show the award being edited.
        runFor(1500);
        ((TextView) form.findViewById(R.id.etAwardName)).setText("Best Catch");
        form.findViewById(R.id.btnAddAward).performClick();
        runFor(1500);
        // Saving ends the form, and its result code and intent are then passed back.
        assertTrue(form.isFinishing());
        shadowOf(activity).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        View row = awards.getLayoutManager().findViewByPosition(0);
        assertEquals("Best Catch", ((TextView) row.findViewById(R.id.tvAwardName)).getText().toString());
        // Still one row, now with the new name, so the edit replaced the row rather than adding or
        // dropping one.
        assertEquals(1, awards.getAdapter().getItemCount());
    }

    /** An award whose id is not its place in the award list plus one still shows as itself when edited. */
    @Test
    public void anEditedAwardShowsItsOwnAwardInTheList() throws Exception {
        backend.answer("GET", "tournament/get-tournament-leaderboard-heroes/13", "{\"status\": true, \"data\": {}}");
        // Award id 2 sits at index 0 of the award list below, and id 3 at index 1, so position
        // plus one and id differ for every entry.
        backend.answer("GET", "tournament/get-tournament-awards/13", "{\"status\": true, \"data\": [{\"tournament_award_mapping_id\": 3,"
                + "\"tournament_award_id\": 2, \"award_text\": \"Best Fielder\", \"player_id\": 42, \"player_name\": \"Sam Lee\"}]}");
        backend.answer("GET", "tournament/get-award-list", "{\"status\": true, \"data\": ["
                + "{\"tournament_award_id\": 2, \"award_type\": \"fielder\", \"award_text\": \"Best Fielder\"},"
                + "{\"tournament_award_id\": 3, \"award_type\": \"bowler\", \"award_text\": \"Best Bowler\"}]}");
        TournamentHeroesChangeActivityKt activity = open(13);

        androidx.recyclerview.widget.RecyclerView awards = activity.findViewById(R.id.rvGetTournamentAwards);
        View edit = awards.getChildAt(0).findViewById(R.id.ivEdit);
        int[] at = new int[2], origin = new int[2];
        edit.getLocationInWindow(at);
        awards.getLocationInWindow(origin);
        float x = at[0] - origin[0] + edit.getWidth() / 2f, y = at[1] - origin[1] + edit.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        awards.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        awards.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        TournamentAddMoreAwardsActivityKt form = Robolectric.buildActivity(TournamentAddMoreAwardsActivityKt.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        runFor(1500);

        assertEquals("Best Fielder", ((Spinner) form.findViewById(R.id.spinnerAwardType)).getSelectedItem().toString());
        assertEquals("Best Fielder", ((TextView) form.findViewById(R.id.etAwardName)).getText().toString());
        // getSelectedAwardId must give the award's own id, 2.
        assertEquals(2, form.getSelectedAwardId());
    }

    /** After the clear button, another award chosen in the list is still the award taken. */
    @Test
    public void anAwardChosenAfterClearingThePlayerIsTaken() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        backend.answer("GET", "tournament/get-award-list", "{\"status\": true, \"data\": ["
                + "{\"tournament_award_id\": 1, \"award_type\": \"fielder\", \"award_text\": \"Best Fielder\"},"
                + "{\"tournament_award_id\": 2, \"award_type\": \"bowler\", \"award_text\": \"Best Bowler\"}]}");
        // The form is opened directly for tournament 12, with no heroes screen behind it.
        TournamentAddMoreAwardsActivityKt form = Robolectric.buildActivity(TournamentAddMoreAwardsActivityKt.class,
                new Intent(app, TournamentAddMoreAwardsActivityKt.class).putExtra("tournament_id", 12)).setup().get();
        runFor(1500);

        ((TextView) form.findViewById(R.id.etPlayerName)).setText("Sa");
        // A partial player name is typed, then cleared with the clear icon, before another award
        // is chosen.
        form.findViewById(R.id.ivClear).performClick();
        ((Spinner) form.findViewById(R.id.spinnerAwardType)).setSelection(1);
        // Gives the spinner's selection time to reach the form before the name and id are read.
        runFor(500);
        assertEquals("Best Bowler", ((TextView) form.findViewById(R.id.etAwardName)).getText().toString());
        assertEquals(2, form.getSelectedAwardId());
    }
}
