/*
 * Wires a BattingStyleFragment's views. The constructor finds each required view in the source
 * view and assigns it to the fragment, and the two hand cards also get debounced click listeners
 * that forward to the fragment's viewLeftHand and viewRightHand methods. The binding keeps its own
 * references to both cards so that unbind can still remove their listeners after clearing the
 * fragment's fields.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class BattingStyleFragment_ViewBinding implements Unbinder {
  public BattingStyleFragment target;

  /**
   * A private copy of the card, kept so unbind can detach the listener after target.viewLeftHand
   * has been set to null.
   */
  public View viewLeftHand;

  public View viewRightHand;

  public BattingStyleFragment_ViewBinding(final BattingStyleFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    // findRequiredView fails with the quoted field and method description if the layout has no
    // view with this id.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewLeftHand, "field 'viewLeftHand' and method 'viewLeftHand'");
    target.viewLeftHand = view;
    viewLeftHand = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to the fragment
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewLeftHand(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewRightHand, "field 'viewRightHand' and method 'viewRightHand'");
    target.viewRightHand = view;
    viewRightHand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewRightHand(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BattingStyleFragment target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.viewLeftHand = null;
    target.viewRightHand = null;

    // Listeners are removed through the binding's own fields, since the fragment's references were
    // nulled above.
    viewLeftHand.setOnClickListener(null);
    viewLeftHand = null;
    viewRightHand.setOnClickListener(null);
    viewRightHand = null;
  }
}
