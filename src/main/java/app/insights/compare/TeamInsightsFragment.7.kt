package app.insights.compare

import android.Manifest.permission
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.analytics.ApiClient
import app.insights.chart.ChartMarkerView
import app.chart.XAxisValueFormatter
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.cau.R
import com.norvirex.norvirex.insights.PlayerOfTheMatchAdapter
import com.norvirex.norvirex.insights.TeamCombinationAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamInsights
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TopBatsman
import com.norvirex.norvirex.model.TossInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson

private const val SHARE_PERMISSION_REQUEST_CODE = 102

class TeamInsightsFragment : Fragment(), ToolTipHelper.ToolTipListener, PositionListener {
    private var team: Team? = null
    private var filterParams: HashMap<Int, View?>? = null

    fun clearViewCache() {
        filterParams?.clear()
    }

    /**
     * Lazily builds the map and remembers the first lookup for each id, including a null result.
     * An id looked up before the view exists keeps returning null until clearViewCache runs.
     */
    fun getCachedView(viewId: Int): View? {
        if (filterParams == null) {
            filterParams = HashMap()
        }
        return filterParams?.getOrPut(viewId) { view?.findViewById(viewId) }
    }
    private var gson: Gson? = null
    protected var typeface: Typeface? = null
    private var teamInsights: TeamInsights? = null

    val givenFilterTag: String

    private val fragmentTag: String

    private var lastMatches: List<TeamLastMatches>? = null
    private var combinationAdapter: TeamCombinationAdapter? = null
    private var playerOfTheMatchAdapter: PlayerOfTheMatchAdapter? = null
    private var runsGivenGraphs: List<TeamRunsGivenGraph>? = null

    fun setRunsGivenFiltered(runsGivenGraphs: List<TeamRunsGivenGraph>?) {
        this.runsGivenGraphs = runsGivenGraphs
    }

    private var runsScoredGraphs: List<TeamRunsGivenGraph>? = null
    private var titleValues: List<TitleValueModel>? = null
    private var filterModels: ArrayList<FilterModel>? = null

