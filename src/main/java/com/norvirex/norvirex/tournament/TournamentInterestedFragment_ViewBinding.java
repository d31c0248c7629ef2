/*
 * Looks up both buttons and the text field of a TournamentInterestedFragment under the root view,
 * then sets the fragment as the click listener of each button. unbind nulls the three fields, and
 * a second call throws IllegalStateException.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.cau.R;

public class TournamentInterestedFragment_ViewBinding implements Unbinder {
  public TournamentInterestedFragment target;

  public TournamentInterestedFragment_ViewBinding(TournamentInterestedFragment target,
      View source) {
    this.target = target;

    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.edtTournamentInterest = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtTournamentInterest, "field 'edtTournamentInterest'", EditText.class);
    // Both buttons go to the fragment's onClick, as its @OnClick asks.
    target.btnOk.setOnClickListener(target);
    target.btnCancel.setOnClickListener(target);
  }

  @Override
  public void unbind() {
    TournamentInterestedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are nulled here. The buttons keep the fragment as their click listener.
    target.btnOk = null;
    target.btnCancel = null;
    target.edtTournamentInterest = null;
  }
}
