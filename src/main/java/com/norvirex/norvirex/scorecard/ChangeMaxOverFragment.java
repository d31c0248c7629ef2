/*
 * Builds an AlertDialog from a custom layout, with the field prefilled with the current maximum
 * overs. OK checks the entered number against the overs already bowled. If it passes, the dialog
 * closes and the number goes to the host activity as a string. Cancel closes the dialog and
 * reports the cancellation. Both buttons dismiss the dialog before calling back.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.util.AppUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * Changes the maximum overs of a match being scored. The arguments hold "over_completed" (overs
 * already bowled) and "match_overs" (the current maximum). The new maximum must be above the
 * overs already bowled. The hosting activity must implement OverSelectionListener.
 */
public class ChangeMaxOverFragment extends DialogFragment {

    public interface OverSelectionListener {
        void onOverSelected(String overs);

        void onChangeOverCancelled();
    }

    /**
     * Public fields that the arguments overwrite when arguments are present. Otherwise they keep
     * any value set by the caller, or 0.
     */
    public int overCompleted;
    public int matchOvers;

    public static ChangeMaxOverFragment newInstance() {
        return new ChangeMaxOverFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.raw_dialog_fragment_change_max_over, null);

        Bundle args = getArguments();
        if (args != null) {
            overCompleted = args.getInt("over_completed", 0);
            matchOvers = args.getInt("match_overs", 0);
        }

        TextView tvInfoMsg = dialogView.findViewById(R.id.tvInfoMsg);
        final EditText edtOvers = dialogView.findViewById(R.id.edtOvers);
        Button btnOk = dialogView.findViewById(R.id.btnOk);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);

        tvInfoMsg.setText(getString(R.string.change_max_overs_info, overCompleted, matchOvers));
        // The field is prefilled so that OK without an edit resubmits the current maximum, which
        // passes only if it is above the overs bowled.
        edtOvers.setText(String.valueOf(matchOvers));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edtOvers.getText().toString().trim();
                // An empty field counts as 0, which fails the check below whenever overCompleted
                // is 0 or more.
                int overs = AppUtils.isEmptyString(text) ? 0 : Integer.parseInt(text);
                // With 12 overs bowled, entering 12 is rejected with a toast and the dialog stays
                // open. Entering 13 is accepted and passed on as "13".
                if (overs <= overCompleted) {
                    AppUtils.showToast(getActivity(), getString(R.string.change_max_overs_invalid, overCompleted), AppUtils.TOAST_ERROR, false);
                    return;
                }
                // Dismissed first, and the activity is cast to OverSelectionListener, so a host
                // that does not implement it fails here.
                getDialog().dismiss();
                ((OverSelectionListener) getActivity()).onOverSelected(String.valueOf(overs));
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                ((OverSelectionListener) getActivity()).onChangeOverCancelled();
            }
        });

        builder.setView(dialogView);
        return builder.create();
    }
}
