/*
 * Connects TeamStatsFragment's annotated fields to views found in the inflated layout and routes
 * the insights button's clicks to showPlayerInsights. The constructor does all lookups and
 * listener setup. unbind nulls those fields and the stored button, and a second call throws.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class TeamStatsFragment_ViewBinding implements Unbinder {
    public TeamStatsFragment target;

    public View viewBtnInsights;

    public TeamStatsFragment_ViewBinding(final TeamStatsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout lacking any of these views fails at bind time.
        target.recyclerBatsmen = Utils.findRequiredViewAsType(source, R.id.rvStates, "field 'recyclerBatsmen'", RecyclerView.class);
        target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.lnrBtm = Utils.findRequiredViewAsType(source, R.id.lnr_btm, "field 'lnrBtm'", LinearLayout.class);
        // This id comes from the app's own R class, unlike the other ids.
        view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btn_ViewInsights, "field 'btnLogin' and method 'showPlayerInsights'");
        target.btnLogin = Utils.castView(view, com.norvirex.norvirex.R.id.btn_ViewInsights, "field 'btnLogin'", TextView.class);
        viewBtnInsights = view;
        // The debouncing listener ignores clicks that follow too closely, which stops a double tap
        // from opening two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPlayerInsights();
            }
        });
    }

    @Override
    public void unbind() {
        TeamStatsFragment target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerBatsmen = null;
        target.txt_error = null;
        target.progressBar = null;
        target.lnrBtm = null;
        target.btnLogin = null;

        // Detaching the listener ensures a later click cannot call showPlayerInsights on a
        // fragment whose view fields are now null.
        viewBtnInsights.setOnClickListener(null);
        viewBtnInsights = null;
    }
}
