/*
 * Collects a new official's name and mobile, sends them together with the type, match and
 * tournament ids passed in by the caller, and hands the created official back. The click handler
 * checks only that the name is not empty before calling addOfficial. addOfficial shows a progress
 * dialog and enqueues the request. On success it builds a MatchOfficials from the response and
 * finishes with RESULT_OK; on an error it shows a toast and the screen stays open.
 */
package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.CreateMatchOfficialRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchOfficials;

import org.json.JSONException;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;

/**
 * Adds an official that the search did not find: name (the search text to start with) and mobile,
 * of the type the search was for. The created official goes back to the search screen as
 * "selected_official".
 */
public class AddNewOfficialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_official);
        final EditText edtName = findViewById(R.id.edtOfficialName);
        final EditText edtMobile = findViewById(R.id.edtOfficialMobile);
        // Fills the name with the search text; a missing "search" extra leaves the field empty.
        edtName.setText(getIntent().getStringExtra("search"));
        findViewById(R.id.btnAddOfficial).setOnClickListener(v -> {
            String name = edtName.getText().toString().trim();
            if (name.isEmpty()) {
                edtName.setError(getString(R.string.official_name));
                return;
            }
            // Missing extras default to official type 1 and to ids of 0. The mobile is sent
            // trimmed and may be empty.
            addOfficial(new CreateMatchOfficialRequest(name, edtMobile.getText().toString().trim(),
                    getIntent().getIntExtra("official_type", 1), getIntent().getIntExtra("match_id", 0),
                    getIntent().getIntExtra("tournament_id", 0)));
        });
    }

    private void addOfficial(CreateMatchOfficialRequest request) {
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("add_match_official", NorviRex.apiService.addMatchOfficial(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                // The dialog closes before either outcome is handled, so an error toast is not
                // shown over a spinner.
                AppUtils.dismissProgressDialog(dialog);
                if (err != null) {
                    AppUtils.showToast(AddNewOfficialActivity.this, err.getMessage(), AppUtils.TOAST_ERROR, false);
                    return;
                }
                try {
                    Intent data = new Intent();
                    data.putExtra("selected_official", new MatchOfficials(response.getJsonObject()));
                    setResult(RESULT_OK, data);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
