/*
 * A confirm dialog for the scoring activity: the positive button first logs a "declare_inning"
 * audit event and then asks the activity to close the innings, and the negative button only
 * dismisses.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;

/**
 * Confirms declaring the current innings of a multi-innings match. On confirm the scoring screen
 * closes the innings as declared (declare flag 1); cancel leaves it open.
 */
public class DeclareInningFragment extends DialogFragment {

    /**
     * This field is set by newInstance. A fragment that Android re-creates after a configuration
     * change has it null, so onCreateDialog falls back to the hosting activity.
     */
    public MatchScoreCardActivity activity;

    public static DeclareInningFragment newInstance(MatchScoreCardActivity activity) {
        DeclareInningFragment fragment = new DeclareInningFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (activity == null) {
            activity = (MatchScoreCardActivity) getActivity();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.declare_inning_title)
                .setMessage(R.string.declare_inning_message)
                .setPositiveButton(R.string.declare_inning_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The audit event is logged before declareInnings runs, so the event is
                        // recorded even if the innings change fails.
                        activity.logAuditEvent("declare_inning");
                        activity.declareInnings(true, 1);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
    }
}
