/*
 * Drives the single-ball editors under Robolectric the way the scorecard opens them, with the
 * match id, list positions and a Parcelable OverBall as intent extras. Each test clicks controls
 * and then reads the OverBall that the editor hands back in its result intent under the same extra
 * key. Player names come from the shared cache, so players are inserted before an editor opens.
 */
package com.norvirex.norvirex.scorecardedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.db.scoring.PlayerTable;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Phone;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.OverBall;
import com.norvirex.norvirex.model.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A ball of a completed match's scorecard is edited: the batsman who faced it is changed, or a run out's details. */
@RunWith(RobolectricTestRunner.class)
public class EditBallActivityTest {

    /**
     * Caches one player row so the editor can show that id's name.
     */
    private static void player(int id, String name) {
        NorviRex.cacheManager.insertAll(PlayerTable.TABLE_NAME, new ContentValues[]{new Player(id, name).getContentValue()});
    }

    /** Opens the editor from the scorecard on a ball Opener One faced from Quick Bowler, Opener Two at the other end. */
    private static EditBallActivity openOn(String over, int position, int run) {
        player(101, "Opener One");
        player(102, "Opener Two");
        player(201, "Quick Bowler");
        // Opener One (101) is the striker and Opener Two (102) the non-striker, so the first
        // batsman view starts on 101.
        OverBall ball = new OverBall();
        ball.setBall(over);
        ball.setBowlerPlayerID(201);
        ball.setSbPlayerID(101);
        ball.setNsbPlayerID(102);
        ball.setRun(run);
        Intent fromScorecard = new Intent(ApplicationProvider.getApplicationContext(), EditBallActivity.class)
                .putExtra("match_id", 701).putExtra("position", position).putExtra("extra_parent_position", 0)
                .putExtra("extra_ball_statistics", ball);
        return Robolectric.buildActivity(EditBallActivity.class, fromScorecard).setup().get();
    }

    @Test
    public void theBatsmanWhoFacedTheBallIsChanged() {
        EditBallActivity edit = openOn("0.3", 2, 2);
        TextView faced = edit.findViewById(R.id.viewBatsman1).findViewById(R.id.tvPlayerName);
        assertEquals("Opener One", faced.getText().toString());

        // Choosing the second batsman makes him the striker, and Done hands back 102 as striker
        // and 101 as non-striker.
        edit.findViewById(R.id.viewBatsman2).performClick();
        edit.findViewById(R.id.btnDone).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edited ball comes back under the same extra key it was sent with.
        OverBall edited = shadowOf(edit).getResultIntent().getParcelableExtra("extra_ball_statistics");
        assertEquals(102, edited.getSbPlayerID());
        assertEquals(101, edited.getNsbPlayerID());
    }

    @Test
    public void choosingTheFirstBatsmanAgainKeepsHimAsStriker() {
        EditBallActivity edit = openOn("0.3", 2, 2);

        // Choosing the second batsman and then the first leaves the ball as it was, with 101
        // striking and 102 at the other end.
        edit.findViewById(R.id.viewBatsman2).performClick();
        edit.findViewById(R.id.viewBatsman1).performClick();
        edit.findViewById(R.id.btnDone).performClick();

        OverBall edited = shadowOf(edit).getResultIntent().getParcelableExtra("extra_ball_statistics");
        assertEquals(101, edited.getSbPlayerID());
        assertEquals(102, edited.getNsbPlayerID());
    }

    @Test
    public void aByeKeepsItsRunsWhenTheBowlerIsChanged() {
        // Spin Bowler is cached before the editor opens so the picked bowler's id has a name.
        // openOn caches the other three players.
        player(202, "Spin Bowler");
        EditBallActivity edit = openOn("0.5", 4, 0);

        // After Bye is chosen, the 3 typed into edtRun must come back as the ball's extra runs,
        // even though the bowler is changed before Done.
        edit.findViewById(R.id.btnBye).performClick();
        ((EditText) edit.findViewById(R.id.edtRun)).setText("3");
        // Tapping the bowler card starts a player picker. Robolectric does not send one activity's
        // result to another, so the test answers that started intent itself, handing back Player
        // 202 under "Selected Player".
        edit.findViewById(R.id.cardBowler).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Selected Player", new Player(202, "Spin Bowler")));
        edit.findViewById(R.id.btnDone).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        OverBall edited = shadowOf(edit).getResultIntent().getParcelableExtra("extra_ball_statistics");
        assertEquals(202, edited.getBowlerPlayerID());
        assertEquals(3, edited.getExtraRun());
    }

    @Test
    public void aRunOutBallShowsItsFieldersAndRuns() {
        player(101, "Opener One");
        player(201, "Quick Bowler");
        player(205, "Cover Point");
        player(206, "Keeper");
        OverBall ball = new OverBall();
        ball.setBall("0.4");
        ball.setBowlerPlayerID(201);
        ball.setSbPlayerID(101);
        ball.setOut(1);
        // A dismissed ball with dismissal type 6 and two fielder ids. The test expects the second
        // fielder, 206, shown by name in tvFielder2.
        ball.setDismissTypeId(6);
        ball.setDAP1Player(205);
        ball.setDAP2Player(206);
        ball.setRun(1);
        Intent fromScorecard = new Intent(ApplicationProvider.getApplicationContext(), EditBallOutActivity.class)
                .putExtra("match_id", 701).putExtra("position", 3).putExtra("extra_parent_position", 0)
                .putExtra("extra_ball_statistics", ball);
        // This ball opens EditBallOutActivity rather than EditBallActivity, with the same extras
        // the scorecard sends.
        EditBallOutActivity edit = Robolectric.buildActivity(EditBallOutActivity.class, fromScorecard).setup().get();
        Phone.fits(edit.getWindow().getDecorView(), R.id.tvChangeOutType, R.id.cardBowler, R.id.cardFielder1, R.id.cardFielder2,
                R.id.edtRun, R.id.ivWagonWheel, R.id.btnDone);
        assertEquals("Keeper", ((TextView) edit.findViewById(R.id.tvFielder2)).getText().toString());

        // Done with nothing changed still ends with RESULT_OK.
        edit.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }
}
