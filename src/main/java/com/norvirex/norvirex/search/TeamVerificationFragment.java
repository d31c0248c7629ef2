/*
 * Shows a team's players in a dialog and, when the isVerified flag is set, lets the user confirm
 * membership by picking a player and typing the last five digits of that player's mobile number.
 * newInstance packs the team, player list and flag into the arguments bundle, and onCreate reads
 * them back into fields. onCreateDialog then inflates the layout, binds the views and chooses
 * between a selectable mode and a read-only list. onClick sends the verify button through
 * validateCode and then verifyPlayer, which on a match returns the team to the host activity with
 * RESULT_OK and finishes it.
 */
package com.norvirex.norvirex.search;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;
import app.logging.core.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class TeamVerificationFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDesc)
    public TextView tvDesc;
    @BindView(R.id.ilCode)
    public TextInputLayout ilCode;
    @BindView(R.id.etCode)
    public EditText etCode;
    @BindView(R.id.btnVerify)
    public Button btnVerify;
    @BindView(R.id.btnResendCode)
    public Button btnResendCode;
    @BindView(R.id.ivClose)
    public ImageView ivClose;
    @BindView(R.id.recyclePlayers)
    public RecyclerView recyclePlayers;

    public Team team;
    @BindView(com.norvirex.norvirex.R.id.layNumber)
    public LinearLayout layNumber;
    @BindView(com.norvirex.norvirex.R.id.tvSelectedPlayerInfo)
    public TextView tvSelectedPlayerInfo;
    public List<Player> players = new ArrayList<>();
    public boolean isVerified;
    public PlayerSelectionAdapter playerAdapter;


    /**
     * Values travel in the arguments bundle so they survive the fragment being recreated; these
     * keys must match the ones read in onCreate.
     */
    public static TeamVerificationFragment newInstance(Team team, ArrayList<Player> players, boolean isVerified) {
        TeamVerificationFragment fragment = new TeamVerificationFragment();
        Bundle args = new Bundle();
        args.putParcelable("Selected Team", team);
        args.putParcelableArrayList("player_list", players);
        args.putBoolean("extra_is_verified", isVerified);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field defaults stay: an empty player list, a null team and
        // isVerified false. onCreateDialog reads the team name in both branches, so a team
        // argument is expected.
        if (getArguments() != null) {
            team = getArguments().getParcelable("Selected Team");
            players = getArguments().getParcelableArrayList("player_list");
            isVerified = getArguments().getBoolean("extra_is_verified");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogShowMessage = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_add_team_verify, null);

        AppLogger.debug("onCreateDialog ");

        // Binding has to happen before the listener and adapter lines below, since they use the
        // bound view fields.
        ButterKnife.bind(this, dialogShowMessage);
        btnResendCode.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // The adapter gets the same list and flag; its selectedPlayer is what both the row touch
        // listener and onClick read.
        playerAdapter = new PlayerSelectionAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_verify_team_player, players, isVerified);
        recyclePlayers.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclePlayers.setAdapter(playerAdapter);

        // Rows can be tapped only in verified mode. toggleSelection updates the adapter's
        // selectedPlayer, so the code entry row shows while a player is selected and hides when a
        // tap clears the selection.
        if (isVerified) {
            recyclePlayers.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                    playerAdapter.toggleSelection(position);
                    if (playerAdapter.selectedPlayer != null) {
                        layNumber.setVisibility(View.VISIBLE);
                        etCode.requestFocus();
                        etCode.setFocusable(true);
                        tvSelectedPlayerInfo.setText(getString(com.norvirex.norvirex.R.string.selected_player_info, playerAdapter.selectedPlayer.getName()));
                    } else
                        layNumber.setVisibility(View.GONE);


                }
            });

            tvTitle.setText(getString(com.norvirex.norvirex.R.string.play_with_team, team.getName()));
            // The message string carries HTML markup, which Html.fromHtml renders as styled text.
            tvDesc.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.play_with_team_msg)));
        } else {
            // In read-only mode the title is the plain team name, and the description and verify
            // button are hidden.
            tvTitle.setText(team.getName());
            tvDesc.setVisibility(View.GONE);
            btnVerify.setVisibility(View.GONE);
        }

        alertDialogBuilder.setView(dialogShowMessage);
        return alertDialogBuilder.create();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, com.norvirex.norvirex.R.style.DialogStyle);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivClose:
                getDialog().dismiss();
                break;

            case R.id.btnVerify:
                // Verify needs a selected player first; without one an error toast is shown and
                // the typed code is never checked.
                if (playerAdapter.selectedPlayer != null) {
                    if (validateCode()) {
                        verifyPlayer(playerAdapter.selectedPlayer);
                    }
                } else {
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_msg_please_select_any_player), AppUtils.TOAST_ERROR, false);
                }
                break;
        }
    }

    /**
     * Hides the keyboard, then treats whitespace-only input as empty: "   " trims to "", so the
     * hint is shown as an error and the field is refocused. Otherwise any earlier error is
     * cleared. Neither length nor digits are checked here; verifyPlayer does the comparison.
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

    /**
     * Compares the last five characters of the mobile string with the trimmed input, ignoring
     * case. For example, mobile "9876543210" gives "43210", so an input of " 43210 " matches. On a
     * match the result intent carries the team and from_search true, the dialog closes and the
     * host activity finishes. Otherwise an error toast appears and the dialog stays open.
     */
    public final void verifyPlayer(Player player) {
        String lastFiveNumber = player.getMobile().substring(player.getMobile().length() - 5, player.getMobile().length());
        if (lastFiveNumber.equalsIgnoreCase(etCode.getText().toString().trim())) {
            Intent intent = new Intent();
            intent.putExtra("Selected Team", team);
            intent.putExtra("from_search", true);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getDialog().dismiss();
            getActivity().finish();
        } else
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_player_verify_by_number), AppUtils.TOAST_ERROR, true);

    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state;
     * any other exception is printed and the dialog is simply not shown.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
