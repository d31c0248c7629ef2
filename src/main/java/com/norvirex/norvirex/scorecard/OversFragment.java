/*
 * Fragment that declares a progress bar and an error text view. OversFragment_ViewBinding fills
 * these fields; no lifecycle code is present.
 */
package com.norvirex.norvirex.scorecard;

import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class OversFragment extends Fragment {
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.txt_error)
    public TextView txt_error;

}
