/*
 * Binds plain strings as HTML title cards. convert hides the value and divider views, renders the
 * string into tvTitle, and gives the card a 12 dp bottom margin.
 */
package com.norvirex.norvirex.insights

import androidx.fragment.app.FragmentActivity

import android.os.Build
import android.text.Html
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

class StatmentAdaperKt(activity: FragmentActivity, layoutResId: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, data: String) {
        holder.run {
            setGone(R.id.tvValue, false)
            setGone(R.id.ivDivider, false)
            data.let {
                val tvTitle = getView<TextView>(R.id.tvTitle)
                // API 24 and above use compact mode through the flags overload, because earlier
                // releases only offer the single-argument call.
                val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    Html.fromHtml(it)
                }
                tvTitle.text = html

                val cv = getView<CardView>(R.id.card_view)
                // The cast only succeeds when the card is the row view that the RecyclerView lays
                // out directly.
                val cvLayoutParams = cv.layoutParams as RecyclerView.LayoutParams
                cvLayoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(mContext, 12))
                cv.layoutParams = cvLayoutParams
            }

        }
    }

}
