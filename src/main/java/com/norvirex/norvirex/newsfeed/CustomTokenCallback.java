/*
 * Handles the server's reply to a custom-token request. On success it reads the firebase_token
 * field and, if that field is non-empty, signs into Firebase Authentication with it. It passes
 * itself to a FirebaseSignInListener, which later reads the chat parameters stored here to decide
 * which chat screen to open.
 */
package com.norvirex.norvirex.newsfeed;

import app.util.AppUtils;
import app.logging.core.Logger;
import app.analytics.ApiCallback;

import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomTokenCallback implements ApiCallback {

    /**
     * These fields are public because FirebaseSignInListener reads them after sign-in completes;
     * they carry the chat target from the token request to the screen launch.
     */
    public final NewsFeedActivity activity;
    public final int playerId;
    public final String chatType;
    public final int marketPlaceId;
    public final String chatMsg;


    public CustomTokenCallback(NewsFeedActivity activity, int playerId, String chatType, int marketPlaceId, String chatMsg) {
        this.activity = activity;
        this.playerId = playerId;
        this.chatType = chatType;
        this.marketPlaceId = marketPlaceId;
        this.chatMsg = chatMsg;
    }

    @Override
    public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
        // An error reply is only logged, so no sign-in is attempted and no screen opens.
        if (errorResponse != null) {
            Logger.log("get-custom-token err " + errorResponse);
        } else {
            try {
                JSONObject response = baseResponse.getJsonObject();
                if (response != null) {
                    Logger.log("get-custom-token response received");

                    String token = response.optString("firebase_token");

                    // optString returns an empty string for a missing key, so an absent or empty
                    // token ends the flow with nothing but the log line above.
                    if (!AppUtils.isEmptyString(token)) {
                        // authenticate with firebase and start intent
                        NewsFeedActivity.getFirebaseAuth(activity).signInWithCustomToken(token)
                                .addOnCompleteListener(new FirebaseSignInListener(this));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
