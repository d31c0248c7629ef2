/*
 * Binds TitleValueModel rows into a BaseQuickAdapter list, rendering both the title and the value
 * as HTML.
 */
package com.norvirex.norvirex.insights;

import android.content.Context;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TitleValueModel;

import java.util.List;

/**
 * One title and value per row, for face-off and overall statistics.
 */
public class FaceOffAdapter extends BaseQuickAdapter<TitleValueModel, BaseViewHolder> {
    private final Context context;

    public FaceOffAdapter(Context context, int layoutResId, List<TitleValueModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleValueModel item) {
        // Falls back to text only when title is null; an empty title is kept as it is. A null
        // value shows "-".
        String title = item.title != null ? item.title : item.text;
        helper.setText(R.id.tvTitle, title == null ? "" : Html.fromHtml(title));
        helper.setText(R.id.tvValue, item.value == null ? "-" : Html.fromHtml(item.value));
    }
}
