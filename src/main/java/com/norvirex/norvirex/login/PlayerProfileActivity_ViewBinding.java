/*
 * Binds the views of a player profile screen into the fields of a PlayerProfileActivity and clears
 * them again. The constructor makes twenty-six required lookups by id within source, casting each
 * view to its field's type. Unbind sets the same fields back to null. No click listeners are
 * attached here, so unbind has only fields to reset.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Created with the activity and the root view to search, and keeps the activity only until unbind.
 */
public class PlayerProfileActivity_ViewBinding implements Unbinder {
  public PlayerProfileActivity target;

  /**
   * Lookups run in order and stop at the first missing or mistyped view, because the ButterKnife
   * helper throws. Fields assigned before that point stay assigned.
   */
  public PlayerProfileActivity_ViewBinding(PlayerProfileActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // Several field names differ from their ids: viewPager comes from pagerPlayer,
    // layoutPlayerProfile from container, and tabLayoutScoreCard from tabLayoutPlayer. When
    // editing the layout, search by id rather than by field name.
    target.viewPager = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.pagerPlayer, "field 'viewPager'", ViewPager.class);
    target.layoutPlayerProfile = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.container, "field 'layoutPlayerProfile'", RelativeLayout.class);
    target.layoutcollapse = Utils.findRequiredViewAsType(source, R.id.layoutcollapse, "field 'layoutcollapse'", RelativeLayout.class);
    target.tabLayoutScoreCard = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tabLayoutPlayer, "field 'tabLayoutScoreCard'", TabLayout.class);
    target.imgPlayer = Utils.findRequiredViewAsType(source, R.id.imgPlayer, "field 'imgPlayer'", ImageView.class);
    target.imgBlurBackground = Utils.findRequiredViewAsType(source, R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvFollow, "field 'tvFollow'", TextView.class);
    target.tvInsight = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvInsight, "field 'tvInsight'", TextView.class);
    target.tvChallenge = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvChallenge, "field 'tvChallenge'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    // fabShare must be a material FloatingActionButton; a different class under that id makes the
    // cast throw.
    target.fabShare = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.fabShare, "field 'fabShare'", FloatingActionButton.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    // appBarLayout, toolbar and collapsing_toolbar are found by snake_case or plain ids in the cau
    // R class, not the norvirex one.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    // btnRetry is typed as the platform android.widget.Button, unlike the TextView fields, which
    // use the project's own view class.
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.tvViewer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvViewer, "field 'tvViewer'", TextView.class);
    target.tvSkills = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSkills, "field 'tvSkills'", TextView.class);
    target.ivProTag = Utils.findRequiredViewAsType(source, R.id.ivProTag, "field 'ivProTag'", ImageView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
    target.tvAssociationTag = Utils.findRequiredViewAsType(source, R.id.tvAssociationTag, "field 'tvAssociationTag'", TextView.class);
    target.rlLogo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rlLogo, "field 'rlLogo'", RelativeLayout.class);
    target.lnrIcons = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrIcons, "field 'lnrIcons'", LinearLayout.class);
    // viewDivider is taken as a plain View with no cast, so a view of any type carrying that id is
    // accepted.
    target.viewDivider = Utils.findRequiredView(source, R.id.viewDivider, "field 'viewDivider'");
  }

  @Override
  public void unbind() {
    PlayerProfileActivity target = this.target;
    // Unbind is single-use. The guard works because this.target is nulled right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so a new binding added above needs a
    // matching line in this list.
    target.drawerLayout = null;
    target.viewPager = null;
    target.layoutPlayerProfile = null;
    target.layoutcollapse = null;
    target.tabLayoutScoreCard = null;
    target.imgPlayer = null;
    target.imgBlurBackground = null;
    target.tvPlayerName = null;
    target.tvFollow = null;
    target.tvInsight = null;
    target.tvChallenge = null;
    target.tvShare = null;
    target.fabShare = null;
    target.layoutNoInternet = null;
    target.appBarLayout = null;
    target.btnRetry = null;
    target.toolbar = null;
    target.collapsing_toolbar = null;
    target.tvViewer = null;
    target.tvSkills = null;
    target.ivProTag = null;
    target.ivCamera = null;
    target.tvAssociationTag = null;
    target.rlLogo = null;
    target.lnrIcons = null;
    target.viewDivider = null;
  }
}
