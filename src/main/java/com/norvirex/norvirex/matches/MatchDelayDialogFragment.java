/*
 * Shows a dialog where the user picks a reason for a match delay from a radio group and can edit a
 * description, then passes both to the hosting activity. Checking a radio button stores its label
 * in selectedReason and fills edtDesc with a matching preset text. OK first checks the network,
 * then checks that a reason was chosen, and finally dismisses the dialog and calls
 * setMatchDelayReason on StartMatchActivityNew or UpcomingMatchInfoActivityKt, whichever hosts it.
 */
package com.norvirex.norvirex.matches;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;

public class MatchDelayDialogFragment extends DialogFragment {

    @BindView(R.id.btnOk)
    public TextView btnOk;
    @BindView(R.id.btnCancel)
    public TextView btnCancel;
    @BindView(com.norvirex.norvirex.R.id.radioGroup)
    public RadioGroup radioGroup;
    @BindView(com.norvirex.norvirex.R.id.rbWetOutField)
    public RadioButton rbWetOutField;
    @BindView(com.norvirex.norvirex.R.id.rbRain)
    public RadioButton rbRain;
    @BindView(com.norvirex.norvirex.R.id.rbBadLight)
    public RadioButton rbBadLight;
    @BindView(com.norvirex.norvirex.R.id.rbWicketNotReady)
    public RadioButton rbWicketNotReady;
    @BindView(com.norvirex.norvirex.R.id.rbOther)
    public RadioButton rbOther;
    @BindView(com.norvirex.norvirex.R.id.edtDesc)
    public EditText edtDesc;
    /**
     * Stays empty until a radio button is checked; the OK handler treats empty as no reason picked
     * and shows a validation toast.
     */
    public String selectedReason = "";
    /**
     * Preset text copied into edtDesc on selection; OK sends what edtDesc holds, so the user's
     * edits take precedence over this field.
     */
    public String selectedDescription = "";


    public static MatchDelayDialogFragment newInstance() {
        return new MatchDelayDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView below.
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_match_delay, null);
        // Binding must come before the listener setup below, since each listener is attached to a
        // bound field.
        ButterKnife.bind(this, view);

        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (radioGroup.getCheckedRadioButtonId()) {

                case com.norvirex.norvirex.R.id.rbWetOutField:
                    selectedReason = rbWetOutField.getText().toString();
                    selectedDescription = getString(com.norvirex.norvirex.R.string.delay_wet_outfield_desc);
                    break;

                case com.norvirex.norvirex.R.id.rbRain:
                    selectedReason = rbRain.getText().toString();
                    selectedDescription = getString(com.norvirex.norvirex.R.string.delay_rain_desc);
                    break;

                case com.norvirex.norvirex.R.id.rbBadLight:
                    selectedReason = rbBadLight.getText().toString();
                    selectedDescription = getString(com.norvirex.norvirex.R.string.delay_badlight_desc);
                    break;

                case com.norvirex.norvirex.R.id.rbWicketNotReady:
                    selectedReason = rbWicketNotReady.getText().toString();
                    selectedDescription = getString(com.norvirex.norvirex.R.string.delay_wicket_not_ready_desc);
                    break;

                // Other clears the description, leaving edtDesc empty for free text.
                case com.norvirex.norvirex.R.id.rbOther:
                    selectedReason = rbOther.getText().toString();
                    selectedDescription = "";
                    break;

                // Reached when the checked id matches no case, for example -1 after the group is
                // cleared; the previous reason and description are kept and written back to
                // edtDesc.
                default:
                    // do no thing
                    break;
            }
            // Overwrites anything the user typed whenever the selection changes.
            edtDesc.setText(selectedDescription);

            // Moves the cursor to the end of the preset text so typing appends to it; skipped when
            // the box is empty.
            if (AppUtils.hasText(edtDesc)) {
                edtDesc.setSelection(edtDesc.getText().toString().length());
            }
        });
        btnOk.setOnClickListener(view12 -> {

            // Network is checked first, so with no connection only the no-internet toast appears,
            // even when no reason is chosen.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                Logger.d("REASON " + selectedReason);
                if (AppUtils.isEmptyString(selectedReason)) {
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.delay_validation), AppUtils.TOAST_ERROR, false);
                } else {
                    // The dialog is dismissed before the callback; if the host is neither
                    // activity, the dialog stays open and nothing is sent.
                    if (getActivity() != null && getActivity() instanceof StartMatchActivityNew) {
                        getDialog().dismiss();
                        ((StartMatchActivityNew) getActivity()).setMatchDelayReason(selectedReason, edtDesc.getText().toString());
                    } else if (getActivity() != null && getActivity() instanceof UpcomingMatchInfoActivityKt) {
                        getDialog().dismiss();
                        ((UpcomingMatchInfoActivityKt) getActivity()).setMatchDelayReason(selectedReason, edtDesc.getText().toString());

                    }
                }
            } else {
                AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, false);
            }
        });
        btnCancel.setOnClickListener(view1 -> getDialog().dismiss());
        alertDialog.setView(view);

        return alertDialog.create();
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // Committing with state loss allowed avoids an exception when showing after the host has
        // saved its state, at the cost of the dialog not being restored.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
