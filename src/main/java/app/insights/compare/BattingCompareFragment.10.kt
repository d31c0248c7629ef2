package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.search.PositionListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import java.util.ArrayList
import app.tooltip.ToolTipHelper
import app.util.AppUtils

class BattingCompareFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener  {

    private lateinit var shareView: View

    private var typeOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var batsmanRunsGraph: BatsmanTypeOfRunsGraph? = null
    private var playerBGraph: BatsmanTypeOfRunsGraph? = null

    private var playingPositionGraphs: List<PlayingPositionGraph>? = null
    private var dataLoaded: Boolean = false

    private var typeface: Typeface? = null

    private var badgesAdapter: BadgesCompareAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null

    private var statisticsAdapter : StatisticsAdapter?=null

    private val title: String = "Stats"
    private var shareContentName: String? = null

    private var playerAId: String? = null

    private var helpIcon: SquaredImageView? = null
    private var playerInsights: PlayerInsights? = null



    fun createShareImage(): Bitmap? {
        try {
            val bitmap =
                Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            // bind a canvas to it
            val canvas = Canvas(bitmap)
            val logoImg = BitmapFactory.decodeResource(
                resources,
                com.norvirex.norvirex.R.drawable.norvirex_logo_white
            )


            // draw the view on the canvas
            shareView.draw(canvas)

            val extraBitmapHeader = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val bitmapDrawableHeader = Canvas(extraBitmapHeader)
            val paint = createTypefacePaint(
                R.color.white, 40f,
                getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular)
            )
            // Text is drawn at half the width, so the paint from createTypefacePaint is expected
            // to centre-align it. Otherwise the link would start in the middle.
            bitmapDrawableHeader.drawText(
                getString(R.string.website_link),
                (bitmapDrawableHeader.width / 2).toFloat(), 30f, paint
            )


            val extraBitmap2 = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val bitmapDrawable2 = Canvas(extraBitmap2)
            bitmapDrawable2.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val paint1 = createTypefacePaint(
                R.color.white,
                (findViewCached(R.id.tvBattingPosition) as TextView).textSize,
                getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_semibold)
            )
            // The title is centred on the header strip's width, which matches this strip because
            // both are canvas.width wide. The `!!` throws if playerInsights was never set, and the
            // catch below then returns null.
            bitmapDrawable2.drawText(
                "${playerInsights!!.name} vs $opponentName", (bitmapDrawableHeader.width / 2).toFloat(),
                70f, paint1
            )


            // create the new blank bitmap
            val newBitmap = Bitmap.createBitmap(
                bitmap!!.width,
                bitmap.height + extraBitmap2.height + logoImg.height + extraBitmapHeader.height,
                Bitmap.Config.ARGB_8888
            )
            // Canvas for the combined share image, stacked top to bottom as logo, title strip,
            // captured view, website strip. Its height is the sum of those four parts with no room
            // for the gaps used below.
            val newCanvas = Canvas(newBitmap)

            // Filling the background first means the gaps between layers show this colour, not
            // transparency.
            newCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            newCanvas.drawBitmap(
                logoImg,
                (bitmap.width / 2 - (logoImg.width / 2)).toFloat(), 10f, null
            )
            // The title strip starts 25px below the logo's height, so it overlaps the logo by 15px
            // because the logo itself is drawn 10px down.
            newCanvas.drawBitmap(
                extraBitmap2,
                0f,
                (logoImg.height + 25).toFloat(),
                null
            )

            // draw source bitmap into new one
            newCanvas.drawBitmap(
                bitmap,
                0f,
                (extraBitmap2.height + logoImg.height + 10).toFloat(),
                null
            )
            // draw extra bitmap into new one
            newCanvas.drawBitmap(
                extraBitmapHeader,
                0f,
                (extraBitmap2.height + logoImg.height + bitmap.height + 25).toFloat(),
                null
            )


