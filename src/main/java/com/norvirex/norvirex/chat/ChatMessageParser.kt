/*
 * Turns a Firebase snapshot into a ChatMessage whose id is the snapshot's key.
 */
package com.norvirex.norvirex.chat

import com.norvirex.norvirex.model.ChatMessage
import com.firebase.ui.database.SnapshotParser
import com.google.firebase.database.DataSnapshot

object ChatMessageParser : SnapshotParser<ChatMessage> {
    override fun parseSnapshot(dataSnapshot: DataSnapshot): ChatMessage {
        val chatMessage = dataSnapshot.getValue(ChatMessage::class.java)
        // An empty snapshot deserializes to null, so the !! below throws.
        chatMessage?.id = dataSnapshot.key
        return chatMessage!!
    }
}
