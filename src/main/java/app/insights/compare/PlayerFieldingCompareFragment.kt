/*
 * Compares the fielding stats of two players, A from the host's insights and B from a chosen
 * player. The host calls setData with both players and six filter values, and loadComparison sends
 * them to the comparison endpoint. The JSON reply is parsed into a FieldingComparison that fills
 * three cards: match counts, a badges list and an out-type graph, each hidden when its data is
 * absent. Each card's info icon opens a tooltip with the card's help text. Each card's share icon
 * hides the icons, builds the share text, checks storage permission, renders the card into a
 * branded bitmap for a share sheet, and shows the icons again on every outcome the code handles.
 */
package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import app.tooltip.ToolTipHelper
import app.tooltip.ToolTipHelper.ToolTipAnimation
import app.tooltip.ToolTipHelper.ToolTipBuilder
import app.tooltip.ToolTipHelper.ToolTipListener
import app.tooltip.ToolTipHelper.ToolTipPosition
import app.tooltip.ToolTipHelper.ToolTipView
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.FieldingComparison
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_fielding_comparision.*

class PlayerFieldingCompareFragment : Fragment(), ToolTipListener {

    companion object {
        /**
         * Used both as the API method name and as the request tag: loadComparison runs the call
         * under it and onDestroyView cancels by it.
         */
        private const val CALL_API = "get_player_compare_fielding_insights"
    }

    // Created fresh on each successful response in loadComparison.
    var gson: Gson? = null
    // Player A, set by setData; its id and name fill the first side of the comparison, both
    // legends and the share text.
    private var playerInsights: PlayerInsights? = null
    // Player B; its pkPlayerId is the second id sent to the API and is reused by the retry button.
    var player: Player? = null
    // Parsed response, null until the first success, so the info and share clicks, which
    // force-unwrap it, only work after a load.
    var comparison: FieldingComparison? = null

    var badgesAdapter: BadgesCompareAdapter? = null
    private var outTypeAdapter: OutTypeCompareAdapter? = null
    // Loaded once in setupRecyclerViews and passed to every tooltip.
    private var typeface: Typeface? = null
    // The card that buildShareBitmap captures; each share click assigns it before the share flow
    // starts.
    lateinit var shareView: View
    // Starts as the card's help text; buildShareText then appends the player names and a link.
    private var shareText: String? = null
    // Player B's name, cached by setData for the share text and the title strip of the shared
    // image.
    private var playerBName: String? = null
    // The info icon whose tooltip is open; the tooltip callbacks turn it green on show and back to
    // gray on dismiss, then clear it.
    private var helpIcon: SquaredImageView? = null
    // Player A's id, read from playerInsights in setData; both the request and the retry button
    // unwrap it.
    private var playerId: Int? = 0
    // Kept so onDestroyView can unregister the same listener instance.
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    // Six opaque filter values stored by setData and passed unchanged and in order as the last six
    // API arguments.
    private var filterArg1: String? = null
    private var filterArg2: String? = null
    private var filterArg3: String? = null
    private var filterArg4: String? = null
    private var filterArg5: String? = null
    private var filterArg6: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only inflates; the synthetic view properties used below resolve against this view once
        // it is returned.
        return inflater.inflate(R.layout.fragment_fielding_comparision, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both setup steps touch synthetic views, so they run here, after the view exists, rather
        // than in onCreateView.
        setupRecyclerViews()
        setupClickListeners()
    }

    /** Initialize empty RecyclerViews that will be populated after loadComparison */
    private fun setupRecyclerViews() {
        // The data container stays hidden until showEmptyState(false) runs after a successful
        // load.
        lnrInsightData.visibility = View.GONE

        val fontName = getString(R.string.font_sourcesans_pro_regular)
        typeface = Typeface.createFromAsset(activity!!.assets, fontName)

        rvTypeOfWickets.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // Nested scrolling is off so the lists scroll with the outer NestedScrollView, whose
        // scroll events drive the reveal check.
        rvTypeOfWickets.isNestedScrollingEnabled = false
        rvBadges.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvBadges.isNestedScrollingEnabled = false

        // Adapters will be set after API data loads in loadComparison()
    }

