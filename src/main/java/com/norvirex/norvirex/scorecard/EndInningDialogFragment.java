package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import app.util.AppUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;

/**
 * Asks why a limited-overs innings ends: all out, innings over, a penalty, or another reason typed
 * by the scorer. The views are bound by EndInningDialogFragment_ViewBinding. The hosting activity
 * must implement OnInningEndListener; it gets the reason text and 1 when the side is all out.
 */
public class EndInningDialogFragment extends DialogFragment {

    public interface OnInningEndListener {
        void onInningEnd(String reason, int isAllOut);
    }

    public Button btnOk;
    public Button btnCancel;
    public TextView tvTitle;
    public TextView tvInfoMsg;
    public View viewAllOut;
    public View viewEndDec;
    public View viewPenalty;
    public View viewOther;
    public TextView tvHint;
    public EditText edtReason;
    public HorizontalScrollView scrollView;

    public MatchScore battingMatchScore;
    public Match match;
    // The reason card the scorer tapped last; null until one is chosen.
    public View selectedView;

    public static EndInningDialogFragment newInstance(String title) {
        EndInningDialogFragment fragment = new EndInningDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The caller replaces the arguments with its own bundle (batting score and match), so the
     * title given to newInstance is kept across that replacement.
     */
    @Override
    public void setArguments(Bundle args) {
        Bundle old = getArguments();
        if (old != null && args != null && !args.containsKey("title")) {
            args.putString("title", old.getString("title"));
        }
        super.setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.raw_dialog_fragment_end_inning, null);
        ButterKnife.bind(this, dialogView);

        Bundle args = getArguments();
        if (args != null) {
            battingMatchScore = args.getParcelable("bat_match_detail");
            match = args.getParcelable("match");
            tvTitle.setText(args.getString("title", getString(R.string.opt_end_inning)));
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = getReason();
                if (AppUtils.isEmptyString(reason)) {
                    AppUtils.showToast(getActivity(), getString(R.string.end_inning_reason_required), AppUtils.TOAST_ERROR, false);
                    return;
                }
                OnInningEndListener listener = (OnInningEndListener) getActivity();
                getDialog().dismiss();
                listener.onInningEnd(reason, selectedView == viewAllOut ? 1 : 0);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * The chosen card's label is the reason; under Other it is the text typed, empty when nothing
     * was typed or no card was chosen.
     */
    public String getReason() {
        if (selectedView == null) {
            return "";
        }
        if (selectedView == viewOther) {
            return edtReason.getText().toString().trim();
        }
        return ((android.widget.TextView) selectedView).getText().toString();
    }

    public void viewAllOut(View view) {
        select(view);
    }

    public void viewEndDec(View view) {
        select(view);
    }

    public void viewPenalty(View view) {
        select(view);
    }

    public void viewOther(View view) {
        select(view);
    }

    /** One card is chosen at a time; the reason box shows only for Other. */
    public void select(View view) {
        selectedView = view;
        viewAllOut.setSelected(view == viewAllOut);
        viewEndDec.setSelected(view == viewEndDec);
        viewPenalty.setSelected(view == viewPenalty);
        viewOther.setSelected(view == viewOther);
        int other = view == viewOther ? View.VISIBLE : View.GONE;
        tvHint.setVisibility(other);
        edtReason.setVisibility(other);
    }
}
