/*
 * Opens TournamentHeroesSelectionActivity for tournament 7 against a StandInBackend that answers
 * the batting leaderboard with two batsmen, and checks what the screen shows and returns. One test
 * marks the first row and presses Done, then reads the serialized pick from the result intent. The
 * other recreates the activity through its ActivityController and counts the leaderboard fragments
 * left in its fragment manager.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.LeaderBoardModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stand.backend.StandInBackend;

/** The best batsman is picked from the tournament's batting leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class TournamentHeroesSelectionActivityTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        // Two batsmen with runs and innings as strings; the first, with 450 runs, is the one
        // picked later.
        backend.answer("GET", "leaderboard/get-batting-leaderboard", "{\"status\": true, \"data\": ["
                + "{\"player_id\": 41, \"name\": \"Ravi Kumar\", \"team_name\": \"Lions\", \"total_runs\": \"450\", \"innings\": \"6\"},"
                + "{\"player_id\": 42, \"name\": \"Sam Lee\", \"team_name\": \"Tigers\", \"total_runs\": \"300\", \"innings\": \"6\"}]}");
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Runs due posts, sleeping 10ms a pass, for about ms of real time so the leaderboard reply can
     * post back.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theTappedBatsmanGoesBackAsBestBatsman() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentHeroesSelectionActivity.class);
        intent.putExtra("tournamentId", 7);
        intent.putExtra("position", 1);
        ActivityController<TournamentHeroesSelectionActivity> controller = Robolectric.buildActivity(TournamentHeroesSelectionActivity.class, intent).setup();
        TournamentHeroesSelectionActivity activity = controller.get();
        runFor(1500);

        // The list fragment sits in layContainer, and its items come from the leaderboard reply.
        LeaderBoardListFragment list = (LeaderBoardListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layContainer);
        assertEquals(2, list.items.size());
        assertEquals(66, list.items.get(1).progressRate);
        // Row 0 is marked in the adapter and its model handed to the activity before Done is
        // pressed.
        list.adapter.setSelectedPosition(0);
        activity.selectModel(list.adapter.getData().get(0));
        activity.btnDone.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The pick comes back as a Serializable LeaderBoardModel under extra_best_batsman.
        LeaderBoardModel best = (LeaderBoardModel) shadowOf(activity).getResultIntent().getSerializableExtra("extra_best_batsman");
        assertEquals("Ravi Kumar", best.getName());
    }

    @Test
    public void aRecreatedScreenShowsOneLeaderboard() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentHeroesSelectionActivity.class);
        intent.putExtra("tournamentId", 7);
        intent.putExtra("position", 1);
        // The controller is kept so the same activity can be recreated.
        ActivityController<TournamentHeroesSelectionActivity> controller = Robolectric.buildActivity(TournamentHeroesSelectionActivity.class, intent).setup();
        runFor(1500);
        // recreate destroys the activity and builds a new one from its saved state, and the
        // fragment manager restores the fragments it held.
        controller.recreate();
        runFor(1500);

        int lists = 0;
        // Counts every LeaderBoardListFragment the rebuilt activity holds; a count of one means no
        // second fragment was added beside the restored one.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LeaderBoardListFragment) lists++;
        }
        assertEquals(1, lists);
    }
}
