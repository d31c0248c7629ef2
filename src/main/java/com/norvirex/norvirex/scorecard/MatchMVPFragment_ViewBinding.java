/*
 * Connects MatchMVPFragment's annotated view fields to views in an inflated layout and clears them
 * again. The constructor looks up each required view by id and type and fails if one is missing or
 * of the wrong class; unbind nulls the same fields and may run only once.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class MatchMVPFragment_ViewBinding implements Unbinder {
  public MatchMVPFragment target;

  @UiThread
  public MatchMVPFragment_ViewBinding(MatchMVPFragment target, View source) {
    this.target = target;

    target.tvMvpError = Utils.findRequiredViewAsType(source, R.id.tvMvpError, "field 'tvMvpError'", TextView.class);
    target.layMvpTitle = Utils.findRequiredViewAsType(source, R.id.layMvpTitle, "field 'layMvpTitle'", LinearLayout.class);
    target.tvMvpCalculation = Utils.findRequiredViewAsType(source, R.id.tvMvpCalculation, "field 'tvMvpCalculation'", TextView.class);
    // layHeader's id comes from the other R class, matching the fragment's annotation.
    target.layHeader = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.layHeader, "field 'layHeader'", LinearLayout.class);
    target.recycleMVPPlayer = Utils.findRequiredViewAsType(source, R.id.recycle_MVPPlayer, "field 'recycleMVPPlayer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchMVPFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMvpError = null;
    target.layMvpTitle = null;
    target.tvMvpCalculation = null;
    target.layHeader = null;
    target.recycleMVPPlayer = null;
  }
}
