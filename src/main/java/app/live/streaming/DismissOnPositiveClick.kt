/*
 * Reusable dialog listener: dismisses the dialog on its positive button and ignores other buttons.
 */
package app.live.streaming

import android.content.DialogInterface

object DismissOnPositiveClick : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialogInterface.dismiss()
        }
    }
}
