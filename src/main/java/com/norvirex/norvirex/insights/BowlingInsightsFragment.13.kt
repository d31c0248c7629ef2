package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.search.PositionListener
import app.search.SpannedUpdateListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.google.gson.Gson

class BowlingInsightsFragment : Fragment(), PositionListener, SpannedUpdateListener,
    ToolTipHelper.ToolTipListener {
    private var batsmanFilterType: String? = null
    private lateinit var titleValues: List<TitleValueModel>
    private var lastMatches: List<LastMatch>? = null
    private var typeface: Typeface? = null

    fun onToggleChanged(boolean: Boolean?) {
    }

    /**
     * A new Typeface is loaded from assets on every call; the text is centred on the x coordinate
     * given when drawing.
     */
    fun createTypefacePaint(colorResId: Int, textSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, colorResId)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        return paint
    }

    /**
     * The bitmap is created before the sheet, so a failure while drawing it lands in the catch and
     * still restores the share icons.
     */
    fun shareBowlingInsights() {
        try {
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareBitmap())
            val bundle = bundleOf(
                "extra_share_type" to "image/*",
                "dialog_title" to "Share via",
                "extra_share_text" to batsmanFilterType,
                "extra_is_share" to true,
                "extra_share_content_type" to "Player Bowling Insights",
                "extra_share_content_name" to positionFilterType
            )
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(
                activity!!.supportFragmentManager, bottomSheetFragment.tag
            )
            // Share icons are shown again on both success and failure so they are not left hidden.
            setShareIconsVisible(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    fun shareWithPermissionCheck() {
        // Below Android M storage permission is granted at install, so sharing proceeds without a
        // runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareBowlingInsights()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareBowlingInsights()
            } else {
                val onClickListener = View.OnClickListener { view ->
                    when (view.id) {
                        com.norvirex.cau.R.id.btnAction -> {
                            // Request code 102 must match the code checked when the permission
                            // result returns.
                            requestPermissions(
                                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }

                        // Declining in the dialog goes to onSharePermissionCancelled instead of
                        // requesting the permission.
                        com.norvirex.cau.R.id.btnCancel -> onSharePermissionCancelled(true)
                    }
                }
                AppUtils.showPermissionDialog(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListener,
                    false
                )
            }
        }
    }

    override fun onStateChanged(
        toolTipView: ToolTipHelper.ToolTipView,
        dismissed: Boolean,
        byUser: Boolean
    ) {
    }

    override fun onDataUpdated(toolTipView: ToolTipHelper.ToolTipView) {
    }

    private var bowlingInsights: BowlingInsights? = null
    private var bowlingPositionTitle: String? = null
    private var currentFormTitle: String? = null
    private var positionFilterType: String? = null
    private var gson: Gson? = null
    private var filterModels2: ArrayList<FilterModel>? = null
    private var wicketMatchGroups: ArrayList<List<WicketMatchInfoGraph>>? = null
    private var insightsAdapter: InsightsAdapter? = null

    // Builds the innings filters and their wicket data for every innings that has bowling position data
    fun populateInningsFilters2() {
        // Both lists are created together only when filterModels2 is null, so wicketMatchGroups is
        // assumed non-null whenever filterModels2 is; the let chain below does nothing if that
        // pairing ever breaks.
        if (filterModels2 == null) {
            filterModels2 = arrayListOf()
            wicketMatchGroups = arrayListOf()
        }

        filterModels2?.let { filterModels ->
            wicketMatchGroups?.let { wicketMatchgroups ->
                filterModels.clear()
                wicketMatchgroups.clear()

                // "All Innings" is always first and the only one selected, so index 0 is the
                // default; its wicket data must be non-null or the !! throws.
                filterModels.add(FilterModel("All Innings", true))
                wicketMatchgroups.add(bowlingInsights!!.wicketMatchInfoGraphData.all!!)

                // Presence is decided by bowlingPositionGraphData, but the wicket list added comes
                // from wicketMatchInfoGraphData; a non-empty position list with a null wicket list
                // for the same innings throws here.
                if (bowlingInsights!!.bowlingPositionGraphData.one != null && !bowlingInsights!!.bowlingPositionGraphData.one.isEmpty()) {
                    // Innings with no position data are skipped, so list positions are not innings
                    // numbers: with only 2nd and 4th present, index 1 is "2nd Innings" and index 2
                    // is "4th Innings".
                    filterModels.add(FilterModel("1st Innings", false))
                    wicketMatchgroups.add(bowlingInsights!!.wicketMatchInfoGraphData.one!!)
                }

                if (bowlingInsights!!.bowlingPositionGraphData.two != null && !bowlingInsights!!.bowlingPositionGraphData.two.isEmpty()) {
                    filterModels.add(FilterModel("2nd Innings", false))
                    wicketMatchgroups.add(bowlingInsights!!.wicketMatchInfoGraphData.two!!)
                }

                if (bowlingInsights!!.bowlingPositionGraphData.three != null && !bowlingInsights!!.bowlingPositionGraphData.three.isEmpty()) {
                    filterModels.add(FilterModel("3rd Innings", false))
                    wicketMatchgroups.add(bowlingInsights!!.wicketMatchInfoGraphData.three!!)
                }

                if (bowlingInsights!!.bowlingPositionGraphData.four != null && !bowlingInsights!!.bowlingPositionGraphData.four.isEmpty()) {
                    filterModels.add(FilterModel("4th Innings", false))
                    wicketMatchgroups.add(bowlingInsights!!.wicketMatchInfoGraphData.four!!)
                }
            }
        }
    }

    fun styleXAxis(xAxis: XAxis) {
        // Granularity 1 keeps labels on whole steps, so the same value is not repeated at
        // fractional positions.
        xAxis.granularity = 1f
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        // Up to 8 labels; false lets the chart choose fewer rather than forcing exactly 8.
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        // Leaves 15% headroom above the tallest value so the top bar is not clipped.
        yAxis.spaceTop = 15f
        yAxis.granularity = 1f
        yAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        // The axis starts at zero so bar heights stay proportional to their counts.
        yAxis.axisMinimum = 0f
        yAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawAxisLine(true)
    }

    fun getLastMatches(): List<LastMatch>? {
        return lastMatches
    }

}
