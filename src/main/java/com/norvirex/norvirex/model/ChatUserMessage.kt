package com.norvirex.norvirex.model

/** A row of the chat user list: the other user, the last message and how many are unread. */
class ChatUserMessage(
    var name: String? = null,
    var lastMsg: String? = null,
    var timestamp: String? = null,
    var photoUrl: String? = null,
    var unreadCount: Int = 0
) {
    /** The other user's id, the key of the chat under messages/<me>/<chatType>. */
    var userId: String? = null
}
