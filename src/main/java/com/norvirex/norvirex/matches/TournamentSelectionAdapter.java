package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.List;

/**
 * The tournaments the scorer may start a match in (StartMatchSelectionActivity): logo, name and
 * city; the chosen one is marked.
 */
public class TournamentSelectionAdapter extends BaseQuickAdapter<TournamentModel, BaseViewHolder> {
    private final Activity activity;
    private int selectedPosition = -1;

    public TournamentSelectionAdapter(Activity activity, List<TournamentModel> tournaments) {
        super(R.layout.raw_tournament_selection, tournaments);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, TournamentModel tournament) {
        holder.setText(R.id.tvTournamentName, tournament.getName());
        holder.setText(R.id.tvCityName, tournament.getCityName());
        ImageView logo = holder.getView(R.id.imgTournamentLogo);
        if (AppUtils.isEmptyString(tournament.getLogo())) {
            logo.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(activity, tournament.getLogo(), logo, true, true, -1, false, null, "s", "tournament_logo/");
        }
        holder.setGone(R.id.imgSelected, holder.getLayoutPosition() == selectedPosition);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** The chosen tournament, or null when none is chosen. */
    public TournamentModel getSelectedTournament() {
        if (selectedPosition < 0 || selectedPosition >= getData().size()) {
            return null;
        }
        return getData().get(selectedPosition);
    }
}
