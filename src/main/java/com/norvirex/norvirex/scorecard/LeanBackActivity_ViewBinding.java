/*
 * Binds the views of a score screen layout to fields of a LeanBackActivity and later releases
 * them. The constructor looks up each view by id in the given root view and stores it in a field
 * of the target, keeping a reference to that target. unbind works only once after construction. It
 * drops the target reference and sets every bound field back to null, so the activity no longer
 * holds the views.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.GifView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * Implements the Butter Knife Unbinder contract, so the owner can release all of its view
 * references with a single unbind call.
 */
public class LeanBackActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as already
   * released.
   */
  public LeanBackActivity target;

  /**
   * Each lookup throws an exception naming the field if the id is absent from source or the view
   * is not of the requested type. Binding therefore stops at the first missing view, and later
   * fields stay unassigned.
   */
  public LeanBackActivity_ViewBinding(LeanBackActivity target, View source) {
    this.target = target;

    // Ids come from two R classes, com.norvirex.cau.R and com.norvirex.norvirex.R. The
    // layout must contain the matching views from both.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The quoted string passed to each lookup only feeds the error message, so it must match the
    // field name for that message to point at the right field.
    target.txtTeamA = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA, "field 'txtTeamA'", TextView.class);
    target.txtTeamB = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamB, "field 'txtTeamB'", TextView.class);
    target.txtTeamAScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA_score, "field 'txtTeamAScore'", TextView.class);
    target.txtTeamBScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamB_score, "field 'txtTeamBScore'", TextView.class);
    target.txtNeedRun = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_need_run, "field 'txtNeedRun'", TextView.class);
    target.lnrBat = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_bat, "field 'lnrBat'", LinearLayout.class);
    target.lnrBowl = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_bowl, "field 'lnrBowl'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.txt_over = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_over, "field 'txt_over'", TextView.class);
    target.txtRecentOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_recent_over, "field 'txtRecentOver'", TextView.class);
    target.txtGround = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_ground, "field 'txtGround'", TextView.class);
    target.relError = Utils.findRequiredViewAsType(source, R.id.rel_error, "field 'relError'", RelativeLayout.class);
    // The field name differs from its id here: recyclerView is filled from the view with id
    // rv_recent_over.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rv_recent_over, "field 'recyclerView'", RecyclerView.class);
    // img_close is requested as an AppCompatImageView, so the layout's view must be that class or
    // a subclass of it.
    target.img_close = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.img_close, "field 'img_close'", AppCompatImageView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_title, "field 'txt_title'", TextView.class);
    target.switchTheme = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.switch_theme, "field 'switchTheme'", SwitchCompat.class);
    target.layAnimation = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layAnimation, "field 'layAnimation'", FrameLayout.class);
    target.viewKonfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'viewKonfetti'", KonfettiView.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.gifImageView, "field 'gifImageView'", GifView.class);
    target.animateImageView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.animateImageView, "field 'animateImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, so its fields can still be nulled after this.target
    // is reset.
    LeanBackActivity target = this.target;
    // A second call throws instead of passing silently, which makes a double release visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its view tree; any code that reads these fields
    // after unbind must cope with null.
    target.mSwipeRefreshLayout = null;
    target.txtTeamA = null;
    target.txtTeamB = null;
    target.txtTeamAScore = null;
    target.txtTeamBScore = null;
    target.txtNeedRun = null;
    target.lnrBat = null;
    target.lnrBowl = null;
    target.progressBar = null;
    target.txt_error = null;
    target.txt_over = null;
    target.txtRecentOver = null;
    target.txtGround = null;
    target.relError = null;
    target.recyclerView = null;
    target.img_close = null;
    target.txt_title = null;
    target.switchTheme = null;
    target.layAnimation = null;
    target.viewKonfetti = null;
    target.gifImageView = null;
    target.animateImageView = null;
  }
}
