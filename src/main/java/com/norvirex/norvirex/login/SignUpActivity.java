/*
 * Takes a country and mobile number and asks the server to start sign-in, then hands over to
 * VerificationActivity. onCreate fills the spinner from the countries stored in the local database
 * and selects the first one by hand. onItemSelected then sets the shown country code, countryId
 * and the length bounds that validateInput uses. The send button runs validateInput and then
 * requestSignIn. Its reply flags and any code found in the message go to the next screen as
 * extras. onStop cancels the sign_in call.
 */
package com.norvirex.norvirex.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.logging.core.Logger;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Country;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up / sign-in by mobile number: pick the country, enter the number, and the server sends an
 * OTP; VerificationActivity checks it. The countries are the ones the splash stored on first run.
 */
public class SignUpActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    public Spinner spCountryPicker;
    public TextView tvCountryCode;
    public EditText etPhoneNumber;
    public ArrayList<Country> countries = new ArrayList<>();
    public int countryId;
    /**
     * Both bounds start at 10 and are replaced by the selected country's limits. With no stored
     * countries they stay at 10, but validation still fails because no country code is shown.
     */
    public int maxLength = 10;
    public int minLength = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        spCountryPicker = findViewById(R.id.spCountryPicker);
        tvCountryCode = findViewById(R.id.tvCountryCode);
        etPhoneNumber = findViewById(R.id.etPhoneNumber);
        findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvMessage)).setText(getString(R.string.sign_up_msg));
        // The layout's btnLater view is reused as the send button, with its text replaced.
        TextView btnLater = findViewById(R.id.btnLater);
        btnLater.setText(getString(R.string.btn_send_otp));
        btnLater.setOnClickListener(v -> {
            AppUtils.hideKeyboard(this, etPhoneNumber);
            if (validateInput()) {
                requestSignIn();
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        ArrayList<Country> stored = NorviRex.database.getCountries();
        // A null result keeps the empty list; the spinner then has no rows and onItemSelected is
        // never called by hand.
        if (stored != null) {
            countries = stored;
        }
        String[] countryNames = new String[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            countryNames[i] = countries.get(i).getCountryName();
        }
        spCountryPicker.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, countryNames));
        spCountryPicker.setOnItemSelectedListener(this);
        if (countries.size() > 0) {
            // Called directly so the first country's code and limits apply before any selection
            // event. The spinner's own callback for position 0 may run it again with the same
            // values.
            onItemSelected(spCountryPicker, null, 0, 0);
        }
    }

    /**
     * The country gives the code sent with the number and the number's length bounds.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Country country = countries.get(position);
        tvCountryCode.setText(country.getCountryCode());
        countryId = country.getPk_CountryId();
        maxLength = country.getMobileMaxLength();
        minLength = country.getMobileMinLength();
        // setFilters replaces any filters the field had. The length filter stops typing past the
        // maximum; for example, a maximum of 9 stops input at nine characters. The minimum is only
        // checked when sending.
        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public boolean validateInput() {
        String phone = etPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            etPhoneNumber.setError(getString(R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        }
        // The trimmed length must lie within minLength to maxLength. For example, with bounds 8
        // and 10, numbers of 8, 9 or 10 characters pass and 7 fails.
        if (phone.length() > maxLength || phone.length() < minLength) {
            etPhoneNumber.setError(getString(R.string.error_please_enter_valid__phone_number));
            etPhoneNumber.requestFocus();
            return false;
        }
        // An empty code means no country was ever selected, as when the stored list is empty.
        if (TextUtils.isEmpty(tvCountryCode.getText().toString().trim())) {
            DialogUtils.showError(this, getString(R.string.error_country_code));
            return false;
        }
        return true;
    }

    public void requestSignIn() {
        // The code is sent as shown, untrimmed, while the number is trimmed.
        final String countryCode = tvCountryCode.getText().toString();
        final String phoneNumber = etPhoneNumber.getText().toString().trim();
        final android.app.Dialog dialog = AppUtils.showProgressDialog(this, true);
        // The sign_in tag matches the cancelCall in onStop. The country id from the last selection
        // goes with the number.
        ApiClient.call("sign_in", NorviRex.apiService.signin(AppUtils.getDeviceId(this), new SigninRequest(phoneNumber, countryCode, countryId)), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(dialog);
                if (err != null) {
                    Logger.debug("sign in response: %s", err.getMessage());
                    DialogUtils.showError(SignUpActivity.this, err.getMessage());
                    return;
                }
                try {
                    // The Gson object is converted to org.json for its opt readers. These give
                    // false, 0 or an empty string for missing keys instead of throwing.
                    JSONObject data = new JSONObject(((JsonObject) response.getData()).toString());
                    Intent intent = new Intent(SignUpActivity.this, VerificationActivity.class);
                    intent.putExtra("phone_no", phoneNumber);
                    intent.putExtra("country_code", countryCode);
                    intent.putExtra("new_user", data.optBoolean("is_new"));
                    // is_refer_and_earn_start arrives as a number, and only 1 counts as started.
                    intent.putExtra("is_campaign_start", data.optInt("is_refer_and_earn_start") == 1);
                    intent.putExtra("is_set_pin", data.optBoolean("is_pin"));
                    // The OTP in the server's message (five digits) is filled in for the user.
                    String otp = AppUtils.extractRegexMatch(data.optString("message"), "\\d{5}");
                    if (otp != null) {
                        intent.putExtra("otp_from_api_response", otp);
                    }
                    // This screen is not finished, so back from verification returns to number
                    // entry.
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStop() {
        ApiClient.cancelCall("sign_in");
        super.onStop();
    }
}
