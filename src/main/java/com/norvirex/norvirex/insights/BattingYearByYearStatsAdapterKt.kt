/*
 * Binds one row of a year-by-year stats table for either batting or bowling, chosen once by the
 * statsType given to the constructor. Batting fills ten columns. Bowling fills fifteen columns and
 * combines some pairs into a "x/y" cell. After the text is set, the row's position in the data
 * decides its background colour and font. The last row is styled as a totals row, and the row
 * before it gets a different colour.
 */
package com.norvirex.norvirex.insights

import androidx.core.content.ContextCompat

import app.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.YearByYearStatsData

class BattingYearByYearStatsAdapterKt(layoutResId: Int,
                                      list: ArrayList<YearByYearStatsData>?,
                                      private val statsType: Int)
    : BaseQuickAdapter<YearByYearStatsData, BaseViewHolder>(layoutResId, list) {

    /**
     * Sets the same font on every column the current stats type fills. Columns eleven to fifteen
     * are only filled for bowling, so they are only touched when the type is bowling.
     */
    fun applyFont(holder: BaseViewHolder, fontPath: String, statsType: Int) {
        AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnOne), fontPath)
        AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnTwo), fontPath)
        AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnThree), fontPath)
        AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnFour), fontPath)
        AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnFive), fontPath)
        AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnSix), fontPath)
        AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnSeven), fontPath)
        AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnEight), fontPath)
        AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnNine), fontPath)
        AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnTen), fontPath)
        if (statsType == TYPE_BOWLING) {
            AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnEleven), fontPath)
            AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnTwelve), fontPath)
            AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnThirteen), fontPath)
            AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnFourteen), fontPath)
            AppUtils.setTypeface(mContext, holder.getView<TextView>(R.id.tvColumnFifteen), fontPath)
        }
    }

    override fun convert(holder: BaseViewHolder, yearByYearStatsData: YearByYearStatsData) {
        holder.run {
            setText(R.id.tvColumnOne, yearByYearStatsData.year)
            setText(R.id.tvColumnTwo, yearByYearStatsData.innings)

            // A statsType matching neither constant sets only the year and innings columns.
            if (statsType == TYPE_BATTING) {
                setText(R.id.tvColumnThree, yearByYearStatsData.notOut)
                setText(R.id.tvColumnFour, yearByYearStatsData.runs)
                setText(R.id.tvColumnFive, yearByYearStatsData.highestRuns)
                setText(R.id.tvColumnSix, yearByYearStatsData.average)
                setText(R.id.tvColumnSeven, yearByYearStatsData.sr)
                setText(R.id.tvColumnEight, yearByYearStatsData.thirties)
                // Two counts share one cell as "fifties/hundreds". For example, 3 and 1 show as
                // "3/1".
                setText(R.id.tvColumnNine, "${yearByYearStatsData.fifties}/${yearByYearStatsData.hundreds}")
                setText(R.id.tvColumnTen, "${yearByYearStatsData.fours}/${yearByYearStatsData.sixes}")
            } else if (statsType == TYPE_BOWLING) {
                setText(R.id.tvColumnThree, yearByYearStatsData.overs)
                setText(R.id.tvColumnFour, yearByYearStatsData.maidens)
                setText(R.id.tvColumnFive, yearByYearStatsData.wickets)
                setText(R.id.tvColumnSix, yearByYearStatsData.runs)
                setText(R.id.tvColumnSeven, "${yearByYearStatsData.fours}/${yearByYearStatsData.sixes}")
                setText(R.id.tvColumnEight, yearByYearStatsData.bestBowling)
                setText(R.id.tvColumnNine, yearByYearStatsData.economy)
                setText(R.id.tvColumnTen, "${yearByYearStatsData.threeWickets}/${yearByYearStatsData.fiveWickets}")

                setText(R.id.tvColumnEleven, yearByYearStatsData.sr)
                setText(R.id.tvColumnTwelve, yearByYearStatsData.average)
                setText(R.id.tvColumnThirteen, yearByYearStatsData.wides)
                setText(R.id.tvColumnFourteen, yearByYearStatsData.noBalls)
                setText(R.id.tvColumnFifteen, yearByYearStatsData.dotBalls)
            }

            // The position is read on every bind, so the last-row styling follows the current data
            // size.
            val pos = adapterPosition

            //set back ground of last 2 items
            if (pos == data.size - 1) {
                setBackgroundColor(R.id.lnrRawItem, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                //last item
                applyFont(this, mContext.getString(R.string.font_sourcesans_pro_semibold), statsType)
            } else if (pos == data.size - 2) {
                setBackgroundColor(R.id.lnrRawItem, ContextCompat.getColor(mContext, R.color.win_team))
                applyFont(this, mContext.getString(R.string.font_sourcesans_pro_regular), statsType)
            } else {
                setBackgroundColor(R.id.lnrRawItem, ContextCompat.getColor(mContext, R.color.dark_bold_text))
                applyFont(this, mContext.getString(R.string.font_sourcesans_pro_regular), statsType)
            }
        }
    }

    companion object {

        /**
         * These codes are private, so callers use typeBatting and typeBowling below.
         */
        private val TYPE_BATTING = 0

        private val TYPE_BOWLING = 1

        val typeBatting: Int
            get() = TYPE_BATTING

        val typeBowling: Int
            get() = TYPE_BOWLING
    }
}
