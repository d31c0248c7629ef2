/*
 * Runs the screen where the user enters a one-time code sent by SMS. onCreate reads intent extras
 * to pick one of three flows: PIN reset, change of mobile number, or ordinary sign-in. It then
 * fills the phone label, starts the SMS retriever, locks the resend link and starts a one-minute
 * countdown. The countdown's onFinish, or a 65-second handler post, unlocks resending through
 * applyResendState, and a successful resend locks it again and restarts the countdown.
 * btnVerifyOtp validates the typed code, calls the endpoint for the active flow, and on success
 * routes to ResetPinActivity, AssociationMainActivity or ProfileActivity.
 */
package com.norvirex.norvirex.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.search.AnalyticsHelper;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.db.scoring.PlayerTable;
import com.orhanobut.logger.Logger;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.sync.TeamsDataIntentService;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every view field below is injected by ButterKnife.bind in onCreate, so each is null until
     * that call has run.
     */
    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.btnLater)
    public Button btnLater;

    @BindView(R.id.tvPhoneNumber)
    public TextView tvPhoneNumber;

    @BindView(R.id.etCode)
    public EditText etCode;

    @BindView(R.id.ilCode)
    public TextInputLayout ilayoutEnterCode;

    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;

    @BindView(R.id.btnResend)
    public TextView btnResend;

    @BindView(R.id.GifImageView)
    public ImageView gifImageView;

    @BindView(R.id.btnVerifyOtp)
    public Button btnVerifyOtp;

    @BindView(R.id.tvTimer)
    public TextView tvTimer;

    @BindView(R.id.tvSmsAcknoledge)
    public TextView tvSmsAcknoledge;

    @BindView(R.id.tvActivationCode)
    public TextView tvActivationCode;

    @BindView(R.id.btnLoginViaOTP)
    public Button btnLoginViaOTP;

    @BindView(R.id.layOr)
    public LinearLayout layOr;

    @BindView(R.id.scrollView)
    public ScrollView scrollView;

    /**
     * Passed to finishVerification for dismissal; no method in this class assigns it.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Holds the timer most recently started by startCountdown, which cancelCountdown stops when
     * the activity is destroyed.
     */
    public CountDownTimer countDownTimer = null;
    /**
     * Taken from the signed-in user in the reset and change-number flows, or from the phone_no and
     * country_code extras, which win because they are read later in onCreate.
     */
    public String phoneNumber;
    public String countryCode;
    /**
     * Decides whether a successful sign-in leads to ProfileActivity and adds the user id to
     * my_player_ids, or starts the sync services and opens AssociationMainActivity.
     */
    public boolean isNewUser;
    public Timer timer = new Timer();
    /**
     * Carries only the 65-second unlock post, so removeCallbacksAndMessages(null) on it cancels
     * that post without touching the scroll runnable posted on a separate Handler.
     */
    private final Handler resendHandler = new Handler();
    public boolean isCampaignStart;
    /**
     * Set in onStart and cleared in onDestroy so code outside the activity can hand a received
     * code to onOtpReceived; getInstance returns null while no screen is registered.
     */
    public static VerificationActivity instance;
    /**
     * isResetFlow and isChangeNumberFlow are never both set, because onCreate reads the
     * change-number extra only when the reset extra is absent.
     */
    public boolean isResetFlow = false;
    public boolean isSetPin = false;
    public boolean isChangeNumberFlow = false;
    /**
     * Set only in the change-number flow, defaulting to 1 when the extra is missing; it is sent
     * with that request and saved to the user and preferences on success.
     */
    public int countryId;

    public static VerificationActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initialize();
        AnalyticsHelper.getInstance(this);
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_verification);
        // Must follow setContentView, because the binding looks up the annotated ids in the
        // inflated layout.
        ButterKnife.bind(this);

        layoutNoInternet.setVisibility(View.GONE);

        // Pressing Done on the keyboard takes the same path as tapping verify, validation
        // included; returning true consumes the action so the IME does not handle it further.
        etCode.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnVerifyOtp(btnVerifyOtp);
                    return true;
                }
                return false;
            }
        });

        // The reset and change-number flows read the number from NorviRex's current user, so a
        // signed-in user must exist whenever either extra is true.
        if (getIntent().hasExtra("extra_is_reset_flow")) {
            isResetFlow = getIntent().getBooleanExtra("extra_is_reset_flow", false);
            if (isResetFlow) {
                phoneNumber = NorviRex.getInstance().getCurrentUser().getMobile();
                countryCode = NorviRex.getInstance().getCurrentUser().getCountryCode();

                tvPhoneNumber.setText(getText(R.string.verify_number));
                isSetPin = true;
                isNewUser = false;
                tvSmsAcknoledge.setText(getString(R.string.verify_otp_msg));
                tvActivationCode.setVisibility(View.GONE);
            }
        } else if (getIntent().hasExtra("extra_is_change_number_flow")) {
            isChangeNumberFlow = getIntent().getBooleanExtra("extra_is_change_number_flow", false);
            if (isChangeNumberFlow) {
                phoneNumber = NorviRex.getInstance().getCurrentUser().getMobile();
                countryCode = NorviRex.getInstance().getCurrentUser().getCountryCode();

                tvPhoneNumber.setText(getText(R.string.verify_number));
                isNewUser = false;
                tvSmsAcknoledge.setText(getString(R.string.verify_otp_msg));
                tvActivationCode.setVisibility(View.GONE);
                btnLater.setVisibility(View.GONE);
                btnVerifyOtp.setText(getString(R.string.verify));
                countryId = getIntent().getIntExtra("extra_country_id", 1);
            }
        }

        // Runs after the flow block, so these extras replace the user's number and label.
        // isNewUser and isSetPin are also overwritten, falling back to false when their own extras
        // are absent, even inside the reset flow.
        if (getIntent().hasExtra("phone_no")) {
            phoneNumber = getIntent().getStringExtra("phone_no");
            countryCode = getIntent().getStringExtra("country_code");
            isNewUser = getIntent().getBooleanExtra("new_user", false);
            isCampaignStart = getIntent().getBooleanExtra("is_campaign_start", false);
            isSetPin = getIntent().getBooleanExtra("is_set_pin", false);

            // For example, country code "+1" and number "5550100" are shown as "+1 5550100".
            tvPhoneNumber.setText(String.format(Locale.getDefault(), "%s %s", countryCode, phoneNumber));
        }

        // Prefills the field when the caller already has the code from an API response; the user
        // still submits it with verify.
        if (getIntent().hasExtra("otp_from_api_response")) {
            String otpFromResponse = getIntent().getStringExtra("otp_from_api_response");
            etCode.setText(otpFromResponse);
        }

        // Only swaps in the no-internet layout; the rest of the setup below still runs.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(R.id.layoutNoInternet, R.id.layoutVerification, this);
        }

        // The animated image stays on screen while resending is locked; applyResendState(true)
        // hides it again.
        AppUtils.loadImage(this, "https://media.app.example/android_resources/man_batting_bowling.gif", gifImageView, false, false, -1, false, null, "", "");

        // The PIN login option and its divider start hidden, and applyResendState(false) hides
        // them again; no code in this class makes them visible.
        btnLoginViaOTP.setVisibility(View.GONE);
        layOr.setVisibility(View.GONE);
        // The listener runs on every layout pass, including each time the soft keyboard opens or
        // closes.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);


        ivBack.setVisibility(View.VISIBLE);

        //move scroll view down after 1 s
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 1000);

        //allow resending the code after 65 s
        resendHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyResendState(true);
            }
        }, 65000);

        try {
            AnalyticsHelper.getInstance(this).logEvent("otp_screen");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must start before the SMS arrives, because the retriever only reports messages received
        // after it begins listening.
        startSmsRetriever2();

        // Shows the timer view and locks the link before startCountdown begins writing ticks into
        // the timer.
        applyResendState(false);

        startCountdown();
    }

    @OnClick(R.id.ivBack)
    public void ivBack(View view) {
        finish();
    }

    @OnClick(R.id.btnLater)
    public void btnLater(View view) {
        // Clears the stored city id and lets AppUtils handle the skip. The new task then replaces
        // the whole back stack, so Back cannot return here.
        PreferenceStore.getInstance(VerificationActivity.this, PrefKeys.PREF_FILE).remove("pref_city_id");
        AppUtils.handleSkipLogin(this);
        Intent intentAssociationMain = new Intent(VerificationActivity.this, AssociationMainActivity.class);
        intentAssociationMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentAssociationMain);
        finish();
    }

    @OnClick(R.id.btnLoginViaOTP)
    public void btnLoginViaOTP(View view) {
        // Hands the current number to SignInWithPinActivity and leaves this screen on the stack.
        Intent intentpinSigin = new Intent(VerificationActivity.this, SignInWithPinActivity.class);
        intentpinSigin.putExtra("phone_no", phoneNumber);
        intentpinSigin.putExtra("country_code", countryCode);
        startActivity(intentpinSigin);

    }

    @OnClick(R.id.btnResend)
    public void btnResend(View v) {
        final ProgressDialog dialog = AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
        ResendOtpRequest request = new ResendOtpRequest(phoneNumber, countryCode);
        // The "resend_otp" tag lets onStop cancel this call by name.
        ApiClient.enqueue("resend_otp", NorviRex.apiService.resendOtp(AppUtils.getDeviceId(this), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissDialog(dialog);
                // The error line is hidden first, so a previous error never stays visible next to
                // a new result.
                TextView tvError = findViewById(R.id.tvError);
                tvError.setVisibility(View.GONE);
                if (errorResponse != null) {
                    // For error code 17004, the server message is shown and the pending unlock
                    // post is dropped. applyResendState(true) hides the animation and timer, and
                    // the tapped view is then disabled, so the link stays visible but cannot be
                    // tapped again. Any other error just unlocks resend so the user can retry.
                    if (errorResponse.getCode() == 17004) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(errorResponse.getMessage());
                        resendHandler.removeCallbacksAndMessages(null);
                        applyResendState(true);
                        v.setEnabled(false);
                    } else {
                        applyResendState(true);
                    }
                } else {
                    // After a successful resend, the old 65-second post is removed and not posted
                    // again, so only the new countdown's onFinish unlocks the link.
                    resendHandler.removeCallbacksAndMessages(null);
                    applyResendState(false);
                    startCountdown();
                    Logger.d("verify otp response: %s", baseResponse);

                    // The response data must be a JSON object holding a string "message", or the
                    // cast or getAsString throws. A five-digit run is pulled out of it, for
                    // example "Your code is 48213" fills 48213; a null result leaves the field
                    // unchanged.
                    JsonObject obj = (JsonObject) baseResponse.getData();
                    String message = obj.get("message").getAsString();
                    String code = AppUtils.extractMatch(message, "\\d{5}");
                    if (code != null) {
                        etCode.setText(code);
                    }
                }
            }
        });
    }

    /**
     * Passing true shows a red, enabled link and hides the animation and timer. Passing false
     * greys and disables the link, shows the animation and timer, and hides the PIN option. The
     * false branch never changes the link's visibility.
     */
    public final void applyResendState(boolean isEnableState) {
        if (isEnableState) {
            gifImageView.clearAnimation();
            gifImageView.setVisibility(View.GONE);

            btnResend.setVisibility(View.VISIBLE);
            btnResend.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.red_link));
            btnResend.setEnabled(true);

            tvTimer.setVisibility(View.GONE);
        } else {
            gifImageView.setVisibility(View.VISIBLE);
            btnResend.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.gray_divider));
            btnResend.setEnabled(false);

            btnLoginViaOTP.setVisibility(View.GONE);
            layOr.setVisibility(View.GONE);

            tvTimer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by the button, the keyboard Done action and onOtpReceived. Every branch shows one
     * progress dialog, which each callback dismisses before doing anything else.
     */
    @OnClick(R.id.btnVerifyOtp)
    public void btnVerifyOtp(View view) {
        if (!validateCode()) {
            return;
        }
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        // Reset is checked before change-number, the same order onCreate uses when it sets the
        // flags.
        if (isResetFlow) {
            VerifyOtpRequest request = new VerifyOtpRequest(countryCode
                    , phoneNumber
                    , etCode.getText().toString().trim());
            // The reset and change-number calls send the stored access token, because both act on
            // an already signed-in account; the plain sign-in call below sends only the device id.
            ApiClient.enqueue("verify_otp", NorviRex.apiService.verifyUserOtp(AppUtils.getDeviceId(this)
                    , NorviRex.getInstance().getAccessToken2()
                    , request), new ApiCallback() {
                @Override
                public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                    AppUtils.dismissDialog(dialog);
                    if (errorResponse != null) {
                        DialogUtils.showError(VerificationActivity.this, errorResponse.getMessage());
                    } else {
                        Logger.d("verify User otp: %s", baseResponse);
                        try {
                            JsonObject obj = (JsonObject) baseResponse.getData();
                            if (obj != null) {
                                // Re-parses the Gson object as org.json so that optString can
                                // return an empty string when "message" is missing. A
                                // JSONException from this parse is caught, and navigation still
                                // happens.
                                JSONObject jsonObject = new JSONObject(obj.toString());
                                DialogUtils.showMessage(VerificationActivity.this, "", jsonObject.optString("message"));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        //proceed further with reset pin
                        Intent intentResetpin = new Intent(VerificationActivity.this, ResetPinActivity.class);

                        // Opens the reset screen without finishing this one, so Back returns to
                        // the code entry.
                        startActivity(intentResetpin);
                    }
                }
            });

        } else if (isChangeNumberFlow) {
            // The request body is built by hand with the four fields the change-number endpoint
            // receives.
            JsonObject request = new JsonObject();
            request.addProperty("mobile", phoneNumber);
            request.addProperty("country_code", countryCode);
            request.addProperty("country_id", countryId);
            request.addProperty("otp", etCode.getText().toString().trim());

            ApiClient.enqueue("verify_otp", NorviRex.apiService.verifyChangeMobileNumberOtp(AppUtils.getDeviceId(this)
                    , NorviRex.getInstance().getAccessToken2()
                    , request), new ApiCallback() {
                @Override
                public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                    AppUtils.dismissDialog(dialog);
                    if (errorResponse != null) {
                        DialogUtils.showError(VerificationActivity.this, errorResponse.getMessage());
                    } else {
                        Logger.d("verify User otp: %s", baseResponse);
                        try {
                            JsonObject obj = (JsonObject) baseResponse.getData();
                            if (obj != null) {
                                JSONObject jsonObject = new JSONObject(obj.toString());
                                DialogUtils.showMessage(VerificationActivity.this, "", jsonObject.optString("message"));
                            }

                            // These updates sit inside the try after the message parse, so a
                            // JSONException there skips updating the saved user, the player table
                            // and the country id, but still navigates onward.
                            User user = NorviRex.getInstance().getCurrentUser();
                            user.setMobile(phoneNumber);
                            user.setCountryCode(countryCode);
                            user.setCountryId(countryId);
                            NorviRex.getInstance().saveCurrentUser(user.toJson());
                            NorviRex.getInstance();
                            NorviRex.cacheManager.insertOrReplaceAll(PlayerTable.TABLE_NAME, new ContentValues[]{user.getContentValue()});
                            PreferenceStore.getInstance(VerificationActivity.this, PrefKeys.PREF_FILE).putInt("pref_country_id", countryId);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        // proceed further with Association main
                        Intent intentAssociationMain = new Intent(VerificationActivity.this, AssociationMainActivity.class);

                        //reset the sync time so the metadata is synced again
                        PreferenceStore.getInstance(VerificationActivity.this, PrefKeys.PREF_FILE).reset("sync_date_time");
                        // From Android 8.0 (API 26) the metadata service is started as a
                        // foreground service, which must call startForeground shortly after
                        // starting; older versions use a plain startService.
                        Intent intent = new Intent(VerificationActivity.this, MetaDataIntentService.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(intent);
                        } else {
                            startService(intent);
                        }
                        startService(new Intent(VerificationActivity.this, TeamsDataIntentService.class));
                        // Clearing the task removes every earlier screen of the number-change flow
                        // before the main screen opens.
                        intentAssociationMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentAssociationMain);
                        finish();
                    }
                }
            });

        } else {
            VerifyOtpRequest request = new VerifyOtpRequest(countryCode
                    , phoneNumber
                    , etCode.getText().toString().trim());
            ApiClient.enqueue("verify_otp", NorviRex.apiService.verifyOtp(AppUtils.getDeviceId(this), request), new ApiCallback() {
                @Override
                public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                    AppUtils.dismissDialog(dialog);
                    if (errorResponse != null) {
                        DialogUtils.showError(VerificationActivity.this, errorResponse.getMessage());
                    } else {
                        Logger.d("verify otp response: %s", baseResponse);
                        JsonObject obj = (JsonObject) baseResponse.getData();
                        // Copies the access token from the response envelope into the user JSON,
                        // from which User.fromJson builds the user saved to the player table.
                        obj.addProperty("access_token", baseResponse.getAccessToken());
                        NorviRex.getInstance().saveCurrentUser((JsonObject) baseResponse.getData());

                        User user = User.fromJson(obj);
                        NorviRex.getInstance();
                        NorviRex.cacheManager.insertOrReplaceAll(PlayerTable.TABLE_NAME, new ContentValues[]{user.getContentValue()});
                        if (isNewUser) {
                            // my_player_ids is a comma-separated list. Wrapping both sides in
                            // commas stops partial matches: with list "112,5" and id 12, ",112,5,"
                            // does not contain ",12,", so the list becomes "112,5,12". An empty
                            // list becomes just "12".
                            String myPlayerIds = PreferenceStore.getInstance(VerificationActivity.this, PrefKeys.PREF_FILE).getString("my_player_ids");
                            if (!("," + myPlayerIds + ",").contains("," + String.valueOf(user.getUserId()) + ",")) {
                                String newPlayerId;
                                if (myPlayerIds.equalsIgnoreCase("")) {
                                    newPlayerId = String.valueOf(user.getUserId());
                                } else {
                                    newPlayerId = myPlayerIds + "," + String.valueOf(user.getUserId());
                                }

                                PreferenceStore.getInstance(VerificationActivity.this, PrefKeys.PREF_FILE).putString("my_player_ids", newPlayerId);
                            }
                            // New users go straight to the profile step, while existing users
                            // first start the sync services. AppUtils.onLoginSuccess runs after
                            // either navigation call.
                            finishVerification(progressDialog);
                        } else {
                            startMetaDataAndProceed();
                        }
                        AppUtils.onLoginSuccess(VerificationActivity.this);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Safe to call before startCountdown, because the timer is null until then.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Fills the field, moves the cursor to the end and clicks verify, so validation and the flow
     * branch run as for a manual tap. Any exception is printed and swallowed.
     */
    public void onOtpReceived(String otp) {
        try {
            Logger.d("onOTPReceived  -- " + otp);
            etCode.setText(otp);
            etCode.setSelection(etCode.getText().length());
            btnVerifyOtp.performClick();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        cancelCountdown();
        // Clears the static reference only if it still points here, so a newer screen registered
        // by its own onStart is kept.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        instance = this;
    }

    @Override
    public void onStop() {
        // Uses the tags given at enqueue time, so every pending resend or verify call is cancelled
        // each time the screen stops, including when verification navigates away.
        ApiClient.cancel("resend_otp");
        ApiClient.cancel("verify_otp");
        super.onStop();
    }

    /**
     * New users go to ProfileActivity with the number, new-user and campaign extras on a cleared
     * task, and this branch does not call finish. Existing users take openAssociationMain, which
     * does.
     */
    public final void finishVerification(ProgressDialog progressDialog) {
        AppUtils.dismissDialog(progressDialog);

        if (isNewUser) {
            Intent intentProfile = new Intent(VerificationActivity.this, ProfileActivity.class);
            intentProfile.putExtra("phone_no", phoneNumber);
            intentProfile.putExtra("country_code", countryCode);
            intentProfile.putExtra("new_user", isNewUser);
            intentProfile.putExtra("is_campaign_start", isCampaignStart);
            intentProfile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentProfile);
        } else {
            openAssociationMain();
        }
    }

    /**
     * A failure while logging the analytics event is printed and ignored, so navigation always
     * goes ahead. is_set_pin carries the value read in onCreate.
     */
    public final void openAssociationMain() {
        try {
            AnalyticsHelper.getInstance(this).logEvent("log_in", "item_name", "OTP", "value", "true");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(VerificationActivity.this, AssociationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("is_set_pin", isSetPin);
        startActivity(intent);
        finish();
    }

    /**
     * Counts 60,000 ms in one-second ticks. For example, 45,300 ms left gives 0 minutes and 45 - 0
     * = 45 seconds, which shows as "(00:45)". onFinish unlocks resend.
     */
    public final void startCountdown() {
        //hide the gif and show the resend otp button when the time runs out
        countDownTimer = new CountDownTimer(1 * 60 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                tvTimer.setText("(" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + ")");
            }

            @Override
            public void onFinish() {
                applyResendState(true);
            }
        }.start();
    }

    /**
     * The task only reports whether listening started, and both outcomes are only logged. A
     * matching SMS is later delivered as an SMS_RETRIEVED broadcast, so no code reaches this
     * method.
     */
    public final void startSmsRetriever2() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);

        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
                Logger.d("Successfully started retriever");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failed to start retriever, inspect Exception for more details
                Logger.e("Failed to start retriever");
            }
        });
    }

    /**
     * Reads the status and navigation bar heights from platform dimen resources, keeping 0 when an
     * id is missing. It then subtracts them and the visible frame from the root height. Example:
     * root 2000, bars 60 and 120, visible 1820 gives 0, so it scrolls up; with the keyboard
     * leaving 1000 visible the difference is 820, so it scrolls down.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressLint("InternalInsetResource")
        @Override
        public void onGlobalLayout() {
            int statusBarHeight = 0;
            int navigationBarHeight = 0;
            Resources resources = getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }
            int status_bar_height = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (status_bar_height > 0) {
                statusBarHeight = resources.getDimensionPixelSize(status_bar_height);
            }

            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = scrollView.getRootView().getHeight();
            int heightDiff = screenHeight - (statusBarHeight + navigationBarHeight
                    + r.height());
            if (heightDiff <= 0) {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            } else {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }

        }
    };

    /**
     * Used only for existing users after sign-in. It starts the same two sync services as the
     * change-number flow, then passes to finishVerification.
     */
    public final void startMetaDataAndProceed() {
        Intent intent = new Intent(this, MetaDataIntentService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        startService(new Intent(this, TeamsDataIntentService.class));
        finishVerification(progressDialog);
    }

    /**
     * Hides the keyboard before checking. Only an empty code after trimming is rejected here;
     * length and format are left to the server. setErrorEnabled(false) clears the error left by a
     * previous failed attempt.
     */
    public final boolean validateCode() {
        AppUtils.hideKeyboard(this, getCurrentFocus());

        if (etCode.getText().toString().trim().isEmpty()) {
            ilayoutEnterCode.setError(getString(R.string.error_valid_code));
            etCode.requestFocus();
            return false;
        } else {
            ilayoutEnterCode.setErrorEnabled(false);
        }
        return true;
    }
}
