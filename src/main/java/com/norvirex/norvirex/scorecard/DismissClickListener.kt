/*
 * Dismisses the held dialog on any click and ignores which view was clicked.
 */
package com.norvirex.norvirex.scorecard

import androidx.appcompat.app.AlertDialog
import android.view.View

class DismissClickListener(private val dialog: AlertDialog) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
