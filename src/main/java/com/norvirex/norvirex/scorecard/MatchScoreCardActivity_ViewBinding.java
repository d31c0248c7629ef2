/*
 * Binds the scorecard screen's views into fields of a MatchScoreCardActivity and later clears
 * them, using Butter Knife's Unbinder contract. The constructor looks up each view in the given
 * source view by resource id, checks it against the field's declared type, and stores it straight
 * into the target's field. The binding keeps the target in its own field so that unbind can reach
 * the same object later. The constructor must run first; unbind may then run once, because it
 * nulls the target and a second call throws.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.navigation.NavigationView;

/**
 * The target field is the only state this class keeps, and it serves both as the object to clear
 * and as the marker that bindings are still live.
 */
public class MatchScoreCardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, then null for good.
   */
  public MatchScoreCardActivity target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which fails with an exception if the id
   * is absent from source or the view is not of the given class. The quoted "field '...'" text is
   * the description used in that failure message. So a layout missing any of these ids makes the
   * whole binding fail rather than leaving a null field.
   */
  public MatchScoreCardActivity_ViewBinding(MatchScoreCardActivity target, View source) {
    // Stored before any lookup so unbind can later find the same activity instance.
    this.target = target;

    target.layPlayerA = Utils.findRequiredViewAsType(source, R.id.layPlayerA, "field 'layPlayerA'", RelativeLayout.class);
    target.layPlayerB = Utils.findRequiredViewAsType(source, R.id.layPlayerB, "field 'layPlayerB'", RelativeLayout.class);
    target.btnUndo = Utils.findRequiredViewAsType(source, R.id.btnUndo, "field 'btnUndo'", TextView.class);
    target.btnZero = Utils.findRequiredViewAsType(source, R.id.btnZero, "field 'btnZero'", TextView.class);
    target.btnOne = Utils.findRequiredViewAsType(source, R.id.btnOne, "field 'btnOne'", TextView.class);
    target.btnTwo = Utils.findRequiredViewAsType(source, R.id.btnTwo, "field 'btnTwo'", TextView.class);
    target.btnThree = Utils.findRequiredViewAsType(source, R.id.btnThree, "field 'btnThree'", TextView.class);
    // The container layFour and the text btnFour inside it are bound as separate fields, so the
    // activity can act on either one. laySix and btnSix below follow the same pattern.
    target.layFour = Utils.findRequiredViewAsType(source, R.id.layFour, "field 'layFour'", LinearLayout.class);
    target.btnFour = Utils.findRequiredViewAsType(source, R.id.btnFour, "field 'btnFour'", TextView.class);
    target.laySix = Utils.findRequiredViewAsType(source, R.id.laySix, "field 'laySix'", LinearLayout.class);
    target.btnSix = Utils.findRequiredViewAsType(source, R.id.btnSix, "field 'btnSix'", TextView.class);
    target.btnFiveOrSeven = Utils.findRequiredViewAsType(source, R.id.btnFiveOrSeven, "field 'btnFiveOrSeven'", TextView.class);
    target.btnOut = Utils.findRequiredViewAsType(source, R.id.btnOut, "field 'btnOut'", TextView.class);
    target.btnWide = Utils.findRequiredViewAsType(source, R.id.btnWide, "field 'btnWide'", TextView.class);
    // This id comes from the com.norvirex.cau R class rather than the app's own R, as do
    // tvTitle, tvTarget, tvBowlerName, btnShare and imgBg. These ids must still resolve to views
    // inside this same source layout.
    target.btnNoBall = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnNoBall, "field 'btnNoBall'", TextView.class);
    target.btnBYE = Utils.findRequiredViewAsType(source, R.id.btnBYE, "field 'btnBYE'", TextView.class);
    target.btnLB = Utils.findRequiredViewAsType(source, R.id.btnLB, "field 'btnLB'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.layScoring = Utils.findRequiredViewAsType(source, R.id.layScoring, "field 'layScoring'", LinearLayout.class);
    // The class argument must match the view in the layout. Here that is the project's own
    // CircleImageView, not a platform type, and a mismatch fails at this line.
    target.btnHighlightStriker = Utils.findRequiredViewAsType(source, R.id.btnHighlightStriker, "field 'btnHighlightStriker'", CircleImageView.class);
    target.btnHighlightNonStriker = Utils.findRequiredViewAsType(source, R.id.btnHighlightNonStriker, "field 'btnHighlightNonStriker'", CircleImageView.class);
    target.tvRunStatics = Utils.findRequiredViewAsType(source, R.id.tvRunStatics, "field 'tvRunStatics'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTarget, "field 'tvTarget'", TextView.class);
    target.tvOverStatics = Utils.findRequiredViewAsType(source, R.id.tvOverStatics, "field 'tvOverStatics'", TextView.class);
    target.progressBarSync = Utils.findRequiredViewAsType(source, R.id.progressBarSync, "field 'progressBarSync'", ProgressBar.class);
    // The resource id and the field name differ here, as they also do for navigationView,
    // btnRecord, btnSetting and lnrBotom. Renaming the id in the layout means changing it here
    // too, because nothing ties the two together by name.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout_match_settings, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view_match_setting, "field 'navigationView'", NavigationView.class);
    target.btnQuickAction = Utils.findRequiredViewAsType(source, R.id.btnQuickAction, "field 'btnQuickAction'", TextView.class);
    target.tvStrikerName = Utils.findRequiredViewAsType(source, R.id.tvStrikerName, "field 'tvStrikerName'", TextView.class);
    target.tvNonStrikerName = Utils.findRequiredViewAsType(source, R.id.tvNonStrikerName, "field 'tvNonStrikerName'", TextView.class);
    target.tvStrikerRunAndBall = Utils.findRequiredViewAsType(source, R.id.tvStrikerRunAndBall, "field 'tvStrikerRunAndBall'", TextView.class);
    target.tvNonStrikerRunAndBall = Utils.findRequiredViewAsType(source, R.id.tvNonStrikerRunAndBall, "field 'tvNonStrikerRunAndBall'", TextView.class);
    target.tvBowlerName = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvBowlerName, "field 'tvBowlerName'", TextView.class);
    target.tvBowlerStat = Utils.findRequiredViewAsType(source, R.id.tvBowlerStat, "field 'tvBowlerStat'", TextView.class);
    // Despite the lv prefix, this is bound and cast as a RecyclerView.
    target.lvItems = Utils.findRequiredViewAsType(source, R.id.lvItems, "field 'lvItems'", RecyclerView.class);
    target.ivLowBattery = Utils.findRequiredViewAsType(source, R.id.ivLowBattery, "field 'ivLowBattery'", ImageView.class);
    target.btnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btnRecord'", ImageButton.class);
    target.btnShare = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.btnShare, "field 'btnShare'", ImageButton.class);
    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", ImageButton.class);
    target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btnCamera, "field 'btnCamera'", ImageButton.class);
    // The group and each of its three buttons are bound separately. The activity can therefore
    // read the group's selection or address a single button directly. The buttons use the
    // project's RadioButton class.
    target.rgBowlingSide = Utils.findRequiredViewAsType(source, R.id.rgBowlingSide, "field 'rgBowlingSide'", RadioGroup.class);
    target.rbOverWicket = Utils.findRequiredViewAsType(source, R.id.rbOverWicket, "field 'rbOverWicket'", RadioButton.class);
    target.rbBetweenWicket = Utils.findRequiredViewAsType(source, R.id.rbBetweenWicket, "field 'rbBetweenWicket'", RadioButton.class);
    target.rbRoundWicket = Utils.findRequiredViewAsType(source, R.id.rbRoundWicket, "field 'rbRoundWicket'", RadioButton.class);
    // Two distinct ids, btnEndOverInning and btnEndOverInning1, are bound to two separate fields
    // of the same Button type.
    target.btnEndOverInning = Utils.findRequiredViewAsType(source, R.id.btnEndOverInning, "field 'btnEndOverInning'", Button.class);
    target.btnEndOverInning1 = Utils.findRequiredViewAsType(source, R.id.btnEndOverInning1, "field 'btnEndOverInning1'", Button.class);
    target.imgBg = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.imgBg, "field 'imgBg'", ImageView.class);
    target.lnrBotom = Utils.findRequiredViewAsType(source, R.id.lnr_botom, "field 'lnrBotom'", LinearLayout.class);
  }

  /**
   * Clears every field the constructor set, so the activity no longer holds views once unbind
   * returns.
   */
  @Override
  public void unbind() {
    MatchScoreCardActivity target = this.target;
    // A second unbind, or one after a failed clear, lands here instead of nulling fields on a
    // stale or absent target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped before the fields are cleared. Any later call
    // therefore hits the guard above even if the clearing below is cut short.
    this.target = null;

    // The fields are nulled in the same order the constructor bound them. A field added to the
    // constructor but left out of this list would keep its view reachable from the activity after
    // unbind.
    target.layPlayerA = null;
    target.layPlayerB = null;
    target.btnUndo = null;
    target.btnZero = null;
    target.btnOne = null;
    target.btnTwo = null;
    target.btnThree = null;
    target.layFour = null;
    target.btnFour = null;
    target.laySix = null;
    target.btnSix = null;
    target.btnFiveOrSeven = null;
    target.btnOut = null;
    target.btnWide = null;
    target.btnNoBall = null;
    target.btnBYE = null;
    target.btnLB = null;
    target.tvTitle = null;
    target.layScoring = null;
    target.btnHighlightStriker = null;
    target.btnHighlightNonStriker = null;
    target.tvRunStatics = null;
    target.tvTarget = null;
    target.tvOverStatics = null;
    target.progressBarSync = null;
    target.drawer = null;
    target.navigationView = null;
    target.btnQuickAction = null;
    target.tvStrikerName = null;
    target.tvNonStrikerName = null;
    target.tvStrikerRunAndBall = null;
    target.tvNonStrikerRunAndBall = null;
    target.tvBowlerName = null;
    target.tvBowlerStat = null;
    target.lvItems = null;
    target.ivLowBattery = null;
    target.btnRecord = null;
    target.btnShare = null;
    target.btnSetting = null;
    target.btnCamera = null;
    target.rgBowlingSide = null;
    target.rbOverWicket = null;
    target.rbBetweenWicket = null;
    target.rbRoundWicket = null;
    target.btnEndOverInning = null;
    target.btnEndOverInning1 = null;
    // Fields bound through the other R class are cleared like the rest. Where an id came from
    // makes no difference here.
    target.imgBg = null;
    target.lnrBotom = null;
  }
}
