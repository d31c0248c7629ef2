package com.norvirex.norvirex.model

/**
 * One chat message as stored in the realtime database (under messages/<uid>/<chatType>/<other>).
 * The no-argument form (all defaults) is what the database reader fills; id is the node key.
 */
class ChatMessage(
    var text: String? = null,
    var name: String? = null,
    var photoUrl: String? = null,
    var userId: String? = null,
    var timestamp: String = "0",
    var isRead: Boolean = false,
    var marketPlaceId: Int = 0,
    var messageType: String? = null
) {
    var id: String? = null
}
