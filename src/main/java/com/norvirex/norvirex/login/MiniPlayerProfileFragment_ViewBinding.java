/*
 * Wires the views of a mini player profile layout into a MiniPlayerProfileFragment and later
 * detaches them. The constructor looks up each view by id inside the given root and stores it in a
 * fragment field. For six clickable views it also attaches a debouncing listener that forwards the
 * click to a fragment method. Those six views are kept in this binder's own fields so that unbind
 * can remove the listeners. Unbind may run only once; after it, the fragment's view fields are
 * null.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

/**
 * Holds the fragment and the clickable views between construction and unbind.
 */
public class MiniPlayerProfileFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value here is how a second unbind call is detected.
   */
  public MiniPlayerProfileFragment target;

  /**
   * This field and the five other View fields exist only so unbind can reach the views whose click
   * listeners were attached in the constructor.
   */
  public View ivPlayerPhotoView;

  public View cardFollowView;

  public View cardShareView;

  public View btnViewInsightsView;

  public View btnViewProfileView;

  public View btnCloseView;

  /**
   * Every id here is required: if one is missing from source, or a view has a type other than its
   * field expects, the ButterKnife helper throws. The layout must therefore contain all of these
   * views. The target parameter is final because the anonymous listeners capture it.
   */
  public MiniPlayerProfileFragment_ViewBinding(final MiniPlayerProfileFragment target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, and it only shows up in the
    // exception message when the view is absent.
    view = Utils.findRequiredView(source, R.id.ivPlayerPhoto, "field 'ivPlayerPhoto' and method 'ivPlayerPhoto'");
    target.ivPlayerPhoto = Utils.castView(view, R.id.ivPlayerPhoto, "field 'ivPlayerPhoto'", ImageView.class);
    ivPlayerPhotoView = view;
    // The listener keeps a reference to the fragment through target until unbind replaces it with
    // null. Its debouncing base class ignores rapid repeat taps before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivPlayerPhoto(p0);
      }
    });
    target.ivProTag = Utils.findRequiredViewAsType(source, R.id.ivProTag, "field 'ivProTag'", ImageView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    // From here on, ids come from two different R classes, but every lookup still searches the
    // same source view.
    target.tvSkills = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSkills, "field 'tvSkills'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvFollow, "field 'tvFollow'", TextView.class);
    // Tapping cardFollow calls btnFollow, not a method named after the card, so any rename has to
    // keep this pairing intact.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.cardFollow, "field 'cardFollow' and method 'btnFollow'");
    target.cardFollow = Utils.castView(view, com.norvirex.norvirex.R.id.cardFollow, "field 'cardFollow'", CardView.class);
    cardFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFollow(p0);
      }
    });
    // cardShare follows the same pattern as the follow card: tapping it calls btnShare.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.cardShare, "field 'cardShare' and method 'btnShare'");
    target.cardShare = Utils.castView(view, com.norvirex.norvirex.R.id.cardShare, "field 'cardShare'", CardView.class);
    cardShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShare(p0);
      }
    });
    target.recycleStats = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleStats, "field 'recycleStats'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnViewInsights, "field 'btnViewInsights' and method 'btnViewInsights'");
    target.btnViewInsights = Utils.castView(view, R.id.btnViewInsights, "field 'btnViewInsights'", LinearLayout.class);
    btnViewInsightsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnViewInsights(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnViewProfile, "field 'btnViewProfile' and method 'btnViewProfile'");
    target.btnViewProfile = Utils.castView(view, R.id.btnViewProfile, "field 'btnViewProfile'", Button.class);
    btnViewProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnViewProfile(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvAssociationTag = Utils.findRequiredViewAsType(source, R.id.tvAssociationTag, "field 'tvAssociationTag'", TextView.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.layContent, "field 'layContent'", LinearLayout.class);
    // btnClose has no matching fragment field; only its click is bound, and it calls btnBack.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'btnBack'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MiniPlayerProfileFragment target = this.target;
    // this.target is nulled before anything else, so a second call fails at this guard instead of
    // reaching the already-null View fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlayerPhoto = null;
    target.ivProTag = null;
    target.tvPlayerName = null;
    target.tvCity = null;
    target.tvSkills = null;
    target.tvFollow = null;
    target.cardFollow = null;
    target.cardShare = null;
    target.recycleStats = null;
    target.btnViewInsights = null;
    target.btnViewProfile = null;
    target.progressBar = null;
    target.tvAssociationTag = null;
    target.layContent = null;

    // Clearing each listener drops that view's reference to the fragment. Without this, the views
    // would keep the fragment alive after unbind.
    ivPlayerPhotoView.setOnClickListener(null);
    ivPlayerPhotoView = null;
    cardFollowView.setOnClickListener(null);
    cardFollowView = null;
    cardShareView.setOnClickListener(null);
    cardShareView = null;
    btnViewInsightsView.setOnClickListener(null);
    btnViewInsightsView = null;
    btnViewProfileView.setOnClickListener(null);
    btnViewProfileView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
