/*
 * Binds the views of a MatchesLiveFragment layout to the fragment's fields and connects two
 * clickable views to its filterClicked handler. The constructor looks up every view in the source
 * view and fails if any required view is absent. unbind then clears those fields and removes both
 * click listeners. unbind may run only once, because a second call throws.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MatchesLiveFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; a null value here marks the bindings as cleared.
   */
  public MatchesLiveFragment target;

  /**
   * Kept so unbind can remove the listener after the ivImage field on the target is nulled.
   */
  public View ivImageClickView;

  /** The Filter button of the empty state, which filterClicked also answers. */
  public View btnFilterClickView;

  public MatchesLiveFragment_ViewBinding(final MatchesLiveFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not found under source, so an incomplete layout
    // fails here rather than later on a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.cau.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    // Fetched as a plain View first because this one view is both the ivImage field and a click
    // source, and the description names both uses.
    view = Utils.findRequiredView(source, com.norvirex.cau.R.id.ivImage, "field 'ivImage' and method 'filterClicked'");
    target.ivImage = Utils.castView(view, com.norvirex.cau.R.id.ivImage, "field 'ivImage'", ImageView.class);
    ivImageClickView = view;
    // A debouncing listener, so a quick double tap does not call filterClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterClicked();
      }
    });
    // btnFilter is bound only for its click and is never stored on the target, so this binding's
    // own field is the only handle unbind has to detach it.
    view = Utils.findRequiredView(source, R.id.btnFilter, "method 'filterClicked'");
    btnFilterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterClicked();
      }
    });
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnAction, "field 'btnAction'", Button.class);
    // This id comes from this package's R, while the other ids come from com.norvirex.cau.R.
    target.btnFloatMap = Utils.findRequiredViewAsType(source, R.id.btnFloatMap, "field 'btnFloatMap'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    MatchesLiveFragment target = this.target;
    // The target is copied to a local first so its fields can still be cleared after this.target
    // is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
    target.btnFloatMap = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the fragment.
    ivImageClickView.setOnClickListener(null);
    ivImageClickView = null;
    btnFilterClickView.setOnClickListener(null);
    btnFilterClickView = null;
  }
}
