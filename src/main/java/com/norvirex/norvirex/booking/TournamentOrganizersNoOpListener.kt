/*
 * Implements ValueCallback with empty success and error handlers, so every result is ignored.
 */
package com.norvirex.norvirex.booking

import app.boost.dialog.ValueCallback

class TournamentOrganizersNoOpListener : ValueCallback {

    override fun onSuccess(value: Any?) {

    }

    override fun onError(value: Any?) {

    }
}
