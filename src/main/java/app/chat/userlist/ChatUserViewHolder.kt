package app.chat.userlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.norvirex.R

/**
 * One message row of a chat: the text, the sender's photo and the time.
 */
class ChatUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val messageView: TextView = itemView.findViewById(R.id.messageView)
    val playerImage: ImageView = itemView.findViewById(R.id.playerImage)
    val timeView: TextView = itemView.findViewById(R.id.timeView)
}
