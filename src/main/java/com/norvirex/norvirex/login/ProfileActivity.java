/*
 * Collects a new user's name and email and saves them before sending the user on. onCreate shows
 * the number from the phone_no and country_code extras, pre-fills name and email from the stored
 * current user, and wires Save to saveProfile. saveProfile sends updateProfile with the user's id
 * and city. On success it writes the new name and email back into the stored user, then opens the
 * suggested players screen as the only task. onStop cancels the update_profile request.
 */
package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.user.SuggestedPlayerToFollowActivityKt;

/**
 * A new user's profile after the OTP check (extras phone_no, country_code, new_user,
 * is_campaign_start): name and email are saved with updateProfile, then the suggested players open.
 */
public class ProfileActivity extends BaseActivity {

    public EditText edtMobile;
    public EditText etFullName;
    public EditText etEmail;
    public boolean isCampaignStart;
    public android.widget.AutoCompleteTextView acCityOrTown;
    public android.widget.TextView tvBowling, tvBatting, tvAllRounder, tvShowPin, txtAddPhoto, txtLoolLikeStar, tvApplyNow;
    public com.google.android.material.textfield.TextInputLayout ilayoutfullname, ilPhoneNumber, ilEmail, ilLocation;
    public android.widget.EditText etPromoCode;
    public android.widget.Button btnSave;
    public com.norvirex.android.util.CircularButton imgBatting, imgBowling, imgAllRounder;
    public android.widget.LinearLayout layoutNoInternet, layRaferralCode, lnrApplyCode;
    public android.widget.ImageView imgVProfilePicture, imgReferralCode, imgBlurBackground;
    public android.widget.RadioButton radioMale, radioFemale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        edtMobile = findViewById(R.id.edtMobile);
        etFullName = findViewById(R.id.etFullName);
        etEmail = findViewById(R.id.etEmail);
        isCampaignStart = getIntent().getBooleanExtra("is_campaign_start", false);
        // The mobile field only displays the number the user already verified; saveProfile does
        // not send it.
        edtMobile.setText(getIntent().getStringExtra("country_code") + " " + getIntent().getStringExtra("phone_no"));
        User user = NorviRex.getInstance().getCurrentUser();
        // Pre-filling happens only when the stored user already has a name. The email is set even
        // if it is null, which shows as an empty field.
        if (user != null && user.getName() != null) {
            etFullName.setText(user.getName());
            etEmail.setText(user.getEmail());
        }
        findViewById(R.id.btnSave).setOnClickListener(v -> saveProfile());
    }

    public void saveProfile() {
        String name = etFullName.getText().toString().trim();
        // Name is required after trimming. Email is sent as typed, even if empty, with no format
        // check.
        if (name.isEmpty()) {
            etFullName.setError(getString(R.string.error_full_name));
            return;
        }
        final User user = NorviRex.getInstance().getCurrentUser();
        // Relies on a stored current user. Its id and stored city are reused, so name and email
        // are the only values from the form, and the four trailing nulls fill the request's other
        // slots.
        UpdateProfileRequest request = new UpdateProfileRequest(user.getUserId(), name, String.valueOf(user.getCityId()),
                etEmail.getText().toString().trim(), null, null, null, null);
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("update_profile", NorviRex.apiService.updateProfile(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The dialog is closed first on both paths, so an error leaves the form usable for
                // another try.
                AppUtils.dismissDialog(dialog);
                if (errorResponse != null) {
                    DialogUtils.showError(ProfileActivity.this, errorResponse.getMessage());
                    return;
                }
                // The stored copy is updated from the request, not the reply, so the local user
                // matches what was sent once the server accepts it.
                user.setName(request.name);
                user.setEmail(request.email);
                NorviRex.getInstance().saveCurrentUser(user.toJson());
                // A new user picks players to follow first; that screen opens the home.
                Intent intent = new Intent(ProfileActivity.this, SuggestedPlayerToFollowActivityKt.class);
                intent.putExtra("new_user", true);
                intent.putExtra("cityId", user.getCityId());
                // NEW_TASK with CLEAR_TASK drops the sign-in screens from the back stack, so back
                // from the next screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onStop() {
        ApiClient.cancel("update_profile");
        super.onStop();
    }
}
