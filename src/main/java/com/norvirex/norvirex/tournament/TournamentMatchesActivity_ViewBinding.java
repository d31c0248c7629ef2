/*
 * Assigns 31 view fields of TournamentMatchesActivity from a source view when constructed, and
 * unbind() nulls the same 31 fields. Construction must follow layout inflation, because each
 * lookup runs immediately against source. No click listeners are installed, so unbinding only
 * clears references. target is cleared before the fields, so the binding can be released only
 * once.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds TournamentMatchesActivity's views, mixing ids from the cau and norvirex R classes. All
 * are required, so the inflated layout must contain every id or binding throws with the quoted
 * field name.
 */
public class TournamentMatchesActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind; null after unbind marks the binding as
   * cleared.
   */
  public TournamentMatchesActivity target;

  public TournamentMatchesActivity_ViewBinding(TournamentMatchesActivity target, View source) {
    this.target = target;

    // Lookups run in field order, so the first missing id stops binding, and fields after it stay
    // unassigned.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // Bound as a plain View with no type check, unlike the typed lookups around it.
    target.vHide = Utils.findRequiredView(source, R.id.layoutNoInternet, "field 'vHide'");
    // The field names differ from their ids (pagerPlayer, tabLayoutPlayer); error messages quote
    // the field name, not the id.
    target.viewPager = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.pagerPlayer, "field 'viewPager'", ViewPager.class);
    target.tabLayoutScoreCard = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tabLayoutPlayer, "field 'tabLayoutScoreCard'", TabLayout.class);
    // Must be the CircleImageView from com.norvirex.android.view, or the typed lookup throws.
    target.imgPlayer = Utils.findRequiredViewAsType(source, R.id.imgPlayer, "field 'imgPlayer'", CircleImageView.class);
    target.imgBlurBackground = Utils.findRequiredViewAsType(source, R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    // txt_date resolves through the norvirex R class, even though txt_error in the list fragment's
    // binding uses cau.
    target.txt_date = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_date, "field 'txt_date'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvFollow, "field 'tvFollow'", TextView.class);
    target.tvInsight = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvInsight, "field 'tvInsight'", TextView.class);
    target.tvParticipate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvParticipate, "field 'tvParticipate'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.fabFollow = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.fabFollow, "field 'fabFollow'", FloatingActionButton.class);
    target.fabShare = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.fabShare, "field 'fabShare'", FloatingActionButton.class);
    target.tvViewer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvViewer, "field 'tvViewer'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.lnrDownloadYourApp = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrDownloadYourApp, "field 'lnrDownloadYourApp'", LinearLayout.class);
    target.tvDownloadMsg = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvDownloadMsg, "field 'tvDownloadMsg'", TextView.class);
    // indicatorVideos and pagerVideos are separate views from viewPager and tabLayoutScoreCard
    // above; they must not share ids.
    target.indicatorVideos = Utils.findRequiredViewAsType(source, R.id.indicatorVideos, "field 'indicatorVideos'", CircleIndicator.class);
    target.pagerVideos = Utils.findRequiredViewAsType(source, R.id.pagerVideos, "field 'pagerVideos'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.layoutcollapse = Utils.findRequiredViewAsType(source, R.id.layoutcollapse, "field 'layoutcollapse'", RelativeLayout.class);
    target.imgPremiumIcon = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgPremiumIcon, "field 'imgPremiumIcon'", ImageView.class);
    // The navigation view is required, so the drawer layout bound first must actually contain
    // nav_view.
    target.navigationView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.tvShowHideVideos = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvShowHideVideos, "field 'tvShowHideVideos'", TextView.class);
    target.lnrShowHelpVideos = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrShowHelpVideos, "field 'lnrShowHelpVideos'", LinearLayout.class);
    target.lnrHelpVideos = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrHelpVideos, "field 'lnrHelpVideos'", LinearLayout.class);
    target.tvCall = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCall, "field 'tvCall'", TextView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivNext, "field 'ivNext'", ImageView.class);
    // ivBack comes from the cau R class, while ivNext just above comes from norvirex.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken so the field can be cleared before the views are released.
    TournamentMatchesActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here; a field added there must also be
    // added here.
    target.drawerLayout = null;
    target.vHide = null;
    target.viewPager = null;
    target.tabLayoutScoreCard = null;
    target.imgPlayer = null;
    target.imgBlurBackground = null;
    target.tvPlayerName = null;
    target.txt_date = null;
    target.tvFollow = null;
    target.tvInsight = null;
    target.tvParticipate = null;
    target.tvShare = null;
    target.fabFollow = null;
    target.fabShare = null;
    target.tvViewer = null;
    target.toolbar = null;
    target.collapsing_toolbar = null;
    target.lnrDownloadYourApp = null;
    target.tvDownloadMsg = null;
    target.indicatorVideos = null;
    target.pagerVideos = null;
    target.appBarLayout = null;
    target.layoutcollapse = null;
    target.imgPremiumIcon = null;
    target.navigationView = null;
    target.tvShowHideVideos = null;
    target.lnrShowHelpVideos = null;
    target.lnrHelpVideos = null;
    target.tvCall = null;
    target.ivNext = null;
    target.ivBack = null;
  }
}
