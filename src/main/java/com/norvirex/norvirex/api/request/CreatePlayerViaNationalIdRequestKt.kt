/*
 * Holds a registration id and player name with association and team ids, plus four Int fields
 * named is_school_id, is_national_id, is_mobile_id and is_association_id, all immutable.
 */
package com.norvirex.norvirex.api.request

class CreatePlayerViaNationalIdRequestKt(val registration_id: String,
                                         val player_name:String,
                                         val association_id:Int,
                                         val is_school_id:Int,
                                         val is_national_id:Int,
                                         val team_id:Int,
                                         val is_mobile_id:Int,
                                         val is_association_id:Int
)
