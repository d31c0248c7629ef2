/*
 * Copies five views from a given root view into the fields of a BowlingScoreDetailActivity, and
 * sets those fields back to null on unbind. The constructor has to run before the activity uses
 * the fields. Unbind can succeed only once for each binding object.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class BowlingScoreDetailActivity_ViewBinding implements Unbinder {
  public BowlingScoreDetailActivity target;

  /**
   * Each lookup is required, so the layout must contain all five ids with views of the stated
   * types; otherwise the lookup fails with the quoted field name in its message.
   */
  public BowlingScoreDetailActivity_ViewBinding(BowlingScoreDetailActivity target, View source) {
    this.target = target;

    target.recyclerBowling = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerBowling'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.img_close = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.img_close, "field 'img_close'", AppCompatImageView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_title, "field 'txt_title'", TextView.class);
  }

  @Override
  public void unbind() {
    BowlingScoreDetailActivity target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of running again
    // on the same activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerBowling = null;
    target.progressBar = null;
    target.txt_error = null;
    target.img_close = null;
    target.txt_title = null;
  }
}
