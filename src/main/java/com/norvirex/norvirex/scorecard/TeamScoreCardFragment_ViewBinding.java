/*
 * Connects the scorecard fragment to the views in its inflated layout and later disconnects it.
 * The constructor looks up each view by id in the source view and stores it in a field of the
 * target, so the target's view fields are only usable after this binding is built. The ids come
 * from three R classes: the cau one, the norvirex one and, for the scroll view, the Facebook one.
 * unbind drops the target reference and then nulls every field it set, so it can succeed only once
 * per binding.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class TeamScoreCardFragment_ViewBinding implements Unbinder {
  public TeamScoreCardFragment target;

  /**
   * Each findRequiredViewAsType call fails if its id is absent from the source view or the view is
   * not of the given class. The quoted field name is only used in that failure message.
   */
  public TeamScoreCardFragment_ViewBinding(TeamScoreCardFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // viewEmpty is looked up without a class, so any view type is accepted for it.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.facebook.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.txtMatchDetail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_tournament, "field 'txtMatchDetail'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.txtMatchSummary = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtWinBy, "field 'txtMatchSummary'", TextView.class);
    target.btnKnowMore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnKnowMore, "field 'btnKnowMore'", Button.class);
    target.recyclerSponsors = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recyclerSponsors, "field 'recyclerSponsors'", RecyclerView.class);
    target.txtSponsorName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtSponsorName, "field 'txtSponsorName'", TextView.class);
    target.layThankFull = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layThankFull, "field 'layThankFull'", RelativeLayout.class);
    target.btnViewInsights = Utils.findRequiredViewAsType(source, R.id.btnViewInsights, "field 'btnViewInsights'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so a second unbind call
    // throws instead of nulling fields twice.
    TeamScoreCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.scrollView = null;
    target.txtMatchDetail = null;
    target.tvInfo = null;
    target.txtMatchSummary = null;
    target.btnKnowMore = null;
    target.recyclerSponsors = null;
    target.txtSponsorName = null;
    target.layThankFull = null;
    target.btnViewInsights = null;
  }
}
