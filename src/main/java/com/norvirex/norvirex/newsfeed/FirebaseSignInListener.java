/*
 * Finishes the chat sign-in flow that CustomTokenCallback starts. When Firebase Authentication
 * completes, it stores the signed-in user on the activity and writes a ChatUserModel profile under
 * users/<uid> in the Realtime Database. It then opens a chat screen chosen by the callback's
 * playerId. A positive playerId opens ChatActivity for that player, passing the chat type,
 * marketplace id and message as extras. Zero logs a global_chat analytics event and opens
 * ChatUserModulesActivity. A negative value writes the profile but opens nothing, and a failed
 * sign-in is only logged.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.util.Log;

import app.search.AnalyticsHelper;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import app.logging.core.Logger;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.chat.ChatActivity;
import com.norvirex.norvirex.chat.ChatUserModulesActivity;
import com.norvirex.norvirex.model.ChatUserModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseSignInListener implements OnCompleteListener<AuthResult> {
    public final CustomTokenCallback tokenCallback;

    public FirebaseSignInListener(CustomTokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        Logger.log("Firebase signInWithCredential:onComplete:" + task.isSuccessful());

        // The token starts empty, so if the lookup below throws, the profile is still written with
        // an empty device token.
        String currentToken = "";
        try {
            currentToken = FirebaseInstanceId.getInstance().getToken();
            Log.d("token >> ", "is " + currentToken);

        } catch (Exception e) {

        }
        if (task.isSuccessful()) {
            NewsFeedActivity.setFirebaseUser(tokenCallback.activity, task.getResult().getUser());
            NewsFeedActivity.setTitleText(tokenCallback.activity, NewsFeedActivity.getFirebaseUser(tokenCallback.activity).getUid());
            Logger.log("Firebase user " + NewsFeedActivity.getFirebaseUser(tokenCallback.activity).getDisplayName());

            DatabaseReference db = FirebaseDatabase.getInstance().getReference();
            // Firebase returns a null photo URL for users without a photo; it is stored in the
            // model as an empty string.
            android.net.Uri photoUrl = NewsFeedActivity.getFirebaseUser(tokenCallback.activity).getPhotoUrl();
            ChatUserModel chatUserModel = new ChatUserModel(NewsFeedActivity.getFirebaseUser(tokenCallback.activity).getDisplayName(), NewsFeedActivity.getFirebaseUser(tokenCallback.activity).getPhoneNumber(), photoUrl == null ? "" : photoUrl.toString(), NewsFeedActivity.getFirebaseUser(tokenCallback.activity).getUid(), currentToken);
            // setValue replaces the whole users/<uid> node, so each successful sign-in overwrites
            // the stored profile, including the device token.
            db.child("users").child(chatUserModel.getUserId()).setValue(chatUserModel);
            if (tokenCallback.playerId > 0) {
                Intent intent = new Intent(tokenCallback.activity, ChatActivity.class);
                intent.putExtra("playerId", tokenCallback.playerId);
                intent.putExtra("extra_chat_type", tokenCallback.chatType);
                intent.putExtra("market_place_id", tokenCallback.marketPlaceId);
                intent.putExtra("extra_chat_msg", tokenCallback.chatMsg);
                tokenCallback.activity.startActivity(intent);
            } else if (tokenCallback.playerId == 0) {
                try {
                    // Analytics failures are caught here so they cannot stop the chat screen from
                    // opening.
                    AnalyticsHelper.getInstance(tokenCallback.activity).logEvent("global_chat", "userid", String.valueOf(NorviRex.getInstance().getCurrentUser().getUserId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(tokenCallback.activity, ChatUserModulesActivity.class);
                // Maps the activity's current pager page to the tab to show. Page 1 sends position
                // 0, page 2 sends position 1, and any other page adds no position extra.
                if (tokenCallback.activity.viewPager.getCurrentItem() == 1)
                    intent.putExtra("position", 0);
                else if (tokenCallback.activity.viewPager.getCurrentItem() == 2)
                    intent.putExtra("position", 1);
                tokenCallback.activity.startActivity(intent);
            }
        } else {
            Logger.log("Firebase aulth failed" + task.getException().getMessage());
        }
    }
}
