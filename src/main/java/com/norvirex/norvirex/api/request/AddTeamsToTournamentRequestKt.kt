/*
 * Holds a teams JsonArray and a tournament id typed as String.
 */
package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray

class AddTeamsToTournamentRequestKt(val teams:JsonArray, val tournament_id:String)
