/*
 * Copies the dialog's title and description text views, the OK and Cancel buttons, and the style
 * grid from the inflated dialog view into a BowlingStyleFragment. unbind sets those fields back to
 * null. ButterKnife.bind in onCreateDialog creates this binding before the fragment touches any of
 * these fields.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class BowlingStyleFragment_ViewBinding implements Unbinder {
  public BowlingStyleFragment target;

  /**
   * All five lookups are required, so the dialog layout must hold each id with the stated view
   * type; otherwise the lookup fails with the field name in its message.
   */
  public BowlingStyleFragment_ViewBinding(BowlingStyleFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.recycleBowlingStyle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycle_bowling_style, "field 'recycleBowlingStyle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BowlingStyleFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing an already cleared
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.recycleBowlingStyle = null;
  }
}
