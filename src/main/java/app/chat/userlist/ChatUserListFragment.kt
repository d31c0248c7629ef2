/*
 * Attaches one ValueEventListener to messages/<my uid>/<chatType> and rebuilds the whole row list
 * each time the snapshot changes. Under that path, each child is keyed by the other user's id and
 * holds that conversation's messages. The adapter wraps the same list the listener refills, so
 * notifyDataSetChanged is enough to redraw. observeChats must be called after the view exists for
 * rows and the empty text to show. The listener is detached again when the view is destroyed.
 */
package app.chat.userlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.chat.ChatUserListAdapter
import com.norvirex.norvirex.model.ChatMessage
import com.norvirex.norvirex.model.ChatUserMessage

/**
 * My chats of one kind ("market" or "looking"), from messages/<me>/<chatType>: one row per other
 * user with the last message, its time and how many of their messages I have not read, newest
 * first. A row opens the chat with that user.
 */
class ChatUserListFragment : Fragment() {

    /**
     * This is the same list instance given to the adapter. It is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing it.
     */
    private val chats = ArrayList<ChatUserMessage>()
    private var adapter: ChatUserListAdapter? = null
    private var chatsRef: DatabaseReference? = null
    private var chatType: String? = null
    private val listener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            val me = FirebaseAuth.getInstance().currentUser?.uid
            chats.clear()
            for (user in snapshot.children) {
                // last is the final message in the snapshot's child order and gives the row's text
                // and time. other is the final message not sent by me and gives the name and
                // photo.
                var last: ChatMessage? = null
                var other: ChatMessage? = null
                var unread = 0
                for (message in user.children) {
                    val chat = message.getValue(ChatMessage::class.java) ?: continue
                    last = chat
                    // If no user is signed in, me is null and every message counts as the other
                    // user's.
                    if (chat.userId != me) {
                        other = chat
                        // Only the other user's messages count as unread, so my own unread flags
                        // are ignored.
                        if (!chat.isRead) unread++
                    }
                }
                // If every message is mine, other is null, so the row has no name or photo.
                val row = ChatUserMessage(other?.name, last?.text, last?.timestamp, other?.photoUrl, unread)
                row.userId = user.key
                chats.add(row)
            }
            // Timestamps are stored as strings. A null or non-numeric one sorts as 0, so "abc"
            // goes after "1700".
            chats.sortByDescending { it.timestamp?.toLongOrNull() ?: 0L }
            adapter?.notifyDataSetChanged()
            // Once the view is gone, view is null and the empty text is not touched.
            view?.findViewById<TextView>(R.id.tvEmptyChats)?.visibility = if (chats.isEmpty()) View.VISIBLE else View.GONE
        }

        // A failed or denied read leaves the current list as it is.
        override fun onCancelled(error: DatabaseError) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chat_user_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = view.findViewById<RecyclerView>(R.id.rvChatUsers)
        recycler.layoutManager = LinearLayoutManager(activity)
        adapter = ChatUserListAdapter(R.layout.raw_chat_user_list, chats)
        recycler.adapter = adapter
        recycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val chat = chats.getOrNull(position) ?: return
                val intent = Intent(activity, ChatActivity::class.java)
                // A key that is not a number opens the chat with playerId 0.
                intent.putExtra("playerId", chat.userId?.toIntOrNull() ?: 0)
                intent.putExtra("extra_chat_type", chatType)
                startActivity(intent)
            }
        })
    }

    /** Lists my chats of the given kind and keeps the list in step with the database. */
    fun observeChats(chatType: String) {
        // When signed out, the method returns before anything changes, so any earlier listener
        // keeps running.
        val me = FirebaseAuth.getInstance().currentUser?.uid ?: return
        this.chatType = chatType
        // The previous path is detached first; otherwise switching chatType would leave two
        // listeners refilling the same list.
        chatsRef?.removeEventListener(listener)
        chatsRef = FirebaseDatabase.getInstance().reference.child("messages").child(me).child(chatType)
        chatsRef!!.addValueEventListener(listener)
    }

    override fun onDestroyView() {
        chatsRef?.removeEventListener(listener)
        super.onDestroyView()
    }
}
