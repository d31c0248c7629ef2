/*
 * Finds eight views in NewsFeedDetailActivity's layout by id and stores them in the activity's
 * fields. unbind then nulls those fields so the activity stops referencing its views. Unlike the
 * other bindings here, it wires no click listeners.
 */
package com.norvirex.norvirex.newsfeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class NewsFeedDetailActivity_ViewBinding implements Unbinder {
  public NewsFeedDetailActivity target;

  public NewsFeedDetailActivity_ViewBinding(NewsFeedDetailActivity target, View source) {
    this.target = target;

    // viewEmpty is bound as a plain View, so findRequiredView checks only that the id exists, not
    // the view's type.
    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    // The field name differs from the layout id: recycleFeed is bound to recycle_notification.
    target.recycleFeed = Utils.findRequiredViewAsType(source, R.id.recycle_notification, "field 'recycleFeed'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NewsFeedDetailActivity target = this.target;
    // A second call throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.layoutNoInternet = null;
    target.recycleFeed = null;
    target.swipeLayout = null;
    target.progressBar = null;
  }
}
