/*
 * Draws each ball of an over as a small round badge whose colors and labels depend on the ball's
 * type. convert sizes the card to a 45 dp circle, then branches on the type. Plain runs, fours and
 * sixes get a background color and their text. Wickets get a color plus a small extras label,
 * built from the extra run count and the extra type. Extras split a comma-separated text into a
 * main label and a small label. refreshData asks the adapter to rebind its rows. A type that
 * matches none of the branches keeps the size but gets no new colors or text.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BallTypeText;

import java.util.List;

public class ScoreCardGridButtonAdapter extends BaseQuickAdapter<BallTypeText, BaseViewHolder> {
    public Context context;

    public ScoreCardGridButtonAdapter(Context context, int layoutResId, List<BallTypeText> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Only signals a full data change, so rows rebind from the data the adapter already holds.
     */
    public void refreshData(List<BallTypeText> list) {
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, BallTypeText ballType) {
        CardView cardView = holder.getView(R.id.card);
        // Width and height are set in pixels from 45 dp, and a radius of half the width turns the
        // square card into a circle. For example, if dpToPx returns 135, integer division makes
        // the radius 67.
        cardView.getLayoutParams().width = AppUtils.dpToPx(this.context, 45);
        cardView.getLayoutParams().height = AppUtils.dpToPx(this.context, 45);
        cardView.setRadius(cardView.getLayoutParams().width / 2);
        // Collects the small label for wicket balls. It stays empty for every other type.
        String scoredCardExtraText = "";
        if (ballType.getType().equalsIgnoreCase("run")) {
            cardView.setCardBackgroundColor(this.mContext.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.scoredcard_item_text_view, this.mContext.getResources().getColor(R.color.black));
            // setGone's flag is visibility here: false hides the background image. Only the extra
            // branch shows that image.
            holder.setGone(com.norvirex.cau.R.id.ivBackground, false);
            holder.setText(R.id.scoredcard_item_text_view, ballType.getText());
            holder.setText(R.id.tvExtra, "");
        } else if (ballType.getType().equalsIgnoreCase("four")) {
            cardView.setCardBackgroundColor(this.mContext.getResources().getColor(R.color.ball_four));
            holder.setTextColor(R.id.scoredcard_item_text_view, this.mContext.getResources().getColor(R.color.black));
            holder.setGone(com.norvirex.cau.R.id.ivBackground, false);
            holder.setText(R.id.scoredcard_item_text_view, ballType.getText());
            holder.setText(R.id.tvExtra, "");
        } else if (ballType.getType().equalsIgnoreCase("six")) {
            cardView.setCardBackgroundColor(this.mContext.getResources().getColor(R.color.ball_six));
            holder.setTextColor(R.id.scoredcard_item_text_view, this.mContext.getResources().getColor(R.color.black));
            holder.setGone(com.norvirex.cau.R.id.ivBackground, false);
            holder.setText(R.id.scoredcard_item_text_view, ballType.getText());
            holder.setText(R.id.tvExtra, "");
        } else if (ballType.getType().equalsIgnoreCase("wicket")) {
            // A wicket whose text equals REH, ignoring case, gets the indicator color with black
            // text. All other wickets use red with white text.
            if (ballType.getText() != null && ballType.getText().equalsIgnoreCase("REH")) {
                cardView.setCardBackgroundColor(this.mContext.getResources().getColor(R.color.indicator));
                holder.setTextColor(R.id.scoredcard_item_text_view, this.mContext.getResources().getColor(R.color.black));
            } else {
                cardView.setCardBackgroundColor(this.mContext.getResources().getColor(R.color.red_text));
                holder.setTextColor(R.id.scoredcard_item_text_view, this.mContext.getResources().getColor(R.color.white));
            }
            holder.setText(R.id.scoredcard_item_text_view, ballType.getText());
            holder.setTextColor(R.id.tvExtra, this.mContext.getResources().getColor(R.color.white));
            holder.setGone(com.norvirex.cau.R.id.ivBackground, false);
            // With no extra runs and no extra type, the label is blank. Otherwise a non-zero run
            // count is followed by a suffix for the extra type: extraRun 1 with no_ball gives 1nb,
            // extraRun 2 with leg_bye gives 2lb, and extraRun 0 with wide_ball gives wd. All three
            // no-ball types add nb, both wide types add wd, and an unlisted type adds nothing.
            if (ballType.getExtraRun() == 0 && ballType.getExtraType() == null) {
                holder.setText(R.id.tvExtra, "");
            } else {
                if (ballType.getExtraRun() != 0) {
                    scoredCardExtraText = String.valueOf(ballType.getExtraRun());
                }
                if (ballType.getExtraType() != null) {
                    if (!ballType.getExtraType().equalsIgnoreCase("wide_ball") && !ballType.getExtraType().equalsIgnoreCase("wide_ball_bye")) {
                        if (ballType.getExtraType().equalsIgnoreCase("no_ball")) {
                            scoredCardExtraText = scoredCardExtraText + "nb";
                        } else if (ballType.getExtraType().equalsIgnoreCase("no_ball_bye")) {
                            scoredCardExtraText = scoredCardExtraText + "nb";
                        } else if (ballType.getExtraType().equalsIgnoreCase("no_ball_leg_bye")) {
                            scoredCardExtraText = scoredCardExtraText + "nb";
                        } else if (ballType.getExtraType().equalsIgnoreCase("bye")) {
                            scoredCardExtraText = scoredCardExtraText + "bye";
                        } else if (ballType.getExtraType().equalsIgnoreCase("leg_bye")) {
                            scoredCardExtraText = scoredCardExtraText + "lb";
                        }
                    } else {
                        scoredCardExtraText = scoredCardExtraText + "wd";
                    }
                }
                holder.setText(R.id.tvExtra, scoredCardExtraText);
            }
            // Text that contains RN and a comma is split at the commas. The second part becomes
            // the main label. The first part fills the small label only if no extra text was
            // built. For example, "2,RN" with no extras shows RN as the main label and 2 as the
            // small label.
            if (ballType.getText() != null && ballType.getText().contains("RN") && ballType.getText().contains(",")) {
                if (AppUtils.isEmptyString(scoredCardExtraText)) {
                    scoredCardExtraText = ballType.getText().split(",")[0];
                }
                holder.setText(R.id.scoredcard_item_text_view, ballType.getText().split(",")[1]);
            }
            // This write sets the final small label and replaces any value set above.
            holder.setText(R.id.tvExtra, scoredCardExtraText);
        } else if (ballType.getType().equalsIgnoreCase("extra")) {
            holder.setGone(com.norvirex.cau.R.id.ivBackground, true);
            ImageView circleImageView = (CircleImageView) holder.getView(com.norvirex.cau.R.id.ivBackground);
            if (ballType.getText().split(",")[1].equalsIgnoreCase("WD")) {
                cardView.setCardBackgroundColor(this.mContext.getResources().getColor(R.color.light_cream));
                circleImageView.setColorFilter(this.mContext.getResources().getColor(R.color.light_cream));
            } else {
                circleImageView.setColorFilter(this.mContext.getResources().getColor(R.color.ball_extra));
                cardView.setCardBackgroundColor(this.mContext.getResources().getColor(R.color.ball_extra));
            }
            holder.setTextColor(R.id.scoredcard_item_text_view, this.mContext.getResources().getColor(R.color.black));
            holder.setTextColor(R.id.tvExtra, this.mContext.getResources().getColor(R.color.ball_extra));
            holder.setText(R.id.scoredcard_item_text_view, ballType.getText().split(",")[0]);
            holder.setText(R.id.tvExtra, ballType.getText().split(",")[1]);
        }
    }
}
