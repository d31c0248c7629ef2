/*
 * Signs in to Firebase Auth with the custom token carried by a successful API response, and hands
 * the sign-in result to SignInCompleteListener.
 */
package com.norvirex.norvirex.marketplace

import app.logging.core.Logger
import app.analytics.ApiCallback
import app.util.AppUtils
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONException

class FirebaseTokenCallback(private val auth: FirebaseAuth) : ApiCallback {
    override fun onResponse(response: ErrorResponse?, baseResponse: BaseResponse?) {
        // An error response wins: it is only logged, and baseResponse is never read.
        if (response != null) {
            Logger.log("get-custom-token err $response")
            return
        }
        try {
            val data = baseResponse!!.getJsonObject()
            if (data != null) {
                // optString yields an empty string when the key is absent, so the check below
                // skips sign-in.
                val norvirexToken = data.optString("firebase_token")
                if (!AppUtils.isEmptyString(norvirexToken)) {
                    auth
                            .signInWithCustomToken(norvirexToken)
                            .addOnCompleteListener(SignInCompleteListener)
                }
            }
        } catch (e: JSONException) {
            // A JSON failure is only printed, so no sign-in is attempted.
            e.printStackTrace()
        }
    }
}
