/*
 * ButterKnife view binding for SuggestedPlayerActivity: the constructor looks up each view by id
 * in the given root and writes it into the activity's public fields, and unbind sets them back to
 * null. Every lookup is required, so a missing view or a view of the wrong type fails when
 * binding, and the quoted field name appears in the message.
 */
package com.norvirex.norvirex.newsfeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class SuggestedPlayerActivity_ViewBinding implements Unbinder {
    public SuggestedPlayerActivity target;

    public SuggestedPlayerActivity_ViewBinding(SuggestedPlayerActivity target, View source) {
        this.target = target;

        // viewEmpty is typed as a plain View, so no type check is made for it.
        target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
        target.recyclePlayers = Utils.findRequiredViewAsType(source, R.id.recycle_notification, "field 'recyclePlayers'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // This id comes from com.norvirex.norvirex.R, while the other ids use the imported R
        // class.
        target.btnFindFriends = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnFindFriends, "field 'btnFindFriends'", Button.class);
    }

    @Override
    public void unbind() {
        SuggestedPlayerActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of repeating silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
        target.layoutNoInternet = null;
        target.recyclePlayers = null;
        target.progressBar = null;
        target.btnFindFriends = null;
    }
}
