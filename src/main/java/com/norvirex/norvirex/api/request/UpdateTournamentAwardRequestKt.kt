/*
 * Carries the set-award fields plus a tournament_award_mapping_id, all immutable Ints except
 * award_text.
 */
package com.norvirex.norvirex.api.request

class UpdateTournamentAwardRequestKt(
    val tournament_id: Int,
    val tournament_award_mapping_id: Int,
    val tournament_award_id: Int,
    val player_id: Int,
    val award_text: String
)
