package com.norvirex.norvirex.model

/**
 * One chat message as kept in the realtime database under messages/<user>/<chatType>/<other>:
 * the text, who sent it (name, photo, user id), when (GMT milliseconds as text), whether the
 * receiver has read it, the marketplace post it is about, and its kind (TEXT, MOBILE_NUMBER,
 * EMAIL_ADDRESS, WEBSITE). The id is the node's key, set when it is read back.
 */
class ChatMessage(
    var text: String = "",
    var name: String? = null,
    var photoUrl: String? = null,
    var userId: String = "",
    var timestamp: String = "0",
    var isRead: Boolean = false,
    var marketPlaceId: Int = 0,
    var messageType: String? = null
) {
    var id: String? = null
}
