/*
 * Connects QuizActivity's view fields to the views of an inflated layout and routes clicks on
 * btnNextQue to the activity's btnNextQue method; unbind undoes both. The constructor looks each
 * view up by id under source. unbind nulls the same fields, clears the button's click listener and
 * drops the target, so a binding can be unbound only once.
 */
package com.norvirex.norvirex.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class QuizActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    public QuizActivity target;

    /**
     * Kept separately because unbind must remove the click listener after the activity's
     * btnNextQue field has been nulled.
     */
    public View viewBtnNextQue;

    public QuizActivity_ViewBinding(final QuizActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the quoted field, when the id is missing from the
        // layout, so a layout change fails here rather than later with a null field.
        target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        // The quiz-specific views take their ids from the app's R class, while the shared empty,
        // progress and container views use the imported R.
        target.ivQuestion = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivQuestion, "field 'ivQuestion'", ImageView.class);
        target.tvQuestion = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
        target.tvSource = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSource, "field 'tvSource'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCount, "field 'tvCount'", TextView.class);
        View view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnNextQue, "field 'btnNextQue' and method 'btnNextQue'");
        target.btnNextQue = Utils.castView(view, com.norvirex.norvirex.R.id.btnNextQue, "field 'btnNextQue'", Button.class);
        viewBtnNextQue = view;
        // The debouncing listener ignores further clicks that follow an accepted one in quick
        // succession, so a rapid double tap does not advance two questions or submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnNextQue(v);
            }
        });
        target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
        target.recycleAnswers = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleAnswers, "field 'recycleAnswers'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        target.layMain = Utils.findRequiredViewAsType(source, R.id.layMain, "field 'layMain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        QuizActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
        target.ivQuestion = null;
        target.tvQuestion = null;
        target.tvSource = null;
        target.tvCount = null;
        target.btnNextQue = null;
        target.layoutNoInternet = null;
        target.recycleAnswers = null;
        target.progressBar = null;
        target.nestedScrollView = null;
        target.layMain = null;

        viewBtnNextQue.setOnClickListener(null);
        viewBtnNextQue = null;
    }
}
