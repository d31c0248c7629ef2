/*
 * Shows a face-off comparison between the insights player and a second player picked on another
 * screen. setupPlayerCards resets the cards and stores the main player. Tapping the select row
 * starts SelectPlayerActivity with request code 1, and onActivityResult passes the returned Player
 * to showFaceOffPlayer, which fills the top card and sends both players' ids and names to the two
 * FaceOffFragment2 pages of the ViewPager. Bottom bar visibility is remembered per tab and
 * reapplied when the page changes. Share and Save go through shareWithPermission (code 102) to
 * saveOrShareBitmap, which renders the insight view into a framed bitmap and either writes a PNG
 * or opens the share sheet, depending on saveMode.
 */
package app.insights.compare

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.search.AnalyticsHelper
import app.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.cau.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.SelectPlayerActivity
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import java.io.File
import java.io.FileOutputStream

class PlayerFaceOffFragment : Fragment() {

    /**
     * Main player, stored by setupPlayerCards; its name and id go to both tabs and into the share
     * link, and without it showFaceOffPlayer sends no data to the tabs.
     */
    var playerInsights: PlayerInsights? = null
    /**
     * Opponent player; setupPlayerCards may overwrite it with null, and onActivityResult sets it
     * from the picker result.
     */
    var selectedPlayer: Player? = null
    /**
     * Looked up lazily from adapter page 0 in showFaceOffPlayer; once non-null it is never looked
     * up again.
     */
    var batsmanTab: FaceOffFragment2? = null
    var bowlerTab: FaceOffFragment2? = null
    /**
     * Replaced by a new two-page adapter each time setupViewPager runs.
     */
    var pagerAdapter: InsightsPagerAdapter? = null
    /**
     * Set by the Share or Save button before the permission flow and read in saveOrShareBitmap, so
     * the permission callback acts on whichever button was tapped last; the !! reads rely on it
     * never being set to null.
     */
    var saveMode: Boolean? = false

