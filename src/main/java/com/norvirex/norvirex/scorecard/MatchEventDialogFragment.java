/*
 * Lets the user pick a match break or stoppage event and hands the choice to the host activity.
 * onCreateDialog inflates the layout, binds the views and reads the "match" argument to choose
 * which options to show. It then wires the listeners. The OK handler checks the network, maps the
 * checked button to a reason string, validates it and calls OnEventSelectedListener on the
 * activity. Before the dialog is created, a "match" argument must be set and the activity must
 * implement that interface.
 */
package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.logging.core.Logger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Match;

public class MatchEventDialogFragment extends DialogFragment {
    /**
     * Read from the arguments in onCreateDialog; only its inning is used here.
     */
    public Match match;
    /**
     * Each view field is filled by ButterKnife.bind in onCreateDialog and stays null until then.
     */
    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.radioGroup)
    public RadioGroup radioGroup;
    @BindView(com.norvirex.norvirex.R.id.rbLunch)
    public RadioButton rbLunch;
    @BindView(com.norvirex.norvirex.R.id.rbTimeOut)
    public RadioButton rbTimeOut;
    @BindView(com.norvirex.norvirex.R.id.rbRain)
    public RadioButton rbRain;
    @BindView(com.norvirex.norvirex.R.id.rbTea)
    public RadioButton rbTea;
    @BindView(com.norvirex.norvirex.R.id.rbDrink)
    public RadioButton rbDrink;
    @BindView(com.norvirex.norvirex.R.id.rbStumps)
    public RadioButton rbStumps;
    @BindView(com.norvirex.norvirex.R.id.rbOther)
    public RadioButton rbOther;
    @BindView(com.norvirex.norvirex.R.id.edtDesc)
    public EditText edtDesc;

    /**
     * Returns a fragment with no arguments; onCreateDialog reads getArguments(), so the caller has
     * to set a Bundle holding a "match" parcelable before showing it.
     */
    public static MatchEventDialogFragment newInstance() {
        return new MatchEventDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window title and applies the dialog style before onCreateDialog builds the
        // dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
    }

    /**
     * The OK handler casts getActivity() to this type, so a host activity that lacks it fails with
     * ClassCastException on OK whenever the network is available.
     */
    public interface OnEventSelectedListener {
        void onEventSelected(String event, String comment);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_match_event, null);
        //Pass null as the parent view because its going in the dialog layout
        ButterKnife.bind(this, dialogView);

        // A missing arguments Bundle throws here, and a missing "match" key makes getInning()
        // below throw.
        match = getArguments().getParcelable("match");

        // Inning 1 offers lunch, rain and timeout; any other inning swaps rain and timeout for tea
        // and stumps. Drinks and other are not touched, so they keep the layout's visibility.
        if (match.getInning() == 1) {
            rbLunch.setVisibility(View.VISIBLE);
            rbTea.setVisibility(View.GONE);
            rbStumps.setVisibility(View.GONE);
            rbRain.setVisibility(View.VISIBLE);
            rbTimeOut.setVisibility(View.VISIBLE);
        } else {
            rbLunch.setVisibility(View.VISIBLE);
            rbTea.setVisibility(View.VISIBLE);
            rbStumps.setVisibility(View.VISIBLE);
            rbRain.setVisibility(View.GONE);
            rbTimeOut.setVisibility(View.GONE);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The description box is shown only while "other" is checked; checking any other
                // button hides it again.
                if (group.getCheckedRadioButtonId() == rbOther.getId()) {
                    edtDesc.setVisibility(View.VISIBLE);
                } else {
                    edtDesc.setVisibility(View.GONE);
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the choice is rejected with a toast and the dialog stays open.
                if (AppUtils.isNetworkAvailable(getActivity())) {

                    OnEventSelectedListener listener = ((MatchEventDialogFragment.OnEventSelectedListener) getActivity());

                    // Stays empty when nothing is checked: getCheckedRadioButtonId() returns -1,
                    // no case matches, and the empty-string branch shows the validation toast.
                    String strReason = "";
                    switch (radioGroup.getCheckedRadioButtonId()) {
                        case com.norvirex.norvirex.R.id.rbLunch:
                            strReason = rbLunch.getText().toString();
                            break;
                        case com.norvirex.norvirex.R.id.rbTea:
                            strReason = rbTea.getText().toString();
                            break;
                        case com.norvirex.norvirex.R.id.rbRain:
                            strReason = rbRain.getText().toString();
                            break;
                        case com.norvirex.norvirex.R.id.rbDrink:
                            strReason = rbDrink.getText().toString();
                            break;
                        case com.norvirex.norvirex.R.id.rbTimeOut:
                            // The timeout reason is a fixed string, not the button's label.
                            strReason = "Strategic Timeout";
                            break;
                        case com.norvirex.norvirex.R.id.rbStumps:
                            strReason = rbStumps.getText().toString();
                            break;
                        case com.norvirex.norvirex.R.id.rbOther:
                            strReason = rbOther.getText().toString();
                            break;

                    }
                    Logger.log("REASON " + strReason);
                    if (AppUtils.isEmptyString(strReason)) {
                        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.event_validation), AppUtils.TOAST_ERROR, false);
                    } else if (strReason.equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.opt_event_other))) {
                        if (AppUtils.isValidEditText(edtDesc)) {
                            // Dismissed before the listener runs, so the callback sees the dialog
                            // already closing.
                            getDialog().dismiss();
                            listener.onEventSelected(strReason, edtDesc.getText().toString());
                        } else {
                            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.other_event_validation), AppUtils.TOAST_ERROR, false);
                        }
                    } else {
                        getDialog().dismiss();
                        // The description box is hidden for this option, so an empty comment is
                        // passed.
                        listener.onEventSelected(strReason, "");
                    }
                } else {
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, false);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the listener is never called.
                getDialog().dismiss();
            }
        });

        builder.setView(dialogView);
        return builder.create();
    }


    /**
     * Adds the fragment through a transaction on the given manager. The commit call is
     * commitAllowingStateLoss().
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Lets the add go through after the host's state is saved instead of throwing
        // IllegalStateException, but such a dialog is not restored with that state.
        transaction.commitAllowingStateLoss();
    }


}
