/*
 * Connects a RunOutActivity to the views of its layout and later releases them. The constructor
 * looks up each required view by id inside the given root view, casts it and stores it in the
 * matching activity field. It then wires the two fielder cards to the activity's cardFielder1 and
 * cardFielder2 handlers. unbind reverses this: it nulls every field it set, detaches both click
 * listeners and drops its own references. The constructor must run before the activity reads those
 * fields, and unbind may be called only once per binding.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class RunOutActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled. unbind sets this to null, and that is how a second unbind
     * call is detected.
     */
    public RunOutActivity target;
    /**
     * Kept only so unbind can remove the click listener from the first fielder card. The second
     * card's view is held the same way.
     */
    public View cardFielder1View;
    public View cardFielder2View;

    public RunOutActivity_ViewBinding(final RunOutActivity runOutActivity, View view) {
        this.target = runOutActivity;
        // Each lookup throws if the id is absent from the layout or the view is not of the
        // requested class, and the quoted description names the field in that error. Ids come from
        // both the com.norvirex.cau and com.norvirex.norvirex resource classes, so each line must
        // use the class that defines its id.
        runOutActivity.btnWide = (Button) Utils.findRequiredViewAsType(view, R.id.btnWideBall, "field 'btnWide'", Button.class);
        runOutActivity.btnNoBall = (Button) Utils.findRequiredViewAsType(view, R.id.btnNoBall, "field 'btnNoBall'", Button.class);
        runOutActivity.btnBye = (Button) Utils.findRequiredViewAsType(view, R.id.btnBye, "field 'btnBye'", Button.class);
        runOutActivity.btnLegBye = (Button) Utils.findRequiredViewAsType(view, R.id.btnLegBye, "field 'btnLegBye'", Button.class);
        runOutActivity.btnOut = (Button) Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.btn_out, "field 'btnOut'", Button.class);
        runOutActivity.edtRun = (EditText) Utils.findRequiredViewAsType(view, R.id.edtRun, "field 'edtRun'", EditText.class);
        runOutActivity.layBye = (RadioGroup) Utils.findRequiredViewAsType(view, R.id.layBye, "field 'layBye'", RadioGroup.class);
        runOutActivity.cbBye = (RadioButton) Utils.findRequiredViewAsType(view, R.id.cbBye, "field 'cbBye'", RadioButton.class);
        runOutActivity.cbLegBye = (RadioButton) Utils.findRequiredViewAsType(view, R.id.cbLegBye, "field 'cbLegBye'", RadioButton.class);
        runOutActivity.cbFromBat = (RadioButton) Utils.findRequiredViewAsType(view, R.id.cbFromBat, "field 'cbFromBat'", RadioButton.class);
        runOutActivity.ivFielder1 = (SquaredImageView) Utils.findRequiredViewAsType(view, R.id.ivFielder1, "field 'ivFielder1'", SquaredImageView.class);
        runOutActivity.ivFielder2 = (SquaredImageView) Utils.findRequiredViewAsType(view, R.id.ivFielder2, "field 'ivFielder2'", SquaredImageView.class);
        runOutActivity.tvFielder1 = (TextView) Utils.findRequiredViewAsType(view, R.id.tvFielder1, "field 'tvFielder1'", TextView.class);
        runOutActivity.tvFielder2 = (TextView) Utils.findRequiredViewAsType(view, R.id.tvFielder2, "field 'tvFielder2'", TextView.class);
        // The batsman views are stored as plain View, so no cast or type check is done on them.
        runOutActivity.viewBatsman1 = Utils.findRequiredView(view, R.id.viewBatsman1, "field 'viewBatsman1'");
        runOutActivity.viewBatsman2 = Utils.findRequiredView(view, R.id.viewBatsman2, "field 'viewBatsman2'");
        runOutActivity.recyclePlayer = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.recycle_player, "field 'recyclePlayer'", RecyclerView.class);
        runOutActivity.recycle_player2 = (RecyclerView) Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.recycle_player2, "field 'recycle_player2'", RecyclerView.class);
        runOutActivity.txtFielder1 = (TextView) Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.txt_fielder1, "field 'txtFielder1'", TextView.class);
        runOutActivity.txtFielder2 = (TextView) Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.txt_fielder2, "field 'txtFielder2'", TextView.class);
        // Looked up without a cast because only click handling is needed. The view is stored so
        // unbind can detach the listener.
        View findRequiredView = Utils.findRequiredView(view, R.id.cardFielder1, "method 'cardFielder1'");
        this.cardFielder1View = findRequiredView;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap runs the handler once. The tapped view is forwarded to the activity method.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                runOutActivity.cardFielder1(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.cardFielder2, "method 'cardFielder2'");
        this.cardFielder2View = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                runOutActivity.cardFielder2(view2);
            }
        });
    }

    /**
     * Releases the activity's view references. A second call finds target already null and throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        RunOutActivity runOutActivity = this.target;
        if (runOutActivity != null) {
            // Clearing target first marks this binding as used, so any later call falls through to
            // the exception.
            this.target = null;
            runOutActivity.btnWide = null;
            runOutActivity.btnNoBall = null;
            runOutActivity.btnBye = null;
            runOutActivity.btnLegBye = null;
            runOutActivity.btnOut = null;
            runOutActivity.edtRun = null;
            runOutActivity.layBye = null;
            runOutActivity.cbBye = null;
            runOutActivity.cbLegBye = null;
            runOutActivity.cbFromBat = null;
            runOutActivity.ivFielder1 = null;
            runOutActivity.ivFielder2 = null;
            runOutActivity.tvFielder1 = null;
            runOutActivity.tvFielder2 = null;
            runOutActivity.viewBatsman1 = null;
            runOutActivity.viewBatsman2 = null;
            runOutActivity.recyclePlayer = null;
            runOutActivity.recycle_player2 = null;
            runOutActivity.txtFielder1 = null;
            runOutActivity.txtFielder2 = null;
            // Each listener is removed before its reference is dropped, so the card views no
            // longer call into the activity.
            this.cardFielder1View.setOnClickListener(null);
            this.cardFielder1View = null;
            this.cardFielder2View.setOnClickListener(null);
            this.cardFielder2View = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
