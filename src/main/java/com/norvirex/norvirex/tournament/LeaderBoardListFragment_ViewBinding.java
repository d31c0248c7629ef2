/*
 * Connects the view fields of LeaderBoardListFragment to the views in the given layout, and unbind
 * clears them. Among these fields are the recycler that LeaderBoardFragment captures for sharing
 * and three filter spinners. Each required lookup throws, naming the quoted field, when its id is
 * missing from the layout.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.observablescrollview.ObservableRecyclerView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class LeaderBoardListFragment_ViewBinding implements Unbinder {
  public LeaderBoardListFragment target;

  public LeaderBoardListFragment_ViewBinding(LeaderBoardListFragment target, View source) {
    this.target = target;

    // recyclerBatsmen is bound to rvLeaderBoard; createShareBitmap in LeaderBoardFragment reads
    // its width, rows and drawing through this field.
    target.recyclerBatsmen = Utils.findRequiredViewAsType(source, R.id.rvLeaderBoard, "field 'recyclerBatsmen'", ObservableRecyclerView.class);
    target.tvMvpCalculation = Utils.findRequiredViewAsType(source, R.id.tvMvpCalculation, "field 'tvMvpCalculation'", TextView.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.cau.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.spinnerFilter = Utils.findRequiredViewAsType(source, R.id.spinnerFilter, "field 'spinnerFilter'", Spinner.class);
    target.spinnerFilterTeam = Utils.findRequiredViewAsType(source, R.id.spinnerFilterTeam, "field 'spinnerFilterTeam'", Spinner.class);
    target.spinnerFilterTournament = Utils.findRequiredViewAsType(source, R.id.spinnerFilterTournament, "field 'spinnerFilterTournament'", Spinner.class);
    target.lnrFilter = Utils.findRequiredViewAsType(source, R.id.lnrFilter, "field 'lnrFilter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LeaderBoardListFragment target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is set to null so the fragment drops its views after unbinding.
    target.recyclerBatsmen = null;
    target.tvMvpCalculation = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.progressBar = null;
    target.spinnerFilter = null;
    target.spinnerFilterTeam = null;
    target.spinnerFilterTournament = null;
    target.lnrFilter = null;
  }
}
