package com.norvirex.norvirex.scorecard;

import android.view.MenuItem;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.MatchScore;

/**
 * Base of the dismissal screens (how out, run out, handled ball and the like): the action bar's
 * up button leaves the screen without a result, and the wicket rules they share live here.
 */
public class OutBaseActivity extends BaseActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A next batsman is asked for while wickets remain, as in RunOutActivity: the batting side's
     * player count minus two (11 players allow 9 wickets before this one), and the innings is
     * not at its last ball, unless the ball is a wide or no-ball, which does not use up a ball.
     */
    public boolean needsNextBatsman(MatchScore matchScore, String matchOvers, String extraType) {
        return matchScore.getTotalWicket() < (NorviRex.cacheManager.getRemainingPlayerCount(matchScore.getFkMatchId(), matchScore.getFkTeamId(), matchScore.getInning()) - 2)
                && (!matchScore.getOversPlayed().equalsIgnoreCase(matchOvers) || "wide_ball".equals(extraType) || "no_ball".equals(extraType));
    }
}
