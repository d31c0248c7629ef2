/*
 * Holds the shared mutable scoring values in one process-wide singleton that any caller reads and
 * writes directly. Nothing here resets them, so values stay set until reassigned.
 */
package app.live.streaming

import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.Player
import app.ui.events.ShowcaseView

object ScoringState {
    var matchId: Int = 0
    var droppedCatchPlayerId: Int = 0
    var runMissedPlayerId: Int = 0
    var runSavedPlayerId: Int = 0
    var missedRuns: Int = 0
    var savedRuns: Int = 0
    var striker: Player? = null
    var showcaseView: ShowcaseView? = null
    var currentBall: OverBall? = null
    var outType: String? = ""
    var wagonRun: String? = ""
    var matchScore: MatchScore? = null
    var wagonAngle: Double = 0.0
    var wagonPercentage: Double = 0.0
    /**
     * Null until assigned, unlike the scalar wagon fields, which start at 0.0.
     */
    var wagonAngles: ArrayList<Double>? = null
    var isBoundary: Boolean = false
    var wagonPercentages: ArrayList<Double>? = null

}
