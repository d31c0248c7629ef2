/*
 * Looks up each view of EditPlayerProfileActivity by id in the given root view and stores it in
 * the matching @BindView field. unbind clears those fields, and calling it twice throws.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.google.android.material.textfield.TextInputLayout;

public class EditPlayerProfileActivity_ViewBinding implements Unbinder {
    public EditPlayerProfileActivity target;

    public EditPlayerProfileActivity_ViewBinding(EditPlayerProfileActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the message names the field.
        target.edtPlayerName = Utils.findRequiredViewAsType(source, R.id.edt_playerName, "field 'edtPlayerName'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnDone'", Button.class);
        target.imgVPlayerProfilePicture = Utils.findRequiredViewAsType(source, R.id.imgVPlayerProfilePicture, "field 'imgVPlayerProfilePicture'", CircleImageView.class);
        target.ilName = Utils.findRequiredViewAsType(source, R.id.input_playerName, "field 'ilName'", TextInputLayout.class);
        target.ilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ilPhoneNumber, "field 'ilPhoneNumber'", TextInputLayout.class);
        target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
        target.rel_player = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rel_player, "field 'rel_player'", LinearLayout.class);
        target.rel_team = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rel_team, "field 'rel_team'", RelativeLayout.class);
        target.spCountryPicker = Utils.findRequiredViewAsType(source, R.id.spCountryPicker, "field 'spCountryPicker'", AppCompatSpinner.class);
    }

    @Override
    public void unbind() {
        EditPlayerProfileActivity target = this.target;
        // target is cleared before the fields, so a second unbind call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the destroyed activity's views be released, and later access
        // fails fast with a null pointer.
        target.edtPlayerName = null;
        target.etPhoneNumber = null;
        target.btnDone = null;
        target.imgVPlayerProfilePicture = null;
        target.ilName = null;
        target.ilPhoneNumber = null;
        target.tvCountryCode = null;
        target.rel_player = null;
        target.rel_team = null;
        target.spCountryPicker = null;
    }
}
