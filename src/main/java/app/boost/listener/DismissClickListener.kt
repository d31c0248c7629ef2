/*
 * Shared dialog click listener that dismisses only for button id -1.
 */
package app.boost.listener

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        if (i == -1)
            di.dismiss()
    }
}
