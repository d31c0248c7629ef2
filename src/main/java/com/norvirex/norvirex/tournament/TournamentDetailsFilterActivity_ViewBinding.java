/*
 * Connects the filter activity's view fields to views in its layout and releases them again. The
 * constructor finds each required view by id under source, checks its type, and stores it on the
 * activity. unbind nulls those same fields and drops the target, and it throws if called twice.
 * The pager, tab layout, fab and both buttons use this module's R, while the no-internet layout,
 * the tab container and the toolbar use com.norvirex.cau.R.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class TournamentDetailsFilterActivity_ViewBinding implements Unbinder {
	/**
	 * This is null after unbind, and the guard below uses that to reject a repeat call.
	 */
	public TournamentDetailsFilterActivity target;

	public TournamentDetailsFilterActivity_ViewBinding(TournamentDetailsFilterActivity target, View source) {
		this.target = target;

		// A missing or wrongly typed view makes this lookup throw, with the field text in the
		// message.
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerMatches, "field 'viewPager'", ViewPager.class);
		target.tabLayoutMatches = Utils.findRequiredViewAsType(source, R.id.tabLayoutMatches, "field 'tabLayoutMatches'", TabLayout.class);
		target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
		target.layoutForTab = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.mainLayoutForTab, "field 'layoutForTab'", RelativeLayout.class);
		target.fabStartMatch = Utils.findRequiredViewAsType(source, R.id.fabStartMatch, "field 'fabStartMatch'", FloatingActionButton.class);
		// Both filter buttons are bound as the custom Button type, not the platform one.
		target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApplyFilter, "field 'btnApply'", Button.class);
		target.btnReset = Utils.findRequiredViewAsType(source, R.id.btnResetFilter, "field 'btnReset'", Button.class);
		target.toolbar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		TournamentDetailsFilterActivity target = this.target;
		// This is reached on a second unbind call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The reference is dropped before the fields are cleared, so a repeat call is rejected
		// even if a later line fails.
		this.target = null;

		target.viewPager = null;
		target.tabLayoutMatches = null;
		target.layoutNoInternet = null;
		target.layoutForTab = null;
		target.fabStartMatch = null;
		target.btnApply = null;
		target.btnReset = null;
		target.toolbar = null;
	}
}
