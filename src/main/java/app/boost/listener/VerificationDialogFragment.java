/*
 * A dialog fragment that takes a player's phone number through OTP verification on one of three
 * screens, chosen by the "dialogtype" argument: a send screen that requests a code, an entry
 * screen that submits it, and an explanation screen. Both network calls go through ApiClient under
 * fixed tags, show a progress dialog and store themselves in lastRequest. This lets onStop cancel
 * them and onStart send again one whose progress dialog was still showing. A successful send opens
 * a VERIFYOTP instance that shares this fragment's arguments Bundle, and a successful verify
 * closes the dialog and reports to the hosting TeamProfileActivity.
 */
package app.boost.listener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.EditPlayerProfileActivity;
import com.norvirex.norvirex.matches.TeamProfileActivity;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

public class VerificationDialogFragment extends DialogFragment {

    public TextView messageText;
    public TextView titleText;
    public TextView mobileNumberText;
    public Button sendButton;
    public Button changeNumberButton;
    public TextView haveOtpText;
    public LinearLayout verifyOtpLayout;
    public LinearLayout sendOtpLayout;
    public ImageButton closeButton;
    public Button doneButton;
    public Button whyVerifyButton;
    public Button understoodButton;
    public TextInputLayout codeLayout;
    public EditText codeEdit;
    public String countryCode;
    public String number;
    public String dialogType = "";
    public TeamPlayers selectedPlayer;
    public Team team;
    /**
     * Progress dialog of the most recent request; onStop checks whether it is still showing to
     * decide if that request was waiting for its response.
     */
    private ProgressDialog pendingProgressDialog;
    // The last request sent, and the one onStop cancelled, which onStart sends again.
    private Runnable lastRequest, cancelledRequest;

