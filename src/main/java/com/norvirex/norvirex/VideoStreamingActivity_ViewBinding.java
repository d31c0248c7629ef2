/*
 * Fills and later clears VideoStreamingActivity.videoview; ButterKnife.bind on the activity
 * creates this binding. The constructor throws if the layout has no VideoView under that id, and a
 * second unbind throws IllegalStateException.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoStreamingActivity_ViewBinding implements Unbinder {
  public VideoStreamingActivity target;

  public VideoStreamingActivity_ViewBinding(VideoStreamingActivity target, View source) {
    this.target = target;

    target.videoview = Utils.findRequiredViewAsType(source, R.id.VideoView, "field 'videoview'", VideoView.class);
  }

  @Override
  public void unbind() {
    VideoStreamingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoview = null;
  }
}
