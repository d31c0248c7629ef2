/*
 * Holds a tournament and round id as Int, a group name and id as String, and a teams JsonArray.
 */
package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray

class AddGroupToTournamentRequestKt(val tournament_id: Int,
                                    val round_id:Int,
                                    val group_name:String,
                                    val group_id:String,
                                    val teams:JsonArray
)
