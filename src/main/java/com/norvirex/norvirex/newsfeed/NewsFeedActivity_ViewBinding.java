/*
 * Connects NewsFeedActivity's view fields to the views under source and wires two click handlers,
 * then undoes both on unbind. The constructor finds each id, checks its type and stores the view
 * on the target. The login view and the centre floating action button get debounced listeners that
 * call btn_Login and onFabCenterClick. unbind clears every field and both listeners so the
 * activity stops referencing its views, and it can run only once per binding.
 */
package com.norvirex.norvirex.newsfeed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.CustomViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class NewsFeedActivity_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind nulls it; a null value marks the binding as already
   * cleared.
   */
  public NewsFeedActivity target;

  /**
   * Kept apart from target.btnLogin so unbind can still detach the listener after the target's
   * field has been nulled.
   */
  public View btnLoginView;

  public View fabCenterView;

  public NewsFeedActivity_ViewBinding(NewsFeedActivity target, View source) {
    this.target = target;

    // Reused for the two clickable views. Each is first found as a plain View so the listener
    // attaches to the same instance that is then cast into the field.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the named type; the
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.layMain = Utils.findRequiredViewAsType(source, R.id.layMain, "field 'layMain'", RelativeLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvShowPin = Utils.findRequiredViewAsType(source, R.id.tvShowPin, "field 'tvShowPin'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    target.btnMaybeLate = Utils.findRequiredViewAsType(source, R.id.btnMaybeLate, "field 'btnMaybeLate'", com.norvirex.android.view.Button.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", com.norvirex.android.view.Button.class);
    // Some ids come from the app's own R class and others from the imported com.norvirex.cau R
    // class. Every one must be present in the layout held by source.
    target.layPin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layPin, "field 'layPin'", LinearLayout.class);
    target.lnrBtm = Utils.findRequiredViewAsType(source, R.id.lnr_btm, "field 'lnrBtm'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btn_Login, "field 'btnLogin' and method 'btn_Login'");
    target.btnLogin = Utils.castView(view, com.norvirex.norvirex.R.id.btn_Login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // calls btn_Login once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btn_Login(clickedView);
      }
    });
    target.ivAppLogo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivAppLogo, "field 'ivAppLogo'", ImageView.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.fabCenter, "field 'fabCenter' and method 'onFabCenterClick'");
    target.fabCenter = Utils.castView(view, com.norvirex.norvirex.R.id.fabCenter, "field 'fabCenter'", FloatingActionButton.class);
    fabCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFabCenterClick();
      }
    });
    target.bottomBar = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.bottomBar, "field 'bottomBar'", BottomAppBar.class);
  }

  @Override
  public void unbind() {
    NewsFeedActivity target = this.target;
    // Because the first call nulls this.target, a second unbind throws instead of succeeding
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.layoutNoInternet = null;
    target.layMain = null;
    target.btnRetry = null;
    target.progressBar = null;
    target.tvShowPin = null;
    target.tvPhoneNumber = null;
    target.btnMaybeLate = null;
    target.btnSubmit = null;
    target.layPin = null;
    target.lnrBtm = null;
    target.btnLogin = null;
    target.ivAppLogo = null;
    target.bottomNavigationView = null;
    target.fabCenter = null;
    target.bottomBar = null;

    // Listeners are removed through the binding's own view references, which remain set after the
    // target fields are cleared.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    fabCenterView.setOnClickListener(null);
    fabCenterView = null;
  }
}
