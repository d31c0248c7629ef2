/*
 * Callbacks reporting an action of a given type on a player or an over ball, with id and pointer
 * count.
 */
package app.search

import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.PlayerDetail

interface ContactActionListener {
    fun onPlayerAction(playerDetail: PlayerDetail, id: Int, pointerCount: Int, actionType: Int)
    fun onOverBallAction(ball: OverBall, id: Int, pointerCount: Int, actionType: Int)
}
