/*
 * Binds Team items into card rows, showing each team's name and its logo, or a fallback drawable
 * when the logo URL is null or blank. Public flags set by the caller change row behaviour: delete
 * mode turns the first row into an add tile and exposes per-row delete buttons, follow mode
 * relabels that button, and noHighlight turns off card styling. setSelectedPosition stores the
 * selection in selectedPosition and selectedTeam and rebinds the affected rows, so convert can
 * restyle them.
 */
package com.norvirex.norvirex.matches;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

public class TeamAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {
    public boolean isFollowMode=false;
    public Team selectedTeam;
    public int selectedPosition = -1;
    public boolean isDeleteMode =false;
    public boolean deleteButtonVisible=false;
    public boolean noHighlight=false;

    public TeamAdapter(int layoutResId, List<Team> data, Activity context,boolean nohighlight) {
        super(layoutResId, data);
        mContext=context;
        this.noHighlight=nohighlight;
    }

    @Override
    public void convert(final BaseViewHolder holder, final Team team) {
        holder.setText(com.norvirex.cau.R.id.tvTeamName, team.getName());

        // trim() makes a URL made only of spaces count as missing.
        if ((team.getTeamLogoUrl() == null || team.getTeamLogoUrl().trim().isEmpty())) {
            holder.setImageResource(R.id.imgTeamLogo, R.drawable.about);
        } else {
            SquaredImageView imgProfile = holder.getView(R.id.imgTeamLogo);
            AppUtils.loadImage(mContext, team.getTeamLogoUrl(), imgProfile, true, true, -1, false, null,
                    "m", "team_logo/");
        }

        //in delete mode
        if (isDeleteMode) {
            //first item shows the add icon
            if (holder.getLayoutPosition()==0)
            {

                // In delete mode row 0 is the add tile, so its delete button is hidden, the team
                // logo is replaced by the add icon and the card is drawn unselected.
                holder.setGone(R.id.btnDelete,false);
                holder.setImageResource(R.id.imgTeamLogo,R.drawable.add_icon_square);
                setUnselectedStyle(holder);
            }
            else {

                // Other rows show the delete button only while deleteButtonVisible is true, and
                // taps on it reach the base adapter's child click listener.
                holder.setGone(R.id.btnDelete, deleteButtonVisible);
                holder.addOnClickListener(R.id.btnDelete);
            }

        }
        else if (isFollowMode)
        {
            // Follow mode reuses the delete button as a grey following label, and its taps are
            // still reported as child clicks.
            holder.setText(R.id.btnDelete,mContext.getString(R.string.following));

            holder.setGone(R.id.btnDelete, true);
            holder.addOnClickListener(R.id.btnDelete);
            holder.setTextColor(R.id.btnDelete,ContextCompat.getColor(mContext,R.color.gray_text));
            holder.setBackgroundRes(R.id.btnDelete,R.drawable.ripple_btn_from_gallary_corner);
        }


        //Show selected team
        if (selectedPosition >= 0) {
            // Rows are styled only after a position has been chosen; with the default of -1 each
            // row keeps the style it already has.
            if (selectedPosition == holder.getLayoutPosition()) {

                setSelectedStyle(holder);

            } else {

                setUnselectedStyle(holder);
            }


        }


    }
    /**
     * Both style methods cast the row root to CardView, so the row layout needs a CardView at its
     * root. Both return early when noHighlight is set.
     */
    public final void setUnselectedStyle(BaseViewHolder holder) {
        if (noHighlight)
            return;
        View view=holder.itemView;
        CardView cardView=(CardView)view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.raw_background));
        holder.getView(R.id.imgSelected).setVisibility(View.GONE);
        holder.getView(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);

    }
    public final void setSelectedStyle(BaseViewHolder holder) {
        if (noHighlight)
            return;
        View view=holder.itemView;
        CardView cardView=(CardView)view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.green_background_color));
        holder.getView(R.id.imgSelected).setVisibility(View.VISIBLE);
        holder.getView(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);

    }
    public Team getSelectedTeam() {
        return selectedTeam;
    }

    /**
     * To update selected position in adapter
     */
    public void setSelectedPosition(int position) {
        // The old row is rebound first so it loses its highlight. For example, moving from 2 to 5
        // rebinds row 2 unselected and row 5 selected. The position must be a valid index into
        // getData().
        if (selectedPosition > -1)
            notifyItemChanged(selectedPosition);
        this.selectedPosition = position;
        selectedTeam = getData().get(position);
        notifyItemChanged(position);

    }

}
