/*
 * Binds each recent-ball string to a circular badge and tints the badge by the ball's outcome:
 * exact "4" and "6" get fixed hex colors, extras containing "wd" or "nb" get the accent color,
 * strings containing "W" get red, and all others get the team background color.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;

import java.util.ArrayList;

public class RecentOverAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RecentOverAdapter(Context context, int layoutId, ArrayList<String> listScores) {
        super(layoutId, listScores);
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.scoredcard_item_text_view, item);
        ImageView ivBackground = (CircleImageView) holder.getView(com.norvirex.cau.R.id.ivBackground);

        // Exact, case-insensitive match, so "4" is tinted but "4wd" is not; it falls through to
        // the extras branch.
        if (item.equalsIgnoreCase("4")) {
            ivBackground.setColorFilter(Color.parseColor("#BF7F0E"));
        } else if (item.equalsIgnoreCase("6")) {
            ivBackground.setColorFilter(Color.parseColor("#768800"));
        } else if (item.contains("wd") || item.contains("nb")) {
            ivBackground.setColorFilter(mContext.getResources().getColor(R.color.colorAccentSelected));
        } else if (item.contains("W")) {
            ivBackground.setColorFilter(mContext.getResources().getColor(R.color.red_text));
        } else {
            ivBackground.setColorFilter(mContext.getResources().getColor(R.color.match_team_a_bg_color));
        }
    }
}
