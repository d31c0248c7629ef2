/*
 * Dialog fragment declaring fields for entering penalty runs: a help button, a runs text field, a
 * radio group choosing the batting or bowling team, and OK and Cancel buttons. The ids come from
 * two resource classes.
 */
package com.norvirex.norvirex.scorecard;

import androidx.fragment.app.DialogFragment;

import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.cau.R;

public class PenaltyRunFragment extends DialogFragment {

    /**
     * Ids qualified with com.norvirex.norvirex.R differ from the imported com.norvirex.cau.R used
     * by the unqualified ids.
     */
    @BindView(com.norvirex.norvirex.R.id.btnHelp)
    public ImageButton btnHelp;
    @BindView(R.id.etRuns)
    public EditText etRuns;
    @BindView(com.norvirex.norvirex.R.id.radioGroup)
    public RadioGroup radioGroup;
    @BindView(com.norvirex.norvirex.R.id.rbBattingTeam)
    public RadioButton rbBattingTeam;
    @BindView(com.norvirex.norvirex.R.id.rbBowlingTeam)
    public RadioButton rbBowlingTeam;
    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
}
