/*
 * Binds the views of an already inflated layout to fields of a StartMatchActivityNew and routes
 * clicks on thirteen of those views to its handler methods. The constructor looks up each id in
 * source, casts the view to the field's declared type and stores it on the target. Each view that
 * also gets a click listener is kept in one of this object's own View fields. unbind later nulls
 * every target field, uses the kept views to detach the listeners, and may succeed only once per
 * binding instance.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.Switch;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements Unbinder so the owner can release all bound views and listeners with one unbind call.
 */
public class StartMatchActivityNew_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and cleared by unbind; its null state is the only signal unbind
   * uses to detect that bindings were already released.
   */
  public StartMatchActivityNew target;

  /**
   * Each of these thirteen fields holds the untyped View a click listener was attached to, so
   * unbind can still reach the views after it has nulled the target's typed fields.
   */
  public View viewEtDateTime;

  public View viewCvTeamA;

  public View viewCvTeamB;

  public View viewCvTeamA1;

  public View viewCvTeamB1;

  public View viewTvTeamASquad;

  public View viewTvTeamBSquad;

  public View viewTvTeamASquad1;

  public View viewTvTeamBSquad1;

  public View viewBtnNext;

  public View viewBtnSaveForLater;

  public View viewBtnMatchOfficial;

  public View viewTvSelectPowerPlay;

  /**
   * source must contain a view for every id looked up here; Butter Knife's findRequired and cast
   * helpers throw when an id is absent or the view has the wrong type, and the quoted field text
   * is what appears in that error.
   */
  public StartMatchActivityNew_ViewBinding(final StartMatchActivityNew target, View source) {
    this.target = target;

    // Reused scratch variable holding the view just found for each clickable binding before it is
    // cast and stored.
    View view;
    target.etOvers = Utils.findRequiredViewAsType(source, R.id.etOvers, "field 'etOvers'", EditText.class);
    target.etOversLimit = Utils.findRequiredViewAsType(source, R.id.etOversLimit, "field 'etOversLimit'", EditText.class);
    // Several ids come from com.norvirex.cau.R instead of this package's R. Both R classes must
    // resolve to ids present in the layout passed as source, or the lookup throws.
    target.acGround = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.atGround, "field 'acGround'", AutoCompleteTextView.class);
    target.acCityOrTown = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.atCityTown, "field 'acCityOrTown'", AutoCompleteTextView.class);
    // Clickable views are found untyped first and cast second, so the same view can both fill the
    // typed field on target and be stored here for listener removal.
    view = Utils.findRequiredView(source, com.norvirex.cau.R.id.etDateOrTime, "field 'etDateTime' and method 'etDateOrTime'");
    target.etDateTime = Utils.castView(view, com.norvirex.cau.R.id.etDateOrTime, "field 'etDateTime'", EditText.class);
    viewEtDateTime = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a fast double tap does not open the date or time entry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.etDateOrTime(v);
      }
    });
    target.imgTeamA = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.imgTeamA, "field 'imgTeamA'", CircleImageView.class);
    // cvTeamA and cvTeamA1 both call selectTeamAClick, so the handler receives the clicked view v
    // and can tell the two apart.
    view = Utils.findRequiredView(source, R.id.cvTeamA, "field 'cvTeamA' and method 'selectTeamAClick'");
    target.cvTeamA = Utils.castView(view, R.id.cvTeamA, "field 'cvTeamA'", CircleImageView.class);
    viewCvTeamA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTeamAClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvTeamB, "field 'cvTeamB' and method 'selectTeamBClick'");
    target.cvTeamB = Utils.castView(view, R.id.cvTeamB, "field 'cvTeamB'", CircleImageView.class);
    viewCvTeamB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTeamBClick(v);
      }
    });
    target.imgTeamB = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.imgTeamB, "field 'imgTeamB'", CircleImageView.class);
    target.imgPlusA = Utils.findRequiredViewAsType(source, R.id.imgPlusA, "field 'imgPlusA'", ImageView.class);
    target.imgPlusB = Utils.findRequiredViewAsType(source, R.id.imgPlusB, "field 'imgPlusB'", ImageView.class);
    target.imgPlusA1 = Utils.findRequiredViewAsType(source, R.id.imgPlusA1, "field 'imgPlusA1'", ImageView.class);
    target.imgPlusB1 = Utils.findRequiredViewAsType(source, R.id.imgPlusB1, "field 'imgPlusB1'", ImageView.class);
    target.imgCaptainTeamA = Utils.findRequiredViewAsType(source, R.id.imgCaptainTeamA, "field 'imgCaptainTeamA'", CircleImageView.class);
    target.imgCaptainTeamA1 = Utils.findRequiredViewAsType(source, R.id.imgCaptainTeamA1, "field 'imgCaptainTeamA1'", CircleImageView.class);
    target.imgCaptainTeamB = Utils.findRequiredViewAsType(source, R.id.imgCaptainTeamB, "field 'imgCaptainTeamB'", CircleImageView.class);
    target.imgCaptainTeamB1 = Utils.findRequiredViewAsType(source, R.id.imgCaptainTeamB1, "field 'imgCaptainTeamB1'", CircleImageView.class);
    target.imgTeamA1 = Utils.findRequiredViewAsType(source, R.id.imgTeamA1, "field 'imgTeamA1'", CircleImageView.class);
    // Second team A selector; it shares selectTeamAClick with cvTeamA, and the two differ only by
    // the view passed in.
    view = Utils.findRequiredView(source, R.id.cvTeamA1, "field 'cvTeamA1' and method 'selectTeamAClick'");
    target.cvTeamA1 = Utils.castView(view, R.id.cvTeamA1, "field 'cvTeamA1'", CircleImageView.class);
    viewCvTeamA1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTeamAClick(v);
      }
    });
    // Second team B selector, sharing selectTeamBClick with cvTeamB in the same way.
    view = Utils.findRequiredView(source, R.id.cvTeamB1, "field 'cvTeamB1' and method 'selectTeamBClick'");
    target.cvTeamB1 = Utils.castView(view, R.id.cvTeamB1, "field 'cvTeamB1'", CircleImageView.class);
    viewCvTeamB1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTeamBClick(v);
      }
    });
    target.imgTeamB1 = Utils.findRequiredViewAsType(source, R.id.imgTeamB1, "field 'imgTeamB1'", CircleImageView.class);
    target.tvTeamA = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTeamA, "field 'tvTeamA'", TextView.class);
    // tvTeamASquad and tvTeamASquad1 both route to btnPlayingSquadForTeamA, passing the clicked
    // view so the handler knows which was tapped.
    view = Utils.findRequiredView(source, R.id.tvTeamASquad, "field 'tvTeamASquad' and method 'btnPlayingSquadForTeamA'");
    target.tvTeamASquad = Utils.castView(view, R.id.tvTeamASquad, "field 'tvTeamASquad'", TextView.class);
    viewTvTeamASquad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnPlayingSquadForTeamA(v);
      }
    });
    // Team B squad text; tvTeamBSquad1 below shares the same btnPlayingSquadForTeamB handler.
    view = Utils.findRequiredView(source, R.id.tvTeamBSquad, "field 'tvTeamBSquad' and method 'btnPlayingSquadForTeamB'");
    target.tvTeamBSquad = Utils.castView(view, R.id.tvTeamBSquad, "field 'tvTeamBSquad'", TextView.class);
    viewTvTeamBSquad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnPlayingSquadForTeamB(v);
      }
    });
    target.tvTeamB = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTeamB, "field 'tvTeamB'", TextView.class);
    target.tvTeamA1 = Utils.findRequiredViewAsType(source, R.id.tvTeamA1, "field 'tvTeamA1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvTeamASquad1, "field 'tvTeamASquad1' and method 'btnPlayingSquadForTeamA'");
    target.tvTeamASquad1 = Utils.castView(view, R.id.tvTeamASquad1, "field 'tvTeamASquad1'", TextView.class);
    viewTvTeamASquad1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnPlayingSquadForTeamA(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTeamBSquad1, "field 'tvTeamBSquad1' and method 'btnPlayingSquadForTeamB'");
    target.tvTeamBSquad1 = Utils.castView(view, R.id.tvTeamBSquad1, "field 'tvTeamBSquad1'", TextView.class);
    viewTvTeamBSquad1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnPlayingSquadForTeamB(v);
      }
    });
    target.tvTeamB1 = Utils.findRequiredViewAsType(source, R.id.tvTeamB1, "field 'tvTeamB1'", TextView.class);
    // The next button's id comes from com.norvirex.cau.R, so that layout id must match the one in
    // the inflated source.
    view = Utils.findRequiredView(source, com.norvirex.cau.R.id.btnNext, "field 'btnNext' and method 'btnNext'");
    target.btnNext = Utils.castView(view, com.norvirex.cau.R.id.btnNext, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnNext(v);
      }
    });
    // btnSaveForLater's handler takes no argument, so the clicked view is discarded rather than
    // passed on.
    view = Utils.findRequiredView(source, R.id.btnSaveForLater, "field 'btnSaveForLater' and method 'btnSaveForLater'");
    target.btnSaveForLater = Utils.castView(view, R.id.btnSaveForLater, "field 'btnSaveForLater'", Button.class);
    viewBtnSaveForLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSaveForLater();
      }
    });
    // btnMatchOfficial keeps the view argument, matching the one-parameter handler on target.
    view = Utils.findRequiredView(source, R.id.btnMatchOfficial, "field 'btnMatchOfficial' and method 'btnMatchOfficial'");
    target.btnMatchOfficial = Utils.castView(view, R.id.btnMatchOfficial, "field 'btnMatchOfficial'", Button.class);
    viewBtnMatchOfficial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnMatchOfficial(v);
      }
    });
    // From here on, most fields are bound without listeners, so they get no entry among the kept
    // View fields and need only nulling in unbind.
    target.layoutMatchData = Utils.findRequiredViewAsType(source, R.id.layoutMatchData, "field 'layoutMatchData'", LinearLayout.class);
    target.layoutButtonSaveOrNext = Utils.findRequiredViewAsType(source, R.id.layoutButtonSaveOrNext, "field 'layoutButtonSaveOrNext'", LinearLayout.class);
    // The ball type and innings radio buttons are only looked up here; any grouping or
    // checked-state logic lies with the target, not this binding.
    target.rbTennis = Utils.findRequiredViewAsType(source, R.id.rbTennis, "field 'rbTennis'", RadioButton.class);
    target.rbLeather = Utils.findRequiredViewAsType(source, R.id.rbLeather, "field 'rbLeather'", RadioButton.class);
    target.rbOther = Utils.findRequiredViewAsType(source, R.id.rbOther, "field 'rbOther'", RadioButton.class);
    target.rbOneInning = Utils.findRequiredViewAsType(source, R.id.rbOneInning, "field 'rbOneInning'", RadioButton.class);
    target.rbTwoInning = Utils.findRequiredViewAsType(source, R.id.rbTwoInning, "field 'rbTwoInning'", RadioButton.class);
    target.ilOvers = Utils.findRequiredViewAsType(source, R.id.ilOvers, "field 'ilOvers'", TextInputLayout.class);
    target.layOvers = Utils.findRequiredViewAsType(source, R.id.layOvers, "field 'layOvers'", LinearLayout.class);
    target.layTeamA1 = Utils.findRequiredViewAsType(source, R.id.layTeamA1, "field 'layTeamA1'", FrameLayout.class);
    target.layTeamA2 = Utils.findRequiredViewAsType(source, R.id.layTeamA2, "field 'layTeamA2'", FrameLayout.class);
    target.layTeamB1 = Utils.findRequiredViewAsType(source, R.id.layTeamB1, "field 'layTeamB1'", FrameLayout.class);
    target.layTeamB2 = Utils.findRequiredViewAsType(source, R.id.layTeamB2, "field 'layTeamB2'", FrameLayout.class);
    target.viewVS = Utils.findRequiredViewAsType(source, R.id.viewVS, "field 'viewVS'", RelativeLayout.class);
    target.viewVS2 = Utils.findRequiredViewAsType(source, R.id.viewVS2, "field 'viewVS2'", RelativeLayout.class);
    target.layTeamNameA1 = Utils.findRequiredViewAsType(source, R.id.layTeamNameA1, "field 'layTeamNameA1'", LinearLayout.class);
    target.layTeamNameA2 = Utils.findRequiredViewAsType(source, R.id.layTeamNameA2, "field 'layTeamNameA2'", LinearLayout.class);
    target.layTeamNameB1 = Utils.findRequiredViewAsType(source, R.id.layTeamNameB1, "field 'layTeamNameB1'", LinearLayout.class);
    target.layTeamNameB2 = Utils.findRequiredViewAsType(source, R.id.layTeamNameB2, "field 'layTeamNameB2'", LinearLayout.class);
    target.switchNoBallRunCount = Utils.findRequiredViewAsType(source, R.id.switchNoBallRunCount, "field 'switchNoBallRunCount'", Switch.class);
    // The wagon switch id comes from com.norvirex.cau.R, unlike the no-ball switch just above.
    target.switchWagon = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.switchWagon, "field 'switchWagon'", Switch.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
    // The last clickable binding; its handler takes no argument, like btnSaveForLater.
    view = Utils.findRequiredView(source, R.id.tvSelectPowerPlay, "field 'tvSelectPowerPlay' and method 'tvSelectPowerPlay'");
    target.tvSelectPowerPlay = Utils.castView(view, R.id.tvSelectPowerPlay, "field 'tvSelectPowerPlay'", TextView.class);
    viewTvSelectPowerPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvSelectPowerPlay();
      }
    });
  }

  @Override
  public void unbind() {
    StartMatchActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the layout's views; after this,
    // target code that reads any of these fields gets null.
    target.etOvers = null;
    target.etOversLimit = null;
    target.acGround = null;
    target.acCityOrTown = null;
    target.etDateTime = null;
    target.imgTeamA = null;
    target.cvTeamA = null;
    target.cvTeamB = null;
    target.imgTeamB = null;
    target.imgPlusA = null;
    target.imgPlusB = null;
    target.imgPlusA1 = null;
    target.imgPlusB1 = null;
    target.imgCaptainTeamA = null;
    target.imgCaptainTeamA1 = null;
    target.imgCaptainTeamB = null;
    target.imgCaptainTeamB1 = null;
    target.imgTeamA1 = null;
    target.cvTeamA1 = null;
    target.cvTeamB1 = null;
    target.imgTeamB1 = null;
    target.tvTeamA = null;
    target.tvTeamASquad = null;
    target.tvTeamBSquad = null;
    target.tvTeamB = null;
    target.tvTeamA1 = null;
    target.tvTeamASquad1 = null;
    target.tvTeamBSquad1 = null;
    target.tvTeamB1 = null;
    target.btnNext = null;
    target.btnSaveForLater = null;
    target.btnMatchOfficial = null;
    target.layoutMatchData = null;
    target.layoutButtonSaveOrNext = null;
    target.rbTennis = null;
    target.rbLeather = null;
    target.rbOther = null;
    target.rbOneInning = null;
    target.rbTwoInning = null;
    target.ilOvers = null;
    target.layOvers = null;
    target.layTeamA1 = null;
    target.layTeamA2 = null;
    target.layTeamB1 = null;
    target.layTeamB2 = null;
    target.viewVS = null;
    target.viewVS2 = null;
    target.layTeamNameA1 = null;
    target.layTeamNameA2 = null;
    target.layTeamNameB1 = null;
    target.layTeamNameB2 = null;
    target.switchNoBallRunCount = null;
    target.switchWagon = null;
    target.imgBackground = null;
    target.tvSelectPowerPlay = null;

    // Each anonymous listener captures target, so leaving it attached would keep the activity
    // reachable from its views; removing it and then dropping the kept view reference breaks that
    // link.
    viewEtDateTime.setOnClickListener(null);
    viewEtDateTime = null;
    viewCvTeamA.setOnClickListener(null);
    viewCvTeamA = null;
    viewCvTeamB.setOnClickListener(null);
    viewCvTeamB = null;
    viewCvTeamA1.setOnClickListener(null);
    viewCvTeamA1 = null;
    viewCvTeamB1.setOnClickListener(null);
    viewCvTeamB1 = null;
    viewTvTeamASquad.setOnClickListener(null);
    viewTvTeamASquad = null;
    viewTvTeamBSquad.setOnClickListener(null);
    viewTvTeamBSquad = null;
    viewTvTeamASquad1.setOnClickListener(null);
    viewTvTeamASquad1 = null;
    viewTvTeamBSquad1.setOnClickListener(null);
    viewTvTeamBSquad1 = null;
    // The button listeners are removed in the same way; every kept view set in the constructor
    // must be non-null here, which holds because the constructor assigns all thirteen before
    // returning.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnSaveForLater.setOnClickListener(null);
    viewBtnSaveForLater = null;
    viewBtnMatchOfficial.setOnClickListener(null);
    viewBtnMatchOfficial = null;
    // The power play view is the last of the thirteen kept views; after this line the binding
    // holds no references to target or its layout.
    viewTvSelectPowerPlay.setOnClickListener(null);
    viewTvSelectPowerPlay = null;
  }
}
