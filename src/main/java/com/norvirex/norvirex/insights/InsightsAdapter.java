package com.norvirex.norvirex.insights;

import android.content.Context;
import android.text.Html;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TitleValueModel;

import java.util.List;

/**
 * Grid of statistics: each cell shows a value over its title, and with showDivider a divider
 * after it; an extra note, when the item has one, is shown under the title.
 */
public class InsightsAdapter extends BaseQuickAdapter<TitleValueModel, BaseViewHolder> {
    private final Context context;
    public boolean showDivider = false;

    public InsightsAdapter(Context context, int layoutResId, List<TitleValueModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleValueModel item) {
        String title = !AppUtils.isEmptyString(item.title) ? item.title : item.text;
        helper.setText(R.id.tvTitle, title == null ? "" : Html.fromHtml(title));
        helper.setText(R.id.tvValue, item.value == null ? "-" : Html.fromHtml(item.value));
        if (helper.getView(R.id.ivDivider) != null) {
            helper.setGone(R.id.ivDivider, showDivider);
        }
        if (helper.getView(R.id.tvDescription) != null) {
            helper.setGone(R.id.tvDescription, !AppUtils.isEmptyString(item.extraNote));
            helper.setText(R.id.tvDescription, item.extraNote);
        }
    }
}
