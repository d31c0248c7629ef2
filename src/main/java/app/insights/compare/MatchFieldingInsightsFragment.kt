/*
 * Shows a match's fielding insights as four cards (dropped catches, brilliant catches, runs lost,
 * runs saved) and a fielding wagon wheel, each filled from its own API call for the match id found
 * in the host activity's intent. Dropped catches load as soon as the view is created. The other
 * sections start invisible with tag 1 and load the first time the scroll listener finds them fully
 * on screen, which sets the tag to 0. Each card response is parsed with Gson, its innings' rows
 * are flattened into one list for a recycler adapter, and the parsed model is kept for the card's
 * info tooltip and share button. Sharing hides the card icons, passes a storage-permission check,
 * renders the chosen view into a branded bitmap and hands it to a share bottom sheet, then shows
 * the icons again. The wagon wheel keeps the downloaded items, a player filter list for the filter
 * dialog, and a legend whose taps redraw the ground with items of one type.
 */
package app.insights.compare

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.MatchFieldingInsightsAdapterKt
import com.norvirex.norvirex.model.FieldingInsightsData
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.MatchFieldingInsihgtsModel
import com.norvirex.norvirex.model.PlayerWagonWheelData
import com.norvirex.norvirex.model.StatesModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.scorecard.RunTypeAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.search.PositionListener
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.AppLogger

class MatchFieldingInsightsFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {

    /**
     * Read from the host activity's intent in initViews. It stays 0 when the extra is absent, and
     * every API call in this fragment sends it.
     */
    private var matchId: Int = 0
    /**
     * Loaded once in initViews and applied to every tooltip that showTooltip builds.
     */
    private var labelTypeface: Typeface? = null
    /**
     * Replaced with a new instance in each response callback just before parsing, and read only
     * inside those callbacks.
     */
    lateinit var gson: Gson
    /**
     * The four card models hold the last parsed response of their section. Until that response
     * arrives they are null, so the card's info button does nothing and its share button passes
     * null share text and content name.
     */
    private var droppedCatchModel: MatchFieldingInsihgtsModel? = null
    private var brilliantCatchModel: MatchFieldingInsihgtsModel? = null
    private var runsSavedModel: MatchFieldingInsihgtsModel? = null
    private var runsLostModel: MatchFieldingInsihgtsModel? = null
    /**
     * Parsed wagon-wheel response, which supplies the share text and title. Whether it is still
     * null in onStop decides if the wagon-wheel section is armed to load again.
     */
    var wagonWheelData: PlayerWagonWheelData? = null
    /**
     * Info icon whose tooltip is open. showTooltip sets it only when the anchor is a
     * SquaredImageView, and the tooltip callbacks swap its image between the green and gray help
     * icons.
     */
    private var tooltipView: SquaredImageView? = null
    lateinit var shareView: View
    private var shareText: String? = null
    private var shareContentName: String? = null
    /**
     * Player filters offered by the filter dialog: an All entry with id "-1" at index 0, then the
     * server's player filters. bindWagonWheelData rebuilds it on every successful wagon-wheel
     * load, so it is empty until the first one.
     */
    private var listOfFilter: ArrayList<FilterModel> = ArrayList()
    /**
     * Items of the last wagon-wheel response. applyWagonWheelFilter reads them with !!, so it may
     * only run after bindWagonWheelData has stored a non-null list.
     */
    private var wagonWheelItems: List<WagonWheelDataItem>? = null
    /**
     * Index into listOfFilter of the chosen player filter, where 0 means All. It is sent to the
     * filter dialog as the initial selection and picks the filter icon's tint.
     */
    private var selectedFilterWagonWheel: Int = 0
    /**
     * Handler bound to the looper of the thread that creates the fragment. It holds at most one
     * queued wagon-wheel redraw, because every post first removes the pending one.
     */
    private val wagonWheelHandler = Handler()
    /**
     * Redraws the ground with the whole base list, exactly as a tap on the All legend entry does.
     * It calls requireView(), which throws once the view is destroyed; that is why onDestroyView
     * removes it from the handler.
     */
    private val redrawWagonWheel = Runnable { applyWagonWheelFilter("-1") }
    /**
     * Kept so that onDestroyView can unregister the scroll listener that initViews adds.
     */
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    override fun onTooltipStateChanged(view: ToolTipHelper.ToolTipView, shown: Boolean, fromUser: Boolean) {}

