/*
 * Handles the server reply to a custom-token request. On success it reads the firebase_token
 * string from the response JSON, signs in to Firebase Auth with it and hands completion to
 * SignInCompleteListener.
 */
package com.norvirex.norvirex.marketplace

import com.orhanobut.logger.Logger
import app.analytics.ApiCallback
import app.util.AppUtils
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONException

class CustomTokenCallback(private val auth: FirebaseAuth) : ApiCallback {
    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
        when {
            // An error ends handling with a debug log and no sign-in attempt.
            error != null -> {
                Logger.d("get-custom-token err $error")
                return
            }
            else -> {
                try {
                    // If both error and response are null, the !! throws NullPointerException,
                    // which the JSONException catch does not handle.
                    val baseResponse = response!!.jsonObject
                    if (baseResponse != null) {
                        val token = baseResponse.optString("firebase_token")
                        if (!AppUtils.isEmptyString(token)) {
                            auth.signInWithCustomToken(token)
                                .addOnCompleteListener(SignInCompleteListener)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
