/*
 * Opens TournamentGroupsActivityKt for tournament 7 against a StandInBackend and taps the first
 * group's edit and delete icons with real touch events sent to the rounds list. Edit is followed
 * into AddGroupActivityKt, built from the intent the list started, and the body of the saved
 * request is checked. Delete is confirmed in its dialog, then checked by the DELETE request
 * recorded and by the empty-rounds view after the reload.
 */
package com.norvirex.norvirex.tournament;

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
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stand.backend.StandInBackend;

/** A tournament's groups, opened from the standings as StandingsFragment opens them, are edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class TournamentGroupsActivityTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        // Rounds 2 and 3 both have groups. The DELETE path carries 11, the id that the group
        // answer in open gives its one group.
        backend.answer("GET", "tournament/tournament-rounds/7", "{\"status\": true, \"data\": [{\"round_id\": 2, \"round_name\": \"Qualifier\", \"has_group\": 1},"
                + "{\"round_id\": 3, \"round_name\": \"League\", \"has_group\": 1}]}");
        backend.answer("GET", "tournament/get-tournament-teams/7", "{\"status\": true, \"data\": [{\"team_id\": 1, \"team_name\": \"Lions\"}, {\"team_id\": 2, \"team_name\": \"Tigers\"}]}");
        backend.answer("POST", "tournament/add-tournament-group-and-teams", "{\"status\": true, \"data\": {}}");
        backend.answer("DELETE", "tournament/delete-group-from-round/11", "{\"status\": true, \"data\": {}}");
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Unlike idleFor, idle runs only posts already due and does not move the looper clock; the
     * sleep gives replies from other threads time to post back, for about ms of real time.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static TournamentGroupsActivityKt open() throws Exception {
        // Groups are answered here, not in standIn, because deleteIsConfirmedAndSent replaces this
        // answer with an empty list; each open puts the one-group answer back.
        backend.answer("GET", "tournament/get-tournament-groups/7", "{\"status\": true, \"data\": [{\"round_id\": 3, \"round_name\": \"League\","
                + "\"group_id\": \"11\", \"group_name\": \"Group A\", \"teams\": [{\"team_id\": 1, \"team_name\": \"Lions\"}]}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentGroupsActivityKt.class);
        intent.putExtra("tournament_id", 7);
        TournamentGroupsActivityKt activity = Robolectric.buildActivity(TournamentGroupsActivityKt.class, intent).setup().get();
        runFor(1000);
        return activity;
    }

    /** A tap on the first group's icon, delivered to the list as a finger's. */
    private static void tap(TournamentGroupsActivityKt activity, int iconId) {
        RecyclerView list = activity.findViewById(R.id.rvRounds);
        // Only the first row is used, so the icons tapped are those of the single group.
        View icon = list.getChildAt(0).findViewById(iconId);
        int[] at = new int[2], origin = new int[2];
        icon.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Centre of the icon in the list's own coordinates: with the icon at (300, 120) in the
        // window, the list at (0, 80) and a 48 by 48 icon, x is 300 - 0 + 24 = 324 and y is 120 -
        // 80 + 24 = 64.
        float x = at[0] - origin[0] + icon.getWidth() / 2f, y = at[1] - origin[1] + icon.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50ms apart, go through the list's own touch handling
        // as a finger's would, instead of a performClick on the icon.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editSavesTheGroupUnderItsId() throws Exception {
        TournamentGroupsActivityKt activity = open();
        tap(activity, R.id.ivEdit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddGroupActivityKt.class.getName(), edit.getComponent().getClassName());

        // The form is built by hand from the started intent, so it reads the same extras the list
        // passed.
        AddGroupActivityKt form = Robolectric.buildActivity(AddGroupActivityKt.class, edit).setup().get();
        runFor(1000);
        form.findViewById(R.id.btnSaveGroup).performClick();
        runFor(1000);

        StandInBackend.Request saved = null;
        for (StandInBackend.Request r : backend.requests()) {
            // The last matching request is kept, so this test's save wins over any earlier one.
            if (r.path.equals("tournament/add-tournament-group-and-teams")) saved = r;
        }
        // The group's name, round and teams are filled in; it is saved under its own id.
        assertTrue(saved.body, saved.body.contains("\"round_id\":3,\"group_name\":\"Group A\",\"group_id\":\"11\",\"teams\":[{\"team_id\":\"1\"}]"));
    }

    @Test
    public void deleteIsConfirmedAndSent() throws Exception {
        TournamentGroupsActivityKt activity = open();
        tap(activity, R.id.ivDelete);
        // Answered before the confirm, so the reload after the delete gets no groups and the empty
        // view shows.
        backend.answer("GET", "tournament/get-tournament-groups/7", "{\"status\": true, \"data\": []}");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        runFor(1000);

        boolean deleted = false;
        for (StandInBackend.Request r : backend.requests()) {
            // ORs over every recorded request, so any single DELETE to the group's path is enough.
            deleted |= r.method.equals("DELETE") && r.path.equals("tournament/delete-group-from-round/11");
        }
        assertTrue(deleted);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvRoundsEmpty).getVisibility());
    }
}
