/*
 * Connects a SponsorDialogFragment to its inflated layout. It fills the fields for the pager, both
 * arrow buttons and the visit button, and forwards clicks on the arrows and the close button to
 * ivLeft, ivRight and btnBack. The clicked views are kept in fields so that unbind can remove
 * their listeners. Unbind also nulls the fragment's four view fields, and a second unbind throws.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.R;

public class SponsorDialogFragment_ViewBinding implements Unbinder {
  public SponsorDialogFragment target;

  public View viewBtnClose;

  public View viewIvLeft;

  public View viewIvRight;

  public SponsorDialogFragment_ViewBinding(final SponsorDialogFragment target, View source) {
    this.target = target;

    View view;
    target.viewPagerBadge = Utils.findRequiredViewAsType(source, R.id.viewPagerBadge, "field 'viewPagerBadge'", ViewPager.class);
    // ivLeft is both a field and a click target, so the view is found once, cast for the field and
    // then given the listener; ivRight follows the same steps.
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'ivLeft'");
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageButton.class);
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivLeft(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'ivRight'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageButton.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivRight(p0);
      }
    });
    // The visit button gets no listener here because the fragment sets its own in onCreateView.
    target.btnVisitSite = Utils.findRequiredViewAsType(source, R.id.btnVisitSite, "field 'btnVisitSite'", Button.class);
    view = Utils.findRequiredView(source, com.norvirex.cau.R.id.btnClose, "method 'btnBack'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SponsorDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerBadge = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.btnVisitSite = null;

    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
