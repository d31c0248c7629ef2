/*
 * Binds the form views of a profile screen into a ProfileActivity and releases them. These include
 * name, email, phone, city, playing role, gender, referral code and photo views. The constructor
 * makes twenty-eight required lookups within source, casting each view to the type of its matching
 * activity field. Unbind first checks that it has not already run, then resets exactly those
 * fields to null. No listeners are set here.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.util.CircularButton;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Keeps the activity between construction and unbind, and holds no views of its own.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  public ProfileActivity target;

  /**
   * A missing id or a view of the wrong type makes the lookup helper throw, which leaves every
   * later field unassigned.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // acCityOrTown reads the atCityTown id. Several other fields also differ from their ids:
    // ilayoutfullname and ilFullname, etPromoCode and etReferralCode, txtLoolLikeStar and
    // tvLookLikeStar, imgReferralCode and ivClearReferralCode. Match by id when changing the
    // layout.
    target.acCityOrTown = Utils.findRequiredViewAsType(source, R.id.atCityTown, "field 'acCityOrTown'", AutoCompleteTextView.class);
    target.tvBowling = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvBowling, "field 'tvBowling'", TextView.class);
    target.tvBatting = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvBatting, "field 'tvBatting'", TextView.class);
    target.tvAllRounder = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvAllRounder, "field 'tvAllRounder'", TextView.class);
    target.ilayoutfullname = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ilFullname, "field 'ilayoutfullname'", TextInputLayout.class);
    target.ilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ilPhoneNumber, "field 'ilPhoneNumber'", TextInputLayout.class);
    target.ilEmail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ilEmail, "field 'ilEmail'", TextInputLayout.class);
    // EditText, TextView and Button here are the project's own classes from the imports, so the
    // layout must use those classes or the casts fail.
    target.etFullName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etFullName, "field 'etFullName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etEmail, "field 'etEmail'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    // The three role pickers are typed as CircularButton, so each of these ids must resolve to
    // that class or a subclass for the cast to succeed.
    target.imgBatting = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgBatting, "field 'imgBatting'", CircularButton.class);
    target.imgBowling = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgBowling, "field 'imgBowling'", CircularButton.class);
    target.imgAllRounder = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgAllRounder, "field 'imgAllRounder'", CircularButton.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.ilLocation = Utils.findRequiredViewAsType(source, R.id.ilLocation, "field 'ilLocation'", TextInputLayout.class);
    // The profile picture view must be the project's CircleImageView, not a plain ImageView.
    target.imgVProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVProfilePicture, "field 'imgVProfilePicture'", CircleImageView.class);
    target.tvShowPin = Utils.findRequiredViewAsType(source, R.id.tvShowPin, "field 'tvShowPin'", TextView.class);
    target.txtAddPhoto = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtAddPhoto, "field 'txtAddPhoto'", TextView.class);
    // The referral-code field is bound to a field named etPromoCode, and its clear icon and
    // container follow in the next lines.
    target.etPromoCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etReferralCode, "field 'etPromoCode'", EditText.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.txtLoolLikeStar = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvLookLikeStar, "field 'txtLoolLikeStar'", TextView.class);
    target.imgReferralCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivClearReferralCode, "field 'imgReferralCode'", ImageView.class);
    target.imgBlurBackground = Utils.findRequiredViewAsType(source, R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
    target.layRaferralCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layRaferralCode, "field 'layRaferralCode'", LinearLayout.class);
    target.lnrApplyCode = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrApplyCode, "field 'lnrApplyCode'", LinearLayout.class);
    // RadioButton is the project's imported class, not android.widget.RadioButton, so a platform
    // radio button under this id would make the cast throw.
    target.radioMale = Utils.findRequiredViewAsType(source, R.id.radioMale, "field 'radioMale'", RadioButton.class);
    target.radioFemale = Utils.findRequiredViewAsType(source, R.id.radioFemale, "field 'radioFemale'", RadioButton.class);
    target.tvApplyNow = Utils.findRequiredViewAsType(source, R.id.tvApplyNow, "field 'tvApplyNow'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // The guard relies on this.target being set to null on the next line, which makes a second
    // unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the constructor field for field, and the two lists must be kept in step
    // when bindings are added or removed.
    target.acCityOrTown = null;
    target.tvBowling = null;
    target.tvBatting = null;
    target.tvAllRounder = null;
    target.ilayoutfullname = null;
    target.ilPhoneNumber = null;
    target.ilEmail = null;
    target.etFullName = null;
    target.etEmail = null;
    target.btnSave = null;
    target.imgBatting = null;
    target.imgBowling = null;
    target.imgAllRounder = null;
    target.layoutNoInternet = null;
    target.ilLocation = null;
    target.imgVProfilePicture = null;
    target.tvShowPin = null;
    target.txtAddPhoto = null;
    target.etPromoCode = null;
    target.edtMobile = null;
    target.txtLoolLikeStar = null;
    target.imgReferralCode = null;
    target.imgBlurBackground = null;
    target.layRaferralCode = null;
    target.lnrApplyCode = null;
    target.radioMale = null;
    target.radioFemale = null;
    target.tvApplyNow = null;
  }
}
