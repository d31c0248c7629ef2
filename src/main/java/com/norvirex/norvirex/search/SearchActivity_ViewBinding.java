/*
 * Binds the views of an inflated layout to the public view fields of a SearchActivity and clears
 * them again on unbind. The constructor looks each view up by id with ButterKnife's required
 * lookups, which throw if a view is missing or, for the typed lookups, has the wrong class. unbind
 * must be called at most once per binding, since a second call finds the target already cleared
 * and throws.
 */
package com.norvirex.norvirex.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.R;
import com.google.android.material.tabs.TabLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  public SearchActivity target;

  /**
   * Fills every bound field of target from source in one pass, so source must be the root that
   * contains all of these ids.
   */
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.dialogProgressBar = Utils.findRequiredViewAsType(source, R.id.dialogProgressBar, "field 'dialogProgressBar'", ProgressBar.class);
    target.layTabBar = Utils.findRequiredViewAsType(source, R.id.layTabBar, "field 'layTabBar'", LinearLayout.class);
    target.layNoData = Utils.findRequiredViewAsType(source, R.id.layNoData, "field 'layNoData'", RelativeLayout.class);
    // The field names and ids are crossed on purpose here: tvAddNew is bound to txt_empty, while
    // tvAddNewNoData is bound to the view whose id is tvAddNew.
    target.tvAddNew = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'tvAddNew'", TextView.class);
    target.tvAddNewNoData = Utils.findRequiredViewAsType(source, R.id.tvAddNew, "field 'tvAddNewNoData'", TextView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'tvNodata'", TextView.class);
    // tabLayout, viewPager, the toolbar back/cross icons, the search box and btnDone come from the
    // com.norvirex.cau R class; the rest come from this app's R.
    target.tabLayout = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_search, "field 'recyclerView'", RecyclerView.class);
    target.ivback = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.img_tool_back, "field 'ivback'", ImageView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.img_tool_cross, "field 'ivCross'", ImageView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.edt_tool_search, "field 'edtSearch'", EditText.class);
    // cardView uses the untyped lookup, so any View class is accepted for the card id.
    target.cardView = Utils.findRequiredView(source, R.id.card, "field 'cardView'");
    target.btnDone = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnDone, "field 'btnDone'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is read and the field nulled before clearing the views, so a repeated unbind
    // reaches the null check and throws rather than clearing twice.
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogProgressBar = null;
    target.layTabBar = null;
    target.layNoData = null;
    target.tvAddNew = null;
    target.tvAddNewNoData = null;
    target.tvNodata = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.recyclerView = null;
    target.ivback = null;
    target.ivCross = null;
    target.edtSearch = null;
    target.cardView = null;
    target.btnDone = null;
  }
}
