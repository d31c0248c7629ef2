/*
 * Looks up ten views in the fragment's root view by id and stores them in the target fragment's
 * fields, then clears those fields again on unbind. The constructor needs the inflated layout as
 * source. unbind may run only once per binding, because it drops its own reference to the target
 * before clearing anything.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.google.android.material.tabs.TabLayout;

public class BoundaryTrackerFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as spent.
   */
  public BoundaryTrackerFragment target;

  public BoundaryTrackerFragment_ViewBinding(BoundaryTrackerFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is absent from source
    // or the view has another type, so a layout change fails here rather than later as a null
    // field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.rlMainLeaderboard = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rlMainLeaderboard, "field 'rlMainLeaderboard'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.leader_pager, "field 'viewPager'", ViewPager.class);
    target.cardTop = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.card_top, "field 'cardTop'", CardView.class);
    // viewEmpty is kept as a plain View, so only its presence is checked, not its type.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.spinnerFilter = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.spinnerFilter, "field 'spinnerFilter'", Spinner.class);
  }

  @Override
  public void unbind() {
    BoundaryTrackerFragment target = this.target;
    // A second unbind call lands here, since the first one already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.rlMainLeaderboard = null;
    target.viewPager = null;
    target.cardTop = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.progressBar = null;
    target.spinnerFilter = null;
  }
}
