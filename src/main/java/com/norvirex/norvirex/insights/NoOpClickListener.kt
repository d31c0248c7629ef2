/*
 * Click listener that does nothing for any view id.
 */
package com.norvirex.norvirex.insights

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        when(view.id) {
            else -> {

            }
        }
    }
}
