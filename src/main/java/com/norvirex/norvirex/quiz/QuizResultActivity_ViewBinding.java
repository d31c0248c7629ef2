/*
 * Connects QuizResultActivity's annotated fields and click handlers to its inflated layout, in the
 * form of a ButterKnife generated binding. The constructor looks up each id in source, checks the
 * view's type and stores the view in the activity. It also attaches debounced click listeners that
 * forward to btnShare, btnAllQuizzes and tvViewAnswers. unbind reverses all of this and may be
 * called only once.
 */
package com.norvirex.norvirex.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.DonutProgress;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class QuizResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  public QuizResultActivity target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  public View btnShareClickView;
  public View btnAllQuizzesClickView;
  public View tvViewAnswersClickView;

  public QuizResultActivity_ViewBinding(final QuizResultActivity target, View source) {
    this.target = target;

    // The required-view helpers throw IllegalStateException, quoting the description string, when
    // an id is absent; the typed lookups also throw when the view has the wrong class.
    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // One lookup serves both the field and the click listener, which is why the description names
    // both.
    View view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'btnShare'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", Button.class);
    btnShareClickView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a double tap cannot start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShare(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnAllQuizzes, "field 'btnAllQuizzes' and method 'btnAllQuizzes'");
    target.btnAllQuizzes = Utils.castView(view, com.norvirex.norvirex.R.id.btnAllQuizzes, "field 'btnAllQuizzes'", Button.class);
    btnAllQuizzesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAllQuizzes(p0);
      }
    });
    target.tvResultTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvResultTitle, "field 'tvResultTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.tvViewAnswers, "field 'tvViewAnswers' and method 'tvViewAnswers'");
    target.tvViewAnswers = Utils.castView(view, com.norvirex.norvirex.R.id.tvViewAnswers, "field 'tvViewAnswers'", TextView.class);
    tvViewAnswersClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvViewAnswers(p0);
      }
    });
    target.llShare = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.llShare, "field 'llShare'", LinearLayout.class);
    target.tvResultDesc = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvResultDesc, "field 'tvResultDesc'", TextView.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.layShare = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layShare, "field 'layShare'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.donutProgress = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.donut_progress, "field 'donutProgress'", DonutProgress.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    QuizResultActivity target = this.target;
    // A second call fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnShare = null;
    target.btnAllQuizzes = null;
    target.tvResultTitle = null;
    target.tvViewAnswers = null;
    target.llShare = null;
    target.tvResultDesc = null;
    target.layoutNoInternet = null;
    target.layShare = null;
    target.progressBar = null;
    target.donutProgress = null;
    target.imgBg = null;

    // The listeners are detached so the views no longer hold handlers that point back at the
    // activity.
    btnShareClickView.setOnClickListener(null);
    btnShareClickView = null;
    btnAllQuizzesClickView.setOnClickListener(null);
    btnAllQuizzesClickView = null;
    tvViewAnswersClickView.setOnClickListener(null);
    tvViewAnswersClickView = null;
  }
}
