/*
 * Shows one player's analysis for a single innings of a match: a header with name, photo and score
 * line, and two pager tabs holding a wagon wheel and a head-to-head list. onCreate reads the
 * match, player, innings and role from the intent, builds the pager and tabs, then fetches batting
 * or bowling insights. The response callback fills the header and passes the parsed data to the
 * two fragments held by the adapter. The share action picks a view from the current page and
 * checks storage permission on API 23 and above. It then renders that view, plus two more wagon
 * wheel views on the first page, into one bitmap framed by the logo and a link line, and opens a
 * share sheet with it.
 */
package com.norvirex.norvirex.scorecard

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import app.util.AppUtils
import app.util.DialogUtils
import app.standings.nrr.TabPagerAdapter
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger

import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PlayerHeadToHead
import com.norvirex.norvirex.model.PlayerWagonWheelData
import app.live.streaming.HeadToHeadFragment
import app.live.streaming.PlayerWagonWheelFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.activity_player_match_detail.*

import org.json.JSONArray

import retrofit2.Call

class PlayerMatchDetailActivity : BaseActivity(),View.OnClickListener, TabLayout.OnTabSelectedListener{
    /**
     * View that is rendered into the share image; only the share menu action sets it, and only
     * once the matching fragment field has been assigned.
     */
    internal var shareView: View? = null
    /**
     * Taken from the response's "share_text" and passed as the text of the share sheet.
     */
    private var shareText: String?= null
    var matchId :Int = 0
    var playerId :Int = 0
    var inning :Int = 0
    lateinit var statesPagerAdapter: TabPagerAdapter
    lateinit var playerWagonWheelData: PlayerWagonWheelData
    /**
     * Score figures read from the response; overs, maidens and wickets are filled only for a
     * bowler.
     */
    private var runs = 0
    private var balls = 0
    private var maidens = 0
    private var wickets = 0
    private var overs = ""
    private var playerName = ""
    lateinit var gson: Gson
    lateinit var playerWagonWheelFragmentKt: PlayerWagonWheelFragment
    lateinit var playerHeadToHeadFragmentKt: HeadToHeadFragment
    /**
     * Head-to-head rows parsed in the fetch callback and handed to the head-to-head fragment.
     */
    var headToHead = arrayListOf<PlayerHeadToHead>()
    /**
     * Chooses the insights endpoint and the header score format, and is passed to both fragments.
     */
    private var isBatsman = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_match_detail)
        setSupportActionBar(toolbar)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title =getString(R.string.title_player_analysis)
        // All extras are force-unwrapped, so starting this screen without extras, or without the
        // "extra_tournament_name" string, throws.
        matchId = intent.extras!!.getInt("match_id")
        playerId = intent.extras!!.getInt("playerId")
        inning = intent.extras!!.getInt("extra_match_innings")
        intent.extras!!.getString("extra_tournament_name")!!
        isBatsman = intent.extras!!.getBoolean("isBatsman")
        cardTop.visibility = View.GONE
        tabLayout.visibility = View.VISIBLE
        tabLayout.setBackgroundColor(resources.getColor(R.color.background_color))
        // The pager must be set up before the fetch, because the response callback reads fragments
        // from statesPagerAdapter.
        setupViewPager()
        fetchPlayerStats()


    }


    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Restores the gray idle style on tabs that have the custom view created in
        // setupViewPager; tabs without one are left alone.
        if (tab.getCustomView() != null) {
            tab.getCustomView()!!.setBackgroundResource(R.drawable.round_corner_gray_fill)
            tab.getCustomView()!!.findViewById<TextView>(R.id.tvTabText)
                    .setTextColor(ContextCompat.getColor(this, R.color.black_text))
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (tab.customView != null) {
            tab.customView!!.setBackgroundResource(R.drawable.round_corner_green_fill)
            val tv = tab.customView!!.findViewById<TextView>(R.id.tvTabText)
            tv.setTextColor(ContextCompat.getColor(this, R.color.white))
            tv.setPadding(10,10,10,10)
        }
    }



    /**
     * Page order is fixed here: index 0 is the wagon wheel and index 1 is head-to-head, and the
     * fetch callback, share action and onClick all rely on these indexes.
     */
    fun setupViewPager(){
        val supportFragmentManager: FragmentManager = supportFragmentManager
        statesPagerAdapter = TabPagerAdapter(supportFragmentManager,2)

        statesPagerAdapter.addFragment(PlayerWagonWheelFragment(), getString(R.string.title_wagon_wheel))
        statesPagerAdapter.addFragment(HeadToHeadFragment(), getString(R.string.title_head_to_head))

        tabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        tabLayout.tabMode = TabLayout.MODE_FIXED
        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setupWithViewPager(viewPager)
        // With the limit equal to the page count (2), neither page is torn down while the other is
        // shown, so both fragments stay usable for the fetch callback and for sharing.
        viewPager.offscreenPageLimit = statesPagerAdapter.count
        //keep the selected tab in sync with page swipes
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.adapter= statesPagerAdapter

        //Set a custom view on each tab
        for (i in 0 until  tabLayout.getTabCount()) {
            val tab = tabLayout.getTabAt(i)
            tab?.customView =statesPagerAdapter.createTabView(i, this)
        }

        // The info row and the photo both open the same player's profile.
        lnrPlayerInfo.setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View) {
                AppUtils.openProfile(this@PlayerMatchDetailActivity,playerId,null,null)
            }
        })
        imgPlayer.setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View) {
                AppUtils.openProfile(this@PlayerMatchDetailActivity,playerId,null,null)
            }
        })

    }

    /**
     * Loads the typeface from assets on every call. Center alignment makes the x passed to
     * drawText the middle of the text, which the share methods set to half the strip width.
     */
    fun createTextPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val myTypeface = Typeface.createFromAsset(getAssets(), typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(this, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = myTypeface
        textPaint.textSize = textSize
        return textPaint
    }

    /**
     * Shows a progress dialog, then calls the batsman or bowler insights endpoint with the same
     * session token, access token, match, innings and player. The callback dismisses the dialog on
     * both the error and the success path.
     */
    fun fetchPlayerStats() {
        val dialog = AppUtils.showProgressDialog(this, true)
        val call: Call<JsonObject>
        if(isBatsman) {
            call = NorviRex.apiClient.getBatsmanScorecardInsights(
                    AppUtils.getSessionToken(this),
                    NorviRex.getApp().accessToken2,
                    matchId,
                    inning,
                    playerId)
        } else{

            call = NorviRex.apiClient.getBowlerScorecardInsights(
                    AppUtils.getSessionToken(this),
                    NorviRex.getApp().accessToken2,
                    matchId,
                    inning,
                    playerId)
        }
        ApiClient.enqueue("get_batting_stat_data", call, object: ApiCallback {
            override fun onResponse(err: ErrorResponse?, res: BaseResponse?) {
                AppUtils.dismissDialog(dialog)

                // On error a message is shown and nothing is filled, so the fragment fields stay
                // uninitialized and the share action then sets no view.
                if(err != null){
                    Logger.log("err $err")
                    DialogUtils.showMessage(this@PlayerMatchDetailActivity,err.message)
                    return
                }

                // Any exception while parsing or filling views, including a null res or missing
                // nested objects, is only printed. Views already set keep their values and the
                // fragments may stay unfilled.
                try {
                    gson = Gson()
                    Logger.log("get_batting_stat_data " + res!!.data.toString())
                    val jsonObj = res.jsonObject

                    playerName = jsonObj.optString("player_name")
                    if (AppUtils.isValidValue(jsonObj.optString("profile_photo"))) {
                        AppUtils.loadImage(this@PlayerMatchDetailActivity, "", imgPlayer, true, true, R.drawable.default_player, false, null, "m", "user_profile/")
                    } else {
                        AppUtils.loadImage(this@PlayerMatchDetailActivity, jsonObj.optString("profile_photo"), imgPlayer, true, true,
                                -1, false, null, "m", "user_profile/")
                    }

                    shareText = jsonObj.optString("share_text")
                    runs = jsonObj.optInt("runs")
                    balls = jsonObj.optInt("balls")
                    // optString gives an empty string when the key is absent, so a missing summary
                    // hides the row instead of showing blank text.
                    if (jsonObj.optString("ball_summary").isNotEmpty()) {
                        tvBallSummary.text = jsonObj.optString("ball_summary")
                    } else {
                        tvBallSummary.visibility = View.GONE
                    }

                    // A batsman shows runs with balls, e.g. 45 runs off 30 balls gives "45 (30)".
                    // A bowler shows overs-maidens-runs-wickets, e.g. "4-1-28-2".
                    if(isBatsman) {

                        tvName.text = playerName
                        tvRun.text = runs.toString() + " (" + balls.toString() + ")"
                    }else{

                        overs =jsonObj.optString("overs")
                        maidens = jsonObj.optInt("maidens")
                        wickets = jsonObj.optInt("wickets")
                        tvName.text = playerName
                        tvRun.text = overs + "-" + maidens.toString() + "-" + runs.toString() + "-" + wickets.toString()
                    }
                    // The nested "wagon_wheel" object is re-serialized and parsed by Gson into the
                    // model passed to the wagon wheel fragment.
                    playerWagonWheelData = gson.fromJson(jsonObj.optJSONObject("wagon_wheel").toString(), PlayerWagonWheelData::class.java)

                    // Each element of "head_to_head" is parsed on its own and appended; a missing
                    // or empty array leaves the list as it was.
                    var array : JSONArray? = jsonObj.optJSONArray("head_to_head")
                    if (array != null && array.length() > 0) {
                        var i = 0
                        val size = array.length()

                        while (i < size) {
                            var playerHeadToHeadData = gson.fromJson(array.optJSONObject(i).toString(), PlayerHeadToHead::class.java)
                            headToHead.add(playerHeadToHeadData)
                            i++
                        }
                    }

                    // The casts depend on the add order in setupViewPager; swapping pages there
                    // would make these casts throw, and the catch below would swallow the
                    // exception.
                    playerWagonWheelFragmentKt = statesPagerAdapter.getCachedFragment(0) as PlayerWagonWheelFragment
                    playerHeadToHeadFragmentKt = statesPagerAdapter.getCachedFragment(1) as HeadToHeadFragment
                    playerWagonWheelFragmentKt.setPlayerParams(playerName,matchId,inning,playerId,playerWagonWheelData,isBatsman)
                    playerHeadToHeadFragmentKt.showHeadToHead(headToHead, isBatsman,playerId)


                }catch (e: Exception)
                {
                    e.printStackTrace()
                }

            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return super.onPrepareOptionsMenu(menu)
    }



    /**
     * Home closes the screen. Share takes the top stats view on page 0 or the recycler view on
     * page 1. The isInitialized checks skip a fragment whose field was not yet assigned by a
     * successful fetch.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        } else if (item.itemId == R.id.action_share) {

            if(viewPager.currentItem == 0) {
                if (this::playerWagonWheelFragmentKt.isInitialized) {
                    shareView = playerWagonWheelFragmentKt.getTopStatsView()
                }
            }else {
                if (this::playerHeadToHeadFragmentKt.isInitialized) {
                    shareView = playerHeadToHeadFragmentKt.getRecyclerView()
                }
            }
            if (shareView != null) {
                getString(R.string.player_match_insights)
                checkStoragePermissionAndShare()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Request code 102 matches the one used in checkStoragePermissionAndShare. The permission is
     * checked again instead of reading grantResults, and sharing continues only if it is now
     * granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareImage()
            } else {
                DialogUtils.showMessage(this, getString(R.string.permission_not_granted))
            }
        }
    }



    /**
     * Switches pages from the two ids handled here; any other clicked id is ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            com.norvirex.cau.R.id.txtFielder1 -> viewPager.currentItem = 0
            com.norvirex.cau.R.id.txtFielder2 -> viewPager.currentItem = 1
        }
    }

    /**
     * Stacks the logo, the shared view and an 80 px link strip. E.g. a 1080 px wide view with a
     * 200 px logo gives leftSpacer 440, which centers the logo at y 10, and the view is drawn at y
     * = logo height + 10. Failures such as a zero-size view, which Bitmap.createBitmap rejects,
     * return null.
     */
    fun createShareBitmap(): Bitmap? {
        try {
            val bitmap = Bitmap.createBitmap(shareView!!.width, shareView!!.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)


            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            shareView!!.draw(canvas)

            // The link strip is as wide as the shared view, with its text baseline 30 px down and
            // centered horizontally.
            var link = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            var canvasLabel = Canvas(link)
            var textPaint = createTextPaint(R.color.dark_bold_text,40.0f, getString(R.string.font_sourcesans_pro_regular))
            canvasLabel.drawText(getString(R.string.website_link),
                    (canvasLabel.width / 2).toFloat(), 30.0f, textPaint)

            val result = Bitmap.createBitmap(bitmap.width, icon.height + bitmap.height + link.height, Bitmap.Config.ARGB_8888)
            val mCanvas = Canvas(result)
            mCanvas.drawColor(ContextCompat.getColor(this, R.color.background_color_old))
            val padding = 10
            val leftSpacer = (bitmap.width / 2 - icon.width / 2).toFloat()
            mCanvas.drawBitmap(icon, leftSpacer, padding.toFloat(), null)

            mCanvas.drawBitmap(bitmap, 0f, (icon.height + padding).toFloat(), null)
            // padding * 2.5 is a Double, so the whole offset is computed as Double and converted
            // back to Float for drawing.
            mCanvas.drawBitmap(link, 0f, (icon.height + bitmap.height + (padding * 2.5)).toFloat(), null)
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Used for the wagon wheel page. Below the top stats view it adds the ground view, centered
     * horizontally, and then the bottom stats view. The result height is the sum of all five
     * heights. It reads playerWagonWheelFragmentKt directly, so an unassigned field throws and is
     * caught, returning null.
     */
    fun createShareBitmapWithCharts(): Bitmap? {
        try {
            val wagonWheelView = playerWagonWheelFragmentKt.getGroundView()
            val bottomView = playerWagonWheelFragmentKt.getBottomStatsView()

            val bitmap = Bitmap.createBitmap(shareView!!.width, shareView!!.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // Draws through a second Canvas on the same bitmap; canvas is still used for the link
            // strip width, so both refer to the same pixels.
            shareView!!.draw(Canvas(bitmap))

            //chart 1
            val conversationShare = Bitmap.createBitmap(wagonWheelView.width, wagonWheelView.height, Bitmap.Config.ARGB_8888)

            wagonWheelView.draw(Canvas(conversationShare))

            //chart 2
            val conversationShare1 = Bitmap.createBitmap(bottomView.width, bottomView.height, Bitmap.Config.ARGB_8888)

            bottomView.draw(Canvas(conversationShare1))

            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            var link = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            var canvasLabel = Canvas(link)
            var textPaint = createTextPaint(R.color.dark_bold_text,40.0f, getString(R.string.font_sourcesans_pro_regular))
            canvasLabel.drawText(getString(R.string.website_link),
                    (canvasLabel.width / 2).toFloat(), 30.0f, textPaint)

            // E.g. view 500, ground 600, bottom 300, logo 100 and link 80 give a 1580 px tall
            // image. Each part is offset by the heights above it plus the 10 px padding.
            val result = Bitmap.createBitmap(bitmap.width, bitmap.height+conversationShare.height+conversationShare1.height+icon.height+link.height, Bitmap.Config.ARGB_8888)
            val mCanvas = Canvas(result)
            mCanvas.drawColor(ContextCompat.getColor(this, R.color.background_color_old))
            val padding = 10
            val leftSpacer = (bitmap.width / 2 - icon.width / 2).toFloat()
            mCanvas.drawBitmap(icon, leftSpacer, padding.toFloat(), null)

            mCanvas.drawBitmap(bitmap, 0f, (icon.height + padding).toFloat(), null)
            mCanvas.drawBitmap(conversationShare, (bitmap.width / 2 - conversationShare.width / 2).toFloat(), (icon.height+bitmap.height+padding).toFloat(), null)
            mCanvas.drawBitmap(conversationShare1, 0f, (icon.height+bitmap.height+conversationShare.height+padding).toFloat(), null)

            mCanvas.drawBitmap(link, 0f, (icon.height + bitmap.height+conversationShare.height+conversationShare1.height+(padding*2.5)).toFloat(), null)
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }



    /**
     * Builds the page-specific bitmap and opens ShareBottomSheetFragment with it. The bitmap
     * passed can be null if rendering failed.
     */
    fun shareImage() {
        try {


            var bitmap: Bitmap? = null
            if(viewPager.currentItem == 0) {
                bitmap = createShareBitmapWithCharts()
            } else{
                bitmap = createShareBitmap()
            }


            // The share sheet is configured through these argument keys: image MIME type, dialog
            // title, text from the response, share mode and content labels.
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Live Match Insights")
            bundle.putString("extra_share_content_name", "")
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Below API 23 storage permission is granted at install, so sharing goes ahead directly.
     * Otherwise, without permission, a dialog is shown, and only its action button requests the
     * permission, with the result handled in onRequestPermissionsResult.
     */
    fun checkStoragePermissionAndShare() {
        //check for SDK version for runtime permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage()
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareImage()
            } else {
                val positiveClick = View.OnClickListener { view ->
                    if (view.id == com.norvirex.cau.R.id.btnAction) {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }
                AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title),
                        getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), positiveClick, false)
            }
        }
    }


}
