/*
 * Inflates the about layout and points four share icons at one listener that sends shareText
 * through a chooser. showTournament clears three row containers, then fills the about, organiser,
 * detail and association cards from JSON fields, hiding each card that ends up with nothing in it.
 * addRow inflates title/value rows and drops empty ones, and showEmptyState swaps between the
 * empty view and the share card. shareText is written by showTournament and read by the share
 * listener, so sharing before any data arrives sends an empty string.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import butterknife.ButterKnife;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The about tab of a tournament or an association: the about text, the organiser, the
 * tournament's details and the associations it belongs to. Filled by showTournament.
 */
public class TournamentAboutUsFragment extends Fragment {
    public WebView web;
    public CardView cardAbout;
    public View viewEmpty;
    public TextView tvTitle;
    public TextView tvAboutUsShare;
    public TextView tvDetail;
    public TextView tvOrganizerName;
    public TextView tvOrganizerLocation;
    public TextView tvOrganizerTournamentCount;
    public ImageView ivImage;
    public CardView cardOrganizer;
    public LinearLayout layOrganizerDetail;
    public CardView cardTournament;
    public CardView cardShare;
    public LinearLayout layTournamentDetail;
    public LinearLayout lnrRating;
    public TextView tvRatings;
    public TextView tvTotalRatings;
    public LinearLayout layAssociations;
    public CardView cardAssociation;
    public ImageView ivWhatsApp;
    public ImageView ivFacebook;
    public ImageView ivTwitter;
    public ImageView ivMore;

    /**
     * Starts empty and becomes the tournament name once showTournament runs.
     */
    public String shareText = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament_about_us, container, false);
        ButterKnife.bind(this, view);
        // All four icons send the same text, and the chooser's title is whatever tvAboutUsShare
        // shows, which is the name.
        View.OnClickListener share = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(sendIntent, tvAboutUsShare.getText()));
            }
        };
        ivWhatsApp.setOnClickListener(share);
        ivFacebook.setOnClickListener(share);
        ivTwitter.setOnClickListener(share);
        ivMore.setOnClickListener(share);
        return view;
    }

    /**
     * Shows what the JSON holds; a null object or one with nothing to show gives the empty state
     * with the given text.
     */
    public void showTournament(JSONObject json, String emptyText) {
        // Returns without touching any view while the fragment is detached or web is still null.
        if (!isAdded() || web == null) {
            return;
        }
        // Clearing happens before the null check, so repeated calls never stack rows, and a null
        // object also leaves the containers empty.
        layOrganizerDetail.removeAllViews();
        layTournamentDetail.removeAllViews();
        layAssociations.removeAllViews();
        if (json == null) {
            showEmptyState(true, emptyText);
            return;
        }
        // Prefers "about_us" and uses "about" when "about_us" is missing.
        String about = json.optString("about_us", json.optString("about"));
        boolean hasAbout = !AppUtils.isEmptyString(about);
        cardAbout.setVisibility(hasAbout ? View.VISIBLE : View.GONE);
        if (hasAbout) {
            web.loadDataWithBaseURL(null, about, "text/html", "UTF-8", null);
        }

        String organizer = json.optString("organizer_name");
        cardOrganizer.setVisibility(AppUtils.isEmptyString(organizer) ? View.GONE : View.VISIBLE);
        tvOrganizerName.setText(organizer);
        tvOrganizerLocation.setText(json.optString("organizer_city_name"));
        tvOrganizerTournamentCount.setText(json.optString("organizer_tournament_count"));
        // The rating row depends only on the key being present, so a present but empty rating
        // still shows the row.
        lnrRating.setVisibility(json.has("rating") ? View.VISIBLE : View.GONE);
        tvRatings.setText(json.optString("rating"));
        tvTotalRatings.setText(json.optString("total_rating"));

        String name = json.optString("name");
        shareText = name;
        tvAboutUsShare.setText(name);
        // Rows go through addRow, which drops a titled row with an empty value, so Name appears
        // only when the name is non-empty.
        addRow(layTournamentDetail, "Name", name);
        // The date row needs both dates; each is reparsed from the "yyyy-MM-dd'T'HH:mm:ss" pattern
        // into "dd MMM, yyyy", and the two are joined with " to ".
        if (!AppUtils.isEmptyString(json.optString("from_date")) && !AppUtils.isEmptyString(json.optString("to_date"))) {
            addRow(layTournamentDetail, "Date", AppUtils.changeDateFormat(json.optString("from_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy")
                    + " to " + AppUtils.changeDateFormat(json.optString("to_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        }
        // A comma-separated list shows one entry per line, so "A,B" becomes two lines.
        addRow(layTournamentDetail, "Locations", json.optString("city_name").replace(",", "\n"));
        addRow(layTournamentDetail, "Ball Type", json.optString("ball_type"));
        // The card is shown only if at least one row survived addRow's filtering.
        cardTournament.setVisibility(layTournamentDetail.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        JSONArray associations = json.optJSONArray("associations");
        if (associations != null) {
            for (int i = 0; i < associations.length(); i++) {
                // Association rows carry the name as the title and an empty value; addRow keeps
                // these for this container only, but still drops one whose name is empty.
                addRow(layAssociations, associations.optJSONObject(i).optString("name"), "");
            }
        }
        cardAssociation.setVisibility(layAssociations.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        // The empty state depends only on the about text, the organiser and the detail rows. A
        // JSON object with associations alone still shows it, alongside the association card.
        showEmptyState(!hasAbout && AppUtils.isEmptyString(organizer) && layTournamentDetail.getChildCount() == 0, emptyText);
    }

    public final void addRow(LinearLayout parent, String title, String value) {
        // Rows with both parts empty are always skipped, and rows with a title but no value are
        // skipped everywhere except layAssociations. A row with an empty title and a value is
        // kept.
        if (AppUtils.isEmptyString(title) && AppUtils.isEmptyString(value) || (!AppUtils.isEmptyString(title) && AppUtils.isEmptyString(value) && parent != layAssociations)) {
            return;
        }
        View v = getLayoutInflater().inflate(R.layout.raw_tournament_about, parent, false);
        ((TextView) v.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) v.findViewById(R.id.tvValue)).setText(value);
        parent.addView(v);
    }

    /**
     * Hides the share card while empty. When not empty, it only hides viewEmpty; the image, title
     * and tvDetail are left as they were.
     */
    public final void showEmptyState(boolean show, String emptyText) {
        viewEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        cardShare.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            ivImage.setImageResource(R.drawable.about);
            tvTitle.setText(emptyText);
            tvDetail.setVisibility(View.GONE);
        }
    }
}
