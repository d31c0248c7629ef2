/*
 * Binds NewsFeedFragment's view fields to the views under source. It wires debounced click
 * handlers on two of them, the new-feed text and the login view, which call the fragment's
 * tvNewFeed and btn_Login. Every lookup is required, so construction throws unless the layout has
 * each id with the expected type. unbind nulls every field, detaches both listeners and clears the
 * binding's target, so a second unbind throws. The fields are set only between construction and
 * unbind.
 */
package com.norvirex.norvirex.newsfeed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class NewsFeedFragment_ViewBinding implements Unbinder {
  public NewsFeedFragment target;

  /**
   * Stored here as well as on the target so unbind can reach these views to remove their listeners
   * after the target fields are nulled.
   */
  public View tvNewFeedView;

  public View btnLoginView;

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public NewsFeedFragment_ViewBinding(final NewsFeedFragment target, View source) {
    this.target = target;

    View view;
    // Several field names differ from their ids, for example recyclerViewNewsFeed is bound to
    // rvDashboard and mSwipeRefreshLayout to swipeLayout. Renaming an id means changing the
    // constant here, not the field.
    target.recyclerViewNewsFeed = Utils.findRequiredViewAsType(source, R.id.rvDashboard, "field 'recyclerViewNewsFeed'", RecyclerView.class);
    target.viewLookingFor = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.viewLookingFor, "field 'viewLookingFor'", LinearLayout.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.layMain = Utils.findRequiredViewAsType(source, R.id.layMain, "field 'layMain'", RelativeLayout.class);
    // btnRetry and btnLoginGuest are android.widget.Button, while btnMaybeLate, btnSubmit and
    // btnAction use com.norvirex.android.view.Button. A layout change that swaps the button class
    // fails the type check.
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvShowPin = Utils.findRequiredViewAsType(source, R.id.tvShowPin, "field 'tvShowPin'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    target.btnMaybeLate = Utils.findRequiredViewAsType(source, R.id.btnMaybeLate, "field 'btnMaybeLate'", com.norvirex.android.view.Button.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", com.norvirex.android.view.Button.class);
    target.layPin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layPin, "field 'layPin'", LinearLayout.class);
    target.cvNewFeed = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cvNewFeed, "field 'cvNewFeed'", CardView.class);
    // The description names both the field and the handler method, so a missing id is reported
    // against both.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.tvNewFeed, "field 'tvNewFeed' and method 'tvNewFeed'");
    target.tvNewFeed = Utils.castView(view, com.norvirex.norvirex.R.id.tvNewFeed, "field 'tvNewFeed'", TextView.class);
    tvNewFeedView = view;
    // The clicked view is passed on to tvNewFeed, a method that has the same name as the field
    // bound just above.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tvNewFeed(clickedView);
      }
    });
    target.lnrBtm = Utils.findRequiredViewAsType(source, R.id.lnr_btm, "field 'lnrBtm'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btn_Login, "field 'btnLogin' and method 'btn_Login'");
    target.btnLogin = Utils.castView(view, com.norvirex.norvirex.R.id.btn_Login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btn_Login(clickedView);
      }
    });
    // headerView and viewEmpty are bound as plain Views, so only their presence is checked.
    target.headerView = Utils.findRequiredView(source, R.id.viewHeader, "field 'headerView'");
    target.imgPlayer = Utils.findRequiredViewAsType(source, R.id.imgPlayer, "field 'imgPlayer'", CircleImageView.class);
    target.imgPlayerBorder = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgPlayerBorder, "field 'imgPlayerBorder'", CircleImageView.class);
    target.layPostOptions = Utils.findRequiredViewAsType(source, R.id.layPostOptions, "field 'layPostOptions'", LinearLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.llGuestLogin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.llGuestLogin, "field 'llGuestLogin'", LinearLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.btnLoginGuest = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnLoginGuest, "field 'btnLoginGuest'", Button.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", com.norvirex.android.view.Button.class);
  }

  @Override
  public void unbind() {
    NewsFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewNewsFeed = null;
    target.viewLookingFor = null;
    target.layoutNoInternet = null;
    target.layMain = null;
    target.btnRetry = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
    target.tvShowPin = null;
    target.tvPhoneNumber = null;
    target.btnMaybeLate = null;
    target.btnSubmit = null;
    target.layPin = null;
    target.cvNewFeed = null;
    target.tvNewFeed = null;
    target.lnrBtm = null;
    target.btnLogin = null;
    target.headerView = null;
    target.imgPlayer = null;
    target.imgPlayerBorder = null;
    target.layPostOptions = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.llGuestLogin = null;
    target.ivImage = null;
    target.btnLoginGuest = null;
    target.btnAction = null;

    // Listeners are detached last, through the views the binding kept, because the fragment's
    // fields were just nulled.
    tvNewFeedView.setOnClickListener(null);
    tvNewFeedView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
