/*
 * Binds each ChatUserMessage to a conversation row in a BaseQuickAdapter list: name, last message,
 * formatted time and avatar. When there are unread messages the row also gets a count badge and a
 * heavier font on the last message. Taps on the avatar are registered as child clicks for the host
 * to handle.
 */
package com.norvirex.norvirex.chat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ChatUserMessage

class ChatUserListAdapter(layoutResId: Int, data: ArrayList<ChatUserMessage>) : BaseQuickAdapter<ChatUserMessage, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, message: ChatUserMessage?) {
        holder.setText(R.id.tvUserName, message?.name)
        holder.setText(R.id.tvLastMsg, message?.lastMsg)
        // A missing timestamp formats as 0L.
        holder.setText(com.norvirex.cau.R.id.tvDateTime, AppUtils.formatTimestamp(message?.timestamp?.toLong() ?: 0L))

        AppUtils.loadImage(mContext, message?.photoUrl, holder.getView(com.norvirex.cau.R.id.ivUserIcon), false, false, -1, false,
                null, "m", "user_profile/")

        // Needs a non-null message with a non-null unreadCount. setGone gets true here and false
        // below, so the badge and the semibold font both follow whether the count is above zero.
        if(message?.unreadCount!!>0){
            holder.setText(R.id.tvCount, message.unreadCount.toString())
            holder.setGone(R.id.tvCount, true)
            AppUtils.setFont(mContext,holder.getView(R.id.tvLastMsg),mContext.getString(R.string.font_sourcesans_pro_semibold))
        }else{
            holder.setGone(R.id.tvCount, false)
            AppUtils.setFont(mContext,holder.getView(R.id.tvLastMsg),mContext.getString(R.string.font_sourcesans_pro_regular))
        }


        holder.addOnClickListener(com.norvirex.cau.R.id.ivUserIcon)
    }
}
