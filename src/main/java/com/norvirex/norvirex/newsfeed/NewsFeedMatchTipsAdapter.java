/*
 * Shows a numbered list of HTML-formatted tip strings, one raw_match_tip row per string, numbered
 * from the row's adapter position.
 */
package com.norvirex.norvirex.newsfeed;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;

import java.util.List;

public class NewsFeedMatchTipsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public NewsFeedMatchTipsAdapter(List<String> data) {
        super(R.layout.raw_match_tip, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // item numbers below 10 are padded to two digits
        helper.setText(R.id.tvItemCount, (helper.getAdapterPosition() < 9 ? "0" : "") + (helper.getAdapterPosition() + 1) + ".");
        // Html.fromHtml turns the item's markup into styled text for the statement view.
        helper.setText(com.norvirex.cau.R.id.tvStatement, Html.fromHtml(item));
    }
}
