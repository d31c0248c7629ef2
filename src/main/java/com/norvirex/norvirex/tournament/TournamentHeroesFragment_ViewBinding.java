/*
 * Looks up each view field of a TournamentHeroesFragment under a root view and clears them again
 * on unbind. Butterknife's findRequired helpers throw if an id is missing or, for the typed
 * lookups, if the view has the wrong class. unbind nulls the same six fields and may run only once
 * per binding.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentHeroesFragment_ViewBinding implements Unbinder {
  public TournamentHeroesFragment target;

  public TournamentHeroesFragment_ViewBinding(TournamentHeroesFragment target, View source) {
    this.target = target;

    target.rel_progress = Utils.findRequiredViewAsType(source, R.id.rel_progress, "field 'rel_progress'", RelativeLayout.class);
    // Fetched as a plain View, so no class check is made for this one.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.cau.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnAction, "field 'btnAction'", Button.class);
  }

  @Override
  public void unbind() {
    TournamentHeroesFragment target = this.target;
    // The first call nulls target, so a second unbind throws here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rel_progress = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
  }
}
