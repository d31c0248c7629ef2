package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.insights.chart.ChartMarkerView
import app.core.insights.charts.MatchIndexAxisFormatter
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import java.util.ArrayList
import java.util.Collections

class BowlingComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    private var viewCache: HashMap<Int, View>? = null
    private var playerInsights: PlayerInsights? = null
    private var bowlingComparison: BowlingComparison? = null

    private var statistics: Statistics? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var badgesAdapter: BadgesCompareAdapter? = null
    private var outTypeAdapter: OutTypeCompareAdapter? = null
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var typeOfRunsModelB: TypeOfRunsGraphModel? = null
    private var typeface: Typeface? = null



    private lateinit var shareView: View
    private var shareText: String? = null
    private var opponentName: String? = null
    private var playerBName: String? = null

    fun createShareImage(): Bitmap? {
        try {
            // The bitmap takes the view's current laid-out size. A zero width or height makes
            // createBitmap throw, which the catch turns into a null result.
            val b = shareView.width
            var bmp = Bitmap.createBitmap(b, shareView.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(bmp)
            var bitmapLogo =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(c)

            // Only the text is drawn on this strip, so its background stays transparent and shows
            // the dark fill of the final canvas. The text baseline sits at y=30 inside the 80px
            // strip.
            var bitmapLinks = Bitmap.createBitmap(c.width, 80, Bitmap.Config.ARGB_8888)
            var canvas = Canvas(bitmapLinks)
            val paintLink =
                createTextPaint(
                    R.color.white,
                    40f,
                    getString(R.string.font_sourcesans_pro_regular)
                )
            canvas.drawText(
                getString(R.string.website_link),
                (canvas.width / 2).toFloat(),
                30f,
                paintLink
            )

            var bitmapName = Bitmap.createBitmap(c.width, 120, Bitmap.Config.ARGB_8888)
            canvas = Canvas(bitmapName)
            // This strip is filled dark_gray, so the name header stands out from the
            // dark_bold_text background used elsewhere in the image.
            canvas.drawColor((ContextCompat.getColor(activity!!, R.color.dark_gray)))
            val paint =
                createTextPaint(
                    R.color.white,
                    requireView().findViewById<TextView>(R.id.tvCurrentForm).textSize,
                    getString(R.string.font_sourcesans_pro_semibold)
                )
            canvas.drawText(
                playerInsights!!.name.toString() + " vs " + playerBName,
                (canvas.width / 2).toFloat(),
                70f,
                paint
            )
            // Final image stacks, top to bottom: logo at y=10, name strip at logo height + 25, the
            // captured view, then the link strip. The height is the sum of the four parts, so
            // changing a strip's height also moves every offset below it.
            val shareBitmap = Bitmap.createBitmap(
                bmp.width,
                bmp.height + bitmapName.height + bitmapLogo.height + bitmapLinks.height,
                Bitmap.Config.ARGB_8888
            )
            val shareCanvas = Canvas(shareBitmap)
            shareCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            shareCanvas.drawBitmap(
                bitmapLogo,
                (bmp.width / 2 - bitmapLogo.width / 2).toFloat(),
                10f,
                null
            );
            shareCanvas.drawBitmap(
                bitmapName,
                0.0f,
                (bitmapLogo.height + 25).toFloat(),
                null
            )

            // The view is drawn at name + logo + 10, but the name strip starts at logo + 25 and is
            // 120 tall. The view therefore overlaps the bottom 15px of the name strip, and the
            // link strip overlaps the view's bottom edge in the same way.
            shareCanvas.drawBitmap(bmp, 0f, (bitmapName.height + bitmapLogo.height + 10).toFloat(), null)
            shareCanvas.drawBitmap(
                bitmapLinks,
                0f,
                (bitmapName.height + bitmapLogo.height + bmp.height + 25).toFloat(),
                null
            )


            return shareBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoIconsVisible(true)
        }
        return null
    }

    private var isSharing: Boolean = false
    fun setUseAltShare(useAltShare: Boolean) {
        this.isSharing = useAltShare
    }

    fun getStatistics(): Statistics? {
        return statistics
    }

    fun setupWicketsInMatchesChart(playerA: Boolean, playerB: Boolean) {
        val mv = ChartMarkerView(context)
        mv.setChartView(requireView().findViewById<BarChart>(R.id.chartWicketsInMatches))
        requireView().findViewById<BarChart>(R.id.chartWicketsInMatches).setMarker(mv)
        val data = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.data
        val entriesA = ArrayList<BarEntry>()
        val entriesB = ArrayList<BarEntry>()

        // Sorting puts the smallest bucket first, and data[0] then supplies the chart's starting x
        // value below. The sort relies on the elements' own natural ordering.
        Collections.sort(data)

        // Each data point gives one bar per selected player. The x value is the wicket count and
        // the y value is how many innings reached it. A player who is not selected gets no
        // entries, and their name loses its underline.
        for (i in 0 until data!!.size) {
            if (playerA) {
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerAName).paintFlags =
                    Paint.UNDERLINE_TEXT_FLAG
                    entriesA.add(
                        BarEntry(
                            data[i]!!.wickets!!.toFloat(),
                            data[i]!!.matchesPlayerA!!.toFloat(),
                            data[i]!!.wickets!!.toInt().toString() + " Wickets in\n" + data[i]!!.matchesPlayerA + " Innings"
                        )
                    )
                }else{
                    requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerAName).paintFlags =
                        0
            }
            if (playerB) {
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerBName).paintFlags =
                    Paint.UNDERLINE_TEXT_FLAG
                    entriesB.add(
                        BarEntry(
                            data[i]!!.wickets!!.toFloat(),
                            data[i]!!.matchesPlayerB!!.toFloat(),
                            data[i]!!.wickets!!.toInt().toString() + " Wickets in\n" + data[i]!!.matchesPlayerB + " Innings"
                        )
                    )
                }else{
                    requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerBName).paintFlags =
                        0
            }
        }

        drawComparisonChart(
            requireView().findViewById<BarChart>(R.id.chartWicketsInMatches),
            entriesA,
            entriesB,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
            if (data.isNotEmpty()) (data[0]!!.wickets!!.toFloat()) else 0f,
            6f,
            6f
        );
        // Axis labels are centred because bars for the two players are grouped side by side at
        // each x value.
        requireView().findViewById<BarChart>(R.id.chartWicketsInMatches).xAxis.setCenterAxisLabels(
            true
        )
        requireView().findViewById<BarChart>(R.id.chartWicketsInMatches).xAxis.valueFormatter = MatchIndexAxisFormatter()
    }

    fun getStatisticsAdapter(): StatisticsAdapter? {
        return statisticsAdapter
    }

    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    fun getOutTypeAdapter(): OutTypeCompareAdapter? {
        return outTypeAdapter
    }

    fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        // With force = false, the chart can use fewer than 8 labels if that gives cleaner
        // intervals. The granularity of 1 keeps the labels on whole counts.
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        yAxis.spaceTop = 15f
        yAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        yAxis.axisMinimum = 0f
        yAxis.granularity = 1f
        yAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawAxisLine(true)

    }

    fun getTypeOfRunsModel(): TypeOfRunsGraphModel? {
        return typeOfRunsGraph;
    }



    fun shareImage() {
        try {
            // The flag picks which bitmap builder to use. The info icons are restored afterwards
            // whether sharing succeeds or fails.
            val shareImage: Bitmap? = if (isSharing) {
                createShareBitmap()
            } else {
                createShareImage()
            }
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(shareImage)
            val args = Bundle()
            // These keys and values are read by ShareBottomSheetFragment, so they must match what
            // it expects.
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareText)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Player Compare Insights")
            args.putString("extra_share_content_name", opponentName)
            shareBottomSheetFragment.arguments = args
            shareBottomSheetFragment.show(
                activity!!.supportFragmentManager,
                shareBottomSheetFragment.tag
            )
            setInfoIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoIconsVisible(true)
        }
    }
    fun getSecondTypeOfRunsModel(): TypeOfRunsGraphModel? {
        return typeOfRunsModelB;
    }

    fun checkStoragePermissionAndShare() {

        // No runtime permission check below Marshmallow
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage()
            return
        }

        // The permission has already been granted, so the share goes ahead straight away.
        if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareImage()
            return
        }

        //Ask permission for marshmallow
        val clickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.btnAction -> {
                        // Request code 102 has to match the code the permission result handler
                        // checks for before it retries the share.
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }
                    R.id.btnCancel -> {
                        // Cancelling only shows the graphs again. No share takes place.
                        setGraphVisible(true)
                    }
                }
            }
        }
        AppUtils.showPermissionDialog(
            activity,
            R.drawable.files_graphic,
            getString(R.string.permission_title),
            getString(R.string.file_permission_msg),
            getString(R.string.im_ok),
            getString(R.string.not_now),
            clickListener,
            false
        )

    }

    private var helpIcon: SquaredImageView? = null;
    fun buildWagonWheelLegends(): List<WagonWheelLegendsModel>? {
        val list = ArrayList<WagonWheelLegendsModel>()
        // Each entry is label, the run value it stands for, background colour, and text colour.
        // "Out" uses 7 as its key because no run value uses 7. The Dots entry gets dark text
        // because its background is white.
        list.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        list.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return list
    }



    fun showToolTip(view: View, msg: String, autoCloseAfter: Long) {
        // The anchor is kept only when it is a help icon, so the tooltip listener callbacks can
        // refer back to it.
        if (view is SquaredImageView) {
            helpIcon = view;
        }
        val toolTipActivity = activity!!
        // 101 is the id of this tooltip.
        val builder = ToolTipHelper.ToolTipBuilder(101)
        builder.style(R.style.ToolTipLayout)
        builder.anchor(view, ToolTipHelper.ToolTipPosition.BOTTOM)
        builder.animate(ToolTipHelper.ToolTipAnimation.FADE, autoCloseAfter)
        builder.dismissOnOutsideTouch(true)
        builder.text(msg)
        // No overlay is drawn, so the chart behind stays visible. A touch outside the tooltip
        // closes it.
        builder.withOverlay(false)
        builder.withListener(this)
        builder.arrow(true)
        builder.typeface(typeface)
        builder.build()
        val toolTipView = ToolTipHelper.create(toolTipActivity, builder)
        toolTipView.show();
    }
}
