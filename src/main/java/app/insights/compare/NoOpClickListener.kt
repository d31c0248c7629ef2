/*
 * A click listener that ignores every click it receives.
 */
package app.insights.compare

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // NO-OP
    }
}
