/*
 * Assigns the eight views a StatesListFragment uses from its inflated layout and clears them in
 * unbind. Each lookup throws IllegalStateException naming the field when the id is missing or the
 * view has the wrong type, so every id must exist in the layout being bound. No click listeners
 * are attached, so unbind only nulls fields.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class StatesListFragment_ViewBinding implements Unbinder {
  public StatesListFragment target;

  public StatesListFragment_ViewBinding(StatesListFragment target, View source) {
    this.target = target;

    target.recyclerBatsmen = Utils.findRequiredViewAsType(source, R.id.rvStates, "field 'recyclerBatsmen'", RecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.tvCaptainRecordNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCaptainRecordNote, "field 'tvCaptainRecordNote'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    StatesListFragment target = this.target;
    // Because target is nulled right after this check, a second unbind always throws here;
    // StatesListFragment.onDestroyView drops its Unbinder after the first call to avoid that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerBatsmen = null;
    target.txt_error = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.tvCaptainRecordNote = null;
    target.ivImage = null;
  }
}
