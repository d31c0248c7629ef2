/*
 * Dialog that lets the user pick a player's batting hand, left ("LHB") or right ("RHB"), and saves
 * the choice to the server and to the local player table. newInstance stores the player in the
 * arguments, onCreate reads it back, and onCreateDialog inflates the layout, binds the views with
 * ButterKnife, fills the title and description, and labels both hand cards. Tapping a card records
 * its style code, highlights that card and resets the other. OK sends an update-profile request
 * only after a style is chosen. On success the dialog closes, the cached player row gets the new
 * batting hand and a toast confirms the update.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.db.scoring.PlayerTable;
import app.logging.core.AppLogger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.google.gson.JsonObject;

public class BattingStyleFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDesc)
    public TextView tvDesc;
    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.viewRightHand)
    public View viewRightHand;
    @BindView(com.norvirex.norvirex.R.id.viewLeftHand)
    public View viewLeftHand;

    /**
     * This must be supplied through newInstance, because onCreateDialog and updateBattingStyle
     * read it without a null check.
     */
    public Player player;
    /**
     * Holds null until a hand card is tapped, then "LHB" or "RHB". The OK handler refuses to send
     * while it is empty.
     */
    public String battingStyle;


    /**
     * Returns the current selection, which is null if neither card has been tapped.
     */
    public static String getBattingStyle(BattingStyleFragment battingStyleFragment) {
        return battingStyleFragment.battingStyle;
    }

    /**
     * Use this factory method to create a new instance of this fragment
     * for the given player.
     *
     * @param player Selected player
     * @return Instance of BattingStyleFragment
     */
    public static BattingStyleFragment newInstance(Player player) {
        BattingStyleFragment fragment = new BattingStyleFragment();
        Bundle bundle = new Bundle();
        // This key must match the one onCreate reads back.
        bundle.putParcelable("Selected Player", player);
        fragment.setArguments(bundle);
        return fragment;
    }

    public BattingStyleFragment() {
        // Required empty public constructor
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
    public void onStop() {
        // Uses the same "update_user" tag that updateBattingStyle enqueues with, so a pending
        // profile update is cancelled once the dialog stops.
        ApiClient.cancelRequest("update_user");
        super.onStop();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments player stays null, and onCreateDialog would then fail on
            // player.getName().
            player = getArguments().getParcelable("Selected Player");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder =
          new AlertDialog.Builder(getActivity(), com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
        View bottomNavigation = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_batting_style, null);
        AppLogger.log("onCreateDialog ");
        // Binding targets the inflated dialog view, not a fragment view, because the layout is
        // handed to the AlertDialog through setView. It must run before the bound fields are used
        // below.
        ButterKnife.bind(this, bottomNavigation);
        tvTitle.setText(getString(com.norvirex.norvirex.R.string.title_batting_style));
        // The player's name is passed twice: as the format argument of the description string and
        // again to formatSpannable together with the full text.
        String description = getString(com.norvirex.norvirex.R.string.desc_bowling_style, player.getName());
        tvDesc.setText(AppUtils.formatSpannable(getActivity(), description, player.getName()));
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Runs after binding because it reads viewLeftHand and viewRightHand.
        setupHandViews();
        builder.setView(bottomNavigation);
        return builder.create();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Both hand cards share child ids (imgPlayer, tvPlayerName), so each lookup is scoped to its
     * own card before the label and image are set.
     */
    public final void setupHandViews() {
        ImageView imgLeftHand = viewLeftHand.findViewById(R.id.imgPlayer);
        ImageView imgRightHand = viewRightHand.findViewById(R.id.imgPlayer);

        TextView txtLeftHand = viewLeftHand.findViewById(R.id.tvPlayerName);
        TextView txtRightHand = viewRightHand.findViewById(R.id.tvPlayerName);

        txtLeftHand.setText(getString(com.norvirex.norvirex.R.string.left_hand_bat));
        txtRightHand.setText(getString(com.norvirex.norvirex.R.string.right_hand_bat));

        imgLeftHand.setImageResource(com.norvirex.norvirex.R.drawable.left_hand_bat);
        imgRightHand.setImageResource(com.norvirex.norvirex.R.drawable.right_hand_bat);

    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Commits a plain transaction. Any exception, such as the IllegalStateException a commit
        // throws after the host has saved its state, is printed, and the dialog is then simply not
        // shown.
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wired through the generated binding's debounced listener. It stores the style first, then
     * highlights this card and resets the opposite one, so exactly one card looks selected.
     */
    @OnClick(com.norvirex.norvirex.R.id.viewLeftHand)
    public void viewLeftHand(View view) {
        battingStyle = "LHB";
        selectHand(view);
        unselectHand(viewRightHand);
    }

    @OnClick(com.norvirex.norvirex.R.id.viewRightHand)
    public void viewRightHand(View view) {
        battingStyle = "RHB";
        selectHand(view);
        unselectHand(viewLeftHand);
    }

    /**
     * Returns a card to its idle look: default background, check icon and its backdrop hidden,
     * elevation 4.
     */
    public final void unselectHand(View unselectedView) {
        CardView cardView = (CardView) unselectedView;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
        unselectedView.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.GONE);
        unselectedView.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4f);

    }

    /**
     * Mirrors unselectHand: green background, check icon and backdrop visible, and elevation
     * raised to 10 so the selection stands out.
     */
    public final void selectHand(View view) {

        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10f);
    }


    @Override
    public void onClick(View v) {

        // Only the two buttons are handled here; the hand cards have their own @OnClick methods.
        switch (v.getId()) {
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
            case R.id.btnOk:

                // Without a selection an error toast appears and the dialog stays open.
                if (!AppUtils.isEmptyString(battingStyle))
                    updateBattingStyle();
                else
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_select_batting_style),
                      AppUtils.TOAST_ERROR, true);

                break;
        }
    }

    public final void updateBattingStyle() {
        // Zero ids count as "not set" and are sent as null, and other ids are sent as strings. For
        // example, a city id of 0 becomes null and 12 becomes "12". Only battingStyle changes; the
        // other fields repeat the player's current values.
        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest(player.getPkPlayerId(),
          player.getName(), (player.getFkCityId() == 0) ? null : String.valueOf(player.getFkCityId()),
          player.getEmail(), (player.getFkPlayingRoleId() == 0) ? null :
          String.valueOf(player.getFkPlayingRoleId()), battingStyle,
          (player.getFkBowlingTypeId() == 0) ? null : String.valueOf(player.getFkBowlingTypeId()),
          player.getDOB());
        // Shown before the request is enqueued and dismissed at the start of the callback, so both
        // the error path and the success path close it.
        Dialog progressDialog = AppUtils.showProgressDialog(getActivity(), true);

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissDialog(progressDialog);

                // On failure the server message is shown and nothing is cached, and the dialog
                // stays open so the user can retry.
                if (err != null) {
                    AppLogger.log("err " + err);
                    AppUtils.showToast(getActivity(), err.getMessage(), AppUtils.TOAST_ERROR, false);
                    return;
                }

                // The response can arrive after the fragment is gone, so dialog dismissal and
                // caching happen only while it is still added.
                if (isAdded()) {
                    if (getDialog() != null)
                        getDialog().dismiss();
                    // The response data is cast to JsonObject and used only for logging.
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    AppLogger.log("JSON " + jsonObject);

                    // storing data for later use without api calling
                    ContentValues values = new ContentValues();
                    values.put(PlayerTable.BATTING_HAND, battingStyle);
                    // Updates only the batting-hand column of the row whose primary-key column
                    // equals the quoted player id. For id 42 the where clause reads
                    // PK_PLAYER_ID=='42'.
                    NorviRex.getInstance()
                      .cacheManager
                      .updateRecords(PlayerTable.TABLE_NAME, values,
                        PlayerTable.PK_PLAYER_ID + "==\'" + player.getPkPlayerId() + "\'", null);

                    AppUtils.showToast(getActivity(), "Player profile successfully updated.",
                      AppUtils.TOAST_SUCCESS, false);

                }

            }
        };

        // Sent under the tag "update_user", which onStop uses to cancel it, with the auth token
        // and the second access token attached.
        ApiClient.enqueue("update_user", NorviRex.apiService.updateProfile(AppUtils.getAuthToken(getActivity()),
          NorviRex.getInstance().getAccessToken2(), updateProfileRequest), apiCallback);
    }


}
