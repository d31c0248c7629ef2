/*
 * Connects TournamentRegistrationActivity's form views to views found in a layout, and clears them
 * in unbind. These include the date fields and their input layouts, the name, city, ground and
 * organizer inputs, the inning and ball-type radio buttons, the about editor, the cover image
 * controls, the guest-login views and the tag views. The constructor sets the fields one by one
 * from ids in two R classes, com.norvirex.norvirex.R and com.norvirex.cau.R, and unbind nulls
 * every one of those fields in the same order.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.android.chips.ChipsView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.RichEditor;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.textfield.TextInputLayout;
import com.hootsuite.nachos.NachoTextView;

public class TournamentRegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  public TournamentRegistrationActivity target;

  public TournamentRegistrationActivity_ViewBinding(TournamentRegistrationActivity target,
      View source) {
    // Every lookup below is a required one: a missing id, or for the typed lookups a view of
    // another class, throws an exception whose message includes the quoted field text.
    this.target = target;

    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", EditText.class);
    target.tlStartDate = Utils.findRequiredViewAsType(source, R.id.tlStartDate, "field 'tlStartDate'", TextInputLayout.class);
    target.ilTags = Utils.findRequiredViewAsType(source, R.id.ilTags, "field 'ilTags'", TextInputLayout.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", EditText.class);
    target.tlEndDate = Utils.findRequiredViewAsType(source, R.id.tlEndDate, "field 'tlEndDate'", TextInputLayout.class);
    // Ids from both R classes are mixed in this list, so an id removed from either resource set
    // fails the build on its line here.
    target.imgVProfilePicture = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.imgVProfilePicture, "field 'imgVProfilePicture'", ImageView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnSave, "field 'btnSave'", Button.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", Button.class);
    // The inning buttons are bound as separate fields of the app's RadioButton class; the layout
    // must declare that class for the cast check to pass.
    target.rbOneInning = Utils.findRequiredViewAsType(source, R.id.rbOneInning, "field 'rbOneInning'", RadioButton.class);
    target.rbTwoInning = Utils.findRequiredViewAsType(source, R.id.rbTwoInning, "field 'rbTwoInning'", RadioButton.class);
    // The field ettournamenName is bound from the id etTournamentName, so renaming either side
    // means changing this line and its message text.
    target.ettournamenName = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.etTournamentName, "field 'ettournamenName'", EditText.class);
    target.atCity = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.atCity, "field 'atCity'", AutoCompleteTextView.class);
    // City takes an AutoCompleteTextView and ground a MultiAutoCompleteTextView; the class in each
    // lookup must match the layout's view or binding throws.
    target.atGround = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.atGround, "field 'atGround'", MultiAutoCompleteTextView.class);
    target.edtAboutTournament = Utils.findRequiredViewAsType(source, R.id.edtAboutTournament, "field 'edtAboutTournament'", RichEditor.class);
    target.lnrAboutUs = Utils.findRequiredViewAsType(source, R.id.lnrAboutUs, "field 'lnrAboutUs'", LinearLayout.class);
    target.etOrganizerName = Utils.findRequiredViewAsType(source, R.id.etOrganizerName, "field 'etOrganizerName'", EditText.class);
    target.etOrganizerNumber = Utils.findRequiredViewAsType(source, R.id.etOrganizerNumber, "field 'etOrganizerNumber'", EditText.class);
    target.cbContact = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.cbContact, "field 'cbContact'", CheckBox.class);
    target.rbTennis = Utils.findRequiredViewAsType(source, R.id.rbTennis, "field 'rbTennis'", RadioButton.class);
    target.rbLeather = Utils.findRequiredViewAsType(source, R.id.rbLeather, "field 'rbLeather'", RadioButton.class);
    target.rbOther = Utils.findRequiredViewAsType(source, R.id.rbOther, "field 'rbOther'", RadioButton.class);
    target.ilTournamentname = Utils.findRequiredViewAsType(source, R.id.ilTournamentname, "field 'ilTournamentname'", TextInputLayout.class);
    target.ilCity = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ilCity, "field 'ilCity'", TextInputLayout.class);
    target.ilGround = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ilGround, "field 'ilGround'", TextInputLayout.class);
    target.ilOrgName = Utils.findRequiredViewAsType(source, R.id.ilOrgName, "field 'ilOrgName'", TextInputLayout.class);
    target.ilOrgNumber = Utils.findRequiredViewAsType(source, R.id.ilOrgNumber, "field 'ilOrgNumber'", TextInputLayout.class);
    target.imgCircleIcon = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.imgCircleIcon, "field 'imgCircleIcon'", CircleImageView.class);
    target.llCover = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.llCover, "field 'llCover'", LinearLayout.class);
    // The field rlGalleryIconBackgroundCover is bound from the id layGalleryIconCover and must be
    // a RelativeLayout.
    target.rlGalleryIconBackgroundCover = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.layGalleryIconCover, "field 'rlGalleryIconBackgroundCover'", RelativeLayout.class);
    // vHide is bound from layoutGuestUser with an untyped lookup, so any view class is accepted
    // there.
    target.vHide = Utils.findRequiredView(source, R.id.layoutGuestUser, "field 'vHide'");
    target.tournamentScrollView = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tournamentScrollView, "field 'tournamentScrollView'", NestedScrollView.class);
    target.loginMsg = Utils.findRequiredViewAsType(source, R.id.loginMsg, "field 'loginMsg'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    // The three tag views come from different classes: ChipCloud and ChipsView from the app
    // packages and NachoTextView from a chip input library.
    target.chipCloud = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.chipCloud, "field 'chipCloud'", ChipCloud.class);
    target.chipSearchTags = Utils.findRequiredViewAsType(source, R.id.chipSearchTags, "field 'chipSearchTags'", ChipsView.class);
    target.tvTagsView = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTagsView, "field 'tvTagsView'", NachoTextView.class);
    target.tvSelectBallType = Utils.findRequiredViewAsType(source, R.id.tvSelectBallType, "field 'tvSelectBallType'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.tvTagsNote = Utils.findRequiredViewAsType(source, R.id.tvTagsNote, "field 'tvTagsNote'", TextView.class);
  }

  @Override
  public void unbind() {
    TournamentRegistrationActivity target = this.target;
    // The null check makes a second unbind throw IllegalStateException rather than clear the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that still reads any of these view fields gets null.
    target.tvStartDate = null;
    target.tlStartDate = null;
    target.ilTags = null;
    target.tvEndDate = null;
    target.tlEndDate = null;
    target.imgVProfilePicture = null;
    target.btnSave = null;
    target.btnDelete = null;
    target.rbOneInning = null;
    target.rbTwoInning = null;
    target.ettournamenName = null;
    target.atCity = null;
    target.atGround = null;
    target.edtAboutTournament = null;
    target.lnrAboutUs = null;
    target.etOrganizerName = null;
    target.etOrganizerNumber = null;
    target.cbContact = null;
    target.rbTennis = null;
    target.rbLeather = null;
    target.rbOther = null;
    target.ilTournamentname = null;
    target.ilCity = null;
    target.ilGround = null;
    target.ilOrgName = null;
    target.ilOrgNumber = null;
    target.imgCircleIcon = null;
    target.llCover = null;
    target.rlGalleryIconBackgroundCover = null;
    target.vHide = null;
    target.tournamentScrollView = null;
    target.loginMsg = null;
    target.btnLogin = null;
    target.chipCloud = null;
    target.chipSearchTags = null;
    target.tvTagsView = null;
    target.tvSelectBallType = null;
    target.tvCategory = null;
    target.tvTagsNote = null;
  }
}
