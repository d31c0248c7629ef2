/*
 * Shows the poll's answers as radio rows and marks as active only the row whose adapter position
 * equals selectedPosition. The caller changes the choice through setSelectedPosition, which
 * redraws all rows so the previously active row goes back to inactive.
 */
package com.norvirex.norvirex.quiz;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.QuizAnswer;

import java.util.List;

public class PollAnswersAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {
    // -1 means no answer is selected
    public int selectedPosition = -1;

    public PollAnswersAdapter(Context context, List<QuizAnswer> data) {
        super(R.layout.raw_filter_radio_new, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, QuizAnswer quizAnswer) {
        baseViewHolder.setText(R.id.txt_filter_title, quizAnswer.getAnswer());
        // With the default of -1, this test fails for a bound row, so every row shows the inactive
        // image.
        if (selectedPosition == baseViewHolder.getAdapterPosition()) {
            baseViewHolder.setImageResource(R.id.txt_filter_check, R.drawable.poll_radio_active);
        } else {
            baseViewHolder.setImageResource(R.id.txt_filter_check, R.drawable.poll_radio_inactive);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed because both the newly chosen row and the old one must be
        // redrawn.
        notifyDataSetChanged();
    }
}
