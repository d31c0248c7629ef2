/*
 * Butter Knife binding for OversFragment. It fills progressBar and txt_error from the root view
 * and nulls both in unbind().
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class OversFragment_ViewBinding implements Unbinder {
  public OversFragment target;

  @UiThread
  public OversFragment_ViewBinding(OversFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException when the id is absent or the view is not a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OversFragment target = this.target;
    // A second unbind() throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.txt_error = null;
  }
}
