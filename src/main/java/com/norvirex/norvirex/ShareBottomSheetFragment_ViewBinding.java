/*
 * Connects a ShareBottomSheetFragment to its inflated layout. The constructor finds the main
 * layout and the progress bar in the given root view and stores them on the fragment. It also
 * finds the five share cards, keeps each one, and gives each a click listener that calls the
 * matching handler on the fragment. unbind undoes this work and may run only once after the
 * constructor; a second call throws.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareBottomSheetFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind, so a null here means the bindings
   * are already gone.
   */
  public ShareBottomSheetFragment target;

  /**
   * The card views are kept only so unbind can take their listeners off again.
   */
  public View cardWhatsAppView;

  public View cardFacebookView;

  public View cardInstagramView;

  public View cardTwitterView;

  public View cardMoreView;

  public ShareBottomSheetFragment_ViewBinding(final ShareBottomSheetFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is missing from the view tree or
    // the view is of another type; its text argument names the field in that error.
    target.layMain = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.layMain, "field 'layMain'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.cardWhatsApp, "method 'onWhatsAppClick'");
    cardWhatsAppView = view;
    // DebouncingOnClickListener drops clicks that come right after one it has already handled, so
    // quick repeated taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatsAppClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardFacebook, "method 'onFacebookClick'");
    cardFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardInstagram, "method 'onInstagramClick'");
    cardInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstagramClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardTwitter, "method 'onTwitterClick'");
    cardTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardMore, "method 'onMoreClick'");
    cardMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShareBottomSheetFragment target = this.target;
    // Reading the target into a local and nulling the field first makes a second unbind throw
    // instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layMain = null;
    target.progressBar = null;

    // Removing each listener lets go of the anonymous classes, which hold the fragment through the
    // constructor's final target parameter.
    cardWhatsAppView.setOnClickListener(null);
    cardWhatsAppView = null;
    cardFacebookView.setOnClickListener(null);
    cardFacebookView = null;
    cardInstagramView.setOnClickListener(null);
    cardInstagramView = null;
    cardTwitterView.setOnClickListener(null);
    cardTwitterView = null;
    cardMoreView.setOnClickListener(null);
    cardMoreView = null;
  }
}
