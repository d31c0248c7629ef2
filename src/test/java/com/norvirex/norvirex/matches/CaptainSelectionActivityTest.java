/*
 * Tests CaptainSelectionActivity built from a two-player squad (ids 11 and 12) and an empty
 * substitute list. One test lays out the captain list, taps the second row with a real down/up
 * touch and presses done, expecting captain_id 12 back. The other presses back at once and expects
 * the whole squad returned under "player_list".
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

/** The captain tab lists the playing squad; the tapped player goes back as captain. */
@RunWith(RobolectricTestRunner.class)
public class CaptainSelectionActivityTest {

    @Test
    public void tappedPlayerIsReturnedAsCaptain() {
        ArrayList<Player> squad = new ArrayList<>();
        // Squad order decides row order: Kavi is row 0 and Ravi row 1.
        squad.add(new Player(11, "Kavi"));
        squad.add(new Player(12, "Ravi"));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CaptainSelectionActivity.class);
        intent.putExtra("selected_team_name", new Team(55, "River XI"));
        intent.putParcelableArrayListExtra("player_list", squad);
        // The substitute list is passed even when empty.
        intent.putParcelableArrayListExtra("player_list_substitute", new ArrayList<Player>());
        ActivityController<CaptainSelectionActivity> controller =
                Robolectric.buildActivity(CaptainSelectionActivity.class, intent).setup();
        CaptainSelectionActivity activity = controller.get();
        // Advances the looper 600 ms, past the 500 ms the captain list waits before it is filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        RecyclerView list = activity.captainFragment.getView().findViewById(R.id.rvTeams);
        // Measures and lays out the list at exactly 480 by 800 px, so its rows exist with known
        // positions for the touch.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        // Row 1 shows Ravi, so the list keeps the squad's order.
        assertEquals("Ravi", ((TextView) list.getChildAt(1).findViewById(com.norvirex.cau.R.id.tvPlayerName)).getText().toString());

        View row = list.getChildAt(1);
        // The row's centre in the list's coordinates. A row 480 px wide from top 64 to bottom 128
        // gives x = 0 + 240 = 240 and y = 64 + 32 = 96.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, not a scroll or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handling the touch posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btnDonePlayingSquad).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default is 0, which matches neither player, so a missing extra fails the test.
        assertEquals(12, shadow.getResultIntent().getIntExtra("captain_id", 0));
    }

    @Test
    public void backBeforeTheCaptainListIsReadyReturnsTheSquad() {
        ArrayList<Player> squad = new ArrayList<>();
        squad.add(new Player(11, "Kavi"));
        squad.add(new Player(12, "Ravi"));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CaptainSelectionActivity.class);
        intent.putExtra("selected_team_name", new Team(55, "River XI"));
        intent.putParcelableArrayListExtra("player_list", squad);
        intent.putParcelableArrayListExtra("player_list_substitute", new ArrayList<Player>());
        CaptainSelectionActivity activity = Robolectric.buildActivity(CaptainSelectionActivity.class, intent).setup().get();

        // Back at once, before the captain list is looked up (500 ms).
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Both players come back under "player_list" even though no captain was picked.
        assertEquals(2, shadowOf(activity).getResultIntent().getParcelableArrayListExtra("player_list").size());
    }
}
