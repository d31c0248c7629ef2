package app.live.streaming

import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.Player
import app.ui.events.ShowcaseView

/**
 * Shared mutable scoring values for the whole process. Nothing here resets them between innings or
 * matches, so callers must clear them.
 */
object ScoringState {
    var overs: Int = 0
    var runs: Int = 0
    var wickets: Int = 0
    var extras: Int = 0
    var ballsInOver: Int = 0
    var legalBalls: Int = 0
    var currentPlayer: Player? = null
    var inningsData: ShowcaseView? = null
    var currentBall: OverBall? = null
    var status: String? = ""
    var commentary: String? = ""
    var matchScore: MatchScore? = null
    var runRate: Double = 0.0
    var requiredRate: Double = 0.0
    /**
     * Null until a caller assigns a list.
     */
    var ballRunRates: ArrayList<Double>? = null
    var inningsComplete: Boolean = false
    var overRunRates: ArrayList<Double>? = null

}
