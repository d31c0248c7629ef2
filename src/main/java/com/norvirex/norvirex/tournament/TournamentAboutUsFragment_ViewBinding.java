/*
 * Connects the about-us fragment's view fields to views in its inflated layout and later releases
 * them. The constructor finds each view by id under the given source view, checks its type, and
 * stores it in the matching public field of the fragment. unbind reverses this by nulling every
 * field and the stored target. The constructor must run before the fragment reads any of these
 * fields, and unbind may run only once per binding. Ids come from two resource classes: this
 * module's R and com.norvirex.cau.R.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentAboutUsFragment_ViewBinding implements Unbinder {
	/**
	 * Holds the fragment until unbind; null afterwards marks the binding as spent.
	 */
	public TournamentAboutUsFragment target;

	/**
	 * source must be the root of the inflated layout. ButterKnife's required lookups throw, naming
	 * the field text passed in, when an id is missing under source or the view has the wrong type.
	 */
	public TournamentAboutUsFragment_ViewBinding(TournamentAboutUsFragment target, View source) {
		this.target = target;

		// The WebView is looked up under the tvAboutUs id and stored in web.
		target.web = Utils.findRequiredViewAsType(source, R.id.tvAboutUs, "field 'web'", WebView.class);
		target.cardAbout = Utils.findRequiredViewAsType(source, R.id.cardAbout, "field 'cardAbout'", CardView.class);
		// Only findRequiredView is used here, with no type argument, so viewEmpty is held as a
		// plain View and may be any view type.
		target.viewEmpty = Utils.findRequiredView(source, com.norvirex.cau.R.id.viewEmpty, "field 'viewEmpty'");
		target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTitle, "field 'tvTitle'", TextView.class);
		target.tvAboutUsShare = Utils.findRequiredViewAsType(source, R.id.tvAboutUsShare, "field 'tvAboutUsShare'", TextView.class);
		target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvDetail, "field 'tvDetail'", TextView.class);
		target.tvOrganizerName = Utils.findRequiredViewAsType(source, R.id.tvOrganizerName, "field 'tvOrganizerName'", TextView.class);
		target.tvOrganizerLocation = Utils.findRequiredViewAsType(source, R.id.tvOrganizerLocation, "field 'tvOrganizerLocation'", TextView.class);
		target.tvOrganizerTournamentCount = Utils.findRequiredViewAsType(source, R.id.tvOrganizerTournamentCount, "field 'tvOrganizerTournamentCount'", TextView.class);
		target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivImage, "field 'ivImage'", ImageView.class);
		target.cardOrganizer = Utils.findRequiredViewAsType(source, R.id.cardOrganizer, "field 'cardOrganizer'", CardView.class);
		target.layOrganizerDetail = Utils.findRequiredViewAsType(source, R.id.layOrganizerDetail, "field 'layOrganizerDetail'", LinearLayout.class);
		target.cardTournament = Utils.findRequiredViewAsType(source, R.id.cardTournament, "field 'cardTournament'", CardView.class);
		target.cardShare = Utils.findRequiredViewAsType(source, R.id.cardShare, "field 'cardShare'", CardView.class);
		target.layTournamentDetail = Utils.findRequiredViewAsType(source, R.id.layTournamentDetail, "field 'layTournamentDetail'", LinearLayout.class);
		target.lnrRating = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.lnrRating, "field 'lnrRating'", LinearLayout.class);
		target.tvRatings = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvRatings, "field 'tvRatings'", TextView.class);
		target.tvTotalRatings = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTotalRatings, "field 'tvTotalRatings'", TextView.class);
		target.layAssociations = Utils.findRequiredViewAsType(source, R.id.layAssociations, "field 'layAssociations'", LinearLayout.class);
		target.cardAssociation = Utils.findRequiredViewAsType(source, R.id.cardAssociation, "field 'cardAssociation'", CardView.class);
		target.ivWhatsApp = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivWhatsApp, "field 'ivWhatsApp'", ImageView.class);
		target.ivFacebook = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivFacebook, "field 'ivFacebook'", ImageView.class);
		target.ivTwitter = Utils.findRequiredViewAsType(source, R.id.ivTwitter, "field 'ivTwitter'", ImageView.class);
		target.ivMore = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivMore, "field 'ivMore'", ImageView.class);
	}

	@Override
	public void unbind() {
		TournamentAboutUsFragment target = this.target;
		// A second unbind call lands here, because the first call nulls this.target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The stored reference is cleared before the fields, so the guard above still works if a
		// later line fails.
		this.target = null;

		// Nulling each field drops the fragment's hold on the views, so the garbage collector can
		// reclaim them once nothing else refers to them.
		target.web = null;
		target.cardAbout = null;
		target.viewEmpty = null;
		target.tvTitle = null;
		target.tvAboutUsShare = null;
		target.tvDetail = null;
		target.tvOrganizerName = null;
		target.tvOrganizerLocation = null;
		target.tvOrganizerTournamentCount = null;
		target.ivImage = null;
		target.cardOrganizer = null;
		target.layOrganizerDetail = null;
		target.cardTournament = null;
		target.cardShare = null;
		target.layTournamentDetail = null;
		target.lnrRating = null;
		target.tvRatings = null;
		target.tvTotalRatings = null;
		target.layAssociations = null;
		target.cardAssociation = null;
		target.ivWhatsApp = null;
		target.ivFacebook = null;
		target.ivTwitter = null;
		target.ivMore = null;
	}
}
