package app.insights.compare

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.insights.HighlightPartnershipAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphDataBestBatsman
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TossCompareModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.google.gson.Gson
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import java.util.ArrayList

// Compares the insights of two teams.
class TeamComparisonFragment : Fragment(), ToolTipHelper.ToolTipListener ,PositionListener {

    /**
     * Separate adapters for team A and team B let each side's list be filled on its own.
     */
    private var statisticsAdapterA: StatisticsAdapter? = null
    private var statisticsAdapterB: StatisticsAdapter? = null
    private var statsAdapter: StatisticsAdapter? = null

    private var rootView: View? = null
    private var scoredGraphA : TypeOfRunsGraphModel?=null
    private var runsGraphModel: TypeOfRunsGraphModel? = null
    private var givenGraphA : TypeOfRunsGraphModel? =null
    private var shareText: String? = null
    private lateinit var ivArrowView: SquaredImageView
    private lateinit var filterModels: ArrayList<FilterModel>
    private lateinit var typeface: Typeface
    private var teamA: Team? = null
    /**
     * lateinit, so reading teamB before it is assigned throws, unlike teamA, which is nullable.
     */
    private lateinit var teamB: Team

    private var shareContentName: String? = null
    private var isLoaded: Boolean = false
    private lateinit var gson: Gson

    private var statistics : Statistics? = null
    private var lastMatches : LastMatches? = null
    private var tossCompareModel : TossCompareModel? = null
    private var bestBatsmanData : GraphDataBestBatsman? = null
    private var bestBowlerData : GraphDataBestBowler? = null
    private var statisticsAdapter : StatisticsAdapter? = null
    private var batsmanStatistics : Statistics? = null
    private var highestPartnershipModel : HighestPartnershipModel? = null
    private var averageRunsA : AverageRunsModel? = null
    private var averageRuns : AverageRunsModel? = null
    private var bowlingTypesOfRunsA : BowlingCompareTypesOfRuns? = null
    private var bowlingTypesOfRunsB : BowlingCompareTypesOfRuns? = null
    private var extras : Extras? = null
    private var bowlerStatistics : Statistics? = null
    private var teamLastMatchesAdapterA : TeamLastMatchesAdapter? = null
    private var teamLastMatchesAdapterB : TeamLastMatchesAdapter? = null
    private var topBatsmanAdapterA : TopBatsManAdapter? = null
    private var topBatsmanAdapterB : TopBatsManAdapter? = null
    private var topBowlerAdapterA : TopBowlerAdapter? = null
    private var topBowlerAdapterB : TopBowlerAdapter? = null
    private var partnershipAdapterA : HighlightPartnershipAdapter? = null
    private var partnershipAdapterB : HighlightPartnershipAdapter? = null
    private var runsGraphB : TypeOfRunsGraphModel?=null

    /**
     * Shared cap of 5 used by the comparison lists.
     */
    private val limit = 5

    private val filterTypesOfRunsScoredKey = "filterTypesOfRunsScored"
    /**
     * Counts uses of the runs-scored filter and is kept apart from filterTypesOfRunsScoredKey,
     * which names the filter; starts at zero, and null is allowed by the type.
     */
    private var filterTypesOfRunsScoredCount : Int ?=  0

    private val filterTypesOfRunsGivenKey = "filterTypesOfRunsGiven"
    /**
     * Same pairing as the scored filter, but for runs given; the two counts change independently.
     */
    private var filterTypesOfRunsGivenCount : Int ?=  0

    private var filterType : String ?=  null

    // Appends the team insight deep link to the share text and sets the share title.
    private fun updateShareText() {
        // Appends to the existing text rather than replacing it, so each call adds another link; a
        // null shareText becomes the literal "null" prefix. teamA must be set before this runs, or
        // the !! throws. Spaces in the team name become hyphens for the path, e.g. "Blue Stars"
        // with id 42 gives ".../team-insight/42/Blue-Stars".
        shareText = "$shareText ${getString(R.string.deep_link_common,"https://sports-app.example/team-insight/${teamA!!.pk_teamID}/${teamA!!.name.replace(" ", "-", false)}")}"
        shareContentName = getString(R.string.title_compare)
    }

    /**
     * Stores the model as given, including null; nothing is redrawn here.
     */
    fun setTossCompareModel(tossCompareModel: TossCompareModel?) {
        this.tossCompareModel = tossCompareModel
    }

}
