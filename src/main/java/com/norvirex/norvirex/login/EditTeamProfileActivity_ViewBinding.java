/*
 * Wires the edit-team-profile screen's views into the fields of an EditTeamProfileActivity and
 * later releases them. The constructor looks up each view by id inside the given root and assigns
 * it to the matching activity field. unbind nulls the same fields. It must be called at most once
 * after construction, since a second call throws.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.google.android.material.textfield.TextInputLayout;

public class EditTeamProfileActivity_ViewBinding implements Unbinder {
  public EditTeamProfileActivity target;

  /**
   * Each lookup casts the found view to the stated class, and Butter Knife's required lookup fails
   * with an exception naming the field if the id is absent from source. The logo text id comes
   * from the com.norvirex.norvirex R class rather than the imported one.
   */
  public EditTeamProfileActivity_ViewBinding(EditTeamProfileActivity target, View source) {
    this.target = target;

    target.edtSearchName = Utils.findRequiredViewAsType(source, R.id.etSearchName, "field 'edtSearchName'", EditText.class);
    target.acCityOrTown = Utils.findRequiredViewAsType(source, R.id.atCityTown, "field 'acCityOrTown'", AutoCompleteTextView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnDone'", Button.class);
    target.imgVTeamProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVTeamProfilePicture, "field 'imgVTeamProfilePicture'", CircleImageView.class);
    target.ilName = Utils.findRequiredViewAsType(source, R.id.ilName, "field 'ilName'", TextInputLayout.class);
    target.ilLocation = Utils.findRequiredViewAsType(source, R.id.ilLocation, "field 'ilLocation'", TextInputLayout.class);
    target.tvCircleOverlayButton = Utils.findRequiredViewAsType(source, R.id.tvCircleOverlayButton, "field 'tvCircleOverlayButton'", TextView.class);
    target.tvAddTeamLogoText = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvAddTeamLogoText, "field 'tvAddTeamLogoText'", TextView.class);
    target.cbAddMySelf = Utils.findRequiredViewAsType(source, R.id.cbAddMySelf, "field 'cbAddMySelf'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // The target is read and cleared before the fields are nulled, so a repeated unbind sees null
    // and throws instead of running again.
    EditTeamProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearchName = null;
    target.acCityOrTown = null;
    target.btnDone = null;
    target.imgVTeamProfilePicture = null;
    target.ilName = null;
    target.ilLocation = null;
    target.tvCircleOverlayButton = null;
    target.tvAddTeamLogoText = null;
    target.cbAddMySelf = null;
  }
}
