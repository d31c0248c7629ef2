/*
 * Binds GlobalSearchFragment's five view fields from an inflated layout and nulls them on unbind,
 * the same way as the activity binding; each lookup throws if its id is missing from source or has
 * the wrong type.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;

public class GlobalSearchFragment_ViewBinding implements Unbinder {
  public GlobalSearchFragment target;

  public GlobalSearchFragment_ViewBinding(GlobalSearchFragment target, View source) {
    this.target = target;

    target.layRoot = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.layRoot, "field 'layRoot'", RelativeLayout.class);
    // The field recyclerView is bound to the rvMatches id, whatever kind of results the fragment
    // puts in it.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.txt_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GlobalSearchFragment target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layRoot = null;
    target.recyclerView = null;
    target.txt_error = null;
    target.progressBar = null;
    target.swipeLayout = null;
  }
}
