/*
 * Connects VerificationActivity's view fields and click handlers to a view tree, and later undoes
 * that. The constructor looks up fifteen views by id and fails if any is missing or of another
 * type. It then routes clicks on five of them to the activity's methods of the same names. unbind
 * removes those listeners and nulls every bound field, and it can run only once per binder.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binder for VerificationActivity (ButterKnife.bind looks it up by name): its @BindView fields and
 * @OnClick methods.
 */
public class VerificationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; null afterwards marks the binder as
   * spent.
   */
  private VerificationActivity target;

  /**
   * Fields must be assigned before listeners are added, because each listener is set through the
   * field just filled. The description strings name the field in the exception thrown when an id
   * is missing or the view has another type.
   */
  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.btnLater = Utils.findRequiredViewAsType(source, R.id.btnLater, "field 'btnLater'", Button.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    // The field name and id differ here: ilayoutEnterCode is bound to R.id.ilCode.
    target.ilayoutEnterCode = Utils.findRequiredViewAsType(source, R.id.ilCode, "field 'ilayoutEnterCode'", TextInputLayout.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.btnResend = Utils.findRequiredViewAsType(source, R.id.btnResend, "field 'btnResend'", TextView.class);
    // gifImageView is bound to the id GifImageView and typed as a plain ImageView.
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.GifImageView, "field 'gifImageView'", ImageView.class);
    target.btnVerifyOtp = Utils.findRequiredViewAsType(source, R.id.btnVerifyOtp, "field 'btnVerifyOtp'", Button.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
    target.tvSmsAcknoledge = Utils.findRequiredViewAsType(source, R.id.tvSmsAcknoledge, "field 'tvSmsAcknoledge'", TextView.class);
    target.tvActivationCode = Utils.findRequiredViewAsType(source, R.id.tvActivationCode, "field 'tvActivationCode'", TextView.class);
    target.btnLoginViaOTP = Utils.findRequiredViewAsType(source, R.id.btnLoginViaOTP, "field 'btnLoginViaOTP'", Button.class);
    target.layOr = Utils.findRequiredViewAsType(source, R.id.layOr, "field 'layOr'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Each listener calls the activity method of the same name with the clicked view, so those
    // methods must keep these names and a single View parameter.
    target.ivBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) { target.ivBack(v); }
    });
    target.btnLater.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) { target.btnLater(v); }
    });
    target.btnLoginViaOTP.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) { target.btnLoginViaOTP(v); }
    });
    target.btnResend.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) { target.btnResend(v); }
    });
    target.btnVerifyOtp.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) { target.btnVerifyOtp(v); }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before any work, so a second unbind
    // throws IllegalStateException instead of touching released views.
    VerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Listeners are removed before the fields are nulled because they are reached through those
    // fields. Clearing them also drops the views' references back to the activity held by each
    // listener.
    target.ivBack.setOnClickListener(null);
    target.btnLater.setOnClickListener(null);
    target.btnLoginViaOTP.setOnClickListener(null);
    target.btnResend.setOnClickListener(null);
    target.btnVerifyOtp.setOnClickListener(null);
    target.ivBack = null;
    target.btnLater = null;
    target.tvPhoneNumber = null;
    target.etCode = null;
    target.ilayoutEnterCode = null;
    target.layoutNoInternet = null;
    target.btnResend = null;
    target.gifImageView = null;
    target.btnVerifyOtp = null;
    target.tvTimer = null;
    target.tvSmsAcknoledge = null;
    target.tvActivationCode = null;
    target.btnLoginViaOTP = null;
    target.layOr = null;
    target.scrollView = null;
  }
}
