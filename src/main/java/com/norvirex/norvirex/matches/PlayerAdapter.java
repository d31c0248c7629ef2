package com.norvirex.norvirex.matches;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/**
 * The grid of a team's players (TeamPlayerFragment): photo, name, captain/keeper marks. In squad
 * mode each card has the add/remove button (btnModify) and shows whether the player is in the
 * squad; in hero mode a tap selects the player of the match (selectHero).
 */
public class PlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public Context context;
    public int squadType;
    public boolean showEdit;
    public boolean showDelete;
    public boolean isPlayerCard;
    public boolean drawHero;
    public boolean isFromSquad;
    private int selectedHeroPosition = -1;
    private Player selectedHero;

    public PlayerAdapter(int layoutId, List<Player> players, Context context, int squadType) {
        super(layoutId, players);
        this.context = context;
        this.squadType = squadType;
    }

    @Override
    protected void convert(BaseViewHolder holder, Player player) {
        holder.setText(R.id.tvPlayerName, player.getName());
        ImageView imgPlayer = holder.getView(R.id.imgPlayer);
        if (AppUtils.isEmptyString(player.getPhoto())) {
            imgPlayer.setImageResource(R.drawable.default_player);
        } else {
            AppUtils.loadImage(context, player.getPhoto(), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
        holder.setGone(R.id.imgCaptain, player.getIsCaptain() == 1);
        holder.setGone(R.id.ivProTag, player.getIsPlayerPro() == 1);
        boolean inSquad = player.getIsInSquad() == 1 && !player.isSubstitute();
        holder.setGone(R.id.btnModify, isFromSquad);
        if (isFromSquad) {
            holder.setText(R.id.btnModify, context.getString(inSquad ? R.string.remove : R.string.add));
            holder.addOnClickListener(R.id.btnModify);
        }
        boolean heroSelected = drawHero ? false : holder.getLayoutPosition() == selectedHeroPosition;
        holder.setGone(R.id.imgSelected, (isFromSquad && inSquad) || heroSelected);
        holder.setGone(R.id.cvSelectedBackground, heroSelected);
    }

    /** Marks the tapped player as the hero (player of the match). */
    public void selectHero(View view, Player player, int position) {
        selectedHero = player;
        selectedHeroPosition = position;
        notifyDataSetChanged();
    }

    public Player getSelectedHero() {
        return selectedHero;
    }

    /** Redraws the cards (after squad changes made elsewhere). */
    public void refresh() {
        notifyDataSetChanged();
    }
}
