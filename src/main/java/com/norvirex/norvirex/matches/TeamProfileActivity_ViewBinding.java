/*
 * Wires the team profile screen's view fields to the views of its layout and clears them again.
 * The constructor looks up each required view by id in the given root, casts it to the field's
 * type and assigns it straight into the activity's field. unbind nulls the same fields so the
 * activity stops holding the views.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class TeamProfileActivity_ViewBinding implements Unbinder {
  public TeamProfileActivity target;

  public TeamProfileActivity_ViewBinding(TeamProfileActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the layout lacks the id or the view has
    // another type, so the layout and the fields must stay in step. The ids come from two R
    // classes.
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.btnAddPlayer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnAddPlayer, "field 'btnAddPlayer'", Button.class);
    target.btnLeaveTeam = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnLeaveTeam, "field 'btnLeaveTeam'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
  }

  @Override
  public void unbind() {
    TeamProfileActivity target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutNoInternet = null;
    target.swipeLayout = null;
    target.btnAddPlayer = null;
    target.btnLeaveTeam = null;
    target.toolbar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
  }
}
