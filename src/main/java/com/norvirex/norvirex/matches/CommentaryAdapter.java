/*
 * Fills ball-by-ball commentary rows and end-of-over summary rows in a list with two row types.
 * Item type 11 is one delivery: its over number, a coloured label chosen by outcome, its
 * commentary text and an optional play icon. Item type 22 is an over summary: a heading line plus
 * up to two batsmen and two bowlers. Every branch sets, clears or hides each view it touches,
 * because rows are reused across items.
 */
package com.norvirex.norvirex.matches;

import android.content.Context;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.CommentaryModel;

import java.util.List;

public class CommentaryAdapter extends BaseMultiItemQuickAdapter<CommentaryModel, BaseViewHolder> {

    public CommentaryAdapter(List<CommentaryModel> data, Context context) {
        super(data);

        // Each CommentaryModel must report 11 or 22 as its item type to pick one of these two
        // layouts.
        addItemType(11, R.layout.raw_commentary);
        addItemType(22, R.layout.raw_commentary_summary);
    }

    @Override
    public void convert(BaseViewHolder helper, CommentaryModel item) {

        switch (helper.getItemViewType()) {
            case 11:
                // A completed over such as "3.0" is shown through formatOver.
                helper.setText(com.norvirex.cau.R.id.tvBall, formatOver(item.getBall()));
                helper.setText(R.id.tvOutDetail, item.getHowOut());
                // The label is chosen in a fixed order: wicket, then boundary, then extra code,
                // then plain runs. A wicket with an empty dismissal code shows "W".
                if (item.getIsOut() == 1) {
                    helper.setText(R.id.tvBallLabel, AppUtils.isEmptyString(item.getDismissTypeCode()) ? "W" : item.getDismissTypeCode());
                    helper.setTextColor(R.id.tvBallLabel, mContext.getResources().getColor(R.color.start_match_bg_overlay_color));
                    helper.setBackgroundRes(R.id.tvBallLabel, R.drawable.commentary_wicket_background);
                } else if (item.getIsBoundry() == 1) {

                    // A boundary scoring 4 from either runs or extras gets the four style; any
                    // other boundary gets the six style.
                    if (item.getRun() == 4 || item.getExtraRun() == 4) {
                        // Shows the runs when positive, otherwise the extras. Example: run 0 and
                        // extraRun 4 give "4"; run 0 and extraRun 0 give "0".
                        helper.setText(R.id.tvBallLabel, "" + (item.getRun() > 0 ? item.getRun() : item.getExtraRun()));
                        helper.setTextColor(R.id.tvBallLabel, mContext.getResources().getColor(R.color.ball_four));
                        helper.setBackgroundRes(R.id.tvBallLabel, R.drawable.commentary_four_background);
                    } else {
                        helper.setText(R.id.tvBallLabel, "" + (item.getRun() > 0 ? item.getRun() : item.getExtraRun()));
                        helper.setTextColor(R.id.tvBallLabel, mContext.getResources().getColor(R.color.ball_six));
                        helper.setBackgroundRes(R.id.tvBallLabel, R.drawable.commentary_six_background);
                    }

                } else if (!AppUtils.isEmptyString(item.getExtraTypeCode())) {
                    helper.setText(R.id.tvBallLabel, item.getExtraTypeCode());
                    helper.setTextColor(R.id.tvBallLabel, mContext.getResources().getColor(R.color.ball_wide_no));
                    helper.setBackgroundRes(R.id.tvBallLabel, R.drawable.commentary_extra_background);
                } else {
                    helper.setText(R.id.tvBallLabel, "" + (item.getRun() > 0 ? item.getRun() : item.getExtraRun()));
                    helper.setTextColor(R.id.tvBallLabel, mContext.getResources().getColor(R.color.gray_text));
                    helper.setBackgroundRes(R.id.tvBallLabel, R.drawable.commentary_run_background);
                }

                // Wicket and boundary commentary goes into the extra field with the main field
                // blanked, and other balls do the reverse. Setting both fields on every row keeps
                // text from an earlier item off a reused row.
                if (item.getIsOut() == 1 || item.getIsBoundry() == 1) {
                    String[] arrBallDetail = item.getCommentry().split(",");
                    //boundary and wicket ball detail
                    helper.setText(com.norvirex.cau.R.id.tvBallDetail, "");
                    helper.setText(R.id.tvBallDetailExtra, item.getCommentry());

                } else {
                    // Only text containing '#' goes through AppUtils.formatHashText; other text is
                    // shown as given.
                    if (item.getCommentry().contains("#")) {
                        helper.setText(com.norvirex.cau.R.id.tvBallDetail, AppUtils.formatHashText(mContext, item.getCommentry()));
                    } else {
                        helper.setText(com.norvirex.cau.R.id.tvBallDetail, item.getCommentry());
                    }
                    helper.setText(R.id.tvBallDetailExtra, "");
                }

                // Registering ivPlay lets taps on the play icon reach the adapter's child-click
                // listener rather than the row's click.
                helper.addOnClickListener(com.norvirex.cau.R.id.ivPlay);

                // In this holder, setGone with true shows the view and with false removes it from
                // layout, so the icon appears only when a video URL exists.
                if (AppUtils.isEmptyString(item.getVideoUrl()))
                    helper.setGone(com.norvirex.cau.R.id.ivPlay, false);
                else
                    helper.setGone(com.norvirex.cau.R.id.ivPlay, true);
                break;

            case 22:
                // Example: over 5, 8 runs, 1 wicket, team "X", score "45/2" give "End of over: 5 |
                // 8 Runs 1 Wkt  | X: 45/2", with two spaces before the bar.
                helper.setText(R.id.tvEndOfOver, "End of over: " + item.getCommentaryMatchOverSummaryModel().getOver() + " | " + item.getCommentaryMatchOverSummaryModel().getRun() + " Runs " + item.getCommentaryMatchOverSummaryModel().getWicket() + " Wkt " + " | " + item.getCommentaryMatchOverSummaryModel().getTeamName() + ": " + item.getCommentaryMatchOverSummaryModel().getScore());

                // A batsman's name and score views are shown only when the name is non-empty, and
                // hidden otherwise.
                if (!AppUtils.isEmptyString(item.getCommentaryMatchOverSummaryModel().getBatsMan1Name())) {
                    helper.setGone(R.id.tvPlayerName1, true);
                    helper.setGone(R.id.tvRunWicket1, true);
                    helper.setText(R.id.tvPlayerName1, item.getCommentaryMatchOverSummaryModel().getBatsMan1Name());
                    // Runs are followed by balls faced in brackets, e.g. "34(21)".
                    helper.setText(R.id.tvRunWicket1, item.getCommentaryMatchOverSummaryModel().getBat1DataRun() + "(" + item.getCommentaryMatchOverSummaryModel().getBat1DataBall() + ")");
                } else {
                    helper.setGone(R.id.tvPlayerName1, false);
                    helper.setGone(R.id.tvRunWicket1, false);
                }

                if (!AppUtils.isEmptyString(item.getCommentaryMatchOverSummaryModel().getBatsMan2Name())) {
                    helper.setGone(R.id.tvPlayerName2, true);
                    helper.setGone(R.id.tvRunWicket2, true);
                    helper.setText(R.id.tvPlayerName2, item.getCommentaryMatchOverSummaryModel().getBatsMan2Name());
                    helper.setText(R.id.tvRunWicket2, item.getCommentaryMatchOverSummaryModel().getBat2DataRun() + "(" + item.getCommentaryMatchOverSummaryModel().getBat2DataBall() + ")");
                } else {
                    helper.setGone(R.id.tvPlayerName2, false);
                    helper.setGone(R.id.tvRunWicket2, false);
                }

                // The first bowler's views are blanked rather than hidden when the name is empty,
                // unlike the other three player rows.
                if (!AppUtils.isEmptyString(item.getCommentaryMatchOverSummaryModel().getBowl1Name())) {
                    helper.setText(R.id.tvPlayerName3, item.getCommentaryMatchOverSummaryModel().getBowl1Name());
                    // Figures read over-maiden-run-wicket, e.g. "4-0-28-2".
                    helper.setText(R.id.tvRunWicket3, item.getCommentaryMatchOverSummaryModel().getBowl1DataOver() + "-" + item.getCommentaryMatchOverSummaryModel().getBowl1DataMaiden() + "-" + item.getCommentaryMatchOverSummaryModel().getBowl1DataRun() + "-" + item.getCommentaryMatchOverSummaryModel().getBowl1DataWicket());
                } else {
                    helper.setText(R.id.tvPlayerName3, "");
                    helper.setText(R.id.tvRunWicket3, "");
                }

                if (!AppUtils.isEmptyString(item.getCommentaryMatchOverSummaryModel().getBowl2Name())) {
                    helper.setText(R.id.tvPlayerName4, item.getCommentaryMatchOverSummaryModel().getBowl2Name());
                    helper.setText(R.id.tvRunWicket4, item.getCommentaryMatchOverSummaryModel().getBowl2DataOver() + "-" + item.getCommentaryMatchOverSummaryModel().getBowl2DataMaiden() + "-" + item.getCommentaryMatchOverSummaryModel().getBowl2DataRun() + "-" + item.getCommentaryMatchOverSummaryModel().getBowl2DataWicket());
                    helper.setGone(R.id.tvPlayerName4, true);
                    helper.setGone(R.id.tvRunWicket4, true);
                } else {
                    helper.setGone(R.id.tvPlayerName4, false);
                    helper.setGone(R.id.tvRunWicket4, false);
                }

                break;
        }
    }

    // Shows a completed over such as "3.0" as "2.6"
    public final String formatOver(String over) {
        // The split is on a literal dot. Only a second part of exactly "0" is rewritten, so "3.4"
        // and "3" come back unchanged. Example: "0.0" gives "-1.6", and a non-numeric first part
        // makes parseInt throw NumberFormatException.
        String[] parts = over.split("\\.");
        if (parts.length > 1 && parts[1].equalsIgnoreCase("0")) {
            int ov = Integer.parseInt(parts[0]);
            ov = ov - 1;
            return ov + ".6";
        } else {
            return over;
        }
    }
}
