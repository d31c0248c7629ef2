/*
 * Dialog fragment that only declares six view fields for ButterKnife to fill. It has no layout or
 * logic of its own, so the fields stay null until a bind call is made on a view that contains
 * these ids.
 */
package com.norvirex.norvirex.scorecard;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class VideoNameDialogFragment extends DialogFragment {

  @BindView(R.id.btnOk) public Button        btnOk;
  @BindView(com.norvirex.norvirex.R.id.tvMatchOver) public TextView tvMatchOver;
  @BindView(com.norvirex.norvirex.R.id.tvSelectReason) public TextView tvSelectReason;
  @BindView(R.id.btnCancel) public Button        btnCancel;
  @BindView(com.norvirex.norvirex.R.id.etVideoTitle) public EditText      etVideoTitle;
  @BindView(com.norvirex.norvirex.R.id.recycleThum) public RecyclerView  recycleThum;
}
