/*
 * Shows a dialog with a tournament-interest text field and two buttons, all bound by Butterknife.
 * The fragment is its own View.OnClickListener, so any view that gets it as a listener closes the
 * dialog through onClick.
 */
package com.norvirex.norvirex.tournament;

import androidx.fragment.app.DialogFragment;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.cau.R;

public class TournamentInterestedFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.edtTournamentInterest)
    public EditText edtTournamentInterest;

    /** OK and Cancel both close the dialog. */
    @OnClick({R.id.btnOk, R.id.btnCancel})
    @Override
    public void onClick(View view) {
        // Any click closes the dialog, whichever view sent it.
        dismiss();
    }
}
