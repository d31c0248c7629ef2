/*
 * Shows poll results as rows with the answer text, its percentage followed by "%", and a progress
 * bar that fills from 0 up to that percentage. The row the user picked (isAnswered == 1) gets
 * styled text from AppUtils.getStyledText and a 16sp size. Other rows get plain text at the
 * layout's size, which is read from the first row bound and cached in defaultAnswerTextSize.
 */
package com.norvirex.norvirex.quiz;

import android.content.Context;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import app.util.AppUtils;
import app.core.common.util.ProgressBarAnimation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.QuizAnswer;

import java.util.List;

public class PollAnswersResultAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {
    public Context context;
    /**
     * Pixel text size of the answer view as the layout defines it; 0 means it has not been read
     * yet.
     */
    private float defaultAnswerTextSize;

    public PollAnswersResultAdapter(Context context, List<QuizAnswer> data) {
        super(R.layout.raw_poll_answer, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, QuizAnswer quizAnswer) {
        baseViewHolder.setText(R.id.tvAnswer, quizAnswer.getAnswer());
        // The label uses the raw string, so "45" shows "45%", while the bar below turns the same
        // value into an int.
        baseViewHolder.setText(R.id.tvPercent, quizAnswer.getPercentage() + "%");

        ProgressBar progressBar = (ProgressBar) baseViewHolder.getView(com.norvirex.cau.R.id.progressBar);
        // An empty percentage gives a bar at 0; Integer.parseInt takes only whole numbers, so a
        // value such as "45.5" throws NumberFormatException.
        int percent = AppUtils.isEmptyString(quizAnswer.getPercentage()) ? 0 : Integer.parseInt(quizAnswer.getPercentage());
        animateProgress(progressBar, percent);

        TextView tvAnswer = (TextView) baseViewHolder.getView(R.id.tvAnswer);
        // This is read before either branch changes the size, and the first row is bound on a new
        // view, so the cached value is the layout's size.
        if (defaultAnswerTextSize == 0) {
            defaultAnswerTextSize = tvAnswer.getTextSize();
        }
        if (quizAnswer.getIsAnswered() == 1) {
            baseViewHolder.setText(R.id.tvAnswer, AppUtils.getStyledText(context, quizAnswer.getAnswer(), quizAnswer.getAnswer()));
            ((TextView) baseViewHolder.getView(R.id.tvAnswer)).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_16));
        } else {
            // Rows are recycled, so this reset keeps a styled answer from carrying over to a row
            // that was not chosen; the text size set above is reset to the layout's size too.
            baseViewHolder.setText(R.id.tvAnswer, quizAnswer.getAnswer());
            tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultAnswerTextSize);
        }
    }

    // Animates the bar from 0 up to the given percentage over one second
    public final void animateProgress(ProgressBar progressBar, int percentage) {
        Animation anim = new ProgressBarAnimation(progressBar, 0.0F, percentage);
        anim.setDuration(1000L);
        // convert calls this on every bind, so a row scrolled back into view plays the fill again
        // from 0.
        progressBar.startAnimation(anim);
    }
}
