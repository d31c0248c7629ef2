/*
 * Dismisses its AlertDialog whenever the view it is set on is clicked.
 */
package com.norvirex.norvirex.tournament

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
