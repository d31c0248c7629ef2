/*
 * Connects each view field of LeaderBoardFragment to the view with the matching id in the inflated
 * layout, and unbind clears those fields again. The constructor runs when ButterKnife.bind is
 * called in onCreateView. findRequiredViewAsType looks a view up by id and casts it to the field
 * type, and the quoted field name appears in the exception message when the view is missing. Ids
 * come from two resource classes: the imported com.norvirex.cau.R and the fully named
 * com.norvirex.norvirex.R.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.google.android.material.tabs.TabLayout;

public class LeaderBoardFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which treats a null here as a sign that it has already been called.
   */
  public LeaderBoardFragment target;

  public LeaderBoardFragment_ViewBinding(LeaderBoardFragment target, View source) {
    this.target = target;

    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txtFielder1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_fielder1, "field 'txtFielder1'", TextView.class);
    target.txtFielder2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_fielder2, "field 'txtFielder2'", TextView.class);
    target.txt_fielding = Utils.findRequiredViewAsType(source, R.id.txt_fielding, "field 'txt_fielding'", TextView.class);
    target.ivDivider = Utils.findRequiredViewAsType(source, R.id.ivDivider, "field 'ivDivider'", ImageView.class);
    target.tvMVP = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMVP, "field 'tvMVP'", TextView.class);
    target.ivDivider2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivDivider2, "field 'ivDivider2'", ImageView.class);
    target.cardTop = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.card_top, "field 'cardTop'", CardView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.leader_pager, "field 'viewPager'", ViewPager.class);
    target.lnrBtm = Utils.findRequiredViewAsType(source, R.id.lnr_btm, "field 'lnrBtm'", LinearLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btn_ViewInsights, "field 'btnLogin'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.rlMainLeaderboard = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rlMainLeaderboard, "field 'rlMainLeaderboard'", RelativeLayout.class);
    // viewEmpty is looked up without a cast because its field is a plain View.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    LeaderBoardFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null means the fragment no longer refers to its views once unbound.
    target.txt_error = null;
    target.progressBar = null;
    target.txtFielder1 = null;
    target.txtFielder2 = null;
    target.txt_fielding = null;
    target.ivDivider = null;
    target.tvMVP = null;
    target.ivDivider2 = null;
    target.cardTop = null;
    target.viewPager = null;
    target.lnrBtm = null;
    target.btnLogin = null;
    target.tabLayout = null;
    target.rlMainLeaderboard = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
  }
}
