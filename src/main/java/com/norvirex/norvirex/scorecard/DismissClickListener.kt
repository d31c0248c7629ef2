package com.norvirex.norvirex.scorecard

import a.b.a.d_2
import android.view.View

/**
 * Closes the given dialog on any click.
 */
class DismissClickListener(private val dialog: d_2) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
