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
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.logging.core.Logger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.HighlightsMultiPartAdapter
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.matches.TeamAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentInsights
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_tournament_insights.*
import org.json.JSONException
import retrofit2.Call

class TournamentInsightsFragment : Fragment(), ToolTipHelper.ToolTipListener, PositionListener {

    private val filterKey = ""
    private lateinit var shareView: View
    private var shareText: String = ""
    private var tournamentId: Int? = null
    private var tournamentName: String? = ""
    private var groundId: Int? = -1
    private var selectedFilter: Int? = 3
    private var groundName: String? = ""
    private var shareContentName: String = ""
    var gson: Gson? = null
    var tournamentInsights: TournamentInsights? = null
    private var teams: ArrayList<Team>? = null
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    private var typeface: Typeface? = null
    private var faceOffAdapter: FaceOffAdapter? = null
    private var highlightsAdapter: HighlightsMultiPartAdapter? = null
    private var filterImageView: SquaredImageView? = null
    private var groundOnly: Boolean = false


    fun getScreenName(): String {
        return filterKey
    }

    fun shareTournamentInsights() {
        try {
            // The bitmap is built before the dialog exists. If it fails, the dialog still gets
            // null.
            val dialog: ShareBottomSheetFragment = ShareBottomSheetFragment.newInstance(buildShareBitmap())
            val b = Bundle()
            b.putString("extra_share_type", "image/*")
            b.putString("dialog_title", "Share via")
            b.putString("extra_share_text", shareText)
            b.putBoolean("extra_is_share", true)
            b.putString("extra_share_content_type", "Tournament Insights")
            b.putString("extra_share_content_name", shareContentName)
            dialog.arguments = b
            dialog.show(activity?.supportFragmentManager!!, dialog.tag)
            // The share icons are made visible again on both the success path and the failure
            // path.
            setShareIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    fun checkStoragePermission() {
        // Below API 23 storage permission is granted at install time, so sharing goes ahead
        // straight away.
        if (Build.VERSION.SDK_INT < 23) {
            shareTournamentInsights()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                shareTournamentInsights()
            } else {
                // explain why the storage permission is needed
                val onClickListener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> {
                            //request permission
                            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    102)

                        }
                        R.id.btnCancel -> {
                            setShowEmpty(true)
                        }
                    }
                }
                AppUtils.showPermissionDialog(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false)
            }
        }
    }

    /**
     * A SquaredImageView anchor is remembered so that the open and close callbacks can switch its
     * icon between green and gray.
     */
    fun showHelpTooltip(view: View, msg: String, l: Long) {
        if (view is SquaredImageView) {
            filterImageView = view
        }
        val toolTipBuilder = ToolTipHelper.ToolTipBuilder(101)
        toolTipBuilder.setStyle(R.style.ToolTipLayout)
        toolTipBuilder.setAnchorView(view, ToolTipHelper.ToolTipPosition.BOTTOM)
        toolTipBuilder.setAnimation(ToolTipHelper.ToolTipAnimation.FADE, l)
        toolTipBuilder.setClickToHide(true)
        toolTipBuilder.setText(msg)
        toolTipBuilder.setDismissOnTouch(false)
        toolTipBuilder.setListener(this)
        toolTipBuilder.setFocusable(true)
        toolTipBuilder.setTypeface(typeface)
        toolTipBuilder.build()

        ToolTipHelper.show(activity!!, toolTipBuilder).show()
    }

    override fun onToolTipClosed(toolTipView: ToolTipHelper.ToolTipView?) {
        filterImageView?.setImageResource(R.drawable.help_gray_18)
        // Cleared so that a later tooltip on a view that is not a SquaredImageView does not change
        // this icon.
        filterImageView = null
    }

    override fun onToolTipOpened(toolTipView: ToolTipHelper.ToolTipView?) {
        filterImageView?.setImageResource(R.drawable.ic_help_green_18)
    }


    fun loadTournamentStats() {

        // A null tournamentId is sent as -1. The groundId default of -1 goes out as the string
        // "-1".
        val call = NorviRex.apiClient.getTournamentOverallStat(AppUtils.getDeviceId(activity), NorviRex.getApp().getAccessToken2(), tournamentId ?: -1, groundId.toString())
        ApiClient.enqueue(
            "getTournamentOverallStat",
            call,
            object : ApiCallback{
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // Once the fragment is detached its views are gone. Touching cardStats or
                    // rvStats here would then crash, so late responses are dropped.
                    if (!isAdded) return
                    if (error != null) {
                        Logger.log("err $error")
                        cardStats.visibility = View.GONE
                    } else {
                        gson = Gson()
                        // The cast assumes a successful response carries a JSON object. A null or
                        // non-object body throws here.
                        val data = baseResponse?.data as JsonObject
                        Logger.log("getTournamentOverallStat " + data.toString())
                        ballWiseBoundary = gson?.fromJson(data.toString(),
                            BallWiseBoundaryModel::class.java)
                        tvStats.text = ballWiseBoundary?.graphConfig?.name
                        // When there is no graph data the card is hidden, so no empty list is
                        // shown.
                        if (ballWiseBoundary?.graphData.isNullOrEmpty()) {
                            cardStats.visibility = View.GONE
                        } else {
                            cardStats.visibility = View.VISIBLE
                            rvStats.visibility = View.VISIBLE
                            rvStats.isNestedScrollingEnabled = false
                            val insightsAdapter = InsightsAdapter(activity, R.layout.raw_player_insights, ballWiseBoundary?.graphData)
                            rvStats.adapter = insightsAdapter
                        }
                    }
                }
            }
        )
    }

    /**
     * Flattens the grouped highlights into one list in group order. Each group's title is set only
     * on its first item and its extraNote only on its last, so a one-item group gets both. The
     * items are changed in place, and a group whose data or type is null throws.
     */
    fun toPlayerHighlights(highlightsData: List<HighlightsData>): List<HighlightsPlayerData> {
        val list = ArrayList<HighlightsPlayerData>()
        for (k in highlightsData.indices) {
            for (j in highlightsData[k].data!!.indices) {
                highlightsData[k].data!![j].title = if (j == 0) highlightsData[k].title else ""
                val itemTypeId = mapHighlightTypeToId(highlightsData[k].type)
                highlightsData[k].data!![j].itemTypeId = itemTypeId
                highlightsData[k].data!![j].itemTypeName = highlightsData[k].type!!
                highlightsData[k].data!![j].extraNote = if (j == highlightsData[k].data!!.size - 1) highlightsData[k].extraNote else ""
                list.add(highlightsData[k].data!![j])
            }
        }
        return list

    }

    /**
     * Matching ignores case. Any type not listed falls back to the batting id, and a null type
     * throws on the first check.
     */
    fun mapHighlightTypeToId(type: String?): Int {
        val typeId = when {
            type!!.equals(HighlightsData.newInstance().TYPE_BATTING, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_BATTING
            type.equals(HighlightsData.newInstance().TYPE_BOWLING, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_BOWLING
            type.equals(HighlightsData.newInstance().TYPE_DUO, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_DUO
            type.equals(HighlightsData.newInstance().TYPE_FASTEST_FIFTY, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_FASTEST_FIFTY
            type.equals(HighlightsData.newInstance().TYPE_FASTEST_CENTURY, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_FASTEST_CENTURY
            type.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_GIVEN, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_GIVEN
            type.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_SCORED, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_SCORED
            type.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED
            type.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_FIFTY, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_FIFTY
            type.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_CENTURY, ignoreCase = true) -> HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_CENTURY
            else -> HighlightsPlayerData.newInstance().TYPE_BATTING
        }
        return typeId
    }



    /**
     * Loads the typeface from assets on every call. The text is centre-aligned, so the x given to
     * drawText is the centre of the text.
     */
    fun createTextPaint(colorId: Int, fontSize: Float, typefaceName: String): Paint {
        val face = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(activity!!, colorId)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = face
        textPaint.textSize = fontSize
        return textPaint
    }

    /**
     * Builds the share image as one tall bitmap, stacked top to bottom: logo, name banner, a
     * snapshot of shareView, then the website line. shareView must already be laid out, because a
     * width or height of 0 makes createBitmap throw. Any failure brings the share icons back and
     * returns null.
     */
    fun buildShareBitmap(): Bitmap? {
        try {
            var bitmapNorviRex = Bitmap.createBitmap(
                shareView.width,
                shareView.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmapNorviRex)
            val bitmapLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvas)

            // create bitmap to draw NorviRex website link
            val bitmapWebsiteLink = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val drawMainCanvas = Canvas(bitmapWebsiteLink)
            var textPaint: Paint = createTextPaint(R.color.white,
                40F,
                getString(R.string.font_sourcesans_pro_regular))
            // The paint is centre-aligned, so x is the middle of the strip. y = 30 is the text
            // baseline, not its top.
            drawMainCanvas.drawText(getString(R.string.website_link), (drawMainCanvas.width / 2).toFloat(), 30F, textPaint)


            // banner with the ground or tournament name
            val bitmapTwo = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val drawCanvasTwo = Canvas(bitmapTwo)
            drawCanvasTwo.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val textSize = tvLastMatches.textSize
            textPaint = createTextPaint(R.color.white,
                textSize,
                getString(R.string.font_sourcesans_pro_semibold))

            // The banner shows the ground name when groundOnly is set and the tournament name
            // otherwise. The name in use must not be null, or !! throws and the catch returns
            // null.
            val shareTournamentName = if (groundOnly) groundName!! else tournamentName!!
            drawCanvasTwo.drawText(
                shareTournamentName,
                (drawMainCanvas.width / 2).toFloat(),
                (70).toFloat(),
                textPaint
            )


            //create bitmap to join above bitmaps
            var width = bitmapNorviRex.width
            // The total height is the sum of the four parts. For example, with a 100 px logo, a
            // 120 px banner, an 800 px view and an 80 px link strip, the result is 1100 px tall.
            val height =
                bitmapNorviRex.height + bitmapWebsiteLink.height + bitmapLogo.height + bitmapTwo.height
            val bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val drawMainCanvasCombined = Canvas(bitmapResult)
            drawMainCanvasCombined.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_bold_text
                )
            )
            // This x offset centres the logo. For example, a 1080 px image with a 200 px logo
            // gives 540 - 100 = 440.
            width = bitmapNorviRex.width / 2 - bitmapLogo.width / 2
            drawMainCanvasCombined.drawBitmap(bitmapLogo, width.toFloat(), 10f, null)
            // The banner starts 25 px below the logo's height, so with a 100 px logo it sits at y
            // = 125.
            drawMainCanvasCombined.drawBitmap(
                bitmapTwo,
                0f,
                (bitmapLogo.height + 25).toFloat(),
                null
            )
            // The snapshot of shareView is placed at banner height + logo height + 10. With the
            // numbers above that is y = 230.
            drawMainCanvasCombined.drawBitmap(
                bitmapNorviRex,
                0f,
                (bitmapTwo.height + bitmapLogo.height + 10).toFloat(),
                null
            )
            // The link strip goes below the snapshot at banner + logo + view + 25. With the
            // numbers above that is y = 1045.
            drawMainCanvasCombined.drawBitmap(
                bitmapWebsiteLink,
                0f,
                (bitmapTwo.height + bitmapLogo.height + bitmapNorviRex.height + 25).toFloat(),
                null
            )
            bitmapNorviRex = bitmapResult
            return bitmapNorviRex
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
            return null
        }

    }

    /**
     * The response is parsed into Team objects. The grid adapter is created only while teamAdapter
     * is null, so after that, later responses are parsed but the shown list is not changed.
     */
    fun loadTournamentTeams(
        page: Long?,
        datetime: Long?,
        swipeTeamList: Boolean
    ) {
        val call: Call<JsonObject> = NorviRex.apiClient.getTournamentTeamsDetail(
            AppUtils.getDeviceId(activity)
            , NorviRex.getApp().accessToken2
            , tournamentId!!, page, datetime, 120
        )
        ApiClient.enqueue(
            "getTournamentTeams",
            call,
            object: ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // Same guard: the progress bar and the team grid exist only while the fragment
                    // is added.
                    if (!isAdded) return
                    // The progress bar is hidden whether the request succeeds or fails.
                    progressBar.visibility = View.GONE
                    if (error != null) {
                        // nothing is shown for a failed request
                    } else {
                        Logger.log("getTournamentTeams JSON $baseResponse")
                        try {
                            val jsonArray = baseResponse!!.jsonArray
                            val list: ArrayList<Team> = ArrayList<Team>()
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (i in 0 until jsonArray.length()) {
                                    val jsonObject = jsonArray.getJSONObject(i)
                                    val team = Team(jsonObject)
                                    list.add(team)

                                }
                            }
                            if (teamAdapter == null) {
                                teams = ArrayList<Team>()
                                teams?.clear()
                                teams?.addAll(list)
                                teamAdapter = TeamAdapter(R.layout.raw_team_data_grid_dark_bg,
                                    teams,
                                    activity,
                                    false)
                                rvTeamAnalysis.adapter = teamAdapter
                                rvTeamAnalysis.isNestedScrollingEnabled = false
                            }
                        } catch (je: JSONException) {
                            je.printStackTrace()
                        } catch (e : Exception){
                            e.printStackTrace()
                        }
                    }
                }

            }
        )


    }




    companion object {

        /**
         * Creates a new instance of this fragment.
         */
        fun newInstance(): TournamentInsightsFragment? {
            return TournamentInsightsFragment()
        }
    }


}
