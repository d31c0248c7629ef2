/*
 * Connects the tournament activity's view fields to views in its layout and later releases them.
 * The constructor finds each required view by id under source and assigns it to the activity.
 * unbind nulls the same fields and the target, and a second call throws. The imported R is
 * com.norvirex.cau.R, and the pager id is the only one taken from this module's R.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class TournamentActivity_ViewBinding implements Unbinder {
	public TournamentActivity target;

	public TournamentActivity_ViewBinding(TournamentActivity target, View source) {
		this.target = target;

		target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
		// The contact control is bound as the custom TextView type under the btn_contact id.
		target.btnContact = Utils.findRequiredViewAsType(source, R.id.btn_contact, "field 'btnContact'", TextView.class);
		// mainRel is taken from the mainLayoutForTab id.
		target.mainRel = Utils.findRequiredViewAsType(source, R.id.mainLayoutForTab, "field 'mainRel'", RelativeLayout.class);
		target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", Button.class);
		// vHide is the no-internet layout, held as a plain View.
		target.vHide = Utils.findRequiredView(source, R.id.layoutNoInternet, "field 'vHide'");
		target.lnr_btm = Utils.findRequiredViewAsType(source, R.id.lnr_btm, "field 'lnr_btm'", LinearLayout.class);
		// This is the only lookup that uses this module's R instead of the imported one.
		target.pagerTournament = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.pagerTournament, "field 'pagerTournament'", ViewPager.class);
		target.tabLayoutTournament = Utils.findRequiredViewAsType(source, R.id.tabLayoutTournament, "field 'tabLayoutTournament'", TabLayout.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
	}

	@Override
	public void unbind() {
		TournamentActivity target = this.target;
		// This throws if unbind is called again after the bindings are cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.txt_error = null;
		target.btnContact = null;
		target.mainRel = null;
		target.btnRetry = null;
		target.vHide = null;
		target.lnr_btm = null;
		target.pagerTournament = null;
		target.tabLayoutTournament = null;
		target.toolbar = null;
		target.appBarLayout = null;
	}
}
