/*
 * Binds each legend entry to a chip. The entry's title goes into tvTitle and the value text is
 * hidden. The card and the title take the entry's colours when it gives them. Colours are strings
 * read with Color.parseColor; one that fails to parse falls back to white for the card and black
 * for the text instead of throwing.
 */
package com.norvirex.norvirex.insights;

import android.graphics.Color;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.WagonWheelLegendsModel;

import java.util.List;

/**
 * The wagon wheel's legend chips: each shot type's title on a card of its colour; tapping one
 * filters the wheel (the callers listen for the taps).
 */
public class WagonWheelLegendsAdapter extends BaseQuickAdapter<WagonWheelLegendsModel, BaseViewHolder> {

    public WagonWheelLegendsAdapter(int layoutResId, List<WagonWheelLegendsModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WagonWheelLegendsModel item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        // In this BaseViewHolder, false means gone, so chips show only their title.
        helper.setGone(R.id.tvValue, false);
        CardView card = helper.getView(R.id.cardView);
        // The card colour is applied only when the layout holds a cardView and the entry has a
        // colour; otherwise the card keeps whatever colour the view already has.
        if (card != null && !AppUtils.isEmptyString(item.getItemColor())) {
            card.setCardBackgroundColor(parse(item.getItemColor(), Color.WHITE));
        }
        if (!AppUtils.isEmptyString(item.getFontColor())) {
            helper.setTextColor(R.id.tvTitle, parse(item.getFontColor(), Color.BLACK));
        }
    }

    /**
     * parseColor throws IllegalArgumentException for text it cannot read. That is turned into the
     * fallback so one bad entry cannot stop the row from binding. Callers pass only non-empty
     * strings.
     */
    private static int parse(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
