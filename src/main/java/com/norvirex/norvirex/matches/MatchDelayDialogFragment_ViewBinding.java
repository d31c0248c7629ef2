/*
 * Assigns each public view field of MatchDelayDialogFragment from the inflated view by id and
 * type, and sets those fields back to null on unbind.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class MatchDelayDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  public MatchDelayDialogFragment target;

  public MatchDelayDialogFragment_ViewBinding(MatchDelayDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // the layout must contain all nine views. The first two ids come from com.norvirex.cau.R and
    // the rest from the app's R.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbWetOutField = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbWetOutField, "field 'rbWetOutField'", RadioButton.class);
    target.rbRain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbRain, "field 'rbRain'", RadioButton.class);
    target.rbBadLight = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbBadLight, "field 'rbBadLight'", RadioButton.class);
    target.rbWicketNotReady = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbWicketNotReady, "field 'rbWicketNotReady'", RadioButton.class);
    target.rbOther = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbOther, "field 'rbOther'", RadioButton.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtDesc, "field 'edtDesc'", EditText.class);
  }

  @Override
  public void unbind() {
    MatchDelayDialogFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this each view field on the fragment is null until it is bound again.
    target.btnOk = null;
    target.btnCancel = null;
    target.radioGroup = null;
    target.rbWetOutField = null;
    target.rbRain = null;
    target.rbBadLight = null;
    target.rbWicketNotReady = null;
    target.rbOther = null;
    target.edtDesc = null;
  }
}
