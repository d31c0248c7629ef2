/*
 * Wires the views of an inflated layout into fields of a MyCricketFragmentHome and later clears
 * them. The constructor looks up each view under the given root by id and casts it to the widget
 * type its field declares. unbind nulls the same fifteen fields again. The target reference is the
 * only state the two share: it is set once in the constructor and cleared by the first unbind, so
 * each binding can be unbound once.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class MyCricketFragmentHome_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields get the views. It becomes null after unbind, which is how a
   * repeated unbind is detected.
   */
  public MyCricketFragmentHome target;

  /**
   * source must be the root of a view tree that contains every id below. The quoted field name is
   * used in the error raised when a required view is missing, so a bad layout fails here instead
   * of leaving a null field.
   */
  public MyCricketFragmentHome_ViewBinding(MyCricketFragmentHome target, View source) {
    this.target = target;

    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.txt_error, "field 'txt_error'", TextView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btn_contact, "field 'btnContact'", TextView.class);
    target.mainRel = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.mainLayoutForTab, "field 'mainRel'", RelativeLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnRetry, "field 'btnRetry'", Button.class);
    // This lookup has no type argument because vHide only needs to be a plain View.
    target.vHide = Utils.findRequiredView(source, com.norvirex.cau.R.id.layoutNoInternet, "field 'vHide'");
    target.lnr_btm = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.lnr_btm, "field 'lnr_btm'", LinearLayout.class);
    // This id and lnr_top and btnFloatMap come from this package's R, while the rest come from
    // com.norvirex.cau.R; both must resolve to ids in the same layout.
    target.pagerTournament = Utils.findRequiredViewAsType(source, R.id.pagerTournament, "field 'pagerTournament'", ViewPager.class);
    target.tabLayoutTournament = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tabLayoutTournament, "field 'tabLayoutTournament'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.lnr_top = Utils.findRequiredViewAsType(source, R.id.lnr_top, "field 'lnr_top'", LinearLayout.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnRegister, "field 'btnRegister'", TextView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTopTitle, "field 'tvTopTitle'", TextView.class);
    target.btnFloatMap = Utils.findRequiredViewAsType(source, R.id.btnFloatMap, "field 'btnFloatMap'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    MyCricketFragmentHome target = this.target;
    // Throwing here makes a second unbind an error instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the old view tree. After this, the
    // fields must not be read until a new binding is made.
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
    target.tvTopTitle = null;
    target.btnFloatMap = null;
  }
}
