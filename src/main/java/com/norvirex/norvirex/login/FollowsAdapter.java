/*
 * Renders each Player row of a follows list: name, photo, a block/unblock label, a
 * follow/following button and a pro badge. Row state comes from the player's isBlock, isFollow and
 * isPlayerPro flags. Clicks on the follow button, photo and block label are only registered here;
 * the hosting list's item-child listener handles them. The host sets showBlockButton before rows
 * are bound.
 */
package com.norvirex.norvirex.login;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Player;

import java.util.List;

public class FollowsAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
  public Context context;
  /**
   * Stays 0 when no user is signed in at construction time; otherwise it holds the signed-in
   * user's id, which convert compares with each row's player id.
   */
  public int currentUserId = 0;

  /**
   * Read on every bind, so changing it affects only rows bound afterwards.
   */
  public boolean showBlockButton = false;

  public FollowsAdapter(Context context, int layoutResId, List<Player> data) {
    super(layoutResId, data);
    this.context = context;
    if (!NorviRex.getInstance().isUserMissing()) {
      currentUserId = NorviRex.getInstance().getCurrentUser().getUserId();
    }
  }

  @Override public void convert(BaseViewHolder holder, Player player) {
    Logger.log("name "+player.getName());
    holder.setText(R.id.tvPlayerName, player.getName());
    CircleImageView ivPlayerImage = holder.getView(com.norvirex.norvirex.R.id.ivPlayer);
    // An empty photo value shows the bundled placeholder instead of starting a remote image load.
    if (AppUtils.isEmptyString(player.getPhoto())) {
      ivPlayerImage.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
    } else {
      AppUtils.loadImage(context, player.getPhoto(), ivPlayerImage, true, true, -1, false, null, "s","user_profile/");
    }

    holder.addOnClickListener(R.id.btnFollow);
    holder.addOnClickListener(com.norvirex.norvirex.R.id.ivPlayer);
    holder.addOnClickListener(com.norvirex.norvirex.R.id.tvBlock);
    // In this adapter's setGone the boolean means visible, so the block label shows only when
    // showBlockButton is true.
    holder.setGone(com.norvirex.norvirex.R.id.tvBlock, showBlockButton);
    TextView tvBlock = holder.getView(com.norvirex.norvirex.R.id.tvBlock);
    // isBlock 0 offers "block" in gray with an icon; any other value offers "unblock" in the
    // win-team color with no icon.
    if (player.getIsBlock() == 0) {
      tvBlock.setText(mContext.getString(com.norvirex.norvirex.R.string.block));
      tvBlock.setTextColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.gray_text));
      tvBlock.setCompoundDrawablesRelativeWithIntrinsicBounds(
          AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_block_gray_12, mContext), null, null, null);
    } else {
      tvBlock.setText(mContext.getString(com.norvirex.norvirex.R.string.unblock));
      tvBlock.setTextColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.win_team));
      tvBlock.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
    }

    // Only isFollow 1 counts as following; any other value styles the button as a white "follow"
    // action.
    if (player.getIsFollow() == 1) {
      holder.setBackgroundRes(R.id.btnFollow, com.norvirex.norvirex.R.drawable.ripple_btn_from_gallary_corner);
      holder.setText(R.id.btnFollow, context.getString(com.norvirex.norvirex.R.string.following));
      holder.setTextColor(R.id.btnFollow, context.getResources().getColor(com.norvirex.norvirex.R.color.gray_text));
    } else {
      holder.setBackgroundRes(R.id.btnFollow, com.norvirex.norvirex.R.drawable.ripple_btn_save_corner);
      holder.setTextColor(R.id.btnFollow, context.getResources().getColor(com.norvirex.norvirex.R.color.white));
      holder.setText(R.id.btnFollow, context.getString(com.norvirex.norvirex.R.string.follow));
    }

    // The current user gets no follow button on their own entry
    holder.setGone(R.id.btnFollow, player.getPkPlayerId() == currentUserId ? false : true);

    // The badge view is shown with the green pro drawable for isPlayerPro 1 and hidden for any
    // other value.
    if (player.getIsPlayerPro() == 1) {
      holder.setGone(com.norvirex.norvirex.R.id.tvProTag, true);
      ((ImageView) holder.getView(com.norvirex.norvirex.R.id.tvProTag)).setImageDrawable(context.getResources().getDrawable(com.norvirex.norvirex.R.drawable.pro_badge_green_without_shadow));
    } else {
      holder.setGone(com.norvirex.norvirex.R.id.tvProTag, false);
    }
  }
}
