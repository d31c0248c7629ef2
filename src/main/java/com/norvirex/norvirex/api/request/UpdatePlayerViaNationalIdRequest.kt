/*
 * Carries the create-player fields again, preceded by a Long user_registration_id and an Int
 * user_id.
 */
package com.norvirex.norvirex.api.request

class UpdatePlayerViaNationalIdRequest(
    val user_registration_id: Long,
    val user_id: Int,
    val registration_id: String,
    val player_name: String,
    val association_id: Int,
    val is_school_id: Int,
    val is_national_id: Int,
    val team_id: Int,
    val is_mobile_id: Int,
    val is_association_id: Int
)
