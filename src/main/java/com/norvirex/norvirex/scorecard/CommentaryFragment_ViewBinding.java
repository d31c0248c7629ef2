/*
 * Performs the view lookups behind CommentaryFragment's @BindView fields: the constructor finds
 * each view by id in the inflated layout and assigns it to the matching field, and unbind clears
 * them again. The description string names the field in the error ButterKnife raises when a
 * required view is missing or of the wrong type.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.tabs.TabLayout;

public class CommentaryFragment_ViewBinding implements Unbinder {
  public CommentaryFragment target;

  public CommentaryFragment_ViewBinding(CommentaryFragment target, View source) {
    this.target = target;

    target.pagerCommentary = Utils.findRequiredViewAsType(source, R.id.pagerCommentary, "field 'pagerCommentary'", ViewPager.class);
    target.tabLayoutCommentary = Utils.findRequiredViewAsType(source, R.id.tabLayoutCommentary, "field 'tabLayoutCommentary'", TabLayout.class);
    // These two ids come from the com.norvirex.cau resource class rather than the fragment's own,
    // yet must still be present in the same inflated layout.
    target.relError = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.rel_error, "field 'relError'", RelativeLayout.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.txt_error, "field 'txt_error'", TextView.class);
    target.layNoInternet = Utils.findRequiredViewAsType(source, R.id.layNoInternet, "field 'layNoInternet'", LinearLayout.class);
    target.btnTryAgain = Utils.findRequiredViewAsType(source, R.id.btnTryAgain, "field 'btnTryAgain'", Button.class);
    target.spinnerTeamName = Utils.findRequiredViewAsType(source, R.id.spinnerTeamName, "field 'spinnerTeamName'", Spinner.class);
  }

  @Override
  public void unbind() {
    CommentaryFragment target = this.target;
    // Unbinding works once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields read null until the next bind.
    target.pagerCommentary = null;
    target.tabLayoutCommentary = null;
    target.relError = null;
    target.txt_error = null;
    target.layNoInternet = null;
    target.btnTryAgain = null;
    target.spinnerTeamName = null;
  }
}
