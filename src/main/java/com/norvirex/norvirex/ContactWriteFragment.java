/*
 * Sends a contact-us message from the write tab. onViewCreated fills name and mobile from the
 * current user, preferring the number the host ContactUsActivity was given. submit checks the
 * message, builds a ContactUsRequest with the host's contact type and sends it, then closes the
 * host on success.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;

import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.User;

/**
 * The "write to us" tab of contact us: name, mobile number and message go to support with the
 * contact's type.
 */
public class ContactWriteFragment extends Fragment {

    public EditText edtName;
    public EditText edtMobile;
    public EditText edtMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_write, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtName = view.findViewById(R.id.edtContactName);
        edtMobile = view.findViewById(R.id.edtContactMobile);
        edtMessage = view.findViewById(R.id.edtContactMessage);
        User user = NorviRex.getInstance().getCurrentUser();
        if (user != null) {
            edtName.setText(user.getName());
            edtMobile.setText(user.getMobile());
        }
        // The caller's number, when not empty, replaces the user's own, so a number being changed
        // is the one shown.
        if (getActivity() instanceof ContactUsActivity && !AppUtils.isEmptyString(((ContactUsActivity) getActivity()).getContactMobile())) {
            edtMobile.setText(((ContactUsActivity) getActivity()).getContactMobile());
        }
        view.findViewById(R.id.btnContactSubmit).setOnClickListener(v -> submit());
    }

    public void submit() {
        String message = edtMessage.getText().toString().trim();
        // Only the message is required; an empty name or mobile is sent as entered. Trimming first
        // means a message of only spaces counts as empty.
        if (AppUtils.isEmptyString(message)) {
            edtMessage.setError(getString(R.string.contact_error_message));
            return;
        }
        User user = NorviRex.getInstance().getCurrentUser();
        // Outside ContactUsActivity the type falls back to "HOME", as getContactType does when the
        // caller named none.
        String type = getActivity() instanceof ContactUsActivity ? ((ContactUsActivity) getActivity()).getContactType() : "HOME";
        // With no signed-in user the country code is sent as an empty string.
        ContactUsRequest request = new ContactUsRequest(edtName.getText().toString().trim(), edtMobile.getText().toString().trim(),
                message, type, user == null ? "" : user.getCountryCode());
        ApiClient.enqueue("contact_us", NorviRex.apiService.saveContactUsDetail(AppUtils.getDeviceId(getActivity()), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse response) {
                // The answer may come after the tab has left its activity, when getActivity and
                // getString cannot be used.
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    // On failure the screen stays open with the text as entered, so the user can
                    // send again.
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), Toast.LENGTH_LONG, false);
                    return;
                }
                AppUtils.showToast(getActivity(), getString(R.string.contact_sent), Toast.LENGTH_LONG, true);
                // Finishing the activity closes the whole contact screen, both tabs, not just this
                // one.
                getActivity().finish();
            }
        });
    }
}
