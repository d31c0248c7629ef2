/*
 * Binds each Player to a hero card. BaseQuickAdapter calls convert for every item. convert sizes
 * the card to itemWidth, pads the last card, and picks colours by the player's type. It then fills
 * the name, team and photo, and sets the like state. The batting and bowling lines come from
 * bindBattingInfo and bindBowlingInfo, and the like label comes from bindEndorse. The owner must
 * set the public fields context, players and itemWidth before any bind: convert reads players to
 * find the last card and uses context for padding and image loading.
 */
package com.norvirex.norvirex.tournament;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoreInfo;

import java.util.ArrayList;
import java.util.List;

public class TournamentHeroesAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public Context context;
    /**
     * Only used to spot the last card. The check uses reference equality (==), so a card is
     * treated as last when its Player is the same object as the list's final element.
     */
    public List<Player> players;

    /**
     * Width in pixels, written into every card's layout params on each bind.
     */
    public int itemWidth;

    /**
     * Protected, so instances are made by subclasses or by code in this package.
     */
    protected TournamentHeroesAdapter() {
        super(0);
    }

    @Override
    public void convert(BaseViewHolder holder, final Player player) {
        final TextView tvTitle = ((com.norvirex.android.view.TextView) holder.getView(R.id.tvTitle));
        final RelativeLayout rlMainHeroes = holder.getView(com.norvirex.norvirex.R.id.rlMainHeroes);
        ViewGroup.LayoutParams layoutParams = rlMainHeroes.getLayoutParams();
        layoutParams.width = itemWidth;
        // Holder views are recycled, so the else branch has to clear the padding. Otherwise a view
        // that once showed the last card would keep its 20dp sides when reused for another player.
        if (player == players.get(players.size()-1)){
            // Adds 20dp of side padding to the last card. Other cards get the padding cleared.
            rlMainHeroes.setPadding(AppUtils.dpToPx(context,20), 0, AppUtils.dpToPx(context,20), 0);
        } else {
            rlMainHeroes.setPadding(0, 0, 0, 0);
        }
        final TextView tvTeamName = ((com.norvirex.android.view.TextView) holder.getView(R.id.tvTeamName));
        final TextView tvPlayerName = ((com.norvirex.android.view.TextView) holder.getView(R.id.tvPlayerName));
        final com.norvirex.android.view.TextView tvBatting = ((com.norvirex.android.view.TextView) holder.getView(com.norvirex.norvirex.R.id.tvBatting));
        final com.norvirex.android.view.TextView tvBowling = ((com.norvirex.android.view.TextView) holder.getView(com.norvirex.norvirex.R.id.tvBowling));
        final com.norvirex.android.view.TextView txtBatting = ((com.norvirex.android.view.TextView) holder.getView(com.norvirex.norvirex.R.id.txt_batting));
        final com.norvirex.android.view.TextView txtBowling = ((com.norvirex.android.view.TextView) holder.getView(com.norvirex.norvirex.R.id.txt_bowling));
        final ImageView ivPlayer = holder.getView(com.norvirex.norvirex.R.id.ivPlayer);

        final LinearLayout llMain = holder.getView(com.norvirex.norvirex.R.id.rlMain);
        final LinearLayout llBottom = holder.getView(com.norvirex.norvirex.R.id.llBottom);
        final LinearLayout llMainData = holder.getView(com.norvirex.norvirex.R.id.llMainData);
        final TextView tvTeamRunOrWicket = (com.norvirex.android.view.TextView) holder.getView(com.norvirex.norvirex.R.id.tvTeamRunOrWicket);
        final TextView tvRunWicketStatus = (com.norvirex.android.view.TextView) holder.getView(com.norvirex.norvirex.R.id.tvRunWicketStatus);
        // Cleared on every bind so a recycled view shows no status text left from an earlier
        // player.
        tvRunWicketStatus.setText("");
        final ImageView ivBottomVertical = holder.getView(com.norvirex.norvirex.R.id.ivBottomVertical);
        final ImageView ivBottomHorizontal = holder.getView(com.norvirex.norvirex.R.id.ivBottomHorizontal);
        final com.norvirex.android.view.TextView btnEndorseRaw = holder.getView(com.norvirex.norvirex.R.id.btnEndorseRaw);
        final ImageView btnLikeRaw = holder.getView(com.norvirex.norvirex.R.id.btnLikeRaw);

        // The bottom bar and the horizontal rule are hidden on every bind, whatever the type. The
        // branches below still colour them.
        holder.setGone(com.norvirex.norvirex.R.id.llBottom, true);
        holder.setGone(com.norvirex.norvirex.R.id.ivBottomHorizontal, true);
        // Only types 4, 5 and 6 set colours and visibility. Any other type leaves the background,
        // the rules and the run/wicket views as the recycled view last had them. Type 4 hides the
        // run/wicket views but still writes the batting runs into one of them.
        if (player.getType() == 4) {
            // mContext is the base adapter's context. The padding and image-loading calls use the
            // public context field instead.
            llMain.setBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.red_link));
            llBottom.setBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.red_link));
            llMainData.setBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.red_link));
            ivBottomHorizontal.setImageResource(com.norvirex.norvirex.R.color.rule_bg);
            ivBottomVertical.setImageResource(com.norvirex.norvirex.R.color.rule_bg);
            tvRunWicketStatus.setVisibility(View.GONE);
            tvTeamRunOrWicket.setVisibility(View.GONE);
            tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());

        } else if (player.getType() == 5) { //para best batsman
            llMain.setBackgroundColor(ContextCompat.getColor(mContext,com.norvirex.norvirex.R.color.win_team));
            llBottom.setBackgroundColor(ContextCompat.getColor(mContext,com.norvirex.norvirex.R.color.win_team));
            llMainData.setBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.win_team));
            ivBottomHorizontal.setImageResource(com.norvirex.norvirex.R.color.green_light);
            ivBottomVertical.setImageResource(com.norvirex.norvirex.R.color.green_light);
            tvTeamRunOrWicket.setVisibility(View.VISIBLE);
            // Needs getScoreInfoBat1st() to be non-null for types 4 and 5, since getOnlyRuns is
            // called on it directly.
            tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());
        } else if (player.getType() == 6) { //para best bowler
            llMain.setBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.yellow_count));
            llBottom.setBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.yellow_count));
            llMainData.setBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.yellow_count));
            ivBottomHorizontal.setImageResource(com.norvirex.norvirex.R.color.yellow_light);
            ivBottomVertical.setImageResource(com.norvirex.norvirex.R.color.yellow_light);
            tvTeamRunOrWicket.setVisibility(View.VISIBLE);
            // Shows the wicket count from the first bowling ScoreInfo, so getScoreInfoBowl1st()
            // must be non-null for type 6.
            tvTeamRunOrWicket.setText(player.getScoreInfoBowl1st().getOnlyWickets());
        }
        tvTitle.setText(player.getHeroesType());
        tvPlayerName.setText(player.getPlayerName());
        tvTeamName.setText(player.getTeamName());

        // A player with an empty photo gets the about drawable instead of a network load.
        if (AppUtils.isEmptyString(player.getPhoto())) {
            ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.about);
        } else {
            AppUtils.loadImage(context,player.getPhoto(), ivPlayer, false,false, -1,false, null,"m","user_profile/");
        }

        // A null or empty list hides both the batting header and its text. A non-empty list goes
        // to bindBattingInfo, which makes them visible again. Both branches are needed because the
        // views are recycled.
        if (player.getHeroesBattingInfo() != null && player.getHeroesBattingInfo().size() > 0) {
            bindBattingInfo(holder,player.getHeroesBattingInfo(), tvBatting, txtBatting);
        } else {
            tvBatting.setVisibility(View.GONE);
            txtBatting.setVisibility(View.GONE);
        }

        if (player.getHeroesBowlingInfo() != null && player.getHeroesBowlingInfo().size() > 0) {
            bindBowlingInfo(holder,player.getHeroesBowlingInfo(), tvBowling, txtBowling);
        } else {
            tvBowling.setVisibility(View.GONE);
            txtBowling.setVisibility(View.GONE);
        }

        // A value of 1 means the current user has liked this player. Any other value counts as not
        // liked.
        int isEndorsed = player.getIsEndorsed();

        // These clicks are only registered with the holder here. The adapter's child-click
        // listener handles them.
        holder.addOnClickListener(com.norvirex.norvirex.R.id.layShare);

        holder.addOnClickListener(com.norvirex.norvirex.R.id.layEndorseRaw);


        // bindEndorse below sets the same icon again from the same value, so the two always agree.
        if (isEndorsed == 1) {
            btnLikeRaw.setImageResource(com.norvirex.norvirex.R.drawable.like_white);
        } else {
            btnLikeRaw.setImageResource(com.norvirex.norvirex.R.drawable.like);
        }

        Logger.log("Get Endorsed Tournament:" + player.getEndorse() + " Get Logged In Endorsed Tournament:" + player.getIsEndorsed());

        // A tap on the photo opens it full screen, using the player's photo string as it stands.
        ivPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showFullImage(mContext, player.getPhoto());
            }
        });


        bindEndorse(btnEndorseRaw, btnLikeRaw, player.getEndorse(), player.getIsEndorsed());

    }

    /**
     * Sets the like icon and label. For example, endorseCount 12 gives "LIKE (12)", while 0 gives
     * plain "LIKE". Any non-zero count, negative included, is shown in parentheses.
     */
    public final void bindEndorse(com.norvirex.android.view.TextView tvEndorseCount, ImageView ivEndorsed, int endorseCount, int isEndorsed) {
        if (isEndorsed == 1) {
            ivEndorsed.setImageResource(com.norvirex.norvirex.R.drawable.like_white);
        } else {
            ivEndorsed.setImageResource(com.norvirex.norvirex.R.drawable.like);
        }

        tvEndorseCount.setText(endorseCount != 0 ? "LIKE" + " (" + endorseCount + ")" : "LIKE");
    }

    /**
     * Writes one line per ScoreInfo as runs | fours | sixes | strike rate. Each "|"-ended part
     * goes through AppUtils.getHighlightedText with the header_color_light colour. Two entries
     * give two lines joined by a single "\n", with no trailing newline.
     */
    public final void bindBattingInfo(BaseViewHolder holder,ArrayList<ScoreInfo> scoreInfoList, com.norvirex.android.view.TextView tvBatting, com.norvirex.android.view.TextView txtBatting) {
        tvBatting.setVisibility(View.VISIBLE);
        txtBatting.setVisibility(View.VISIBLE);
        // Batting information
        txtBatting.setText("");
        // The loop only appends, so the setText("") above must come first, or a recycled view
        // would pile the new lines onto the old ones.
        for (int i = 0; i < scoreInfoList.size(); i++) {


            if (i > 0) {
                txtBatting.append("\n");
            }
            txtBatting.append(AppUtils.getHighlightedText(mContext, scoreInfoList.get(i).getBatRun() + " | ", "|", ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.header_color_light), 1));
            txtBatting.append(AppUtils.getHighlightedText(mContext, scoreInfoList.get(i).getBatFour() + " | ", "|", ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.header_color_light), 1));
            txtBatting.append(AppUtils.getHighlightedText(mContext, scoreInfoList.get(i).getBatSix() + " | ", "|", ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.header_color_light), 1));
            txtBatting.append(scoreInfoList.get(i).getStrikeRate());
        }
    }

    /**
     * Writes one line per ScoreInfo as overs | maidens | runs | wickets | economy, in the same
     * styled format as the batting lines, after clearing the old text.
     */
    public final void bindBowlingInfo(BaseViewHolder holder, ArrayList<ScoreInfo> scoreInfoList, com.norvirex.android.view.TextView tvBowling, com.norvirex.android.view.TextView txtBowling) {
        tvBowling.setVisibility(View.VISIBLE);
        txtBowling.setVisibility(View.VISIBLE);

        // Bowling information
        txtBowling.setText("");
        for (int i = 0; i < scoreInfoList.size(); i++) {
            if (i > 0) {
                txtBowling.append("\n");
            }
            txtBowling.append(AppUtils.getHighlightedText(mContext, scoreInfoList.get(i).getBowlOver() + " | ", "|", ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.header_color_light), 1));
            txtBowling.append(AppUtils.getHighlightedText(mContext,scoreInfoList.get(i).getMaidenOvers()+ " | ", "|", ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.header_color_light), 1));
            // When bowling runs are an empty string, that part is dropped, so the line has one
            // column fewer.
            if (!AppUtils.isEmptyString(scoreInfoList.get(i).getBowlRun())) {
                txtBowling.append(AppUtils.getHighlightedText(mContext,scoreInfoList.get(i).getBowlRun() + " | ", "|", ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.header_color_light), 1));
            }
            txtBowling.append(AppUtils.getHighlightedText(mContext,scoreInfoList.get(i).getBowlWicket() + " | ", "|", ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.header_color_light), 1));
            txtBowling.append(scoreInfoList.get(i).getBowlEco());
        }
    }

}
