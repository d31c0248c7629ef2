/*
 * Binds the upcoming-matches fragment's views: the constructor finds each view by id in source,
 * assigns it to the fragment's field, and connects the image's clicks to filterClicked. unbind
 * reverses this by nulling every field and removing the click listener.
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

public class MatchesUpcomingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind is detected.
   */
  public MatchesUpcomingFragment target;

  /**
   * Keeps the image view so unbind can remove its click listener after the fragment's field has
   * been nulled.
   */
  public View ivImageView;

  /**
   * Each findRequired call throws if the id is missing from source. The quoted text names the
   * field in that error.
   */
  public MatchesUpcomingFragment_ViewBinding(final MatchesUpcomingFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.txt_error, "field 'txt_error'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.cau.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    view = Utils.findRequiredView(source, com.norvirex.cau.R.id.ivImage, "field 'ivImage' and method 'filterClicked'");
    target.ivImage = Utils.castView(view, com.norvirex.cau.R.id.ivImage, "field 'ivImage'", ImageView.class);
    ivImageView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls filterClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.filterClicked();
      }
    });
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnAction, "field 'btnAction'", Button.class);
  }

  @Override
  public void unbind() {
    MatchesUpcomingFragment target = this.target;
    // Calling unbind twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.txt_error = null;
    target.mSwipeRefreshLayout = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;

    // Removing the listener releases the listener's reference to the fragment.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
  }
}
