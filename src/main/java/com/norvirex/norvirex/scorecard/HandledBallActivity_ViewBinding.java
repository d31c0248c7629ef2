/*
 * Wires the views of a HandledBallActivity's layout into that activity's fields. The constructor
 * looks up each view by ID in the given root view and stores it in the matching field of the
 * target. Every lookup is required, so an ID absent from the layout, or held by a view of another
 * type, makes construction fail with an exception. The unbind method clears those same fields and
 * drops the target, so each binding can be released only once.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.cau.R;

public class HandledBallActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and cleared by unbind; null means the bindings were already released.
	 */
	public HandledBallActivity target;

	public HandledBallActivity_ViewBinding(HandledBallActivity target, View source) {
		this.target = target;

		// The IDs come from several generated R classes (com.norvirex.cau, com.norvirex.norvirex
		// and com.facebook), and each one must still be found inside the view hierarchy under
		// source.
		target.btnWide = Utils.findRequiredViewAsType(source, R.id.btnWideBall, "field 'btnWide'", Button.class);
		target.btnNoBall = Utils.findRequiredViewAsType(source, R.id.btnNoBall, "field 'btnNoBall'", Button.class);
		target.btnBye = Utils.findRequiredViewAsType(source, R.id.btnBye, "field 'btnBye'", Button.class);
		target.btnLegBye = Utils.findRequiredViewAsType(source, R.id.btnLegBye, "field 'btnLegBye'", Button.class);
		target.edtRun = Utils.findRequiredViewAsType(source, R.id.edtRun, "field 'edtRun'", EditText.class);
		target.cbIsBoundary = Utils.findRequiredViewAsType(source, R.id.cbIsBoundary, "field 'cbIsBoundary'", CheckBox.class);
		target.cbCountBall = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.checkboxCountBall, "field 'cbCountBall'", CheckBox.class);
		// These two are bound as plain View with no type check, so any view carrying these IDs is
		// accepted.
		target.viewBatsman1 = Utils.findRequiredView(source, R.id.viewBatsman1, "field 'viewBatsman1'");
		target.viewBatsman2 = Utils.findRequiredView(source, R.id.viewBatsman2, "field 'viewBatsman2'");
		target.layBatAgain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layBatAgain, "field 'layBatAgain'", RelativeLayout.class);
		target.layBottom = Utils.findRequiredViewAsType(source, R.id.layBottom, "field 'layBottom'", LinearLayout.class);
		target.rgBatAgain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rgBatAgain, "field 'rgBatAgain'", RadioGroup.class);
		target.rbYes = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbYes, "field 'rbYes'", RadioButton.class);
		target.rbNo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbNo, "field 'rbNo'", RadioButton.class);
		target.btnOut = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btn_out, "field 'btnOut'", Button.class);
		target.layBye = Utils.findRequiredViewAsType(source, R.id.layBye, "field 'layBye'", RadioGroup.class);
		// The bye options use the custom radio button class from com.norvirex.android.view, while
		// rbYes and rbNo use the platform RadioButton, so each field's type must match the class
		// its lookup asks for.
		target.cbBye = Utils.findRequiredViewAsType(source, R.id.cbBye, "field 'cbBye'", com.norvirex.android.view.RadioButton.class);
		target.cbLegBye = Utils.findRequiredViewAsType(source, R.id.cbLegBye, "field 'cbLegBye'", com.norvirex.android.view.RadioButton.class);
		target.cbFromBat = Utils.findRequiredViewAsType(source, R.id.cbFromBat, "field 'cbFromBat'", com.norvirex.android.view.RadioButton.class);
		target.scrollView = Utils.findRequiredViewAsType(source, com.facebook.R.id.scrollView, "field 'scrollView'", ScrollView.class);
	}

	@Override
	public void unbind() {
		HandledBallActivity target = this.target;
		// A second call ends here, because the first call set this.target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling every field leaves the activity holding no view references after unbinding.
		target.btnWide = null;
		target.btnNoBall = null;
		target.btnBye = null;
		target.btnLegBye = null;
		target.edtRun = null;
		target.cbIsBoundary = null;
		target.cbCountBall = null;
		target.viewBatsman1 = null;
		target.viewBatsman2 = null;
		target.layBatAgain = null;
		target.layBottom = null;
		target.rgBatAgain = null;
		target.rbYes = null;
		target.rbNo = null;
		target.btnOut = null;
		target.layBye = null;
		target.cbBye = null;
		target.cbLegBye = null;
		target.cbFromBat = null;
		target.scrollView = null;
	}
}
