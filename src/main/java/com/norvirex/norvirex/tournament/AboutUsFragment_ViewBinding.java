/*
 * Connects an AboutUsFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each view by id under the given root, taking ids from both
 * com.norvirex.cau.R and the app's own R. It casts each view to the field's type and stores it on
 * the fragment. unbind clears the link and sets every one of those fields back to null, and it may
 * run only once per binding.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is null after unbind, which is how a second unbind call
   * is detected.
   */
  public AboutUsFragment target;

  /**
   * source must be a view whose tree holds every id below. ButterKnife's findRequiredView throws
   * an IllegalStateException naming the field when an id is not found, and the AsType variant
   * casts the result, so a missing view or a wrong view type fails here at bind time rather than
   * later on use.
   */
  public AboutUsFragment_ViewBinding(AboutUsFragment target, View source) {
    this.target = target;

    target.web = Utils.findRequiredViewAsType(source, R.id.tvAboutUs, "field 'web'", WebView.class);
    // viewEmpty is fetched without a cast, so any View type is accepted for it.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.cau.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTournamentName = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTournamentName, "field 'tvTournamentName'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.layOrganizer = Utils.findRequiredViewAsType(source, R.id.layOrganizer, "field 'layOrganizer'", LinearLayout.class);
    target.layOrganizerDetail = Utils.findRequiredViewAsType(source, R.id.layOrganizerDetail, "field 'layOrganizerDetail'", LinearLayout.class);
    target.layTournament = Utils.findRequiredViewAsType(source, R.id.layTournament, "field 'layTournament'", LinearLayout.class);
    target.layTournamentDetail = Utils.findRequiredViewAsType(source, R.id.layTournamentDetail, "field 'layTournamentDetail'", LinearLayout.class);
    target.layAssociations = Utils.findRequiredViewAsType(source, R.id.layAssociations, "field 'layAssociations'", LinearLayout.class);
    target.cardAssociation = Utils.findRequiredViewAsType(source, R.id.cardAssociation, "field 'cardAssociation'", CardView.class);
    target.imgFacebook = Utils.findRequiredViewAsType(source, R.id.imgFacebook, "field 'imgFacebook'", ImageView.class);
    target.imgTwitter = Utils.findRequiredViewAsType(source, R.id.imgTwitter, "field 'imgTwitter'", ImageView.class);
    target.imgInsta = Utils.findRequiredViewAsType(source, R.id.imgInsta, "field 'imgInsta'", ImageView.class);
    target.imgYouTube = Utils.findRequiredViewAsType(source, R.id.imgYouTube, "field 'imgYouTube'", ImageView.class);
    target.rvTopBar = Utils.findRequiredViewAsType(source, R.id.rvTopBar, "field 'rvTopBar'", RecyclerView.class);
    target.recyclerSponsorSummary = Utils.findRequiredViewAsType(source, R.id.recyclerSponsorsSummary, "field 'recyclerSponsorSummary'", RecyclerView.class);
    target.lnrSponsorDetails = Utils.findRequiredViewAsType(source, R.id.lnrSponsorDetails, "field 'lnrSponsorDetails'", LinearLayout.class);
    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.imgSamvednaBanner, "field 'imgBanner'", ImageView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgSamvednaLogo, "field 'imgLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so the nulling below still
    // reaches the fragment while a repeated call sees null and throws.
    AboutUsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled so the fragment keeps no references to views of
    // a layout it no longer shows.
    target.web = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvTournamentName = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.layOrganizer = null;
    target.layOrganizerDetail = null;
    target.layTournament = null;
    target.layTournamentDetail = null;
    target.layAssociations = null;
    target.cardAssociation = null;
    target.imgFacebook = null;
    target.imgTwitter = null;
    target.imgInsta = null;
    target.imgYouTube = null;
    target.rvTopBar = null;
    target.recyclerSponsorSummary = null;
    target.lnrSponsorDetails = null;
    target.imgBanner = null;
    target.imgLogo = null;
  }
}
