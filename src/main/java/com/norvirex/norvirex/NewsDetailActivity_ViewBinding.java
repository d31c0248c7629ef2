/*
 * Looks up each view of the news detail screen in a given root view and stores it in the matching
 * field of a NewsDetailActivity, and unbind clears those fields again. The constructor needs a
 * root view whose layout holds every id listed below. unbind may run only once per binding, and it
 * clears each field the constructor set. The ids come from two resource classes:
 * com.norvirex.cau.R and this package's own R.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  public NewsDetailActivity target;

  /**
   * Each required lookup throws an IllegalStateException naming the quoted field when the id is
   * missing from source or the view has another type. A layout missing one of these ids therefore
   * fails here, not later at a null field.
   */
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    this.target = target;

    target.tvNewsTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvNewsTitle, "field 'tvNewsTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvDate, "field 'tvDate'", TextView.class);
    // The webView field takes the view with id tvNewsDetail. The quoted text appears only in the
    // error message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.tvNewsDetail, "field 'webView'", WebView.class);
    target.btnArticle = Utils.findRequiredViewAsType(source, R.id.btnArticle, "field 'btnArticle'", Button.class);
    target.btnScore = Utils.findRequiredViewAsType(source, R.id.btnScore, "field 'btnScore'", Button.class);
    target.img_left = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'img_left'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.ivDefault = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivDefault, "field 'ivDefault'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    // viewEmpty and vHide are looked up without a type check and are kept as plain View.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.cau.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivWhatsApp = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivWhatsApp, "field 'ivWhatsApp'", ImageView.class);
    target.ivFacebook = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivFacebook, "field 'ivFacebook'", ImageView.class);
    target.ivTwitter = Utils.findRequiredViewAsType(source, R.id.ivTwitter, "field 'ivTwitter'", ImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivMore, "field 'ivMore'", ImageView.class);
    // btnRetry uses the platform Button type, unlike btnArticle and btnScore, which use the custom
    // Button imported above.
    target.btnRetry = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnRetry, "field 'btnRetry'", android.widget.Button.class);
    // vHide takes the view with id layoutNoInternet.
    target.vHide = Utils.findRequiredView(source, com.norvirex.cau.R.id.layoutNoInternet, "field 'vHide'");
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.layCoordinate, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.layNewsDetails = Utils.findRequiredViewAsType(source, R.id.layNewsDetails, "field 'layNewsDetails'", LinearLayout.class);
    target.pagerImages = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.pagerImages, "field 'pagerImages'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.indicator, "field 'indicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    NewsDetailActivity target = this.target;
    // The first unbind clears target, so any later call fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be collected while the activity object lives on.
    target.tvNewsTitle = null;
    target.tvDate = null;
    target.webView = null;
    target.btnArticle = null;
    target.btnScore = null;
    target.img_left = null;
    target.img_right = null;
    target.ivDefault = null;
    target.toolbar = null;
    target.collapsing_toolbar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.ivWhatsApp = null;
    target.ivFacebook = null;
    target.ivTwitter = null;
    target.ivMore = null;
    target.btnRetry = null;
    target.vHide = null;
    target.coordinatorLayout = null;
    target.progressBar = null;
    target.appBarLayout = null;
    target.layNewsDetails = null;
    target.pagerImages = null;
    target.indicator = null;
  }
}
