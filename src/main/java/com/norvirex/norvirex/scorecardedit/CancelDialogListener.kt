/*
 * Dismisses the wrapped dialog on any click; a null dialog throws there.
 */
package com.norvirex.norvirex.scorecardedit

import androidx.appcompat.app.AlertDialog

import android.view.View

class CancelDialogListener(private val dialog: AlertDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog!!.dismiss()
    }
}
