/*
 * Connects the fragment's @BindView fields to views in an inflated layout and later clears them,
 * as ButterKnife.bind and Unbinder expect. The constructor looks up each of the twelve views by id
 * and assigns it, and unbind sets the same fields back to null.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class WriteReviewFromScorecardFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled; null once unbind has run.
   */
  public WriteReviewFromScorecardFragment target;

  public WriteReviewFromScorecardFragment_ViewBinding(WriteReviewFromScorecardFragment target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of another type, makes
    // findRequiredViewAsType throw with the quoted field name in its message.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.edtReviewMessage = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtReviewMessage, "field 'edtReviewMessage'", EditText.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvReviewTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvReviewTitle, "field 'tvReviewTitle'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.lnrOfficialDetails = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrOfficialDetails, "field 'lnrOfficialDetails'", LinearLayout.class);
    target.imgOfficial = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgOfficial, "field 'imgOfficial'", CircleImageView.class);
    target.tvOfficialName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvOfficialName, "field 'tvOfficialName'", TextView.class);
    target.tvOfficialType = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvOfficialType, "field 'tvOfficialType'", TextView.class);
    target.tvMatchNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMatchNote, "field 'tvMatchNote'", TextView.class);
  }

  @Override
  public void unbind() {
    WriteReviewFromScorecardFragment target = this.target;
    // A second unbind fails fast instead of clearing an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before its fields are cleared, so any later call to unbind hits the
    // check above.
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.edtReviewMessage = null;
    target.ratingBar = null;
    target.tvTitle = null;
    target.tvReviewTitle = null;
    target.tvNote = null;
    target.lnrOfficialDetails = null;
    target.imgOfficial = null;
    target.tvOfficialName = null;
    target.tvOfficialType = null;
    target.tvMatchNote = null;
  }
}
