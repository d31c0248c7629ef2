/*
 * Renders a live list of chat messages from a Firebase query and picks one of two row layouts by
 * whether the message's userId matches the signed-in user's uid. getItemViewType decides the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row. Binding
 * wires copy-on-long-press, a click action chosen by messageType (dial, email or open website) and
 * a profile tap on the avatar. The context is cast to an Activity for dialogs, websites and
 * profiles, so it must be one.
 */
package com.norvirex.norvirex.chat

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.norvirex.R
import app.chat.userlist.ChatUserViewHolder
import com.norvirex.norvirex.model.ChatMessage
import com.firebase.ui.database.FirebaseRecyclerAdapter
import com.firebase.ui.database.FirebaseRecyclerOptions
import com.google.firebase.auth.FirebaseUser
import app.logging.core.Logger

class ChatAdapter(var context: Context, var currentUser: FirebaseUser?,
                   options: FirebaseRecyclerOptions<ChatMessage>) :
        FirebaseRecyclerAdapter<ChatMessage, ChatUserViewHolder>(options) {
    /**
     * Row type codes returned by getItemViewType and read back in onCreateViewHolder; any value
     * other than VIEW_TYPE_ME gets the other-user layout.
     */
    private val VIEW_TYPE_ME = 1
    private val VIEW_TYPE_OTHER = 2

    override fun getItemViewType(position: Int): Int {
        Logger.log("getItemViewType ${position}")
        val chatMessage = getItem(position)
        Logger.log("item user id ${chatMessage.userId}")
        // The match ignores case; when currentUser is null the comparison is against null, which
        // is false for a non-null userId, so every row becomes VIEW_TYPE_OTHER.
        return if (getItem(position).userId.equals(currentUser?.uid, ignoreCase = true)) VIEW_TYPE_ME else VIEW_TYPE_OTHER
    }

    override fun onBindViewHolder(viewHolder: ChatUserViewHolder, position: Int, chatMessage: ChatMessage) {


        if (chatMessage.text != null) {
            viewHolder.messageView.text = chatMessage.text
            viewHolder.messageView.visibility = View.VISIBLE
            // Long press copies the raw message text to the clipboard and returns true to consume
            // the event, so no click fires after it.
            viewHolder.messageView.setOnLongClickListener {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copied Text", chatMessage.text)
                clipboard.setPrimaryClip(clip)
                AppUtils.showToast(context, context.getString(R.string.text_copy_msg), AppUtils.TOAST_SUCCESS, true)

                true
            }


            viewHolder.messageView.setOnClickListener {

                if (!AppUtils.isEmptyString(chatMessage.messageType)) {
                    // The whole text becomes the tel: URI for ACTION_DIAL; if no app handles the
                    // intent, startActivity throws and the catch shows a not-supported dialog
                    // instead.
                    if (chatMessage.messageType == "MOBILE_NUMBER") {
                        try {
                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${chatMessage.text}"))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            DialogUtils.showMessage(context as AppCompatActivity, context.getString(R.string.error_device_not_supported))
                        }
                    } else if(chatMessage.messageType == "EMAIL_ADDRESS") {
                        AppUtils.sendEmail(context, chatMessage.text, "", "")
                    }
                    else if(chatMessage.messageType == "WEBSITE") {
                        AppUtils.openWebsite(context as Activity?, chatMessage.text)
                    }
                }


            }

            viewHolder.playerImage.setOnClickListener {

                // userId must parse as an Int; a non-numeric id throws NumberFormatException on
                // tap.
                AppUtils.openProfile(context as AppCompatActivity?, chatMessage.userId.toInt(), null, null)
            }


            if (!AppUtils.isEmptyString(chatMessage.messageType) && (chatMessage.messageType == "MOBILE_NUMBER"
                            || chatMessage.messageType == "EMAIL_ADDRESS" || chatMessage.messageType == "WEBSITE")) {

                // Contact-type text is split on single spaces. With more than one token, a
                // MOBILE_NUMBER row stays black and only the spans from getNumberSpans get the
                // win_team color; a two-word text gives tokens.size 2 and takes this path, while a
                // single bare number falls to the else and is colored in full.
                val tokens: List<String> = chatMessage.text.split(" ")
                if (tokens.size > 1 && chatMessage.messageType == "MOBILE_NUMBER") {
                    viewHolder.messageView.setTextColor(ContextCompat.getColor(context, R.color.black_text))
                    val spannableString = AppUtils.getSpanTextSingleNumber(context,
                            chatMessage.text, AppUtils.getNumberSpans(tokens), ContextCompat.getColor(context, R.color.win_team), 1.0f)
                    viewHolder.messageView.text = spannableString
                } else {
                    viewHolder.messageView.setTextColor(ContextCompat.getColor(context, R.color.win_team))
                }


            } else {
                // Color is set on every bind because recycled holders keep the color of their last
                // message.
                viewHolder.messageView.setTextColor(ContextCompat.getColor(context, R.color.black_text))
            }


        } else {
            // A recycled holder may still carry text and listeners from an earlier message, so a
            // text-less message clears them and hides the view.
            viewHolder.messageView.text = null
            viewHolder.messageView.visibility = View.GONE
            viewHolder.messageView.setOnClickListener(null)
            viewHolder.messageView.setOnLongClickListener(null)
        }


        // Time and avatar are set for every message, with or without text.
        viewHolder.timeView.text = AppUtils.formatTimestamp(chatMessage.timestamp.toLong())


        AppUtils.loadImage(context, chatMessage.photoUrl, viewHolder.playerImage, false, false, -1, false,
                null, "m", "user_profile/")
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ChatUserViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // Mirrors getItemViewType: own messages use raw_chat_user_me, all others
        // raw_chat_user_other.
        return if (viewType == VIEW_TYPE_ME) {
            ChatUserViewHolder(inflater.inflate(R.layout.raw_chat_user_me, viewGroup, false))
        } else ChatUserViewHolder(inflater.inflate(R.layout.raw_chat_user_other, viewGroup, false))
    }


}
