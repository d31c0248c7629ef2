/*
 * Binds the activity's view fields to views inside a given root. The constructor looks up each id
 * in source and assigns the cast view to the matching public field of the activity;
 * Utils.findRequiredViewAsType throws when a view is missing or has another type, so every listed
 * id must exist in the inflated layout. unbind clears the fields and the stored target, and works
 * only once.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class StartMatchSelectionActivity_ViewBinding implements Unbinder {
  public StartMatchSelectionActivity target;

  /**
   * The quoted field names are used in the error message when a lookup fails.
   */
  public StartMatchSelectionActivity_ViewBinding(StartMatchSelectionActivity target, View source) {
    this.target = target;

    // This one id comes from the com.norvirex.cau R class. The other ids use
    // com.norvirex.norvirex.R, and both must resolve in the inflated layout.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.cardTournament = Utils.findRequiredViewAsType(source, R.id.cardTournament, "field 'cardTournament'", CardView.class);
    target.cardIndividual = Utils.findRequiredViewAsType(source, R.id.cardIndividual, "field 'cardIndividual'", CardView.class);
    target.ivIndividual = Utils.findRequiredViewAsType(source, R.id.ivIndividual, "field 'ivIndividual'", CircleImageView.class);
    target.ivTournament = Utils.findRequiredViewAsType(source, R.id.ivTournament, "field 'ivTournament'", CircleImageView.class);
    target.recyclerViewTournament = Utils.findRequiredViewAsType(source, R.id.recycle_tournament, "field 'recyclerViewTournament'", RecyclerView.class);
    target.recyclerViewRound = Utils.findRequiredViewAsType(source, R.id.recycle_round, "field 'recyclerViewRound'", RecyclerView.class);
    target.relRound = Utils.findRequiredViewAsType(source, R.id.rel_round, "field 'relRound'", RelativeLayout.class);
    target.relTour = Utils.findRequiredViewAsType(source, R.id.rel_tour, "field 'relTour'", RelativeLayout.class);
    target.txt_round_error = Utils.findRequiredViewAsType(source, R.id.txt_round_error, "field 'txt_round_error'", TextView.class);
    target.txt_condition = Utils.findRequiredViewAsType(source, R.id.txt_condition, "field 'txt_condition'", TextView.class);
    target.txt_tournament_error = Utils.findRequiredViewAsType(source, R.id.txt_tournament_error, "field 'txt_tournament_error'", TextView.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    target.lnrTypeOfMatch = Utils.findRequiredViewAsType(source, R.id.lnrTypeOfMatch, "field 'lnrTypeOfMatch'", LinearLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    StartMatchSelectionActivity target = this.target;
    // A second call finds target already null and throws, so unbind must run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field removes the activity's references to the views; any later use of these
    // fields sees null.
    target.nestedScrollView = null;
    target.cardTournament = null;
    target.cardIndividual = null;
    target.ivIndividual = null;
    target.ivTournament = null;
    target.recyclerViewTournament = null;
    target.recyclerViewRound = null;
    target.relRound = null;
    target.relTour = null;
    target.txt_round_error = null;
    target.txt_condition = null;
    target.txt_tournament_error = null;
    target.btn_next = null;
    target.lnrTypeOfMatch = null;
    target.txtTitle = null;
  }
}
