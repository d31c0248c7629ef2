/*
 * Renders the answer options of one question as cards and keeps the user's current choice. In
 * answering mode the card at selectedPosition gets the highlighted style and the rest the plain
 * one. With showResult set, correct options get the highlight and answered wrong ones a red cross.
 * keepImage and restoreImage let a recycled card switch back from the wrong style to the
 * highlighted one.
 */
package com.norvirex.norvirex.quiz;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.QuizAnswer;

import java.util.List;

public class QuizAnswersAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {

    /**
     * -1 means no choice; QuizActivity reads it to block advancing and to mark the answer in the
     * model.
     */
    public int selectedPosition = -1;
    /**
     * Set by QuizActivity right after construction from its applied flag; it changes how convert
     * styles every row.
     */
    public boolean showResult;
    public QuizAnswer selectedAnswer;

    /**
     * The context argument is not stored; colors come from the base class's mContext.
     */
    public QuizAnswersAdapter(Context context, List<QuizAnswer> data) {
        super(R.layout.raw_quiz_answer, data);
    }

    @Override
    public void convert(BaseViewHolder helper, QuizAnswer item) {
        helper.setText(R.id.tvAnswer, item.getAnswer());
        // The label comes from the row's layout position, so it follows display order, not the
        // answer's id.
        helper.setText(R.id.tvLater, AppUtils.getLaterLabel(helper.getLayoutPosition()));

        if (showResult){
            // show result for each answer
            if (item.getIsCorrect() == 1) {
                // show check mark and change color
                showCorrect(helper.convertView);
            } else if (item.getIsAnswered() == 1) {
                // show cross and change color
                showWrong(helper.convertView);
            }
        }else {
            // highlight the selected option
            if (selectedPosition == helper.getLayoutPosition()){
                // In answering mode the selection reuses the correct-answer style, so nothing
                // about correctness is revealed.
                showCorrect(helper.convertView);

            }else {
                showUnselected(helper.convertView);
            }
        }
    }

    public final void showUnselected(View convertView) {
        CardView cvMain = convertView.findViewById(R.id.card_view);
        cvMain.setCardBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
        convertView.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        convertView.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cvMain.setCardElevation(4);
    }

    /**
     * Rebinding every row is needed because both the previously selected card and the new one
     * change style.
     */
    public void selectAnswer(int position, QuizAnswer option) {
        selectedPosition = position;
        notifyDataSetChanged();
        this.selectedAnswer = option;
    }

    /**
     * Puts back the layout's original drawables on the two marker views in case showWrong replaced
     * them on this recycled view; views never styled wrong have no tag and keep their image.
     */
    public final void showCorrect(View convertView) {
        CardView cvMain = convertView.findViewById(R.id.card_view);
        cvMain.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        restoreImage(convertView.findViewById(R.id.imgSelected));
        restoreImage(convertView.findViewById(R.id.cvSelectedBackground));
        convertView.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cvMain.setCardElevation(10);

    }

    public final void showWrong(View convertView) {
        CardView cvMain = convertView.findViewById(R.id.card_view);
        cvMain.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_link));
        ImageView imgSelected = convertView.findViewById(R.id.imgSelected);
        keepImage(imgSelected);
        imgSelected.setVisibility(View.VISIBLE);
        imgSelected.setImageResource(R.drawable.close_tick);
        CircleImageView cvSelectedBackground = convertView.findViewById(R.id.cvSelectedBackground);
        keepImage(cvSelectedBackground);
        cvSelectedBackground.setVisibility(View.VISIBLE);
        cvSelectedBackground.setImageResource(R.color.red_link);
        cvMain.setCardElevation(10);

    }

    // The layout's image (possibly none) is kept before the wrong state first replaces it.
    private static void keepImage(ImageView view) {
        // The one-element array lets a null original drawable be stored while the tag stays
        // non-null, so a later call never overwrites the saved image with the cross.
        if (view.getTag() == null) {
            view.setTag(new Drawable[]{view.getDrawable()});
        }
    }

    private static void restoreImage(ImageView view) {
        // Without a saved array, as on a view never styled wrong, the current image is left alone.
        if (view.getTag() instanceof Drawable[]) {
            view.setImageDrawable(((Drawable[]) view.getTag())[0]);
        }
    }
}
