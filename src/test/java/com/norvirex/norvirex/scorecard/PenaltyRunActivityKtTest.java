/*
 * Checks two cases where the penalty-run screen refuses OK: a penalty with no runs typed, and
 * bonus runs typed with no team chosen. Each test opens the screen through open, with a match and
 * both sides' scores in the intent. It taps OK, drains the main looper and checks that a dialog is
 * up while the activity keeps running.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Penalty runs need a number of runs before anything is asked or given. */
@RunWith(RobolectricTestRunner.class)
public class PenaltyRunActivityKtTest {

    /** Opens the screen for match 7, team 10 batting and team 20 bowling, for penalty or bonus runs. */
    private static PenaltyRunActivityKt open(boolean bonus) {
        // Only the match ID and the two team IDs are filled in. The rest of each model keeps its
        // defaults.
        Match match = new Match();
        match.setPkMatchId(7);
        MatchScore bat = new MatchScore();
        bat.setFkTeamId(10);
        MatchScore bowl = new MatchScore();
        bowl.setFkTeamId(20);
        // The extra keys are the strings the screen is opened with. The bonus flag is the only
        // extra that differs between the two tests, so one helper serves both.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PenaltyRunActivityKt.class)
                .putExtra("bat_match_detail", bat).putExtra("bowl_match_detail", bowl).putExtra("match", match)
                .putExtra("extra_is_bonus", bonus);
        return Robolectric.buildActivity(PenaltyRunActivityKt.class, intent).setup().get();
    }

    @Test
    public void penaltyWithoutRunsShowsAnErrorAndStays() {
        PenaltyRunActivityKt activity = open(false);

        activity.findViewById(R.id.btnOk).performClick();
        // Drains what the click posted to the main looper before the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ShadowDialog.getLatestDialog());
        // isFinishing staying false means the refusal left the user on the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bonusRunsWithoutATeamAskForTheTeam() {
        PenaltyRunActivityKt activity = open(true);

        ((EditText) activity.findViewById(R.id.etRuns)).setText("5");
        activity.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // android.R.id.message is the platform ID of the dialog's message view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.error_select_team_for_penalty), message.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
