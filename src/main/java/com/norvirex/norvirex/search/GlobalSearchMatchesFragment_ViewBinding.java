/*
 * Fills GlobalSearchMatchesFragment's six view fields from a layout in the constructor and clears
 * them in unbind. Every lookup is required, so the source layout must contain rvMatches,
 * progressBar, viewEmpty, tvTitle, tvDetail and ivImage. A missing id or a view of the wrong type
 * throws IllegalStateException.
 */
package com.norvirex.norvirex.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class GlobalSearchMatchesFragment_ViewBinding implements Unbinder {
  public GlobalSearchMatchesFragment target;

  public GlobalSearchMatchesFragment_ViewBinding(GlobalSearchMatchesFragment target, View source) {
    this.target = target;

    // The id rvMatches goes into the field recyclerView; the error text uses the field name, not
    // the id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    GlobalSearchMatchesFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
  }
}
