/*
 * Dialog click listener that closes the dialog only for the positive button and ignores every
 * other button.
 */
package com.norvirex.norvirex.scorecard

import android.content.DialogInterface

object ConfirmDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss()
        }
    }
}
