/*
 * Binds a team's player list grouped into sections. Header items go through convertHead and show
 * the section's header text. Player items go through convert, which reads the wrapped player from
 * section.t and draws the photo, name, captain mark and pro tag.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;

import java.util.List;

/**
 * A team's players in sections (TeamPlayerFragment): a header row per section, then the players'
 * cards (photo, name, captain mark).
 */
public class PlayerSectionAdapter extends BaseSectionQuickAdapter<PlayerSection, BaseViewHolder> {
    public Activity activity;
    public boolean showEdit;
    public boolean drawHero;
    public boolean isPlayerCard;
    public boolean itemClickEnable;
    /**
     * Headers are shown unless this is set to false.
     */
    public boolean showHeader = true;

    /**
     * layoutId is used for player rows and headerLayoutId for header rows.
     */
    public PlayerSectionAdapter(int layoutId, int headerLayoutId, List<PlayerSection> data, Activity activity) {
        super(layoutId, headerLayoutId, data);
        this.activity = activity;
    }

    @Override
    protected void convertHead(BaseViewHolder holder, PlayerSection section) {
        holder.setText(R.id.txtSponsors, section.header);
        // Header visibility follows showHeader on every bind, so changing the flag takes effect on
        // the next redraw.
        holder.setGone(R.id.txtSponsors, showHeader);
    }

    @Override
    protected void convert(BaseViewHolder holder, PlayerSection section) {
        Player player = section.t;
        holder.setText(R.id.tvPlayerName, player.getName());
        ImageView imgPlayer = holder.getView(R.id.imgPlayer);
        // A null or empty photo gets the default picture; otherwise the image is loaded through
        // AppUtils.
        if (AppUtils.isEmptyString(player.getPhoto())) {
            imgPlayer.setImageResource(R.drawable.default_player);
        } else {
            AppUtils.loadImage(activity, player.getPhoto(), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
        // Each mark is shown only when its flag equals 1.
        holder.setGone(R.id.imgCaptain, player.getIsCaptain() == 1);
        holder.setGone(R.id.ivProTag, player.getIsPlayerPro() == 1);
    }
}
