/*
 * Shows a dialog that asks the user to confirm adding the selected player by typing the last five
 * characters of that player's mobile number. onCreate reads the Player from the arguments.
 * onCreateDialog inflates the layout, binds the views with ButterKnife, fills in the texts and
 * photo, and then hands the view to the PinEntryFragment base through initViews, setListeners and
 * setPinVisible(false). onClick handles the taps: close dismisses the dialog, either fallback
 * button switches the layout to PIN entry, resend asks the server for a new code, and verify
 * checks the field before comparing it. On a match, the hosting activity gets RESULT_OK with the
 * player in the "Selected Player" extra and then finishes.
 */
package com.norvirex.norvirex.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.pin.ui.PinEntryFragment;

import app.logging.core.Logger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and relies on the PinEntryFragment base for the
 * PIN view's setup, which onCreateDialog triggers.
 */
public class AddPlayerVerificationFragment extends PinEntryFragment implements View.OnClickListener {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDesc)
    public TextView tvDesc;
    @BindView(R.id.raw_pin_view)
    public View raw_pin_view;
    @BindView(R.id.btnDontHaveOtpCenter)
    public Button btnDontHaveOtpCenter;

    @BindView(R.id.tvPlayerName)
    public TextView tvPlayerName;
    @BindView(R.id.btnResendCode)
    public Button btnResendCode;
    @BindView(R.id.btnVerify)
    public Button btnVerify;
    @BindView(R.id.btnDontHaveOtpLeft)
    public Button btnDontHaveOtpLeft;
    @BindView(R.id.imgPlayer)
    public CircleImageView imgPlayer;
    @BindView(R.id.ivClose)
    public ImageView ivClose;
    @BindView(R.id.tvNumber)
    public TextView tvNumber;
    @BindView(R.id.ilCode)
    public TextInputLayout ilCode;
    @BindView(R.id.etCode)
    public EditText etCode;
    /**
     * Set in onCreate from the "Selected Player" argument; onCreateDialog, resendOtp and
     * verifyLastDigits all dereference it.
     */
    public Player selectedPlayer;
    /**
     * Holds the inflated dialog layout, assigned in onCreateDialog just before the same view goes
     * to initViews.
     */
    public View dialogView;

    /**
     * Puts the arguments in a Bundle so they survive the fragment being recreated; the keys must
     * match the ones onCreate reads.
     */
    public static AddPlayerVerificationFragment newInstance(Player selectedPlayer, boolean isAddScorer, int position) {
        AddPlayerVerificationFragment fragment = new AddPlayerVerificationFragment();
        Bundle args = new Bundle();
        args.putParcelable("Selected Player", selectedPlayer);
        args.putBoolean("isAddScorer", isAddScorer);
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, selectedPlayer stays null while onCreateDialog calls getName on it,
        // so newInstance is the expected way to create this fragment.
        if (getArguments() != null) {
            selectedPlayer = getArguments().getParcelable("Selected Player");
            getArguments().getBoolean("isAddScorer", false);
            getArguments().getInt("position", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The layout is inflated with a null parent because setView below makes the AlertDialog
        // its parent.
        View canceView = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_add_player_verify, null);

        Logger.info("onCreateDialog ");
        // Binding must come before the setOnClickListener calls, since the @BindView fields stay
        // null until ButterKnife fills them from canceView.
        ButterKnife.bind(this, canceView);


        btnDontHaveOtpCenter.setOnClickListener(this);
        btnDontHaveOtpLeft.setOnClickListener(this);
        btnResendCode.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // getString puts the player's name into each format string, and the description is parsed
        // as HTML so markup in the resource is rendered.
        tvTitle.setText(getString(com.norvirex.norvirex.R.string.wants_to_add, selectedPlayer.getName()));
        tvDesc.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.add_player_verify_msg, selectedPlayer.getName())));
        tvPlayerName.setText(selectedPlayer.getName());
        // The photo is loaded only when getPhoto returns a non-empty string; otherwise imgPlayer
        // keeps what the layout gives it.
        if (!AppUtils.isEmptyString(selectedPlayer.getPhoto())) {

            AppUtils.loadImage(getContext(), selectedPlayer.getPhoto(), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
        dialogView = canceView;
        // The PIN input starts hidden, so the dialog opens in code-entry mode until a fallback
        // button reveals raw_pin_view.
        initViews(canceView);
        setListeners();
        setPinVisible(false);


        builder.setView(canceView);

        return builder.create();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:

                getDialog().dismiss();
                break;
            // Both fallback buttons switch the dialog to PIN mode: the PIN view appears, the code
            // field and the other three buttons are hidden, and the title and description change.
            // No case in this switch brings back the code-entry layout.
            case R.id.btnDontHaveOtpCenter:
            case R.id.btnDontHaveOtpLeft:
                raw_pin_view.setVisibility(View.VISIBLE);
                ilCode.setVisibility(View.GONE);
                btnDontHaveOtpCenter.setVisibility(View.GONE);
                btnDontHaveOtpLeft.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.GONE);
                btnVerify.setText(getString(com.norvirex.norvirex.R.string.verify));
                tvTitle.setText(getString(com.norvirex.norvirex.R.string.dont_have_otp));
                tvDesc.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.add_player_pin_verify_msg, selectedPlayer.getName())));
                break;
            case R.id.btnResendCode:
                resendOtp();
                break;
            // Verify goes ahead only when validateCode accepts the field, and the text is trimmed
            // before the comparison.
            case R.id.btnVerify:

                if (validateCode()) {
                    verifyLastDigits( etCode.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Posts a SigninRequest built from the player's mobile, country code and country id under the
     * "sign_in" tag, and the callback shows either the error message or the server's "message"
     * field in a dialog.
     */
    public final void resendOtp() {
        SigninRequest signinRequest = new SigninRequest(selectedPlayer.getMobile(), selectedPlayer.getCountryCode(), selectedPlayer.getCountryId());
        ApiCallback apiCallback = new ApiCallback() {

            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse responseBodyData) {


                // An error response ends the callback here, so responseBodyData is read only on
                // success.
                if (errorResponse != null) {
                    Logger.debug("OTP in response: %s", errorResponse.getCode());
                    DialogUtils.showError(getActivity(), errorResponse.getMessage());
                    return;
                }
                Logger.debug("OTP in response: %s", responseBodyData);
                String verificationCode;
                // The Gson object is parsed again into org.json, where optString returns an empty
                // string when "message" is missing.
                JsonObject resultObj = (JsonObject) responseBodyData.getData();
                try {
                    JSONObject resultObject = new JSONObject(resultObj.toString());
                    DialogUtils.showMessage(getActivity(), "", resultObject.optString("message"));
                    verificationCode = resultObj.get("message").getAsString();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }
        };

        // The request also carries the app context and the access token taken from the NorviRex
        // singleton.
        ApiClient.post("sign_in", NorviRex.apiService.sendOtpAtPlayerAddInTeam(AppUtils.getAppContext(getActivity()), NorviRex.getInstance().getAccessToken2(), signinRequest), apiCallback);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Commits with commitAllowingStateLoss, so adding the dialog after the activity has saved its
     * state does not throw, although the dialog may be dropped on restore. Any other exception is
     * printed and the dialog is not shown.
     */
    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            FragmentTransaction t = fm.beginTransaction();
            t.add(this, tag);
            t.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keyboard is hidden whatever the outcome. An empty or whitespace-only entry shows the
     * hint as an error and takes focus; anything else clears the error and passes, and length is
     * left to the comparison in verifyLastDigits.
     */
    public final boolean validateCode() {
        AppUtils.hideKeyboard(getActivity(), etCode);

        if (etCode.getText().toString().trim().isEmpty()) {
            ilCode.setError(getString(com.norvirex.norvirex.R.string.hint_code_last_5));
            etCode.requestFocus();
            return false;
        } else {
            ilCode.setErrorEnabled(false);
        }

        return true;
    }

    // the player is verified when the entered code equals the last five digits of the mobile number
    public final void verifyLastDigits(String pin) {
        // For mobile "9876543210" (length 10), substring(5, 10) gives "43210", which the pin must
        // equal. The mobile needs at least five characters; with fewer, the start index is
        // negative and substring throws StringIndexOutOfBoundsException.
        String digit = selectedPlayer.getMobile().substring(selectedPlayer.getMobile().length() - 5, selectedPlayer.getMobile().length());
        Logger.info("Verifying last digits");
        if (digit.equalsIgnoreCase(pin)) {
            Intent intent = new Intent();


            intent.putExtra("Selected Player",selectedPlayer);
            // setResult must run before finish, because the result is delivered to the calling
            // activity when this one finishes.
            getActivity().setResult(Activity.RESULT_OK,intent);
            getDialog().dismiss();
            getActivity().finish();
        } else {
            DialogUtils.showError(getActivity(),getString(com.norvirex.norvirex.R.string.error_player_verify_by_number));
        }
    }
}
