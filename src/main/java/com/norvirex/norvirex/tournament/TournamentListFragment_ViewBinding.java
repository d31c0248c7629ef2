/*
 * Copies TournamentListFragment's views from a root view into its public fields when constructed,
 * and unbind() nulls them again. Each lookup is required, so a missing id or wrong view type
 * throws and names the field.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); that null is how a second unbind is detected.
   */
  public TournamentListFragment target;

  public TournamentListFragment_ViewBinding(TournamentListFragment target, View source) {
    this.target = target;

    // This id comes from the norvirex R class, while the others come from the cau R class. Both
    // must resolve in the same layout.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_tournament, "field 'mRecycleView'", RecyclerView.class);
    // Every remaining id comes from the cau R class.
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.txt_error, "field 'txt_error'", TextView.class);
    target.mainRel = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.mainLayoutForTab, "field 'mainRel'", RelativeLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnRetry, "field 'btnRetry'", Button.class);
    target.vHide = Utils.findRequiredView(source, com.norvirex.cau.R.id.layoutNoInternet, "field 'vHide'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TournamentListFragment target = this.target;
    // A second unbind() throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the views.
    target.mRecycleView = null;
    target.progressBar = null;
    target.txt_error = null;
    target.mainRel = null;
    target.btnRetry = null;
    target.vHide = null;
    target.mSwipeRefreshLayout = null;
  }
}