    /** Setup click listeners for buttons and share icons */
    private fun setupClickListeners() {
        // Retry button click
        btnAction.setOnClickListener {
            // Retries with the same two ids that setData stored; a tap before setData would throw
            // on the unwrap.
            loadComparison(playerId!!, player!!.pkPlayerId)
        }

        // Scroll-based reveal for RecyclerViews
        val listener = ViewTreeObserver.OnScrollChangedListener {
            val rect = Rect()
            val scrollView = nestedScrollView!!
            scrollView.getHitRect(rect)

            // Runs on every scroll change, but revealIfFullyVisible returns true only while the
            // tag is 1, so the adapter refresh happens at most once per markRevealTag.
            rvTypeOfWickets.let {
                if (revealIfFullyVisible(it)) {
                    outTypeAdapter?.notifyDataSetChanged()
                }
            }
        }
        scrollListener = listener
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(listener)

        // Matches Info & Share
        ivInfoMatches.setOnClickListener {
            // Shown with no delay; the unwraps require a loaded comparison that includes matches
            // data.
            showTooltip(ivInfoMatches, comparison!!.matches!!.graphConfig!!.helpText, 0)
        }
        ivShareMatches.setOnClickListener {
            // Icons are hidden before the capture so the shared card omits them. buildShareText
            // must run after shareText is assigned, because it appends to it.
            setShareInProgressFlag(false)
            setShareIconsVisible(false)
            shareView = cardMatches
            shareText = comparison!!.matches!!.graphConfig!!.helpText
            buildShareText()
            checkPermissionAndShare()
        }

        // Bowling Badges Info & Share
        ivInfoBowlingBadges.setOnClickListener {
            showTooltip(ivInfoBowlingBadges, comparison!!.badgesData!!.graphConfig!!.helpText, 0)
        }
        // Same share sequence as the matches card, applied to the badges card and its help text.
        ivShareBowlingBadges.setOnClickListener {
            setShareInProgressFlag(false)
            setShareIconsVisible(false)
            shareView = cardBowlingBadges
            shareText = comparison!!.badgesData!!.graphConfig!!.helpText
            buildShareText()
            checkPermissionAndShare()
        }

        // Type Of Wicket Info & Share
        ivInfoTypeOfWicket.setOnClickListener {
            showTooltip(ivInfoTypeOfWicket, comparison!!.outTypeGraphData!!.graphConfig!!.helpText, 0)
        }
        // Same share sequence again, for the out-type card.
        ivShareTypeOfWicket.setOnClickListener {
            setShareInProgressFlag(false)
            setShareIconsVisible(false)
            shareView = cardTypeOfWicket
            shareText = comparison!!.outTypeGraphData!!.graphConfig!!.helpText
            buildShareText()
            checkPermissionAndShare()
        }

    }

