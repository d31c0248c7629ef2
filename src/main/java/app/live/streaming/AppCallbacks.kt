package app.live.streaming

import android.content.DialogInterface

/** A confirm dialog's listener that only hears its positive button. */
interface AppCallbacks : DialogInterface.OnClickListener {
    fun onPositiveClick()

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onPositiveClick()
        }
    }
}
