/*
 * Binds the end-inning dialog's layout onto the fields of an EndInningDialogFragment and sends
 * clicks on four option views to the fragment's method of the same name. The constructor looks up
 * every view by id and stores it on the target. The four clickable views are also kept in this
 * object's own fields, so unbind can still detach their listeners after it has nulled the target's
 * fields. The binding can be cleared only once: a second unbind call throws.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.HorizontalScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class EndInningDialogFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It is set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  public EndInningDialogFragment target;

  /**
   * These four fields keep the clickable views separately from the target's fields, because unbind
   * nulls the target's fields before it removes the listeners.
   */
  public View allOutView;

  public View endDecView;

  public View penaltyView;

  public View otherView;

  public EndInningDialogFragment_ViewBinding(final EndInningDialogFragment target, View source) {
    this.target = target;

    View view;
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvInfoMsg = Utils.findRequiredViewAsType(source, R.id.tvInfoMsg, "field 'tvInfoMsg'", TextView.class);
    // The quoted description names the field and method in the error that findRequiredView raises
    // when the layout lacks this id.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewAllOut, "field 'viewAllOut' and method 'viewAllOut'");
    target.viewAllOut = view;
    allOutView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap calls the fragment method
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewAllOut(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewEndDec, "field 'viewEndDec' and method 'viewEndDec'");
    target.viewEndDec = view;
    endDecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewEndDec(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewPenalty, "field 'viewPenalty' and method 'viewPenalty'");
    target.viewPenalty = view;
    penaltyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPenalty(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewOther, "field 'viewOther' and method 'viewOther'");
    target.viewOther = view;
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOther(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvHint, "field 'tvHint'", TextView.class);
    target.edtReason = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtReason, "field 'edtReason'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.facebook.R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    EndInningDialogFragment target = this.target;
    // Fails fast if the bindings are cleared twice instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.tvTitle = null;
    target.tvInfoMsg = null;
    target.viewAllOut = null;
    target.viewEndDec = null;
    target.viewPenalty = null;
    target.viewOther = null;
    target.tvHint = null;
    target.edtReason = null;
    target.scrollView = null;

    // Removing each listener stops the view from holding, through the anonymous listener, a
    // reference to the target fragment after unbinding.
    allOutView.setOnClickListener(null);
    allOutView = null;
    endDecView.setOnClickListener(null);
    endDecView = null;
    penaltyView.setOnClickListener(null);
    penaltyView = null;
    otherView.setOnClickListener(null);
    otherView = null;
  }
}
