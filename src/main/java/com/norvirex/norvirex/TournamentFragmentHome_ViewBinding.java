/*
 * Looks up the views of a TournamentFragmentHome from an inflated root view and stores them in the
 * fragment's fields, then clears those fields on unbind. The constructor does every lookup at
 * once, so the layout must hold each id below with the matching view type before it runs. unbind
 * may be called once; after it, the fragment's view fields are null.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the fragment whose fields it fills; unbind sets it to null, and that null marks the
 * binding as spent.
 */
public class TournamentFragmentHome_ViewBinding implements Unbinder {
  public TournamentFragmentHome target;

  public TournamentFragmentHome_ViewBinding(TournamentFragmentHome target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // has another type, so a missing view stops construction instead of leaving a null field. Ids
    // come from both com.norvirex.cau.R and this package's R.
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.txt_error, "field 'txt_error'", TextView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btn_contact, "field 'btnContact'", TextView.class);
    target.mainRel = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.mainLayoutForTab, "field 'mainRel'", RelativeLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnRetry, "field 'btnRetry'", Button.class);
    // vHide has no type check, so any View under this id is accepted.
    target.vHide = Utils.findRequiredView(source, com.norvirex.cau.R.id.layoutNoInternet, "field 'vHide'");
    target.lnr_btm = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.lnr_btm, "field 'lnr_btm'", LinearLayout.class);
    target.pagerTournament = Utils.findRequiredViewAsType(source, R.id.pagerTournament, "field 'pagerTournament'", ViewPager.class);
    target.tabLayoutTournament = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tabLayoutTournament, "field 'tabLayoutTournament'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.lnr_top = Utils.findRequiredViewAsType(source, R.id.lnr_top, "field 'lnr_top'", LinearLayout.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnRegister, "field 'btnRegister'", TextView.class);
  }

  @Override
  public void unbind() {
    TournamentFragmentHome target = this.target;
    // A second unbind call throws here, because the first call already nulled target.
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
    target.collapsing_toolbar = null;
    target.lnr_top = null;
    target.btnRegister = null;
  }
}
