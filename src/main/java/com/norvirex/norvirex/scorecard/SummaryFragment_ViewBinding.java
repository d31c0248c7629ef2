/*
 * Connects a SummaryFragment to the views of its already inflated layout and later disconnects it,
 * following ButterKnife's Unbinder contract. The constructor looks up every view by id, checks
 * each one's class, and stores it in a field on the fragment. For three of the views it also keeps
 * its own reference and attaches a click listener that forwards to a fragment method. unbind() is
 * the counterpart and must run at most once: it clears every field it filled, then detaches the
 * three listeners through the references kept here.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

/**
 * A new binding is made for each inflated view hierarchy. The fragment's fields point into that
 * hierarchy only until unbind() runs, so a fresh layout needs a fresh binding.
 */
public class SummaryFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled at the start of unbind(). A null here is the only sign
   * unbind() checks to reject a second call.
   */
  public SummaryFragment target;

  /**
   * The raw view behind target.tvMore, kept separately because unbind() nulls the fragment's field
   * before it removes the listener and still needs a reference to do so.
   */
  public View tvMoreView;

  /**
   * Same role as tvMoreView, for the view that forwards clicks to onPinMatchScoreClicked().
   */
  public View tvPinScoreView;

  /**
   * Same role as tvMoreView, for the view that forwards clicks to onPlayerOfTheMatchClicked().
   */
  public View tvHowPlayerOfTheMatchView;

  /**
   * Precondition: source must contain every id below, each with a compatible class. The Utils
   * lookups throw IllegalStateException on a missing id or a failed cast, and the quoted "field
   * '...'" text becomes part of that message. Because the lookups run in order, a failure leaves
   * the fragment with only the fields set before it. Lookups search source's whole subtree, so
   * duplicate ids resolve to whichever match the view hierarchy finds first.
   */
  public SummaryFragment_ViewBinding(final SummaryFragment target, View source) {
    this.target = target;

    // Reused as scratch for the three clickable views: each is found untyped first so the same
    // object can be cast, stored here and given a listener.
    View view;
    // Ids are taken from two R classes: com.norvirex.cau.R, which is imported as R, and
    // com.norvirex.norvirex.R, which is written out in full. When an id is moved between
    // layouts, the qualifier has to match the class that actually declares it.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // From this line on, most ids come from com.norvirex.norvirex.R. A bare R.id always means
    // com.norvirex.cau.R, as with swipeLayout just above.
    target.imgTeamA = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.img_teamA, "field 'imgTeamA'", CircleImageView.class);
    target.imgTeamB = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.img_teamB, "field 'imgTeamB'", CircleImageView.class);
    target.txtTeamA = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA, "field 'txtTeamA'", TextView.class);
    target.txtTeamB = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamB, "field 'txtTeamB'", TextView.class);
    target.txtTeamAScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA_score, "field 'txtTeamAScore'", TextView.class);
    target.txtTeamBScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamB_score, "field 'txtTeamBScore'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tvTarget, "field 'tvTarget'", TextView.class);
    target.tvTargetTitle = Utils.findRequiredViewAsType(source, R.id.tvTargetTitle, "field 'tvTargetTitle'", TextView.class);
    target.txtRecentOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_recent_over, "field 'txtRecentOver'", TextView.class);
    target.txtLastWkt = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_last_wkt, "field 'txtLastWkt'", TextView.class);
    target.txtPtnrTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_ptnr_title, "field 'txtPtnrTitle'", TextView.class);
    target.txtPtnr = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_ptnr, "field 'txtPtnr'", TextView.class);
    target.tvCurrentPartnership = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCurrentPartnership, "field 'tvCurrentPartnership'", TextView.class);
    target.txtRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtRunRate, "field 'txtRunRate'", TextView.class);
    target.txtLastWktTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_last_wkt_title, "field 'txtLastWktTitle'", TextView.class);
    target.txtWinBy = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtWinBy, "field 'txtWinBy'", TextView.class);
    target.txtComtry = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtComtry, "field 'txtComtry'", TextView.class);
    target.txtMatchOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_match_over, "field 'txtMatchOver'", TextView.class);
    target.txtBallType = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_ball_type, "field 'txtBallType'", TextView.class);
    target.tvMatchType = Utils.findRequiredViewAsType(source, R.id.tvMatchType, "field 'tvMatchType'", TextView.class);
    target.txtTeamARunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA_rr, "field 'txtTeamARunRate'", TextView.class);
    target.txtTeamBRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamB_rr, "field 'txtTeamBRunRate'", TextView.class);
    // Lookup and cast are split here because the untyped view must be kept for the listener. The
    // description names both the field and the click method, so a missing id reports both.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.tvMore, "field 'tvMore' and method 'onMoreClicked'");
    // castView checks the class of the view already found and does not search again. A layout
    // element that isn't the custom TextView throws here, before any listener is set.
    target.tvMore = Utils.castView(view, com.norvirex.norvirex.R.id.tvMore, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    // ButterKnife's DebouncingOnClickListener keeps one enabled flag shared by every instance.
    // After a click it ignores all clicks until a re-enable posted to the main thread has run. Two
    // quick taps, even on two different bound views, can therefore reach the fragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the constructor's target parameter, not this.target. The listener keeps
        // reaching the fragment even after unbind() nulls the field, which is why unbind() has to
        // detach it.
        target.onMoreClicked();
      }
    });
    target.txt_tournament = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_tournament, "field 'txt_tournament'", TextView.class);
    // Field names and ids need not match. lnrBat reads lnr_teamA and lnrBall reads lnr_teamB, so
    // renaming an id in the layout means changing only the id constant here.
    target.lnrBat = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_teamA, "field 'lnrBat'", LinearLayout.class);
    target.lnrBall = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_teamB, "field 'lnrBall'", LinearLayout.class);
    target.layBestBatsman = Utils.findRequiredViewAsType(source, R.id.layBestBatsman, "field 'layBestBatsman'", LinearLayout.class);
    target.layBestBowler = Utils.findRequiredViewAsType(source, R.id.layBestBowler, "field 'layBestBowler'", LinearLayout.class);
    // Both header views are bound as RelativeLayout whatever their field prefix suggests. The
    // class argument, not the name, must agree with the layout element.
    target.lnrTeamAView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_teamA_hdr, "field 'lnrTeamAView'", RelativeLayout.class);
    target.lnrTeamBView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_teamB_hdr, "field 'lnrTeamBView'", RelativeLayout.class);
    target.rltTeamBDetails = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rltTeamBDetails, "field 'rltTeamBDetails'", RelativeLayout.class);
    // Only the RecyclerView instance is stored. Nothing in this class gives it an adapter or
    // layout manager.
    target.commentaryRecyclerView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_commentary, "field 'commentaryRecyclerView'", RecyclerView.class);
    target.cvMatchStatus = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cvMatchStatus, "field 'cvMatchStatus'", CardView.class);
    // relError, progressBar and txt_error all come from com.norvirex.cau.R, unlike most of the
    // match fields around them.
    target.relError = Utils.findRequiredViewAsType(source, R.id.rel_error, "field 'relError'", RelativeLayout.class);
    target.btnFullCommentary = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnFullCommentary, "field 'btnFullCommentary'", TextView.class);
    target.btnInfo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnInfo, "field 'btnInfo'", TextView.class);
    // Button and TextView here are the com.norvirex.android.view subclasses, not the
    // android.widget ones. A plain platform widget in the layout fails the type check when it is
    // cast.
    target.btnViewInsights = Utils.findRequiredViewAsType(source, R.id.btnViewInsights, "field 'btnViewInsights'", Button.class);
    target.btnRateHere = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnRateHere, "field 'btnRateHere'", Button.class);
    target.cardMatchOfficial = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cardMatchOfficial, "field 'cardMatchOfficial'", CardView.class);
    target.lnrBowlingHeader = Utils.findRequiredViewAsType(source, R.id.lnrBowlingHeader, "field 'lnrBowlingHeader'", LinearLayout.class);
    target.lnrRateHere = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrRateHere, "field 'lnrRateHere'", LinearLayout.class);
    target.officialRecyclerView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_official, "field 'officialRecyclerView'", RecyclerView.class);
    target.cardMatchNotes = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cardMatchNotes, "field 'cardMatchNotes'", CardView.class);
    // cardCommentary is checked as a LinearLayout while the neighbouring cards are CardView.
    // Switching the layout element to a CardView would make this line throw unless the class
    // argument changes too.
    target.cardCommentary = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cardCommentary, "field 'cardCommentary'", LinearLayout.class);
    target.layMatchDetail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layMatchDetail, "field 'layMatchDetail'", LinearLayout.class);
    target.notesRecyclerView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_Notes, "field 'notesRecyclerView'", RecyclerView.class);
    target.sponsorName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtSponsorName, "field 'sponsorName'", TextView.class);
    // Second clickable view, wired exactly like tvMore: found untyped, cast, kept in
    // tvPinScoreView, then given a debouncing listener.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.tvPinScore, "field 'tvPinScore' and method 'onPinMatchScoreClicked'");
    target.tvPinScore = Utils.castView(view, com.norvirex.norvirex.R.id.tvPinScore, "field 'tvPinScore'", TextView.class);
    tvPinScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Shares the debounce flag with the other two listeners, so a tap here right after a tap
        // on tvMore may be dropped.
        target.onPinMatchScoreClicked();
      }
    });
    target.tvTeamInning = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamInning, "field 'tvTeamInning'", TextView.class);
    // Third and last clickable view. The description text again names both the field and
    // onPlayerOfTheMatchClicked for error messages.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.tvHowPlayerOfTheMatch, "field 'tvHowPlayerOfTheMatch' and method 'onPlayerOfTheMatchClicked'");
    target.tvHowPlayerOfTheMatch = Utils.castView(view, com.norvirex.norvirex.R.id.tvHowPlayerOfTheMatch, "field 'tvHowPlayerOfTheMatch'", TextView.class);
    tvHowPlayerOfTheMatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerOfTheMatchClicked();
      }
    });
    // Required like every other lookup here, so the loading and error views must exist in the
    // layout even when they are never shown.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.layBatBowl = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layBatBowl, "field 'layBatBowl'", LinearLayout.class);
    target.lnrRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrRunRate, "field 'lnrRunRate'", LinearLayout.class);
    target.cardBestPerform = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cardBestPerform, "field 'cardBestPerform'", CardView.class);
    target.cardPlayerOfMatch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cardPlayerOfMatch, "field 'cardPlayerOfMatch'", CardView.class);
    target.layStreaming = Utils.findRequiredViewAsType(source, R.id.layStreaming, "field 'layStreaming'", RelativeLayout.class);
    // ivPlay is bound as the custom Button despite its name. An ImageView in the layout would fail
    // this cast.
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", Button.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.tvTossDetail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTossDetail, "field 'tvTossDetail'", TextView.class);
    target.tvTeamAName = Utils.findRequiredViewAsType(source, R.id.tvTeamAName, "field 'tvTeamAName'", TextView.class);
    target.tvTeamAScore = Utils.findRequiredViewAsType(source, R.id.tvTeamAScore, "field 'tvTeamAScore'", TextView.class);
    // Each team's score and over pairs mix the two R classes: tvTeamAName and tvTeamAScore use
    // com.norvirex.cau.R, while the over and second-innings views use com.norvirex.norvirex.R.
    target.tvTeamAOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamAOver, "field 'tvTeamAOver'", TextView.class);
    target.tvTeamAScore2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamAScore2, "field 'tvTeamAScore2'", TextView.class);
    target.tvTeamAOver2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamAOver2, "field 'tvTeamAOver2'", TextView.class);
    target.tvTeamBName = Utils.findRequiredViewAsType(source, R.id.tvTeamBName, "field 'tvTeamBName'", TextView.class);
    target.tvTeamBScore = Utils.findRequiredViewAsType(source, R.id.tvTeamBScore, "field 'tvTeamBScore'", TextView.class);
    target.tvTeamBOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamBOver, "field 'tvTeamBOver'", TextView.class);
    target.tvTeamBScore2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamBScore2, "field 'tvTeamBScore2'", TextView.class);
    target.tvTeamBOver2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTeamBOver2, "field 'tvTeamBOver2'", TextView.class);
    target.cardCloseOfPlay = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.cardCloseOfPlay, "field 'cardCloseOfPlay'", CardView.class);
    target.closeOfPlayRecyclerView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_closeOfPlay, "field 'closeOfPlayRecyclerView'", RecyclerView.class);
    // tvTotalViews is from com.norvirex.cau.R, while the matching tvLiveViews and both containers
    // below come from com.norvirex.norvirex.R.
    target.tvTotalViews = Utils.findRequiredViewAsType(source, R.id.tvTotalViews, "field 'tvTotalViews'", TextView.class);
    target.tvLiveViews = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvLiveViews, "field 'tvLiveViews'", TextView.class);
    target.layLiveViews = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layLiveViews, "field 'layLiveViews'", LinearLayout.class);
    target.layViews = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layViews, "field 'layViews'", LinearLayout.class);
    target.recyclerSponsorSummary = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recyclerSponsorsSummary, "field 'recyclerSponsorSummary'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.tvCurrentRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCurrentRunRate, "field 'tvCurrentRunRate'", TextView.class);
    target.tvRROrProjectedScoreText = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvRROrProjectedScoreText, "field 'tvRROrProjectedScoreText'", TextView.class);
    target.tvRROrProjectedScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvRROrProjectedScore, "field 'tvRROrProjectedScore'", TextView.class);
    target.tvRPO = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvRPO, "field 'tvRPO'", TextView.class);
    target.tvLast5OverRR = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvLast5OverRR, "field 'tvLast5OverRR'", TextView.class);
    target.lnrRROrProjectedScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrRROrProjectedScore, "field 'lnrRROrProjectedScore'", LinearLayout.class);
    target.ivRRDivider = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivRRDivider, "field 'ivRRDivider'", ImageView.class);
    target.lnrShareView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrShareView, "field 'lnrShareView'", LinearLayout.class);
    // Bound as the custom Button, the same as ivPlay, so the layout element must be that class or
    // a subclass of it.
    target.ivStartStream = Utils.findRequiredViewAsType(source, R.id.ivStartStream, "field 'ivStartStream'", Button.class);
    target.lnrUnlockPro = Utils.findRequiredViewAsType(source, R.id.lnrUnlockPro, "field 'lnrUnlockPro'", LinearLayout.class);
    // lnrInsights is checked as a FrameLayout, not a LinearLayout.
    target.lnrInsights = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrInsights, "field 'lnrInsights'", FrameLayout.class);
    target.cardQuickInsights = Utils.findRequiredViewAsType(source, R.id.cardQuickInsights, "field 'cardQuickInsights'", CardView.class);
    target.lnrViewInsights = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrViewInsights, "field 'lnrViewInsights'", LinearLayout.class);
    target.cardViewInsights = Utils.findRequiredViewAsType(source, R.id.cardViewInsights, "field 'cardViewInsights'", CardView.class);
    // The three animation views are only located and stored. Loading or playing an animation is
    // left to the fragment.
    target.lottieInsights = Utils.findRequiredViewAsType(source, R.id.lottieInsights, "field 'lottieInsights'", LottieAnimationView.class);
    target.lottieTap = Utils.findRequiredViewAsType(source, R.id.lottieTap, "field 'lottieTap'", LottieAnimationView.class);
    target.lottieUnlockTap = Utils.findRequiredViewAsType(source, R.id.lottieUnlockTap, "field 'lottieUnlockTap'", LottieAnimationView.class);
    // A TextSwitcher is required here. This class supplies it no view factory and sets no text.
    target.textSwitchesStatement = Utils.findRequiredViewAsType(source, R.id.textSwitchesStatement, "field 'textSwitchesStatement'", TextSwitcher.class);
    target.ivCloseStreamView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivCloseStreamView, "field 'ivCloseStreamView'", ImageView.class);
    // Last lookup. If execution gets past it, every field listed in unbind() has been assigned on
    // the fragment.
    target.tvPowerPlay = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvPowerPlay, "field 'tvPowerPlay'", TextView.class);
  }

  /**
   * Must be called at most once. A second call throws before touching anything. After it returns
   * the fragment's view fields are null, so any later fragment code that reads them gets a
   * NullPointerException.
   */
  @Override
  public void unbind() {
    // Copied into a local so the fields can still be cleared after this.target is nulled on the
    // next lines.
    SummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field clearing so the guard above catches any later call to unbind(),
    // including one made while this call is still running.
    this.target = null;

    // Clearing these references lets the old view hierarchy be collected while the fragment object
    // stays alive. The order of these assignments does not matter.
    target.mSwipeRefreshLayout = null;
    target.imgTeamA = null;
    target.imgTeamB = null;
    target.txtTeamA = null;
    target.txtTeamB = null;
    target.txtTeamAScore = null;
    target.txtTeamBScore = null;
    target.tvTarget = null;
    target.tvTargetTitle = null;
    target.txtRecentOver = null;
    target.txtLastWkt = null;
    target.txtPtnrTitle = null;
    target.txtPtnr = null;
    target.tvCurrentPartnership = null;
    target.txtRunRate = null;
    target.txtLastWktTitle = null;
    target.txtWinBy = null;
    target.txtComtry = null;
    target.txtMatchOver = null;
    target.txtBallType = null;
    target.tvMatchType = null;
    target.txtTeamARunRate = null;
    target.txtTeamBRunRate = null;
    target.tvMore = null;
    target.txt_tournament = null;
    target.lnrBat = null;
    target.lnrBall = null;
    target.layBestBatsman = null;
    target.layBestBowler = null;
    target.lnrTeamAView = null;
    target.lnrTeamBView = null;
    target.rltTeamBDetails = null;
    target.commentaryRecyclerView = null;
    target.cvMatchStatus = null;
    target.relError = null;
    target.btnFullCommentary = null;
    target.btnInfo = null;
    target.btnViewInsights = null;
    target.btnRateHere = null;
    target.cardMatchOfficial = null;
    target.lnrBowlingHeader = null;
    target.lnrRateHere = null;
    target.officialRecyclerView = null;
    target.cardMatchNotes = null;
    target.cardCommentary = null;
    target.layMatchDetail = null;
    target.notesRecyclerView = null;
    target.sponsorName = null;
    target.tvPinScore = null;
    target.tvTeamInning = null;
    target.tvHowPlayerOfTheMatch = null;
    target.progressBar = null;
    target.txt_error = null;
    target.layBatBowl = null;
    target.lnrRunRate = null;
    target.cardBestPerform = null;
    target.cardPlayerOfMatch = null;
    target.layStreaming = null;
    target.ivPlay = null;
    target.tvInfo = null;
    target.tvTossDetail = null;
    target.tvTeamAName = null;
    target.tvTeamAScore = null;
    target.tvTeamAOver = null;
    target.tvTeamAScore2 = null;
    target.tvTeamAOver2 = null;
    target.tvTeamBName = null;
    target.tvTeamBScore = null;
    target.tvTeamBOver = null;
    target.tvTeamBScore2 = null;
    target.tvTeamBOver2 = null;
    target.cardCloseOfPlay = null;
    target.closeOfPlayRecyclerView = null;
    target.tvTotalViews = null;
    target.tvLiveViews = null;
    target.layLiveViews = null;
    target.layViews = null;
    target.recyclerSponsorSummary = null;
    target.nestedScrollView = null;
    target.tvCurrentRunRate = null;
    target.tvRROrProjectedScoreText = null;
    target.tvRROrProjectedScore = null;
    target.tvRPO = null;
    target.tvLast5OverRR = null;
    target.lnrRROrProjectedScore = null;
    target.ivRRDivider = null;
    target.lnrShareView = null;
    target.ivStartStream = null;
    target.lnrUnlockPro = null;
    target.lnrInsights = null;
    target.cardQuickInsights = null;
    target.lnrViewInsights = null;
    target.cardViewInsights = null;
    target.lottieInsights = null;
    target.lottieTap = null;
    target.lottieUnlockTap = null;
    target.textSwitchesStatement = null;
    target.ivCloseStreamView = null;
    target.tvPowerPlay = null;

    // Runs after the fragment fields are cleared and uses the separately kept views. Each listener
    // still holds the fragment, so removing it is what stops clicks from reaching that fragment.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    tvPinScoreView.setOnClickListener(null);
    tvPinScoreView = null;
    // Last of the three detaches. The saved references are non-null here because the constructor
    // either set all of them or threw before this binding existed.
    tvHowPlayerOfTheMatchView.setOnClickListener(null);
    tvHowPlayerOfTheMatchView = null;
  }
}
