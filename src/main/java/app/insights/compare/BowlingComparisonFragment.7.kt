package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiClient
import app.search.PositionListener
import app.util.DialogUtils
import app.tooltip.ToolTipHelper
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart

// Bowling comparison view of two players: builds the shareable image,
// sets up the charts and lists, and resets the filters.
class BowlingComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    var shareText: String? = null
    var opponentName: String? = null
    private var filterTypeOfRuns: Int? = null
    private var bowlingPositionFilter2: Int? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    var typeOfRunsGraph: TypeOfRunsGraphModel? = null

    var bowlingPositionFilter: Int? = null
    var filterTypeOfWicket: Int? = null
    var filterIndex: Int = 0
    private var typeface: Typeface? = null
    private var isSharing: Boolean = false

    private var playerId: Int? = null
    var playerInsights: PlayerInsights? = null
    lateinit var shareView: View

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bowling_comparision, container, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Storage permission request
            102 ->
                if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareImage()
                } else {
                    setInfoIconsVisible(true)
                    activity?.let { DialogUtils.showMessage(it, getString(R.string.permission_not_granted)) }
                }
            else -> {
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Pending requests are cancelled by tag, so their responses do not arrive after the
        // fragment has stopped.
        ApiClient.cancel("get_player_compare_bowling_insights")
        ApiClient.cancel("getPlayerBowlingComparisonPerformanceAgainstBatsman")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        setupClickListeners()
        // Every chart gets the same setup and starts invisible, waiting for its scroll reveal.
        setupChart(requireView().findViewById(R.id.chartTypesOfRuns))
        setupChart(requireView().findViewById(R.id.chartWicketsInMatches))
        setupChart(requireView().findViewById(R.id.chartExtras))
        setupChart(requireView().findViewById(R.id.chartOverCount))
        setupChart(requireView().findViewById(R.id.chartTotalRuns))
        setupChart(requireView().findViewById(R.id.chartTotalWickets))
    }

    fun createShareBitmap(): Bitmap? {
        // The sharing flag is cleared before drawing starts, whether the bitmap succeeds or not.
        isSharing = false

        // Create a bitmap of the view
        return try {
            // A. Bitmap of the screen to be shared
            val wagonPlayerA = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val screenCanvas = Canvas(wagonPlayerA)
            shareView.draw(screenCanvas)


            // Player B's wagon wheel is captured on its own at the size of its ground image, and
            // stacked below player A's section in the combined image.
            val bitmapWagonWheelPlayerB = Bitmap.createBitmap(
                requireView().findViewById<View>(R.id.rawWagonWheelPlayerB).findViewById<WagonWheelImageView>(R.id.ivGround).width,
                requireView().findViewById<View>(R.id.rawWagonWheelPlayerB).findViewById<WagonWheelImageView>(R.id.ivGround).height, Bitmap.Config.ARGB_8888
            )

            val canvasWagonWheelPlayerB = Canvas(bitmapWagonWheelPlayerB)
            requireView().findViewById<View>(R.id.rawWagonWheelPlayerB).findViewById<WagonWheelImageView>(R.id.ivGround).draw(canvasWagonWheelPlayerB)


            // Logo bitmap
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            //string bitmap
            val link = Bitmap.createBitmap(wagonPlayerA.width, 80, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(link)
            val paint = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            canvas.drawText(getString(R.string.website_link), (canvas.width / 2).toFloat(), 30f, paint)

            //string bitmap
            val playerAName = Bitmap.createBitmap(wagonPlayerA.width, 120, Bitmap.Config.ARGB_8888)
            val canvasStrWagonWheelPlayerA = Canvas(playerAName)
            canvasStrWagonWheelPlayerA.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val textSize = requireView().findViewById<TextView>(R.id.tvCurrentForm).textSize
            val paint1 = createTextPaint(
                R.color.white, textSize,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            canvasStrWagonWheelPlayerA.drawText(
                requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerA).text.toString(),
                (canvas.width / 2).toFloat(), 70f, paint1
            )

            val playerBName = Bitmap.createBitmap(wagonPlayerA.width, 120, Bitmap.Config.ARGB_8888)
            val canvasStrWagonWheelPlayerB = Canvas(playerBName)
            canvasStrWagonWheelPlayerB.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            canvasStrWagonWheelPlayerB.drawText(
                requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerB).text.toString(),
                (canvas.width / 2).toFloat(), 70f, paint1
            )

            // B. final Bitmap to be shared
            val result = Bitmap.createBitmap(
                wagonPlayerA.width,
                icon.height + playerAName.height + wagonPlayerA.height + playerBName.height + bitmapWagonWheelPlayerB.height + link.height + 25, Bitmap.Config.ARGB_8888
            )
            val combineCanvas = Canvas(result)
            combineCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            // Logo
            combineCanvas.drawBitmap(icon, (wagonPlayerA.width / 2 - icon.width / 2).toFloat(), 10f, null)
            combineCanvas.drawBitmap(playerAName, 0F, (icon.height + 25).toFloat(), null)
            combineCanvas.drawBitmap(wagonPlayerA, 0f, (icon.height + playerAName.height + 35).toFloat(), null)
            combineCanvas.drawBitmap(playerBName, 0F, (icon.height + playerAName.height + wagonPlayerA.height + 40).toFloat(), null)
            combineCanvas.drawBitmap(bitmapWagonWheelPlayerB, 0F, (icon.height + playerAName.height + wagonPlayerA.height + playerBName.height + 50).toFloat(), null)
            combineCanvas.drawBitmap(link, 0f, (icon.height + playerAName.height + wagonPlayerA.height + playerBName.height + bitmapWagonWheelPlayerB.height + 60).toFloat(), null)
            result
        } catch (e: Exception) {
            // When drawing fails, no image is returned and the info icons are shown again.
            e.printStackTrace()
            setInfoIconsVisible(true)
            null
        }
    }

    fun setupChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)


        val xAxis = chart.xAxis
        styleXAxis(xAxis)
        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)
        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false

        val legend = chart.legend
        legend.isEnabled = false
        chart.extraBottomOffset = 5f
        styleLegend(legend)

        chart.extraBottomOffset = 5f

        // Charts start hidden and are revealed once scrolled fully into view
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    fun updateShareText() {
        // Each call appends to shareText, so calling it twice repeats the suffix. The link path
        // uses the player id and the activity's player name, with spaces replaced by hyphens.
        shareText += " - " + playerInsights!!.name + " vs " + opponentName
        shareText += " " + getString(R.string.deep_link_common, "https://sports-app.example/player-insight/" + playerId + "/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-"))
    }

    fun setupRecyclerViews() {
        // The insight container stays hidden until data is bound.
        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))


        // Nested scrolling is turned off so these lists scroll with the outer container instead of
        // on their own.
        requireView().findViewById<RecyclerView>(R.id.rvBowlingStats).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBowlingStats).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvBowlingComparision).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBowlingComparision).isNestedScrollingEnabled = false


        requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches).isNestedScrollingEnabled = false

        // Badges are the only horizontal list here.
        requireView().findViewById<RecyclerView>(R.id.rvBadges).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBadges).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvTypeOfWickets).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvTypeOfWickets).isNestedScrollingEnabled = false
    }

    fun resetFilters() {
        // Tags go back to 1 and the views are hidden again, so showIfVisible reveals each of them
        // afresh the next time it is scrolled fully into view.
        requireView().findViewById<RecyclerView>(R.id.rvTypeOfWickets).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrBowlingComparision).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardBowlingComparision).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrBowlingComparision).tag = 1
        // Every filter returns to 0, and the icons below are tinted from these same values so the
        // icons always match the filter state.
        filterTypeOfWicket = 0
        bowlingPositionFilter = 0
        filterIndex = 0

        filterTypeOfRuns = 0
        bowlingPositionFilter2 = 0

        tintIcon(requireView().findViewById(R.id.ivFilterTypeOfWicket), filterTypeOfWicket)
        tintIcon( requireView().findViewById(R.id.ivFilterBowlingPosition), bowlingPositionFilter)
        tintIcon( requireView().findViewById(R.id.ivFilterWagonWheel), filterIndex)

        tintIcon( requireView().findViewById(R.id.ivFilterTypeOfRuns), filterTypeOfRuns)
        tintIcon( requireView().findViewById(R.id.ivFilterExtras), bowlingPositionFilter2)
    }

    fun showIfVisible(v: View?): Boolean {
        val rect = Rect()
        if (v?.getLocalVisibleRect(rect) == true) {
            // A view is revealed only while its tag is 1 and its whole height lies inside the
            // visible rect, so a partly scrolled-in chart stays hidden. The tag then drops to 0,
            // which makes this return true just once per reveal until something sets the tag back
            // to 1.
            if (v.tag != null && v.tag as Int == 1 && rect.height() >= v.height) {
                v.tag = 0
                v.visibility = View.VISIBLE
                return true
            }
        }
        return false
    }

}
