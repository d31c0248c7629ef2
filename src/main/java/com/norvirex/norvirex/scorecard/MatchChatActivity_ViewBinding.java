/*
 * Binds MatchChatActivity's annotated view fields. The constructor looks up each id in the source
 * view and assigns it, cast where a type is given, and unbind nulls every one of them again. The
 * call to ButterKnife.bind(this) in onCreate uses this class.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class MatchChatActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which is how a second unbind is detected.
   */
  public MatchChatActivity target;

  /**
   * Each findRequired call throws when the id is missing from the layout, naming the field in the
   * message. The typed variant also fails when the view has the wrong type.
   */
  public MatchChatActivity_ViewBinding(MatchChatActivity target, View source) {
    this.target = target;

    // Ids come from two R classes. Most are resolved from one of them, and recycleChat, edtChat
    // and the team header views from com.norvirex.norvirex.R.
    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.recycleChat = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleChat, "field 'recycleChat'", RecyclerView.class);
    target.ivSend = Utils.findRequiredViewAsType(source, R.id.ivSend, "field 'ivSend'", ImageView.class);
    target.edtChat = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtChat, "field 'edtChat'", EditText.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.imgTeamA = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.img_teamA, "field 'imgTeamA'", CircleImageView.class);
    target.txtTeamARunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA_rr, "field 'txtTeamARunRate'", TextView.class);
    target.txtTeamA = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA, "field 'txtTeamA'", TextView.class);
    target.lnrTeamAView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_teamA_hdr, "field 'lnrTeamAView'", RelativeLayout.class);
    target.txtTeamAScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA_score, "field 'txtTeamAScore'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.recycleChat = null;
    target.ivSend = null;
    target.edtChat = null;
    target.tvInfo = null;
    target.imgTeamA = null;
    target.txtTeamARunRate = null;
    target.txtTeamA = null;
    target.lnrTeamAView = null;
    target.txtTeamAScore = null;
  }
}
