/*
 * Renders each StatesModel as a card that shows a title and a value, with colors chosen from the
 * model's title and type. When showHighlights is false, every card gets the same neutral
 * background and dark text. When it is true, the first row shows only its value, and each later
 * row is colored by matching its title or type against a fixed series of run categories.
 * BaseQuickAdapter calls convert for each bound row, so all styling is decided again on every
 * bind.
 */
package com.norvirex.norvirex.scorecard;

import androidx.core.content.ContextCompat;

import android.content.Context;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.StatesModel;

import java.util.List;

public class RunTypeAdapter extends BaseQuickAdapter<StatesModel, BaseViewHolder> {
    public Context context;
    /**
     * Switches convert between uniform styling and per-category highlight colors. It is read on
     * every bind.
     */
    public boolean showHighlights;

    public RunTypeAdapter(Context context, int layoutResId, List<StatesModel> data, boolean showHighlights) {
        super(layoutResId, data);
        this.showHighlights = showHighlights;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, StatesModel model) {
        CardView view = helper.getView(R.id.cardView);
        // setGone's flag means visible here: true shows the title and false hides it. The title is
        // made visible first so that a recycled row, earlier hidden as the first row, shows its
        // title again.
        helper.setGone(R.id.tvTitle, true);
        if (this.showHighlights) {
            // In highlight mode, layout position 0 has its title hidden and only its value set,
            // with no color change.
            if (helper.getLayoutPosition() == 0) {
                helper.setGone(R.id.tvTitle, false);
                helper.setText(com.norvirex.norvirex.R.id.tvValue, model.getValue());
                return;
            }
            helper.setText(R.id.tvTitle, model.getTitle());
            helper.setText(com.norvirex.norvirex.R.id.tvValue, model.getValue());
            // The checks run in this order and the first match wins, with the title tested before
            // the type in each pair. Titles and types are compared ignoring case. For example,
            // title "4's" with type "X" fails the dots, 1's/DC, 2's/BC and 3's tests and gets the
            // dark pink card.
            if (model.getTitle().equalsIgnoreCase("dots")) {
                view.setCardBackgroundColor(ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.white));
                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.black_text));
                helper.setTextColor(com.norvirex.norvirex.R.id.tvValue, ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.black_text));
                return;
            } else if (!model.getTitle().equalsIgnoreCase("1's") && !model.getType().equalsIgnoreCase("DC")) {
                if (!model.getTitle().equalsIgnoreCase("2's") && !model.getType().equalsIgnoreCase("BC")) {
                    if (!model.getTitle().equalsIgnoreCase("3's")) {
                        if (!model.getTitle().equalsIgnoreCase("4's") && !model.getType().equalsIgnoreCase("RL")) {
                            if (model.getTitle().equalsIgnoreCase("6's") || model.getType().equalsIgnoreCase("RS")) {
                                view.setCardBackgroundColor(ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.light_red));
                                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.white));
                                helper.setTextColor(com.norvirex.norvirex.R.id.tvValue, ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.white));
                                return;
                            }
                            // No category matched, so the row returns without setting any colors.
                            return;
                        }
                        view.setCardBackgroundColor(ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.dark_pink));
                        helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.white));
                        helper.setTextColor(com.norvirex.norvirex.R.id.tvValue, ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.white));
                        return;
                    }
                    view.setCardBackgroundColor(ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.purpal));
                    helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.white));
                    helper.setTextColor(com.norvirex.norvirex.R.id.tvValue, ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.white));
                    return;
                }
                view.setCardBackgroundColor(ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.orange1));
                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.white));
                helper.setTextColor(com.norvirex.norvirex.R.id.tvValue, ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.white));
                return;
            } else {
                view.setCardBackgroundColor(ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.ocean));
                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.white));
                helper.setTextColor(com.norvirex.norvirex.R.id.tvValue, ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.white));
                return;
            }
        }
        // Reached only when showHighlights is false. Every row shows its title and value on the
        // same neutral background with dark text.
        helper.setText(R.id.tvTitle, model.getTitle());
        helper.setText(com.norvirex.norvirex.R.id.tvValue, model.getValue());
        view.setCardBackgroundColor(ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.background_color_old));
        helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.black_text));
        helper.setTextColor(com.norvirex.norvirex.R.id.tvValue, ContextCompat.getColor(this.context, com.norvirex.norvirex.R.color.black_text));
    }
}
