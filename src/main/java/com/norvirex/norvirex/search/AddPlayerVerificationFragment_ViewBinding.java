/*
 * Connects AddPlayerVerificationFragment's thirteen @BindView fields to views in a layout and
 * later releases them. ButterKnife.bind(fragment, view) builds this class, and its constructor
 * looks up each id in source and assigns the view to the matching field. findRequiredViewAsType
 * throws IllegalStateException when an id is missing or the view has the wrong type, so the
 * inflated layout must contain every one of these ids. unbind sets the same fields back to null.
 */
package com.norvirex.norvirex.search;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.google.android.material.textfield.TextInputLayout;

public class AddPlayerVerificationFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null value is how a second unbind is detected.
   */
  public AddPlayerVerificationFragment target;

  public AddPlayerVerificationFragment_ViewBinding(AddPlayerVerificationFragment target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.ilCode = Utils.findRequiredViewAsType(source, R.id.ilCode, "field 'ilCode'", TextInputLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    // raw_pin_view uses findRequiredView without a cast because its field is a plain View.
    target.raw_pin_view = Utils.findRequiredView(source, R.id.raw_pin_view, "field 'raw_pin_view'");
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", Button.class);
    target.btnDontHaveOtpLeft = Utils.findRequiredViewAsType(source, R.id.btnDontHaveOtpLeft, "field 'btnDontHaveOtpLeft'", Button.class);
    target.btnDontHaveOtpCenter = Utils.findRequiredViewAsType(source, R.id.btnDontHaveOtpCenter, "field 'btnDontHaveOtpCenter'", Button.class);
    target.btnResendCode = Utils.findRequiredViewAsType(source, R.id.btnResendCode, "field 'btnResendCode'", Button.class);
    target.imgPlayer = Utils.findRequiredViewAsType(source, R.id.imgPlayer, "field 'imgPlayer'", CircleImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddPlayerVerificationFragment target = this.target;
    // target is cleared before the fields, so a repeated call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference keeps the fragment from holding on to views after it is unbound.
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvPlayerName = null;
    target.tvNumber = null;
    target.ilCode = null;
    target.etCode = null;
    target.raw_pin_view = null;
    target.btnVerify = null;
    target.btnDontHaveOtpLeft = null;
    target.btnDontHaveOtpCenter = null;
    target.btnResendCode = null;
    target.imgPlayer = null;
    target.ivClose = null;
  }
}
