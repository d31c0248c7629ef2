package app.core.feature.insights

import com.norvirex.norvirex.model.MatchScoreModel

/**
 * The bowling tab of a past match's insights: the match's bowling insight statements, loaded again
 * each time the tab is selected; the host hands it the match score.
 */
class MatchBowlingInsightFragment : MatchBattingInsightFragment() {
    override val insightType = "bowling"
    private var matchScore: MatchScoreModel? = null

    fun setMatchScore(score: MatchScoreModel) {
        matchScore = score
    }

    fun refreshData() {
        if (isAdded) loadInsights()
    }
}
