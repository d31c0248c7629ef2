/*
 * Handles the API reply to a custom-token request by reading a firebase_token string from the
 * response JSON and signing into Firebase Auth with it. AuthCompleteListener then receives the
 * sign-in result, fetches the device instance-ID token, and on success writes a ChatUserModel for
 * the user under the users node of the Realtime Database. Error replies and failed sign-ins are
 * only logged, so the caller is never told of a failure.
 */
package com.norvirex.norvirex.insights

import app.analytics.ApiCallback
import com.orhanobut.logger.Logger
import app.util.AppUtils
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ChatUserModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import org.json.JSONException

class CustomTokenCallback(private val auth: FirebaseAuth) : ApiCallback {
    override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
        if (errorResponse != null) {
            Logger.e("get-custom-token err $errorResponse")
        } else {

            try {
                val responseData = response!!.jsonObject
                if (responseData != null) {
                    val customToken = responseData.optString("firebase_token")
                    // A missing firebase_token key gives an empty string from optString, so
                    // sign-in is skipped without any log.
                    if (!AppUtils.isEmptyString(customToken)) {
                        auth.signInWithCustomToken(customToken)
                                .addOnCompleteListener(AuthCompleteListener)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }


    object AuthCompleteListener : OnCompleteListener<AuthResult> {
        override fun onComplete(task: Task<AuthResult>) {
            Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful)
            // The token stays empty if the instance-ID lookup throws, and the user record is still
            // written with that empty value.
            var token = ""
            try {
                token = FirebaseInstanceId.getInstance().getToken()
            } catch (ex: Exception) {
            }

            if (task.isSuccessful) {
                val user = task.result!!.user
                Logger.d("Firebase user ${user?.displayName}")

                val database = FirebaseDatabase.getInstance()
                val myRef = database.reference
                val ChatUserModel = ChatUserModel(user?.displayName,
                        user?.phoneNumber,
                        user?.photoUrl?.toString(),
                        user?.getUid(),
                        token)
                // Keyed by the model's userId, so setValue on a repeat sign-in replaces the same
                // node instead of adding another.
                myRef.child("users").child(ChatUserModel.userId).setValue(ChatUserModel)
            } else {
                Logger.e("Firebase aulth failed" + task.exception!!.message)
            }
        }

    }
}
