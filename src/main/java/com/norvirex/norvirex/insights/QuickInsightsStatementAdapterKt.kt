/*
 * Binds each string in a list as an HTML statement card. convert parses the string as HTML into
 * tvStatement and gives the row's card a 12 dp bottom margin, so stacked cards are spaced apart.
 */
package com.norvirex.norvirex.insights

import android.os.Build
import android.text.Html
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.cau.R

class QuickInsightsStatementAdapterKt(layoutResId: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, text: String?) {
        holder.let { it ->
            val tvStatement = it.getView<TextView>(R.id.tvStatement)
            // On API 24 and above the flags overload is used with compact mode, because older
            // releases only offer the single-argument form.
            val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(text)
            }
            tvStatement?.text = html

            val cv = it.getView<CardView>(com.norvirex.norvirex.R.id.card_view)
            val cvLayoutParams = cv?.layoutParams as RecyclerView.LayoutParams
            cvLayoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(mContext, 12))
            cv.layoutParams = cvLayoutParams
        }
    }

}
