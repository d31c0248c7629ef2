/*
 * Binds btnDone of a TournamentHeroesSelectionActivity from the root view, throwing if the id is
 * missing or is not this Button type. unbind clears it and throws IllegalStateException on a
 * second call.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.cau.R;

public class TournamentHeroesSelectionActivity_ViewBinding implements Unbinder {
  public TournamentHeroesSelectionActivity target;

  public TournamentHeroesSelectionActivity_ViewBinding(TournamentHeroesSelectionActivity target,
      View source) {
    this.target = target;

    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
  }

  @Override
  public void unbind() {
    TournamentHeroesSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDone = null;
  }
}
