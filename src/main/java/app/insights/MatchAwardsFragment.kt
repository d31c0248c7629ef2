/*
 * Shows a story card of up to three match award winners (player of the match, best batsman, best
 * bowler) as a swipeable ViewPager, built from a JSON string passed in the fragment arguments.
 * onViewCreated runs loadArguments, which reads the arguments, sets the title and heart icon, and
 * then calls populatePager to fill the shared players list and attach HeroesPagerAdapter, whose
 * instantiateItem inflates and colours one card per entry. The share button hides the footer,
 * checks the write-storage permission on API 23 and above, and shares a bitmap drawn from layMain;
 * each path shows the footer again afterwards. An upward swipe on the footer opens
 * ScoreBoardActivity for the stored match id.
 */
package app.insights

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.util.AppUtils
import app.util.DialogUtils
import common.listeners.OnSwipeTouchListener
import com.norvirex.norvirex.marketplace.PageChangeListener
import app.logging.core.AppLogger
import app.search.AnalyticsHelper
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.story.StoryMatchResultActivityKt
import org.json.JSONException
import org.json.JSONObject

/**
 * The host must be StoryMatchResultActivityKt: loadArguments and both click handlers cast activity
 * to it with as, so any other host makes those calls throw ClassCastException.
 */
class MatchAwardsFragment : Fragment() {
    private var playerOfMatch: Player? = null
    /**
     * Copied from the host's shareText on each share click, so the share uses the value current at
     * click time rather than one cached at creation.
     */
    private var shareText: String? = null
    /**
     * Reset to an empty string on each share click; shareCard only builds and shares the image
     * while this is empty.
     */
    private var shareLink: String? = null
    /**
     * Parsed from the "filter_data_list" argument in loadArguments; populatePager reads it with
     * !!, so loadArguments must run first.
     */
    private var filterData: JSONObject? = null
    /**
     * Read from the "match_id" argument (Bundle.getInt yields 0 when the key is absent); sent to
     * ScoreBoardActivity on an upward swipe and returned by getMatchId.
     */
    private var matchId: Int = 0
    /**
     * Backs the pager: a page index is an index into this list. Entries keep a fixed order (player
     * of the match, best batsman, best bowler), and each is added only if present, so the size is
     * 0 to 3.
     */
    private val players = ArrayList<Player>()
    /**
     * Needs the fragment's view, so it is called from onViewCreated. arguments!! throws when no
     * Bundle was supplied, and a missing or malformed JSON string makes the JSONObject constructor
     * throw; neither is caught here.
     */
    private fun loadArguments() {
        matchId = arguments!!.getInt("match_id")
        var json = arguments!!.getString("filter_data_list")
        filterData = JSONObject(json)
        // optString gives an empty string when "title" is absent, which leaves the title blank
        // rather than failing.
        requireView().findViewById<TextView>(R.id.tvTitle).text = filterData!!.optString("title")
        // The heart appears only when the host's saveEnabled equals 1; any other value hides it,
        // and the click listener set on it in setupListeners then cannot be reached.
        requireView().findViewById<ImageView>(R.id.ivHart).visibility =
                if ((activity as StoryMatchResultActivityKt).saveEnabled == 1) View.VISIBLE else View.GONE

        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE
        // Any exception from loading the animation is swallowed, so a failed load never stops
        // populatePager from running.
        try {
            requireView().findViewById<LottieAnimationView>(R.id.lottieView)
                    .setAnimationFromUrl("https://media.example/android_resources/swipe_up.json")
        } catch (e: Exception) {
        }
        populatePager()
    }

