/*
 * Binds Player items into a layout chosen by the caller for suggested-player cards, optionally
 * forcing each card to 48% of the screen width. Each row shows a follower count, the name, the
 * photo or a default image, a follow button styled by the follow flag and hidden on the signed-in
 * user's own card, a remove button and a pro tag. Follow and remove taps are exposed as child
 * clicks for the hosting screen, which makes the server calls.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.User;

import java.util.ArrayList;
import java.util.List;

public class SuggestedPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public Context context;
    /**
     * 48% of the screen width in pixels; for example, 1080 * 48 / 100 = 518, with the fraction
     * dropped by integer division.
     */
    public int itemWidth;
    public boolean useFixedWidth;
    /**
     * May be null, so convert checks it before comparing the user id with each player id.
     */
    public final User user;

    public List<Player> getPlayers() {
        return players;
    }

    /**
     * Kept apart from the list handed to the base adapter; only setPlayers sets it, and convert
     * reads the base adapter's items instead.
     */
    public ArrayList<Player> players;

    public void setPlayers(ArrayList<Player> players) {
        this.players = players;
    }

    public SuggestedPlayerAdapter(int layoutResId, Context context, List<Player> players, boolean useFixedWidth) {
        super(layoutResId, players);
        this.context = context;
        itemWidth = context.getResources().getDisplayMetrics().widthPixels * 48 / 100;
        this.useFixedWidth = useFixedWidth;
        this.user= NorviRex.getInstance().getCurrentUser();

    }

    @Override
    public void convert(BaseViewHolder helper, Player item) {
        // The card width is overwritten only when useFixedWidth is set; otherwise the layout's own
        // width stands.
        if (useFixedWidth) {
            CardView cardView = (CardView) helper.getView(R.id.card_view);
            cardView.getLayoutParams().width = itemWidth;
        }

            // The count is shown with a fixed English suffix, so 12 becomes "12 followers".
            helper.setText(R.id.tvFollowersCount, item.getFollowersCount()+" followers");
            SquaredImageView ivPlayer = (SquaredImageView) helper.getView(R.id.ivPlayer);
            ivPlayer.setScaleType(ImageView.ScaleType.CENTER_CROP);
            helper.getView(R.id.btnFollow).setVisibility(View.VISIBLE);
            helper.setText(R.id.tvName, item.getName());
            if(user!=null && user.getUserId()==item.getPkPlayerId()) {
                // INVISIBLE keeps the button's space so the user's own card lines up with the
                // others.
                helper.getView(R.id.btnFollow).setVisibility(View.INVISIBLE);
            } else{
                helper.getView(R.id.btnFollow).setVisibility(View.VISIBLE);

            }

            if (item.getPhoto() == null) {
                ivPlayer.setImageResource(R.drawable.default_player);
            } else {
                AppUtils.loadImage(context, item.getPhoto(), ivPlayer, false, false, -1, false,null,"m","user_profile/");
            }

            if (item.getIsFollow() == 1) {
                helper.setText(R.id.btnFollow, context.getString(R.string.following));
                helper.setTextColor(R.id.btnFollow, context.getResources().getColor(R.color.gray_text));
                helper.setBackgroundRes(R.id.btnFollow, R.drawable.ripple_btn_from_gallary_corner);
            } else {
                // Follow is registered for child clicks only in the not-following branch; remove,
                // below, is registered for every row.
                helper.addOnClickListener(R.id.btnFollow);
                helper.setText(R.id.btnFollow, context.getString(R.string.follow));
                helper.setTextColor(R.id.btnFollow, context.getResources().getColor(R.color.white));
                helper.setBackgroundRes(R.id.btnFollow, R.drawable.ripple_btn_save_corner);
            }

            helper.addOnClickListener(R.id.btnRemove);
            if (item.getIsPlayerPro() == 1) {
                // true shows the pro tag, false removes it with GONE.
                helper.setGone(R.id.ivProTag, true);
            } else {
                helper.setGone(R.id.ivProTag, false);
            }


    }



}
