/*
 * Snackbar callback whose action simply dismisses the bar it belongs to.
 */
package com.norvirex.norvirex.scorecard

import com.norvirex.core.view.SnackbarStyle

class BarCallback : SnackbarStyle.Callback {
    override fun onAction(bar: SnackbarStyle) {
        bar.dismiss()
    }
}
