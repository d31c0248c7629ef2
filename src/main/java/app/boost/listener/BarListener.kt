/*
 * Show listener that reacts to onShow by calling show on that bar.
 */
package app.boost.listener

import com.norvirex.core.view.SnackbarStyle

class BarListener() :SnackbarStyle.OnShowListener {

    override fun onShow(bar: SnackbarStyle) {
        bar.show()
    }
}
