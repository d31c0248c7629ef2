/*
 * Finds each view that PlayerSkillFragment declares with @BindView in the inflated dialog layout
 * and stores it in the matching public field, then clears those fields again on unbind.
 * ButterKnife.bind(this, view) in the fragment reaches this class by its name and runs the
 * constructor, which must finish before the fragment touches any bound view. Each lookup uses the
 * same R class as the fragment's matching annotation.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckableFrameLayout;
import com.norvirex.android.view.CheckedTextView;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class PlayerSkillFragment_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind knows which fragment to clear; it becomes null after the first unbind.
   */
  public PlayerSkillFragment target;

  /**
   * findRequiredViewAsType throws IllegalStateException when an id is missing from source or its
   * view has another type, and the quoted field name goes into that message. A layout change
   * therefore fails here, not as a later NullPointerException.
   */
  public PlayerSkillFragment_ViewBinding(PlayerSkillFragment target, View source) {
    this.target = target;

    target.tvVerify = Utils.findRequiredViewAsType(source, R.id.tvVerify, "field 'tvVerify'", TextView.class);
    // Ids written with com.norvirex.cau.R must stay in step with the fragment annotations that use
    // its imported R.
    target.tvViewProfile = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvViewProfile, "field 'tvViewProfile'", TextView.class);
    target.tvRemove = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvRemove, "field 'tvRemove'", TextView.class);
    target.fmCbBatsman = Utils.findRequiredViewAsType(source, R.id.fmCbBatsman, "field 'fmCbBatsman'", CheckableFrameLayout.class);
    target.fmCbBowler = Utils.findRequiredViewAsType(source, R.id.fmCbBowler, "field 'fmCbBowler'", CheckableFrameLayout.class);
    target.fmCbAllRounder = Utils.findRequiredViewAsType(source, R.id.fmCbAllRounder, "field 'fmCbAllRounder'", CheckableFrameLayout.class);
    target.fmCbKeeper = Utils.findRequiredViewAsType(source, R.id.fmCbKeeper, "field 'fmCbKeeper'", CheckableFrameLayout.class);
    target.fmCbCaptain = Utils.findRequiredViewAsType(source, R.id.fmCbCaptain, "field 'fmCbCaptain'", CheckableFrameLayout.class);
    target.fmCbAdmin = Utils.findRequiredViewAsType(source, R.id.fmCbAdmin, "field 'fmCbAdmin'", CheckableFrameLayout.class);
    target.tvCbBatsman = Utils.findRequiredViewAsType(source, R.id.tvCbBatsman, "field 'tvCbBatsman'", CheckedTextView.class);
    target.tvCbBowler = Utils.findRequiredViewAsType(source, R.id.tvCbBowler, "field 'tvCbBowler'", CheckedTextView.class);
    target.tvCbAllRounder = Utils.findRequiredViewAsType(source, R.id.tvCbAllRounder, "field 'tvCbAllRounder'", CheckedTextView.class);
    target.tvCbKeeper = Utils.findRequiredViewAsType(source, R.id.tvCbKeeper, "field 'tvCbKeeper'", CheckedTextView.class);
    target.tvCbCaptain = Utils.findRequiredViewAsType(source, R.id.tvCbCaptain, "field 'tvCbCaptain'", CheckedTextView.class);
    target.tvCbAdmin = Utils.findRequiredViewAsType(source, R.id.tvCbAdmin, "field 'tvCbAdmin'", CheckedTextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnDone = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnDone, "field 'btnDone'", Button.class);
    target.ivVerify = Utils.findRequiredViewAsType(source, R.id.ivVerify, "field 'ivVerify'", ImageView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.ivRemove, "field 'ivRemove'", ImageView.class);
    target.imgPlayer = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.imgPlayer, "field 'imgPlayer'", CircleImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
  }

  @Override
  public void unbind() {
    // Target is read and nulled before the fields are cleared, so a second call throws instead of
    // silently doing nothing.
    PlayerSkillFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released while the fragment object lives on.
    target.tvVerify = null;
    target.tvViewProfile = null;
    target.tvRemove = null;
    target.fmCbBatsman = null;
    target.fmCbBowler = null;
    target.fmCbAllRounder = null;
    target.fmCbKeeper = null;
    target.fmCbCaptain = null;
    target.fmCbAdmin = null;
    target.tvCbBatsman = null;
    target.tvCbBowler = null;
    target.tvCbAllRounder = null;
    target.tvCbKeeper = null;
    target.tvCbCaptain = null;
    target.tvCbAdmin = null;
    target.btnCancel = null;
    target.btnDone = null;
    target.ivVerify = null;
    target.ivRemove = null;
    target.imgPlayer = null;
    target.ivClose = null;
    target.tvPlayerName = null;
  }
}
