/*
 * Links TournamentMediaFragment's public view fields to views in an inflated layout, then clears
 * them again. The constructor looks up each id in source and assigns it to the target; the lookup
 * throws when a view is missing or has the wrong type. unbind nulls the same eight fields and
 * works only once.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentMediaFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value marks the bindings as already cleared.
   */
  public TournamentMediaFragment target;

  public TournamentMediaFragment_ViewBinding(TournamentMediaFragment target, View source) {
    this.target = target;

    // recyclerView and btnTakePhoto use ids from com.norvirex.norvirex.R, and the other fields use
    // com.norvirex.cau.R, matching the fragment's annotations.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvTournamentMedia, "field 'recyclerView'", RecyclerView.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.cau.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnAction, "field 'btnAction'", Button.class);
    target.btnTakePhoto = Utils.findRequiredViewAsType(source, R.id.btnTakePhoto, "field 'btnTakePhoto'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TournamentMediaFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
    target.btnTakePhoto = null;
    target.progressBar = null;
  }
}
