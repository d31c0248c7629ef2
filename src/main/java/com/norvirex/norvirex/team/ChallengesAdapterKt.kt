/*
 * Binds each ChallengesKt to a notification row: the statement with the team name coloured, the
 * age text, the logo image, and action buttons chosen by the item's status. Taps on the message
 * and on both buttons go to the adapter's child-click listener, where the host handles them.
 */
package com.norvirex.norvirex.team

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ChallengesKt
import com.norvirex.norvirex.model.SpannableTextKt

class ChallengesAdapterKt(internal val context: Context, notifications: List<ChallengesKt>) : BaseQuickAdapter<ChallengesKt, BaseViewHolder>(R.layout.raw_notification, notifications) {
    override fun convert(holder: BaseViewHolder, item: ChallengesKt) {
        val spannableText = ArrayList<SpannableTextKt>()
        // The team name becomes the only highlighted span passed to AppUtils.formatSpannable; an
        // empty name leaves the statement plain.
        if (!AppUtils.isEmptyString(item.teamName!!)) {
            spannableText.add(SpannableTextKt(item.teamName!!, ContextCompat.getColor(mContext, R.color.win_team), 1f))
        }
        holder.setText(R.id.tvMag, AppUtils.formatSpannable(mContext, item.statement!!, spannableText))
        holder.setText(com.norvirex.cau.R.id.tvAgo, item.ago)
        holder.setGone(R.id.layoutButton,true)

        val imgLogo = holder.getView<View>(com.norvirex.cau.R.id.imgPlayer) as ImageView
        // An empty logo loads an empty path with the default_player drawable resource; otherwise
        // the logo URL is loaded with -1 in that slot.
        if (AppUtils.isEmptyString(item.logo)) {
            AppUtils.loadImage(mContext, "", imgLogo, true, true, R.drawable.default_player, false, null, "", "")
        } else {
            AppUtils.loadImage(mContext, item.logo, imgLogo, true, true, -1, false, null, "", "")
        }
        holder.addOnClickListener(com.norvirex.cau.R.id.imgPlayer)
        holder.addOnClickListener(R.id.tvMag)
        holder.addOnClickListener(R.id.btnAccept)
        holder.addOnClickListener(R.id.btnIgnore)
        // A View keeps a single click listener, so this one replaces the listener that
        // addOnClickListener put on the logo, and tapping the logo opens the image viewer.
        imgLogo.setOnClickListener { AppUtils.openImageViewer(context, item.logo) }

        // Status is matched ignoring case; any other status hides both buttons.
        if (item.status.equals("CALL", true)){
            holder.setGone(R.id.btnAccept, true)
            holder.setGone(R.id.btnIgnore,false)
            holder.setText(R.id.btnAccept,mContext.getString(R.string.btn_call_captain))
        }else if (item.status.equals("ACCEPT", true)){
            holder.setText(R.id.btnAccept,mContext.getString(R.string.btn_view_challenge))
            holder.setGone(R.id.btnAccept, true)
            holder.setGone(R.id.btnIgnore,false)
        }else if (item.status.equals("SEND", true)){
            holder.setText(R.id.btnIgnore,mContext.getString(R.string.btn_cancel_challenge))
            holder.setGone(R.id.btnAccept, false)
            holder.setGone(R.id.btnIgnore, true)
        }else{
            holder.setGone(R.id.btnAccept, false)
            holder.setGone(R.id.btnIgnore, false)
        }
    }
}
