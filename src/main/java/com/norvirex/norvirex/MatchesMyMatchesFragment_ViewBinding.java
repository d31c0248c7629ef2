/*
 * Binds the views of a MatchesMyMatchesFragment layout to its fields and connects the image view's
 * clicks to blackStatClicked. The bound views include the error text, the login button and the
 * guest layout. The constructor does every lookup from the source view and throws if any view is
 * absent. unbind reverses this once by nulling every field and detaching the single listener, and
 * it throws if called again.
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

public class MatchesMyMatchesFragment_ViewBinding implements Unbinder {
  /**
   * Not null from construction until the one allowed unbind.
   */
  public MatchesMyMatchesFragment target;

  /**
   * The only view given a listener in this binding, stored so unbind can detach it.
   */
  public View ivImageClickView;

  public MatchesMyMatchesFragment_ViewBinding(final MatchesMyMatchesFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.txt_error, "field 'txt_error'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // btnLogin, vHide and btnActionSecondary use this package's R; the other ids use
    // com.norvirex.cau.R.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    // The vHide field is filled from the layoutGuestUser id, so here the field name and the id
    // name differ.
    target.vHide = Utils.findRequiredView(source, R.id.layoutGuestUser, "field 'vHide'");
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.cau.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    // Looked up untyped first because the same view is both the ivImage field and the click source
    // for blackStatClicked.
    view = Utils.findRequiredView(source, com.norvirex.cau.R.id.ivImage, "field 'ivImage' and method 'blackStatClicked'");
    target.ivImage = Utils.castView(view, com.norvirex.cau.R.id.ivImage, "field 'ivImage'", ImageView.class);
    ivImageClickView = view;
    // A debouncing listener, so quick repeated taps do not pile up calls to blackStatClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.blackStatClicked();
      }
    });
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnAction, "field 'btnAction'", Button.class);
    // The last lookup: if btnActionSecondary is missing, it throws after the earlier fields and
    // the listener have already been set.
    target.btnActionSecondary = Utils.findRequiredViewAsType(source, R.id.btnActionSecondary, "field 'btnActionSecondary'", Button.class);
  }

  @Override
  public void unbind() {
    MatchesMyMatchesFragment target = this.target;
    // A second call fails here because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.txt_error = null;
    target.mSwipeRefreshLayout = null;
    target.btnLogin = null;
    target.vHide = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
    target.btnActionSecondary = null;

    // Drops the listener that references the fragment; no other view in this binding has one.
    ivImageClickView.setOnClickListener(null);
    ivImageClickView = null;
  }
}
