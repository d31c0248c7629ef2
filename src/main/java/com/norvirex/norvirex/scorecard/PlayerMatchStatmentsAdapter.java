/*
 * Displays each string in a list as one statement row, rendering the HTML markup in it as styled
 * text and showing one of two leading markers (a count or a dot) while hiding the other.
 */
package com.norvirex.norvirex.scorecard;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;

import java.util.List;

public class PlayerMatchStatmentsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PlayerMatchStatmentsAdapter(List<String> list) {
        super(R.layout.raw_match_tip, list);

    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        holder.setGone(R.id.tvItemCount, false);
        holder.setGone(R.id.ivDot, true);

        // The item is parsed as HTML, so tags in it show as styling.
        holder.setText(com.norvirex.cau.R.id.tvStatement, Html.fromHtml(item));
    }
}
