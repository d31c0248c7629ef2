/*
 * Binds cricket highlight cards to a RecyclerView through a multi-type quick adapter, where each
 * HighlightsPlayerData item's type picks either the single player/team card layout or the
 * partnership card layout. convert first applies the title and extra-note handling common to every
 * row, then branches on the view type. Player and team cards fill an image, a name and one stats
 * line, and a separate helper per type builds that line as HTML with grey pipe separators from
 * colorText. Those helpers also show or hide the wagon-wheel and wicket-type controls and register
 * their taps as child clicks on the adapter. Only partnership cards read graphConfig, taking its
 * first two colours.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.HighlightsPlayerData
import app.util.AppUtils

/**
 * Rows come from the list given here; graphConfig may be null as long as no partnership row is
 * bound, because the duo branch dereferences it with !!.
 */
class HighlightsMultiPartAdapter(highlightsData: List<HighlightsPlayerData>, val graphConfig: GraphConfig?) :
    BaseMultiItemQuickAdapter<HighlightsPlayerData, BaseViewHolder>(highlightsData) {

    init {

        // Maps each view type to a layout: every type except TYPE_DUO shares
        // raw_highlights_best_player, so convert must fill or hide the same view ids for all of
        // them. Each constant is read from a fresh newInstance() object.
        addItemType(HighlightsPlayerData.newInstance().TYPE_BATTING, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_BOWLING, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_DUO, R.layout.raw_highlights_best_duo)
        addItemType(HighlightsPlayerData.newInstance().TYPE_FASTEST_FIFTY, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_FASTEST_CENTURY, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_FIFTY, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_CENTURY, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_GIVEN, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_SCORED, R.layout.raw_highlights_best_player)
        addItemType(HighlightsPlayerData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, R.layout.raw_highlights_best_player)

    }

    /**
     * Called by the library for each bound row; the item's type has already chosen the layout, and
     * helper.itemViewType is used to pick which fields to fill.
     */
    override fun convert(helper: BaseViewHolder, item: HighlightsPlayerData) {
        // A blank title marks the row as an extra note; its card margins are then set to 0 on all
        // four sides.
        val isExtraNote = AppUtils.isEmptyString(item.title.toString())

        if (isExtraNote)
            (helper.getView<CardView>(R.id.cardHighlights).layoutParams as MarginLayoutParams).setMargins(0, 0, 0, 0)

        helper.setText(R.id.tvTitle, item.title.toString())
        // In this library setGone(id, true) makes the view visible and false makes it GONE, so the
        // note view is shown only when the note is non-empty.
        helper.setGone(R.id.tvHighlightsExtraNote, !AppUtils.isEmptyString(item.extraNote.toString()))
        // Same rule for the title: a blank title hides tvTitle, matching the zero-margin case
        // above.
        helper.setGone(R.id.tvTitle, !AppUtils.isEmptyString(item.title.toString()))
        helper.setText(R.id.tvHighlightsExtraNote, item.extraNote.toString())
        when (helper.itemViewType) {
            HighlightsPlayerData.newInstance().TYPE_BATTING,
            HighlightsPlayerData.newInstance().TYPE_BOWLING,
            HighlightsPlayerData.newInstance().TYPE_FASTEST_FIFTY,
            HighlightsPlayerData.newInstance().TYPE_FASTEST_CENTURY,
            HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_GIVEN,
            HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_SCORED -> {
                // The cast throws if the layout's ivPlayer is not a SquaredImageView.
                val ivPlayer = helper.getView<View>(R.id.ivPlayer) as SquaredImageView
                // A null photo gets the bundled placeholder; only a non-null one, even an empty
                // string, goes to AppUtils.loadImage.
                if (item.profilePhoto == null) {
                    helper.setImageResource(R.id.ivPlayer, R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImage(mContext, item.profilePhoto, ivPlayer, true, true,
                        -1, false, null, "m", "user_profile/")
                }
                helper.setText(R.id.tvPlayerName, item.name)
                helper.setText(R.id.tvTeam, item.teamName)

                // Picks the stats helper within the shared player layout; fifty and century share
                // one helper because both show the same fields.
                if (helper.itemViewType == HighlightsPlayerData.newInstance().TYPE_BATTING) {
                    battingStats(helper, item)
                } else if (helper.itemViewType == HighlightsPlayerData.newInstance().TYPE_BOWLING) {
                    bowlingStats(helper, item)
                } else if (helper.itemViewType == HighlightsPlayerData.newInstance().TYPE_FASTEST_FIFTY
                    || helper.itemViewType == HighlightsPlayerData.newInstance().TYPE_FASTEST_CENTURY) {
                    fastestStats(helper, item)
                } else if (helper.itemViewType == HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_GIVEN) {
                    runsGivenStats(helper, item)
                } else if (helper.itemViewType == HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_SCORED) {
                    runsScoredStats(helper, item)
                }

                // The pro badge shows only when isPlayerPro equals 1; null or any other number
                // hides it.
                helper.setGone(R.id.ivProPlayer, item.isPlayerPro != null && item.isPlayerPro == 1)
            }

            HighlightsPlayerData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED,
            HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_FIFTY,
            HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_CENTURY -> {

                // Team rows reuse the player layout, so the team logo goes into the ivPlayer image
                // view.
                val ivPlayer = helper.getView<View>(R.id.ivPlayer) as SquaredImageView

                // Same null-only placeholder rule as player photos, but the loader is given
                // "team_logo/" instead of "user_profile/".
                if (item.logo == null) {
                    helper.setImageResource(R.id.ivPlayer, R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImage(mContext, item.logo, ivPlayer, true, true, -1,
                        false, null, "m", "team_logo/")
                }

                // The team name goes into the name slot, and the separate team line is hidden
                // because it would repeat it.
                helper.setText(R.id.tvPlayerName, item.teamName)
                helper.setGone(R.id.tvTeam, false)

                if (helper.itemViewType == HighlightsPlayerData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED)
                    teamRunsScoredStats(helper, item)
                else if (helper.itemViewType == HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_FIFTY
                    || helper.itemViewType == HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_CENTURY) {
                    teamFastestStats(helper, item)
                }

            }

            // Every other view type is rendered as a partnership (duo)
            else -> {
                // Each partner's pro badge follows the same rule as the single-player badge:
                // visible only for the value 1.
                helper.setGone(R.id.ivProPlayerA, item.isPlayerAPro != null && item.isPlayerAPro == 1)
                helper.setGone(R.id.ivProPlayerB, item.isPlayerBPro != null && item.isPlayerBPro == 1)
                helper.setText(R.id.tvPlayerAName, item.playerAName)
                helper.setText(R.id.tvPlayerBName, item.playerBName)

                // Partner A always takes color[0] and partner B color[1], and both score boxes
                // below use the same colours. Color.parseColor throws IllegalArgumentException for
                // a string it cannot parse, and a list shorter than two entries throws on
                // indexing.
                helper.setBackgroundColor(R.id.tvPlayerAName, Color.parseColor(graphConfig!!.color[0]))
                helper.setBackgroundColor(R.id.tvPlayerBName, Color.parseColor(graphConfig.color[1]))

                val ivPlayerAPhoto = helper.getView<View>(R.id.ivPlayerAPhoto) as SquaredImageView
                // Unlike the single-player branch, an empty photo string also falls back to the
                // placeholder, not only null.
                if (AppUtils.isEmptyString(item.playerAProfilePhoto)) {
                    ivPlayerAPhoto.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImage(mContext, item.playerAProfilePhoto, ivPlayerAPhoto, true, true,
                        -1, false, null, "m", "user_profile/")
                }
                val ivPlayerBPhoto = helper.getView<View>(R.id.ivPlayerBPhoto) as SquaredImageView
                if (AppUtils.isEmptyString(item.playerBProfilePhoto)) {
                    ivPlayerBPhoto.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImage(mContext, item.playerBProfilePhoto, ivPlayerBPhoto, true, true,
                        -1, false, null, "m", "user_profile/")
                }

                helper.setText(R.id.tvHighlightsDuoRuns, item.runs.toString())
                // Pairs with the runs line above to read, for example, "87" over "OFF 52".
                helper.setText(R.id.tvHighlightsDuoBalls, "OFF ${item.balls.toString()}")
                // Formats each partner's share as runs(balls), e.g. playerARuns 34 and
                // playerABalls 20 give "34(20)".
                helper.setText(R.id.tvHighlightsDuoPlayerAScore, "${item.playerARuns}(${item.playerABalls})")
                helper.setText(R.id.tvHighlightsDuoPlayerBScore, "${item.playerBRuns}(${item.playerBBalls})")

                helper.setBackgroundColor(R.id.tvHighlightsDuoPlayerAScore, Color.parseColor(graphConfig.color[0]))
                helper.setBackgroundColor(R.id.tvHighlightsDuoPlayerBScore, Color.parseColor(graphConfig.color[1]))

                helper.setText(R.id.tvTeamName, "${item.teamAName} vs ${item.teamBName}")
                // A matchOver of "-1", compared case-insensitively, means a Test match; any other
                // value is shown as overs, e.g. "20" becomes "20 Ov. Match".
                helper.setText(R.id.tvMatchOvers, if (item.matchOver.equals("-1", true)) "Test Match" else "${item.matchOver} Ov. Match")

                // The partnership's span is shown as start and end over and start and end team
                // runs, each copied as given.
                helper.setText(R.id.tvHighlightsDuoStartOver, item.fromOver)
                helper.setText(R.id.tvHighlightsDuoEndOver, item.toOver)
                helper.setText(R.id.tvHighlightsDuoStartRun, item.fromRun)
                helper.setText(R.id.tvHighlightsDuoEndRun, item.toRun)

                // Gives, for example, "3 Wicket" when forWicket is 3.
                helper.setText(R.id.tvHighlightsDuoForWicket, "${item.forWicket} Wicket")
            }

        }

    }

    /**
     * Wraps value in a font tag for Html.fromHtml; the value is inserted as is, so markup
     * characters in it would be parsed as HTML.
     */
    fun colorText(grayColor: String, value: String): String {
        return "<font color='" + grayColor + "'>" + value + "</font>"
    }

    /**
     * Registering both wagon-wheel views as child-click targets lets the adapter's
     * item-child-click listener tell which one was tapped. Their visibility is not set here, so it
     * stays as the layout or a recycled row left it.
     */
    fun battingStats(helper: BaseViewHolder, item: HighlightsPlayerData) { //R: 53 | B: 21 | 4s: 10 | 6s: 02 | SR: 214.28
        helper.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        helper.addOnClickListener(R.id.tvTopPlayerWagonWheel)

        helper.setText(R.id.tvPlayerStatistics,
            Html.fromHtml("R: ${item.runs}" + colorText("#72797F", " | ") +
                    " B: ${item.balls}" + colorText("#72797F", " | ") + " 4s: ${item.fours}" +
                    colorText("#72797F", " | ") + " 6s: ${item.sixes}" + colorText("#72797F", " | ")
                    + " SR: ${item.sr}"))

        // A non-empty batting hand is shown in brackets, e.g. "(RHB)"; otherwise the view is
        // hidden so no empty brackets appear.
        if (!AppUtils.isEmptyString(item.battingHand)) {
            helper.setGone(R.id.tvBattingHand, true)
            helper.setText(R.id.tvBattingHand, "(" + item.battingHand + ")")
        } else
            helper.setGone(R.id.tvBattingHand, false)

        // A non-empty scoring region is shown through the scoring_region string, and
        // AppUtils.getSpannableText is given that region text and the yellow colour, so the region
        // stands out from the template.
        if (AppUtils.isEmptyString(item.scoringRegion)) {
            helper.setGone(R.id.tvScoringRegion, false)
        } else {
            helper.setGone(R.id.tvScoringRegion, true)
            helper.setText(R.id.tvScoringRegion,
                AppUtils.getSpannableText(mContext, mContext.getString(R.string.scoring_region, item.scoringRegion),
                    item.scoringRegion, ContextCompat.getColor(mContext, R.color.yellow_text), 1F))
        }
    }

    /**
     * Bowling rows show both the wagon-wheel and the types-of-wickets controls and register taps
     * on all four views.
     */
    fun bowlingStats(helper: BaseViewHolder, item: HighlightsPlayerData) { // O: 4 | M: 2 | R: 9 | W: 6 | Eco: 2.25
        helper.setGone(R.id.ivTopPlayerWagonWheel, true)
        helper.setGone(R.id.tvTopPlayerWagonWheel, true)
        helper.setGone(R.id.ivTopPlayerTypesOfWickets, true)
        helper.setGone(R.id.tvTopPlayerTypesOfWickets, true)

        helper.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        helper.addOnClickListener(R.id.tvTopPlayerWagonWheel)
        helper.addOnClickListener(R.id.ivTopPlayerTypesOfWickets)
        helper.addOnClickListener(R.id.tvTopPlayerTypesOfWickets)

        helper.setText(R.id.tvPlayerStatistics,
            Html.fromHtml("O: ${item.overs}" + colorText("#72797F", " | ") +
                    " M: ${item.maidens}" + colorText("#72797F", " | ") + " R: ${item.runs}" +
                    colorText("#72797F", " | ") + " W: ${item.wickets}" + colorText("#72797F", " | ")
                    + " Eco: ${item.economy}"))

        // The batting-hand view is reused here for the bowling style, with the same
        // bracket-or-hide rule.
        if (!AppUtils.isEmptyString(item.bowlingStyle)) {
            helper.setGone(R.id.tvBattingHand, true)
            helper.setText(R.id.tvBattingHand, "(" + item.bowlingStyle + ")")
        } else
            helper.setGone(R.id.tvBattingHand, false)

        // The scoring-region view is reused for the wicket type, filled through the
        // wicket_type_out string with the type highlighted in yellow.
        if (AppUtils.isEmptyString(item.wicketType)) {
            helper.setGone(R.id.tvScoringRegion, false)
        } else {
            helper.setGone(R.id.tvScoringRegion, true)
            helper.setText(R.id.tvScoringRegion,
                AppUtils.getSpannableText(mContext, mContext.getString(R.string.wicket_type_out, item.wicketType),
                    item.wicketType, ContextCompat.getColor(mContext, R.color.yellow_text), 1F))
        }
    }

    /**
     * Fastest fifty or century rows show balls, 4s and 6s; for example balls 18, fours 5 and sixes
     * 2 read "Balls: 18 | 4s: 5 | 6s: 2". The hand and region views are not touched here.
     */
    fun fastestStats(helper: BaseViewHolder, item: HighlightsPlayerData) {
        helper.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        helper.addOnClickListener(R.id.tvTopPlayerWagonWheel)

        helper.setText(R.id.tvPlayerStatistics,
            Html.fromHtml("Balls: ${item.balls}" + colorText("#72797F", " | ") +
                    " 4s: ${item.fours}" + colorText("#72797F", " | ") +
                    " 6s: ${item.sixes}"))
    }

    /**
     * Shows and registers the same four controls as a bowling row, and the overs field is labelled
     * as the over number.
     */
    fun runsGivenStats(helper: BaseViewHolder, item: HighlightsPlayerData) { /*Runs Given: 38 | 4s: 7 | 6s: 2 | Extras: 5 | W: 2 | Ov. No.: 8*/
        helper.setGone(R.id.ivTopPlayerWagonWheel, true)
        helper.setGone(R.id.tvTopPlayerWagonWheel, true)
        helper.setGone(R.id.ivTopPlayerTypesOfWickets, true)
        helper.setGone(R.id.tvTopPlayerTypesOfWickets, true)

        helper.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        helper.addOnClickListener(R.id.tvTopPlayerWagonWheel)
        helper.addOnClickListener(R.id.ivTopPlayerTypesOfWickets)
        helper.addOnClickListener(R.id.tvTopPlayerTypesOfWickets)

        helper.setText(R.id.tvPlayerStatistics,
            Html.fromHtml("Runs Given: ${item.runs}" + colorText("#72797F", " | ") +
                    " 4s: ${item.fours}" + colorText("#72797F", " | ") +
                    " 6s: ${item.sixes}" + colorText("#72797F", " | ") +
                    " Extras: ${item.extras}" + colorText("#72797F", " | ") +
                    " W: ${item.wickets}" + colorText("#72797F", " | ") +
                    " Ov. No.: ${item.overs}"))
    }

    /**
     * Registers only the wagon-wheel taps; like the runs-given line, it labels the overs field
     * "Ov. No.".
     */
    fun runsScoredStats(helper: BaseViewHolder, item: HighlightsPlayerData) {
        helper.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        helper.addOnClickListener(R.id.tvTopPlayerWagonWheel)

        helper.setText(R.id.tvPlayerStatistics,
            Html.fromHtml("Runs Scored: ${item.runs}" + colorText("#72797F", " | ") +
                    " 4s: ${item.fours}" + colorText("#72797F", " | ") +
                    " 6s: ${item.sixes}" + colorText("#72797F", " | ") +
                    " Ov. No.: ${item.overs}"))
    }

    /**
     * Same as the player runs-scored line with an extra Extras field between 6s and the over
     * number.
     */
    fun teamRunsScoredStats(helper: BaseViewHolder, item: HighlightsPlayerData) { // "Runs Scored: 427 | 4s: 48 | 6s: 5 | Extras: 15 | Ov. No.: 99"
        helper.addOnClickListener(R.id.ivTopPlayerWagonWheel)
        helper.addOnClickListener(R.id.tvTopPlayerWagonWheel)

        helper.setText(R.id.tvPlayerStatistics,
            Html.fromHtml("Runs Scored: ${item.runs}" + colorText("#72797F", " | ") +
                    " 4s: ${item.fours}" + colorText("#72797F", " | ") +
                    " 6s: ${item.sixes}" + colorText("#72797F", " | ") +
                    " Extras: ${item.extras}" + colorText("#72797F", " | ") +
                    " Ov. No.: ${item.overs}"))
    }

    /**
     * Widens the inherited factory to public and delegates to it unchanged, so code outside the
     * adapter can create holders of a given view type.
     */
    public override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateDefViewHolder(parent, viewType)
    }

    /**
     * Team fastest rows hide the wagon-wheel image and label and register no click for them,
     * unlike the player fastest rows.
     */
    fun teamFastestStats(helper: BaseViewHolder, item: HighlightsPlayerData) {
        // "Overs: 18 | 4s: 08 | 6s: 02"

        helper.setGone(R.id.ivTopPlayerWagonWheel, false)
        helper.setGone(R.id.tvTopPlayerWagonWheel, false)

        helper.setText(R.id.tvPlayerStatistics,
            Html.fromHtml("Overs: ${item.overs}" + colorText("#72797F", " | ") +
                    " 4s: ${item.fours}" + colorText("#72797F", " | ") +
                    " 6s: ${item.sixes}"))
    }

}
