package com.norvirex.norvirex.booking

import android.os.Bundle
import com.norvirex.norvirex.R

/**
 * Registers (or, with "is_tournament_edit", edits) the current user as an umpire: the scorer
 * form, sent and fetched as service type 1.
 */
class AddUmpireActivityKt : AddScorerActivityKt() {
    override val serviceType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!intent.getBooleanExtra("is_tournament_edit", false)) {
            title = getString(R.string.title_add_umpire)
        }
    }
}
