/*
 * Stores a match and two innings rows in the local database, then adds the full scorecard fragment
 * for one innings and reads the team name, score and overs it shows. The fragment gets only the
 * match id and the innings number through its arguments, so the asserted texts must come from the
 * stored rows. Each call builds a fresh activity and fragment.
 */
package app.scorecard;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A match scored here: the innings card is read from the local database. */
@RunWith(RobolectricTestRunner.class)
public class FullScorecardFragmentTest {

    /**
     * One id ties the stored match, both innings rows and the fragment arguments together. If they
     * disagree, the fragment has nothing to read.
     */
    private static final int MATCH = 501;

    private View showInnings(int inning) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FullScorecardFragment fragment = new FullScorecardFragment();
        Bundle args = new Bundle();
        args.putInt("match_id", MATCH);
        args.putInt("extra_match_innings", inning);
        fragment.setArguments(args);
        // commitNow adds the fragment synchronously, so its view exists when requireView runs on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    /**
     * Writes one innings row of the match: team id, innings number, total runs, wickets and overs
     * as a string such as 18.2.
     */
    private static void storeInnings(int teamId, int inning, int runs, int wickets, String overs) {
        MatchScore score = new MatchScore();
        score.setFkMatchId(MATCH);
        score.setFkTeamId(teamId);
        score.setInning(inning);
        score.setTotalRun(runs);
        score.setTotalWicket(wickets);
        score.setOversPlayed(overs);
        NorviRex.cacheManager.insertMatchScore(score);
    }

    @Test
    public void theBattingSideAndItsTotalComeFromTheStoredInnings() {
        // The team names asserted below appear only in this match row, as Team 1 Lions and Team 2
        // Tigers, so the fragment must read it to turn team ids into names.
        NorviRex.cacheManager.insertMatch(MATCH, "limited", "tennis", "20", 0, 0, "2026-12-14 10:00:00", 7,
                "2026-12-14 10:00:00", 1, new Team(1, "Lions"), new Team(2, "Tigers"), 0, 0, 4);
        storeInnings(1, 1, 142, 3, "18.2");
        storeInnings(2, 2, 98, 0, "12.0");

        View first = showInnings(1);
        assertEquals("Lions", ((TextView) first.findViewById(R.id.txt_score_name)).getText().toString());
        assertEquals("142/3", ((TextView) first.findViewById(R.id.txt_score)).getText().toString());
        // Overs appear in brackets in this view: the stored 18.2 shows as (18.2).
        assertEquals("(18.2)", ((TextView) first.findViewById(R.id.txt_team_rr)).getText().toString());

        // The second innings belongs to the other team; with no wicket down its fall of wickets stays hidden.
        View second = showInnings(2);
        assertEquals("Tigers", ((TextView) second.findViewById(R.id.txt_score_name)).getText().toString());
        assertEquals("98/0", ((TextView) second.findViewById(R.id.txt_score)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.lnr_wkt).getVisibility());
    }
}
