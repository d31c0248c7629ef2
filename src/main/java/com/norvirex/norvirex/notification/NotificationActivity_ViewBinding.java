/*
 * Binds the notification screen's views from an inflated layout onto the activity's fields and
 * later clears them, following ButterKnife's Unbinder contract. The constructor looks up each view
 * by id inside the source view and assigns it directly to the activity, and each lookup fails with
 * the quoted field name if the id is absent. unbind nulls those same fields and drops the target,
 * so it can be called only once per binding.
 */
package com.norvirex.norvirex.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  public NotificationActivity target;

  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    // viewEmpty is bound as a plain View with no type check, unlike every other field here, which
    // is cast to its declared widget type.
    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.recycleNotification = Utils.findRequiredViewAsType(source, R.id.recycle_notification, "field 'recycleNotification'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Kept in a local because the field is cleared on the next lines before the activity's views
    // are nulled.
    NotificationActivity target = this.target;
    // A second unbind finds the target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.layoutNoInternet = null;
    target.recycleNotification = null;
    target.swipeLayout = null;
    target.progressBar = null;
    target.toolbar = null;
  }
}
