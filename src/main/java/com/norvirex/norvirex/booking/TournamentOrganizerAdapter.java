/*
 * Binds each organizer model into one list row: name, city, tournament count, a collapsible
 * description, an optional rating block and a profile photo. The adapter keeps one shared
 * expandedStates map. It hands that map, with the row's layout position, to the row's
 * ExpandableTextView, so expand state is tracked per position rather than per recycled view. Taps
 * on the description, the contact button and the photo are registered as child clicks, so the
 * host's item-child click handler receives them.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;
import android.text.Html;
import android.util.SparseBooleanArray;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.ExpandableTextView;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookGroundModel;

import java.util.List;

/**
 * Adapter showing the list of tournament organizers.
 */
public class TournamentOrganizerAdapter extends BaseQuickAdapter<BookGroundModel, BaseViewHolder> {

    public Context context;
    /**
     * Keyed by layout position and kept for the adapter's lifetime, so the same map is passed to
     * every row's ExpandableTextView.
     */
    public final SparseBooleanArray expandedStates;


    /**
     * The context is stored apart from the base class's mContext and is used only for image
     * loading.
     */
    public TournamentOrganizerAdapter(Context context, int layoutResId, List<BookGroundModel> data) {
        super(layoutResId, data);
        this.context = context;
        expandedStates = new SparseBooleanArray();

    }

    public void setFilterText(String filter) {

    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final BookGroundModel bookings) {

        baseViewHolder.setText(R.id.txt_name, bookings.getName().trim());
        baseViewHolder.setText(com.norvirex.cau.R.id.txt_location, Html.fromHtml(bookings.getCityName()));

        // An empty count still shows the grey label, followed by a dash; &#160 is a non-breaking
        // space that keeps the label and the value on one line.
        if (AppUtils.isEmptyString(bookings.getMatchCount())) {
            baseViewHolder.setText(R.id.txt_match_count, Html.fromHtml("<font color='#72797F'>Tournaments Organised :&#160</font>-"));

        } else {
            baseViewHolder.setText(R.id.txt_match_count, Html.fromHtml("<font color='#72797F'>Tournaments Organised :&#160</font>" +
                    bookings.getMatchCount()));

        }

        // For this view holder, setGone's second argument is visibility, so false hides the cost
        // text in every row.
        baseViewHolder.setGone(R.id.txt_cost, false);

        // Registering the id sends a tap on the description to the adapter's item-child click
        // listener instead of the whole-row click.
        baseViewHolder.addOnClickListener(R.id.expand_text_view);

        ExpandableTextView expTv = baseViewHolder.getView(R.id.expand_text_view);
        expTv.setText(Html.fromHtml(bookings.getDescription()), expandedStates, baseViewHolder.getLayoutPosition());

        // The rating block shows only when at least one rating exists; for example, rating 4 and
        // total 12 show "4/5" and "12 " plus the review label on a highlighted bottom bar. Both
        // branches set the background because a recycled row would otherwise keep the previous
        // row's colour.
        if (bookings.getTotalRating() > 0) {
            baseViewHolder.setGone(com.norvirex.cau.R.id.lnrRating, true);
            baseViewHolder.setText(com.norvirex.cau.R.id.tvRatings, bookings.getRating() + "/5");
            baseViewHolder.setText(com.norvirex.cau.R.id.tvTotalRatings, bookings.getTotalRating() + " " + mContext.getResources().getString(R.string.label_review));
            baseViewHolder.setBackgroundColor(R.id.rlBottomData, mContext.getResources().getColor(R.color.yellow_5_opacity));

        } else {
            baseViewHolder.setGone(com.norvirex.cau.R.id.lnrRating, false);
            baseViewHolder.setBackgroundColor(R.id.rlBottomData, mContext.getResources().getColor(R.color.white));

        }

        SquaredImageView imgProfile = baseViewHolder.getView(R.id.img_pic);
        // The placeholder is set explicitly when there is no photo, so a recycled row does not
        // keep the previous organizer's image.
        if (AppUtils.isEmptyString(bookings.getProfilePhoto())) {
            imgProfile.setImageResource(R.drawable.ic_placeholder_player);

        } else {
            AppUtils.loadImage(context, bookings.getProfilePhoto(), imgProfile, true, true,
                    -1, false, null, "s", "tournament_organizer/");

        }


        baseViewHolder.addOnClickListener(com.norvirex.cau.R.id.btn_contact);
        baseViewHolder.addOnClickListener(R.id.img_pic);

    }
}
