/*
 * Shows teams in sections and tracks one selected team. setSelectedPosition records the position
 * and the team, then asks the adapter to redraw the old and new rows. convert compares each row's
 * layout position with selectedPosition and either highlights the row or resets its style. While
 * selectedPosition is -1 rows are not restyled, and when selectionDisabled is set both styling
 * methods return at once.
 */
package com.norvirex.norvirex.matches;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamsSection;

import java.util.List;

public class TeamSectionAdapter extends BaseSectionQuickAdapter<TeamsSection, BaseViewHolder> {
    /**
     * -1 means nothing is selected yet. Otherwise it is an index into the adapter's data, header
     * rows included.
     */
    public int selectedPosition;
    public Team selectedTeam;
    public boolean showDelete;
    public boolean selectionDisabled;

    public TeamSectionAdapter(int layoutResId, int sectionHeadResId, List<TeamsSection> data, Activity mContext,boolean selectionDisabled) {
        super(layoutResId, sectionHeadResId, data);
        selectedPosition = -1;
        showDelete = false;
        // mContext belongs to the base adapter. It is overwritten with the activity passed in,
        // which loadImage and the color lookups then use.
        this.mContext = mContext;
        this.selectionDisabled = selectionDisabled;
    }

    @Override
    public void convert(final BaseViewHolder helper, final TeamsSection item) {

        final Team team = item.t;

        helper.setText(R.id.tvTeamName, team.getName());
        // A null or blank logo url shows a bundled drawable instead of loading an image.
        if (team.getTeamLogoUrl() == null || team.getTeamLogoUrl().trim().isEmpty()) {
            helper.setImageResource(com.norvirex.norvirex.R.id.imgTeamLogo, com.norvirex.norvirex.R.drawable.about);
        } else {


            final SquaredImageView imgTeamLogo = helper.getView(com.norvirex.norvirex.R.id.imgTeamLogo);
            AppUtils.loadImage(mContext, team.getTeamLogoUrl(), imgTeamLogo, true, true, -1, false, null, "m", "team_logo/");

        }

        // When showDelete is true, the delete button is shown and registered as a child click, so
        // the adapter's child-click listener receives its taps.
        if (showDelete) {
            helper.setGone(com.norvirex.norvirex.R.id.btnDelete, true);
            helper.addOnClickListener(com.norvirex.norvirex.R.id.btnDelete);
        }

        if (selectedPosition >= 0) {

            if (selectedPosition == helper.getLayoutPosition()) {
                highlightItem(helper);

            } else {
                resetItemStyle(helper);

            }

        }

    }

    @Override
    public void convertHead(BaseViewHolder holder, TeamsSection item) {
        holder.setText(com.norvirex.norvirex.R.id.txtSponsors, item.header);
    }

    public final void resetItemStyle(BaseViewHolder helper) {
        if(selectionDisabled)
            return;

        CardView cardView = (CardView) helper.itemView;

        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.raw_background));
        helper.getView(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.GONE);
        helper.getView(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4.0f);
    }

    public Team getSelectedTeam() {
        return selectedTeam;
    }

    public void setSelectedPosition(int pos) {

        // The previous row is redrawn first so that it loses its highlight. For example, moving
        // from 2 to 5 refreshes row 2, stores 5 and the team at index 5, then refreshes row 5. pos
        // must be a valid index into the data.
        if (selectedPosition > -1) {
            notifyItemChanged(selectedPosition);
        }

        selectedPosition = pos;
        selectedTeam = mData.get(pos).t;
        notifyItemChanged(pos);
    }

    public final void highlightItem(BaseViewHolder helper) {
        if(selectionDisabled)
            return;

        CardView cardView = (CardView) helper.itemView;
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.green_background_color));
        helper.getView(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        helper.getView(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10.0f);
    }
}
