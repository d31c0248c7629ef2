/*
 * Binds fighting-total rows into a list. Every row gets first- and second-batting run values, and
 * rows 0 to 2 also get a title and a one-line summary. With no overs value, the summary is the
 * item's blank-stat text or a fallback message. Otherwise an HTML line of ground, overs and match
 * count is built, kept in topInfo and rendered with Html.fromHtml.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.text.Html
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotalTeamGround

class FightingTotalAdapterKt(layoutResId: Int, data: List<FightingTotalTeamGround>, mContext: Activity) : BaseQuickAdapter<FightingTotalTeamGround, BaseViewHolder>(layoutResId, data) {
    /**
     * Holds the HTML of the last summary built. It is lateinit, so reading it before any row with
     * overs has been bound throws.
     */
    lateinit var topInfo : String
    /**
     * A gray pipe with two non-breaking spaces on each side, placed between the summary's three
     * parts.
     */
    private val separator = "<font color='#a1a6aa'>&#160&#160 | &#160&#160</font>"

    override fun convert(holder: BaseViewHolder, item: FightingTotalTeamGround) {
        // Rows 0, 1 and 2 differ only in the fallback word ("ground" for row 0, "team" for the
        // others) and in rows 1 and 2 using the overall-record text when the ground is empty. Rows
        // past 2 get no title or summary set here.
        if (holder.layoutPosition == 0) {
            holder.setText(R.id.tvFightingTotalName, item.title)
            if (item.overs == null) {
                if (AppUtils.isEmptyString(item.blankStatText)){
                    holder.setText(R.id.tvGroundOverMatches, mContext.getString(R.string.no_data_fighting_total, "ground"))
                } else {
                    holder.setText(R.id.tvGroundOverMatches, item.blankStatText)
                }
            } else {
                // An overs value of -1 shows the two-innings text; otherwise, e.g., 20 becomes "20
                // Ov.".
                val overs = if (item.overs==-1) mContext.getString(R.string.two_inning) else "${item.overs.toString()} Ov."
                // Example: ground "Park", 20 overs and 12 matches render as a green "Park", a
                // separator, "20 Ov. ", a separator, then "12 Matches".
                topInfo = "<font color='#14b393'>" + item.ground.toString() + "</font>" + separator + "" + overs + " " + separator + "" + item.matches.toString() + " Matches"
                holder.setText(R.id.tvGroundOverMatches, Html.fromHtml(topInfo))
            }
        } else if (holder.layoutPosition == 1) {
            holder.setText(R.id.tvFightingTotalName, item.title)
            if (item.overs == null) {
                if (AppUtils.isEmptyString(item.blankStatText)){
                    holder.setText(R.id.tvGroundOverMatches, mContext.getString(R.string.no_data_fighting_total,"team"))
                } else {
                    holder.setText(R.id.tvGroundOverMatches, item.blankStatText)
                }
            } else {
                val overs = if (item.overs==-1) mContext.getString(R.string.two_inning) else "${item.overs.toString()} Ov."

                val text = "<font color='#14b393'>" + (if (AppUtils.isEmptyString(item.ground)) mContext.getString(R.string.overall_record) else item.ground.toString()) + "</font>" + separator + "" + overs + " " + separator + "" + item.matches.toString() + " Matches"
                topInfo = text
                holder.setText(R.id.tvGroundOverMatches, Html.fromHtml(text))

            }

        } else if (holder.layoutPosition == 2) {
            holder.setText(R.id.tvFightingTotalName, item.title)
            if (item.overs == null) {
                if (AppUtils.isEmptyString(item.blankStatText)){
                    holder.setText(R.id.tvGroundOverMatches, mContext.getString(R.string.no_data_fighting_total,"team"))
                } else {
                    holder.setText(R.id.tvGroundOverMatches, item.blankStatText)
                }
            } else {
                val overs = if (item.overs==-1) mContext.getString(R.string.two_inning) else "${item.overs.toString()} Ov."
                val text = "<font color='#14b393'>" + (if (AppUtils.isEmptyString(item.ground)) mContext.getString(R.string.overall_record) else item.ground.toString()) + "</font>" + separator + "" + overs + " " + separator + "" + item.matches.toString() + " Matches"
                topInfo = text
                holder.setText(R.id.tvGroundOverMatches, Html.fromHtml(text))
            }

        }
        // Set for every row, whatever its position.
        holder.setText(R.id.tvBatFirstRun, item.bat1)
        holder.setText(R.id.tvBatSecondRun, item.bat2)
    }
}
