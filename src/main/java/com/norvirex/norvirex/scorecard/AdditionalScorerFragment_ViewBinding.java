/*
 * Binds and releases the done button of an AdditionalScorerFragment: the constructor looks the
 * button up inside the given source view and assigns it to the fragment, and unbind later clears
 * that field.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;

public class AdditionalScorerFragment_ViewBinding implements Unbinder {
  public AdditionalScorerFragment target;

  public AdditionalScorerFragment_ViewBinding(AdditionalScorerFragment target, View source) {
    this.target = target;

    target.btnAdditionalScorerDone = Utils.findRequiredViewAsType(source, R.id.btnAdditionalScorerDone, "field 'btnAdditionalScorerDone'", Button.class);
  }

  @Override
  public void unbind() {
    AdditionalScorerFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdditionalScorerDone = null;
  }
}
