/*
 * Copies the views this fragment needs out of an inflated layout into its public fields, and
 * clears them again. The constructor looks up each view by id in `source`, checks it against the
 * expected class and assigns it to the matching field on `target`. `unbind` nulls the same fields
 * and drops `target`, so it must run after the constructor and only once. The ids come from two
 * `R` classes: the imported `com.norvirex.cau.R` and the fully qualified
 * `com.norvirex.norvirex.R`.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class BoundaryTrackerChildFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until `unbind` runs; a null value here is how a second `unbind` is
   * detected.
   */
  public BoundaryTrackerChildFragment target;

  /**
   * Every lookup is required. If an id is absent from `source`, or its view is not of the
   * requested class, ButterKnife throws and names the field in the message. Binding therefore
   * stops at the first bad id.
   */
  public BoundaryTrackerChildFragment_ViewBinding(BoundaryTrackerChildFragment target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // These ids come from the fully qualified `R` rather than the imported one. They are still
    // looked up in the same `source` hierarchy, so that layout must contain them.
    target.tv6sDigit1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit1, "field 'tv6sDigit1'", TextView.class);
    target.tv6sDigit2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit2, "field 'tv6sDigit2'", TextView.class);
    target.tv6sDigit3 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit3, "field 'tv6sDigit3'", TextView.class);
    target.tv6sDigit4 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit4, "field 'tv6sDigit4'", TextView.class);
    target.tv6sDigit5 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tv6sDigit5, "field 'tv6sDigit5'", TextView.class);
    target.laySix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.laySix, "field 'laySix'", LinearLayout.class);
    target.layLastSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layLastSix, "field 'layLastSix'", LinearLayout.class);
    target.ivPlayerSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivPlayerSix, "field 'ivPlayerSix'", CircleImageView.class);
    target.tvPlayerNameSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvPlayerNameSix, "field 'tvPlayerNameSix'", TextView.class);
    target.tvTeamNameSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamNameSix, "field 'tvTeamNameSix'", TextView.class);
    target.recycle_6s = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_6s, "field 'recycle_6s'", RecyclerView.class);
    target.recycle_teams = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_teams, "field 'recycle_teams'", RecyclerView.class);
    target.layData = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layData, "field 'layData'", LinearLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.llMainSix = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.llMainSix, "field 'llMainSix'", LinearLayout.class);
    // `ll6Leaderboard` is requested as a `TextView`. The layout element with this id must be a
    // `TextView` for the cast check to pass.
    target.ll6Leaderboard = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ll6Leaderboard, "field 'll6Leaderboard'", TextView.class);
    target.llTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.llTeam, "field 'llTeam'", LinearLayout.class);
    target.llSixCount = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.llSixCount, "field 'llSixCount'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared. A second call
    // therefore finds null and throws instead of silently running again.
    BoundaryTrackerChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. After this, the fragment keeps no
    // references into a destroyed view hierarchy.
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.tv6sDigit1 = null;
    target.tv6sDigit2 = null;
    target.tv6sDigit3 = null;
    target.tv6sDigit4 = null;
    target.tv6sDigit5 = null;
    target.laySix = null;
    target.layLastSix = null;
    target.ivPlayerSix = null;
    target.tvPlayerNameSix = null;
    target.tvTeamNameSix = null;
    target.recycle_6s = null;
    target.recycle_teams = null;
    target.layData = null;
    target.nestedScrollView = null;
    target.llMainSix = null;
    target.ll6Leaderboard = null;
    target.llTeam = null;
    target.llSixCount = null;
  }
}
