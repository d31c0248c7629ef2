/*
 * Binds TournamentMatchesFragment's list, progress, empty-state and button views, and wires both
 * btnAction and btnAddTeam to target.addMatch() through debouncing click listeners. The raw button
 * views are kept in this object so unbind() can detach the listeners after the fragment's fields
 * are nulled.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class TournamentMatchesFragment_ViewBinding implements Unbinder {
  public TournamentMatchesFragment target;

  /**
   * Kept here because target's button fields are nulled in unbind() before the listeners are
   * removed.
   */
  public View btnActionView;
  public View btnAddTeamView;

  public TournamentMatchesFragment_ViewBinding(final TournamentMatchesFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'",
            RecyclerView.class);
    target.progressBar =
        Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'",
            ProgressBar.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'",
        TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'",
        TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'",
        ImageView.class);
    // One lookup serves both the field and the listener; the error text names the field and the
    // addMatch method.
    view = Utils.findRequiredView(source, R.id.btnAction, "field 'btnAction' and method"
        + " 'addMatch'");
    target.btnAction = Utils.castView(view, R.id.btnAction, "field 'btnAction'", Button.class);
    btnActionView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after one it has
    // already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMatch();
      }
    });
    // Both buttons call the same addMatch(), so either one starts the same action.
    view = Utils.findRequiredView(source, R.id.btnAddTeam, "field 'btnAddTeam' and method 'addMa"
        + "tch'");
    target.btnAddTeam = Utils.castView(view, R.id.btnAddTeam, "field 'btnAddTeam'", Button.class);
    btnAddTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMatch();
      }
    });
  }

  @Override
  public void unbind() {
    TournamentMatchesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
    target.btnAddTeam = null;

    // Listeners are removed through the stored views, after which those references are dropped
    // too.
    btnActionView.setOnClickListener(null);
    btnActionView = null;
    btnAddTeamView.setOnClickListener(null);
    btnAddTeamView = null;
  }
}
