/*
 * Copies views from the filter activity's inflated layout into that activity's fields, then clears
 * them again on unbind. The constructor looks up each id under the source view with ButterKnife's
 * Utils, which fails at once if a required view is absent or has another type, so the layout must
 * contain all eight. The target field doubles as the bound/unbound marker, so unbind can run only
 * once per binding.
 */
package com.norvirex.norvirex.association;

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

public class AssociationFilterActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards, which is how a repeated unbind is
   * detected.
   */
  public AssociationFilterActivity target;

  public AssociationFilterActivity_ViewBinding(AssociationFilterActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description that ButterKnife puts in its error message, naming
    // which binding failed when an id is missing or has the wrong type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerMatches, "field 'viewPager'", ViewPager.class);
    target.tabLayoutMatches = Utils.findRequiredViewAsType(source, R.id.tabLayoutMatches, "field 'tabLayoutMatches'", TabLayout.class);
    // These ids come from the com.norvirex.cau resource class, not the local R, so the layout
    // must define them under that package's generated ids.
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.layoutForTab = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.mainLayoutForTab, "field 'layoutForTab'", RelativeLayout.class);
    target.fabStartMatch = Utils.findRequiredViewAsType(source, R.id.fabStartMatch, "field 'fabStartMatch'", FloatingActionButton.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApplyFilter, "field 'btnApply'", Button.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btnResetFilter, "field 'btnReset'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AssociationFilterActivity target = this.target;
    // Nulling this.target before touching the fields marks the binding as released, so any later
    // unbind call fails fast instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the old view hierarchy be garbage collected even if the
    // activity object itself outlives it.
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
