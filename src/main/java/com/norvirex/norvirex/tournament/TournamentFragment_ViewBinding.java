/*
 * Binds TournamentFragment's list, progress, refresh, empty-state, button and guest-user views
 * from the inflated root and connects a tap on the empty-state image to the fragment's
 * filterClicked. Unbind nulls every bound field and then removes the click listener, so it relies
 * on the constructor having finished.
 */
package com.norvirex.norvirex.tournament;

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
import com.norvirex.norvirex.R;

public class TournamentFragment_ViewBinding implements Unbinder {
  public TournamentFragment target;

  /**
   * Kept so unbind can remove the click listener after the target's fields are cleared.
   */
  public View imageClickView;

  public TournamentFragment_ViewBinding(final TournamentFragment target, View source) {
    this.target = target;

    target.recycleTournament = Utils.findRequiredViewAsType(source, R.id.recycle_tournament, "field 'recycleTournament'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.cau.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    // The lookup message names both the field and the method, so a missing view reports that both
    // depend on it.
    View view = Utils.findRequiredView(source, com.norvirex.cau.R.id.ivImage, "field 'ivImage' and method 'filterClicked'");
    // Casts the view found above, instead of searching for it again, and checks it is an
    // ImageView.
    target.ivImage = Utils.castView(view, com.norvirex.cau.R.id.ivImage, "field 'ivImage'", ImageView.class);
    imageClickView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so filterClicked does not run
    // twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClicked();
      }
    });
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnAction, "field 'btnAction'", Button.class);
    target.btnActionSecondary = Utils.findRequiredViewAsType(source, R.id.btnActionSecondary, "field 'btnActionSecondary'", Button.class);
    // The guest-user layout is bound as a plain View, so any view type with that id works.
    target.vHide = Utils.findRequiredView(source, R.id.layoutGuestUser, "field 'vHide'");
  }

  @Override
  public void unbind() {
    TournamentFragment target = this.target;
    // Calling unbind twice throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleTournament = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnLogin = null;
    target.btnAction = null;
    target.btnActionSecondary = null;
    target.vHide = null;

    // Removing the listener stops a late tap from calling filterClicked on a fragment whose views
    // are gone.
    imageClickView.setOnClickListener(null);
    imageClickView = null;
  }
}
