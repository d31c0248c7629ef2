/*
 * Connects GlobalSearchActivity's view fields to the views of an inflated layout and later
 * detaches them. The constructor looks up each id in source, casts the view to the field's type
 * and assigns it straight into the activity's public fields. unbind reverses that by nulling the
 * same fields, so the two lists must stay in step: a field added to one and not the other is
 * either never set or never released. A binding can be unbound once; after that target is null.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements Butter Knife's Unbinder so the owner can drop every bound view reference with one
 * call.
 */
public class GlobalSearchActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  public GlobalSearchActivity target;

  /**
   * source is the root searched for each id. findRequiredViewAsType throws an exception naming the
   * quoted field when an id is absent or the view has the wrong type, so a layout missing any of
   * these ids cannot be bound.
   */
  public GlobalSearchActivity_ViewBinding(GlobalSearchActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Field names do not always follow the ids: ivback is bound to img_tool_back and ivCross to
    // img_tool_cross.
    target.ivback = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.img_tool_back, "field 'ivback'", ImageView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.img_tool_cross, "field 'ivCross'", ImageView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.edt_tool_search, "field 'edtSearch'", EditText.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.txt_error, "field 'txt_error'", TextView.class);
    // relTab is bound to mainLayoutForTab; SearchApiCallback shows or hides it to reveal or remove
    // the tab area.
    target.relTab = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.mainLayoutForTab, "field 'relTab'", RelativeLayout.class);
    target.tvScanCode = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvScanCode, "field 'tvScanCode'", TextView.class);
    target.laySearchSuggestion = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.laySearchSuggestion, "field 'laySearchSuggestion'", LinearLayout.class);
    target.rvQuickSearch = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.rvQuickSearch, "field 'rvQuickSearch'", RecyclerView.class);
    // viewEmpty uses findRequiredView without a cast, so the field stays a plain View and any view
    // type in the layout is accepted.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.cau.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivImage, "field 'ivImage'", ImageView.class);
    // These ids come from this package's R, while the others use the com.norvirex.cau R class.
    target.lnrScanCode = Utils.findRequiredViewAsType(source, R.id.lnrScanCode, "field 'lnrScanCode'", LinearLayout.class);
    target.lnrSearchFor = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.lnrSearchFor, "field 'lnrSearchFor'", LinearLayout.class);
    target.rtlCategories = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.rtlCategories, "field 'rtlCategories'", RelativeLayout.class);
    target.rtlRecentSearch = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.rtlRecentSearch, "field 'rtlRecentSearch'", RelativeLayout.class);
    target.rvRecentSearch = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.rvRecentSearch, "field 'rvRecentSearch'", RecyclerView.class);
    target.chipCloud = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.chipCloud, "field 'chipCloud'", ChipCloud.class);
    // The four per-type search rows also resolve their ids through this package's R, like
    // lnrScanCode above.
    target.lnrPlayerSearch = Utils.findRequiredViewAsType(source, R.id.lnrPlayerSearch, "field 'lnrPlayerSearch'", LinearLayout.class);
    target.lnrMatchSearch = Utils.findRequiredViewAsType(source, R.id.lnrMatchSearch, "field 'lnrMatchSearch'", LinearLayout.class);
    target.lnrTournamentSearch = Utils.findRequiredViewAsType(source, R.id.lnrTournamentSearch, "field 'lnrTournamentSearch'", LinearLayout.class);
    target.lnrTeamSearch = Utils.findRequiredViewAsType(source, R.id.lnrTeamSearch, "field 'lnrTeamSearch'", LinearLayout.class);
    target.tvClearRecentSearches = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvClearRecentSearches, "field 'tvClearRecentSearches'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy is needed because this.target is cleared on the next lines while the fields
    // still have to be reached through it.
    GlobalSearchActivity target = this.target;
    // A second call finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view hierarchy; code that reads
    // these fields after unbind gets null.
    target.viewPager = null;
    target.tabLayout = null;
    target.progressBar = null;
    target.ivback = null;
    target.ivCross = null;
    target.edtSearch = null;
    target.txt_error = null;
    target.relTab = null;
    target.tvScanCode = null;
    target.laySearchSuggestion = null;
    target.rvQuickSearch = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.lnrScanCode = null;
    target.lnrSearchFor = null;
    target.rtlCategories = null;
    target.rtlRecentSearch = null;
    target.rvRecentSearch = null;
    target.chipCloud = null;
    target.lnrPlayerSearch = null;
    target.lnrMatchSearch = null;
    target.lnrTournamentSearch = null;
    target.lnrTeamSearch = null;
    target.tvClearRecentSearches = null;
  }
}
