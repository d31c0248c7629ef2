package com.norvirex.norvirex;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

/**
 * Write to us: name, mobile and message, sent to support with the host's contact type. A signed-in
 * user's name and mobile are filled in.
 */
public class ContactWriteFragment extends Fragment {

    public EditText etName;
    public EditText etMobile;
    public EditText etMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_write, container, false);
        etName = view.findViewById(R.id.etName);
        etMobile = view.findViewById(R.id.etMobile);
        etMessage = view.findViewById(R.id.etMessage);
        if (!NorviRex.getInstance().isUserMissing()) {
            etName.setText(NorviRex.getInstance().getCurrentUser().getName());
            etMobile.setText(NorviRex.getInstance().getCurrentUser().getMobile());
        }
        view.findViewById(R.id.btnSubmit).setOnClickListener(v -> submit());
        return view;
    }

    public void submit() {
        String name = etName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String message = etMessage.getText().toString().trim();
        if (AppUtils.isEmptyString(name) || AppUtils.isEmptyString(mobile) || AppUtils.isEmptyString(message)) {
            DialogUtils.showError(getActivity(), getString(R.string.error_contact_fields));
            return;
        }
        String type = getActivity() instanceof ContactUsActivity ? ((ContactUsActivity) getActivity()).contactType : null;
        String countryCode = NorviRex.getInstance().isUserMissing() ? null : NorviRex.getInstance().getCurrentUser().getCountryCode();
        ContactUsRequest request = new ContactUsRequest(name, mobile, message, type, countryCode);
        Dialog progress = AppUtils.showProgressDialog(getActivity(), true);
        ApiClient.enqueue("save-contact-us", NorviRex.apiService.saveContactUsDetail(AppUtils.getDeviceId(getActivity()), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse response) {
                AppUtils.dismissProgressDialog(progress);
                if (!isAdded()) return;
                if (error != null) {
                    DialogUtils.showError(getActivity(), error.getMessage());
                    return;
                }
                etMessage.setText("");
                DialogUtils.showSuccessMessage(getActivity(), getString(R.string.msg_contact_sent));
            }
        });
    }
}
