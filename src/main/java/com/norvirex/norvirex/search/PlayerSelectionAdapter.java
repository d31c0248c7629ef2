/*
 * Binds Player items to rows of a BaseQuickAdapter list and keeps at most one selection.
 * toggleSelection records both the position and the Player at that position, then redraws every
 * row. convert ticks a row's checkbox only when a selection exists and the row's player id matches
 * the selected player's. Each row also shows the name, the photo or a placeholder, and a masked
 * mobile number that can be hidden.
 */
package com.norvirex.norvirex.search;

import android.content.Context;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

public class PlayerSelectionAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    /**
     * -1 means nothing is selected; convert checks this before comparing players.
     */
    public int selectedPosition = -1;
    public boolean hideTick;


    public boolean hideMobile = false;


    public List<Player> players;
    public Player selectedPlayer;
    public Context context;

    public PlayerSelectionAdapter(Context context, int layoutId, List<Player> players, boolean hideTick) {
        super(layoutId, players);
        this.players = players;
        this.context = context;
        this.hideTick = hideTick;

    }



    @Override
    public int getItemCount() {
        // Returns the size of the list passed to the constructor, the same list handed to super.
        return players.size();
    }


    @Override
    public void convert(BaseViewHolder helper, Player item) {

        helper.setText(R.id.tvPlayerName, item.getName());
        CircleImageView imageView = helper.getView(com.norvirex.norvirex.R.id.ivPlayer);

        if (AppUtils.isEmptyString(item.getPhoto())) {
            imageView.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, item.getPhoto(), imageView, true, true, -1, false, null, "m", "user_profile/");
        }

        helper.setGone(com.norvirex.norvirex.R.id.cbTick, hideTick);
        if (selectedPosition >= 0) {
            // Matching on getPkPlayerId instead of the position keeps the tick on the chosen
            // player even if rows move.
            if (selectedPlayer != null && selectedPlayer.getPkPlayerId() == item.getPkPlayerId()) {
                helper.setChecked(com.norvirex.norvirex.R.id.cbTick, true);
            } else {
                helper.setChecked(com.norvirex.norvirex.R.id.cbTick, false);
            }
        } else {
            helper.setChecked(com.norvirex.norvirex.R.id.cbTick, false);
        }

        // the mobile number is shown with its middle digits masked
        String mobile = item.getMobile();

        if (mobile != null && mobile .length() > 2) {

            // For "9876543210" the result is "98*****210". A three- or four-character number keeps
            // overlapping ends, so "123" becomes "12*****123". Null values and values of two
            // characters or fewer are shown unchanged.
            mobile = mobile.substring(0, 2) + "*****" + mobile.substring(mobile.length() - 3, mobile.length());
        }

        helper.setText(com.norvirex.norvirex.R.id.tvMobile, mobile);

        helper.setGone(com.norvirex.norvirex.R.id.tvMobile, hideMobile);
    }

    /**
     * Tapping the selected position again clears both fields, and any other position replaces the
     * selection. notifyDataSetChanged rebinds every row, so the old tick is removed as well as the
     * new one set.
     */
    public void toggleSelection(int position) {
        if (selectedPosition == position) {
            // Unselect if the same item is tapped again
            selectedPosition = -1;
            selectedPlayer = null;
        } else {
            // Otherwise, set the new selected position
            selectedPosition = position;
            selectedPlayer = getData().get(position);
        }

        // Notify the adapter about changes
        notifyDataSetChanged();
    }

}
