/*
 * Binds the views of the PollActivity layout to the activity's fields and connects the vote and
 * share buttons to the activity's btnVote and btnShare methods. The constructor looks up each id
 * in the source view and stores the result on the target. A required lookup throws if the id is
 * missing or the view has the wrong type, so the layout must contain every id listed. The two
 * button views are also kept on this object, so unbind can detach their click listeners after it
 * has cleared the target's fields. unbind nulls every field the constructor set and may run only
 * once.
 */
package com.norvirex.norvirex.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class PollActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; a null here is how a second unbind call
   * is detected.
   */
  public PollActivity target;

  /**
   * Kept separately from target.btnVote so unbind can still reach the view to remove its listener
   * after that field has been cleared.
   */
  public View btnVoteView;

  public View btnShareView;

  public PollActivity_ViewBinding(final PollActivity target, View source) {
    this.target = target;

    // Reused as a scratch variable for the two buttons, because each one needs a field assignment
    // and a click listener from the same lookup.
    View view;
    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // These ids come from the app's own R class while the others come from com.norvirex.cau.R,
    // so each id must exist in the module whose R is named.
    target.ivQuestion = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivQuestion, "field 'ivQuestion'", ImageView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.tvVotes = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvVotes, "field 'tvVotes'", TextView.class);
    target.tvLeftTIme = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvLeftTIme, "field 'tvLeftTIme'", TextView.class);
    // The description names both the field and the method, so the exception for a missing view
    // says everything that depends on it.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnVote, "field 'btnVote' and method 'btnVote'");
    // castView checks that the found view really is a com.norvirex Button; a view of another type
    // throws instead of being assigned.
    target.btnVote = Utils.castView(view, com.norvirex.norvirex.R.id.btnVote, "field 'btnVote'", Button.class);
    btnVoteView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes right after another one,
    // so a quick double tap calls btnVote only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the constructor's captured target, not this.target, so nulling the field in unbind
        // does not affect this call; removing the listener in unbind is what stops it.
        target.btnVote(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'btnShare'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", Button.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnShare(v);
      }
    });
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.radioQuestion = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.radioQuestion, "field 'radioQuestion'", RadioGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.layResult = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layResult, "field 'layResult'", LinearLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.layAnswer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layAnswer, "field 'layAnswer'", LinearLayout.class);
    target.layShare = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layShare, "field 'layShare'", LinearLayout.class);
    target.recycleAnswersResult = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleAnswersResult, "field 'recycleAnswersResult'", RecyclerView.class);
    target.recycleAnswers = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleAnswers, "field 'recycleAnswers'", RecyclerView.class);
    target.layMain = Utils.findRequiredViewAsType(source, R.id.layMain, "field 'layMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PollActivity target = this.target;
    // Because target was set to null on the first call, calling unbind a second time throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.ivQuestion = null;
    target.tvQuestion = null;
    target.tvVotes = null;
    target.tvLeftTIme = null;
    target.btnVote = null;
    target.btnShare = null;
    target.layoutNoInternet = null;
    target.radioQuestion = null;
    target.progressBar = null;
    target.nestedScrollView = null;
    target.layResult = null;
    target.tvInfo = null;
    target.layAnswer = null;
    target.layShare = null;
    target.recycleAnswersResult = null;
    target.recycleAnswers = null;
    target.layMain = null;

    // Removing the listeners lets the views stop calling the activity's handlers after the fields
    // are released.
    btnVoteView.setOnClickListener(null);
    btnVoteView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
