/*
 * Connects FilterPlayerProfileFragment's view fields to the views in its inflated layout and
 * disconnects them again. ButterKnife.bind in the fragment leads to this constructor, and unbind
 * sets the same fields back to null.
 */
package com.norvirex.norvirex.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public class FilterPlayerProfileFragment_ViewBinding implements Unbinder {
  public FilterPlayerProfileFragment target;

  /**
   * Looks up each field by its view ID under source. findRequiredViewAsType fails when an ID is
   * missing or the view has the wrong type, naming the field in the message. The image, title,
   * detail and empty-state IDs come from the com.norvirex.cau resources.
   */
  public FilterPlayerProfileFragment_ViewBinding(FilterPlayerProfileFragment target,
      View source) {
    this.target = target;

    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_filter, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_filter_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.filter_progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgClear = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.img_tool_cross, "field 'imgClear'", ImageView.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.cau.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  /**
   * Can run only once per binding; a second call throws because target was already cleared. After
   * it runs, the fragment's view fields are null, so any code that touches them later fails.
   */
  @Override
  public void unbind() {
    FilterPlayerProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.recyclerView = null;
    target.txt_error = null;
    target.progressBar = null;
    target.imgClear = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
  }
}
