/*
 * Dialog fragment whose only declared member is a done button that ButterKnife injects from the
 * btnAdditionalScorerDone view.
 */
package com.norvirex.norvirex.scorecard;

import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.norvirex.norvirex.R;

public class AdditionalScorerFragment extends DialogFragment {
    @BindView(R.id.btnAdditionalScorerDone)
    public Button btnAdditionalScorerDone;
}