            return newBitmap
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }

        return null
    }

    /**
     * Integer granularity stops the chart from showing fractional category labels, and grid lines
     * are left off the X axis.
     */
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

    /**
     * The Y axis starts at 0 with whole-number steps, since runs and counts are never negative or
     * fractional. spaceTop leaves 15% headroom above the highest bar.
     */
    fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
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

    private var opponentName: String? = null
    fun shareCompareImage() {
        try {
            var bitmap: Bitmap? = null
            // dataLoaded selects the wagon-wheel layout. It is set by setShareWagonWheel and
            // cleared by createWagonWheelShareImage.
            bitmap = if (dataLoaded)
                createWagonWheelShareImage()
            else
                createShareImage()

            // bitmap may be null here when image creation failed. It is still passed to the share
            // sheet.
            val bs = ShareBottomSheetFragment.newInstance(bitmap)
            var dataBundle = Bundle()
            dataBundle.putString("extra_share_type", "image/*")
            dataBundle.putString("dialog_title", "Share via")
            // The share text is playerAId and may be null if it was never assigned.
            dataBundle.putString("extra_share_text", playerAId)
            dataBundle.putBoolean("extra_is_share", true)
            dataBundle.putString("extra_share_content_type", "Player Compare Insights")
            dataBundle.putString("extra_share_content_name", shareContentName)
            bs.arguments = dataBundle
            bs.show(activity!!.supportFragmentManager, bs.tag)
            // The icons are restored after the sheet opens, on the assumption that the caller hid
            // them so they would not appear in the capture.
            setShareIconsVisible(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }

    }

    fun createWagonWheelShareImage(): Bitmap? {
        // The flag is cleared before drawing, so the next share falls back to createShareImage
        // unless setShareWagonWheel(true) is called again. This holds even when the capture fails.
        dataLoaded = false
        try {
            val bitmap = Bitmap.createBitmap(
                shareView.width,
                shareView.height,
                Bitmap.Config.ARGB_8888
            )
            shareView.draw(Canvas(bitmap))

            // player B's wagon wheel is captured separately from the main view
            val ivBattingGroundBatsman1 = Bitmap.createBitmap(
                findViewCached(R.id.rawWagonWheelPlayerB)!!.findViewById<WagonWheelImageView>(R.id.ivGround).width,
                findViewCached(R.id.rawWagonWheelPlayerB)!!.findViewById<WagonWheelImageView>(R.id.ivGround).height,
                Bitmap.Config.ARGB_8888
            )
            findViewCached(R.id.rawWagonWheelPlayerB)!!.findViewById<WagonWheelImageView>(R.id.ivGround)
                .draw(Canvas(ivBattingGroundBatsman1))
            val logoImg = BitmapFactory.decodeResource(
                resources,
                com.norvirex.norvirex.R.drawable.norvirex_logo_white
            )
            val extraBitmapHeader = Bitmap.createBitmap(
                bitmap.width,
                80,
                Bitmap.Config.ARGB_8888
            )
            val bitmapDrawableHeader =
                Canvas(extraBitmapHeader)
            val paint = createTypefacePaint(
                R.color.white, 40f,
                getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular)
            )
            bitmapDrawableHeader.drawText(
                getString(R.string.website_link),
                (bitmapDrawableHeader.width / 2).toFloat(), 30f,
                paint
            )

            val paint1 = createTypefacePaint(
                R.color.white,
                (findViewCached(R.id.tvBattingPosition) as TextView).textSize,
                getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_semibold)
            )

            val extraBitmap2 =
                Bitmap.createBitmap(bitmap.width, 120, Bitmap.Config.ARGB_8888)
            val bitmapDrawable2 = Canvas(extraBitmap2)
            bitmapDrawable2.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            // Player names are read from the on-screen labels, so the shared image shows the same
            // text the user sees.
            bitmapDrawable2.drawText(
                (findViewCached(R.id.tvWagonWheelPlayerA) as TextView).text.toString(), (bitmapDrawableHeader.width / 2).toFloat(),
                70f, paint1
            )

            val extraBitmap3 =
                Bitmap.createBitmap(bitmap.width, 120, Bitmap.Config.ARGB_8888)
            val bitmapDrawable3 = Canvas(extraBitmap3)
            bitmapDrawable3.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            bitmapDrawable3.drawText(
                (findViewCached(R.id.tvWagonWheelPlayerB) as TextView).text.toString(), (bitmapDrawableHeader.width / 2).toFloat(),
                70f, paint1
            )


            // The added 25 covers only part of the spacing used below (offsets of 10, 25, 35, 40,
            // 50 and 60). For example, the website strip ends at the sum of all parts plus 60,
            // past this height, so it is partly clipped.
            val newBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height + extraBitmap2.height + extraBitmap3.height + logoImg.height + ivBattingGroundBatsman1.height + extraBitmapHeader.height + 25,
                Bitmap.Config.ARGB_8888
            )
            val newCanvas = Canvas(newBitmap)

            newCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            newCanvas.drawBitmap(
                logoImg,
                (bitmap.width / 2 - (logoImg.width / 2)).toFloat(), 10f, null
            )

            newCanvas.drawBitmap(
                extraBitmap2,
                0f,
                (logoImg.height + 25).toFloat(),
                null
            )

            // draw source bitmap into new one
            newCanvas.drawBitmap(
                bitmap,
                0f,
                (logoImg.height + extraBitmap2.height + 35).toFloat(),
                null
            )

            newCanvas.drawBitmap(
                extraBitmap3,
                0f,
                (logoImg.height + extraBitmap2.height + bitmap.height + 40).toFloat(),
                null
            )
            newCanvas.drawBitmap(
                ivBattingGroundBatsman1,
                0f,
                (logoImg.height + extraBitmap2.height + bitmap.height + extraBitmap3.height + 50).toFloat(),
                null
            )

            newCanvas.drawBitmap(
                extraBitmapHeader,
                0f,
                (logoImg.height + extraBitmap2.height + bitmap.height + extraBitmap3.height + ivBattingGroundBatsman1.height + 60).toFloat(),
                null
            )


            return newBitmap
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }

        return null
    }


    /**
     * The legend order sets the display order. The second field is the run value each colour
     * stands for, and "7" marks a dismissal.
     */
    fun getWagonWheelLegends(): List<WagonWheelLegendsModel> {
        var list = ArrayList<WagonWheelLegendsModel>()
        list.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        list.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return list
    }


    fun setShareWagonWheel(shareWagonWheel: Boolean) {
        dataLoaded = shareWagonWheel
    }

    fun getPlayerAGraph(): BatsmanTypeOfRunsGraph? {
        return batsmanRunsGraph
    }

    fun getPlayerBGraph(): BatsmanTypeOfRunsGraph? {
        return playerBGraph

    }

    fun getStatisticsAdapter(): StatisticsAdapter? {
        return statisticsAdapter
    }


    fun requestStorageAndShare() {
        // Below API 23, permissions are granted at install, so sharing proceeds with no runtime
        // request.
        if (Build.VERSION.SDK_INT < 23) {
            shareCompareImage()

        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {

                // This listener handles both buttons of the explanation dialog. OK asks for the
                // permission, and Cancel leaves without sharing.
                val onClickListener = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btnAction -> {
                            // The result arrives in onRequestPermissionsResult with request code
                            // 102, where the share must be resumed.
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                        R.id.btnCancel -> updateFilterVisibility(true)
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
            } else {
                shareCompareImage()
            }
        }

    }

    fun showToolTip(view: View, msg: String, duration: Long) {
        // Only a SquaredImageView anchor is stored as helpIcon, which lets the tooltip callback
        // find the icon it was opened from.
        if (view is SquaredImageView)
            helpIcon = view
        // 101 is the id this builder is created with, so callbacks from it can be told apart from
        // other tooltips.
        val toolTipBuilder = ToolTipHelper.ToolTipBuilder(101)
        toolTipBuilder.withStyleId(R.style.ToolTipLayout)
        toolTipBuilder.anchor(
            view,
            ToolTipHelper.ToolTipPosition.BOTTOM
        )
        toolTipBuilder.animation(
            ToolTipHelper.ToolTipAnimation.DEFAULT,
            duration
        )
        toolTipBuilder.fitToScreen(true)
        toolTipBuilder.text(msg)
        toolTipBuilder.withArrow(false)
        toolTipBuilder.withCallback(this)
        toolTipBuilder.withOverlay(true)
        toolTipBuilder.typeface(typeface)

        toolTipBuilder.build()
        val toolTipHelper =
            ToolTipHelper.make(activity!!, toolTipBuilder)
        toolTipHelper.show()
    }

}