    /**
     * Stores only the mode. The countryCode, number, "Selected Player" and "team_name" entries
     * read in onCreateView must be added to this Bundle by the caller, or come from a Bundle
     * copied over as showVerifyOtpDialog does; a missing entry reads as null.
     */
    public static VerificationDialogFragment newInstance(VerificationDialogType type) {
        VerificationDialogFragment frag = new VerificationDialogFragment();
        Bundle args = new Bundle();
        args.putString("dialogtype", type.toString());
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dialogType = getArguments().getString("dialogtype");
        View mView;
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        getDialog().getWindow().setBackgroundDrawable(d);
        // Back presses and outside taps do not close the dialog, so every screen closes through
        // its own buttons.
        getDialog().setCancelable(false);

        countryCode = getArguments().getString("countryCode");
        number = getArguments().getString("number");
        getArguments().getString("name");
        selectedPlayer = getArguments().getParcelable("Selected Player");
        team = getArguments().getParcelable("team_name");
        mView = inflater.inflate(R.layout.raw_dialog_fragment_verificationcode, container);
        mView.setBackgroundResource(R.color.colordialog);

        // Arguments hold the enum's toString value, so the comparison is against that string; any
        // other value, WHYVERIFY included, falls through to the explanation layout.
        if (dialogType.equals(VerificationDialogType.SENDVERIFICATIONCODE.toString())) {
            mView = inflater.inflate(R.layout.raw_dialog_fragment_verificationcode, container);
            sendButton = mView.findViewById(R.id.btnSendVerification);
            changeNumberButton = mView.findViewById(R.id.btnChangeNumber);
            haveOtpText = mView.findViewById(R.id.btnHaveOtp);
            titleText = mView.findViewById(R.id.tvTitle);
            messageText = mView.findViewById(R.id.tvMessage);
            mobileNumberText = mView.findViewById(R.id.tvMobileNumber);
            sendOtpLayout = mView.findViewById(R.id.lnrSendOtpView);
            verifyOtpLayout = mView.findViewById(R.id.lnrVerifyOtpView);
            closeButton = mView.findViewById(R.id.btnClose);

            // One layout holds both the send panel and the entry panel; visibility picks the send
            // panel here.
            sendOtpLayout.setVisibility(View.VISIBLE);
            verifyOtpLayout.setVisibility(View.GONE);

            messageText.setText(messageText.getText().toString());
            mobileNumberText.setText(countryCode + " " + number);
            titleText.setText(R.string.verify_player);
            // Passing true means a successful send replaces this dialog with the code entry
            // dialog.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendOtp(countryCode, number, true);
                }
            });
            // Lets a user who already has a code go straight to the entry screen without sending a
            // new one.
            haveOtpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVerifyOtpDialog(true);
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerificationDialogFragment.this.dismiss();
                }
            });
            // Closes this dialog and opens the profile editor with the same player and team. The
            // editor is launched only when the host is a TeamProfileActivity, which gets the
            // result under request code 22; with any other host nothing is launched.
            changeNumberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VerificationDialogFragment.this.dismiss();
                    Intent i = new Intent(getActivity(), EditPlayerProfileActivity.class);
                    i.putExtra("Selected Player", selectedPlayer);
                    i.putExtra("team_name", team);
                    if (getActivity() instanceof TeamProfileActivity)
                        ((TeamProfileActivity) getActivity()).startActivityForResult(i, 22);
                }
            });


        } else if (dialogType.equals(VerificationDialogType.VERIFYOTP.toString())) {
            // Same layout as the send screen, showing the entry panel instead; the resend button
            // is bound to sendButton.
            mView = inflater.inflate(R.layout.raw_dialog_fragment_verificationcode, container);
            titleText = mView.findViewById(R.id.tvTitle);
            messageText = mView.findViewById(R.id.tvMessage);
            whyVerifyButton = mView.findViewById(R.id.btnWhyVerify);
            doneButton = mView.findViewById(R.id.btnDone);
            sendButton = mView.findViewById(R.id.btnResend);
            codeLayout = mView.findViewById(R.id.ilCode);
            codeEdit = mView.findViewById(R.id.etCode);
            closeButton = mView.findViewById(R.id.btnClose);
            sendOtpLayout = mView.findViewById(R.id.lnrSendOtpView);
            verifyOtpLayout = mView.findViewById(R.id.lnrVerifyOtpView);

            sendOtpLayout.setVisibility(View.GONE);
            verifyOtpLayout.setVisibility(View.VISIBLE);
            titleText.setText(R.string.enter_otp);
            // The country code and number are inserted into the message and highlighted within it.
            messageText.setText(AppUtils.highlightText(getActivity(),getString(R.string.verify_player_otp_msg,countryCode + " " + number),countryCode + " " + number));

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or blank code stops here with focus on the field, so no request is
                    // sent.
                    if (!validateCode()) {
                        return;
                    }

                    AppUtils.hideKeyboard(getActivity(), v);
                    verifyOtp(countryCode, number, codeEdit.getText().toString().trim());

                }
            });

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success the resend also opens a new VERIFYOTP instance and closes this
                    // one, because isShowDialog is true.
                    resendOtp(countryCode, number, true);
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerificationDialogFragment.this.dismiss();
                }
            });
            whyVerifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VerificationDialogFragment.this.dismiss();
                    // The explanation instance gets only its type argument, and its screen reads
                    // none of the number entries.
                    VerificationDialogFragment.newInstance(VerificationDialogType.WHYVERIFY).show(getActivity().getSupportFragmentManager(), "Dialog Fragment");
                }
            });
            codeEdit.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                    // The keyboard's Done action runs the same validation and request as the Done
                    // button; other actions return false and keep their default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        doneButton.performClick();
                        return true;
                    }
                    return false;
                }
            });


        } else {
            mView = inflater.inflate(R.layout.raw_dialog_fragment_why_verify, container);
            understoodButton = mView.findViewById(R.id.btnUnderstood);
            understoodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VerificationDialogFragment.this.dismiss();
                }
            });
        }

        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sends again the request that onStop cancelled, at most once. The field is cleared before
        // running, so a later onStop can store the new call, which also shows its own progress
        // dialog and sets lastRequest again.
        if (cancelledRequest != null) {
            Runnable request = cancelledRequest;
            cancelledRequest = null;
            request.run();
        }
    }

    @Override
    public void onStop() {
        // Pending requests are cancelled when the dialog stops, so their callbacks don't run on a
        // hidden fragment; onStart sends a cancelled one again.
        ApiClient.cancel("resend_otp");
        ApiClient.cancel("verify_otp");
        // A progress dialog that is still showing marks the last request as sent but not yet
        // answered, so only that request is queued to be sent again.
        if (pendingProgressDialog != null && pendingProgressDialog.isShowing())
            cancelledRequest = lastRequest;
        // Closed in every case, so no progress dialog stays up while the fragment is stopped.
        if (pendingProgressDialog != null)
            AppUtils.dismissProgressDialog(pendingProgressDialog);
        super.onStop();
    }


    /**
     * Commits with state loss allowed, so the dialog can be shown even after the host activity has
     * saved its state, such as from a network callback; the transaction can then be lost if the
     * activity is restored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Hands this fragment's own Bundle, not a copy, to the new dialog after overwriting its type,
     * so the new dialog gets countryCode, number, player and team. Because the Bundle is shared,
     * this fragment's arguments also read VERIFYOTP afterwards. With dismiss true, this dialog
     * closes once the new one is shown.
     */
    public final void showVerifyOtpDialog(boolean dismiss) {
        VerificationDialogFragment newFragment = VerificationDialogFragment
                .newInstance(VerificationDialogType.VERIFYOTP);
        Bundle b = getArguments();
        getArguments().putString("dialogtype", VerificationDialogType.VERIFYOTP.toString());

        newFragment.setArguments(b);
        newFragment.setCancelable(true);

        newFragment.show(getActivity().getSupportFragmentManager(), "Dialog Fragment");

        if (dismiss)
            dismiss();

    }

    public void resendOtp(String countryCode, String mobileNo, final boolean isShowDialog) {
        final ProgressDialog progressDialog = AppUtils.showProgressDialog(getActivity(), getString(R.string.please_wait), false);
        pendingProgressDialog = progressDialog;
        // Same arguments captured, so onStart can repeat this exact call after it is cancelled.
        lastRequest = () -> resendOtp(countryCode, mobileNo, isShowDialog);
        ResendOtpRequest resendOtpRequest = new ResendOtpRequest(mobileNo, countryCode);
        // The "resend_otp" tag is the one onStop cancels.
        ApiClient.execute("resend_otp", NorviRex.apiService.resendOtp(AppUtils.getAccessToken(getActivity()), resendOtpRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // If the fragment has detached, the response is dropped once the progress dialog is closed.
                AppUtils.dismissProgressDialog(progressDialog);
                if (!isAdded())
                    return;
                if (errorResponse != null) {
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), AppUtils.TOAST_ERROR, true);
                    return;
                }

                com.orhanobut.logger.Logger.d("verify otp response: %s", baseResponse);
                // Success data is read as a JsonObject with a string "message", which is shown as
                // a success toast.
                JsonObject joData = (JsonObject) baseResponse.getData();
                String message = joData.get("message").getAsString();

                AppUtils.showToast(getActivity(), message, AppUtils.TOAST_SUCCESS, false);

                // isShowDialog also decides whether this dialog closes once the entry dialog is
                // open.
                showVerifyOtpDialog(isShowDialog);


            }
        });
    }

    /**
     * Returns false when the trimmed code is empty, for example "  ", and moves focus to the
     * field. It never sets an error itself; it only clears one when the code is present.
     */
    public boolean validateCode() {
        if (codeEdit.getText().toString().trim().isEmpty()) {
            codeEdit.requestFocus();
            return false;
        } else {
            codeLayout.setErrorEnabled(false);
        }

        return true;
    }

    public void verifyOtp(String countryCode, String mobileNo, String code) {
        final ProgressDialog progressDialog = AppUtils.showProgressDialog(getActivity(), getString(R.string.verifying_otp), false);
        pendingProgressDialog = progressDialog;
        // Captured for onStart in the same way as in resendOtp, under the "verify_otp" tag.
        lastRequest = () -> verifyOtp(countryCode, mobileNo, code);
        VerifyOtpRequest verifyOtpRequest = new VerifyOtpRequest(countryCode, mobileNo, code);
        ApiClient.execute("verify_otp", NorviRex.apiService.verifyOtp(AppUtils.getAccessToken(getActivity()), verifyOtpRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                AppUtils.dismissProgressDialog(progressDialog);
                if (!isAdded())
                    return;
                if (errorResponse != null) {
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), AppUtils.TOAST_ERROR, true);
                    return;
                }

                com.orhanobut.logger.Logger.d("verify otp response: %s", baseResponse);
                JsonObject joData = (JsonObject) baseResponse.getData();
                // A successful verify closes the dialog and passes the team to the host's
                // onPlayerVerified; the cast assumes the host is a TeamProfileActivity.
                dismiss();
                ((TeamProfileActivity) getActivity()).onPlayerVerified(team);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
