package common.utils

import android.content.Context
import android.widget.Toast

/** Shows a short toast with the given message. */
fun Context.showToast(message: String?) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