    private lateinit var shareView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_team_insights, container, false)

    /**
     * The grant is rechecked directly instead of reading grantResults, so an empty result array
     * still goes through the normal path.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == SHARE_PERMISSION_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(activity!!, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareInsightsSheet()
            } else {
                // On denial the icons hidden for capture are restored before the message is shown.
                setIconsVisible(true)
                activity?.let { DialogUtils.showMessage(it, getString(R.string.permission_not_granted)) }
            }
        }

    }

    /**
     * Insight requests are cancelled by tag so responses cannot arrive while the fragment is
     * stopped.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelCall("get_team_profile_insights")
        ApiClient.cancelCall("get_team_profile_insights_stat")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        gson = Gson()

        setupRecyclerViews()
        setupListeners()
        // Every chart is styled once when the view is created. The data panel stays hidden until
        // the data is filled in.
        styleBarChart(getCachedView(R.id.chartRunsGiven) as BarChart)
        styleBarChart(getCachedView(R.id.chartRunsScored) as BarChart)
        styleBarChart(getCachedView(R.id.chartTypesOfRunsGiven) as BarChart)
        styleBarChart(getCachedView(R.id.chartTypesOfRunsScored) as BarChart)
        stylePieChart(getCachedView(R.id.chartExtras) as PieChart)

        (getCachedView(R.id.lnrInsightData) as LinearLayout).visibility = View.GONE
    }

    public fun setTitleValues(titleValues: List<TitleValueModel>?) {
        this.titleValues = titleValues
    }


    fun getSubtitle(): String = fragmentTag

    public fun getGson(): Gson? = gson

    public fun getLastMatches(): List<TeamLastMatches>? = lastMatches

    fun showTossInsights(tossInsights: TossInsights) {
        (getCachedView(R.id.cardTossInsights) as CardView).visibility = View.VISIBLE
        (getCachedView(R.id.tvTossInsights) as TextView).text = teamInsights!!.insightsGraphConfigKt.tossInsightsConfig!!.name
        (getCachedView(R.id.tvTossInsightsTitle) as TextView).text = AppUtils.getSpannableText(activity!!,
            getString(R.string.wins_batting_first, tossInsights.winningBatFirstPerc),
            tossInsights.winningBatFirstPerc,
            ContextCompat.getColor(activity!!, R.color.win_team), 1.4f)
        (getCachedView(R.id.tvWonToss) as TextView).text = tossInsights.wonToss
        (getCachedView(R.id.tvWonMatches) as TextView).text = tossInsights.wonMatches
        (getCachedView(R.id.tvWonBatFirst) as TextView).text = tossInsights.wonBatFirst
        (getCachedView(R.id.tvWonBallFirst) as TextView).text = tossInsights.wonFieldFirst
        (getCachedView(R.id.tvWonPerc) as TextView).text = tossInsights.win

        (getCachedView(R.id.tvLostToss) as TextView).text = tossInsights.lostToss
        (getCachedView(R.id.tvLostMatches) as TextView).text = tossInsights.lostMatches
        (getCachedView(R.id.tvLostBatFirst) as TextView).text = tossInsights.lostBatFirst
        (getCachedView(R.id.tvLostBallFirst) as TextView).text = tossInsights.lostFieldFirst
        (getCachedView(R.id.tvLostPerc) as TextView).text = tossInsights.loss
    }
    /**
     * Loads the typeface asset on each call and centres the text, so the x passed to drawText is
     * the midpoint of the text.
     */
    fun createPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val paint = Paint()
        val tf: Typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        paint.color = ContextCompat.getColor(activity!!, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = tf
        paint.textSize = textSize

        return paint
    }

    /**
     * Returns null if any step throws, after the share icons are shown again. The caller must
     * treat null as "nothing to share". shareView must be initialised and laid out, because a zero
     * width or height makes createBitmap throw.
     */
    fun createShareBitmap(): Bitmap? {
        return try {
            val shareViewWidth = shareView.width
            val bitmap = Bitmap.createBitmap(shareViewWidth, shareView.height, Bitmap.Config.ARGB_8888)
            val viewBitmapCanvas = Canvas(bitmap)
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareView.draw(viewBitmapCanvas)
            // The link band uses the width of the captured view, so the text centre at width / 2
            // lines up with the view.
            val link = Bitmap.createBitmap(viewBitmapCanvas.width, 80, Bitmap.Config.ARGB_8888)
            val extendedCanvas = Canvas(link)
            val paint: Paint = createPaint(R.color.white, 40f,
                getString(R.string.font_sourcesans_pro_regular))
            extendedCanvas.drawText(getString(R.string.website_link), (extendedCanvas.width / 2).toFloat(), 30f, paint)

            val profileName = Bitmap.createBitmap(viewBitmapCanvas.width, 120, Bitmap.Config.ARGB_8888)
            val logoConsistencyCanvas = Canvas(profileName)
            logoConsistencyCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            // The name text takes the pixel size of tvCurrentForm, so the shared image matches the
            // on-screen title size.
            val paint1 = createPaint(R.color.white,
                (getCachedView(R.id.tvCurrentForm) as TextView).textSize,
                getString(R.string.font_sourcesans_pro_semibold))
            // The name is centred using the link canvas width. This is the same value because both
            // bands are created with viewBitmapCanvas.width.
            logoConsistencyCanvas.drawText(team!!.name.toString(),
                (extendedCanvas.width / 2).toFloat(), 70f, paint1)


            // Final image height stacks four bands: the captured view, the 120 px name band, the
            // logo and the 80 px link band. For example, a 1000 px view, a 200 px logo, 120 and 80
            // give 1400 px.
            val completeBitmap = Bitmap.createBitmap(bitmap.width,
                bitmap.height + profileName.height + icon.height + link.height,
                Bitmap.Config.ARGB_8888)

            val completCanvas = Canvas(completeBitmap)
            completCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            // The logo is centred horizontally and drawn 10 px from the top.
            completCanvas.drawBitmap(icon,
                (bitmap.width / 2 - icon.width / 2).toFloat(), 10f, null)
            // The name band sits 25 px below the top of the logo, which leaves 15 px clear after
            // the logo's 10 px top offset.
            completCanvas.drawBitmap(profileName, 0f, (icon.height + 25).toFloat(), null)
            // The captured view starts 10 px below the logo's height plus the name band, so it
            // overlaps the bottom of the name band by 15 px.
            completCanvas.drawBitmap(bitmap, 0f, (profileName.height + icon.height + 10).toFloat(), null)
            // The link band starts 25 px below the sum of the three bands above it. Only 10 px of
            // the total height is not already counted, so the bottom 15 px of the 80 px band fall
            // outside the bitmap.
            completCanvas.drawBitmap(link, 0f,
                (profileName.height + icon.height + bitmap.height + 25).toFloat(), null)

            completeBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
            null
        }
    }

    fun onDataLoaded(result: Boolean?) {

    }

    override fun onFilterItemChanged(toolTipView: ToolTipHelper.ToolTipView, isSelected: Boolean, isBack: Boolean) {

    }

    fun populateTypeOfRunsChart(
        barChart: BarChart?,
        typeOfRuns: TypeOfRunsGraphModel?
    ) {
        barChart!!.setDrawMarkers(true)
        // custom MarkerView for the bars
        var mv: ChartMarkerView? = ChartMarkerView(activity!!)

        // set the marker to the chart
        mv?.chartView = barChart
        barChart.marker = mv


        val values: ArrayList<BarEntry> = ArrayList()

        // The bars occupy x positions 1 to 6 in a fixed order: dots, 1s, 2s, 3s, 4s and 6s. Only
        // the dot percentage falls back to 0 when null; the other five percentages must be
        // non-null or this throws. When typeOfRuns is null, the chart gets an empty list.
        typeOfRuns?.let {
            values.add(
                BarEntry(1f,
                    it.dotsPer?.toFloat() ?: 0f,
                    it.dotsPer?.let { dots -> dots.toString() + "% Dot Balls" } ?: "0% Dot Balls"))
            values.add(
                BarEntry(2f,
                    it.get1sPer()!!.toFloat(),
                    it.get1sPer()!!.toString() + "% 1s"))
            values.add(
                BarEntry(3f,
                    it.get2sPer()!!.toFloat(),
                    it.get2sPer()!!.toString() + "% 2s"))
            values.add(
                BarEntry(4f,
                    it.get3sPer()!!.toFloat(),
                    it.get3sPer()!!.toString() + "% 3s"))
            values.add(
                BarEntry(5f,
                    it.get4sPer()!!.toFloat(),
                    it.get4sPer().toString() + "% 4s"))
            values.add(
                BarEntry(6f,
                    it.get6sPer()!!.toFloat(),
                    it.get6sPer().toString() + "% 6s"))
        }

        // A new formatter is set on every populate call.
        barChart.xAxis.valueFormatter = XAxisValueFormatter()
        setBarChartData(barChart, values)
    }

    /**
     * Filters are only seeded when the list is empty, so repeated calls keep the current
     * selection. "All" starts as the selected filter.
     */
    fun initFilters() {
        if (filterModels == null)
            filterModels = ArrayList()

        filterModels?.let {
            if (it.size == 0) {
                it.add(FilterModel("All", true))
                it.add(FilterModel("LHB", false))
                it.add(FilterModel("RHB", false))
            }
        }

    }

    public fun getPlayerOfTheMatchAdapter(): PlayerOfTheMatchAdapter? = playerOfTheMatchAdapter

    fun styleXAxis(xAxis: XAxis) {
        // Granularity 1 stops fractional labels between the integer bar positions.
        xAxis.granularity = 1f
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        // The label count is not forced, so the chart may show fewer than 8 labels. Granularity 1
        // keeps labels on whole values.
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        yAxis.spaceTop = 15f
        yAxis.granularity = 1f
        yAxis.gridColor = resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = resources.getColor(R.color.gray_sub_title)
        // The Y axis is pinned at zero so the bars start from the baseline. spaceTop adds 15%
        // headroom above the tallest bar.
        yAxis.axisMinimum = 0f
        yAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        yAxis.setDrawAxisLine(true)
    }

    override fun onFilterItemClick(toolTipView: ToolTipHelper.ToolTipView) {

    }

    /**
     * The cache is cleared here so the next view created does not reuse views from the destroyed
     * hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun setTopBatsmen(list: List<TopBatsman>?) {

    }
}
