/*
 * Wires the fragment's @BindView fields to views in an inflated layout, in the form ButterKnife
 * uses for a binding class. The constructor finds each required view by id, casting it where a
 * type is declared, and stores it on the target. unbind nulls every field and can run only once.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class TeamVerifyViaOtpFragment_ViewBinding implements Unbinder {
  public TeamVerifyViaOtpFragment target;

  /**
   * source must be the inflated dialog layout. Each quoted field name is used in the error raised
   * when a required id is missing from it.
   */
  public TeamVerifyViaOtpFragment_ViewBinding(TeamVerifyViaOtpFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", Button.class);
    // Looked up without a type check, since the field is a plain View.
    target.rawPinView = Utils.findRequiredView(source, R.id.raw_pin_view, "field 'rawPinView'");
    target.btnResendCode = Utils.findRequiredViewAsType(source, R.id.btnResendCode, "field 'btnResendCode'", Button.class);
    target.layResend = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layResend, "field 'layResend'", LinearLayout.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTimer, "field 'tvTimer'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.recyclePlayers = Utils.findRequiredViewAsType(source, R.id.recyclePlayers, "field 'recyclePlayers'", RecyclerView.class);
    target.layNumber = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layNumber, "field 'layNumber'", LinearLayout.class);
    target.tvSelectedPlayerInfo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSelectedPlayerInfo, "field 'tvSelectedPlayerInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamVerifyViaOtpFragment target = this.target;
    // A second unbind call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a failure partway through still counts as unbound.
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.btnVerify = null;
    target.rawPinView = null;
    target.btnResendCode = null;
    target.layResend = null;
    target.tvTimer = null;
    target.ivClose = null;
    target.recyclePlayers = null;
    target.layNumber = null;
    target.tvSelectedPlayerInfo = null;
  }
}
