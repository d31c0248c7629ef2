/*
 * The constructor copies each found view into the target's fields, and unbind clears them again.
 * unbind works only once per binding, so the target must not use these fields after it.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

/**
 * Binds the six dialog views by id. Ids come partly from the cau R class and partly from the
 * norvirex R class.
 */
public class VideoNameDialogFragment_ViewBinding implements Unbinder {
  public VideoNameDialogFragment target;

  /**
   * Every lookup is required. A missing id or a view of the wrong class fails the whole bind, and
   * any fields after it are left unset.
   */
  public VideoNameDialogFragment_ViewBinding(VideoNameDialogFragment target, View source) {
    this.target = target;

    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.tvMatchOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMatchOver, "field 'tvMatchOver'", TextView.class);
    target.tvSelectReason = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSelectReason, "field 'tvSelectReason'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.etVideoTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.etVideoTitle, "field 'etVideoTitle'", EditText.class);
    target.recycleThum = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleThum, "field 'recycleThum'", RecyclerView.class);

  }

  @Override
  public void unbind() {
    // this.target is cleared before the fields are, so a repeated unbind throws
    // IllegalStateException.
    VideoNameDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.tvMatchOver = null;
    target.tvSelectReason = null;
    target.btnCancel = null;
    target.etVideoTitle = null;
    target.recycleThum = null;
  }
}
