/*
 * Binds search results of six kinds into a RecyclerView through a multi-item quick adapter:
 * section titles, players, tournaments, matches, teams and a footer. convert reads the holder's
 * view type, takes the matching payload from SearchMultiItemModel, and writes text, visibility,
 * colors, fonts and images into the recycled row. When that payload is null, the row is left as
 * the recycled views were. Match rows split again on match type and on innings count to choose the
 * status badge, score lines and highlight colors. The separator field is shared state spliced into
 * match info text, and startBlink animates the watch-live dot for live and result rows.
 */
package com.norvirex.norvirex

import androidx.core.content.ContextCompat

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.cardview.widget.CardView

import app.util.AppUtils
import app.logging.core.Logger

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.model.SearchMultiItemModel

/**
 * Passes null as the initial data, so the base adapter starts with an empty list. Each
 * SearchMultiItemModel supplies its own item type through the multi-item base class, and that
 * value comes back as holder.itemViewType inside convert. No layout or type mapping is done in
 * this class's own code.
 */
class SearchResultMultiItemAdapterKt protected constructor() :
    BaseMultiItemQuickAdapter<SearchMultiItemModel, BaseViewHolder>(null) {

    /**
     * Text placed between the ground/city part and the formatted date in match info lines, and
     * again before the overs count on single-innings matches. It is concatenated as-is, so it
     * should be assigned before match rows bind: Kotlin string concatenation turns a null here
     * into the literal word null on screen.
     */
    @JvmField
    var separator: String? = null

    /**
     * Called by the base adapter for every bind, including rebinds of recycled rows. Most branches
     * therefore set every visibility, text and color they control rather than relying on layout
     * defaults. View types outside 1 to 6 fall through the when and get no binding.
     */
    override fun convert(holder: BaseViewHolder, searchMultiItemModel: SearchMultiItemModel) {

        // Dispatch key: 1 is a section title, 2 a player, 3 a tournament, 4 a match, 5 a team and
        // 6 the footer. Each branch reads a different nullable field of the model.
        val itemViewType = holder.itemViewType
        when (itemViewType) {
            // Section header row: only the model's plain text field is shown, with no other views
            // touched.
            1 -> holder.setText(R.id.tvTitle, searchMultiItemModel.text)
            2 -> {

                // Player row. If the model carries no player, nothing in the row is rebound, so
                // the row keeps whatever the recycled views last showed.
                val player = searchMultiItemModel.player
                if (player != null) {

                    // In this adapter library the boolean of setGone means visible, so the
                    // unverified label shows only when isVerified is exactly 0; any other value,
                    // such as 1, hides it.
                    holder.setGone(R.id.tvUnverified, player.isVerified == 0)

                    holder.setText(R.id.tvPlayerName, player.name)
                    holder.setText(R.id.tvCity, player.cityName)
                    // The teams string resource is parsed as HTML before display, and tvTeams is
                    // then registered as a child click target so the adapter's item-child click
                    // listener receives taps on it.
                    holder.setText(R.id.tvTeams, Html.fromHtml(mContext.getString(R.string.teams)))
                    // The mobile number view is hidden on every bind of a player row.
                    holder.setGone(R.id.tvMobile, false)
                    holder.addOnClickListener(R.id.tvTeams)
                    // The role label is shown only when playerSkill has text per
                    // AppUtils.isEmptyString; otherwise it is hidden and no icon is set.
                    if (AppUtils.isEmptyString(player.playerSkill)) {
                        holder.setGone(R.id.tvPlayingRole, false)
                    } else {
                        holder.setGone(R.id.tvPlayingRole, true)
                        holder.setText(R.id.tvPlayingRole, player.playerSkill)
                        val textView = holder.getView<TextView>(R.id.tvPlayingRole)
                        if (player.playerSkill != null) {
                            // The substring checks are case-sensitive and run in this order, so
                            // the first match wins. For example "Batsman, Wicket keeper" gets the
                            // wicket keeper icon, because that test comes before Batsman; "all
                            // rounder" in lower case matches none of them and no drawable is
                            // assigned.
                            if (player.playerSkill!!.contains("All Rounder")) {
                                textView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_allrounder,
                                    0,
                                    0,
                                    0
                                )
                            } else if (player.playerSkill!!.contains("Wicket keeper")) {
                                textView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_wicket_keeper,
                                    0,
                                    0,
                                    0
                                )
                            } else if (player.playerSkill!!.contains("Bowler")) {
                                textView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_bowler,
                                    0,
                                    0,
                                    0
                                )
                            } else if (player.playerSkill!!.contains("Batsman")) {
                                textView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_batsman,
                                    0,
                                    0,
                                    0
                                )
                            }
                        }
                    }

                    // The pro tag is visible only when isPlayerPro equals 1; any other value hides
                    // it.
                    holder.setGone(R.id.ivProTag, player.isPlayerPro == 1)

                    // Only a null photo falls back to the bundled placeholder. A non-null photo
                    // string, even an empty one, goes to AppUtils.loadImage, here with the "m"
                    // argument and the "user_profile/" prefix.
                    if (player.photo != null) {
                        AppUtils.loadImage(
                            mContext,
                            player.photo,
                            holder.getView(R.id.imgPlayerLogo),
                            false,
                            false,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    } else {
                        holder.setImageResource(R.id.imgPlayerLogo, R.drawable.ic_placeholder_player)
                    }
                }
            }
            3 -> {
                // Tournament row. A null tournament payload leaves the row unchanged.
                val tournamentModel = searchMultiItemModel.tournament
                if (tournamentModel != null) {
                    holder.setText(R.id.txt_name, tournamentModel.name)

                    //if tournament has premium category
                    if (tournamentModel.categoryName!!.isNotEmpty() && tournamentModel.categoryName.equals("PREMIUM", true)) {
                        holder.setGone(R.id.imgPremium, true)
                    } else {
                        holder.setGone(R.id.imgPremium, false)
                    }

                    // Both dates are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown as dd
                    // MMM, yyyy; the end date gets a "to " prefix, so the two fields read as a
                    // range.
                    holder.setText(
                        R.id.txt_from_date, "" + AppUtils.getFormattedDate(
                            tournamentModel.fromDate,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "dd MMM, yyyy"
                        )
                    )
                    holder.setText(
                        R.id.txt_to_date,
                        "to " + AppUtils.getFormattedDate(
                            tournamentModel.toDate,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "dd MMM, yyyy"
                        )
                    )

                    // The cover image view is fetched once and used by both the fallback and the
                    // loader below.
                    val imgThumb = holder.getView<ImageView>(R.id.img_bg)

                    holder.setText(R.id.tvLocation, tournamentModel.cityName)

                    // An empty cover photo per AppUtils.isEmptyString shows the bundled about
                    // drawable. Otherwise the image loads with the "l" argument and the
                    // "tournament_cover/" prefix, unlike the "m" argument used for player photos
                    // and team logos.
                    if (AppUtils.isEmptyString(tournamentModel.coverPhoto)) {
                        imgThumb.setImageResource(R.drawable.about)
                    } else {
                        AppUtils.loadImage(
                            mContext,
                            tournamentModel.coverPhoto,
                            imgThumb,
                            false,
                            false,
                            -1,
                            false,
                            null,
                            "l",
                            "tournament_cover/"
                        )
                    }
                    // The status card is colored by tournament type: 1 shows Ongoing on red, 2
                    // shows Upcoming on orange, and every other value, such as 0 or 3, falls to
                    // Past on dark gray. The badge text view is made visible in all three cases.
                    val viewMatchStatus = holder.getView<CardView>(R.id.cvMatchStatus)
                    if (tournamentModel.type == 1) {
                        holder.setGone(R.id.tvMatchType, true)
                        holder.setText(R.id.tvMatchType, "Ongoing")
                        viewMatchStatus.setCardBackgroundColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.red_text
                            )
                        )
                    } else if (tournamentModel.type == 2) {
                        holder.setGone(R.id.tvMatchType, true)
                        holder.setText(R.id.tvMatchType, "Upcoming")
                        viewMatchStatus.setCardBackgroundColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.orange_light
                            )
                        )
                    } else {
                        holder.setGone(R.id.tvMatchType, true)
                        holder.setText(R.id.tvMatchType, "Past")
                        viewMatchStatus.setCardBackgroundColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.dark_gray
                            )
                        )
                    }

                    if ("1".equals("1", true)) {
                        holder.setGone(R.id.imgNotification, true)
                        holder.addOnClickListener(R.id.imgNotification)
                    } else {
                        holder.setGone(R.id.imgNotification, false)
                    }
                    if (NorviRex.getApp().isUserMissing || "1".equals("1", true)) {
                        holder.setGone(R.id.btnFollow, false)
                    } else {
                        holder.setGone(R.id.btnFollow, true)
                        holder.addOnClickListener(R.id.btnFollow)
                        if (tournamentModel.isOrganizer) {
                            holder.setText(
                                R.id.btnFollow,
                                mContext.getString(R.string.btn_promote)
                            )
                            holder.setTextColor(
                                R.id.btnFollow,
                                mContext.resources.getColor(R.color.white)
                            )
                            holder.setBackgroundRes(R.id.btnFollow, R.drawable.ripple_btn_orange)
                        } else {
                            if (tournamentModel.isFavourite == 1) {
                                holder.setText(
                                    R.id.btnFollow,
                                    mContext.getString(R.string.following)
                                )
                                holder.setTextColor(
                                    R.id.btnFollow,
                                    mContext.resources.getColor(R.color.gray_text)
                                )
                                holder.setBackgroundRes(
                                    R.id.btnFollow,
                                    R.drawable.ripple_btn_from_gallary_corner
                                )
                            } else {
                                holder.setText(R.id.btnFollow, mContext.getString(R.string.follow))
                                holder.setTextColor(
                                    R.id.btnFollow,
                                    mContext.resources.getColor(R.color.white)
                                )
                                holder.setBackgroundRes(
                                    R.id.btnFollow,
                                    R.drawable.ripple_btn_save_corner
                                )
                            }
                        }
                    }
                }
            }
            4 -> {
                // Match row. A null match payload skips all of the binding below, including the
                // notification icon.
                val match = searchMultiItemModel.multipleMatchItem
                if (match != null) {

                    // The status card is shared by all three match-type branches; each one sets
                    // its color and the text of tvMatchStatus.
                    val viewMatchStatus = holder.getView<CardView>(R.id.cvMatchStatus)

                    // Built once and reused by every branch. With groundName "Oval", cityName
                    // "Pune" and separator " | ", it reads "Oval, Pune | " followed by the start
                    // time formatted as dd-MMM-yy.
                    val groundCityName =
                        match.groundName + ", " + match.cityName + separator + AppUtils.getFormattedDate(
                            match.matchStartTime,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "dd-MMM-yy"
                        )

                    // Falls back to an empty string so the visibility check below has a non-null
                    // value to test.
                    val tournamentRoundName =
                        if (!AppUtils.isEmptyString(match.tournamentRoundName)) match.tournamentRoundName!! else ""

                    // With summary "Team A won by 5 runs" and event "Rain", the result is "Team A
                    // won by 5 runs (Rain)". With an empty event the summary stands alone. With an
                    // empty summary the placeholder text is used and the event is dropped, because
                    // the event part is only appended in the else branch.
                    val matchSummary =
                        if (AppUtils.isEmptyString(match.matchSummary)) "Match summary will be here" else match.matchSummary + if (AppUtils.isEmptyString(
                                match.matchEvent
                            )
                        ) "" else " (" + match.matchEvent + ")"


                    // The round name is shown and parsed as HTML only when it has text; otherwise
                    // its view is hidden so no stale round from a recycled row remains.
                    if (!AppUtils.isEmptyString(tournamentRoundName)) {
                        holder.setGone(R.id.tvRoundName, true)
                        holder.setText(R.id.tvRoundName, Html.fromHtml(tournamentRoundName))
                    } else {
                        holder.setGone(R.id.tvRoundName, false)
                    }

                    // The live dot is hidden first, so it stays hidden for upcoming matches and
                    // unknown types. Only the result (3) and live (1) branches turn it back on,
                    // and only when isWatchLive equals 1.
                    holder.setGone(R.id.ivDot, false)
                    when (match.type) {
                        // Result branch. All score and name colors and both name fonts are reset
                        // first, because the winner check further down recolors and bolds one name
                        // and a recycled row may still carry an earlier highlight.
                        3 -> {
                            holder.setGone(R.id.ivDot, match.isWatchLive == 1)
                            if (match.isWatchLive == 1) {
                                startBlink(holder.getView(R.id.ivDot))
                            }

                            holder.setTextColor(
                                R.id.tvTeamAScore, ContextCompat.getColor(
                                    mContext,
                                    R.color.dark_bold_text
                                )
                            )
                            holder.setTextColor(
                                R.id.tvTeamBScore, ContextCompat.getColor(
                                    mContext,
                                    R.color.dark_bold_text
                                )
                            )
                            holder.setTextColor(
                                R.id.tvTeamAName, ContextCompat.getColor(
                                    mContext,
                                    R.color.dark_bold_text
                                )
                            )
                            holder.setTextColor(
                                R.id.tvTeamBName, ContextCompat.getColor(
                                    mContext,
                                    R.color.dark_bold_text
                                )
                            )
                            AppUtils.setFont(
                                mContext,
                                holder.getView(R.id.tvTeamBName),
                                mContext.getString(R.string.font_sourcesans_pro_regular)
                            )
                            AppUtils.setFont(
                                mContext,
                                holder.getView(R.id.tvTeamAName),
                                mContext.getString(R.string.font_sourcesans_pro_regular)
                            )

                            // Finished matches always get the RESULT label on the
                            // match_team_b_bg_color card.
                            viewMatchStatus.setCardBackgroundColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.match_team_b_bg_color
                                )
                            )

                            holder.setText(R.id.tvMatchStatus, "RESULT")
                            // Matches without a tournament name are titled "Individual Match".
                            if (!AppUtils.isEmptyString(match.tournamentName)) {
                                holder.setText(R.id.tvTournamentTitle, match.tournamentName)
                            } else {
                                holder.setText(R.id.tvTournamentTitle, "Individual Match")
                            }

                            holder.setText(R.id.tvTeamAName, match.teamA)
                            holder.setText(R.id.tvTeamBName, match.teamB)
                            holder.setText(R.id.tvSummary, matchSummary)

                            // matchInning equal to 1 means one innings per side: the info line
                            // gets the overs count and each side shows its first innings score and
                            // overs. Any other value uses the per-team summaries with overs left
                            // blank.
                            if (match.matchInning == 1) {

                                holder.setText(
                                    R.id.tvMatchInfo,
                                    Html.fromHtml(groundCityName + separator + match.overs + " Ov.")
                                )

                                // Checking for null and a size above zero means index 0 exists; an
                                // absent or empty list clears both the score and overs text for
                                // that side.
                                if (match.teamAInnings != null && match.teamAInnings!!.size > 0) {

                                    holder.setText(
                                        R.id.tvTeamAScore,
                                        match.teamAInnings!![0].scoreSummary
                                    )
                                    holder.setText(
                                        R.id.tvTeamAOvers,
                                        match.teamAInnings!![0].overSummary
                                    )
                                } else {
                                    holder.setText(R.id.tvTeamAScore, "")
                                    holder.setText(R.id.tvTeamAOvers, "")
                                }
                                if (match.teamBInnings != null && match.teamBInnings!!.size > 0) {
                                    holder.setText(
                                        R.id.tvTeamBScore,
                                        match.teamBInnings!![0].scoreSummary
                                    )
                                    holder.setText(
                                        R.id.tvTeamBOvers,
                                        match.teamBInnings!![0].overSummary
                                    )
                                } else {
                                    holder.setText(R.id.tvTeamBScore, "")
                                    holder.setText(R.id.tvTeamBOvers, "")
                                }
                            } else {
                                // Multi-innings matches leave the overs count out of the info
                                // line, since no single overs figure applies.
                                holder.setText(R.id.tvMatchInfo, Html.fromHtml(groundCityName))

                                // The team summary is shown only when that side has at least one
                                // innings entry; otherwise the score stays empty.
                                if (match.teamAInnings != null && match.teamAInnings!!.size > 0) {
                                    holder.setText(R.id.tvTeamAScore, match.teamASummary)
                                    holder.setText(R.id.tvTeamAOvers, "")
                                } else {
                                    holder.setText(R.id.tvTeamAScore, "")
                                    holder.setText(R.id.tvTeamAOvers, "")
                                }
                                if (match.teamBInnings != null && match.teamBInnings!!.size > 0) {
                                    holder.setText(R.id.tvTeamBScore, match.teamBSummary)
                                    holder.setText(R.id.tvTeamBOvers, "")
                                } else {
                                    holder.setText(R.id.tvTeamBScore, "")
                                    holder.setText(R.id.tvTeamBOvers, "")
                                }
                            }

                            //If match winner is same as team A then
                            if (match.winningTeam.equals(match.teamA, true)) {
                                // The winner match ignores case and tests team A first, so "india"
                                // against teamA "India" highlights A in green semibold and forces
                                // B back to black regular. By Kotlin's nullable equals, a null
                                // winningTeam counts as equal only when the team name is also
                                // null.
                                holder.setTextColor(
                                    R.id.tvTeamAName,
                                    ContextCompat.getColor(mContext, R.color.green_background_color)
                                )
                                AppUtils.setFont(
                                    mContext,
                                    holder.getView(R.id.tvTeamAName),
                                    mContext.getString(R.string.font_sourcesans_pro_semibold)
                                )
                                holder.setTextColor(
                                    R.id.tvTeamBName,
                                    ContextCompat.getColor(mContext, R.color.black_text)
                                )
                                AppUtils.setFont(
                                    mContext,
                                    holder.getView(R.id.tvTeamBName),
                                    mContext.getString(R.string.font_sourcesans_pro_regular)
                                )
                            } else if (match.winningTeam.equals(
                                    match.teamB,
                                    true
                                )
                            ) {
                                // Team B won: the mirror of the team A case, so exactly one name
                                // ends up green and semibold.
                                holder.setTextColor(
                                    R.id.tvTeamBName,
                                    ContextCompat.getColor(mContext, R.color.green_background_color)
                                )
                                AppUtils.setFont(
                                    mContext,
                                    holder.getView(R.id.tvTeamBName),
                                    mContext.getString(R.string.font_sourcesans_pro_semibold)
                                )
                                holder.setTextColor(
                                    R.id.tvTeamAName,
                                    ContextCompat.getColor(mContext, R.color.black_text)
                                )
                                AppUtils.setFont(
                                    mContext,
                                    holder.getView(R.id.tvTeamAName),
                                    mContext.getString(R.string.font_sourcesans_pro_regular)
                                )
                            } else {
                                // Neither name matches, for example a tie or a winner text that
                                // names neither side: both names go black with the regular font.
                                holder.setTextColor(
                                    R.id.tvTeamAName,
                                    ContextCompat.getColor(mContext, R.color.black_text)
                                )
                                holder.setTextColor(
                                    R.id.tvTeamBName,
                                    ContextCompat.getColor(mContext, R.color.black_text)
                                )
                                AppUtils.setFont(
                                    mContext,
                                    holder.getView(R.id.tvTeamBName),
                                    mContext.getString(R.string.font_sourcesans_pro_regular)
                                )
                                AppUtils.setFont(
                                    mContext,
                                    holder.getView(R.id.tvTeamAName),
                                    mContext.getString(R.string.font_sourcesans_pro_regular)
                                )
                            }
                        }
                        // Upcoming branch. Colors and fonts are reset for recycled rows in the
                        // same way as the result branch, and no winner highlighting applies.
                        2 -> {

                            holder.setTextColor(
                                R.id.tvTeamAScore, ContextCompat.getColor(
                                    mContext,
                                    R.color.dark_bold_text
                                )
                            )
                            holder.setTextColor(
                                R.id.tvTeamBScore, ContextCompat.getColor(
                                    mContext,
                                    R.color.dark_bold_text
                                )
                            )
                            holder.setTextColor(
                                R.id.tvTeamAName, ContextCompat.getColor(
                                    mContext,
                                    R.color.dark_bold_text
                                )
                            )
                            holder.setTextColor(
                                R.id.tvTeamBName, ContextCompat.getColor(
                                    mContext,
                                    R.color.dark_bold_text
                                )
                            )
                            AppUtils.setFont(
                                mContext,
                                holder.getView(R.id.tvTeamBName),
                                mContext.getString(R.string.font_sourcesans_pro_regular)
                            )
                            AppUtils.setFont(
                                mContext,
                                holder.getView(R.id.tvTeamAName),
                                mContext.getString(R.string.font_sourcesans_pro_regular)
                            )

                            // Same title fallback as the other branches: an empty tournament name
                            // shows "Individual Match".
                            if (!AppUtils.isEmptyString(match.tournamentName)) {
                                holder.setText(R.id.tvTournamentTitle, match.tournamentName)
                            } else {
                                holder.setText(R.id.tvTournamentTitle, "Individual Match")
                            }

                            // No event type means a plain UPCOMING badge on orange. With an event
                            // type, only STUMPS or HOLD in any letter case replace the label with
                            // the raw value on gray; for example "stumps" shows as "stumps", while
                            // "Toss" still shows UPCOMING.
                            if (AppUtils.isEmptyString(match.matchEventType)) {
                                holder.setText(R.id.tvMatchStatus, "UPCOMING")
                                viewMatchStatus.setCardBackgroundColor(
                                    ContextCompat.getColor(
                                        mContext,
                                        R.color.orange_light
                                    )
                                )
                            } else {
                                if (match.matchEventType.equals("STUMPS", true) || match.matchEventType.equals(
                                        "HOLD",
                                        true
                                    )
                                ) {
                                    holder.setText(R.id.tvMatchStatus, match.matchEventType)
                                    viewMatchStatus.setCardBackgroundColor(
                                        ContextCompat.getColor(
                                            mContext,
                                            R.color.gray_sub_title
                                        )
                                    )
                                } else {
                                    holder.setText(R.id.tvMatchStatus, "UPCOMING")
                                    viewMatchStatus.setCardBackgroundColor(
                                        ContextCompat.getColor(
                                            mContext,
                                            R.color.orange_light
                                        )
                                    )
                                }
                            }
                            //set match start time

                            Logger.log("MATCH TIME " + match.matchStartTime)

                            // Without a match event, the summary line is built from the
                            // upcoming_match_time_msg resource filled with the start time as "E,
                            // dd MMM, hh:mm a". The same formatted time is computed again and
                            // passed to AppUtils.formatText alongside that message. With an event,
                            // the event text is shown as is.
                            if (AppUtils.isEmptyString(match.matchEvent)) {
                                holder.setText(
                                    R.id.tvSummary,
                                    AppUtils.formatText(
                                        mContext, mContext.getString(
                                            R.string.upcoming_match_time_msg,
                                            AppUtils.getFormattedDate(
                                                match.matchStartTime,
                                                "yyyy-MM-dd'T'HH:mm:ss",
                                                "E, dd MMM, hh:mm a"
                                            )
                                        ), AppUtils.getFormattedDate(
                                            match.matchStartTime,
                                            "yyyy-MM-dd'T'HH:mm:ss",
                                            "E, dd MMM, hh:mm a"
                                        )
                                    )
                                )
                            } else {
                                holder.setText(R.id.tvSummary, match.matchEvent)
                            }

                            // The overs count joins the info line only for single-innings matches,
                            // as in the other branches.
                            if (match.matchInning == 1) {
                                holder.setText(
                                    R.id.tvMatchInfo,
                                    Html.fromHtml(groundCityName + separator + match.overs + " Ov.")
                                )
                            } else {
                                holder.setText(R.id.tvMatchInfo, Html.fromHtml(groundCityName))
                            }

                            holder.setText(R.id.tvTeamAName, match.teamA)
                            holder.setText(R.id.tvTeamBName, match.teamB)

                            // Upcoming matches show no scores or overs, so all four fields are
                            // cleared and both score colors are reset.
                            holder.setText(R.id.tvTeamAScore, "")
                            holder.setText(R.id.tvTeamAOvers, "")
                            holder.setText(R.id.tvTeamBScore, "")
                            holder.setText(R.id.tvTeamBOvers, "")
                            holder.setTextColor(
                                R.id.tvTeamBScore, ContextCompat.getColor(
                                    mContext,
                                    R.color.dark_bold_text
                                )
                            )
                            holder.setTextColor(
                                R.id.tvTeamAScore, ContextCompat.getColor(
                                    mContext,
                                    R.color.dark_bold_text
                                )
                            )
                        }
                        // Live branch. The dot is shown and blinking only when isWatchLive equals
                        // 1, and colors and fonts are reset before the current-innings
                        // highlighting below.
                        1 -> {

                            holder.setGone(R.id.ivDot, match.isWatchLive == 1)
                            if (match.isWatchLive == 1) {
                                startBlink(holder.getView(R.id.ivDot))
                            }

                            holder.setTextColor(
                                R.id.tvTeamAScore, ContextCompat.getColor(
                                    mContext,
                                    R.color.dark_bold_text
                                )
                            )
                            holder.setTextColor(
                                R.id.tvTeamBScore, ContextCompat.getColor(
                                    mContext,
                                    R.color.dark_bold_text
                                )
                            )
                            holder.setTextColor(
                                R.id.tvTeamAName, ContextCompat.getColor(
                                    mContext,
                                    R.color.dark_bold_text
                                )
                            )
                            holder.setTextColor(
                                R.id.tvTeamBName, ContextCompat.getColor(
                                    mContext,
                                    R.color.dark_bold_text
                                )
                            )
                            AppUtils.setFont(
                                mContext,
                                holder.getView(R.id.tvTeamBName),
                                mContext.getString(R.string.font_sourcesans_pro_regular)
                            )
                            AppUtils.setFont(
                                mContext,
                                holder.getView(R.id.tvTeamAName),
                                mContext.getString(R.string.font_sourcesans_pro_regular)
                            )

                            if (!AppUtils.isEmptyString(match.tournamentName)) {
                                holder.setText(R.id.tvTournamentTitle, match.tournamentName)
                            } else {
                                holder.setText(R.id.tvTournamentTitle, "Individual Match")
                            }

                            // Same status rules as the upcoming branch but with LIVE on red as the
                            // default: only STUMPS or HOLD, ignoring case, show the raw event type
                            // on gray.
                            if (AppUtils.isEmptyString(match.matchEventType)) {
                                holder.setText(R.id.tvMatchStatus, "LIVE")
                                viewMatchStatus.setCardBackgroundColor(
                                    ContextCompat.getColor(
                                        mContext,
                                        R.color.red_text
                                    )
                                )
                            } else {
                                if (match.matchEventType.equals("STUMPS", true) || match.matchEventType.equals(
                                        "HOLD",
                                        true
                                    )
                                ) {
                                    holder.setText(R.id.tvMatchStatus, match.matchEventType)
                                    viewMatchStatus.setCardBackgroundColor(
                                        ContextCompat.getColor(
                                            mContext,
                                            R.color.gray_sub_title
                                        )
                                    )
                                } else {
                                    holder.setText(R.id.tvMatchStatus, "LIVE")
                                    viewMatchStatus.setCardBackgroundColor(
                                        ContextCompat.getColor(
                                            mContext,
                                            R.color.red_text
                                        )
                                    )
                                }
                            }

                            holder.setText(R.id.tvTeamAName, match.teamA)
                            holder.setText(R.id.tvTeamBName, match.teamB)
                            holder.setText(R.id.tvSummary, matchSummary)

                            // Single-innings live match: each side shows its summary, and the
                            // overs come from the first innings entry unless the summary says "Yet
                            // To Bat", ignoring case, in which case overs are blank.
                            if (match.matchInning == 1) {
                                holder.setText(
                                    R.id.tvMatchInfo,
                                    Html.fromHtml(groundCityName + separator + match.overs + " Ov.")
                                )

                                holder.setText(R.id.tvTeamAScore, match.teamASummary)
                                if (match.teamASummary.equals("Yet To Bat", true)) {
                                    holder.setText(R.id.tvTeamAOvers, "")
                                } else if (match.teamAInnings != null && match.teamAInnings!!.size > 0) {
                                    holder.setText(
                                        R.id.tvTeamAOvers,
                                        match.teamAInnings!![0].overSummary
                                    )
                                } else {
                                    holder.setText(R.id.tvTeamAOvers, "")
                                }
                                // The first innings entry is compared with currentInning to mark
                                // the batting side: a match paints that side's score green, any
                                // other value leaves it dark. With no innings entries the score
                                // keeps the dark color set at the top of the branch.
                                if (match.teamAInnings != null && match.teamAInnings!!.size > 0) {
                                    if (match.teamAInnings!![0].inning == match.currentInning) {
                                        holder.setTextColor(
                                            R.id.tvTeamAScore, ContextCompat.getColor(
                                                mContext,
                                                R.color.green_background_color
                                            )
                                        )
                                    } else {
                                        holder.setTextColor(
                                            R.id.tvTeamAScore, ContextCompat.getColor(
                                                mContext,
                                                R.color.dark_bold_text
                                            )
                                        )
                                    }
                                }
                                holder.setText(R.id.tvTeamBScore, match.teamBSummary)
                                if (match.teamBSummary.equals("Yet To Bat", true)) {
                                    holder.setText(R.id.tvTeamBOvers, "")
                                } else if (match.teamBInnings != null && match.teamBInnings!!.size > 0) {
                                    holder.setText(
                                        R.id.tvTeamBOvers,
                                        match.teamBInnings!![0].overSummary
                                    )
                                } else {
                                    holder.setText(R.id.tvTeamBOvers, "")
                                }
                                // Same check for team B. Both sides can turn green only if both
                                // first entries carry the current inning number.
                                if (match.teamBInnings != null && match.teamBInnings!!.size > 0) {
                                    if (match.teamBInnings!![0].inning == match.currentInning) {
                                        holder.setTextColor(
                                            R.id.tvTeamBScore, ContextCompat.getColor(
                                                mContext,
                                                R.color.green_background_color
                                            )
                                        )
                                    } else {
                                        holder.setTextColor(
                                            R.id.tvTeamBScore, ContextCompat.getColor(
                                                mContext,
                                                R.color.dark_bold_text
                                            )
                                        )
                                    }
                                }
                            } else {
                                // Multi-innings live match: summaries are shown first with overs
                                // blank, then each side's innings list is searched for the current
                                // inning.
                                holder.setText(R.id.tvMatchInfo, Html.fromHtml(groundCityName))

                                holder.setText(R.id.tvTeamAScore, match.teamASummary)
                                holder.setText(R.id.tvTeamAOvers, "")
                                holder.setText(R.id.tvTeamBScore, match.teamBSummary)
                                holder.setText(R.id.tvTeamBOvers, "")

                                // The loop walks the innings in order and stops at the first entry
                                // whose inning equals currentInning. For example, with entries for
                                // innings 1 and 3 and currentInning 3, index 0 clears the overs,
                                // then index 1 sets them from that entry's overSummary. If no
                                // entry matches, the overs end up blank and the score dark.
                                if (match.teamAInnings != null) {
                                    run {
                                        var i = 0
                                        val size = match.teamAInnings!!.size
                                        while (i < size) {
                                            if (match.teamAInnings!![i].inning == match.currentInning) {
                                                Logger.log("TEAM A")
                                                holder.setText(
                                                    R.id.tvTeamAOvers,
                                                    match.teamAInnings!![i].overSummary
                                                )
                                                val tvTeamScore =
                                                    holder.getView<TextView>(R.id.tvTeamAScore)
                                                // Re-reads the text just set from teamASummary and
                                                // replaces it with a version passed through
                                                // AppUtils.stripHtml, so only the side batting in
                                                // the current inning gets this treatment.
                                                holder.setText(
                                                    R.id.tvTeamAScore,
                                                    AppUtils.stripHtml(tvTeamScore.text.toString())
                                                )
                                                // Breaking here keeps the current inning's overs
                                                // from being cleared by any later, non-matching
                                                // entry.
                                                break
                                            } else {

                                                holder.setTextColor(
                                                    R.id.tvTeamAScore, ContextCompat.getColor(
                                                        mContext,
                                                        R.color.dark_bold_text
                                                    )
                                                )
                                                holder.setText(R.id.tvTeamAOvers, "")
                                            }
                                            i++
                                        }
                                    }
                                }
                                // Same search for team B: the first entry matching currentInning
                                // sets the overs and strips HTML from the shown score; later
                                // entries are not checked.
                                if (match.teamBInnings != null) {
                                    var i = 0
                                    val size = match.teamBInnings!!.size
                                    while (i < size) {
                                        if (match.teamBInnings!![i].inning == match.currentInning) {
                                            Logger.log("TEAM B")
                                            holder.setText(
                                                R.id.tvTeamBOvers,
                                                match.teamBInnings!![i].overSummary
                                            )
                                            val tvTeamScore =
                                                holder.getView<TextView>(R.id.tvTeamBScore)
                                            holder.setText(
                                                R.id.tvTeamBScore,
                                                AppUtils.stripHtml(tvTeamScore.text.toString())
                                            )
                                            break
                                        } else {
                                            holder.setTextColor(
                                                R.id.tvTeamAScore, ContextCompat.getColor(
                                                    mContext,
                                                    R.color.dark_bold_text
                                                )
                                            )
                                            // A non-matching team B entry blanks the overs, which
                                            // a later matching entry will overwrite.
                                            holder.setText(R.id.tvTeamBOvers, "")
                                        }
                                        i++
                                    }
                                }
                            }
                        }
                    }
                    if ("1".equals("1", true)) {
                        holder.setGone(R.id.imgNotification, true)
                        holder.addOnClickListener(R.id.imgNotification)
                    } else {
                        holder.setGone(R.id.imgNotification, false)
                    }
                }
            }
            5 -> {
                // Team row. A null team payload leaves the row unchanged.
                val team = searchMultiItemModel.team
                if (team != null) {
                    holder.setText(R.id.tvTeamName, team.name)
                    holder.setText(R.id.tvCity, team.cityName)
                    holder.setText(R.id.tvCaptain, team.captainName)
                    // Text is set first, then captain and city are hidden when empty per
                    // AppUtils.isEmptyString, so a team without a captain shows no empty line.
                    holder.setGone(R.id.tvCaptain, !AppUtils.isEmptyString(team.captainName))
                    holder.setGone(R.id.tvCity, !AppUtils.isEmptyString(team.cityName))
                    // The members string resource is parsed as HTML, and tvMembers becomes a child
                    // click target for the adapter's item-child click listener.
                    holder.setText(R.id.tvMembers, Html.fromHtml(mContext.getString(R.string.member)))
                    holder.addOnClickListener(R.id.tvMembers)

                    //set team logo image
                    if (!AppUtils.isEmptyString(team.teamLogoUrl)) {
                        // A logo URL with text loads with the "m" argument and the "team_logo/"
                        // prefix; an empty URL shows the same about drawable that tournaments use
                        // as their fallback cover.
                        AppUtils.loadImage(
                            mContext,
                            team.teamLogoUrl,
                            holder.getView(R.id.imgTeamLogo),
                            false,
                            false,
                            -1,
                            false,
                            null,
                            "m",
                            "team_logo/"
                        )
                    } else {
                        holder.setImageResource(R.id.imgTeamLogo, R.drawable.about)
                    }
                }
            }
            // Footer row: only the model's plain text field is shown.
            6 -> holder.setText(R.id.tvFooter, searchMultiItemModel.text)
        }
    }

    /**
     * Loads the blink animation resource with the adapter's context on each call and assigns it as
     * the view's animation. It is called only from the result and live match branches, and only
     * after the dot has been made visible.
     */
    fun startBlink(view: View) {
        val anim: android.view.animation.Animation =
            AnimationUtils.loadAnimation(mContext, R.anim.blink)
        view.animation = anim
    }

    /**
     * Logs the requested view type, then returns the holder built by the base class; the apply
     * block adds nothing to it.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        Logger.log("VIEW TYPE $viewType")
        return super.onCreateDefViewHolder(parent, viewType).apply {
            when (itemViewType) {
            }
        }
    }
}