    /**
     * Paired with onTooltipHidden: while its tooltip is open, the anchoring icon shows the green
     * help image.
     */
    override fun onTooltipShown(view: ToolTipHelper.ToolTipView) {
        tooltipView?.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * Restores the gray help image and drops the reference, so no icon changes again until
     * showTooltip sets a new one.
     */
    override fun onTooltipHidden(view: ToolTipHelper.ToolTipView) {
        tooltipView?.setImageResource(R.drawable.help_gray_18)
        tooltipView = null
    }

    override fun onTooltipDismissed(view: ToolTipHelper.ToolTipView?) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_match_fielding_insights, container, false)
    }

    override fun onDestroyView() {
        // The queued redraw must be removed before the view goes, or it would call requireView()
        // on a destroyed view.
        wagonWheelHandler.removeCallbacks(redrawWagonWheel)
        // The view is already detached from the window here, so the listener is removed from the
        // window's observer, which holds it since the view was attached.
        scrollListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        scrollListener = null
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 102 is the request code that checkStoragePermissionAndShare passes to
        // requestPermissions, so only that request continues the share here.
        if (requestCode == 102) {
            // The permission is checked again instead of reading grantResults. When it is granted,
            // sharing resumes with the shareView, text and name that the share click recorded
            // before the request.
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareBitmap()
            } else {
                // hideIconsAndShare hid the icons before the request, so a refusal has to show
                // them again along with the message.
                setShareIconsVisible(true)
                activity?.let {
                    DialogUtils.showMessage(
                        it,
                        getString(R.string.permission_not_granted)
                    )
                }
            }
        }

    }

    /**
     * Cancelling by tag stops callbacks that would otherwise update views after the fragment has
     * stopped. The wagon-wheel call shares the "getSavedRuns" tag and is cancelled here too. A
     * section whose load was cancelled before it showed is tagged 1 again, so the next scroll
     * loads it.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelRequest("getDroppedCatch")
        ApiClient.cancelRequest("getBrilliantCatch")
        ApiClient.cancelRequest("getMissedRuns")
        ApiClient.cancelRequest("getSavedRuns")
        rearmIfNotShown(R.id.layBrilliantCatch)
        rearmIfNotShown(R.id.layRunsLost)
        rearmIfNotShown(R.id.layRunsSaved)
        if (wagonWheelData == null) {
            view?.findViewById<LinearLayout>(R.id.layWagonWheel)?.tag = 1
        }
    }

    /**
     * On success every lazy section's load callback makes the section VISIBLE, so one still
     * INVISIBLE has not shown its data. Setting tag 1 lets consumeVisibleTag load it again. A
     * missing view makes this a no-op.
     */
    private fun rearmIfNotShown(id: Int) {
        val section = view?.findViewById<LinearLayout>(id) ?: return
        if (section.visibility == View.INVISIBLE) {
            section.tag = 1
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first: it sets the section tags and visibilities and starts the
        // dropped-catch load. setupClickListeners only attaches listeners to existing views.
        initViews()
        setupClickListeners()
    }

    fun setupClickListeners() {
        // Filter click listener for wagon wheel
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog gets the current filter list, the selected index and the filterType
                // "filterWagonWheel". onPositionChanged checks for that same string as the sender.
                val fm = activity!!.supportFragmentManager
                val fragment = FilterDialogFragment.newInstance()
                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.filter))
                args.putString("filterType", "filterWagonWheel")
                // listOfFilter is empty until a wagon-wheel response has been bound, so a dialog
                // opened before then has no entries.
                args.putParcelableArrayList("filter_data", listOfFilter)
                args.putInt("selectedFilter", selectedFilterWagonWheel)
                fragment.arguments = args
                fragment.isCancelable = true
                // This fragment is set as the dialog's target fragment, so the dialog can reach
                // it.
                fragment.setTargetFragment(this@MatchFieldingInsightsFragment, 0)
                fragment.show(fm, "fragment_alert")
            }
        })

        // Legend taps: position 0 is the All entry that bindWagonWheelData prepends and draws
        // every item. Any other position filters by that StatesModel's type code.
        requireView().findViewById<RecyclerView>(R.id.recycleLegend).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Cancels a redraw still queued by showWagonWheelLayouts. Left queued, it would
                // replace the chosen legend filter with All within 500 ms.
                wagonWheelHandler.removeCallbacks(redrawWagonWheel)
                if (position == 0) {
                    applyWagonWheelFilter("-1")
                } else {
                    val model: StatesModel =
                        adapter.data[position] as StatesModel
                    // applyWagonWheelFilter recognises only DC, BC, RL and RS. Any other type code
                    // produces an empty list, so the ground is drawn blank.
                    applyWagonWheelFilter(model.type)
                }
            }
        })

        // Share click listeners
        requireView().findViewById<SquaredImageView>(R.id.ivShareDroppedCatch).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Each share button records which view to capture and the text and name for the
                // share sheet, then starts the common flow. The permission callback relies on
                // these fields being set before the request.
                shareView = requireView().findViewById<CardView>(R.id.cardDroppedCatch)
                shareText = droppedCatchModel?.shareText
                shareContentName = droppedCatchModel?.title
                hideIconsAndShare()
            }
        })

        // info icon click
        requireView().findViewById<SquaredImageView>(R.id.ivInfoDroppedCatch)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Does nothing until the card's response has been parsed and carries help
                    // text. The other info buttons behave the same way.
                    droppedCatchModel?.helpText?.let {
                        showTooltip(requireView().findViewById(R.id.ivInfoDroppedCatch), it, 0L)
                    }
                }
            })

        // Share click listeners
        requireView().findViewById<SquaredImageView>(R.id.ivShareBrilliantCatch).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                shareView = requireView().findViewById<CardView>(R.id.cardBrilliantCatch)
                shareText = brilliantCatchModel?.shareText
                shareContentName = brilliantCatchModel?.title
                hideIconsAndShare()
            }
        })

        // info icon click
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBrilliantCatch)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    brilliantCatchModel?.helpText?.let {
                        showTooltip(requireView().findViewById(R.id.ivInfoBrilliantCatch), it, 0L)
                    }
                }
            })

        // Share click listeners
        requireView().findViewById<SquaredImageView>(R.id.ivShareRunsLost).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                shareView = requireView().findViewById<CardView>(R.id.cardRunsLost)
                shareText = runsLostModel?.shareText
                shareContentName = runsLostModel?.title
                hideIconsAndShare()
            }
        })

        // info icon click
        requireView().findViewById<SquaredImageView>(R.id.ivInfoRunsLost)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    runsLostModel?.helpText?.let {
                        showTooltip(requireView().findViewById(R.id.ivInfoRunsLost), it, 0L)
                    }
                }
            })

        // Share click listeners
        requireView().findViewById<SquaredImageView>(R.id.ivShareRunsSaved).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                shareView = requireView().findViewById<CardView>(R.id.cardRunsSaved)
                shareText = runsSavedModel?.shareText
                shareContentName = runsSavedModel?.title
                hideIconsAndShare()
            }
        })

        // info icon click
        requireView().findViewById<SquaredImageView>(R.id.ivInfoRunsSaved)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    runsSavedModel?.helpText?.let {
                        showTooltip(requireView().findViewById(R.id.ivInfoRunsSaved), it, 0L)
                    }
                }
            })

        // Share click listeners
        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // For the wagon wheel only the ground view is captured. setShareIconsVisible does
                // not change the wagon wheel's own icons.
                shareView = requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                shareText = wagonWheelData?.shareText
                shareContentName = wagonWheelData?.title
                hideIconsAndShare()
            }
        })
    }

    /**
     * The icons are hidden before the capture so they are not drawn into the bitmap. The share,
     * cancel and refusal paths show them again.
     */
    private fun hideIconsAndShare() {
        setShareIconsVisible(false)
        checkStoragePermissionAndShare()
    }

    fun checkStoragePermissionAndShare() {
        // Before API 23 storage permission is granted at install time, so the bitmap is shared at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareBitmap()
            } else {
                // Only the dialog's action and cancel buttons are handled. Action asks the system
                // for the permission with request code 102, and the answer comes back to
                // onRequestPermissionsResult. Cancel shows the hidden icons again.
                val listener: View.OnClickListener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }

                        R.id.btnCancel -> {
                            setShareIconsVisible(true)
                        }
                    }
                }
                AppUtils.showPermissionDialog(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now), listener, false
                )
            }
        } else {
            shareBitmap()
        }
    }

    /**
     * Builds the image from shareView and opens the share bottom sheet with it. The extras carry
     * the shareText and shareContentName recorded by the click that started the share.
     */
    fun shareBitmap() {
        try {
            val bitmapShare = createShareBitmap()
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmapShare)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Past Match Batting Insights")
            bundle.putString("extra_share_content_name", shareContentName)
            bottomSheetFragment.setArguments(bundle)
            bottomSheetFragment.show(activity!!.supportFragmentManager, bottomSheetFragment.tag)
            // The icons come back once the sheet has been shown, and also in the catch when
            // building or showing it throws.
            setShareIconsVisible(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    /**
     * Covers only the info and share icons of the four insight cards. It uses requireView(), so it
     * must run while the view exists.
     */
    private fun setShareIconsVisible(visible: Boolean) {
        // Dropped Catch Card
        requireView().findViewById<SquaredImageView>(R.id.ivInfoDroppedCatch).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareDroppedCatch).visibility =
            if (visible) View.VISIBLE else View.GONE

        // Brilliant Catch Card
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBrilliantCatch).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBrilliantCatch).visibility =
            if (visible) View.VISIBLE else View.GONE

        // Runs Lost Card
        requireView().findViewById<SquaredImageView>(R.id.ivInfoRunsLost).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareRunsLost).visibility =
            if (visible) View.VISIBLE else View.GONE

        // Runs Saved Card
        requireView().findViewById<SquaredImageView>(R.id.ivInfoRunsSaved).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareRunsSaved).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The final image is laid out top to bottom: the logo at y=10, then an 80 px title band at
     * icon height + 25, then the captured view at title + icon + 25, then an 80 px footer at title
     * + icon + view + 25. The canvas height is title + view + icon + 25 + footer, so the footer
     * ends at the bottom edge. For example, a 60 px icon and a 500 px view give a 745 px
     * canvas, with the footer starting at 665.
     */
    fun createShareBitmap(): Bitmap? {
        try {
            // The bitmap copies the view at its current laid-out size. A width or height of 0
            // makes Bitmap.createBitmap throw, and the catch below turns that into a null result.
            val width = shareView.width
            val height = shareView.height

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val icon =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // The logo is decoded here, but it is drawn only onto the final canvas further down.
            shareView.draw(canvas)

            // for footer text
            val footerTextHeight = 80
            // The footer band is left transparent, so the background colour of the result shows
            // behind the website text. Its baseline sits 30 px into the 80 px band, and the
            // paint's CENTER alignment centres the text on half the width.
            val link = Bitmap.createBitmap(canvas.width, footerTextHeight, Bitmap.Config.ARGB_8888)

            val footerCanvas = Canvas(link)
            val paint = createTextPaint(
                R.color.white,
                40f,
                getString(R.string.font_sourcesans_pro_regular)
            )
            footerCanvas.drawText(
                getString(R.string.website_link),
                (footerCanvas.width / 2).toFloat(),
                30f,
                paint
            )

            // for card title
            val cardTitleHeight = 80
            val profileName =
                Bitmap.createBitmap(canvas.width, cardTitleHeight, Bitmap.Config.ARGB_8888)

            // The title band is filled with dark gray. Every card gets the same menu_match_insight
            // text here, whichever view is being shared.
            val titleCanvas = Canvas(profileName)
            titleCanvas.drawColor(
                ContextCompat.getColor(activity!!, R.color.dark_gray)
            )
            // TextView.textSize is in pixels, the unit Paint.textSize expects, so the title is
            // drawn at the same size as the dropped-catch title on screen.
            val titlePaint = createTextPaint(
                R.color.white,
                requireView().findViewById<TextView>(R.id.tvDroppedCatchTitle).textSize,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            // The footer and title canvases are both as wide as the view bitmap, so half the
            // footer width also centres the title. Baseline 70 places the text near the bottom of
            // the 80 px band.
            titleCanvas.drawText(
                getString(R.string.menu_match_insight),
                (footerCanvas.width / 2).toFloat(),
                70f,
                titlePaint
            )

            val resultBitmapHeight = profileName.height + bitmap.height + icon.height + 25
            val resultBitmap = Bitmap.createBitmap(
                bitmap.width,
                resultBitmapHeight + link.height,
                Bitmap.Config.ARGB_8888
            )

            val resultCanvas = Canvas(resultBitmap)
            // The background must be filled first: the transparent footer and any transparent
            // parts of the captured view show this colour.
            resultCanvas.drawColor(
                ContextCompat.getColor(activity!!, R.color.dark_bold_text)
            )
            // Centres the logo horizontally. For a 1080 px wide view and a 200 px logo it starts
            // at x = 540 - 100 = 440, 10 px from the top.
            resultCanvas.drawBitmap(icon, (bitmap.width / 2 - (icon.width / 2)).toFloat(), 10f, null)
            resultCanvas.drawBitmap(profileName, 0f, (icon.height + 25).toFloat(), null)
            resultCanvas.drawBitmap(bitmap, 0f, (profileName.height + icon.height + 25).toFloat(), null)
            resultCanvas.drawBitmap(
                link,
                0f,
                (profileName.height + icon.height + bitmap.height + 25).toFloat(),
                null
            )
            return resultBitmap
        } catch (e: java.lang.Exception) {
            // Any failure is printed, the icons are shown again, and null is returned to
            // shareBitmap.
            e.printStackTrace()
            setShareIconsVisible(true)
        }
        return null
    }

    fun createTextPaint(id: Int, size: Float, typefaceName: String): Paint {
        // Loads the typeface from assets on every call, using an asset path taken from string
        // resources. The colour id is resolved against the activity, so this needs the fragment
        // attached.
        val label = Typeface.createFromAsset(activity!!.assets, typefaceName)

        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(activity!!, id)
        // With CENTER alignment, the x given to drawText is the horizontal middle of the text.
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = label
        textPaint.textSize = size
        return textPaint
    }

    /**
     * SRC_IN keeps the icon's shape and replaces its colour: white while the All filter (index 0)
     * is selected, orange for any player filter.
     */
    fun tintIcon(imageView: SquaredImageView, position: Int) {
        if (position == 0) {
            imageView.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.white),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.orange),
                PorterDuff.Mode.SRC_IN
            )
        }

    }

    fun initViews() {
        // match_id defaults to 0 when the activity's intent lacks it, and that value is still sent
        // with every request.
        matchId = activity!!.intent.getIntExtra("match_id", 0)
        labelTypeface = Typeface.createFromAsset(
            activity!!.assets,
            getString(R.string.font_sourcesans_pro_regular)
        )
        // Dropped catches are the only section loaded right away. The other sections wait for the
        // scroll listener.
        loadDroppedCatch()
        // INVISIBLE, unlike GONE, keeps each section's height in the layout, which
        // consumeVisibleTag compares with the part on screen.
        requireView().findViewById<LinearLayout>(R.id.layBrilliantCatch).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layRunsLost).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layRunsSaved).visibility = View.INVISIBLE
        // Tag 1 marks a section as not yet loaded. consumeVisibleTag casts the tag to Int, so
        // every section it checks needs an Int tag set here.
        requireView().findViewById<LinearLayout>(R.id.layBrilliantCatch).tag = 1
        requireView().findViewById<LinearLayout>(R.id.layRunsLost).tag = 1
        requireView().findViewById<LinearLayout>(R.id.layRunsSaved).tag = 1
        requireView().findViewById<LinearLayout>(R.id.layWagonWheel).tag = 1

        // Each section is loaded once, the first time it becomes fully visible while scrolling
        requireView().findViewById<androidx.core.widget.NestedScrollView>(R.id.nestedScrollView)
            .viewTreeObserver
            .addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    val scrollBounds = Rect()
                    requireView().findViewById<androidx.core.widget.NestedScrollView>(R.id.nestedScrollView).getHitRect(scrollBounds)

                    // Each check runs on every scroll change but returns true at most once per tag
                    // 1. So each section's request goes out once, until onStop arms the section
                    // again.
                    val isBrilliantCatchVisible = consumeVisibleTag(requireView().findViewById(R.id.layBrilliantCatch))
                    if (isBrilliantCatchVisible) {
                        loadBrilliantCatch()
                    }

                    val isRunsLostVisible = consumeVisibleTag(requireView().findViewById(R.id.layRunsLost))
                    if (isRunsLostVisible) {
                        loadMissedRuns()
                    }

                    val isRunsSavedVisible = consumeVisibleTag(requireView().findViewById(R.id.layRunsSaved))
                    if (isRunsSavedVisible) {
                        loadSavedRuns()
                    }

                    val isWagonWheelVisible = consumeVisibleTag(requireView().findViewById(R.id.layWagonWheel))
                    if (isWagonWheelVisible) {
                        // The first wagon-wheel load sends "-1", the id that bindWagonWheelData
                        // gives the All filter entry.
                        loadWagonWheelData("-1")
                    }
                }
            }.also { scrollListener = it })
    }

    /**
     * Returns true only when the view is partly on screen, shown at its full height and still
     * tagged 1. It then resets the tag, so later calls return false. The !! means a null view
     * throws.
     */
    private fun consumeVisibleTag(view: View?): Boolean {
        val scrollBounds = Rect()


        // getLocalVisibleRect fills scrollBounds with the view's visible part in its own
        // coordinates, and returns false when none of it is on screen.
        if (view!!.getLocalVisibleRect(scrollBounds)) {
            val visioble = view.tag as Int
            // Example: for a 400 px section with 250 px showing, the visible height is 250 < 400,
            // so it returns false. Once all 400 px show it returns true and the tag becomes 0.
            if (visioble == 1 && scrollBounds.height() >= view.height) {
                view.tag = 0
                return true
            } else {
                return false
            }
        }
        return false
    }

    private fun loadWagonWheelData(selectedItem: String) {
        // The progress dialog is dismissed at the start of the callback, whether the call failed
        // or succeeded.
        val dialog: Dialog? = AppUtils.showProgressDialog(activity, true)
        // selectedItem goes to the server as the player filter: "-1" for All, or a FilterModel id
        // chosen in the filter dialog.
        ApiClient.enqueue(
            "getSavedRuns",
            NorviRex.apiService.getFieldingWagonWheelData(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken2,
                matchId,
                selectedItem
            ),
            object : ApiCallback {
                public override fun onResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    AppUtils.dismissDialog(dialog)
                    if (errorResponse != null) {
                        AppLogger.log("getFieldingWagonWheelData err $errorResponse")
                        // On error the filter and share icons are hidden and the ground is
                        // emptied, so a wheel drawn earlier does not stay on screen.
                        // applyWagonWheelFilter shows the icons again after a later success.
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility =
                            View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
                        if (requireView().findViewById<WagonWheelImageView>(R.id.ivGround) != null) {
                            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
                            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearRunData()
                        }
                        return
                    } else {
                        try {
                            gson = Gson()
                            // The log line dereferences data with !!, so a response without data
                            // throws into the catch below and nothing is bound.
                            AppLogger.log("getFieldingWagonWheelData " + baseResponse!!.data!!.toString())
                            baseResponse.jsonObject
                            // Parsed from baseResponse.jsonObject, not from data as the card loads
                            // are.
                            wagonWheelData =
                                gson.fromJson(baseResponse.jsonObject.toString(), PlayerWagonWheelData::class.java)
                            requireView().findViewById<TextView>(R.id.tvWagonWheel).text =
                                wagonWheelData?.title
                            bindWagonWheelData(wagonWheelData)
                        } catch (e: Exception) {
                            // Exceptions from parsing or binding are printed and dropped here.
                            // That includes a null degree, percentage or filter list met further
                            // down the bind chain.
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    private fun bindWagonWheelData(model: PlayerWagonWheelData?) {
        if (model == null) {
            return
        }
        // Clearing first keeps exactly one All entry at index 0 across repeated loads, which
        // matches selectedFilterWagonWheel's use of 0 for All.
        listOfFilter.clear()
        listOfFilter.add(FilterModel("-1", "All", true))
        listOfFilter.addAll(model.wagonWheelPlayerFilter)

        val list = ArrayList<StatesModel>()
        // The legend also starts with an All entry, which the legend tap handler treats as
        // position 0.
        list.add(StatesModel("All"))
        list.addAll(model.wagonWheelStatistics)
        requireView().findViewById<LinearLayout>(R.id.layBottomStats).visibility = View.VISIBLE
        // A new adapter and layout manager are set on each load, so the legend shows only the
        // latest statistics.
        val statesAdapter = RunTypeAdapter(activity, R.layout.raw_wagon_fielding_legends, list, true)
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycleLegend).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycleLegend).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recycleLegend).adapter = statesAdapter
        // Stored for applyWagonWheelFilter, which showWagonWheelLayouts calls next, along with the
        // delayed redraw and legend taps.
        wagonWheelItems = model.wagonWheelData
        showWagonWheelLayouts()
    }

    override fun onPositionChanged(position: Int?, sender: String?) {
        // Only the wagon-wheel filter dialog's sender is handled. A null position throws at the
        // !!, and an index outside listOfFilter throws in get.
        if (sender.equals("filterWagonWheel")) {
            // position indexes listOfFilter, where 0 is "All". The same index sets the tint in
            // tintIcon.
            selectedFilterWagonWheel = position!!
            val model: FilterModel = listOfFilter.get(selectedFilterWagonWheel)
            // The wheel is fetched again from the server with the chosen filter id. The icon tint
            // changes at once, before the response arrives.
            loadWagonWheelData(model.id)
            tintIcon(requireView().findViewById(R.id.ivFilterWagonWheel), selectedFilterWagonWheel)
        }
    }

    private fun loadSavedRuns() {
        val dialog: Dialog? = AppUtils.showProgressDialog(activity, true)
        ApiClient.enqueue(
            "getSavedRuns",
            NorviRex.apiService.getSavedRuns(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken2,
                matchId
            ),
            object : ApiCallback {
                public override fun onResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    // The dialog is dismissed before the isAdded check, so it closes even when the
                    // fragment has been detached by the time the response arrives.
                    AppUtils.dismissDialog(dialog)
                    if (!isAdded) {
                        return
                    }
                    if (errorResponse != null) {
                        AppLogger.log("getSavedRuns err $errorResponse")
                        requireView().findViewById<CardView>(R.id.cardRunsSaved).visibility = View.GONE
                        return
                    } else {
                        gson = Gson()
                        // The cast requires data to be a non-null JsonObject. The same holds in
                        // the other three card loads.
                        val jsonObject = baseResponse?.data as JsonObject
                        AppLogger.log("getSavedRuns " + jsonObject.toString())
                        runsSavedModel =
                            gson.fromJson(jsonObject.toString(), MatchFieldingInsihgtsModel::class.java)
                        requireView().findViewById<TextView>(R.id.tvRunsSavedTitle).text = runsSavedModel?.title
                        // Flattens all innings into one list, and only the first row of each
                        // inning gets inningTitle, taken from that inning's title. For example,
                        // inning A with 2 rows and inning B with 1 row give [A1 titled A, A2, B1
                        // titled B]. An inning with null fieldingData throws at the !!.
                        val pendingInsightsData = ArrayList<FieldingInsightsData>()
                        if (runsSavedModel?.inning != null) {
                            for (i in 0 until runsSavedModel?.inning!!.size) {

                                for (j in 0 until runsSavedModel?.inning?.get(i)?.fieldingData!!.size) {
                                    if (j == 0) {
                                        runsSavedModel?.inning?.get(i)?.fieldingData?.get(j)?.inningTitle =
                                            runsSavedModel?.inning?.get(i)?.title
                                    }
                                    runsSavedModel?.inning?.get(i)?.fieldingData?.get(j)
                                        ?.let { pendingInsightsData.add(it) }
                                }
                            }
                        }
                        // With no rows the section is still made VISIBLE with its no-data text, so
                        // it no longer counts as unloaded and onStop will not arm it again.
                        if (pendingInsightsData.isEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.layRunsSaved).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvRunsSavedNoData).visibility = View.VISIBLE
                            return
                        }

                        requireView().findViewById<LinearLayout>(R.id.layRunsSaved).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycleRunsSaved).isNestedScrollingEnabled = false
                        requireView().findViewById<RecyclerView>(R.id.recycleRunsSaved).layoutManager =
                            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                        // Each section hands the adapter its own key: "runs_saved" here, and
                        // "brilliant_catch", "runs_missed" and "dropped_catch" in the other loads.
                        val adapter =
                            MatchFieldingInsightsAdapterKt(
                                R.layout.raw_match_fielding_insights,
                                pendingInsightsData,
                                "runs_saved"
                            )
                        requireView().findViewById<RecyclerView>(R.id.recycleRunsSaved).adapter = adapter
                    }
                }
            })
    }

    /**
     * Builds a tooltip below view showing msg, with this fragment as its listener so the icon swap
     * in the tooltip callbacks runs. delay goes to the show animation, and every caller here
     * passes 0.
     */
    fun showTooltip(view: View, msg: String, delay: Long) {
        if (view is SquaredImageView) {
            tooltipView = view
        }
        val fragmentActivity = activity!!
        val builder = ToolTipHelper.ToolTipBuilder(101)
        builder.style(R.style.ToolTipLayout)
        builder.attachTo(view, ToolTipHelper.ToolTipPosition.BOTTOM)
        builder.animate(ToolTipHelper.ToolTipAnimation.DEFAULT, delay)
        builder.setDismissOnClick(true)
        builder.setText(msg)
        builder.setListener(this)
        builder.setClickToHide(false)
        builder.setShadow(true)
        builder.setTypeface(labelTypeface)
        builder.build()
        ToolTipHelper.show(fragmentActivity, builder).show()
    }

    private fun loadBrilliantCatch() {
        val dialog: Dialog? = AppUtils.showProgressDialog(activity, true)
        ApiClient.enqueue(
            "getBrilliantCatch",
            NorviRex.apiService.getBrilliantCatch(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken2,
                matchId
            ),
            object : ApiCallback {
                public override fun onResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    AppUtils.dismissDialog(dialog)
                    if (!isAdded) {
                        return
                    }
                    if (errorResponse != null) {
                        AppLogger.log("getBrilliantCatch err $errorResponse")
                        requireView().findViewById<CardView>(R.id.cardBrilliantCatch).visibility = View.GONE
                        return
                    } else {
                        gson = Gson()
                        val jsonObject = baseResponse?.data as JsonObject
                        AppLogger.log("getBrilliantCatch " + jsonObject.toString())
                        brilliantCatchModel =
                            gson.fromJson(jsonObject.toString(), MatchFieldingInsihgtsModel::class.java)
                        requireView().findViewById<TextView>(R.id.tvBrilliantCatchTitle).text =
                            brilliantCatchModel?.title
                        val pendingInsightsData = ArrayList<FieldingInsightsData>()
                        if (brilliantCatchModel?.inning != null) {
                            for (i in 0 until brilliantCatchModel?.inning!!.size) {
                                for (j in 0 until brilliantCatchModel?.inning?.get(i)?.fieldingData!!.size) {
                                    if (j == 0) {
                                        brilliantCatchModel?.inning?.get(i)?.fieldingData?.get(j)?.inningTitle =
                                            brilliantCatchModel?.inning?.get(i)?.title
                                    }
                                    brilliantCatchModel?.inning?.get(i)?.fieldingData?.get(j)
                                        ?.let { pendingInsightsData.add(it) }
                                }
                            }
                        }

                        // Unlike loadSavedRuns, a non-empty result here also hides the no-data
                        // text explicitly.
                        if (!pendingInsightsData.isEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.layBrilliantCatch).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycleBrilliantCatch).isNestedScrollingEnabled =
                                false
                            requireView().findViewById<RecyclerView>(R.id.recycleBrilliantCatch).layoutManager =
                                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                            val adapter =
                                MatchFieldingInsightsAdapterKt(
                                    R.layout.raw_match_fielding_insights,
                                    pendingInsightsData,
                                    "brilliant_catch"
                                )
                            requireView().findViewById<RecyclerView>(R.id.recycleBrilliantCatch).adapter = adapter
                            requireView().findViewById<TextView>(R.id.tvBrilliantCatchNoData).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.layBrilliantCatch).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvBrilliantCatchNoData).visibility =
                                View.VISIBLE
                        }
                    }
                }
            })
    }

    private fun loadMissedRuns() {
        val dialog: Dialog? = AppUtils.showProgressDialog(activity, true)
        // The "getMissedRuns" tag lets onStop cancel this request by name.
        ApiClient.enqueue(
            "getMissedRuns",
            NorviRex.apiService.getMissedRuns(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken2,
                matchId
            ),
            object : ApiCallback {
                public override fun onResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    AppUtils.dismissDialog(dialog)
                    if (!isAdded) {
                        return
                    }
                    if (errorResponse != null) {
                        AppLogger.log("getMissedRuns err $errorResponse")
                        requireView().findViewById<CardView>(R.id.cardRunsLost).visibility = View.GONE
                        return
                    } else {
                        gson = Gson()
                        val jsonObject = baseResponse?.data as JsonObject
                        AppLogger.log("getMissedRuns " + jsonObject.toString())
                        runsLostModel =
                            gson.fromJson(jsonObject.toString(), MatchFieldingInsihgtsModel::class.java)
                        requireView().findViewById<TextView>(R.id.tvRunsLostTitle).text = runsLostModel?.title
                        val pendingInsightsData = ArrayList<FieldingInsightsData>()
                        if (runsLostModel?.inning != null) {
                            for (i in 0 until runsLostModel?.inning!!.size) {
                                for (j in 0 until runsLostModel?.inning?.get(i)?.fieldingData!!.size) {
                                    if (j == 0) {
                                        runsLostModel?.inning?.get(i)?.fieldingData?.get(j)?.inningTitle =
                                            runsLostModel?.inning?.get(i)?.title
                                    }
                                    runsLostModel?.inning?.get(i)?.fieldingData?.get(j)
                                        ?.let { pendingInsightsData.add(it) }
                                }
                            }
                        }

                        // Same flatten-and-bind flow as the other cards. An empty list shows the
                        // section with its no-data text instead of a recycler.
                        if (!pendingInsightsData.isEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.layRunsLost).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycleRunsLost).isNestedScrollingEnabled =
                                false
                            requireView().findViewById<RecyclerView>(R.id.recycleRunsLost).layoutManager =
                                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                            val adapter = MatchFieldingInsightsAdapterKt(
                                R.layout.raw_match_fielding_insights,
                                pendingInsightsData,
                                "runs_missed"
                            )
                            requireView().findViewById<RecyclerView>(R.id.recycleRunsLost).adapter = adapter
                            requireView().findViewById<TextView>(R.id.tvRunsLostNoData).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.layRunsLost).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvRunsLostNoData).visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    fun loadDroppedCatch() {
        // Called directly from initViews, so matchId is already set when the request is built.
        val dialog: Dialog? = AppUtils.showProgressDialog(activity, true)
        ApiClient.enqueue(
            "getDroppedCatch",
            NorviRex.apiService.getDroppedCatch(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken2,
                matchId
            ),
            object : ApiCallback {
            public override fun onResponse(
                errorResponse: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                AppUtils.dismissDialog(dialog)
                if (!isAdded) {
                    return
                }
                if (errorResponse != null) {
                    AppLogger.log("getDroppedCatch err $errorResponse")
                    // On error the whole card is hidden, and droppedCatchModel stays as it was,
                    // null on a first load.
                    requireView().findViewById<CardView>(R.id.cardDroppedCatch).visibility = View.GONE
                    return
                }

                gson = Gson()
                val jsonObject = baseResponse?.data as JsonObject
                AppLogger.log("getDroppedCatch " + jsonObject.toString())
                droppedCatchModel = gson.fromJson(jsonObject.toString(), MatchFieldingInsihgtsModel::class.java)
                requireView().findViewById<TextView>(R.id.tvDroppedCatchTitle).text = droppedCatchModel?.title
                val pendingInsightsData = ArrayList<FieldingInsightsData>()
                if (droppedCatchModel?.inning != null) {
                    for (i in 0 until droppedCatchModel?.inning!!.size) {
                        for (j in 0 until droppedCatchModel?.inning?.get(i)?.fieldingData!!.size) {
                            if (j == 0) {
                                droppedCatchModel?.inning?.get(i)?.fieldingData?.get(j)?.inningTitle =
                                    droppedCatchModel?.inning?.get(i)?.title
                            }
                            droppedCatchModel?.inning?.get(i)?.fieldingData?.get(j)?.let { pendingInsightsData.add(it) }
                        }
                    }
                }
                // This section is never made INVISIBLE. Only its recycler and no-data text switch,
                // depending on whether any rows came back.
                if (!pendingInsightsData.isEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.recycleDroppedCatch).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleDroppedCatch).isNestedScrollingEnabled = false
                    requireView().findViewById<RecyclerView>(R.id.recycleDroppedCatch).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val adapter = MatchFieldingInsightsAdapterKt(
                        R.layout.raw_match_fielding_insights,
                        pendingInsightsData,
                        "dropped_catch"
                    )
                    requireView().findViewById<RecyclerView>(R.id.recycleDroppedCatch).adapter = adapter
                    requireView().findViewById<TextView>(R.id.tvDroppedCatchNoData).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycleDroppedCatch).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvDroppedCatchNoData).visibility = View.VISIBLE
                }

            }
        })
    }

    /**
     * Shows the ground layouts, then checks whether any item has data to draw. If one does, the
     * wheel is drawn at once and again after 500 ms; otherwise the empty view is shown and the
     * ground is cleared. A null or empty item list takes the empty path.
     */
    fun showWagonWheelLayouts() {
        requireView().findViewById<LinearLayout>(R.id.layTop).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layTopCenter).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layCenter).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layBottomCenter).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layBottomWagon).visibility = View.VISIBLE
        requireView().findViewById<WagonWheelImageView>(R.id.ivGround).fieldingWagonWheel = true
        var isDegreeEmpty = true

        if (wagonWheelItems?.isNotEmpty() == true) {
            for (i in 0 until wagonWheelItems!!.size) {
                val item = wagonWheelItems?.get(i)
                // An item counts as empty when its degrees and percentage are both "0" (compared
                // ignoring case), or when both pass AppUtils.isValidValue. The first item that is
                // neither ends the loop with isDegreeEmpty false. A null degree or percentage
                // throws at the !!.
                if ((item?.wagonDegrees!!.equals("0", true) &&
                            item.wagonPercentage!!.equals("0", true)) ||
                    (AppUtils.isValidValue(item.wagonDegrees) &&
                            AppUtils.isValidValue(item.wagonPercentage))
                ) {

                } else {
                    isDegreeEmpty = false
                    break
                }
            }
            if (!isDegreeEmpty) {
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
                applyWagonWheelFilter("-1")
                // Removing any queued redraw before posting keeps at most one pending, even when
                // responses arrive close together.
                wagonWheelHandler.removeCallbacks(redrawWagonWheel)
                wagonWheelHandler.postDelayed(redrawWagonWheel, 500)
            } else {
                // Clearing both the draw list and the run data leaves a blank ground under the
                // empty view.
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
                if (requireView().findViewById<WagonWheelImageView>(R.id.ivGround) != null) {
                    requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
                    requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearRunData()
                }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            if (requireView().findViewById<WagonWheelImageView>(R.id.ivGround) != null) {
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearRunData()
            }
        }
    }

    private fun applyWagonWheelFilter(selectedItem: String) {
        // Each draw makes the filter and share icons visible again, which undoes the error path of
        // loadWagonWheelData.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE

        // First the base list is chosen. Index 0 keeps the full list. Any other index copies the
        // items, which the server already limited to the selected player.
        var dataItemList = ArrayList<WagonWheelDataItem>()
        if (selectedFilterWagonWheel == 0) {
            dataItemList = (wagonWheelItems as ArrayList<WagonWheelDataItem>?)!!
        } else {
            for (item in wagonWheelItems!!) {
                dataItemList.add(item)
            }
        }

        // Type filtering applies only to a legend code. "-1" draws the base list unchanged,
        // including items whose degrees and percentage are both "0".
        if (selectedItem != "-1") {
            val list = ArrayList<WagonWheelDataItem>()
            for (i in 0 until dataItemList.size) {
                val items = dataItemList[i]
                // Items whose degrees and percentage are both "0" are skipped before any type
                // check. A null degree or percentage throws here.
                if (!(items.wagonDegrees!!.equals(
                        "0",
                        true
                    ) && items.wagonPercentage!!.equals("0", true))
                ) {
                    // Items where both values pass AppUtils.isValidValue are also skipped. Only
                    // the remaining items are matched against the code.
                    if (AppUtils.isValidValue(items.wagonDegrees) && AppUtils.isValidValue(items.wagonPercentage)) {
                    } else {
                        // ?: binds tighter than > and ==, so a null id or flag counts as 0. DC
                        // needs dcPlayerId > 0, BC needs isBrilliantCatch == 1, RL needs
                        // rmPlayerId > 0 and RS needs rsPlayerId > 0. Because of the else-if
                        // chain, an item is added at most once.
                        if (selectedItem == "DC" && items.dcPlayerId ?: 0 > 0) {
                            list.add(items)
                        } else if (selectedItem == "BC" && items.isBrilliantCatch ?: 0 == 1) {
                            list.add(items)
                        } else if (selectedItem == "RL" && items.rmPlayerId ?: 0 > 0) {
                            list.add(items)
                        } else if (selectedItem == "RS" && ((items.rsPlayerId ?: 0) > 0)) {
                            list.add(items)
                        }
                    }
                }
            }
            // The filtered list replaces whatever the ground drew before. An empty list leaves the
            // ground blank.
            if (requireView().findViewById<WagonWheelImageView>(R.id.ivGround) != null) {
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(list)
            }
        } else {
            if (requireView().findViewById<WagonWheelImageView>(R.id.ivGround) != null) {
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                    .setDrawDataAll(dataItemList)
            }
        }
    }

}
