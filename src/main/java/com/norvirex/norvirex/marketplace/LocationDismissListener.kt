/*
 * Dismiss callback that closes the SnackbarStyle bar passed to it, nothing more.
 */
package com.norvirex.norvirex.marketplace

import com.norvirex.core.view.SnackbarStyle

class LocationDismissListener : SnackbarStyle.DismissCallback {
    override fun onDismiss(bar: SnackbarStyle) {
        bar.dismiss()
    }
}
