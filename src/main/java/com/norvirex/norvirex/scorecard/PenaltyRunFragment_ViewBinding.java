/*
 * Butter Knife binding for PenaltyRunFragment. The constructor finds seven views and assigns them
 * to the fragment's fields, and unbind() nulls them once. Here the imported R is
 * com.norvirex.norvirex.R, so the cau ids are the qualified ones.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.R;

public class PenaltyRunFragment_ViewBinding implements Unbinder {
  public PenaltyRunFragment target;

  @UiThread
  public PenaltyRunFragment_ViewBinding(PenaltyRunFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view is of another
    // class.
    target.btnHelp = Utils.findRequiredViewAsType(source, R.id.btnHelp, "field 'btnHelp'", ImageButton.class);
    // Uses the cau resource class, matching the fragment's @BindView for etRuns.
    target.etRuns = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.etRuns, "field 'etRuns'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbBattingTeam = Utils.findRequiredViewAsType(source, R.id.rbBattingTeam, "field 'rbBattingTeam'", RadioButton.class);
    target.rbBowlingTeam = Utils.findRequiredViewAsType(source, R.id.rbBowlingTeam, "field 'rbBowlingTeam'", RadioButton.class);
    target.btnOk = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnCancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PenaltyRunFragment target = this.target;
    // Guards against releasing twice. After the first unbind() the target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment no longer holds these views.
    target.btnHelp = null;
    target.etRuns = null;
    target.radioGroup = null;
    target.rbBattingTeam = null;
    target.rbBowlingTeam = null;
    target.btnOk = null;
    target.btnCancel = null;
  }
}
