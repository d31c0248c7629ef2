/*
 * Binds the views of an end-of-match dialog layout to the fields of EndMatchDialogFragment and
 * later releases them. The constructor looks up every view by id in the given source view and
 * casts it to the field's type. unbind then nulls every field and the stored target. Both steps
 * are tied to one target instance: the constructor must run first, and unbind works only once,
 * because a second call finds target already null and throws IllegalStateException.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * Implements Unbinder so that the owner can hold this object and call unbind when the dialog's
 * views go away.
 */
public class EndMatchDialogFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It stays non-null until unbind, which uses the null
   * value to detect a repeated call.
   */
  public EndMatchDialogFragment target;

  /**
   * Every lookup is required. If an id is absent from source or its view is not of the requested
   * class, findRequiredViewAsType throws, and the quoted field text names the field in the error.
   * Fields assigned before the failing line stay set.
   */
  public EndMatchDialogFragment_ViewBinding(EndMatchDialogFragment target, View source) {
    this.target = target;

    // Button is com.norvirex.android.view.Button, not android.widget.Button, so the layout must
    // contain that class or a subclass of it under this id.
    target.btnEndMatch = Utils.findRequiredViewAsType(source, R.id.btnEndMatch, "field 'btnEndMatch'", Button.class);
    target.btnLastOver = Utils.findRequiredViewAsType(source, R.id.btnLastOver, "field 'btnLastOver'", Button.class);
    target.img_won = Utils.findRequiredViewAsType(source, R.id.img_won, "field 'img_won'", ImageView.class);
    // This id comes from the com.norvirex.cau R class and not the app's own R, so the view must
    // exist in the layout under that package's id.
    target.tvResult = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvResult, "field 'tvResult'", TextView.class);
    // The batting-team text views come in three groups of four (unsuffixed, 3 and 4), and each
    // group has a name, run, wickets and overs view. The bowling team has a single group.
    target.tvBatTeamName = Utils.findRequiredViewAsType(source, R.id.tvBatTeamName, "field 'tvBatTeamName'", TextView.class);
    target.tvBatTeamRun = Utils.findRequiredViewAsType(source, R.id.tvBatTeamRun, "field 'tvBatTeamRun'", TextView.class);
    target.tvBatTeamWickets = Utils.findRequiredViewAsType(source, R.id.tvBatTeamWickets, "field 'tvBatTeamWickets'", TextView.class);
    target.tvBatTeamOvers = Utils.findRequiredViewAsType(source, R.id.tvBatTeamOvers, "field 'tvBatTeamOvers'", TextView.class);
    target.tvBatTeamName3 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamName3, "field 'tvBatTeamName3'", TextView.class);
    target.tvBatTeamRun3 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamRun3, "field 'tvBatTeamRun3'", TextView.class);
    target.tvBatTeamWickets3 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamWickets3, "field 'tvBatTeamWickets3'", TextView.class);
    target.tvBatTeamOvers3 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamOvers3, "field 'tvBatTeamOvers3'", TextView.class);
    target.tvBatTeamName4 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamName4, "field 'tvBatTeamName4'", TextView.class);
    target.tvBatTeamRun4 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamRun4, "field 'tvBatTeamRun4'", TextView.class);
    target.tvBatTeamWickets4 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamWickets4, "field 'tvBatTeamWickets4'", TextView.class);
    target.tvBatTeamOvers4 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamOvers4, "field 'tvBatTeamOvers4'", TextView.class);
    target.tvBowlTeamName = Utils.findRequiredViewAsType(source, R.id.tvBowlTeamName, "field 'tvBowlTeamName'", TextView.class);
    target.tvBowlTeamRun = Utils.findRequiredViewAsType(source, R.id.tvBowlTeamRun, "field 'tvBowlTeamRun'", TextView.class);
    target.tvBowlTeamWickets = Utils.findRequiredViewAsType(source, R.id.tvBowlTeamWickets, "field 'tvBowlTeamWickets'", TextView.class);
    target.tvBowlTeamOvers = Utils.findRequiredViewAsType(source, R.id.tvBowlTeamOvers, "field 'tvBowlTeamOvers'", TextView.class);
    // layInn3 and layInn4 must be LinearLayouts in the layout. A different container type makes
    // the cast fail here.
    target.layInn3 = Utils.findRequiredViewAsType(source, R.id.layInn3, "field 'layInn3'", LinearLayout.class);
    target.layInn4 = Utils.findRequiredViewAsType(source, R.id.layInn4, "field 'layInn4'", LinearLayout.class);
    // The id is resolved through com.norvirex.cau.R, like tvResult and the two dialog buttons
    // below it.
    target.layMain = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.layMain, "field 'layMain'", LinearLayout.class);
    // Unlike the other containers, layResultSelect is bound as a RelativeLayout.
    target.layResultSelect = Utils.findRequiredViewAsType(source, R.id.layResultSelect, "field 'layResultSelect'", RelativeLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // radio1 and radio2 use the project's own RadioButton class, while their group is a plain
    // android.widget.RadioGroup.
    target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", RadioButton.class);
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", RadioButton.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnPositive, "field 'btnPositive'", Button.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnNegative, "field 'btnNegative'", Button.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the fragment reachable while this.target is cleared first, so the guard
    // rejects any later call even while the fields below are being nulled.
    EndMatchDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added to the constructor
    // needs a matching line here, or the fragment keeps a reference to a view after unbind.
    target.btnEndMatch = null;
    target.btnLastOver = null;
    target.img_won = null;
    target.tvResult = null;
    target.tvBatTeamName = null;
    target.tvBatTeamRun = null;
    target.tvBatTeamWickets = null;
    target.tvBatTeamOvers = null;
    target.tvBatTeamName3 = null;
    target.tvBatTeamRun3 = null;
    target.tvBatTeamWickets3 = null;
    target.tvBatTeamOvers3 = null;
    target.tvBatTeamName4 = null;
    target.tvBatTeamRun4 = null;
    target.tvBatTeamWickets4 = null;
    target.tvBatTeamOvers4 = null;
    target.tvBowlTeamName = null;
    target.tvBowlTeamRun = null;
    target.tvBowlTeamWickets = null;
    target.tvBowlTeamOvers = null;
    target.layInn3 = null;
    target.layInn4 = null;
    target.layMain = null;
    target.layResultSelect = null;
    target.radioGroup = null;
    target.radio1 = null;
    target.radio2 = null;
    target.btnPositive = null;
    target.btnNegative = null;
  }
}
