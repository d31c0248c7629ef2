/*
 * Callback with separate success and error paths, each taking an untyped object.
 */
package app.boost.dialog

interface ValueCallback {

    fun onSuccess(obj: Any?)
    fun onError(obj: Any?)
}
