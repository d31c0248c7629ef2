/*
 * Butter Knife view binding for OverCompleteFragment. The constructor looks up nineteen views in
 * the given root and assigns them to the fragment's annotated fields: two buttons, the title and
 * summary texts, the settings icon and the three player row layouts. unbind() clears its target
 * reference and nulls those nineteen fields. It works once; a second call throws
 * IllegalStateException. The fragment calls ButterKnife.bind before it registers click listeners
 * or fills text, so these fields are set before either step.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class OverCompleteFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run; the guard in unbind() relies on this.
   */
  public OverCompleteFragment target;

  @UiThread
  public OverCompleteFragment_ViewBinding(OverCompleteFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view is not of the
    // given class. The buttons and text views use the project's own Button and TextView classes.
    target.btnStartNextOver = Utils.findRequiredViewAsType(source, R.id.btnStartNextOver, "field 'btnStartNextOver'", Button.class);
    target.btnContinueThisOver = Utils.findRequiredViewAsType(source, R.id.btnContinueThisOver, "field 'btnContinueThisOver'", Button.class);
    target.tvEntOver = Utils.findRequiredViewAsType(source, R.id.tvEntOver, "field 'tvEntOver'", TextView.class);
    target.tvRuns = Utils.findRequiredViewAsType(source, R.id.tvRuns, "field 'tvRuns'", TextView.class);
    target.tvWickets = Utils.findRequiredViewAsType(source, R.id.tvWickets, "field 'tvWickets'", TextView.class);
    // Resolved from the com.norvirex.cau resource class, matching the id in the fragment's
    // @BindView annotation.
    target.tvExtras = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvExtras, "field 'tvExtras'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvScoreTitle = Utils.findRequiredViewAsType(source, R.id.tvScoreTitle, "field 'tvScoreTitle'", TextView.class);
    target.tvStriker = Utils.findRequiredViewAsType(source, R.id.tvStriker, "field 'tvStriker'", TextView.class);
    target.tvNonStriker = Utils.findRequiredViewAsType(source, R.id.tvNonStriker, "field 'tvNonStriker'", TextView.class);
    target.tvBowler = Utils.findRequiredViewAsType(source, R.id.tvBowler, "field 'tvBowler'", TextView.class);
    target.tvStrikerScore = Utils.findRequiredViewAsType(source, R.id.tvStrikerScore, "field 'tvStrikerScore'", TextView.class);
    target.tvNonStrikerScore = Utils.findRequiredViewAsType(source, R.id.tvNonStrikerScore, "field 'tvNonStrikerScore'", TextView.class);
    target.tvBowlerScore = Utils.findRequiredViewAsType(source, R.id.tvBowlerScore, "field 'tvBowlerScore'", TextView.class);
    target.ivSettings = Utils.findRequiredViewAsType(source, R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    // The tvTitle field is filled from the view with id tvUserName.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvTitle'", TextView.class);
    target.layStriker = Utils.findRequiredViewAsType(source, R.id.layStriker, "field 'layStriker'", LinearLayout.class);
    target.layNonStriker = Utils.findRequiredViewAsType(source, R.id.layNonStriker, "field 'layNonStriker'", LinearLayout.class);
    target.layBowler = Utils.findRequiredViewAsType(source, R.id.layBowler, "field 'layBowler'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverCompleteFragment target = this.target;
    // A second unbind() fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's references to the views it bound.
    target.btnStartNextOver = null;
    target.btnContinueThisOver = null;
    target.tvEntOver = null;
    target.tvRuns = null;
    target.tvWickets = null;
    target.tvExtras = null;
    target.tvScore = null;
    target.tvScoreTitle = null;
    target.tvStriker = null;
    target.tvNonStriker = null;
    target.tvBowler = null;
    target.tvStrikerScore = null;
    target.tvNonStrikerScore = null;
    target.tvBowlerScore = null;
    target.ivSettings = null;
    target.tvTitle = null;
    target.layStriker = null;
    target.layNonStriker = null;
    target.layBowler = null;
  }
}
