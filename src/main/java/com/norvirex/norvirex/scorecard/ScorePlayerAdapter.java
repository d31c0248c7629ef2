/*
 * Shows players as fixed-width cards with a name, a photo, a selection highlight and a badge for
 * wicketkeepers or substitutes. convert highlights the row whose layout position equals
 * selectedPosition and clears the highlight from every other row. Because of this, a change to
 * selectedPosition only shows on rows bound after the change. selectItem and deselectItem set the
 * card color and the visibility of the two selection views.
 */
package com.norvirex.norvirex.scorecard;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

public class ScorePlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public int cardWidth;
    public Context context;
    /**
     * Layout position of the highlighted row. The main constructor starts it at -1, so no row is
     * highlighted.
     */
    public int selectedPosition;

    public final void selectItem(View item) {
        ((CardView) item.findViewById(R.id.card_view)).setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.green_background_color));
        item.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        item.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
    }

    public final void deselectItem(View item) {
        ((CardView) item.findViewById(R.id.card_view)).setCardBackgroundColor(ContextCompat.getColor(this.context, android.R.color.white));
        item.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        item.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Player player) {
        baseViewHolder.getView(R.id.card_view).getLayoutParams().width = this.cardWidth;
        baseViewHolder.setText(com.norvirex.cau.R.id.tvName, player.getName());
        CircleImageView circleImageView = baseViewHolder.getView(com.norvirex.cau.R.id.img);
        // Players without a photo get the bundled default image. Otherwise the photo is loaded
        // through AppUtils under the user_profile/ path.
        if (player.getPhoto() == null) {
            circleImageView.setImageResource(R.drawable.default_player);
        } else {
            AppUtils.loadImage(this.context, player.getPhoto(), circleImageView, false, false, -1, false, null, "m", "user_profile/");
        }
        // One of the two branches runs on every bind, so a recycled row never keeps another
        // player's highlight.
        if (this.selectedPosition == baseViewHolder.getLayoutPosition()) {
            selectItem(baseViewHolder.convertView);
        } else {
            deselectItem(baseViewHolder.convertView);
        }
        // The badge is hidden unless the player is a substitute or a wicketkeeper (isWicketKeeper
        // equal to 1). A substitute who is also the keeper shows WK, because that check comes
        // first.
        if (!player.isSubstitute() && player.getIsWicketKeeper() != 1) {
            baseViewHolder.setGone(R.id.txtSub, false);
            return;
        }
        baseViewHolder.setGone(R.id.txtSub, true);
        if (player.getIsWicketKeeper() == 1) {
            baseViewHolder.setText(R.id.txtSub, "WK");
        } else {
            baseViewHolder.setText(R.id.txtSub, "Sub");
        }
    }

    /**
     * Leaves context null, cardWidth 0 and selectedPosition at 0 rather than -1.
     */
    protected ScorePlayerAdapter() {
        super(0);
    }

    public ScorePlayerAdapter(Context context, int layoutResId, List<Player> players, int cardWidth) {
        super(layoutResId, players);
        this.context = context;
        this.cardWidth = cardWidth;
        this.selectedPosition = -1;
    }
}
