/*
 * Shows one innings' scorecard for one match, using match and innings ids read from the fragment
 * arguments. It takes the match, innings score, batting, bowling, fall-of-wickets and extras lists
 * from the shared cache manager and binds them to three RecyclerViews and header text views. The
 * scorecard is loaded once the views exist. Tapping the arrow or the team-name row opens or closes
 * the detail section. That toggle runs a height animation, rotates the arrow and swaps the header
 * colours together.
 */
package app.scorecard

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.Transformation
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.InningBattingDetail
import com.norvirex.norvirex.model.InningBowlingDetail
import com.norvirex.norvirex.model.Match
import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.scorecard.BattingAdapter
import com.norvirex.norvirex.scorecard.BowlingAdapter
import kotlinx.android.synthetic.main.fragment_team_full_scorecard.*

class FullScorecardFragment : Fragment(), View.OnClickListener {
    // Set from the arguments in onCreateView; together with matchId it selects every cached list
    // loaded below.
    private var inningNumber: Int = 0
    private var matchId: Int = 0
    // Score row of the batting side for this innings; its team id decides which team batted and
    // which bowled.
    lateinit var matchScoreBat: MatchScore
    var battingAdapter: BattingAdapter? = null
    var bowlingAdapter: BowlingAdapter? = null
    var wicketAdapter: BowlingAdapter? = null

