package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/**
 * Squad players in a row (captain, wicket-keeper and substitute tabs of SquadFragment): one
 * player is selected at a time (selectedPos, selectedPlayer); the selected row shows its tick.
 */
public class PlayerAdapterNew extends BaseQuickAdapter<Player, BaseViewHolder> {
  public Activity activity;
  public boolean isMultiSelect = false;
  public int selectedPos = -1;
  public Player selectedPlayer;

  public PlayerAdapterNew(int layoutId, List<Player> data, Activity activity) {
    super(layoutId, data);
    this.activity = activity;
  }

  @Override
  protected void convert(BaseViewHolder holder, Player player) {
    holder.setText(com.norvirex.cau.R.id.tvPlayerName, player.getName());
    ImageView imgPlayer = holder.getView(com.norvirex.cau.R.id.imgPlayer);
    if (player.getPhoto() == null) {
      holder.setImageResource(com.norvirex.cau.R.id.imgPlayer, R.drawable.default_player);
    } else {
      AppUtils.loadImage(mContext, player.getPhoto(), imgPlayer, true, true, -1, false, null,
              "s", "user_profile/");
    }
    holder.setGone(R.id.imgSelected, holder.getLayoutPosition() == selectedPos);
  }

  /** Selects the tapped player (null and -1 clear the selection) and redraws the rows. */
  public void selectPlayer(View view, Player player, int position) {
    selectedPlayer = player;
    selectedPos = position;
    notifyDataSetChanged();
  }
}
