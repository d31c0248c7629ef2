/*
 * Shows a head-to-head comparison between the player whose insights the host passes to
 * bindInsights and a second player picked in SelectPlayerActivity, on three ViewPager pages for
 * batting, bowling and fielding. bindInsights stores the insights and filters and resets the
 * comparison header. onActivityResult receives the picked player, and showSelectedPlayer reveals
 * the comparison and feeds the current page. Each page's fragment gets its data once, tracked by
 * three cached references that clearFragmentRefs resets. Share and save draw the data layout into
 * a bitmap with a logo and link, after a storage permission check; saveRequested records which
 * action to run when the permission result arrives.
 */
package app.insights.compare

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.search.AnalyticsHelper
import app.standings.nrr.TabPagerAdapter
import app.util.AppUtils
import com.norvirex.cau.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.SelectPlayerActivity
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import kotlinx.android.synthetic.main.fragment_face_off.*
import java.io.File
import java.io.FileOutputStream

class FaceOffFragment : Fragment() {

    /**
     * Main player's insights; public and set by bindInsights. While null, page changes push no
     * data to the page fragments.
     */
    var playerInsights: PlayerInsights? = null
    /**
     * Player returned by the picker; kept so a later bindInsights call can reapply the comparison,
     * and read by buildShareText for the share caption.
     */
    private var selectedPlayer: Player? = null
    /**
     * Player last shown by showSelectedPlayer; this is the value passed to the page fragments, not
     * selectedPlayer.
     */
    private var player: Player? = null

    /**
     * A non-null reference means that page has already received data; updateFragmentForPage skips
     * it until clearFragmentRefs sets it back to null.
     */
    private var battingFragment: BattingCompareFragment? = null
    private var bowlingFragment: BowlingComparisonFragment? = null
    private var fieldingFragment: PlayerFieldingCompareFragment? = null

    private var pagerAdapter: TabPagerAdapter? = null

    /**
     * Filters are stored only by bindInsights and handed unchanged to each page's setData or
     * setPlayerData.
     */
    private var matchFilter: String? = null
    private var seriesFilter: String? = null
    private var teamFilter: String? = null
    private var ageGroupFilter: String? = null
    private var seasonFilter: String? = null
    private var venueFilter: String? = null
    /**
     * Built only by the share button, so a save never depends on a selected player's name.
     */
    private var shareText: String? = null
    private var shareContentName: String? = null
    var isSample = false

    /**
     * True writes the PNG to storage and false opens the share sheet; the buttons only ever assign
     * true or false, so the !! reads cannot fail here.
     */
    var saveRequested: Boolean? = false
    /**
     * Public flags that choose whether layBottom shows when a page is selected; a null assigned
     * from outside would make the !! reads in onPageSelected throw.
     */
    var battingBottomVisible: Boolean? = false
    var bowlingBottomVisible: Boolean? = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_face_off, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // INVISIBLE keeps the space laid out while no comparison player is chosen;
        // showSelectedPlayer makes both visible.
        rltFaceOff.visibility = View.INVISIBLE
        topCard.visibility = View.INVISIBLE

        tvTitle.text = getString(R.string.title_head_to_head)
        tvDescription.text = getString(R.string.compare_description)
        txt_fielding.visibility = View.VISIBLE
        ivDivider.visibility = View.VISIBLE

        setupViewPager()

