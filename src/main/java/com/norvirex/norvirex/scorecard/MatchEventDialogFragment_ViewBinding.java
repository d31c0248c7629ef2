/*
 * Connects a MatchEventDialogFragment to the views of its inflated layout and later disconnects
 * it. The constructor looks up each view by id in source and stores it in the matching public
 * field of the fragment. unbind nulls those fields and the stored target, so each instance can be
 * unbound once.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.cau.R;

public class MatchEventDialogFragment_ViewBinding implements Unbinder {
    public MatchEventDialogFragment target;

    public MatchEventDialogFragment_ViewBinding(MatchEventDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing from source or the view has the wrong type, so a layout lacking any of these
        // views fails here. The two button ids come from the imported R, the rest from the
        // norvirex R, matching the fragment's annotations.
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.rbLunch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbLunch, "field 'rbLunch'", RadioButton.class);
        target.rbTimeOut = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbTimeOut, "field 'rbTimeOut'", RadioButton.class);
        target.rbRain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbRain, "field 'rbRain'", RadioButton.class);
        target.rbTea = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbTea, "field 'rbTea'", RadioButton.class);
        target.rbDrink = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbDrink, "field 'rbDrink'", RadioButton.class);
        target.rbStumps = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbStumps, "field 'rbStumps'", RadioButton.class);
        target.rbOther = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbOther, "field 'rbOther'", RadioButton.class);
        target.edtDesc = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtDesc, "field 'edtDesc'", EditText.class);
    }

    @Override
    public void unbind() {
        MatchEventDialogFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first marks this binding as spent before the fields are nulled.
        this.target = null;

        target.btnOk = null;
        target.btnCancel = null;
        target.radioGroup = null;
        target.rbLunch = null;
        target.rbTimeOut = null;
        target.rbRain = null;
        target.rbTea = null;
        target.rbDrink = null;
        target.rbStumps = null;
        target.rbOther = null;
        target.edtDesc = null;
    }
}
