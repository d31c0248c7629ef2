/*
 * Binds the views of SelectPlayerActivity's layout to the activity's fields, wires two click
 * handlers, and undoes both in unbind. The constructor looks up each view by id in source and
 * assigns it to the activity. For btnDone and img_tool_cross it also keeps the View in a field of
 * its own and sets a debounced listener that calls playerSelected or clearText on the activity.
 * unbind must run after construction and only once: it nulls every activity field the constructor
 * set and detaches both listeners.
 */
package com.norvirex.norvirex.insights;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class SelectPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets this to null, and that is how a second unbind
   * call is detected.
   */
  public SelectPlayerActivity target;

  /**
   * Kept apart from target.btnDone so unbind can still reach the view and remove its listener
   * after nulling the activity's fields.
   */
  public View btnDoneView;

  public View ivCrossView;

  public SelectPlayerActivity_ViewBinding(SelectPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws IllegalStateException naming the field when the id is
    // absent from source. A layout that lacks any of these ids therefore fails here, not later
    // with a null field.
    target.layoutTeamData = Utils.findRequiredViewAsType(source, R.id.layoutTeamData, "field 'layoutTeamData'", RelativeLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // Looked up as a plain View first, so the same reference serves the typed field, the saved
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'playerSelected'");
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", Button.class);
    btnDoneView = view;
    // The debounced listener ignores a tap that lands before the previous one is handled, so a
    // rapid double tap calls playerSelected once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playerSelected();
      }
    });
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvTeams, "field 'mRecyclerView'", RecyclerView.class);
    target.ivback = Utils.findRequiredViewAsType(source, R.id.img_tool_back, "field 'ivback'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_tool_cross, "field 'ivCross' and method 'clearText'");
    target.ivCross = Utils.castView(view, R.id.img_tool_cross, "field 'ivCross'", ImageView.class);
    ivCrossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearText();
      }
    });
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'edtSearch'", EditText.class);
    // cardView and tvSelectTeamNote take their ids from com.norvirex.norvirex.R, while the other
    // views use com.norvirex.cau.R.
    target.cardView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.card, "field 'cardView'", CardView.class);
    target.laySearch = Utils.findRequiredView(source, R.id.laySearch, "field 'laySearch'");
    target.lnrDivider = Utils.findRequiredView(source, R.id.lnrDivider, "field 'lnrDivider'");
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvSelectTeamNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSelectTeamNote, "field 'tvSelectTeamNote'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SelectPlayerActivity target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTeamData = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnDone = null;
    target.swipeLayout = null;
    target.mRecyclerView = null;
    target.ivback = null;
    target.ivCross = null;
    target.edtSearch = null;
    target.cardView = null;
    target.laySearch = null;
    target.lnrDivider = null;
    target.tvNote = null;
    target.tvSelectTeamNote = null;
    target.progressBar = null;

    // Removing the listeners drops the anonymous classes, which hold the activity, from views that
    // may outlive it.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    ivCrossView.setOnClickListener(null);
    ivCrossView = null;
  }
}
