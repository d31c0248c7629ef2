/*
 * Draws one row of a bowler-versus-batsman grid: the base adapter binds each bowler, and convert
 * fills that row with a name cell followed by one cell per batsman. Cell colours come from the
 * gridData list, matched on both the bowler id and the batsman id. The batsmen list sets the
 * column order that every row shares. createGridCell inflates each cell on the fly and gives it a
 * fixed width so the columns line up across rows.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.SquaredFrameLayout
import com.norvirex.android.view.TextView
import app.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.CaptaincyGridPlayerData
import com.norvirex.norvirex.model.PlayerDataItem
import java.util.ArrayList

class CaptaincyGridAdapterKt(
    layoutId: Int,
    data: ArrayList<PlayerDataItem>?,
    private val batsmen: ArrayList<PlayerDataItem>?,
    private val gridData: ArrayList<CaptaincyGridPlayerData>?
) : BaseQuickAdapter<PlayerDataItem, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, bowlerData: PlayerDataItem) {

        val linearLayout = holder.getView<LinearLayout>(R.id.lnrItem)
        // The holder may be recycled from another bowler, so the old cells are cleared before the
        // row is rebuilt.
        linearLayout.removeAllViews()
        linearLayout.addView(createGridCell(bowlerData.playerName, null))

        // With no batsmen or no grid data, the row holds only the name cell.
        if (!batsmen.isNullOrEmpty()) {
            if (!gridData.isNullOrEmpty()) {
                //outer loop for all batsmen, inner loop to check data for batsmen against one bowler only
                for (i in batsmen.indices) {
                    var isExistInGridData = false
                    val cell = gridData
                    for (j in cell.indices) {
                        val gridPlayerData = gridData[j]
                        // Each gridData entry that matches both this bowler and this batsman adds
                        // a colour cell, so the scan covers the whole list. Example: batsmen [A,
                        // B] and one entry (this bowler, A, "#FF0000") give the row: name, red
                        // cell, then a "-" cell for B.
                        if (gridPlayerData.bowlerId == bowlerData.playerId && gridPlayerData.batsmanId == batsmen[i].playerId) {
                            linearLayout.addView(createGridCell(null, gridPlayerData.color))
                            isExistInGridData = true
                        }

                    }
                    // A batsman with no matching entry still gets a placeholder cell, which keeps
                    // the later cells under the right batsman.
                    if (!isExistInGridData)
                        linearLayout.addView(createGridCell(null, null))
                }
            }
        }

    }

    /**
     * create cell for grid layout, view cell will create on fly as per data
     * @param batsmanName player name shown as the row label, or null for a colour cell
     * @param color is grid cell color
     */
    private fun createGridCell(batsmanName: String?, color: String?): View {

        val item = LayoutInflater.from(mContext).inflate(R.layout.raw_captaincy_grid_item, null)
        val bowlerName = item.findViewById<TextView>(com.norvirex.cau.R.id.tvBowlerName)
        val frameColor = item.findViewById<SquaredFrameLayout>(R.id.frmGrid)
        val bottomLayout = item.findViewById<RelativeLayout>(com.norvirex.cau.R.id.rtlMainContent)
        val leftDivider = item.findViewById<RelativeLayout>(com.norvirex.cau.R.id.rtlMainContent)

        // A non-empty name makes a label cell; otherwise a non-empty colour makes a coloured
        // square; with neither, the cell shows "-".
        if (!batsmanName.isNullOrEmpty()) {
            bowlerName.visibility = View.VISIBLE
            frameColor.visibility = View.GONE
            bowlerName.text = batsmanName

            bottomLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.sign_up_text_light))
            leftDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.sign_up_text_light))

        } else if (!color.isNullOrEmpty()) {
            // If the colour fails AppUtils.isValidColor, no view is changed and the cell keeps its
            // inflated look.
            if (color.isNotEmpty() && AppUtils.isValidColor(color)) {
                bowlerName.visibility = View.GONE
                frameColor.visibility = View.VISIBLE

                frameColor.setBackgroundColor(Color.parseColor(color))
                bottomLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bold_text))
                leftDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pie_text))
            }
        } else {
            bowlerName.visibility = View.VISIBLE
            frameColor.visibility = View.GONE
            bowlerName.text = "-"

            bottomLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bold_text))
            leftDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pie_text))
        }

        // The cell is 80 dp wide, converted to pixels, so every cell in every row has the same
        // width.
        item.layoutParams = RelativeLayout.LayoutParams(
            AppUtils.dpToPx(mContext, 80),
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        return item
    }
}
