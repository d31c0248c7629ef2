/*
 * Holds a rounds JsonArray and a tournament id typed as String.
 */
package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray

class AddRoundsToTournamentRequestKt(val rounds : JsonArray,
                                     val tournament_id:String)
