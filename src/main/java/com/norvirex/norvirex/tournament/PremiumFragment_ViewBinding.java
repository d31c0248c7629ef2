/*
 * Connects a PremiumFragment to its inflated layout. The constructor finds the three ImageViews
 * and stores them in the fragment's fields, then finds the three card views and attaches click
 * listeners that forward to cardPower, cardSuper and cardWhite. The card views are kept in fields
 * so that unbind can detach those listeners later, and unbind also nulls the fragment's image
 * fields.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.cau.R;

public class PremiumFragment_ViewBinding implements Unbinder {
  public PremiumFragment target;

  public View viewCardWhite;

  public View viewCardPower;

  public View viewCardSuper;

  public PremiumFragment_ViewBinding(final PremiumFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type; the quoted text only names
    // the member in that error.
    target.imgPower = Utils.findRequiredViewAsType(source, R.id.imgPower, "field 'imgPower'", ImageView.class);
    target.imgSuper = Utils.findRequiredViewAsType(source, R.id.imgSuper, "field 'imgSuper'", ImageView.class);
    target.imgWhite = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgWhite, "field 'imgWhite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cardPower, "method 'cardPower'");
    viewCardPower = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardPower(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardSuper, "method 'cardSuper'");
    viewCardSuper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardSuper(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.cardWhite, "method 'cardWhite'");
    viewCardWhite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardWhite(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PremiumFragment target = this.target;
    // A second unbind throws, because target is set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPower = null;
    target.imgSuper = null;
    target.imgWhite = null;

    viewCardPower.setOnClickListener(null);
    viewCardPower = null;
    viewCardSuper.setOnClickListener(null);
    viewCardSuper = null;
    viewCardWhite.setOnClickListener(null);
    viewCardWhite = null;
  }
}
