/*
 * Shows each pro feature as a title, a value and an underlined sample link. The adapter-wide
 * sampleMode decides whether the link appears, and taps on the link are reported through the
 * adapter's child-click listener.
 */
package com.norvirex.norvirex.insights;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.TitleValueModel;

import java.util.List;

public class ProFeaturesAdapter extends BaseQuickAdapter<TitleValueModel, BaseViewHolder> {

    public int sampleMode;
    public ProFeaturesAdapter(int layoutResId, List<TitleValueModel> data, int sampleMode) {
        super(layoutResId,data);
        this.sampleMode = sampleMode;
    }

    @Override
    public void convert(BaseViewHolder helper, TitleValueModel dataModel) {

        helper.setText(R.id.tvTitle, dataModel.getTitle());
        helper.setText(com.norvirex.norvirex.R.id.tvValue, dataModel.getValue());
        helper.setText(com.norvirex.norvirex.R.id.tvSample, dataModel.getButtonText());

        // BaseViewHolder.setGone shows the view when the flag is true, so the sample link appears
        // only in mode 0 and is gone in every other mode.
        helper.setGone(com.norvirex.norvirex.R.id.tvSample, sampleMode == 0);
        // Registers the link as a clickable child, so taps reach the adapter's item-child-click
        // listener rather than the row click.
        helper.addOnClickListener(com.norvirex.norvirex.R.id.tvSample);
        TextView tvSample=(com.norvirex.android.view.TextView) helper.getView(com.norvirex.norvirex.R.id.tvSample);
        // OR-ing the underline flag keeps the existing paint flags. Rebinding a recycled row sets
        // the same bit again and has no further effect.
        tvSample.setPaintFlags(tvSample.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
    }
}