    /**
     * Filled only by buildShareText on the Share path; Save leaves any earlier value untouched.
     */
    var shareText: String? = null
    var shareContentName: String? = null
    /**
     * Copied from the host activity's intent and forwarded to SelectPlayerActivity.
     */
    var isSample: Boolean = false
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 matches the startActivityForResult call in the select-player click listener;
        // data!! expects every RESULT_OK reply to carry an intent.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            selectedPlayer = data!!.getParcelableExtra("Selected Player")
            // The activity check skips the update when the result arrives after the fragment has
            // been detached.
            if (selectedPlayer != null && activity != null) {
                showFaceOffPlayer(selectedPlayer!!)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_face_off, container, false)
    }

    /**
     * Starts false so the bar stays hidden on a tab until its page reports otherwise; the !! reads
     * in onPageSelected depend on this never being null.
     */
    var bottomVisibleBatting: Boolean? = false

    var bottomVisibleBowling: Boolean? = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both cards stay hidden until showFaceOffPlayer makes them visible for a chosen player.
        view.findViewById<LinearLayout>(R.id.rltFaceOff).visibility = View.INVISIBLE
        view.findViewById<LinearLayout>(R.id.topCard).visibility = View.INVISIBLE
        setupViewPager()

        // isSample only changes when the extra exists and is true; a missing or false extra leaves
        // it false.
        if (activity!!.intent.hasExtra("isSample")) {
            val bundle = activity!!.intent.extras

            if (bundle!!.getBoolean("isSample", false)) {
                isSample = bundle.getBoolean("isSample", false)

            }
        }
        bindClickListeners()


    }

    /**
     * Both tabs need playerInsights to be set; without it they are skipped and get no data.
     * Call setupPlayerCards first. A tab whose fragment is not yet cached or attached is skipped
     * and gets no data.
     */
    private fun showFaceOffPlayer(selectedPlayer: Player) {
        // An empty photo falls back to the placeholder drawable via the blur loader, with no URL
        // passed.
        if (AppUtils.isEmptyString(selectedPlayer.getPhoto())) {
            AppUtils.loadBlurImage(activity, "", R.drawable.ic_placeholder_player, null, -1, -1, view?.findViewById<SquaredImageView>(
                R.id.imgSelectPlayer
            ))
        } else {

            AppUtils.loadImage(activity, selectedPlayer.getPhoto(), view?.findViewById<SquaredImageView>(R.id.imgSelectPlayer),
                false, false, -1, false, null, "m", "user_profile/")

        }
        // requireView throws if the result is delivered after the view has been destroyed.
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvSelectPlayerName).text = selectedPlayer.playerName
        requireView().findViewById<LinearLayout>(R.id.rltFaceOff).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.topCard).visibility = View.VISIBLE
        // The adapter is rebuilt here only when it was never created.
        if (pagerAdapter == null)
            setupViewPager()
        if (batsmanTab == null)
            // getCachedFragment yields null when page 0 has not been created yet; the tab then
            // stays null and the lookup is retried on the next call.
            batsmanTab = pagerAdapter!!.getCachedFragment(0) as FaceOffFragment2?
        if (batsmanTab != null && batsmanTab!!.activity != null && playerInsights != null) {
            // Arguments are the main player's name and id, then the opponent's id and name; a null
            // main id or opponent name throws here.
            batsmanTab!!.setData(
                playerInsights!!.getName(),
                playerInsights!!.getPlayerId()!!,
                selectedPlayer.getPkPlayerId(), selectedPlayer.playerName!!
            )
        }

        if (bowlerTab == null)
            bowlerTab = pagerAdapter!!.getCachedFragment(1) as FaceOffFragment2?
        if (bowlerTab != null && bowlerTab!!.activity != null && playerInsights != null) {
            bowlerTab!!.setData(
                playerInsights!!.getName(),
                playerInsights!!.getPlayerId()!!,
                selectedPlayer.getPkPlayerId(), selectedPlayer.playerName!!
            )
        }
        // Analytics failures are only printed, so the UI updates above stand.
        try {
            AnalyticsHelper.getInstance(activity).logEvent(
                "pro_player_insights_faceoff", "faceoffPlayerId", selectedPlayer.getPkPlayerId().toString()
            )
        } catch (ignored: java.lang.Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Returns the screen to its "select player" state: hides the bottom bar, face-off area and top
     * card, resets the opponent image and label, and stores both players. It does not clear data
     * already sent to the tabs.
     */
    fun setupPlayerCards(
        playerInsight: PlayerInsights?,
        selectPlayer: Player?,
        team1: String?,
        team2: String?,
        role1: String?,
        role2: String?
    ) {
        requireView().findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE
        playerInsights = playerInsight
        selectedPlayer = selectPlayer

        // Fills the main player's photo and name after 400 ms. The activity check skips the update
        // if the fragment was detached in the meantime. The name is skipped if the view was
        // destroyed while the fragment stayed attached.
        Handler().postDelayed({
            if (playerInsight != null && activity != null) {
                if (AppUtils.isEmptyString(playerInsight.getProfilePhoto())) {
                    AppUtils.loadBlurImage(
                        activity,
                        "",
                        R.drawable.ic_placeholder_player,
                        null,
                        -1,
                        -1,
                        view?.findViewById<SquaredImageView>(R.id.imgPlayer)
                    )

                } else {

                    AppUtils.loadImage(
                        activity,
                        playerInsight.getProfilePhoto(),
                        view?.findViewById<SquaredImageView>(R.id.imgPlayer),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "m",
                        "user_profile/"
                    )

                }
                view?.findViewById<com.norvirex.android.view.TextView>(R.id.tvPlayerName)?.text = playerInsight.getName()
            }
        }, 400)

        val imgSelectPlayer = requireView().findViewById<SquaredImageView>(R.id.imgSelectPlayer)
        imgSelectPlayer.setImageResource(R.drawable.default_player)
        // toUpperCase uses the device's default locale.
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvSelectPlayerName).text = getString(R.string.select_player).toUpperCase()
        requireView().findViewById<LinearLayout>(R.id.rltFaceOff).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.topCard).visibility = View.GONE
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden bar takes no layout space.
     */
    fun setBottomBarVisible(visible: Boolean) {
        val bottomBar = requireView().findViewById<LinearLayout>(R.id.layBottom)

        if (visible)
            bottomBar.visibility = View.VISIBLE
        else
            bottomBar.visibility = View.GONE

    }

    // Remembers the bottom bar state of the batting tab and applies it
    fun showBattingBottomBar(visible: Boolean) {
        bottomVisibleBatting = visible
        setBottomBarVisible(bottomVisibleBatting!!)
    }

    // Remembers the bottom bar state of the bowling tab and applies it
    fun showBowlingBottomBar(visible: Boolean) {
        bottomVisibleBowling = visible
        setBottomBarVisible(bottomVisibleBowling!!)
    }

    /**
     * offscreenPageLimit 2 keeps both pages alive, so getCachedFragment can find page 1 while page
     * 0 is showing.
     */
    private fun setupViewPager() {
        pagerAdapter = InsightsPagerAdapter(childFragmentManager, 2)

        requireView().findViewById<WrapContentViewPager>(R.id.viewPager).offscreenPageLimit = 2
        requireView().findViewById<WrapContentViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }


            // Restores the bar state remembered for the newly shown tab, then recolors the tab
            // headers.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        setBottomBarVisible(bottomVisibleBatting!!)
                        selectBatsmanTab()
                    }

                    1 -> {
                        setBottomBarVisible(bottomVisibleBowling!!)
                        selectBowlerTab()
                    }
                }
            }
        })
        requireView().findViewById<WrapContentViewPager>(R.id.viewPager).adapter = pagerAdapter
    }

    private fun bindClickListeners() {


        // Share builds the caption first; Save skips that because no text is attached to a saved
        // file.
        requireView().findViewById<Button>(R.id.btnShare).setOnClickListener {
            saveMode = false
            buildShareText()
            shareWithPermission(view?.findViewById<LinearLayout>(R.id.lnrInsightData))
        }

        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            saveMode = true
            shareWithPermission(view?.findViewById<LinearLayout>(R.id.lnrInsightData))
        }

        // A header tap only changes the page; colors and bar state follow through onPageSelected.
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.txtFielder1).setOnClickListener {
            requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem = 0
        }


        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.txtFielder2).setOnClickListener {
            requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem = 1
        }


        requireView().findViewById<LinearLayout>(R.id.lnrSelectPlayer).setOnClickListener {

            val intent = Intent(activity, SelectPlayerActivity::class.java)
            // The main player's id is added only once setupPlayerCards has stored insights; toInt
            // narrows the id to an Int.
            if (playerInsights != null)
                intent.putExtra("playerId", playerInsights!!.getPlayerId().toInt())
            intent.putExtra("isSample", isSample)

            // The picked player comes back through onActivityResult with this same request code 1.
            startActivityForResult(intent, 1)
        }

    }

    /**
     * Gives txtFielder1 white text on #2A373F and gives the other two headers #2A373F text on
     * #E7E8EA; txt_fielding keeps those light colors in both tab states.
     */
    fun selectBatsmanTab() {
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.txtFielder1).setTextColor(Color.WHITE)
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.txtFielder2).setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.txt_fielding).setTextColor(Color.parseColor("#2A373F"))

        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.txtFielder1).setBackgroundColor(Color.parseColor("#2A373F"))
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.txtFielder2).setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.txt_fielding).setBackgroundColor(Color.parseColor("#E7E8EA"))

    }

    /**
     * Mirror of selectBatsmanTab with txtFielder2 highlighted instead.
     */
    fun selectBowlerTab() {
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.txtFielder1).setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.txt_fielding).setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.txtFielder2).setTextColor(Color.WHITE)

        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.txtFielder1).setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.txt_fielding).setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.txtFielder2).setBackgroundColor(Color.parseColor("#2A373F"))

    }

    override fun onDestroyView() {

        super.onDestroyView()

    }

    /**
     * Chooses "Batsman" or "Bowler" from the current page. The main name is read from
     * tvPlayerName, which is filled only by the delayed post in setupPlayerCards, so before that
     * it holds the layout's own text.
     */
    private fun buildShareText() {
        var playerType = ""
        playerType = if (requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem == 0) {
            val playerName = requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvPlayerName).text
            """$playerName as a Batsman vs ${selectedPlayer?.playerName}"""
        } else {
            val playerName = requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvPlayerName).text
            """${playerName} as a Bowler vs ${selectedPlayer?.playerName}"""
        }


        // The role phrase is inserted into the share_face_off format string.
        shareText = getString(R.string.share_face_off, playerType)
        // The link's last segment comes from the host activity's playerInsights rather than this
        // fragment's field, with spaces turned into hyphens: "A B C" becomes "A-B-C". The cast
        // requires the host to be PlayerInsighsActivity.
        shareText = shareText + " " + getString(
            R.string.deep_link_common,
            "https://sports-app.example/player-insight/" + playerInsights!!.getPlayerId() + "/" + (activity as PlayerInsighsActivity).playerInsights!!.getName()
                .replace(" ", "-")
        )
        // Passed with the image to the share sheet as its content name.
        shareContentName = getString(R.string.face_off)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs only for code 102 when the first result is a grant and the view still exists; a
        // denial does nothing.
        if (requestCode == 102 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && view != null) {
            saveOrShareBitmap(view?.findViewById<LinearLayout>(R.id.lnrInsightData))
        }
    }

    /**
     * Below API 23 the storage permission is granted at install time, so the image is produced at
     * once. Otherwise, without the permission, a dialog is shown whose action button requests it
     * with code 102. Once it is granted, the save or share runs from onRequestPermissionsResult.
     */
    private fun shareWithPermission(view: View?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveOrShareBitmap(view)

        } else {
            val hasPermission = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                saveOrShareBitmap(view)
            } else {
                // Only the dialog's action button requests the permission; taps on other buttons
                // do nothing here.
                val listener = View.OnClickListener { v ->
                    if (v.id == R.id.btnAction) {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }
                AppUtils.showPermissionDialog(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener,
                    false
                )
            }

        }
    }

    /**
     * Captures the view once, then either writes it to disk or shows it in the share sheet,
     * depending on saveMode.
     */
    private fun saveOrShareBitmap(viewWidget: View?) {
        try {
            val innerBitmap: Bitmap? = captureShareBitmap(viewWidget)
            if (saveMode!!) {
                // The folder is the external storage root, then the package name, then
                // "batting-insight".
                val path =
                    Environment.getExternalStorageDirectory()
                        .toString() + File.separator + activity!!.packageName + File.separator + "batting-insight" + File.separator
                val savePath =
                    File(path)
                // The result of mkdirs is ignored; if the folder cannot be made, opening the
                // stream throws and the catch below prints it.
                savePath.mkdirs()
                // Names are "face-off" plus the current time in milliseconds, so a clash needs two
                // saves in the same millisecond.
                val fileName = "face-off" + System.currentTimeMillis() + ".png"
                val file =
                    File(savePath, fileName)
                // Deletes an existing file only in that same-millisecond case, so the write starts
                // from an empty file.
                if (file.exists()) file.delete()
                FileOutputStream(file).use { out ->
                    // The bytes are PNG, and the quality argument is
                    // ignored for PNG. A null bitmap from captureShareBitmap throws here and is
                    // swallowed by the catch.
                    innerBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                }
                // Passing false for ownerOnly makes the file readable by every user, not just the
                // owner.
                file.setReadable(true, false)
            } else {
                // The captured bitmap is passed to newInstance even when captureShareBitmap
                // returned null.
                val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(innerBitmap)
                val args = Bundle()
                args.putString("extra_share_type", "image/*")
                args.putString("dialog_title", "Share via")
                args.putString("extra_share_text", shareText)
                args.putBoolean("extra_is_share", true)
                args.putString("extra_share_content_type", "Player Faceoff Insights")
                args.putString("extra_share_content_name", shareContentName)

                shareBottomSheetFragment.arguments = args
                // The sheet is attached to the host activity's fragment manager rather than this
                // fragment's child manager.
                shareBottomSheetFragment.show(activity!!.supportFragmentManager, shareBottomSheetFragment.tag)

            }
        } catch (e: Exception) {
            // Any failure here, including a null bitmap on the save path, is only printed.
            e.printStackTrace()
        }
    }

    /**
     * Stacks a centered logo, the captured view and an 80 px footer on one background. For
     * example, with a 1500 px view and a 200 px logo, the total height is 1500 + 200 + 30 + 80 =
     * 1810: 10 px above the logo and 10 px between the logo and the view.
     */
    private fun captureShareBitmap(v: View?): Bitmap? {
        // create a bitmap object
        try {
            // A null view throws here; a view not yet laid out has zero width or height, which
            // makes createBitmap throw. Either way the catch returns null.
            val b = Bitmap.createBitmap(v!!.width, v.height, Bitmap.Config.ARGB_8888)
            val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            // bind a canvas to it
            val c = Canvas(b)
            // draw the view on the canvas
            v.draw(c)
            // The footer is as wide as the view; a new ARGB_8888 bitmap starts fully transparent,
            // so only the text is drawn on it.
            val bottomMarginBitmap = Bitmap.createBitmap(c.getWidth(), 80, Bitmap.Config.ARGB_8888)
            val canvasBottom = Canvas(bottomMarginBitmap)

            // The font's asset path is read from a string resource.
            val typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
            val textPaint = Paint()
            textPaint.color = ContextCompat.getColor(activity!!, R.color.black_text)
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.typeface = typeface
            textPaint.textSize = 40f

            // The text is centered horizontally with its baseline at y = 30 inside the footer
            // strip.
            canvasBottom.drawText(getString(R.string.website_link), (canvasBottom.getWidth() / 2).toFloat(), 30f, textPaint)
            // create a bitmap for the combined image, with room for the 30 px of offsets below
            val bitmap = Bitmap.createBitmap(b.width, b.height + logoBitmap.height + 30 + bottomMarginBitmap.height, Bitmap.Config.ARGB_8888)

            // create a canvas to draw both bitmap
            val areaCanvas = Canvas(bitmap)
            // Fills the whole combined bitmap, so this color shows through transparent areas of
            // the view and around the footer text.
            areaCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.background_color_old))

            // Integer division centers the logo; with a 1080 px view and a 300 px logo, x = 540 -
            // 150 = 390.
            areaCanvas.drawBitmap(logoBitmap, (b.width / 2 - logoBitmap.width / 2).toFloat(), 10f, null)

            // The logo sits at y = 10, so drawing the view at logo height + 20 leaves a 10 px gap
            // below it.
            areaCanvas.drawBitmap(b, 0f, (logoBitmap.height + 20).toFloat(), null)
            // Starts 30 px below the logo and view heights, 10 px under the view's bottom edge
            // (220 + 1500 = 1720, strip at 1730), and ends at the bottom of the bitmap.
            areaCanvas.drawBitmap(bottomMarginBitmap, 0f, (logoBitmap.height + b.height + 30).toFloat(), null)
            return bitmap

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after a caught exception; the save path then throws at innerBitmap!!, and
        // the share path gets a null bitmap.
        return null
    }
}
