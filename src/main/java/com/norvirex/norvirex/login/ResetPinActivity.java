/*
 * Reads a new PIN twice and sends it to the server for the stored user. savePin requires exactly
 * four characters in the first field and a matching confirmation, both after trimming. It then
 * sends updateUserPin with the user's mobile, country code and PIN under the tag update_pin.
 * Success just closes the screen; an error shows the server's message and keeps the screen open.
 * onStop cancels the request by its tag.
 */
package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.User;

/**
 * Sets a new 4 digit PIN for the signed-in user once the OTP of the reset flow is verified.
 */
public class ResetPinActivity extends BaseActivity {

    public EditText etPin;
    public EditText etConfirmPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pin);
        etPin = findViewById(R.id.etPin);
        etConfirmPin = findViewById(R.id.etConfirmPin);
        findViewById(R.id.btnSave).setOnClickListener(v -> savePin());
    }

    public void savePin() {
        String pin = etPin.getText().toString().trim();
        // Length is checked before the comparison, so a short PIN is reported on the first field
        // even when both fields match.
        if (pin.length() != 4) {
            etPin.setError(getString(R.string.error_pin));
            return;
        }
        if (!pin.equals(etConfirmPin.getText().toString().trim())) {
            etConfirmPin.setError(getString(R.string.error_pin_mismatch));
            return;
        }
        // The stored user supplies mobile and country code, so the request always targets the
        // signed-in account, not a typed number.
        User user = NorviRex.getInstance().getCurrentUser();
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("update_pin", NorviRex.apiService.updateUserPin(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(),
                new SigninPinRequest(user.getMobile(), user.getCountryCode(), pin)), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The dialog is closed on both paths so an error leaves the fields editable for
                // another try.
                AppUtils.dismissDialog(dialog);
                if (errorResponse != null) {
                    DialogUtils.showError(ResetPinActivity.this, errorResponse.getMessage());
                    return;
                }
                finish();
            }
        });
    }

    @Override
    public void onStop() {
        ApiClient.cancel("update_pin");
        super.onStop();
    }
}
