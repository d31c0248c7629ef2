/*
 * Binds cricket highlight rows into a recycler list through the BaseQuickAdapter base, drawing
 * each HighlightsPlayerData in one of three forms picked by the adapter-wide highlightType: a
 * single player with a stats line, a team with its logo, or a partnership of two players. convert
 * compares highlightType without regard to case against the constants read from HighlightsData. It
 * fills the shared photo and name views, then hands off to one bind*Stats helper that writes the
 * stats text and registers child-click views. The first two graphConfig colors tint the two
 * partnership players, and clearData empties the list and tells the view which rows went.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.HighlightsPlayerData

/**
 * layoutId is the row layout for every row, so it must hold every view id that the chosen
 * highlightType branch looks up, and graphConfig is needed only by the partnership branch.
 */
class HighlightPartnershipAdapter(layoutId: Int, itemPlayer: MutableList<HighlightsPlayerData>, private val graphConfig: GraphConfig) :
    BaseQuickAdapter<HighlightsPlayerData, BaseViewHolder>(layoutId, itemPlayer) {
    /**
     * The count comes straight from the list given to the constructor rather than from the base
     * adapter's own count.
     */
    override fun getItemCount(): Int {
        return players.size
    }
    /**
     * Refers to the same list object that was handed to the base adapter as its data.
     */
    val players = itemPlayer
    fun clearData() {
        // The size is taken before clearing because the list is empty afterwards, and
        // notifyItemRangeRemoved needs the old count; for example, 5 rows give a removal of
        // positions 0 to 4.
        val size: Int = data.size
        data.clear()
        notifyItemRangeRemoved(0, size)
    }

    /**
     * Applies to every row at once, so all rows bound while it holds one value take the same
     * branch in convert; set it before the list is bound or refreshed.
     */
    var highlightType: String = ""


    /**
     * Runs once per visible row as it is bound or recycled, so every view it touches must be set
     * on each branch to avoid showing a previous row's content.
     */
    override fun convert(holder: BaseViewHolder, item: HighlightsPlayerData) {
        // Player-level highlights: a single player's photo, name and team, followed by a
        // type-specific stats line.
        if (highlightType.equals(HighlightsData.newInstance().TYPE_BATTING, true) || highlightType.equals(HighlightsData.newInstance().TYPE_BOWLING, true) || highlightType.equals(HighlightsData.newInstance().TYPE_FASTEST_FIFTY, true) || highlightType.equals(HighlightsData.newInstance().TYPE_FASTEST_CENTURY, true) || highlightType.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_GIVEN, true) || highlightType.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_SCORED, true)) {
            val playerPhoto: SquaredImageView = holder.getView(com.norvirex.norvirex.R.id.ivPlayer)
            // The placeholder is set explicitly so a recycled view does not keep the photo of a
            // row it showed before.
            if (item.profilePhoto == null) {
                holder.setImageResource(com.norvirex.norvirex.R.id.ivPlayer, com.norvirex.norvirex.R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(
                    mContext, item.profilePhoto, playerPhoto, true, true, -1, false, null,
                    "m", "user_profile/"
                )
            }
            holder.setText(R.id.tvPlayerName, item.name)
            holder.setText(com.norvirex.norvirex.R.id.tvTeam, item.teamName)

            // Fastest fifty and fastest century share one helper because both show the same balls,
            // fours and sixes line.
            if (highlightType.equals(HighlightsData.newInstance().TYPE_BATTING, true)) {
                bindBattingStats(holder, item)
            } else if (highlightType.equals(HighlightsData.newInstance().TYPE_BOWLING, true)) {
                bindBowlingStats(holder, item)
            } else if (highlightType.equals(HighlightsData.newInstance().TYPE_FASTEST_FIFTY, true) || highlightType.equals(HighlightsData.newInstance().TYPE_FASTEST_CENTURY, true)) {
                bindFastestStats(holder, item)
            } else if (highlightType.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_GIVEN, true)) {
                bindRunsGivenStats(holder, item)
            } else if (highlightType.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_SCORED, true)) {
                bindRunsScoredStats(holder, item)
            }


            // isPlayerPro is nullable, so the pro badge's visibility flag is true only when the
            // value is exactly 1, and null counts as not pro.
            val playerPro = item.isPlayerPro
            holder.setGone(com.norvirex.norvirex.R.id.ivProPlayer, playerPro != null && playerPro == 1)
        } else if (highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, true) || highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_FIFTY, true) || highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_CENTURY, true)) {
            // Team-level highlights reuse the player row's views, putting the team logo in the
            // player photo slot and the team name in the player name slot.
            val playerPhoto: SquaredImageView = holder.getView<SquaredImageView>(com.norvirex.norvirex.R.id.ivPlayer)
            // A null logo falls back to the player placeholder drawable, since the team branch has
            // no separate placeholder.
            if (item.logo == null) {
                holder.setImageResource(com.norvirex.norvirex.R.id.ivPlayer, com.norvirex.norvirex.R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(
                    mContext, item.logo, playerPhoto, true, true, -1, false, null,
                    "m", "team_logo/"
                )
            }
            holder.setText(R.id.tvPlayerName, item.teamName)
            // The team line below the name is redundant here because the name slot already holds
            // the team name.
            holder.setGone(com.norvirex.norvirex.R.id.tvTeam, false)

            if (highlightType.equals(
                    HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED,
                    true
                )
            ) {
                bindTeamRunsScoredStats(holder, item)
            } else if (highlightType.equals(
                    HighlightsData.newInstance().TYPE_TEAM_FASTEST_FIFTY,
                    true
                ) || highlightType.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_CENTURY, true)
            ) {
                bindTeamFastestStats(holder, item)
            }
        } else {
            // Any type not matched above, including an unset highlightType, is drawn as a
            // two-player partnership row.
            val playerPhoto: CardView = holder.getView(R.id.cardHighlights)
            val params =
                playerPhoto.layoutParams as ViewGroup.MarginLayoutParams
            // The card's layout params are changed in place to remove all outer margins for
            // partnership rows.
            params.setMargins(0, 0, 0, 0)

            // The divider's visibility depends on position, so the first row (position 0) is
            // treated differently from every row after it.
            holder.setGone(com.norvirex.norvirex.R.id.divider, holder.layoutPosition != 0)
            holder.setGone(R.id.tvTitle, false)
            // Each partner's pro badge follows the same rule as the single-player badge: visible
            // flag only for a value of exactly 1.
            val playerAPro = item.isPlayerAPro
            holder.setGone(com.norvirex.norvirex.R.id.ivProPlayerA, playerAPro != null && playerAPro == 1)

            val playerBPro = item.isPlayerBPro
            holder.setGone(com.norvirex.norvirex.R.id.ivProPlayerB, playerBPro != null && playerBPro == 1)
            holder.setText(com.norvirex.norvirex.R.id.tvPlayerAName, item.playerAName)
            holder.setText(com.norvirex.norvirex.R.id.tvPlayerBName, item.playerBName)

            // graphConfig.color must hold at least two entries, index 0 for player A and index 1
            // for player B; Color.parseColor throws IllegalArgumentException on a string it cannot
            // read, such as one without a leading '#'.
            holder.setBackgroundColor(com.norvirex.norvirex.R.id.tvPlayerAName, Color.parseColor(graphConfig.color.get(0)))
            holder.setBackgroundColor(com.norvirex.norvirex.R.id.tvPlayerBName, Color.parseColor(graphConfig.color.get(1)))

            val playerAPhoto: SquaredImageView = holder.getView(com.norvirex.norvirex.R.id.ivPlayerAPhoto)

            // The partnership photos are checked with AppUtils.isEmptyString rather than a plain
            // null check, and they fall back to the same placeholder.
            if (AppUtils.isEmptyString(item.playerAProfilePhoto)) {
                playerAPhoto.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(
                    mContext,
                    item.playerAProfilePhoto,
                    playerAPhoto,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "m",
                    "user_profile/"
                )
            }

            val playerBPhoto: SquaredImageView = holder.getView(com.norvirex.norvirex.R.id.ivPlayerBPhoto)
            if (AppUtils.isEmptyString(item.playerBProfilePhoto)) {
                playerBPhoto.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(
                    mContext,
                    item.playerBProfilePhoto,
                    playerBPhoto,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "m",
                    "user_profile/"
                )
            }
            // A partnership of 85 runs off 60 balls shows "85" and "OFF 60".
            holder.setText(com.norvirex.norvirex.R.id.tvHighlightsDuoRuns, item.runs.toString())
            holder.setText(com.norvirex.norvirex.R.id.tvHighlightsDuoBalls, "OFF " + item.balls)
            // Each partner's share is written as runs followed by balls in brackets; 45 runs from
            // 30 balls gives "45(30)".
            holder.setText(
                com.norvirex.norvirex.R.id.tvHighlightsDuoPlayerAScore,
                item.playerARuns.toString() + "(" + item.playerABalls + ")"
            )
            holder.setText(
                com.norvirex.norvirex.R.id.tvHighlightsDuoPlayerBScore,
                item.playerBRuns.toString() + "(" + item.playerBBalls + ")"
            )

            // The score boxes reuse the same two colors as the name boxes, so each player's name
            // and score share one tint.
            holder.setBackgroundColor(
                com.norvirex.norvirex.R.id.tvHighlightsDuoPlayerAScore,
                Color.parseColor(graphConfig.color.get(0))
            )
            holder.setBackgroundColor(
                com.norvirex.norvirex.R.id.tvHighlightsDuoPlayerBScore,
                Color.parseColor(graphConfig.color.get(1))
            )

            holder.setText(R.id.tvTeamName, item.teamAName + " vs " + item.teamBName)

            // A matchOver of "-1" is shown as "Test Match"; any other value is written with a
            // suffix, so "20" becomes "20 Ov. Match".
            val matchOvers = if (item.matchOver.equals("-1", true)) {
                "Test Match"
            } else {
                item.matchOver + " Ov. Match"
            }

            holder.setText(com.norvirex.norvirex.R.id.tvMatchOvers, matchOvers)
            holder.setText(com.norvirex.norvirex.R.id.tvHighlightsDuoStartOver, item.fromOver)
            holder.setText(com.norvirex.norvirex.R.id.tvHighlightsDuoEndOver, item.toOver)
            holder.setText(com.norvirex.norvirex.R.id.tvHighlightsDuoStartRun, item.fromRun)
            holder.setText(com.norvirex.norvirex.R.id.tvHighlightsDuoEndRun, item.toRun)
            // A forWicket of "3" is shown as "3 Wicket".
            holder.setText(com.norvirex.norvirex.R.id.tvHighlightsDuoForWicket, item.forWicket + " Wicket")
        }
    }

    /**
     * addOnClickListener registers these child views with the base adapter, so taps on the wagon
     * wheel icon or label reach its child-click listener instead of the row's item click.
     */
    fun bindBattingStats(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.addOnClickListener(com.norvirex.norvirex.R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(com.norvirex.norvirex.R.id.tvTopPlayerWagonWheel)
        // Example output: "R: 45 | B: 30 | 4s: 5 | 6s: 2 | SR: 150.0", with each field printed as
        // the item holds it.
        holder.setText(
            com.norvirex.norvirex.R.id.tvPlayerStatistics,
            "R: " + item.runs + " | B: " + item.balls + " | 4s: " + item.fours + " | 6s: " + item.sixes + " | SR: " + item.sr
        )
    }

    /**
     * Bowling rows set visibility on both the wagon wheel and wicket-types views and register taps
     * on all four, unlike batting rows, which touch only the wagon wheel pair.
     */
    fun bindBowlingStats(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.setGone(com.norvirex.norvirex.R.id.ivTopPlayerWagonWheel, true)
        holder.setGone(com.norvirex.norvirex.R.id.tvTopPlayerWagonWheel, true)

        holder.setGone(com.norvirex.norvirex.R.id.ivTopPlayerTypesOfWickets, true)
        holder.setGone(com.norvirex.norvirex.R.id.tvTopPlayerTypesOfWickets, true)
        holder.addOnClickListener(com.norvirex.norvirex.R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(com.norvirex.norvirex.R.id.tvTopPlayerWagonWheel)

        holder.addOnClickListener(com.norvirex.norvirex.R.id.ivTopPlayerTypesOfWickets)
        holder.addOnClickListener(com.norvirex.norvirex.R.id.tvTopPlayerTypesOfWickets)
        holder.setText(
            com.norvirex.norvirex.R.id.tvPlayerStatistics,
            "O: " + item.overs + " | M: " + item.maidens + " | R: " + item.runs + " | W: " + item.wickets + " | Eco: " + item.economy
        )
    }

    /**
     * Fastest fifty and century rows show only the balls faced and the boundaries, with no runs or
     * strike rate.
     */
    fun bindFastestStats(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.addOnClickListener(com.norvirex.norvirex.R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(com.norvirex.norvirex.R.id.tvTopPlayerWagonWheel)
        holder.setText(com.norvirex.norvirex.R.id.tvPlayerStatistics, "Balls: " + item.balls + " | 4s: " + item.fours + " | 6s: " + item.sixes)
    }

    /**
     * The same visibility and click setup as bowling rows, followed by a runs-conceded line that
     * also lists extras, wickets and the over number.
     */
    fun bindRunsGivenStats(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.setGone(com.norvirex.norvirex.R.id.ivTopPlayerWagonWheel, true)
        holder.setGone(com.norvirex.norvirex.R.id.tvTopPlayerWagonWheel, true)

        holder.setGone(com.norvirex.norvirex.R.id.ivTopPlayerTypesOfWickets, true)
        holder.setGone(com.norvirex.norvirex.R.id.tvTopPlayerTypesOfWickets, true)
        holder.addOnClickListener(com.norvirex.norvirex.R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(com.norvirex.norvirex.R.id.tvTopPlayerWagonWheel)

        holder.addOnClickListener(com.norvirex.norvirex.R.id.ivTopPlayerTypesOfWickets)
        holder.addOnClickListener(com.norvirex.norvirex.R.id.tvTopPlayerTypesOfWickets)
        holder.setText(
            com.norvirex.norvirex.R.id.tvPlayerStatistics,
            "Runs Given: " + item.runs + " | 4s: " + item.fours + " | 6s: " + item.sixes + " | Extras: " + item.extras + " | W: " + item.wickets + " | Ov. No.: " + item.overs
        )
    }

    /**
     * Like batting rows, this registers only the wagon wheel pair for clicks, and its stats line
     * names the over in which the runs came.
     */
    fun bindRunsScoredStats(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.addOnClickListener(com.norvirex.norvirex.R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(com.norvirex.norvirex.R.id.tvTopPlayerWagonWheel)
        holder.setText(
            com.norvirex.norvirex.R.id.tvPlayerStatistics,
            "Runs Scored: " + item.runs + " | 4s: " + item.fours + " | 6s: " + item.sixes + " | Ov. No.: " + item.overs
        )
    }

    /**
     * The team version of runs scored adds extras to the line, which the player version leaves
     * out.
     */
    fun bindTeamRunsScoredStats(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.addOnClickListener(com.norvirex.norvirex.R.id.ivTopPlayerWagonWheel)
        holder.addOnClickListener(com.norvirex.norvirex.R.id.tvTopPlayerWagonWheel)
        holder.setText(
            com.norvirex.norvirex.R.id.tvPlayerStatistics,
            "Runs Scored: " + item.runs + " | 4s: " + item.fours + " | 6s: " + item.sixes + " | Extras: " + item.extras + " | Ov. No.: " + item.overs
        )
    }

    /**
     * Unlike every other helper, this one registers no click listeners and passes false for the
     * wagon wheel views' visibility.
     */
    fun bindTeamFastestStats(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.setGone(com.norvirex.norvirex.R.id.ivTopPlayerWagonWheel, false)
        holder.setGone(com.norvirex.norvirex.R.id.tvTopPlayerWagonWheel, false)
        holder.setText(com.norvirex.norvirex.R.id.tvPlayerStatistics, "Overs: " + item.overs + " | 4s: " + item.fours + " | 6s: " + item.sixes)
    }
}