        // isSample becomes true only when the host intent carries the extra set to true, and it is
        // forwarded to the player picker.
        if (activity!!.intent.hasExtra("isSample") && activity!!.intent.extras!!.getBoolean("isSample", false)) {
            isSample = activity!!.intent.extras!!.getBoolean("isSample", false)
        }
        // Tab clicks set viewPager.currentItem, so they are wired after setupViewPager has
        // attached the adapter.
        setupClickListeners()
    }

    fun setupViewPager() {

        // The order of addFragment fixes the positions: 0 batting, 1 bowling, 2 fielding, matching
        // the tab clicks and the when in onPageSelected.
        pagerAdapter = TabPagerAdapter(childFragmentManager, 2)

        pagerAdapter!!.addFragment(BattingCompareFragment(), "")
        pagerAdapter!!.addFragment(BowlingComparisonFragment(), "")
        pagerAdapter!!.addFragment(PlayerFieldingCompareFragment(), "")

        // A limit equal to the page count (three) keeps every page fragment alive, so
        // getCachedFragment can still find pages the user swiped away from.
        viewPager.offscreenPageLimit = pagerAdapter!!.count

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Runs for swipes and for tab clicks that set currentItem, but not for the page shown
            // when the adapter is first set; showSelectedPlayer therefore feeds the current page
            // itself.
            override fun onPageSelected(position: Int) {

                when (position) {
                    0 -> {
                        setBottomLayoutVisible(battingBottomVisible!!)
                        highlightFirstTab()
                    }
                    1 -> {
                        setBottomLayoutVisible(bowlingBottomVisible!!)
                        highlightSecondTab()
                    }
                    2 -> {
                        setBottomLayoutVisible(bowlingBottomVisible!!)
                        highlightThirdTab()
                    }
                }
                // Pages get no data until bindInsights has supplied insights; layout and tab
                // colors still update.
                if (playerInsights != null) {
                    updateFragmentForPage(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        viewPager.adapter = pagerAdapter
    }

    // Hands the current data to the page's fragment the first time that page is shown
    private fun updateFragmentForPage(position: Int) {
        System.out.println(" position $position")
        // Dispatch goes by the fragment's type rather than by position. Example: after picking a
        // player on the batting page, only batting is fed; swiping to bowling feeds bowling once.
        // Picking another player calls clearFragmentRefs, so each page is fed again when next
        // selected. A fragment with no activity yet is skipped for this call.
        var fragment = pagerAdapter!!.getCachedFragment(position)
        if (fragment is BattingCompareFragment) {
            if (battingFragment == null) {
                battingFragment =
                    pagerAdapter!!.getCachedFragment(position) as BattingCompareFragment?
                if (battingFragment != null && battingFragment!!.activity != null) {
                    battingFragment?.setData(
                        playerInsights,
                        player,
                        matchFilter,
                        seriesFilter,
                        teamFilter,
                        ageGroupFilter,
                        seasonFilter,
                        venueFilter
                    )
                }
            }
        } else if (fragment is BowlingComparisonFragment) {
            if (bowlingFragment == null) {
                bowlingFragment =
                    pagerAdapter!!.getCachedFragment(position) as BowlingComparisonFragment?
                if (bowlingFragment != null && bowlingFragment!!.activity != null) {
                    bowlingFragment?.setPlayerData(
                        playerInsights,
                        player,
                        matchFilter,
                        seriesFilter,
                        teamFilter,
                        ageGroupFilter,
                        seasonFilter,
                        venueFilter
                    )
                }
            }
        } else if (fragment is PlayerFieldingCompareFragment) {
            if (fieldingFragment == null) {
                fieldingFragment =
                    pagerAdapter!!.getCachedFragment(position) as PlayerFieldingCompareFragment?
                if (fieldingFragment != null && fieldingFragment!!.activity != null) {
                    fieldingFragment?.setData(
                        playerInsights,
                        player,
                        matchFilter,
                        seriesFilter,
                        teamFilter,
                        ageGroupFilter,
                        seasonFilter,
                        venueFilter
                    )
                }
            }
        }
    }

    /**
     * The chosen tab gets white text on the first color and the other two tabs the reverse; the
     * three highlight methods differ only in which view gets the chosen style.
     */
    private fun highlightFirstTab() {
        txtFielder1.setTextColor(Color.WHITE)
        txtFielder2.setTextColor(Color.parseColor("#2A373F"))
        txt_fielding.setTextColor(Color.parseColor("#2A373F"))
        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"))
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    private fun highlightSecondTab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"))
        txt_fielding.setTextColor(Color.parseColor("#2A373F"))
        txtFielder2.setTextColor(Color.WHITE)
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"))
    }

    private fun highlightThirdTab() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"))
        txtFielder2.setTextColor(Color.parseColor("#2A373F"))
        txt_fielding.setTextColor(Color.WHITE)

        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txt_fielding.setBackgroundColor(Color.parseColor("#2A373F"))
    }

    /**
     * GONE, unlike INVISIBLE, frees the bottom layout's space.
     */
    fun setBottomLayoutVisible(visible: Boolean) {
        if (visible)
            layBottom.visibility = View.VISIBLE
        else
            layBottom.visibility = View.GONE
    }


    fun setupClickListeners() {

        // Share needs both a picked player and bound insights, because buildShareText reads
        // selectedPlayer and playerInsights with !! before the permission check.
        btnShare.setOnClickListener {
            saveRequested = false
            buildShareText()
            checkPermissionThenSave(lnrInsightData)
        }

        // Save skips buildShareText, so it works with only lnrInsightData drawn.
        btnSave.setOnClickListener {
            saveRequested = true
            checkPermissionThenSave(lnrInsightData)
        }

        txtFielder1.setOnClickListener {
            viewPager.currentItem = 0
        }

        txtFielder2.setOnClickListener {
            viewPager.currentItem = 1
        }

        txt_fielding.setOnClickListener {
            viewPager.currentItem = 2
        }


        lnrSelectPlayer.setOnClickListener {
            val intent = Intent(activity, SelectPlayerActivity::class.java)
            if (playerInsights != null)
                // The main player's id is passed as an Int, and only when insights are bound.
                intent.putExtra("playerId", playerInsights!!.playerId.toInt())
            intent.putExtra("isSample", isSample)
            intent.putExtra("isComapre", true)
            // Request code 2 is the one branch onActivityResult handles.
            startActivityForResult(intent, 2)
        }

    }

    private fun checkPermissionThenSave(view: View?) {
        // Below API 23 the permission is granted at install, so there is no runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveOrShareBitmap(view)
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveOrShareBitmap(view)
            } else {
                // Only a click on btnAction requests the permission, with code 102;
                // onRequestPermissionsResult then reruns saveOrShareBitmap with saveRequested as
                // set by the last button press. Dismissing the dialog does nothing.
                AppUtils.showPermissionDialog(activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    View.OnClickListener { v ->
                        if (v.id == R.id.btnAction) requestPermissions(
                            arrayOf(WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }, false)
            }
        }
    }

    /**
     * Every exception, including a null bitmap reaching bitmap!! on the save path, is caught and
     * only printed, so the user gets no error feedback.
     */
    fun saveOrShareBitmap(view: View?) {
        try {
            val bitmap = captureInsightBitmap(view)
            if (saveRequested!!) {
                // Target is <external storage root>/<package
                // name>/batting-insight/face-off<millis>.png; for example a time of 1700000000000
                // gives face-off1700000000000.png.
                val root = Environment.getExternalStorageDirectory().toString()
                val directoryPath =
                    activity!!.packageName + File.separator + "batting-insight"
                val myDir = File(root + File.separator + directoryPath + File.separator)
                myDir.mkdirs()
                val fileName =
                    "face-off" + System.currentTimeMillis() + ".png"
                var file = File(myDir, fileName)
                // A file with the same name exists only if two saves fall in the same millisecond;
                // it is removed before writing.
                if (file.exists()) {
                    file.delete()
                }
                // use closes the stream even when compress throws. The quality value 100 has no
                // effect on PNG, which is lossless.
                FileOutputStream(file).use { fos ->
                    bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                }
                // The second argument false makes the file readable by all users, not only the
                // owner.
                file.setReadable(true, false)
            } else {

                val shareBottomSheetFragment =
                    ShareBottomSheetFragment.newInstance(bitmap)
                // These keys are the arguments ShareBottomSheetFragment reads; the MIME type and
                // content type are fixed and the caption comes from buildShareText.
                val bundle = Bundle()
                bundle.putString(
                    "extra_share_type",
                    "image/*"
                )
                bundle.putString("dialog_title", "Share via")
                bundle.putString(
                    "extra_share_text",
                    shareText
                )
                bundle.putBoolean(
                    "extra_is_share",
                    true
                )
                bundle.putString(
                    "extra_share_content_type",
                    "Player Compare Insights"
                )
                bundle.putString(
                    "extra_share_content_name",
                    shareContentName
                )
                shareBottomSheetFragment.arguments = bundle
                shareBottomSheetFragment.show(
                    activity!!.supportFragmentManager,
                    shareBottomSheetFragment.tag
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Draws the view with the logo above it and the website link below it
    fun captureInsightBitmap(v: View?): Bitmap? {
        try {
            // createBitmap throws for a view of zero width or height, for example before layout;
            // the catch then makes this method return null.
            val b = Bitmap.createBitmap(v!!.width, v.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            val logo = BitmapFactory.decodeResource(
                resources, R.drawable.norvirex_logo
            )
            // The view's current on-screen state is drawn; any transparent parts stay transparent
            // until composed over the background at nc.drawColor.
            v.draw(c)
            // The link strip is 80 pixels tall and as wide as the view.
            val link = Bitmap.createBitmap(c.width, 80, Bitmap.Config.ARGB_8888)
            val l = Canvas(link)
            val font =
                Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

            val paint = Paint()
            paint.color = ContextCompat.getColor(activity!!, R.color.black_text)
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = font
            paint.textSize = 40f

            // With Align.CENTER the x value is the text's middle; y = 30 is the baseline, so the
            // 40-pixel text sits near the top of the strip.
            l.drawText(
                getString(R.string.website_link),
                (l.width / 2).toFloat(),
                (30).toFloat(),
                paint
            )

            // Layout example: a 1080x1500 view and a 200-pixel logo give a 1080x1780 bitmap, the
            // logo centered at y=10, the view at y=220 and the link strip at y=1730.
            val newBmp =
                Bitmap.createBitmap(b.width, b.height + logo.height + link.height, Bitmap.Config.ARGB_8888)
            val nc = Canvas(newBmp)
            // The fill comes first so transparent areas of the logo, view and strip show this
            // color.
            nc.drawColor(ContextCompat.getColor(activity!!, R.color.background_color_old))
            nc.drawBitmap(logo, (b.width / 2 - logo.width / 2).toFloat(), 10f, null)
            nc.drawBitmap(b, 0f, (logo.height + 20).toFloat(), null)
            nc.drawBitmap(
                link,
                0f,
                (logo.height + b.height + 30).toFloat(),
                null
            )
            return newBmp
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker keeps the previous selection and leaves the pages untouched.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                2 -> if (data != null) {
                    // The key must match the one the picker uses to return its result.
                    selectedPlayer = data.getParcelableExtra("Selected Player")
                    if (selectedPlayer != null && activity != null) {

                        // References are cleared first, so the current page and each
                        // later-selected page receive the new player instead of keeping the old
                        // one.
                        clearFragmentRefs()

                        showSelectedPlayer(selectedPlayer!!)
                    }
                }
            }
        }
    }

    fun clearFragmentRefs() {
        battingFragment = null
        bowlingFragment = null
        fieldingFragment = null
    }

    fun showSelectedPlayer(player: Player?) {
        // player!! throws on null despite the nullable type; an empty photo shows the placeholder
        // drawable instead of loading a URL.
        if (AppUtils.isPhotoEmpty(player!!.photo))
            AppUtils.loadBlurImage(
                activity,
                "",
                R.drawable.ic_placeholder_player,
                null,
                -1,
                -1,
                imgSelectPlayer
            )
        else
            AppUtils.loadImage(
                activity,
                player.photo,
                imgSelectPlayer,
                false,
                false,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )

        tvSelectPlayerName.text = player.name
        rltFaceOff.visibility = View.VISIBLE
        topCard.visibility = View.VISIBLE

        // setupViewPager already ran in onViewCreated, so this only builds the adapter if it is
        // missing; building it again would add a second page listener.
        if (pagerAdapter == null) {
            setupViewPager()
        }

        // Assigned before updateFragmentForPage because that method passes this.player to the
        // fragments.
        this.player = player

        if (playerInsights != null) {
            val position = viewPager.currentItem
            updateFragmentForPage(position)
        }

        // An analytics failure is printed and does not stop the comparison from showing.
        try {
            AnalyticsHelper.getInstance(activity).logEvent(
                "pro_player_insights_compare",
                "comparePlayerId",
                player.pkPlayerId.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads views synchronously, so the host must call it only after onViewCreated.
     */
    fun bindInsights(
        playerInsights: PlayerInsights?,
        matchFilter: String?,
        seriesFilter: String?,
        teamFilter: String?,
        ageGroupFilter: String?,
        seasonFilter: String?,
        venueFilter: String?
    ) {
        this.playerInsights = playerInsights
        this.matchFilter = matchFilter
        this.seriesFilter = seriesFilter
        this.teamFilter = teamFilter
        this.ageGroupFilter = ageGroupFilter
        this.seasonFilter = seasonFilter
        this.venueFilter = venueFilter
        // The header loads 400 ms later on the calling thread's looper; it reads the parameter
        // rather than the field and checks activity again at run time in case the fragment was
        // detached meanwhile.
        Handler().postDelayed(Runnable {
            if (playerInsights != null && activity != null) {
                if (AppUtils.isPhotoEmpty(playerInsights.profilePhoto))
                    AppUtils.loadBlurImage(
                        activity,
                        "",
                        R.drawable.ic_placeholder_player,
                        null,
                        -1,
                        -1,
                        imgPlayer
                    )
                else
                    AppUtils.loadImage(
                        activity,
                        playerInsights.profilePhoto,
                        imgPlayer,
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "m",
                        "user_profile/"
                    )
                tvPlayerName.text = playerInsights.name
            }
        }, 400)

        // Resets the comparison side to the placeholder and hides it; if a player was already
        // picked, the code below reapplies it, so a filter change refreshes the current page with
        // the new insights and filters.
        imgSelectPlayer.setImageResource(R.drawable.default_player)
        var selectPlayer = getString(R.string.select_player)
        selectPlayer = selectPlayer.toUpperCase()
        tvSelectPlayerName.text = selectPlayer
        rltFaceOff.visibility = View.GONE
        topCard.visibility = View.INVISIBLE

        if (selectedPlayer != null && activity != null) {
            clearFragmentRefs()
            showSelectedPlayer(selectedPlayer!!)
        }
    }

    private fun buildShareText() {
        // Caption example: the face-off title plus " vs " plus the picked player's playerName,
        // followed by a deep link built from the main player's id and the host activity's player
        // name with spaces turned into hyphens ("First Last" becomes "First-Last"). The cast
        // requires the host to be PlayerInsighsActivity.
        shareText = getString(
            R.string.share_face_off,
            tvFaceOffTitle.text.toString() + " vs " + selectedPlayer!!.playerName
        )
        shareText = shareText + " " + getString(
            R.string.deep_link_common, "https://sports-app.example/player-insight/" + playerInsights!!.playerId + "/"
                    + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")
        )
        // The content name is the fixed compare title string, not a player name.
        shareContentName = getString(R.string.title_compare)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request 102 with its first result granted retries the action; a denial leaves it
        // undone with no message.
        if (requestCode == 102 && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            saveOrShareBitmap(lnrInsightData)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
