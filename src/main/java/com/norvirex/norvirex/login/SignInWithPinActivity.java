/*
 * Signs a user in with a number passed in by the caller and a four-character PIN. signIn checks
 * the PIN length, then sends signinWithPin with the device id under the tag signin_with_pin. On
 * success it stores the returned user, caches it in the player table, runs the shared
 * login-success step, and opens AssociationMainActivity as a new task. An error reply shows the
 * server's message and leaves the screen open. onStop cancels the request.
 */
package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.db.scoring.PlayerTable;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

/**
 * Signs in with the mobile number (extras phone_no, country_code) and the user's 4 digit PIN
 * instead of an OTP; on success the user is saved as after the OTP check.
 */
public class SignInWithPinActivity extends BaseActivity {

    public String phoneNumber;
    public String countryCode;
    public EditText etPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_with_pin);
        phoneNumber = getIntent().getStringExtra("phone_no");
        countryCode = getIntent().getStringExtra("country_code");
        etPin = findViewById(R.id.etPin);
        ((TextView) findViewById(R.id.tvPhoneNumber)).setText(countryCode + " " + phoneNumber);
        findViewById(R.id.btnSignIn).setOnClickListener(v -> signIn());
    }

    public void signIn() {
        String pin = etPin.getText().toString().trim();
        if (pin.length() != 4) {
            etPin.setError(getString(R.string.error_pin));
            return;
        }
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        // No access token is sent with this call; the reply supplies one.
        ApiClient.enqueue("signin_with_pin", NorviRex.apiService.signinWithPin(AppUtils.getDeviceId(this),
                new SigninPinRequest(phoneNumber, countryCode, pin)), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissDialog(dialog);
                if (errorResponse != null) {
                    DialogUtils.showError(SignInWithPinActivity.this, errorResponse.getMessage());
                    return;
                }
                // The data object is the user's JSON. The access token arrives separately on the
                // reply and is added into it before saving, so the stored user holds the token.
                JsonObject obj = (JsonObject) baseResponse.getData();
                obj.addProperty("access_token", baseResponse.getAccessToken());
                NorviRex.getInstance().saveCurrentUser(obj);
                User user = User.fromJson(obj);
                // The user is also written to the local player table as a one-row
                // insert-or-replace, which replaces any earlier row it clashes with.
                NorviRex.cacheManager.insertOrReplaceAll(PlayerTable.TABLE_NAME, new ContentValues[]{user.getContentValue()});
                // Login-success handling runs before the next screen starts, once the user and
                // cache are in place.
                AppUtils.onLoginSuccess(SignInWithPinActivity.this);
                Intent intent = new Intent(SignInWithPinActivity.this, AssociationMainActivity.class);
                // Clearing the task removes the sign-in screens, so back from the home screen does
                // not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onStop() {
        ApiClient.cancel("signin_with_pin");
        super.onStop();
    }
}