    /**
     * Rebuilds players from the "data" object and installs a fresh adapter, then sets the pager's
     * paging, padding and transformer. Only JSONException is caught; other exceptions leave this
     * method.
     */
    private fun populatePager() {

        try {
            val obj = filterData!!
            // The arguments' JSON needs a "data" object, because the checks below call methods on
            // this value without a null test.
            val data = obj.optJSONObject("data")
            // Cleared first so that running this again does not append a second copy of each
            // award.
            players.clear()
            // An award is taken only if the key holds a JSON object whose string form
            // AppUtils.isEmptyString does not report as empty. For example, "player_of_the_match":
            // "none" is a string, not an object, so optJSONObject returns null and the entry is
            // skipped.
            if (data.optJSONObject("player_of_the_match") != null && !AppUtils.isEmptyString(data.optJSONObject("player_of_the_match").toString())) {
                // The numbers 1, 2 and 3 given to the three Player constructors here are the same
                // values instantiateItem tests with getType() to pick the red, green and yellow
                // card layouts.
                val tempPlayerOfMatch = Player(data.optJSONObject("player_of_the_match"), "PLAYER OF THE MATCH", true, 1)
                this.playerOfMatch = tempPlayerOfMatch
                players.add(tempPlayerOfMatch)
            }

            // With no player of the match, the list becomes [batsman, bowler], so the batsman is
            // page 0 and the bowler page 1.
            if (data.optJSONObject("best_batsman") != null && !AppUtils.isEmptyString(data.optJSONObject("best_batsman").toString())) {
                val bestBatsman = Player(data.optJSONObject("best_batsman"), "BEST BATSMAN", true, 2)
                players.add(bestBatsman)
            }
            if (data.optJSONObject("best_bowler") != null && !AppUtils.isEmptyString(data.optJSONObject("best_bowler").toString())) {
                val bestBowler = Player(data.optJSONObject("best_bowler"), "BEST BOWLER", true, 3)
                players.add(bestBowler)
            }
            // The adapter is attached only while the fragment has a host, since its constructor
            // reads the layout inflater from activity!!.
            if (activity != null) {
                AppLogger.i("activity not null")
                // This is the only place the adapter is constructed and it passes true, so every
                // card built here uses the isFirst stat layouts.
                val playersPagerAdapter = HeroesPagerAdapter(true)
                requireView().findViewById<ViewPager>(R.id.viewPager).adapter = playersPagerAdapter
            }

            // Keeps every card alive (at most three), so instantiateItem runs for each one up
            // front. With an empty list, ViewPager raises a limit below 1 to its minimum of 1.
            requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = players.size

            // With clipping off, the neighbouring cards draw into the side padding set below, so
            // their edges stay visible beside the current card.
            requireView().findViewById<ViewPager>(R.id.viewPager).clipToPadding = false
            // Horizontal padding is 35 and vertical padding 25, each multiplied by
            // AppUtils.getScreenDensity. With a returned value of 3.0, left and right become 105
            // px and top and bottom become 75 px; toInt truncates any fraction.
            requireView().findViewById<ViewPager>(R.id.viewPager).setPadding((35 * AppUtils.getScreenDensity(activity)).toInt(), (25 * AppUtils.getScreenDensity(activity)).toInt(), (35 * AppUtils.getScreenDensity(
                activity
            )).toInt(), (25 * AppUtils.getScreenDensity(activity)).toInt())
            if (activity != null) {
                // PageChangeListener is installed as the page transformer with normal
                // (non-reversed) drawing order, and only while a host exists, because
                // requireActivity would throw without one.
                requireView().findViewById<ViewPager>(R.id.viewPager).setPageTransformer(
                    false,
                    PageChangeListener(requireActivity(), true)
                )
            }

        } catch (e: JSONException) {
            // The error is only printed, so a JSONException part-way through can leave the pager
            // without its adapter, padding or transformer.
            e.printStackTrace();
        }

    }

    /**
     * Uses view? so it does nothing once the fragment has no view, whereas the requireView calls
     * elsewhere throw in that state.
     */
    private fun setFooterVisible(visible: Boolean) {
        val footer = view?.findViewById<View>(R.id.viewFooter)
        if (footer != null) {
            footer.visibility = if (visible) View.VISIBLE else View.GONE
        }


    }

