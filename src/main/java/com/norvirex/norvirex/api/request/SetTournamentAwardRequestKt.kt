/*
 * Holds an award assignment: tournament, award id, player and award text.
 */
package com.norvirex.norvirex.api.request

class SetTournamentAwardRequestKt(
    val tournament_id: Int,
    val tournament_award_id: Int,
    val player_id: Int,
    val award_text: String
)
