/*
 * Fills each row of a player leaderboard with the player's name, team, photo, pro badge and a
 * boundary count that showFours switches between fours and sixes. The row at layout position 0
 * gets a 64dp photo, bigger text, a gradient background and white text. Every other row is set
 * back to smaller sizes, a white background and the layout's own text colours. defaultTextColors
 * keeps those colours in each text view's tag, so they can be restored after a recycled first row
 * was painted white.
 */
package com.norvirex.norvirex.tournament;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.ColorStateList;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

public class BoundaryLeaderBoardAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

  /**
   * Same list given to the base adapter; getItemCount reads its size, so it must not be null.
   */
  public List<Player> players;
  public Context context;
  /**
   * true puts getTotalFour in tvBoundary, false puts getTotalSix.
   */
  public boolean showFours;

  public BoundaryLeaderBoardAdapter(Context context, int layoutResId, List<Player> data, boolean showFours) {
    super(layoutResId, data);
    this.players = data;
    this.context = context;
    this.showFours = showFours;
  }


  @Override
  public void convert(BaseViewHolder helper, Player item) {

    // Rows are recycled, so every style set for position 0 must be set back in the other branch.
    // The text colours set to white here are put back to the layout's own colours there.
    if (helper.getLayoutPosition() == 0) {

      // first item in whole list
      CircleImageView ivPlayer = helper.getView(R.id.ivPlayer);
      // 64 is in dp and is converted to pixels for the screen density before being set as the
      // photo's size.
      ivPlayer.getLayoutParams().height = AppUtils.dpToPx(context, 64);
      ivPlayer.getLayoutParams().width = AppUtils.dpToPx(context, 64);
      ((TextView) helper.getView(com.norvirex.cau.R.id.tvPlayerName)).setTextSize(20.0f);
      ((TextView) helper.getView(com.norvirex.cau.R.id.tvTeamName)).setTextSize(12.0f);
      ((TextView) helper.getView(R.id.tvBoundary)).setTextSize(36.0f);
      helper.setBackgroundRes(R.id.llBoundryData, R.drawable.red_shade_horizontal_gradient);
      // Called before the colours turn white so the tag keeps the layout's colours; if white were
      // stored first, other rows would later be restored to white.
      defaultTextColors(helper, com.norvirex.cau.R.id.tvPlayerName);
      defaultTextColors(helper, com.norvirex.cau.R.id.tvTeamName);
      helper.setTextColor(com.norvirex.cau.R.id.tvPlayerName, ContextCompat.getColor(context, R.color.white));
      helper.setTextColor(com.norvirex.cau.R.id.tvTeamName, ContextCompat.getColor(context, R.color.white));
    } else {
      helper.setBackgroundRes(R.id.llBoundryData, R.color.white);
      ((TextView) helper.getView(com.norvirex.cau.R.id.tvPlayerName)).setTextColor(defaultTextColors(helper, com.norvirex.cau.R.id.tvPlayerName));
      ((TextView) helper.getView(com.norvirex.cau.R.id.tvTeamName)).setTextColor(defaultTextColors(helper, com.norvirex.cau.R.id.tvTeamName));
      ((TextView) helper.getView(com.norvirex.cau.R.id.tvPlayerName)).setTextSize(14.0f);
      ((TextView) helper.getView(com.norvirex.cau.R.id.tvTeamName)).setTextSize(11.0f);
      ((TextView) helper.getView(R.id.tvBoundary)).setTextSize(28.0f);
    }

    helper.setText(com.norvirex.cau.R.id.tvPlayerName, item.getName());
    helper.setText(com.norvirex.cau.R.id.tvTeamName, item.getTeamName());
    // For a player with 9 fours and 3 sixes, the row shows "9" when showFours is true and "3"
    // otherwise.
    helper.setText(R.id.tvBoundary, String.valueOf(showFours ? item.getTotalFour() : item.getTotalSix()));

    CircleImageView ivPlayer = helper.getView(R.id.ivPlayer);

    // No photo falls back to a placeholder; otherwise the image loads through AppUtils.loadImage
    // with the "user_profile/" argument.
    if (AppUtils.isEmptyString(item.getPhoto())) {
      ivPlayer.setImageResource(R.drawable.ic_placeholder_player);
    } else {
      AppUtils.loadImage(context, item.getPhoto(), ivPlayer, true, true, -1, false, null, "s", "user_profile/");
    }
    // Registers the photo for child clicks, which the hosting list handles separately from clicks
    // on the rest of the row.
    helper.addOnClickListener(R.id.ivPlayer);

    ((TextView) helper.getView(com.norvirex.cau.R.id.tvPlayerName)).setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getIsPlayerPro() == 1 ? R.drawable.pro_badge_green_without_shadow : 0, 0);
  }

  /**
   * Returns the text colours the view had from its layout, keeping them on the view the first time.
   */
  private ColorStateList defaultTextColors(BaseViewHolder helper, int viewId) {
    TextView textView = helper.getView(viewId);
    // Only a tag that is not yet a ColorStateList is replaced, so the colours stored first stay
    // for the life of the view, whatever is set on it later.
    if (!(textView.getTag() instanceof ColorStateList)) {
      textView.setTag(textView.getTextColors());
    }
    return (ColorStateList) textView.getTag();
  }

  @Override
  public int getItemCount() {
    return players.size();
  }
}
