package com.norvirex.norvirex.matches;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Round;

import java.util.List;

/**
 * The rounds of the chosen tournament (StartMatchSelectionActivity), one chip each; the chosen
 * round is marked. The last entry is the "Add New Round" chip (id -1).
 */
public class RoundSelectionAdapter extends BaseQuickAdapter<Round, BaseViewHolder> {
    private int selectedPosition = -1;

    public RoundSelectionAdapter(List<Round> rounds) {
        super(R.layout.raw_round_selection, rounds);
    }

    @Override
    protected void convert(BaseViewHolder holder, Round round) {
        holder.setText(R.id.tvRoundName, round.getRoundName());
        holder.itemView.setSelected(holder.getLayoutPosition() == selectedPosition);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** The chosen round, or null when none is chosen. */
    public Round getSelectedRound() {
        if (selectedPosition < 0 || selectedPosition >= getData().size()) {
            return null;
        }
        return getData().get(selectedPosition);
    }
}
