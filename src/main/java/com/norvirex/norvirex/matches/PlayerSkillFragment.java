/*
 * Shows a dialog for editing one team player's roles (batting, bowling, all-rounder and keeper
 * skills plus captain and admin flags) and for reaching that player's profile, verify and remove
 * actions. newInstance packs the player, team, flags and list position into arguments, and
 * onCreate unpacks them into fields. onCreateDialog then inflates the layout, binds the views,
 * sets the check states from the player and wires the clicks. Role clicks go through
 * toggleCheckable, which keeps each CheckedTextView and its CheckableFrameLayout in the same
 * state; Done joins the checks into a comma-separated skill string and hands it to the host
 * TeamProfileActivity. The host must be both a TeamProfileActivity and a TeamPlayerCallback, and
 * dismissing the dialog always calls back onRefresh on it.
 */
package com.norvirex.norvirex.matches;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckableFrameLayout;
import com.norvirex.android.view.CheckedTextView;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.login.EditPlayerProfileActivity;
import com.norvirex.norvirex.login.EditPlayerProfileViaNationalIdActivity;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;

import app.widgets.TeamPlayerCallback;

/**
 * State arrives through arguments rather than a constructor, so a fragment recreated by the system
 * rebuilds the same fields in onCreate.
 */
public class PlayerSkillFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Player being edited; Done overwrites its captain and admin flags, while its skills are only
     * read here and sent to the host as a new string.
     */
    public TeamPlayers selectedPlayer;
    public Team team;
    /**
     * Together with isAdmin, this picks between viewing and editing the profile and decides
     * whether the verify row appears.
     */
    public boolean isVerified;
    /**
     * When false, toggleCheckable ignores every role click and the remove row is hidden.
     */
    public boolean isAdmin;
    /**
     * List index passed back unchanged through onOverChanged when the player is removed.
     */
    public int position;
    /**
     * Assigned from the host activity in onCreateDialog, so it is null until the dialog has been
     * built.
     */
    public TeamPlayerCallback listener;

    /**
     * Ids come from two R classes, com.norvirex.norvirex.R written out and com.norvirex.cau.R
     * imported as R; the binding class must look each view up under the same one.
     */
    @BindView(com.norvirex.norvirex.R.id.tvVerify)
    public TextView tvVerify;
    @BindView(R.id.tvViewProfile)
    public TextView tvViewProfile;
    @BindView(R.id.tvRemove)
    public TextView tvRemove;
    /**
     * Each role has a frame (fmCb…) and a text (tvCb…); only the texts get click listeners, and
     * every change sets both to the same checked state.
     */
    @BindView(com.norvirex.norvirex.R.id.fmCbBatsman)
    public CheckableFrameLayout fmCbBatsman;
    @BindView(com.norvirex.norvirex.R.id.fmCbBowler)
    public CheckableFrameLayout fmCbBowler;
    @BindView(com.norvirex.norvirex.R.id.fmCbAllRounder)
    public CheckableFrameLayout fmCbAllRounder;
    @BindView(com.norvirex.norvirex.R.id.fmCbKeeper)
    public CheckableFrameLayout fmCbKeeper;
    @BindView(com.norvirex.norvirex.R.id.fmCbCaptain)
    public CheckableFrameLayout fmCbCaptain;
    @BindView(com.norvirex.norvirex.R.id.fmCbAdmin)
    public CheckableFrameLayout fmCbAdmin;
    @BindView(com.norvirex.norvirex.R.id.tvCbBatsman)
    public CheckedTextView tvCbBatsman;
    @BindView(com.norvirex.norvirex.R.id.tvCbBowler)
    public CheckedTextView tvCbBowler;
    @BindView(com.norvirex.norvirex.R.id.tvCbAllRounder)
    public CheckedTextView tvCbAllRounder;
    @BindView(com.norvirex.norvirex.R.id.tvCbKeeper)
    public CheckedTextView tvCbKeeper;
    @BindView(com.norvirex.norvirex.R.id.tvCbCaptain)
    public CheckedTextView tvCbCaptain;
    @BindView(com.norvirex.norvirex.R.id.tvCbAdmin)
    public CheckedTextView tvCbAdmin;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(com.norvirex.norvirex.R.id.ivVerify)
    public ImageView ivVerify;
    @BindView(com.norvirex.norvirex.R.id.ivRemove)
    public ImageView ivRemove;
    @BindView(R.id.imgPlayer)
    public CircleImageView imgPlayer;
    @BindView(R.id.ivClose)
    public ImageView ivClose;
    @BindView(R.id.tvPlayerName)
    public TextView tvPlayerName;

    /**
     * Argument keys must match the ones read back in onCreate; the player and team travel as
     * Parcelables, so they outlive fragment recreation.
     */
    public static PlayerSkillFragment newInstance(TeamPlayers selectedPlayer,boolean isVerified, boolean isAdmin, Team team, int position) {
        PlayerSkillFragment frag = new PlayerSkillFragment();
        Bundle args = new Bundle();
        args.putParcelable("Selected Player", selectedPlayer);
        args.putBoolean("extra_is_verified", isVerified);
        args.putBoolean("extra_is_admin", isAdmin);
        args.putParcelable("team_A", team);
        args.putInt("position", position);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Single handler for the role texts, cancel, close and Done; verify, remove and profile get
     * their own anonymous listeners in onCreateDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norvirex.norvirex.R.id.tvCbAdmin:
            case com.norvirex.norvirex.R.id.tvCbAllRounder:
            case com.norvirex.norvirex.R.id.tvCbBatsman:
            case com.norvirex.norvirex.R.id.tvCbBowler:
            case com.norvirex.norvirex.R.id.tvCbCaptain:
            case com.norvirex.norvirex.R.id.tvCbKeeper:
                toggleCheckable(v);
                break;
            case R.id.btnCancel:
            case R.id.ivClose:
                getDialog().dismiss();
                break;
            case R.id.btnDone:
                // Skills are joined in the fixed order BAT, BOWL, ALL, WK, with a comma only
                // between entries; for example, batsman and keeper checked gives "BAT,WK", and
                // nothing checked gives an empty string.
                String playerSkill = "";
                if (tvCbBatsman.isChecked()) {
                    playerSkill = "BAT";
                }
                if (tvCbBowler.isChecked()) {
                    if (playerSkill.equalsIgnoreCase("")) {
                        playerSkill = "BOWL";
                    } else {
                        playerSkill += ",BOWL";
                    }
                }
                if (tvCbAllRounder.isChecked()) {
                    if (playerSkill.equalsIgnoreCase("")) {
                        playerSkill = "ALL";
                    } else {
                        playerSkill += ",ALL";
                    }
                }
                if (tvCbKeeper.isChecked()) {
                    if (playerSkill.equalsIgnoreCase("")) {
                        playerSkill = "WK";
                    } else {
                        playerSkill += ",WK";
                    }
                }

                // Captain and admin travel on the player object as 1/0 flags rather than inside
                // the skill string.
                selectedPlayer.setIsAdmin(tvCbAdmin.isChecked() ? 1 : 0);
                selectedPlayer.setIsCaptain(tvCbCaptain.isChecked() ? 1 : 0);
                ((TeamProfileActivity) getActivity()).updatePlayerSkills(playerSkill, selectedPlayer.getPlayerId(), selectedPlayer);
                // Closing after the hand-off sends control through onDismiss, which asks the host
                // to refresh.
                getDialog().dismiss();
                break;
        }
    }

    /**
     * Runs before onCreateDialog, so these fields are set before the views are seeded; without
     * arguments they keep their defaults and selectedPlayer stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedPlayer = getArguments().getParcelable("Selected Player");
            team = getArguments().getParcelable("team_A");
            isVerified = getArguments().getBoolean("extra_is_verified");
            isAdmin = getArguments().getBoolean("extra_is_admin");
            position = getArguments().getInt("position");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated without a parent because the AlertDialog supplies the container through setView
        // below.
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_playerskill, null);
        // Must come before any view field is used, since it fills every @BindView field from this
        // view.
        ButterKnife.bind(this, view);

        btnCancel.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        tvCbAdmin.setOnClickListener(this);
        tvCbAllRounder.setOnClickListener(this);
        tvCbBatsman.setOnClickListener(this);
        tvCbBowler.setOnClickListener(this);
        tvCbCaptain.setOnClickListener(this);
        tvCbKeeper.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // The host activity must implement TeamPlayerCallback, or this cast throws
        // ClassCastException.
        listener = (TeamPlayerCallback) getActivity();

        // Skills are matched by substring, so a stored value of "BAT,WK" checks both batsman and
        // keeper.
        if (selectedPlayer != null) {
            tvCbBatsman.setChecked(selectedPlayer.getPlayerSkills().contains("BAT"));
            fmCbBatsman.setChecked(selectedPlayer.getPlayerSkills().contains("BAT"));
            tvCbBowler.setChecked(selectedPlayer.getPlayerSkills().contains("BOWL"));
            fmCbBowler.setChecked(selectedPlayer.getPlayerSkills().contains("BOWL"));
            tvCbAllRounder.setChecked(selectedPlayer.getPlayerSkills().contains("ALL"));
            fmCbAllRounder.setChecked(selectedPlayer.getPlayerSkills().contains("ALL"));
            tvCbKeeper.setChecked(selectedPlayer.getPlayerSkills().contains("WK"));
            fmCbKeeper.setChecked(selectedPlayer.getPlayerSkills().contains("WK"));
            tvCbCaptain.setChecked(selectedPlayer.getIsCaptain() == 1);
            fmCbCaptain.setChecked(selectedPlayer.getIsCaptain() == 1);
            tvCbAdmin.setChecked(selectedPlayer.getIsAdmin() == 1);
            fmCbAdmin.setChecked(selectedPlayer.getIsAdmin() == 1);
        }

        tvPlayerName.setText(selectedPlayer.getName());

        // The photo is loaded only when the player has one; otherwise imgPlayer keeps whatever the
        // layout gives it.
        if (!AppUtils.isEmptyString(selectedPlayer.getProfilePhoto()))
            AppUtils.loadImage(getContext(), selectedPlayer.getProfilePhoto(), imgPlayer, true, true, -1, false, null, "m", "user_profile/");

        // Only admins can see the remove actions.
        if (isAdmin) {
            tvRemove.setVisibility(View.VISIBLE);
            ivRemove.setVisibility(View.VISIBLE);
        } else {
            tvRemove.setVisibility(View.GONE);
            ivRemove.setVisibility(View.GONE);
        }

        // Verify is offered only to an admin looking at an unverified player, and stays hidden
        // while national-ID mode is on; in that same admin and unverified case the profile link is
        // relabelled for editing.
        if (!isVerified && isAdmin) {
            if(AppUtils.isNationalIdEnabled()) {
                tvVerify.setVisibility(View.GONE);
                ivVerify.setVisibility(View.GONE);
            }else {
                tvVerify.setVisibility(View.VISIBLE);
                ivVerify.setVisibility(View.VISIBLE);
            }
            tvViewProfile.setText("Edit Profile");
            tvVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands the player to the host through onPlayerSelected, then closes the
                    // dialog.
                    listener.onPlayerSelected(selectedPlayer);
                    getDialog().dismiss();
                }
            });
        } else {
            tvVerify.setVisibility(View.GONE);
            ivVerify.setVisibility(View.GONE);
        }

        // The listener is attached for every user, but the row is visible only to admins; it
        // passes the player id and list position to the host.
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOverChanged(selectedPlayer.getPlayerId(), position);
                getDialog().dismiss();
            }
        });

        tvViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same split as the verify block: non-admins and verified players get the
                // read-only profile by id, while an admin on an unverified player gets an edit
                // screen chosen by national-ID mode.
                if (isVerified || !isAdmin) {
                    Intent intent = new Intent(getActivity(), PlayerProfileActivity.class);
                    intent.putExtra("myProfile", false);
                    intent.putExtra("playerId", selectedPlayer.getPlayerId());
                    getActivity().startActivity(intent);
                } else {
                    Intent intent;
                    if(AppUtils.isNationalIdEnabled()) {
                        intent = new Intent(getActivity(), EditPlayerProfileViaNationalIdActivity.class);
                    } else {
                        intent = new Intent(getActivity(), EditPlayerProfileActivity.class);
                    }
                    intent.putExtra("Selected Player", selectedPlayer);
                    intent.putExtra("team_name", team);
                    // The edit screen starts for result with request code 22 on the host, so only
                    // a TeamProfileActivity host receives the outcome; with any other host no
                    // screen opens, but the dialog still closes.
                    if (getActivity() instanceof TeamProfileActivity) {
                        ((TeamProfileActivity) getActivity()).startActivityForResult(intent, 22);
                    }
                }
                getDialog().dismiss();
            }
        });
        builder.setView(view);

        return builder.create();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs whenever the dialog is dismissed, whichever button or action caused it, so the host
        // refreshes after every visit.
        listener.onRefresh();
    }

    // Only admins may change roles; batsman, bowler and all-rounder exclude each other.
    public final void toggleCheckable(View v) {
        // For non-admins the click is swallowed, with no visual change.
        if (!isAdmin)
            return;

        switch (v.getId()) {
            case com.norvirex.norvirex.R.id.tvCbAdmin:
                // An admin cannot revoke their own admin flag: when the box is checked and the
                // player is the current user, the click is ignored.
                if (tvCbAdmin.isChecked() && NorviRex.getInstance().getCurrentUser().getUserId() == selectedPlayer.getPlayerId())
                    return;
                if (tvCbAdmin.isChecked()) {
                    tvCbAdmin.setChecked(false);
                    fmCbAdmin.setChecked(false);
                } else {
                    if (isVerified) {
                        tvCbAdmin.setChecked(true);
                        fmCbAdmin.setChecked(true);
                    } else {
                        tvCbAdmin.setChecked(true);
                        fmCbAdmin.setChecked(true);
                    }
                }
                break;
            case com.norvirex.norvirex.R.id.tvCbAllRounder:
                // Checking all-rounder clears batsman and bowler; unchecking leaves the other two
                // alone, so having none of the three is allowed.
                if (tvCbAllRounder.isChecked()) {
                    tvCbAllRounder.setChecked(false);
                    fmCbAllRounder.setChecked(false);
                } else {
                    tvCbAllRounder.setChecked(true);
                    fmCbAllRounder.setChecked(true);
                    tvCbBowler.setChecked(false);
                    fmCbBowler.setChecked(false);
                    tvCbBatsman.setChecked(false);
                    fmCbBatsman.setChecked(false);
                }
                break;
            case com.norvirex.norvirex.R.id.tvCbBatsman:
                if (tvCbBatsman.isChecked()) {
                    tvCbBatsman.setChecked(false);
                    fmCbBatsman.setChecked(false);
                } else {
                    tvCbBatsman.setChecked(true);
                    fmCbBatsman.setChecked(true);
                    tvCbBowler.setChecked(false);
                    fmCbBowler.setChecked(false);
                    tvCbAllRounder.setChecked(false);
                    fmCbAllRounder.setChecked(false);
                }
                break;
            case com.norvirex.norvirex.R.id.tvCbBowler:
                if (tvCbBowler.isChecked()) {
                    tvCbBowler.setChecked(false);
                    fmCbBowler.setChecked(false);
                } else {
                    tvCbBowler.setChecked(true);
                    fmCbBowler.setChecked(true);
                    tvCbBatsman.setChecked(false);
                    fmCbBatsman.setChecked(false);
                    tvCbAllRounder.setChecked(false);
                    fmCbAllRounder.setChecked(false);
                }
                break;
            case com.norvirex.norvirex.R.id.tvCbCaptain:
                // A player already stored as captain cannot be unticked here, so captaincy can
                // only be granted. The stored flag changes only on Done, so a box ticked during
                // this session can still be unticked.
                if (tvCbCaptain.isChecked() && selectedPlayer.getIsCaptain() == 1)
                    return;

                if (tvCbCaptain.isChecked()) {
                    tvCbCaptain.setChecked(false);
                    fmCbCaptain.setChecked(false);
                } else {
                    tvCbCaptain.setChecked(true);
                    fmCbCaptain.setChecked(true);
                }
                break;
            case com.norvirex.norvirex.R.id.tvCbKeeper:
                // Keeper toggles freely and combines with any batting or bowling choice.
                if (tvCbKeeper.isChecked()) {
                    tvCbKeeper.setChecked(false);
                    fmCbKeeper.setChecked(false);
                } else {
                    tvCbKeeper.setChecked(true);
                    fmCbKeeper.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with commitAllowingStateLoss, so showing the dialog after the host has saved its
        // state does not throw; the fragment may then be missing after a restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
