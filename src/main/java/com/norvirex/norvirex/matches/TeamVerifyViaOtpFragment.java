/*
 * Shows a non-cancelable dialog that confirms a team with a one-time code sent to a chosen
 * player's phone, for the two teams passed in. The user picks a player from the list, and Verify
 * sends a code request carrying that player's phone and both teams' ids and names. On success, the
 * same dialog turns into a PIN-entry view and a two-minute resend countdown starts. A correct
 * 4-digit code is posted back. On success inside StartMatchActivityNew, the activity goes on to
 * create the match and the dialog closes. The adapter's selectedPlayer and the list's visibility
 * are the shared state that decides what each button does.
 */
package com.norvirex.norvirex.matches;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.pin.ui.PinEntryFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.PlayerSelectionAdapter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamVerifyViaOtpFragment extends  PinEntryFragment implements View.OnClickListener{
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PLAYER_LIST = "player_list";
    private static final String ARG_TEAM_A = "team_A";
    private static final String ARG_TEAM_B = "team_B";

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDesc)
    public TextView tvDesc;
    @BindView(R.id.btnVerify)
    public Button btnVerify;
    @BindView(R.id.raw_pin_view)
    public View rawPinView;
    @BindView(R.id.btnResendCode)
    public Button btnResendCode;
    @BindView(com.norvirex.norvirex.R.id.layResend)
    public LinearLayout layResend;
    @BindView(com.norvirex.norvirex.R.id.tvTimer)
    public TextView tvTimer;
    @BindView(R.id.ivClose)
    public ImageView ivClose;
    @BindView(R.id.recyclePlayers)
    public RecyclerView recyclePlayers;
    @BindView(com.norvirex.norvirex.R.id.layNumber)
    public LinearLayout layNumber;

    @BindView(com.norvirex.norvirex.R.id.tvSelectedPlayerInfo)
    public TextView tvSelectedPlayerInfo;

    /**
     * Starts as an empty list. It is replaced by the bundle's list in onCreate when arguments
     * exist, then handed to the adapter in onCreateDialog.
     */
    public List<Player> players = new ArrayList<>();

    /**
     * Null until the first successful send. startResendTimer replaces it, and onDestroyView
     * cancels it.
     */
    public CountDownTimer resendTimer = null;

    /**
     * Created in onCreateDialog. Its selectedPlayer is the single source of the chosen player for
     * onClick and the success handlers.
     */
    public PlayerSelectionAdapter playerAdapter;
    public View rootView;
    public Team teamA,teamB;



    public TeamVerifyViaOtpFragment() {
        // Required empty public constructor
    }

    /**
     * Passing data through the arguments bundle lets it survive fragment recreation. Both teams
     * must be non-null, since sendOtpToPlayer and verifyOtp dereference them.
     */
    public static TeamVerifyViaOtpFragment newInstance(ArrayList<Player> players,Team teamA,Team teamB) {
        TeamVerifyViaOtpFragment fragment = new TeamVerifyViaOtpFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PLAYER_LIST, players);
        args.putParcelable(ARG_TEAM_A, teamA);
        args.putParcelable(ARG_TEAM_B, teamB);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Method to enable/disable resend button based on countdown
     */
    public final void updateResendState(boolean enabled) {
        if (enabled) {
            btnResendCode.setVisibility(View.VISIBLE);
            btnResendCode.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.win_team));
            btnResendCode.setEnabled(true);
            tvTimer.setVisibility(View.GONE);
        } else {
            btnResendCode.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.gray_divider));
            btnResendCode.setEnabled(false);
            tvTimer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Serves both the first send and every resend. On error only a toast is shown, so the dialog
     * stays in whichever mode it was in and the user can retry.
     */
    public final void sendOtpToPlayer(Player player){
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("country_code", player.getCountryCode());
        jsonObject.addProperty("mobile", player.getMobile());
        jsonObject.addProperty("team_a_id", teamA.getPk_teamID());
        jsonObject.addProperty("team_b_id", teamB.getPk_teamID());
        jsonObject.addProperty("team_a_name", teamA.getName());
        jsonObject.addProperty("team_b_name", teamB.getName());

        com.orhanobut.logger.Logger.d("send OTP requuest " + jsonObject);
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(dialog);
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("OTP in response: %s", errorResponse.getCode());
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), AppUtils.TOAST_ERROR, false);
                } else {
                    // Success handling for both initial and resend

                    com.orhanobut.logger.Logger.d("OTP in response: %s", baseResponse);
                    // Skips the view switch if the fragment was detached while the request ran,
                    // because getString and the bound views need it attached. The progress dialog
                    // is already dismissed above.
                    if (!isAdded()) {
                        return;
                    }
                    JsonObject jObjData = (JsonObject) baseResponse.getData();
                    try {
                        // Hiding the list is what switches onClick's Verify branch from sending a
                        // code to checking one.
                        recyclePlayers.setVisibility(View.GONE);
                        rawPinView.setVisibility(View.VISIBLE);
                        // The description uses the adapter's current selection, not the player
                        // argument.
                        tvDesc.setText(getString(com.norvirex.norvirex.R.string.otp_set_to_desc, playerAdapter.selectedPlayer.getName()));
                        tvTitle.setText(getString(com.norvirex.norvirex.R.string.title_otp_enter));
                        layResend.setVisibility(View.VISIBLE);
                        tvSelectedPlayerInfo.setVisibility(View.GONE);
                        btnVerify.setText(getString(com.norvirex.norvirex.R.string.verify));

                        updateResendState(false); // Disable resend button initially
                        startResendTimer(); // Start resend timer
                        // optString returns an empty string instead of throwing when "message" is
                        // absent.
                        JSONObject jsonObject = new JSONObject(jObjData.toString());
                        String msg = jsonObject.optString("message");
                        AppUtils.showToast(getActivity(), msg, AppUtils.TOAST_SUCCESS, true);
                        AppUtils.findMatch(jObjData.get("message").getAsString(), "\\d{5}");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ApiClient.callApi("send-otp-to-team-admin-and-captain-at-match-create", NorviRex.apiService.sendOtpToTeamAdminAndCaptain(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), jsonObject), apiCallback);

    }

    /**
     * Reads the PIN field inherited from PinEntryFragment. Only emptiness and length are checked,
     * not digits: "" and "123" fail, "1234" passes.
     */
    public final boolean isOtpValid() {
        if (AppUtils.isEmptyString(hiddenEditText .getText().toString())) {
            return false; // If OTP is empty
        }
        else if (hiddenEditText .getText().toString().length() != 4) {
            return false; // If OTP length is invalid
        }
        return true;
    }
    /**
     * Sends the same phone and team ids as the send request, minus the names, plus the entered
     * code. An error only shows a toast, leaving the PIN view open for another try.
     */
    public final void verifyOtp(Player player, String otp){
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("country_code", player.getCountryCode());
        jsonObject.addProperty("mobile", player.getMobile());
        jsonObject.addProperty("team_a_id", teamA.getPk_teamID());
        jsonObject.addProperty("team_b_id", teamB.getPk_teamID());

        // Logged before the OTP is added so the code does not reach the log
        com.orhanobut.logger.Logger.d("verify requuest " + jsonObject);
        jsonObject.addProperty("otp", otp);
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(dialog);
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("OTP Verify response: %s", errorResponse.getCode());
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), AppUtils.TOAST_ERROR, false);
                } else {
                    com.orhanobut.logger.Logger.d("OTP Verify response: %s", baseResponse);
                    JsonObject jObjData = (JsonObject) baseResponse.getData();
                    try {
                        // Only checks that the response data parses as JSON
                        new JSONObject(jObjData.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The match is created and the dialog closed only when the fragment is still
                    // attached and hosted by StartMatchActivityNew. Otherwise a successful verify
                    // leaves the dialog open.
                    if (getActivity() != null && isAdded()){
                        if (getActivity() instanceof StartMatchActivityNew){
                            ((StartMatchActivityNew) getActivity()).createMatchSkippingVerification();
                            getDialog().dismiss();
                        }
                    }
                }
            }
        };

        ApiClient.callApi("sign_in", NorviRex.apiService.verifyTeamOtp(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), jsonObject), apiCallback);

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
    public void onDestroyView() {
        // Cancelling here stops onTick from writing to tvTimer after the view is torn down.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frameless DialogStyle is applied here, before the dialog is created.
        setStyle(STYLE_NO_FRAME, com.norvirex.norvirex.R.style.DialogStyle);
        // Without arguments, players stays an empty list and both teams stay null.
        if (getArguments() != null) {
            players = getArguments().getParcelableArrayList(ARG_PLAYER_LIST);
            teamA = getArguments().getParcelable(ARG_TEAM_A);
            teamB = getArguments().getParcelable(ARG_TEAM_B);
        }
    }

    @Override
    public void onClick(View v) {
        // Verify has two modes, chosen by the list's visibility. While the list shows, it sends a
        // code to the selected player. Once the list is hidden, it validates and submits the PIN.
        // With no selection, it only shows an error toast.
        switch (v.getId()) {
            case R.id.btnVerify:
                if (playerAdapter.selectedPlayer != null) {
                    if (recyclePlayers.getVisibility() == View.VISIBLE){
                        sendOtpToPlayer(playerAdapter.selectedPlayer);
                    }else {
                        if (!isOtpValid()) {
                            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_enter_otp), AppUtils.TOAST_ERROR, false);
                            return;
                        } else {
                            verifyOtp(playerAdapter.selectedPlayer, hiddenEditText .getText().toString());
                        }

                    }
                } else {
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_msg_please_select_any_player), AppUtils.TOAST_ERROR, false);
                }

                break;
            case R.id.ivClose:
                // Close button click handler
                getDialog().dismiss();
                break;
            case R.id.btnResendCode:
                // Reachable only after the countdown re-enables the button, by which point a
                // player was already selected for the first send.
                sendOtpToPlayer(playerAdapter.selectedPlayer);
                break;
            default:
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Order matters here. ButterKnife must bind before any bound field is touched, and the
        // parent's initViews and setListeners run on the same root view afterwards.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        rootView = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_team_otp_verify, null);
        com.orhanobut.logger.Logger.d("onCreateDialog ");
        ButterKnife.bind(this, rootView);
        btnResendCode.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        ivClose.setOnClickListener(this);


        // The adapter is given the same list held in players. hideMobile keeps phone numbers out
        // of the rows.
        playerAdapter = new PlayerSelectionAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_verify_team_player, players,true);
        playerAdapter.hideMobile = true;
        recyclePlayers.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclePlayers.setAdapter(playerAdapter);
        recyclePlayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Handle player selection
                playerAdapter.toggleSelection(position);
                if (playerAdapter.selectedPlayer != null){
                    layNumber.setVisibility(View.VISIBLE);
                    btnVerify.setVisibility(View.VISIBLE);
                    tvSelectedPlayerInfo.setText(getString(com.norvirex.norvirex.R.string.selected_player_otp_info, playerAdapter.selectedPlayer.getName()));
                }else {
                    layNumber.setVisibility(View.GONE);
                    btnVerify.setVisibility(View.GONE);

                }


            }
        });

        tvTitle.setText(getString(com.norvirex.norvirex.R.string.title_select_player_to_send_otp));
        tvDesc.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.verify_team_whith_otp_desc)));
        tvDesc.setVisibility(View.GONE);

        initViews(rootView);
        setListeners();
        // The PIN area starts hidden and is revealed only after a successful send.
        setPinVisible(false);


        // Starts the resend control disabled, before any code has been sent.
        updateResendState(false);


        builder.setView(rootView);
        Dialog dialog = builder.create();
        // Back presses and outside taps do nothing. Only ivClose or a successful verify closes the
        // dialog.
        dialog.setCancelable(false);
        return dialog;
    }
    /**
     * Start a countdown timer for resend button
     */
    public final void startResendTimer() {
        // Cancelling the old timer stops a resend from leaving two countdowns writing to tvTimer.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // The countdown runs 120000 ms and ticks every 1000 ms.
        resendTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formats as minutes and leftover seconds. For example, 95000 ms gives 1 minute
                // and 95 − 60 = 35 seconds, so "(01:35)".
                tvTimer.setText("(" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + ")");
            }
            @Override
            public void onFinish() {
                // The timer can finish after the fragment is detached, and updateResendState needs
                // an attached activity for its colours.
                if (isAdded()) {
                    updateResendState(true);
                }
            }
        }.start();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss, so showing after the host saved its
        // state does not throw. Any exception is printed rather than rethrown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
