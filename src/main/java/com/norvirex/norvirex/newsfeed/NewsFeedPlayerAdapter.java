/*
 * Binds Player items into the raw_player card for a news-feed list through the base adapter's
 * convert callback, which runs once per row shown. When showViewAll is set, every card is forced
 * to 30% of the screen width, and any row from position ten onward is drawn as a "view all" tile
 * instead of a player. Other rows show the name, the photo or a default image, a follow button
 * styled by the follow flag and hidden on the signed-in user's own card, and a pro tag.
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

import java.util.List;

public class NewsFeedPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public Context context;
    /**
     * Card width in pixels, 30% of the screen width; for example, a 1080-pixel-wide screen gives
     * 1080 * 30 / 100 = 324. Multiplying before dividing keeps integer division from dropping the
     * value early.
     */
    public int photoWidth;
    public boolean showViewAll;
    /**
     * Signed-in user, read once when the adapter is built; it may be null, so convert checks it
     * before comparing ids.
     */
    public final User user;


    public NewsFeedPlayerAdapter(Context context, List<Player> data, boolean showViewAll) {
        super(R.layout.raw_player, data);
        this.context = context;
        photoWidth = context.getResources().getDisplayMetrics().widthPixels * 30 / 100;
        this.showViewAll = showViewAll;
        this.user= NorviRex.getInstance().getCurrentUser();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Player player) {
        if (showViewAll) {
            CardView cardView = (CardView) baseViewHolder.getView(R.id.card_view);
            cardView.getLayoutParams().width = photoWidth;
        }
        SquaredImageView SquaredImageView = (SquaredImageView) baseViewHolder.getView(R.id.ivPlayer);
        // From the tenth position on, the item becomes a "view all" tile
        if (baseViewHolder.getLayoutPosition() >= 10 && showViewAll) {
            // Example: with showViewAll on and twelve players, positions 10 and 11 both render as
            // this tile and their player data is ignored.
            baseViewHolder.setText(R.id.tvName, context.getString(R.string.view_all));
            SquaredImageView.setImageResource(R.drawable.add_icon_square);
            baseViewHolder.getView(R.id.btnFollow).setVisibility(View.GONE);
            // The view-all tile never carries the pro tag.
            baseViewHolder.setGone(R.id.ivProTag, false);
        } else {
            SquaredImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            baseViewHolder.getView(R.id.btnFollow).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tvName, player.getName());
            // Hides the follow button on the user's own card; INVISIBLE rather than GONE keeps the
            // button's space so the card layout does not shift.
            if(user!=null && user.getUserId()==player.getPkPlayerId()) {
                baseViewHolder.getView(R.id.btnFollow).setVisibility(View.INVISIBLE);
            } else{
                baseViewHolder.getView(R.id.btnFollow).setVisibility(View.VISIBLE);

            }

            if (player.getPhoto() == null) {
                SquaredImageView.setImageResource(R.drawable.default_player);
            } else {
                AppUtils.loadImage(context, player.getPhoto(), SquaredImageView, false, false, -1, false,null,"m","user_profile/");
            }

            if (player.getIsFollow() == 1) {
                baseViewHolder.setText(R.id.btnFollow, context.getString(R.string.following));
                baseViewHolder.setTextColor(R.id.btnFollow, context.getResources().getColor(R.color.gray_text));
                baseViewHolder.setBackgroundRes(R.id.btnFollow, R.drawable.ripple_btn_from_gallary_corner);
            } else {
                // Registers the follow button for child-click callbacks to the hosting screen; the
                // following branch registers nothing.
                baseViewHolder.addOnClickListener(R.id.btnFollow);
                baseViewHolder.setText(R.id.btnFollow, context.getString(R.string.follow));
                baseViewHolder.setTextColor(R.id.btnFollow, context.getResources().getColor(R.color.white));
                baseViewHolder.setBackgroundRes(R.id.btnFollow, R.drawable.ripple_btn_save_corner);
            }
            if (player.getIsPlayerPro() == 1) {
                // The holder's setGone takes a visible flag: true shows the pro tag and false
                // removes it with GONE.
                baseViewHolder.setGone(R.id.ivProTag, true);
            } else {
                baseViewHolder.setGone(R.id.ivProTag, false);
            }
        }
    }
}
