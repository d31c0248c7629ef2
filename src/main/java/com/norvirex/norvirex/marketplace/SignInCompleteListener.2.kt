package com.norvirex.norvirex.marketplace

import app.logging.core.Logger
import com.norvirex.norvirex.model.ChatUserModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId

object SignInCompleteListener : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        Logger.log("Firebase signInWithCredential:onComplete:" + task.isSuccessful())
        // Starts empty so the user is still stored when the token lookup below throws; the
        // exception is swallowed and the empty token is written.
        var token = ""
        try {
            token = FirebaseInstanceId.getInstance().getToken()
        } catch (e: Exception) {
        }
        if (task.isSuccessful()) {
            // A successful task is assumed to carry a result, so `!!` is only reached on success.
            val firebaseUser: FirebaseUser? = task.result!!.user
            Logger.log("Firebase user " + firebaseUser?.displayName)
            // Store the signed-in user under users/<userId>
            val firebaseData: FirebaseDatabase = FirebaseDatabase.getInstance();
            val document: DatabaseReference = firebaseData.reference
            val user = ChatUserModel(
                    firebaseUser?.displayName,
                    firebaseUser?.phoneNumber,
                    firebaseUser?.photoUrl?.toString(),
                    firebaseUser?.getUid(),
                    token
            )
            // `setValue` replaces whatever was already stored under this user id.
            document.child("users")
                    .child(user.userId)
                    .setValue(user)
        } else {
            Logger.log("Firebase aulth failed" + task.exception!!.message)
        }

    }
}
