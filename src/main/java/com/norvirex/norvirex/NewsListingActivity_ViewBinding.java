/*
 * Finds the six views the news listing screen uses in a root view, assigns them to fields of a
 * NewsListingActivity, and nulls them again on unbind. Construction must precede any use of those
 * fields, and unbind works only once.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class NewsListingActivity_ViewBinding implements Unbinder {
  public NewsListingActivity target;

  /**
   * A missing id or wrong view class in the layout makes this constructor throw, so the activity
   * never runs with a half-filled set of views.
   */
  public NewsListingActivity_ViewBinding(NewsListingActivity target, View source) {
    this.target = target;

    target.mainRel = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.mainLayoutForTab, "field 'mainRel'", RelativeLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnRetry, "field 'btnRetry'", Button.class);
    // The no-internet layout is kept as a plain View because the activity only toggles its
    // visibility.
    target.vHide = Utils.findRequiredView(source, com.norvirex.cau.R.id.layoutNoInternet, "field 'vHide'");
    target.pagerNews = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.pagerNews, "field 'pagerNews'", ViewPager.class);
    target.tabLayoutNews = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tabLayoutTournament, "field 'tabLayoutNews'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    NewsListingActivity target = this.target;
    // Unbinding twice throws because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRel = null;
    target.btnRetry = null;
    target.vHide = null;
    target.pagerNews = null;
    target.tabLayoutNews = null;
    target.toolbar = null;
  }
}
