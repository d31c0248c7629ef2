/*
 * Connects the fragment's view fields to the views in its inflated dialog layout and later
 * releases them. The constructor looks each view up by id inside the given root and stores it in
 * the matching public field, so it must run on the dialog view before any of those fields are
 * used. unbind reverses this by clearing every field.
 */
package com.norvirex.norvirex.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.google.android.material.textfield.TextInputLayout;

public class TeamVerificationFragment_ViewBinding implements Unbinder {
  public TeamVerificationFragment target;

  public TeamVerificationFragment_ViewBinding(TeamVerificationFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent from the layout
    // or the view has a different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.ilCode = Utils.findRequiredViewAsType(source, R.id.ilCode, "field 'ilCode'", TextInputLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", Button.class);
    target.btnResendCode = Utils.findRequiredViewAsType(source, R.id.btnResendCode, "field 'btnResendCode'", Button.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.recyclePlayers = Utils.findRequiredViewAsType(source, R.id.recyclePlayers, "field 'recyclePlayers'", RecyclerView.class);
    target.layNumber = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layNumber, "field 'layNumber'", LinearLayout.class);
    target.tvSelectedPlayerInfo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSelectedPlayerInfo, "field 'tvSelectedPlayerInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamVerificationFragment target = this.target;
    // A second unbind throws because target was cleared on the first call. Nulling the fields lets
    // the views be collected while the fragment object lives on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.ilCode = null;
    target.etCode = null;
    target.btnVerify = null;
    target.btnResendCode = null;
    target.ivClose = null;
    target.recyclePlayers = null;
    target.layNumber = null;
    target.tvSelectedPlayerInfo = null;
  }
}
