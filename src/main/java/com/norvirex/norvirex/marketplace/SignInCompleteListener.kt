/*
 * Finishes a Firebase custom-token sign-in. On success it writes a ChatUserModel built from the
 * user's display name, phone, photo URL, uid and current instance token under users in the
 * Realtime Database. On failure it only logs. As an object, it keeps no state between calls.
 */
package com.norvirex.norvirex.marketplace

import com.orhanobut.logger.Logger
import com.norvirex.norvirex.model.ChatUserModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId

object SignInCompleteListener : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful)
        var currentToken: String? = ""
        // Any failure while fetching the instance token is swallowed, so the user record is still
        // written, with an empty or null token.
        try {
            val instance = FirebaseInstanceId.getInstance()
            currentToken = instance.getToken()
        } catch (e: Exception) {
        }

        when {
            task.isSuccessful -> {
                val user = task.result!!.user
                Logger.d("Firebase user ${user?.displayName}")
                val database = FirebaseDatabase.getInstance()
                val reference = database.reference
                val chatUserModel = ChatUserModel(
                    user?.displayName,
                    user?.phoneNumber,
                    user?.photoUrl?.toString(),
                    user?.getUid(),
                    currentToken
                )
                // setValue replaces whatever is stored at users/<userId>, so each successful
                // sign-in overwrites that user's previous record.
                reference.child("users").child(chatUserModel.userId).setValue(chatUserModel)

            }
            else -> Logger.d("Firebase aulth failed${task.exception!!.message}")
        }
    }
}
