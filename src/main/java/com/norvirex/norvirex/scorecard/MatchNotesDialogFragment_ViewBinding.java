/*
 * Binds MatchNotesDialogFragment's annotated fields to views in the inflated layout and attaches
 * the click handlers for the four option cards. The constructor looks up each view by id with
 * Utils.findRequiredView or findRequiredViewAsType, which throw when the id is missing or the view
 * has the wrong type, and writes the result straight into the fragment's public fields. It keeps
 * its own references to the four card views, so unbind can still detach their listeners after
 * nulling the fragment's fields. unbind works once; a second call throws IllegalStateException.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class MatchNotesDialogFragment_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a null value marks the binding as already cleared.
   */
  public MatchNotesDialogFragment target;

  /**
   * Kept apart from the fragment's fields because unbind nulls those first and then needs these to
   * remove the click listeners.
   */
  public View newBallView;

  public View oldBallView;

  public View lastHourView;

  public View otherView;

  public MatchNotesDialogFragment_ViewBinding(final MatchNotesDialogFragment target, View source) {
    this.target = target;

    View view;
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.radioGroupOldBall = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.radioGroupOldBall, "field 'radioGroupOldBall'", RadioGroup.class);
    target.rbNewBallChange = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbNewBallChange, "field 'rbNewBallChange'", RadioButton.class);
    target.rbOldBallChange = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbOldBallChange, "field 'rbOldBallChange'", RadioButton.class);
    target.rbLastHour = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbLastHour, "field 'rbLastHour'", RadioButton.class);
    target.rbOther = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbOther, "field 'rbOther'", RadioButton.class);
    target.rbLostBall = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbLostBall, "field 'rbLostBall'", RadioButton.class);
    target.rbDShaped = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbDShaped, "field 'rbDShaped'", RadioButton.class);
    target.rbDamagedCondition = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbDamagedCondition, "field 'rbDamagedCondition'", RadioButton.class);
    target.rbWetCondition = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbWetCondition, "field 'rbWetCondition'", RadioButton.class);
    target.tvMatchDialogTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvMatchDialogTitle'", TextView.class);
    target.edtMatchNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtMatchNote, "field 'edtMatchNote'", EditText.class);
    // The description string only appears in the exception message if the id is absent. The card
    // fields are typed View, so no type check is made.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewNewBall, "field 'viewNewBall' and method 'viewNewBall'");
    target.viewNewBall = view;
    newBallView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks. It passes the
    // clicked card through, so the handler's selectOptionCard receives the card itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewNewBall(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewOldBall, "field 'viewOldBall' and method 'viewOldBall'");
    target.viewOldBall = view;
    oldBallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewOldBall(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewLatHour, "field 'viewLatHour' and method 'viewLatHour'");
    target.viewLatHour = view;
    lastHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewLatHour(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewOther, "field 'viewOther' and method 'viewOther'");
    target.viewOther = view;
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewOther(clicked);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvHint, "field 'tvHint'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.facebook.R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    MatchNotesDialogFragment target = this.target;
    // Guards against a second unbind, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.radioGroupOldBall = null;
    target.rbNewBallChange = null;
    target.rbOldBallChange = null;
    target.rbLastHour = null;
    target.rbOther = null;
    target.rbLostBall = null;
    target.rbDShaped = null;
    target.rbDamagedCondition = null;
    target.rbWetCondition = null;
    target.tvMatchDialogTitle = null;
    target.edtMatchNote = null;
    target.viewNewBall = null;
    target.viewOldBall = null;
    target.viewLatHour = null;
    target.viewOther = null;
    target.tvHint = null;
    target.scrollView = null;

    // Detaching the listeners drops the anonymous classes' hold on the fragment through the
    // captured target.
    newBallView.setOnClickListener(null);
    newBallView = null;
    oldBallView.setOnClickListener(null);
    oldBallView = null;
    lastHourView.setOnClickListener(null);
    lastHourView = null;
    otherView.setOnClickListener(null);
    otherView = null;
  }
}
