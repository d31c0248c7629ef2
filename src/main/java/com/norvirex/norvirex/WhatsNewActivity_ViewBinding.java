/*
 * Assigns the four views of a WhatsNewActivity from the given root and clears them on unbind. Each
 * lookup is required and type-checked: if the layout lacks one of these ids, or holds another view
 * type under it, construction throws. A second unbind throws IllegalStateException because target
 * is already null.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;

public class WhatsNewActivity_ViewBinding implements Unbinder {
  public WhatsNewActivity target;

  public WhatsNewActivity_ViewBinding(WhatsNewActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.btn_start = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btn_start'", Button.class);
    // Unlike the other three, progressBar takes its id from com.norvirex.cau.R.
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.ivWhatsNew = Utils.findRequiredViewAsType(source, R.id.ivWhatsNew, "field 'ivWhatsNew'", ImageView.class);
  }

  @Override
  public void unbind() {
    WhatsNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btn_start = null;
    target.progressBar = null;
    target.ivWhatsNew = null;
  }
}
