/*
 * Binds FilterFragment's six view fields by resource id. Each lookup must find a view of the
 * stated type or it throws. unbind sets the fields back to null and refuses to run a second time.
 */
package com.norvirex.norvirex.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public class FilterFragment_ViewBinding implements Unbinder {
  public FilterFragment target;

  public FilterFragment_ViewBinding(FilterFragment target, View source) {
    // Kept so that unbind can clear the same fields later.
    this.target = target;

    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    // The view with id recycle_filter in the layout must be an IndexFastScrollRecyclerView for
    // this cast to succeed.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_filter, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_filter_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.filter_progressBar, "field 'progressBar'", ProgressBar.class);
    // The clear icon's id comes from the com.norvirex.cau R class.
    target.imgClear = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.img_tool_cross, "field 'imgClear'", ImageView.class);
    target.rtlSearch = Utils.findRequiredViewAsType(source, R.id.rel_top, "field 'rtlSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken before the field is cleared, so the nulling below still reaches the
    // fragment.
    FilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.recyclerView = null;
    target.txt_error = null;
    target.progressBar = null;
    target.imgClear = null;
    target.rtlSearch = null;
  }
}
