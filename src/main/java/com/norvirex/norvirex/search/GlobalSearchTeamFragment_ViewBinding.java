/*
 * Assigns GlobalSearchTeamFragment's four view fields from the source view and sets them to null
 * on unbind. If any of the four ids is missing from the layout or belongs to another view type,
 * the constructor throws IllegalStateException.
 */
package com.norvirex.norvirex.search;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class GlobalSearchTeamFragment_ViewBinding implements Unbinder {
  public GlobalSearchTeamFragment target;

  public GlobalSearchTeamFragment_ViewBinding(GlobalSearchTeamFragment target, View source) {
    this.target = target;

    // The layout id rvMatches fills the field recyclerView even though this list shows teams.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GlobalSearchTeamFragment target = this.target;
    // target is cleared before the fields, so calling unbind twice throws instead of clearing an
    // already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txt_error = null;
    target.progressBar = null;
    target.swipeLayout = null;
  }
}
