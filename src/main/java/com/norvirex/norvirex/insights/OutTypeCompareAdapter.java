package com.norvirex.norvirex.insights;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.GraphConfig;
import com.norvirex.norvirex.model.OutTypeGraph;

import java.util.List;

/**
 * Compares two players by type of dismissal: one row per type, with a bar and a count for each
 * player, the bars scaled to maxProgress and coloured from the graph config's two colours.
 */
public class OutTypeCompareAdapter extends BaseQuickAdapter<OutTypeGraph, BaseViewHolder> {
    public GraphConfig graphConfig;
    /** The largest count in the list: a bar of this count fills its row. */
    public float maxProgress = 0f;
    /** Label rows by fielding type (catches, run outs ...) instead of the dismissal type. */
    public boolean useFieldingType = false;
    private final boolean showTotalWickets;

    public OutTypeCompareAdapter(int layoutResId, List<OutTypeGraph> data, boolean showTotalWickets) {
        super(layoutResId, data);
        this.showTotalWickets = showTotalWickets;
    }

    @Override
    protected void convert(BaseViewHolder helper, OutTypeGraph item) {
        String label = useFieldingType ? item.getFieldingType() : item.getDismissType();
        if (AppUtils.isEmptyString(label)) label = item.getDismisstypeType();
        helper.setText(R.id.tvOutType, label == null ? "" : label);
        int countA = showTotalWickets ? item.getTotalWickets() : item.getTotalCountPlayerA();
        int countB = item.getTotalCountPlayerB();
        helper.setText(R.id.tvPlayerACount, String.valueOf(countA));
        helper.setText(R.id.tvPlayerBCount, String.valueOf(countB));
        bindBar((ProgressBar) helper.getView(R.id.pbPlayerA), countA, colorAt(0));
        bindBar((ProgressBar) helper.getView(R.id.pbPlayerB), countB, colorAt(1));
    }

    private void bindBar(ProgressBar bar, int count, Integer color) {
        if (bar == null) return;
        int max = Math.max(1, (int) Math.ceil(maxProgress));
        bar.setMax(max);
        bar.setProgress(Math.min(count, max));
        if (color != null) {
            bar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    private Integer colorAt(int index) {
        if (graphConfig == null || graphConfig.color == null || graphConfig.color.size() <= index) return null;
        try {
            return Color.parseColor(graphConfig.color.get(index));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
