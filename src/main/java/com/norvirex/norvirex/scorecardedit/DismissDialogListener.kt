/*
 * Click handler that dismisses its dialog; a null dialog fails at click time.
 */
package com.norvirex.norvirex.scorecardedit

import androidx.appcompat.app.AlertDialog

import android.view.View

class DismissDialogListener(private val dialog: AlertDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog!!.dismiss()
    }
}
