/*
 * Butter Knife view binding for OutHowActivity. The constructor looks up sixteen ImageView
 * children of the given root view and stores each one in the matching activity field. unbind()
 * then clears the reference to the activity and nulls those same sixteen fields. unbind() can
 * succeed once; a second call throws. The activity must declare every assigned field with a type
 * that can hold an ImageView.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.cau.R;

public class OutHowActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled. A null value marks the bindings as cleared, and
   * unbind() checks for that.
   */
  public OutHowActivity target;

  @UiThread
  public OutHowActivity_ViewBinding(OutHowActivity target, View source) {
    // The target is stored before the lookups. If a lookup throws, this binding object is never
    // returned.
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is not an ImageView. The quoted field description goes into that exception message.
    target.btnBowled = Utils.findRequiredViewAsType(source, R.id.btnBowled, "field 'btnBowled'", ImageView.class);
    target.btnCaught = Utils.findRequiredViewAsType(source, R.id.btnCaught, "field 'btnCaught'", ImageView.class);
    target.btnCaughtBehind = Utils.findRequiredViewAsType(source, R.id.btnCaughtBehind, "field 'btnCaughtBehind'", ImageView.class);
    target.btnCaughtAndBowled = Utils.findRequiredViewAsType(source, R.id.btnCaughtAndBowled, "field 'btnCaughtAndBowled'", ImageView.class);
    target.btnStumped = Utils.findRequiredViewAsType(source, R.id.btnStumped, "field 'btnStumped'", ImageView.class);
    target.btnRunOut = Utils.findRequiredViewAsType(source, R.id.btnRunOut, "field 'btnRunOut'", ImageView.class);
    target.btnLBW = Utils.findRequiredViewAsType(source, R.id.btnLBW, "field 'btnLBW'", ImageView.class);
    target.btnHitWicket = Utils.findRequiredViewAsType(source, R.id.btnHitWicket, "field 'btnHitWicket'", ImageView.class);
    target.btnHitTheBallTwice = Utils.findRequiredViewAsType(source, R.id.btnHitTheBallTwice, "field 'btnHitTheBallTwice'", ImageView.class);
    target.btnObstrTheField = Utils.findRequiredViewAsType(source, R.id.btnObstrTheField, "field 'btnObstrTheField'", ImageView.class);
    target.btnTimedOut = Utils.findRequiredViewAsType(source, R.id.btnTimedOut, "field 'btnTimedOut'", ImageView.class);
    target.btnRetiredHurt = Utils.findRequiredViewAsType(source, R.id.btnRetiredHurt, "field 'btnRetiredHurt'", ImageView.class);
    target.btnRetiredOut = Utils.findRequiredViewAsType(source, R.id.btnRetiredOut, "field 'btnRetiredOut'", ImageView.class);
    target.btnMankad = Utils.findRequiredViewAsType(source, R.id.btnMankad, "field 'btnMankad'", ImageView.class);
    target.btnOther = Utils.findRequiredViewAsType(source, R.id.btnOther, "field 'btnOther'", ImageView.class);
    target.btnAbsent = Utils.findRequiredViewAsType(source, R.id.btnAbsent, "field 'btnAbsent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutHowActivity target = this.target;
    // Guards against a second unbind(). After the first call the target is null, so a repeat call
    // fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later unbind() call hits the guard
    // above.
    this.target = null;

    // Nulling the fields drops the activity's references to these views once the binding is
    // released.
    target.btnBowled = null;
    target.btnCaught = null;
    target.btnCaughtBehind = null;
    target.btnCaughtAndBowled = null;
    target.btnStumped = null;
    target.btnRunOut = null;
    target.btnLBW = null;
    target.btnHitWicket = null;
    target.btnHitTheBallTwice = null;
    target.btnObstrTheField = null;
    target.btnTimedOut = null;
    target.btnRetiredHurt = null;
    target.btnRetiredOut = null;
    target.btnMankad = null;
    target.btnOther = null;
    target.btnAbsent = null;
  }
}