    /**
     * A status of 1 shows the filled heart and any other value shows the outline; hasTag is
     * written into tvHasTag. It needs the view to exist, because requireView throws before
     * onViewCreated and after onDestroyView.
     */
    fun setHeartTag(status: Int, hasTag: String) {
        requireView().findViewById<TextView>(R.id.tvHasTag).setText(hasTag)
        requireView().findViewById<ImageView>(R.id.ivHart)
            .setImageResource(if (status == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        return inflater.inflate(R.layout.fragment_story_match_awards_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are loaded before the listeners are set, and both steps need the view that
        // onCreateView has just inflated.
        loadArguments()
        setupListeners()
    }

    private fun setupListeners() {

        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            this.shareLink = ""
            this.shareText = (activity as StoryMatchResultActivityKt).shareText

            // The footer is hidden before the permission check and the capture; every branch of
            // shareWithPermission, shareCard and onRequestPermissionsResult sets it visible again.
            setFooterVisible(false)
            shareWithPermission()
        }

        requireView().findViewById<ImageView>(R.id.ivHart).setOnClickListener {
            try {
                // An analytics failure is printed and does not stop the save toggle below.
                AnalyticsHelper.getInstance(activity)
                    .logEvent("story_highlights", "categories", "Your Match")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            (activity as StoryMatchResultActivityKt).toggleSave()
        }
        // The swipe listener is attached to the footer only, so swipes elsewhere on the card reach
        // the pager instead.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeTop() {
                AppLogger.i("onSwipeTop")
                try {
                    // As with the heart, an analytics failure is only printed and the navigation
                    // still happens.
                    AnalyticsHelper.getInstance(activity)
                        .logEvent("story_seemore", "categories", "Your Match")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The extras are looked up by these plain string keys, so ScoreBoardActivity must
                // read "match_id", "showHeroes" and "fromMatch" under exactly these names.
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                startActivity(intent)
                // This runs after startActivity, so the swipe is recorded as shown whenever the
                // scoreboard was launched from here.
                AppUtils.setSwipeShown(activity, true)
            }

            // A downward swipe is only logged and has no other effect.
            override fun onSwipeBottom() {
                AppLogger.i("onSwipeBottom")
            }

        })
    }

    /**
     * Below API 23 the storage permission is granted at install time, so the card is shared
     * directly. From API 23 on, it is shared only if the permission is already held; otherwise a
     * dialog asks the user first.
     */
    fun shareWithPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareCard()
        } else {
            // activity!! throws if the fragment has been detached by the time of the check.
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareCard()
            } else {
                // You don't have permission
                val onClickListener: View.OnClickListener = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {

                            // Request code 102 has to match the case handled in
                            // onRequestPermissionsResult, or the result would be ignored.
                            R.id.btnAction -> requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                            // Choosing cancel only restores the footer; nothing is shared.
                            R.id.btnCancel -> {
                                setFooterVisible(true)
                            }
                        }
                    }
                }
                // The dialog is shown without waiting for a choice; its buttons go to the listener
                // above.
                AppUtils.showPermissionDialog(
                    activity!!,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListener,
                    false
                )
                // The footer comes back as soon as the dialog opens, so onRequestPermissionsResult
                // hides it again before capturing when the permission is granted.
                setFooterVisible(true)
            }
        }
    }

    /**
     * This checks the current permission state again instead of reading grantResults, so the
     * outcome depends on what the system now reports. Request codes other than 102 get only the
     * superclass handling.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Hidden again because the dialog path had already made the footer visible.
                    setFooterVisible(false)
                    shareCard()
                } else {
                    setFooterVisible(true)
                    // activity?.let skips the message when the fragment is no longer attached.
                    activity?.let { DialogUtils.showMessage(it, getString(R.string.permission_not_granted)) }
                }
            }
        }
    }


    /**
     * The image is shared only when shareLink is empty, which the share click always arranges; a
     * non-empty value would skip sharing but still restore the footer. Any exception restores the
     * footer too.
     */
    private fun shareCard() {
        try {

            if (AppUtils.isEmptyString(shareLink))
                // The result of captureCard is passed on as is, including null when the capture
                // failed.
                AppUtils.shareImage(
                    activity,
                    captureCard(),
                    "image/*",
                    "Share via",
                    shareText,
                    true,
                    "Story Match Award",
                    ""
                )
            // The footer is shown as soon as shareImage returns.
            setFooterVisible(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    /**
     * Draws layMain into an ARGB_8888 bitmap of the same size, at 4 bytes per pixel, so a 1080 x
     * 1600 layout needs 6,912,000 bytes. createBitmap throws when the width or height is 0, as
     * before layout; that is caught, the footer is restored and null is returned.
     */
    private fun captureCard(): Bitmap? {

        try {
            val bitmap = Bitmap.createBitmap(
                requireView().findViewById<LinearLayout>(R.id.layMain).width,
                requireView().findViewById<LinearLayout>(R.id.layMain).height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // draw paints the layout in its current state, so whatever is visible at this moment
            // is what ends up in the image.
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
            return null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * An inner class, so it reads the fragment's players list and activity directly. It creates
     * one card view per entry, and isFirst chooses between the short stat lines and the longer
     * innings/high-score/average lines.
     */
    private inner class HeroesPagerAdapter(val isFirst: Boolean) :
        PagerAdapter() {
        val inflater: LayoutInflater

        init {
            // activity!! throws without a host; populatePager creates this adapter only after
            // checking activity.
            inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        /**
         * instantiateItem returns the page view itself as the key, so an identity check is enough
         * to match a view to its key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Reads players live; populatePager refills the list and then attaches a new adapter.
         */
        override fun getCount(): Int {
            return players.size
        }

        /**
         * Inflates a card, fills the fields every card shares, and then styles it by getType(): 1
         * is red with batting and/or bowling, 2 is green with batting only, 3 is yellow with
         * bowling only. Any other value leaves only the shared fields filled. The view is added to
         * the container and returned as its key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            var v = inflater.inflate(R.layout.raw_heroes_new_match, container, false)
            val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
            v.tag = position

            val teamName = v.findViewById<TextView>(R.id.tvTeamName)
            val playerName = v.findViewById<TextView>(R.id.tvPlayerName)
            val batting = v.findViewById<TextView>(R.id.tvBatting)
            val bowling = v.findViewById<TextView>(R.id.tvBowling)
            val txtBatting = v.findViewById<TextView>(R.id.txt_batting)
            val txtBowling = v.findViewById<TextView>(R.id.txt_bowling)
            val ivDivider = v.findViewById<ImageView>(R.id.ivDivider)
            val ivProTag = v.findViewById<ImageView>(R.id.ivProTag)
            val ivPlayer = v.findViewById<ImageView>(R.id.ivPlayer)

            val rlMain = v.findViewById<LinearLayout>(R.id.rlMain)
            val llbottom = v.findViewById<LinearLayout>(R.id.llBottom)
            val llMainData = v.findViewById<LinearLayout>(R.id.llMainData)
            val tvTeamRunOrWicket = v.findViewById<TextView>(R.id.tvTeamRunOrWicket)
            val tvRunWicketStatus = v.findViewById<TextView>(R.id.tvRunWicketStatus)

            val ivBottomVertical = v.findViewById<ImageView>(R.id.ivBottomVertical)
            val ivBottomHorizontal = v.findViewById<ImageView>(R.id.ivBottomHorizontal)

            // The bottom strip is hidden on every card, even though the branches below still
            // colour it.
            llbottom.visibility = View.GONE
            val item = players[position]
            AppLogger.i("GET ENDORSE:" + item.endorse + " IS LOGGED IN ENDORSE:" + item.isEndorsed)

            // Only a value of exactly 1 shows the pro tag; anything else hides it.
            if (item.isPlayerPro == 1)
                ivProTag.visibility = View.VISIBLE
            else
                ivProTag.visibility = View.GONE

            // A non-empty photo path is loaded through AppUtils.loadImage; otherwise the default
            // player drawable is used.
            if (!AppUtils.isEmptyString(item.photo))
                AppUtils.loadImage(
                    this@MatchAwardsFragment.context,
                    item.photo,
                    ivPlayer,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "l",
                    "user_profile/"
                )
            else
                ivPlayer.setImageResource(R.drawable.default_player)

            // The title and team name come from the first non-null score info, checked in the
            // order first-innings batting, first-innings bowling, second-innings batting,
            // second-innings bowling. If all four are null, the layout's default texts stay.
            if (item.getScoreInfoBat1st() != null) {
                tvTitle.setText(item.getScoreInfoBat1st().matchTitle)
                teamName.text = item.getScoreInfoBat1st().teamName
            } else if (item.getScoreInfoBowl1st() != null) {
                tvTitle.setText(item.getScoreInfoBowl1st().matchTitle)
                teamName.text = item.getScoreInfoBowl1st().teamName
            } else if (item.getScoreInfoBat2nd() != null) {
                tvTitle.setText(item.getScoreInfoBat2nd().matchTitle)
                teamName.text = item.getScoreInfoBat2nd().teamName
            } else if (item.getScoreInfoBowl2nd() != null) {
                tvTitle.setText(item.getScoreInfoBowl2nd().matchTitle)
                teamName.text = item.getScoreInfoBowl2nd().teamName
            }

            playerName.text = item.playerName
            // Player of the match: all three container layouts are set to the same red background,
            // and the separators in the stat text use a matching font colour.
            if (item.getType() == 1) {
                rlMain.setBackgroundColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.red_link
                    )
                )
                llbottom.setBackgroundColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.red_link
                    )
                )
                llMainData.setBackgroundColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.red_link
                    )
                )

                // Both run/wicket summary views are hidden for this type, so the runs text
                // assigned in the batting branch below is never seen.
                tvRunWicketStatus.visibility = View.GONE

                tvTeamRunOrWicket.visibility = View.GONE
                // With no first-innings batting, the card shows bowling only. This path assumes a
                // first-innings bowling entry exists, because it calls into getScoreInfoBowl1st()
                // without a null test.
                if (item.getScoreInfoBat1st() == null) {
                    batting.visibility = View.GONE
                    ivDivider.visibility = View.GONE
                    txtBatting.visibility = View.GONE
                    if (item.getScoreInfoBowl1st().getBowlOver() != null) {
                        bowling.visibility = View.VISIBLE
                        txtBowling.visibility = View.VISIBLE
                        val bowlOver = item.getScoreInfoBowl1st().getBowlOver()
                        val maidenOvers = item.getScoreInfoBowl1st().maidenOvers
                        val bowlRun = item.getScoreInfoBowl1st().bowlRun
                        val bowlWicket = item.getScoreInfoBowl1st().bowlWicket
                        val bowlEco = item.getScoreInfoBowl1st().bowlEco

                        var stringBuilder = ""

                        if (isFirst) {
                            // The stats are joined with a coloured pipe, and &#160 adds
                            // non-breaking spaces so a separator never starts a new line. Example:
                            // overs 4, maidens 1, runs 22, wickets 3, economy 5.50 renders as "4 |
                            // 1 | 22 | 3 | 5.50".
                            stringBuilder =
                                    bowlOver.toString() + "<font color='#BA4234'>&#160 | &#160</font>" + maidenOvers + "<font color='#BA4234'>&#160 | &#160</font>" + bowlRun + "<font color='#BA4234'>&#160 | &#160</font>" + bowlWicket + "<font color='#BA4234'>&#160 | &#160</font>" + bowlEco
                            // A second line is added only when the second-innings bowling entry
                            // exists and has overs; "<br/>" puts it under the first line.
                            if (item.getScoreInfoBowl2nd() != null && item.getScoreInfoBowl2nd().getBowlOver() != null) {
                                val bowlOver2nd = item.getScoreInfoBowl2nd().getBowlOver()
                                val maidenOvers2nd = item.getScoreInfoBowl2nd().maidenOvers
                                val bowlRun2nd =
                                        item.getScoreInfoBowl2nd().bowlRun
                                val bowlWicket2nd =
                                        item.getScoreInfoBowl2nd().bowlWicket
                                val bowlEco2nd = item.getScoreInfoBowl2nd().bowlEco
                                stringBuilder =
                                        stringBuilder + "<br/>" + bowlOver2nd + "<font color='#BA4234'>&#160 | &#160</font>" + maidenOvers2nd + "<font color='#BA4234'>&#160 | &#160</font>" + bowlRun2nd + "<font color='#BA4234'>&#160 | &#160</font>" + bowlWicket2nd + "<font color='#BA4234'>&#160 | &#160</font>" + bowlEco2nd
                            }
                        } else {
                            // The longer layout: innings, overs, maidens and the highest-wicket
                            // figure, then a line break, then wickets and economy, which gives two
                            // lines.
                            stringBuilder =
                                    item.getScoreInfoBowl1st().innings + "<font color='#BA4234'>&#160 | &#160</font>" + bowlOver + "<font color='#BA4234'>&#160 | &#160</font>" + maidenOvers + "<font color='#BA4234'>&#160 | &#160</font>" + item.getScoreInfoBowl1st().bowlHeighestWicket + "<font color='#BA4234'>&#160 | &#160</font><BR/>" + bowlWicket + "<font color='#BA4234'>&#160 | &#160</font>" + bowlEco

                        }
                        // Html.fromHtml turns the font tags into coloured spans and each &#160
                        // into a non-breaking space.
                        txtBowling.text = Html.fromHtml(stringBuilder)
                    } else {
                        bowling.visibility = View.GONE
                        txtBowling.visibility = View.GONE
                    }
                } else {
                    // Batting comes first whenever a first-innings batting entry exists; bowling
                    // is then added only if its overs are present.
                    tvTeamRunOrWicket.text = item.getScoreInfoBat1st().onlyRuns
                    batting.visibility = View.VISIBLE
                    txtBatting.visibility = View.VISIBLE
                    if (isFirst) {
                        val batRun = item.getScoreInfoBat1st().batRun
                        val batFour = item.getScoreInfoBat1st().batFour
                        val batSix = item.getScoreInfoBat1st().batSix
                        val strikeRate = item.getScoreInfoBat1st().strikeRate

                        // Runs, fours, sixes and strike rate joined by separators; for example 45,
                        // 5, 2 and 150.00 give "45 | 5 | 2 | 150.00".
                        var stringBuilder = "" +
                                batRun + "<font color='#BA4234'>&#160 | &#160</font>" +
                                batFour + "<font color='#BA4234'>&#160 | &#160</font>" +
                                batSix + "<font color='#BA4234'>&#160 | &#160</font>" +
                                strikeRate
                        // The second-innings line needs both the entry and its batFour to be
                        // non-null; otherwise only the first line is shown.
                        if (item.getScoreInfoBat2nd() != null && item.getScoreInfoBat2nd().batFour != null) {
                            val batRun2nd = item.getScoreInfoBat2nd().batRun
                            val batFour2nd = item.getScoreInfoBat2nd().batFour
                            val batSix2nd = item.getScoreInfoBat2nd().batSix
                            val strikeRate2nd = item.getScoreInfoBat2nd().strikeRate
                            stringBuilder = stringBuilder + "<br/>" + batRun2nd + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    batFour2nd + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    batSix2nd + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    strikeRate2nd
                        }
                        txtBatting.text = Html.fromHtml(stringBuilder)

                    } else {
                        // The longer layout: innings, runs, high score and fours, then a line
                        // break, then sixes, strike rate and average.
                        val batRun = item.getScoreInfoBat1st().batRun
                        val hs =
                                item.getScoreInfoBat1st().batHighScore
                        val batFour = item.getScoreInfoBat1st().batFour
                        val batSix = item.getScoreInfoBat1st().batSix
                        val strikeRate = item.getScoreInfoBat1st().strikeRate
                        val avg = item.getScoreInfoBat1st().batAvg
                        txtBatting.text =
                                Html.fromHtml(item.getScoreInfoBat1st().innings + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        batRun + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        hs + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        batFour + "<font color='#BA4234'>&#160 | &#160</font><BR/>" +
                                        batSix + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        strikeRate + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        avg)
                    }

                    // Bowling joins batting only when first-innings bowling exists with overs;
                    // otherwise the bowling views and the divider are hidden and the card shows
                    // batting alone.
                    if (item.getScoreInfoBowl1st() != null && item.getScoreInfoBowl1st().getBowlOver() != null) {
                        bowling.visibility = View.VISIBLE
                        txtBowling.visibility = View.VISIBLE
                        if (isFirst) {
                            val bowlOver = item.getScoreInfoBowl1st().getBowlOver()
                            val maidenOvers = item.getScoreInfoBowl1st().maidenOvers
                            val bowlRun =
                                    item.getScoreInfoBowl1st().bowlRun
                            val bowlWicket = item.getScoreInfoBowl1st().bowlWicket
                            val bowlEco = item.getScoreInfoBowl1st().bowlEco


                            var stringBuilder = "" +
                                    bowlOver + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    maidenOvers + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    bowlRun + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    bowlWicket + "<font color='#BA4234'>&#160 | &#160</font>" +
                                    bowlEco
                            if (item.getScoreInfoBowl2nd() != null && item.getScoreInfoBowl2nd().getBowlOver() != null) {
                                val bowlOver2nd = item.getScoreInfoBowl2nd().getBowlOver()
                                val maidenOvers2nd =
                                        item.getScoreInfoBowl2nd().maidenOvers
                                val bowlRun2nd =
                                        item.getScoreInfoBowl2nd().bowlRun
                                val bowlWicket2nd =
                                        item.getScoreInfoBowl2nd().bowlWicket
                                val bowlEco2nd =
                                        item.getScoreInfoBowl2nd().bowlEco
                                stringBuilder = stringBuilder + "<br/>" + bowlOver2nd + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        maidenOvers2nd + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        bowlRun2nd + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        bowlWicket2nd + "<font color='#BA4234'>&#160 | &#160</font>" +
                                        bowlEco2nd
                            }
                            txtBowling.text = Html.fromHtml(stringBuilder)
                        } else {
                            val bowlOver = item.getScoreInfoBowl1st().getBowlOver()
                            val maidenOvers = item.getScoreInfoBowl1st().maidenOvers
                            val bowlHighestWicket =
                                    item.getScoreInfoBowl1st().bowlHeighestWicket
                            val bowlWicket = item.getScoreInfoBowl1st().bowlWicket
                            val bowlEco = item.getScoreInfoBowl1st().bowlEco
                            txtBowling.text =
                                    Html.fromHtml(item.getScoreInfoBowl1st().innings + "<font color='#BA4234'>&#160 | &#160</font>" +
                                            bowlOver + "<font color='#BA4234'>&#160 | &#160</font>" +
                                            maidenOvers + "<font color='#BA4234'>&#160 | &#160</font>" +
                                            bowlHighestWicket + "<font color='#BA4234'>&#160 | &#160</font><BR/>" +
                                            bowlWicket + "<font color='#BA4234'>&#160 | &#160</font>" +
                                            bowlEco)
                        }
                    } else {
                        bowling.visibility = View.GONE
                        txtBowling.visibility = View.GONE
                        ivDivider.visibility = View.GONE
                    }
                }

            } else if (item.getType() == 2) {
                rlMain.setBackgroundColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.win_team
                    )
                )
                llbottom.setBackgroundColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.win_team
                    )
                )
                llMainData.setBackgroundColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.win_team
                    )
                )
                ivBottomHorizontal.setImageResource(R.color.green_light)
                ivBottomVertical.setImageResource(R.color.green_light)

                // This type assumes a first-innings batting entry, calling into it without a null
                // test.
                tvTeamRunOrWicket.text = item.getScoreInfoBat1st().onlyRuns
                batting.visibility = View.VISIBLE
                txtBatting.visibility = View.VISIBLE
                if (isFirst) {
                    val batRun = item.getScoreInfoBat1st().batRun
                    val batFour = item.getScoreInfoBat1st().batFour
                    val batSix = item.getScoreInfoBat1st().batSix
                    val strikeRate = item.getScoreInfoBat1st().strikeRate

                    var stringBuilder = "" +
                            batRun + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            batFour + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            batSix + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                            strikeRate
                    // As for the player of the match, a second-innings line is added only when
                    // that entry and its batFour are non-null.
                    if (item.getScoreInfoBat2nd() != null && item.getScoreInfoBat2nd().batFour != null) {
                        val batRun2nd = item.getScoreInfoBat2nd().batRun
                        val batFour2nd = item.getScoreInfoBat2nd().batFour
                        val batSix2nd = item.getScoreInfoBat2nd().batSix
                        val strikeRate2nd = item.getScoreInfoBat2nd().strikeRate
                        stringBuilder =
                                stringBuilder + "<br/>" + batRun2nd + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                                        batFour2nd + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                                        batSix2nd + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                                        strikeRate2nd
                    }
                    txtBatting.text = Html.fromHtml(stringBuilder)

                } else {
                    val batRun = item.getScoreInfoBat1st().batRun
                    val hs =
                            item.getScoreInfoBat1st().batHighScore
                    val batFour = item.getScoreInfoBat1st().batFour
                    val batSix = item.getScoreInfoBat1st().batSix
                    val strikeRate = item.getScoreInfoBat1st().strikeRate
                    val avg = item.getScoreInfoBat1st().batAvg
                    txtBatting.text =
                            Html.fromHtml(item.getScoreInfoBat1st().innings + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                                    batRun + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                                    hs + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                                    batFour + "<font color='#2BBA9E'>&#160 | &#160</font><BR/>" +
                                    batSix + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                                    strikeRate + "<font color='#2BBA9E'>&#160 | &#160</font>" +
                                    avg)
                }

                // The bowling section and the divider are always hidden on the batsman card.
                bowling.visibility = View.GONE
                txtBowling.visibility = View.GONE
                ivDivider.visibility = View.GONE
            } else if (item.getType() == 3) {
                rlMain.setBackgroundColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.yellow_count
                    )
                )
                llbottom.setBackgroundColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.yellow_count
                    )
                )
                llMainData.setBackgroundColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.yellow_count
                    )
                )
                ivBottomHorizontal.setImageResource(R.color.yellow_light)
                ivBottomVertical.setImageResource(R.color.yellow_light)

                bowling.visibility = View.VISIBLE
                txtBowling.visibility = View.VISIBLE
                tvTeamRunOrWicket.text = item.getScoreInfoBowl1st().onlyWickets

                tvRunWicketStatus.text = "w"
                bowling.visibility = View.VISIBLE
                txtBowling.visibility = View.VISIBLE
                if (isFirst) {
                    val bowlOver = item.getScoreInfoBowl1st().getBowlOver()
                    val maidenOvers = item.getScoreInfoBowl1st().maidenOvers
                    val bowlRun =
                            item.getScoreInfoBowl1st().bowlRun
                    val bowlWicket = item.getScoreInfoBowl1st().bowlWicket
                    val bowlEco = item.getScoreInfoBowl1st().bowlEco


                    var stringBuilder = "" +
                            bowlOver + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            maidenOvers + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            bowlRun + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            bowlWicket + "<font color='#FAB13E'>&#160 | &#160</font>" +
                            bowlEco
                    // A second-innings bowling line is added only when that entry has overs.
                    if (item.getScoreInfoBowl2nd() != null && item.getScoreInfoBowl2nd().getBowlOver() != null) {
                        val bowlOver2nd = item.getScoreInfoBowl2nd().getBowlOver()
                        val maidenOvers2nd =
                                item.getScoreInfoBowl2nd().maidenOvers
                        val bowlRun2nd =
                                item.getScoreInfoBowl2nd().bowlRun
                        val bowlWicket2nd =
                                item.getScoreInfoBowl2nd().bowlWicket
                        val bowlEco2nd =
                                item.getScoreInfoBowl2nd().bowlEco
                        stringBuilder = stringBuilder + "<br/>" + bowlOver2nd + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                maidenOvers2nd + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                bowlRun2nd + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                bowlWicket2nd + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                bowlEco2nd
                    }
                    txtBowling.text = Html.fromHtml(stringBuilder)
                } else {
                    // The longer layout matches the player-of-the-match bowling one: innings,
                    // overs, maidens and highest wickets, then a break, then wickets and economy.
                    val bowlOver = item.getScoreInfoBowl1st().getBowlOver()
                    val maidenOvers = item.getScoreInfoBowl1st().maidenOvers
                    val bowlHighestWicket =
                            item.getScoreInfoBowl1st().bowlHeighestWicket
                    val bowlWicket = item.getScoreInfoBowl1st().bowlWicket
                    val bowlEco = item.getScoreInfoBowl1st().bowlEco
                    txtBowling.text =
                            Html.fromHtml(item.getScoreInfoBowl1st().innings + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                    bowlOver + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                    maidenOvers + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                    bowlHighestWicket + "<font color='#FAB13E'>&#160 | &#160</font><BR/>" +
                                    bowlWicket + "<font color='#FAB13E'>&#160 | &#160</font>" +
                                    bowlEco)
                }

                // The batting section and the divider are always hidden on the bowler card.
                batting.visibility = View.GONE
                txtBatting.visibility = View.GONE
                ivDivider.visibility = View.GONE
            }
            // ViewPager expects the item view to be added to the container here; destroyItem
            // removes the same view.
            container.addView(v)
            return v
        }

        /**
         * The cast holds because instantiateItem always returns the inflated View as the page key.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * Returns the id loaded from the arguments, or 0 before onViewCreated has run.
     */
    fun getMatchId(): Int {
        return matchId
    }
}
