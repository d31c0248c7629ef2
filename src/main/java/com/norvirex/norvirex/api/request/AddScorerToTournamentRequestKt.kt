/*
 * Holds a scorers JsonArray and a tournament id typed as String.
 */
package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray

class AddScorerToTournamentRequestKt(val scorers : JsonArray, val tournament_id:String)
