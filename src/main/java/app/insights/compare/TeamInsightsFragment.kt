package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.util.AppUtils
import app.tooltip.ToolTipHelper
import com.norvirex.cau.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.PlayerOfTheMatchAdapter
import com.norvirex.norvirex.insights.TeamCombinationAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamInsights
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.Gson
import com.norvirex.android.view.SquaredImageView

/**
 * Presents the selected team's insights, including recent form, batting and bowling trends, team combination,
 * and player-of-the-match data.
 */
class TeamInsightsFragment : Fragment(), ToolTipHelper.ToolTipListener, PositionListener {
    @JvmField
    var matchType: String? = null

    @JvmField
    var firstTeamName: String? = null

    @JvmField
    var endDate: String? = null

    @JvmField
    var team: Team? = null

    @JvmField
    var filterParams: HashMap<String?, Any?>? = null

    @JvmField
    var gson: Gson? = null

    @JvmField
    var typeface: Typeface? = null

    @JvmField
    var teamInsights: TeamInsights? = null

    @JvmField
    var titleValues: List<TitleValueModel?>? = null

    @JvmField
    var lastMatches: List<TeamLastMatches?>? = null

    @JvmField
    var faceOffAdapter: FaceOffAdapter? = null

    @JvmField
    var faceOffAdapterTwo: FaceOffAdapter? = null

    @JvmField
    var insightsAdapter: InsightsAdapter? = null

    @JvmField
    var lastMatchesAdapter: TeamLastMatchesAdapter? = null

    @JvmField
    var combinationAdapter: TeamCombinationAdapter? = null

    @JvmField
    var topBatsManAdapter: TopBatsManAdapter? = null

    @JvmField
    var topBowlerAdapter: TopBowlerAdapter? = null

    @JvmField
    var playerOfTheMatchAdapter: PlayerOfTheMatchAdapter? = null

    @JvmField
    var runsGivenGraphs: List<TeamRunsGivenGraph?>? = null

    @JvmField
    var runsScoredGraphs: List<TeamRunsGivenGraph?>? = null

    @JvmField
    var filterModels: ArrayList<FilterModel>? = null

    @JvmField
    var filterIcon: SquaredImageView? = null

    @JvmField
    var rootView: View? = null

    /**
     * Passed as the text alongside the shared image; may be null.
     */
    @JvmField
    var shareText: String? = null
    val insights: TeamInsights?
        /**
         * Exposes the currently loaded team insights payload.
         *
         * @return team insights model, or `null` if not loaded yet
         */
        get() = teamInsights

    /**
     * Tag used to identify the runs-given filter dialog; must stay distinct from fragmentTag.
     */
    @JvmField
    val givenFilterTag = "filterTypesOfRunsGiven"

    /**
     * Tag used to identify the runs-scored filter dialog.
     */
    @JvmField
    val fragmentTag = "filterTypesOfRunsScored"

    /**
     * Filter value kept as a string, starting at "0".
     */
    @JvmField
    var filterValue: String? = "0"

    /**
     * Index of the selected runs-given filter, starting at 0.
     */
    @JvmField
    var givenFilterType: Int? = 0

    /**
     * Index of the selected runs-scored filter, starting at 0.
     */
    @JvmField
    var scoredFilterType: Int? = 0

    fun runsGivenGraphList(): List<TeamRunsGivenGraph>? {
        // Unchecked cast from a list of nullable elements; null entries are not filtered and would
        // surface to callers typed as non-null.
        return runsGivenGraphs as List<TeamRunsGivenGraph>?
    }

    fun runsScoredGraphList(): List<TeamRunsGivenGraph>? {
        // Same unchecked cast as runsGivenGraphList, so null elements pass through unchanged.
        return runsScoredGraphs as List<TeamRunsGivenGraph>?
    }

    /**
     * Builds and opens share-bottom-sheet for generated team-insight bitmap.
     */
    fun shareInsightsSheet() {
        try {
            // The bitmap is captured before the sheet opens, so anything hidden at this point
            // stays out of the shared image.
            val shareBottomSheet = ShareBottomSheetFragment.newInstance(createShareBitmap())
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareText)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Team Insights")
            args.putString("extra_share_content_name", matchType)
            shareBottomSheet.setArguments(args)
            // Throws if the fragment is detached; the catch below then restores the icons instead
            // of crashing.
            shareBottomSheet.show(activity!!.getSupportFragmentManager(), shareBottomSheet.getTag())
            // Icons are shown again on both the success and failure paths so the screen is never
            // left without its controls after a capture attempt.
            setIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
    }

    /**
     * Verifies storage permission and then shares the generated image.
     */
    fun checkSharePermission() {
        // Before API 23 storage permission is granted at install time, so the sheet opens directly
        // without a runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsightsSheet()
        } else if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareInsightsSheet()
        } else {
            AppUtils.showPermissionDialog(
                activity!!,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now), { view ->
                    when (view.id) {
                        // The result arrives in onRequestPermissionsResult with request code 102,
                        // so any handler there must match this number.
                        R.id.btnAction -> requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )

                        // Declining restores the icons that were hidden for the capture, since no
                        // share will follow to restore them.
                        R.id.btnCancel -> setIconsVisible(true)
                    }
                }, false
            )
        }
    }
}
