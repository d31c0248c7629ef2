/*
 * Fills a TeamFragment's view fields from its inflated layout, wires three share icons to the
 * fragment's share methods, and reverses both in unbind. Lookups go through ButterKnife's Utils,
 * which throws IllegalStateException naming the field if an id is absent or the view's type does
 * not match. Each icon's view is found once, cast into the fragment's field, saved in this class
 * and given a debounced click listener. The saved views let unbind detach those listeners after
 * the fragment's fields are nulled.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class TeamFragment_ViewBinding implements Unbinder {
  public TeamFragment target;

  /**
   * Kept only for unbind, which must reach these views after the fragment's own fields are
   * cleared.
   */
  public View imgFacebookView;
  public View imgTwitterView;
  public View imgInstaView;

  public TeamFragment_ViewBinding(final TeamFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.lnrShareApp = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrShareApp, "field 'lnrShareApp'", LinearLayout.class);
    // The description names both the field and the click method, so a missing view reports both in
    // its error.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.imgFacebook, "field 'imgFacebook' and method 'shareFacebook'");
    target.imgFacebook = Utils.castView(view, com.norvirex.norvirex.R.id.imgFacebook, "field 'imgFacebook'", ImageView.class);
    imgFacebookView = view;
    // Debouncing drops a click that arrives too soon after the previous one, so a double tap
    // starts one share action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFacebook();
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.imgTwitter, "field 'imgTwitter' and method 'shareTwitter'");
    target.imgTwitter = Utils.castView(view, com.norvirex.norvirex.R.id.imgTwitter, "field 'imgTwitter'", ImageView.class);
    imgTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTwitter();
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.imgInsta, "field 'imgInsta' and method 'shareInstagram'");
    target.imgInsta = Utils.castView(view, com.norvirex.norvirex.R.id.imgInsta, "field 'imgInsta'", ImageView.class);
    imgInstaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareInstagram();
      }
    });
    target.viewSearch = Utils.findRequiredViewAsType(source, R.id.viewSearch, "field 'viewSearch'", CardView.class);
    // The view is found by the id edt_tool_search and stored in edtSearch; only the id has to
    // match the layout.
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    TeamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind throws above instead of nulling fields again.
    this.target = null;

    target.recyclerView = null;
    target.txt_error = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.progressBar = null;
    target.lnrShareApp = null;
    target.imgFacebook = null;
    target.imgTwitter = null;
    target.imgInsta = null;
    target.viewSearch = null;
    target.edtSearch = null;

    // Removing the listeners releases the anonymous classes that capture the fragment.
    imgFacebookView.setOnClickListener(null);
    imgFacebookView = null;
    imgTwitterView.setOnClickListener(null);
    imgTwitterView = null;
    imgInstaView.setOnClickListener(null);
    imgInstaView = null;
  }
}
