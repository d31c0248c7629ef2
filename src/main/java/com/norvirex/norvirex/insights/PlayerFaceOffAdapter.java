/*
 * Binds players into selectable cards and keeps a single selected player, which the screen reads
 * through getSelectedPlayer. selectPlayer toggles the choice and rebinds every row. convert paints
 * the selected card green and shows its selection marks. Selection compares references, so an
 * equal but distinct Player object counts as a different player.
 */
package com.norvirex.norvirex.insights;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/**
 * Player grid for picking the opponent of a face-off: one player at a time is selected; tapping
 * the selected player again clears the choice.
 */
public class PlayerFaceOffAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    private final Context context;
    private Player selectedPlayer;

    public PlayerFaceOffAdapter(int layoutResId, List<Player> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    public Player getSelectedPlayer() {
        return selectedPlayer;
    }

    public void selectPlayer(View view, Player player, int position) {
        // Tapping A and then A again gives null, while tapping A and then B gives B.
        selectedPlayer = player == selectedPlayer ? null : player;
        // Rebinds the whole list so the card selected before loses its highlight.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Player player) {
        helper.setText(R.id.tvPlayerName, player.getName());
        // The pro tag is visible only when the flag equals 1; any other value hides it.
        helper.setGone(R.id.ivProTag, player.getIsPlayerPro() == 1);
        // Only a null photo uses the placeholder; an empty string is still passed to loadImage.
        if (player.getPhoto() == null) {
            helper.setImageResource(R.id.imgPlayer, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, player.getPhoto(), (ImageView) helper.getView(R.id.imgPlayer), true, true, -1, false, null, "m", "user_profile/");
        }
        boolean selected = selectedPlayer != null && selectedPlayer == player;
        CardView cardView = helper.getView(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, selected ? R.color.green_background_color : R.color.raw_background));
        helper.setGone(R.id.imgSelected, selected);
        helper.setGone(R.id.cvSelectedBackground, selected);
    }
}