    // Header row added on top of the batting list; it is inflated once per view creation and
    // handed to each new batting adapter.
    lateinit var  headerBatting: View
    var battingDetails: ArrayList<InningBattingDetail> = ArrayList()
    var bowlingDetails: ArrayList<InningBowlingDetail> = ArrayList()
    var wicketDetails: ArrayList<InningBowlingDetail> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_team_full_scorecard, container, false)
        // Both argument keys must be present, since a missing arguments bundle makes the non-null
        // assertion throw.
        inningNumber = arguments!!.getInt("extra_match_innings")
        matchId = arguments!!.getInt("match_id")

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycle_batting.layoutManager = LinearLayoutManager(activity)
        recycle_bowling.layoutManager = LinearLayoutManager(activity)
        recycle_wkt.layoutManager = LinearLayoutManager(activity)

        // Nested scrolling is turned off on all three lists so that a scrolling parent layout can
        // scroll them as one page.
        recycle_batting.isNestedScrollingEnabled = false
        recycle_bowling.isNestedScrollingEnabled = false
        recycle_wkt.isNestedScrollingEnabled = false

        ivArrow.setOnClickListener(this)
        rel_score_name.setOnClickListener(this)

        // The header is inflated with no parent, so it carries no parent layout params until the
        // adapter attaches it.
        headerBatting = activity!!.layoutInflater.inflate(R.layout.raw_battin_score_card_header, null)
        rel_to_bat.visibility = View.GONE
        rltExtras.visibility = View.VISIBLE
        rltTotal.visibility = View.GONE
        img_score_land.visibility = View.GONE
        // Loading happens here rather than in onCreateView because it writes to the synthetic view
        // references, which exist only after the view is created.
        loadScorecard()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadScorecard() {

        val match = NorviRex.getInstance().cacheManager.getMatch(matchId)


        matchScoreBat = NorviRex.getInstance().cacheManager.getMatchScore(matchId, inningNumber)
        battingDetails = NorviRex.getInstance().cacheManager.getBattingDetails(
            matchScoreBat.fkTeamId, matchId, inningNumber
        )
        // Bowling figures belong to the opposing team: if team A batted, team B's bowlers are
        // fetched, and otherwise team A's.
        bowlingDetails = NorviRex.getInstance().cacheManager.getInningBowlingDetails(
            if (match.fkATeamID == matchScoreBat.fkTeamId) match.fkBTeamID else match.fkATeamID,

            matchId, inningNumber
        )
        wicketDetails = NorviRex.getInstance().cacheManager.getFallOfWickets(
            matchScoreBat.fkTeamId,
            matchId,
            inningNumber
        )

        txt_score_name.text =
            if (match.fkATeamID == matchScoreBat.fkTeamId) match.teamAName else match.teamBName

        // Shows total runs and wickets, for example 156 runs and 4 wickets as "156/4".
        txt_score.text = matchScoreBat.totalRun.toString() + "/" + matchScoreBat.totalWicket.toString()
        // Shows overs played in parentheses, for example 18.4 as "(18.4)".
        txt_team_rr.text = "(" + matchScoreBat.oversPlayed + ")"

        val extras = NorviRex.getInstance().cacheManager.getExtrasSummary(
            matchScoreBat.fkTeamId,
            matchId,
            inningNumber
        )

        // Index 1 holds the extras total and index 0 its breakdown text. A total of "0" shows a
        // fixed all-zero breakdown, and any other total shows the cached breakdown. An empty list
        // leaves txt_extras unchanged.
        if (extras.size > 0 && (extras[1] as String).equals("0", true)) {
            val extraStr =
                StringBuilder("Extras <b>").append(extras[1] as String).append("</b>")
                    .append(" (b 0, lb 0, nb 0, wd 0)")
            txt_extras.text = Html.fromHtml(extraStr.toString())
        } else if (extras.size > 0 && !(extras[1] as String).equals("0")) {
            val extraStr =
                StringBuilder("Extras <b>").append(extras[1] as String).append("</b>")
                    .append(" (").append(extras[0] as String).append(")")
            txt_extras.text = Html.fromHtml(extraStr.toString())
        }

        // Takes the header off any earlier adapter before a new adapter adds the same header view
        // again.
        if (battingAdapter != null) {
            battingAdapter!!.removeAllHeaderView()
        }
        battingAdapter = BattingAdapter(
            R.layout.raw_score,
            battingDetails,
            activity,
            0,false
        )

        battingAdapter!!.addHeaderView(headerBatting)

        recycle_batting.adapter = battingAdapter

        bowlingAdapter = BowlingAdapter(
            R.layout.raw_bowling,
            bowlingDetails,
            activity,
            true
        )
        recycle_bowling.adapter = bowlingAdapter

        // The fall-of-wickets section is shown only when at least one wicket is cached; otherwise
        // the whole block is hidden.
        if (wicketDetails.size > 0) {
            lnr_wkt.visibility = View.VISIBLE
            wicketAdapter = BowlingAdapter(
                R.layout.raw_wicket,
                wicketDetails,
                activity,
                false
            )
            recycle_wkt.adapter = wicketAdapter
        } else {
            lnr_wkt.visibility = View.GONE
        }


    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivArrow, R.id.rel_score_name -> {
                // The current visibility of layExpand alone decides whether the tap opens or
                // closes it.
                if (layExpand.visibility == View.VISIBLE) {
                    collapseLayout(layExpand)
                } else {
                    expandLayout(layExpand)
                }
            }
        }
    }

    private fun collapseLayout(v: View) {
        // Uses the height from the last layout pass as the starting height to shrink from.
        val viewHeight = v.measuredHeight
        val collapseAnimation = CollapseAnimation(v, viewHeight)
        collapseAnimation.duration = 200L
        v.startAnimation(collapseAnimation)
        rotateArrow(200, 180, 0)
        applyCollapsedStyle()
    }

    private fun expandLayout(v: View) {
        // Measures at the parent's exact width with unbounded height to get the full content
        // height before the view becomes visible.
        v.measure(
            View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val viewHeight = v.measuredHeight
        // The height starts at one pixel so the view grows from almost nothing, rather than
        // appearing at full size for one frame.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val expandAnimation = ExpandAnimation(v, viewHeight)
        expandAnimation.duration = 200L
        v.startAnimation(expandAnimation)
        // The arrow turns from 0 to 180 degrees on expand, and collapse turns it back from 180 to
        // 0.
        rotateArrow(200, 0, 180)
        applyExpandedStyle()
    }

    private fun applyExpandedStyle() {
        txt_score_name.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        txt_team_rr.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        txt_score.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvInningName.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        rel_score_name.setBackgroundResource(R.color.dark_gray)
    }

    private fun applyCollapsedStyle() {
        txt_score_name.setTextColor(ContextCompat.getColor(activity!!, R.color.black_text))
        txt_team_rr.setTextColor(ContextCompat.getColor(activity!!, R.color.gray_text))
        txt_score.setTextColor(ContextCompat.getColor(activity!!, R.color.black_text))
        tvInningName.setTextColor(ContextCompat.getColor(activity!!, R.color.black_text))
        rel_score_name.setBackgroundResource(R.color.white)
    }

    /**
     * Animates rotation of the expand/collapse arrow icon
     */
    private fun rotateArrow(
        duration: Int,
        from: Int,
        to: Int
    ) {
        // The pivot is the centre of the icon, so it spins in place.
        val rotate: Animation =
            RotateAnimation(
                from.toFloat(), to.toFloat(), Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
        rotate.duration = duration.toLong()
        // Keeps the arrow at its end angle after the animation, because the view itself is never
        // rotated.
        rotate.fillAfter = true
        rotate.interpolator = LinearInterpolator()
        ivArrow.startAnimation(rotate)
    }

    // Grows the height in proportion to animation progress, so a 400 px target is 100 px at a
    // quarter of the way.
    private class ExpandAnimation(private val view: View, private val height: Int) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
            if (interpolatedTime == 1f) {
                // At the end the height goes back to wrap_content, so later changes to the content
                // can resize the section.
                view.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            } else {
                view.layoutParams.height = (height * interpolatedTime).toInt()
            }
            view.requestLayout()
        }

        /**
         * Tells the framework that the animation changes the view's bounds, so layout is redone on
         * each frame.
         */
        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    /**
     * Collapse animation for a view
     */
    private class CollapseAnimation(
        private val view: View,
        private val height: Int
    ) : Animation() {
        override fun applyTransformation(
            interpolatedTime: Float,
            transformation: Transformation
        ) {
            // At the end the view is hidden instead of being left at zero height. Its stale height
            // is replaced when expandLayout next sets it to one pixel.
            if (interpolatedTime == 1f) {
                view.visibility = View.GONE
            } else {
                // Shrinks from the measured height, so a 400 px view is 300 px at a quarter of the
                // way.
                view.layoutParams.height = height - (height * interpolatedTime).toInt()
                view.requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }
}
