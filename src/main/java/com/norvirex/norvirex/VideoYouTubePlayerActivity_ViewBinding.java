/*
 * Looks up five views of a VideoYouTubePlayerActivity from the given root, assigns them to its
 * fields, and nulls them again on unbind. Every lookup is required and type-checked, so the layout
 * must contain each id with the stated view type or construction throws. unbind works once; a
 * repeated call throws because target is already null.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;

public class VideoYouTubePlayerActivity_ViewBinding implements Unbinder {
  public VideoYouTubePlayerActivity target;

  public VideoYouTubePlayerActivity_ViewBinding(VideoYouTubePlayerActivity target, View source) {
    this.target = target;

    target.layMain = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.layMain, "field 'layMain'", RelativeLayout.class);
    target.ivBannerView = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivBannerView, "field 'ivBannerView'", ImageView.class);
    target.tvActionButton = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvActionButton, "field 'tvActionButton'", TextView.class);
    // Only ivSwitch uses this package's R; the other ids come from com.norvirex.cau.R.
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.ivSwitch, "field 'ivSwitch'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivShare, "field 'ivShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoYouTubePlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layMain = null;
    target.ivBannerView = null;
    target.tvActionButton = null;
    target.ivSwitch = null;
    target.ivShare = null;
  }
}