    private fun loadComparison(playerAId: Int, playerBId: Int) {
        // Dismissed on both the error branch and the success branch below.
        val pDialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.execute(CALL_API, NorviRex.apiService.getPlayerCompareFieldingInsights(AppUtils.getAccessToken(activity), NorviRex.getInstance().accessToken2, playerAId, playerBId, filterArg1, filterArg2, filterArg3,filterArg4,filterArg5,filterArg6), object : ApiCallback {
            override fun onResponse(message: ErrorResponse?, response: BaseResponse?) {
                // Drops responses that arrive after the fragment is detached, since the views and
                // activity used below would be unavailable.
                if (!isAdded) {
                    return
                }
                progressBar.visibility = View.GONE
                System.gc()
                if (message != null) {
                    AppUtils.dismissDialog(pDialog)
                    Logger.log("err $message")
                    // On error the empty state shows the server message and a retry button in
                    // place of the data.
                    showEmptyState(true, message.message)
                    return
                }
                gson = Gson()
                // The success path assumes a non-null response whose data is a JsonObject; Gson
                // maps it onto FieldingComparison by field name.
                val json = response!!.data as JsonObject
                Logger.log("$CALL_API $json");
                comparison = gson!!.fromJson(json.toString(), FieldingComparison::class.java)
                // The matches card appears only when its data exists. Color index 0 is player A
                // and index 1 is player B, and Color.parseColor throws on an unparseable string.
                if (comparison!!.matches!!.data != null) {
                    tvMatches.text = comparison!!.matches!!.graphConfig!!.name
                    tvMatchesPlayerAMaches.text= comparison!!.matches!!.data!!.playerACount!!.toString()
                    tvMatchesPlayerBMaches.text= comparison!!.matches!!.data!!.playerBCount!!.toString()
                    cardPlayerAMatches.setCardBackgroundColor(Color.parseColor(comparison!!.matches!!.graphConfig!!.color.get(0)))
                    cardPlayerBMatches.setCardBackgroundColor(Color.parseColor(comparison!!.matches!!.graphConfig!!.color.get(1)))
                    cardMatches.visibility = View.VISIBLE
                } else {
                    cardMatches.visibility = View.GONE
                }

                // Load types of wickets graph
                showOutTypeGraph(comparison!!.outTypeGraphData!!.data)

                // The badges card is shown only for a non-empty list; otherwise it is hidden.
                if (comparison!!.badgesData!!.data != null && comparison!!.badgesData!!.data!!.isNotEmpty()) {
                    // Setup badges adapters
                    val badges = comparison!!.badgesData!!.data
                    val ctx = activity!!
                    badgesAdapter = BadgesCompareAdapter(
                        R.layout.raw_compare_badge,
                        badges!!,
                        ctx,
                        true
                    )
                    // The graph config is set before the adapter is attached, so the first bind
                    // already has it.
                    badgesAdapter!!.graphConfig = comparison!!.badgesData!!.graphConfig
                    rvBadges.adapter = badgesAdapter
                    tvBowlingBadges.text = comparison!!.badgesData!!.graphConfig!!.name
                    cardBowlingBadges.visibility = View.VISIBLE
                    // Bind dynamic legend from graphConfig
                    bindLegend(
                        tvBadgesPlayerAName,
                        tvBadgesPlayerBName,
                        ivBadgesLegendPlayerA,
                        ivBadgesLegendPlayerB,
                        comparison!!.badgesData!!.graphConfig!!
                    )

                } else {
                    cardBowlingBadges.visibility = View.GONE
                }
                // Reached only after every card has been shown or hidden; it reveals the data
                // container and hides the empty view.
                AppUtils.dismissDialog(pDialog)
                showEmptyState(false, "")
            }
        })
    }

    // Entry point for the host. It writes to text views, so the view must already exist, and it
    // fires the API request at once.
    fun setData(playerInsights: PlayerInsights?, player: Player?, arg1: String?, arg2: String?, arg3: String?,arg4: String?,arg5: String?,arg6: String?) {
        Logger.log("setData", "call")
        this.filterArg1 = arg1
        this.filterArg2 = arg2
        this.filterArg3 = arg3
        this.filterArg4 = arg4
        this.filterArg5 = arg5
        this.filterArg6 = arg6

        this.playerInsights = playerInsights
        this.player = player
        // Player A's id comes from the insights, not from an argument; both playerInsights and
        // player must be non-null or the unwraps throw.
        this.playerId = playerInsights!!.getPlayerId()
        playerBName = player!!.getName()!!
        loadComparison(playerId!!, player.pkPlayerId)
        tvMatchesPlayerAName.text = this.playerInsights!!.getName()
        tvMatchesPlayerBName.text = this.player!!.getName()

        // Arms the reveal so the scroll listener refreshes the out-type list once it scrolls fully
        // into view.
        markRevealTag()
    }

    // Shared by the badges and out-type cards. Labels come from players A and B, and the swatches
    // from the first two graphConfig colors, so the config needs at least two valid colors.
    private fun bindLegend(playerALabel: TextView?, playerBLabel: TextView?, playerASquare: SquaredImageView?, playerBSquare: SquaredImageView?, graphConfig: GraphConfig) {
        playerALabel!!.text = playerInsights!!.getName()
        playerBLabel!!.text = player!!.getName()
        playerASquare!!.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        playerBSquare!!.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }

