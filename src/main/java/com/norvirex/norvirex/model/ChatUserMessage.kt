package com.norvirex.norvirex.model

/**
 * One row of my chat list: the other user (name, photo), the last message, when it came and how
 * many of their messages I have not read.
 */
class ChatUserMessage(
    var userId: String? = null,
    var name: String? = null,
    var photoUrl: String? = null,
    var lastMsg: String? = null,
    var timestamp: String? = null,
    var unreadCount: Int = 0
)
