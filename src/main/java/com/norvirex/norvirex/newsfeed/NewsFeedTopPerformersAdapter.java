/*
 * Binds Player items into a layout chosen by the caller for a top-performers strip, showing the
 * name, the photo or a default image, the rank and ordinal rendered from HTML, and a pro tag. The
 * item count is capped, so the strip shows at most nine rows whatever the data size.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

public class NewsFeedTopPerformersAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public Context context;

    public NewsFeedTopPerformersAdapter(int layoutResId, Context context, List<Player> teams) {
        super(layoutResId, teams);
        this.context = context;
        int photoWidth = context.getResources().getDisplayMetrics().widthPixels * 30 / 100;


    }

    // Shows at most nine performers
    @Override
    public int getItemCount() {
        // Counts below ten pass through unchanged; ten or more collapse to nine, for example 9
        // gives 9, 10 gives 9 and 25 gives 9.
        if (super.getItemCount() < 10) {
            return super.getItemCount();
        }
        return 9;
    }

    @Override
    public void convert(BaseViewHolder helper, Player item) {
        CardView cardView = (CardView) helper.getView(R.id.card_view);
        helper.setText(R.id.tvName, item.getName());
        ImageView ivPhoto = (ImageView) helper.getView(R.id.ivPlayer);
        if (item.getPhoto() == null) {
            ivPhoto.setImageResource(R.drawable.default_player);
        } else {
            AppUtils.loadImage(context, item.getPhoto(), ivPhoto, false, false, -1, false,null,"m","user_profile/");
        }
        // Rank and ordinal go through Html.fromHtml so any markup in them renders as styled text
        // rather than raw tags.
        helper.setText(R.id.tvRank, Html.fromHtml(item.getRank()));
        helper.setText(R.id.tvOrdinal, Html.fromHtml(item.getOrdinal()));
        if (item.getIsPlayerPro() == 1) {
            // true shows the pro tag, false removes it with GONE.
            helper.setGone(R.id.ivProTag, true);
        } else {
            helper.setGone(R.id.ivProTag, false);

        }

    }
}
