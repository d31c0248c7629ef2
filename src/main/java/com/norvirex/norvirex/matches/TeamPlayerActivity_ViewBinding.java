/*
 * Connects TeamPlayerActivity's view fields to views in a source layout and wires three buttons to
 * the activity's handler methods. The constructor looks up each view by id, mixing ids from two R
 * classes. It keeps the three clickable views so unbind can later detach their listeners. unbind
 * may run only once; it clears every bound field on the activity and removes the click listeners.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.cau.R;

public class TeamPlayerActivity_ViewBinding implements Unbinder {
  public TeamPlayerActivity target;

  public View viewBtnDone;

  public View viewBtnAddPlayer;

  public View viewBtnAllOut;

  public TeamPlayerActivity_ViewBinding(final TeamPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail instead of returning null when the id is missing from the layout, and
    // the description string names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvSelectedPlayer, "field 'mRecyclerView'", RecyclerView.class);
    target.tvSelectBowlerForOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSelectBowlerForOver, "field 'tvSelectBowlerForOver'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'btnDone'");
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", Button.class);
    viewBtnDone = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap calls btnDone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.btnDone(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnAllOut, "field 'btnAllOut' and method 'btnAllOut'");
    target.btnAllOut = Utils.castView(view, com.norvirex.norvirex.R.id.btnAllOut, "field 'btnAllOut'", Button.class);
    viewBtnAllOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.btnAllOut(v);
      }
    });
    target.viewSearch = Utils.findRequiredViewAsType(source, R.id.viewSearch, "field 'viewSearch'", CardView.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'edSearch'", EditText.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.img_tool_cross, "field 'ivCross'", ImageView.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnAddPlayer, "field 'btnAddPlayer' and method 'btnAddPlayer'");
    target.btnAddPlayer = Utils.castView(view, com.norvirex.norvirex.R.id.btnAddPlayer, "field 'btnAddPlayer'", Button.class);
    viewBtnAddPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.btnAddPlayer(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is nulled first, so a second call throws
    // instead of clearing the activity again.
    TeamPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvSelectBowlerForOver = null;
    target.btnDone = null;
    target.btnAllOut = null;
    target.viewSearch = null;
    target.edSearch = null;
    target.ivCross = null;
    target.btnAddPlayer = null;

    // Removing the listeners stops the anonymous classes, which capture target, from keeping the
    // activity reachable through its views.
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewBtnAllOut.setOnClickListener(null);
    viewBtnAllOut = null;
    viewBtnAddPlayer.setOnClickListener(null);
    viewBtnAddPlayer = null;
  }
}
