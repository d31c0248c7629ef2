/*
 * Binds each fielding insight into a card with an optional inning title, the player photo and
 * name, highlighted region, bowler and batsman lines, an HTML statement, and a small table. The
 * table's rows and columns depend on insightsType. The base adapter calls convert for each item it
 * shows. insightsType picks one of four branches: "dropped_catch", "brilliant_catch",
 * "runs_missed" or "runs_saved". Any other value leaves the table views as the layout defines
 * them.
 */
package com.norvirex.norvirex.insights

import androidx.core.content.ContextCompat
import android.text.Html
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FieldingInsightsData

/**
 * insightsType decides which table layout convert fills. It is a public var, so changing it
 * affects only rows bound after the change.
 */
class MatchFieldingInsightsAdapterKt(layoutResId: Int, data: MutableList<FieldingInsightsData>?, var insightsType: String) :
        BaseQuickAdapter<FieldingInsightsData, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, data: FieldingInsightsData?) {
        holder.setText(R.id.tvInningTitle, data?.inningTitle)
        // The inning title view is shown only when the title has text. setGone here takes a
        // visible flag.
        holder.setGone(R.id.tvInningTitle, (!data?.inningTitle.isNullOrEmpty()))
        var params = holder.getView<CardView>(R.id.cardViewInning).layoutParams
        params = params as ViewGroup.MarginLayoutParams
        // Without a title the card is pulled up 4dp to tuck under the previous row, and with a
        // title it gets 6dp of top spacing. The cast above assumes the card's parent uses margin
        // layout params.
        if (data?.inningTitle.isNullOrEmpty())
            params.setMargins(0, -AppUtils.dpToPx(mContext, 4), 0, 0)
        else
            params.setMargins(0, AppUtils.dpToPx(mContext, 6), 0, 0)
        // From here the item is dereferenced with !!, so a null item throws. When AppUtils reports
        // the photo path empty, the placeholder drawable is shown instead of loading an image.
        if (AppUtils.isEmptyString(data!!.profilePhoto))
            holder.setImageResource(com.norvirex.cau.R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player)
        else
            AppUtils.loadImage(mContext, data.profilePhoto, holder.getView<ImageView>(com.norvirex.cau.R.id.ivPlayerPhoto), true, true, -1, false, null, "m", "user_profile/")

        // The pro badge shows only when isPro equals 1, and null or any other value hides it.
        holder.setGone(R.id.ivProPlayer, (data.isPro != null && data.isPro == 1))
        holder.setText(com.norvirex.cau.R.id.tvPlayerName, data.playerName)
        // Each highlighted line formats a string resource with the value, then passes both the
        // sentence and the value, so the value part is coloured with win_team.
        holder.setText(R.id.tvDropRegion, AppUtils.getHighlightedText(mContext, mContext.getString(R.string.region, data.region), data.region, ContextCompat.getColor(mContext, R.color.win_team), 1f))
        holder.setText(R.id.tvDropBowler, AppUtils.getHighlightedText(mContext, mContext.getString(R.string.drop_bowler, data.bowlerName), data.bowlerName, ContextCompat.getColor(mContext, R.color.win_team), 1f))
        // A null statement becomes an empty string before HTML parsing, and the view is hidden
        // when the statement is null or whitespace only.
        holder.setText(R.id.tvAfterScoreStatement, Html.fromHtml(data.statement ?: ""))
        holder.setGone(R.id.tvAfterScoreStatement, (!data.statement.isNullOrBlank()))
        holder.setText(R.id.tvDropBatsman, AppUtils.getHighlightedText(mContext, mContext.getString(R.string.drop_batsman, data.batsmanName), data.batsmanName, ContextCompat.getColor(mContext, R.color.win_team), 1f))

        // dropped_catch fills both table rows: the moment the catch was dropped and the later
        // "last at" point.
        if (insightsType == "dropped_catch") {
            holder.setText(R.id.tvDroppedAtText, data.droppedAtText)
            holder.setText(R.id.tvDroppedAtOver, data.droppedAtOvers)
            holder.setText(R.id.tvDroppedAtScore, data.droppedAtScore)
            holder.setText(R.id.tvDroppedAtTeamScore, data.droppedAtTeamScore)

            holder.setText(R.id.tvLastAtText, data.lastAtText)
            holder.setText(R.id.tvLastAtOver, data.lastAtOvers)
            holder.setText(R.id.tvLastAtScore, data.lastAtScore)
            holder.setText(R.id.tvLastAtTeamScore, data.lastAtTeamScore)
        } else if (insightsType == "brilliant_catch") {
            // brilliant_catch has no dropped moment, so the first row and its divider are hidden
            // and only the last row is filled.
            holder.setGone(R.id.lnrRawOne, false)
            holder.setGone(R.id.viewDividerOne, false)

            holder.setText(R.id.tvLastAtText, data.lastAtText)
            holder.setText(R.id.tvLastAtOver, data.lastAtOvers)
            holder.setText(R.id.tvLastAtScore, data.lastAtScore)
            holder.setText(R.id.tvLastAtTeamScore, data.lastAtTeamScore)
        } else if (insightsType == "runs_missed") {
            // runs_missed removes the second row, the third column and both team score cells,
            // leaving a single row with two value columns.
            holder.setGone(R.id.lnrRawTwo, false)
            holder.setGone(R.id.viewDividerTwo, false)
            holder.setGone(R.id.tvColumnThree, false)
            holder.setGone(R.id.tvDroppedAtTeamScore, false)
            holder.setGone(R.id.tvLastAtTeamScore, false)

            // The first row's views are reused for the lost-runs values, and column two is
            // relabelled, so the layout needs no separate views for this type.
            holder.setText(R.id.tvDroppedAtText, data.lostAtText)
            holder.setText(R.id.tvDroppedAtOver, data.lostAtOvers)
            holder.setText(R.id.tvDroppedAtScore, data.runsLost)

            holder.setText(R.id.tvColumnTwo, mContext.getString(R.string.runs_lost))
        } else if (insightsType == "runs_saved") {
            // runs_saved uses the same reduced table as runs_missed, filled with saved-runs values
            // under a runs saved heading.
            holder.setGone(R.id.lnrRawTwo, false)
            holder.setGone(R.id.viewDividerTwo, false)
            holder.setGone(R.id.tvColumnThree, false)
            holder.setGone(R.id.tvDroppedAtTeamScore, false)
            holder.setGone(R.id.tvLastAtTeamScore, false)

            holder.setText(R.id.tvDroppedAtText, data.savedAtText)
            holder.setText(R.id.tvDroppedAtOver, data.savedAtOvers)
            holder.setText(R.id.tvDroppedAtScore, data.runsSaved)

            holder.setText(R.id.tvColumnTwo, mContext.getString(R.string.runs_saved))
        }
    }
}
