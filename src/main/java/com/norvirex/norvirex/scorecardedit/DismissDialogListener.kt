package com.norvirex.norvirex.scorecardedit

import a.b.a.d

import android.view.View

/**
 * Closes the given dialog on click; a null dialog throws on click.
 */
class DismissDialogListener(private val dialog: d?) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog!!.dismiss()
    }
}