    private fun showEmptyState(errorType: Boolean, message: String) {
        // A false errorType shows the data and hides the empty view. A true errorType shows the
        // blank-state image, the message as title and a retry button, and hides the data and
        // detail text.
        if (!errorType) {
            viewEmpty.visibility = View.GONE
            lnrInsightData.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.player_stats_blank_state)
            tvTitle.text = message
            btnAction.text = getText(R.string.try_again)
            btnAction.visibility = View.VISIBLE
            tvDetail.visibility = View.GONE
            lnrInsightData.visibility = View.GONE
        }
    }
    // 1 is the armed value that revealIfFullyVisible checks; that method sets it back to 0 after
    // revealing.
    private fun markRevealTag() { rvTypeOfWickets.tag = 1 }

    private fun showOutTypeGraph(typeOfWickets: List<OutTypeGraph>?) {
        // A null or empty list hides the card; otherwise the adapter, title, totals and legend are
        // filled.
        if (!typeOfWickets.isNullOrEmpty()) {
            outTypeAdapter = OutTypeCompareAdapter(R.layout.raw_out_type_compare, typeOfWickets, false)
            if (outTypeAdapter != null) {
                outTypeAdapter!!.graphConfig = comparison!!.outTypeGraphData!!.graphConfig
                // maxProgress is the largest single count for either player, so both players' bars
                // scale against one shared maximum. updateTotals also writes the two totals as a
                // side effect.
                outTypeAdapter!!.maxProgress = updateTotals(typeOfWickets)
                outTypeAdapter!!.useFieldingType = true
                rvTypeOfWickets.adapter = outTypeAdapter
                tvTypeOfWicket.text = comparison!!.outTypeGraphData!!.graphConfig!!.name

                cardTypeOfWicket.visibility = View.VISIBLE
            }
            bindLegend(tvTypeOfWicketPlayerAName, tvTypeOfWicketPlayerBName, ivTypeOfWicketLegendPlayerA, ivTypeOfWicketLegendPlayerB, comparison!!.outTypeGraphData!!.graphConfig!!)
        } else {
            cardTypeOfWicket.visibility = View.GONE
        }

    }

    // Example: A counts [3,1] and B counts [2,5] give "Total: 4", "Total: 7" and a return of 5.0.
    // Every count must be non-null.
    private fun updateTotals(list: List<OutTypeGraph>) :Float{
        var totalA = 0
        var totalB = 0
        var maxProgress = 0f
        for (i in 0 until list.size) {
            totalA += list.get(i).totalCountPlayerA!!
            totalB += list.get(i).totalCountPlayerB!!
            if(list.get(i).totalCountPlayerA > maxProgress) maxProgress = list.get(i).totalCountPlayerA.toFloat()
            if(list.get(i).totalCountPlayerB > maxProgress) maxProgress = list.get(i).totalCountPlayerB.toFloat()
        }
        tvTypeOfWicketPlayerATotal.text= "Total: "+ totalA.toString()
        tvTypeOfWicketPlayerBTotal.text= "Total: "+ totalB.toString()
        return maxProgress
    }

    /** Shows a view tagged 1 once it is fully on screen and clears the tag; returns true when revealed */
    private fun revealIfFullyVisible(v: View?): Boolean {
        if (v == null) return false
        val rect = Rect()
        // getLocalVisibleRect returns false when no part of the view is on screen; otherwise rect
        // holds the visible part in the view's own coordinates.
        val isVisible = v.getLocalVisibleRect(rect)
        // The view counts as fully visible when its visible height reaches its full height.
        // Example: a 400px-tall list with 250px on screen is not revealed. The tag must be an Int,
        // which markRevealTag sets.
        val shouldReveal = (isVisible && v.tag != null && (v.tag as Int) == 1 && rect.height() >= v.height)
        if (shouldReveal) {
            v.tag = 0
            v.visibility = View.VISIBLE

            return true
        }
        return false
    }

    // ---------------- Share Logic ----------------

    private fun checkPermissionAndShare() {
        // Below API 23, permissions are granted at install, so sharing proceeds directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) shareImage() else {
            // On API 23 and above, a missing WRITE_EXTERNAL_STORAGE grant opens an explanation
            // dialog instead of sharing.
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) shareImage() else {
                val listener = View.OnClickListener { view ->
                    when (view.id) {
                        // Request code 102 links this request to the check in
                        // onRequestPermissionsResult.
                        R.id.btnAction -> requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                        // Cancelling restores the icons that the share click hid.
                        R.id.btnCancel -> setShareIconsVisible(true)
                    }
                }
                AppUtils.showPermissionDialog(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), listener, false)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // Re-checks the live permission state rather than reading grantResults; without the
            // grant it restores the icons and tells the user.
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) shareImage() else {
                setShareIconsVisible(true)
                val act = activity
                if (act != null) DialogUtils.showMessage(act, getString(R.string.permission_not_granted))
            }
        }
    }

    private fun buildShareText() {
        // Example: help text "Catches" with players X and Y becomes "Catches - X vs Y".
        shareText = "$shareText - ${playerInsights!!.getName()} vs $playerBName"
        // Appends the deep-link string, whose path is built from playerId and the host's player
        // name with spaces turned into hyphens ("A B" becomes "A-B"). The cast throws if the host
        // is not a PlayerInsighsActivity.
        shareText = shareText + " " + getString(R.string.deep_link_common, "https://sports-app.example/player-insight/${playerId}/${(activity as PlayerInsighsActivity).playerInsights.getName().replace(" ", "-")}")
    }

    private fun shareImage() {
        // Any exception while showing the sheet lands in the catch, which restores the icons.
        try {
            val bitmap = buildShareBitmap()
            val fragment = ShareBottomSheetFragment.newInstance(bitmap)
            val extras = Bundle()
            extras.putString("extra_share_type", "image/*")
            extras.putString("dialog_title", "Share via")
            extras.putString("extra_share_text", shareText)
            extras.putBoolean("extra_is_share", true)
            extras.putString("extra_share_content_type", "Player Compare Insights")
            extras.putString("extra_share_content_name", getString(R.string.title_compare))
            fragment.arguments = extras
            fragment.show(activity!!.supportFragmentManager, fragment.tag)
            // The icons return right after the sheet is shown, because the card was already
            // captured into the bitmap.
            setShareIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    private fun buildShareBitmap(): Bitmap? {
        return try {
            // Captures the card at its current laid-out size; a width or height of 0 makes
            // createBitmap throw, which the catch handles.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val bitmapCanvasLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareView.draw(canvas)

            // The link strip is 80px tall, with the website text centered horizontally at baseline
            // 30.
            val bitLinkWidth = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val linkWidthCanvas = Canvas(bitLinkWidth)
            val websiteFont = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            linkWidthCanvas.drawText(getString(R.string.website_link), (linkWidthCanvas.width / 2).toFloat(), 30f, websiteFont)

            // The title strip is 120px on dark gray, showing "A vs B" in semibold at the matches
            // title's text size, at baseline 70.
            val bitButton = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val buttonCanvas = Canvas(bitButton)
            buttonCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val buttonFont = createTextPaint(R.color.white, tvMatches.textSize, getString(R.string.font_sourcesans_pro_semibold))
            // The link canvas has the same width as the card, so this x also centers the title.
            buttonCanvas.drawText("${playerInsights!!.getName()} vs $playerBName", (linkWidthCanvas.width / 2).toFloat(), 70f, buttonFont)

            // The final image stacks four parts top to bottom: logo, title strip, captured card,
            // link strip, so its height is the sum of all four and the 25px gap above the strip.
            // For a 1000x600 card, a 100px logo, the 120px strip and the 80px strip, the canvas is
            // 1000x925.
            val bitmap1 = Bitmap.createBitmap(bitmap.width, bitmap.height + bitLinkWidth.height + bitmapCanvasLogo.height + 25 + bitButton.height, Bitmap.Config.ARGB_8888)
            val canvas1 = Canvas(bitmap1)

            // Fills the background, then centers the logo 10px from the top; for a 1000px card and
            // a 100px logo, x is 450.
            canvas1.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            canvas1.drawBitmap(bitmapCanvasLogo, (bitmap.width / 2 - bitmapCanvasLogo.width / 2).toFloat(), 10f, null)
            // The title strip starts 25px below the logo; the card is then drawn at the strip's
            // bottom edge.
            canvas1.drawBitmap(bitButton, 0f, (bitmapCanvasLogo.height + 25).toFloat(), null)
            canvas1.drawBitmap(bitmap, 0f, (bitButton.height + bitmapCanvasLogo.height + 25).toFloat(), null)
            // The link strip starts at the card's bottom edge and ends at the canvas's.
            canvas1.drawBitmap(bitLinkWidth, 0f, (bitButton.height + bitmapCanvasLogo.height + bitmap.height + 25).toFloat(), null)

            bitmap1
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
            // Returns null after restoring the icons, so shareImage hands no image on.
            null
        }
    }

    // Loads the font from assets on every call and resolves the color resource against the
    // activity. Center alignment makes the x passed to drawText the text's midpoint.
    fun createTextPaint(textColor: Int, textSize: Float, font: String): Paint {
        val typeface = Typeface.createFromAsset(activity!!.assets, font)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, textColor)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        return paint
    }

    // Stores the anchor only when it is a SquaredImageView, so the listener callbacks can recolor
    // it. The tooltip sits below the anchor, fades in after the delay, hides itself and dismisses
    // on touch.
    fun showTooltip(view: View, text: String, delayInMillis: Long) {
        if (view is SquaredImageView) helpIcon = view
        val builder = ToolTipBuilder(101)
        builder.setStyle(R.style.ToolTipLayout)
        builder.anchorTo(view, ToolTipPosition.BOTTOM).setAnimation(ToolTipAnimation.FADE, delayInMillis).setDismissOnTouch(true).setText(text).setArrowVisible(false).setListener(this).setAutoHide(true)
        builder.setTypeface(typeface)
        builder.build()
        val tooltip = ToolTipHelper.create(activity!!, builder)
        tooltip.show()
    }

    override fun onTooltipUpdated(tooltipView: ToolTipView?, body: Boolean, that: Boolean) {}
    override fun onTooltipShown(tooltipView: ToolTipView?) {
        // Marks the active help icon green while its tooltip is shown.
        helpIcon?.setImageResource(R.drawable.ic_help_green_18)
    }

    override fun onTooltipHidden(tooltipView: ToolTipView?) {}

    override fun onTooltipDismissed(tooltipView: ToolTipView?) {
        // Restores the gray icon and forgets it, so a later dismiss does not touch it.
        helpIcon?.let { it.setImageResource(R.drawable.help_gray_18); helpIcon = null }
    }

    fun setShareInProgressFlag(flag: Boolean?) {
    }

    // Toggles all six info and share icons together; GONE rather than INVISIBLE, so they take no
    // space in the captured card.
    private fun setShareIconsVisible(visible: Boolean) {
        if (visible) {
            ivInfoMatches.visibility = View.VISIBLE
            ivShareMatches.visibility = View.VISIBLE
            ivInfoTypeOfWicket.visibility = View.VISIBLE
            ivShareTypeOfWicket.visibility = View.VISIBLE
            ivInfoBowlingBadges.visibility = View.VISIBLE
            ivShareBowlingBadges.visibility = View.VISIBLE

        } else {
            ivInfoMatches.visibility = View.GONE
            ivShareMatches.visibility = View.GONE
            ivInfoTypeOfWicket.visibility = View.GONE
            ivShareTypeOfWicket.visibility = View.GONE
            ivInfoBowlingBadges.visibility = View.GONE
            ivShareBowlingBadges.visibility = View.GONE
        }
    }

    // ---------------- Lifecycle ----------------

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        // The pending request is cancelled by its tag, so no callback arrives after the view is
        // destroyed. The same constant names the request in loadComparison.
        ApiClient.cancelRequest(CALL_API)
        // The view is already detached from the window here, so the listener is removed from the
        // window's observer, which holds it since the view was attached.
        scrollListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        // Dropping the reference lets the next view register its own listener in
        // setupClickListeners.
        scrollListener = null
        super.onDestroyView()
    }

}
