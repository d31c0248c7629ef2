/*
 * Binds each Player to a fixed-width score card in a BaseQuickAdapter list. convert sizes and pads
 * the card, fills the title and team from the first score record present, then branches on the
 * player's type (1, 2 or 3) to pick colours, set which views are visible and build HTML stat text.
 * It ends by drawing the like button through bindLikeButton. The public fields are set by the host
 * and read on every bind, so context and a non-empty players list must be in place before rows are
 * bound. compactStats picks the stat format, and resultType 2 keeps the big run or wicket figure
 * hidden.
 */
package com.norvirex.norvirex.scorecard;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.text.Html;
import android.view.View;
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

import java.util.List;

/**
 * Holders are recycled, so each branch sets visibility and colours explicitly rather than relying
 * on layout defaults; any view a branch leaves alone keeps whatever the previous bind gave it.
 */
public class MatchHeroesAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    /**
     * Read only by type 1 cards, where it decides whether the share area or the change-heroes area
     * is shown.
     */
    public boolean showShareButton;
    /**
     * Used for colours, dp-to-px conversion, image loading and the full-image viewer; convert
     * dereferences it without a null check.
     */
    public Context context;
    /**
     * Used only to find the last card by reference via players.get(size() - 1), so it must hold at
     * least one element whenever convert runs.
     */
    public List<Player> players;
    /**
     * Written straight into each card's layout width, so it is in pixels or a LayoutParams
     * constant.
     */
    public int itemWidth;
    /**
     * When true, stats use one line per innings (and add a second innings line if present); when
     * false, the longer first-innings-only format split over two lines.
     */
    public boolean compactStats;
    /**
     * Only the value 2 is tested; it suppresses the run/wicket figure and its label for every card
     * type.
     */
    public int resultType;

    /**
     * convert runs per visible row: it sizes the card, resets shared views, fills
     * title/team/photo, applies the type branch, then binds the like button.
     */
    @Override
    public void convert(BaseViewHolder holder, final Player player) {
        // The cast compiles against android.widget.TextView, so the project's own TextView class
        // is a subclass of it and works with plain setText calls.
        TextView tvTitle = (com.norvirex.android.view.TextView) holder.getView(R.id.tvTitle);
        RelativeLayout rlMainHeroes = holder.getView(com.norvirex.norvirex.R.id.rlMainHeroes);
        // Mutates the inflated layout params in place; the last-card padding check below compares
        // references with ==, so it depends on players holding the same Player objects the adapter
        // binds, and the else branch resets padding because a recycled holder may have been the
        // last card before.
        rlMainHeroes.getLayoutParams().width = itemWidth;
        // the last card gets extra side padding
        if (player == players.get(players.size() - 1))
            rlMainHeroes.setPadding(AppUtils.dpToPx(context, 20), 0, AppUtils.dpToPx(context, 20), 0);
        else
            rlMainHeroes.setPadding(0, 0, 0, 0);
        TextView tvTeamName = (com.norvirex.android.view.TextView) holder.getView(R.id.tvTeamName);
        TextView tvPlayerName = (com.norvirex.android.view.TextView) holder.getView(R.id.tvPlayerName);
        // tvBatting and tvBowling only have their visibility toggled here; tvBatting1 and
        // tvBowling1 receive the HTML stat text.
        TextView tvBatting = (com.norvirex.android.view.TextView) holder.getView(com.norvirex.norvirex.R.id.tvBatting);
        TextView tvBowling = (com.norvirex.android.view.TextView) holder.getView(com.norvirex.norvirex.R.id.tvBowling);
        TextView tvBatting1 = (com.norvirex.android.view.TextView) holder.getView(com.norvirex.norvirex.R.id.txt_batting);
        TextView tvBowling1 = (com.norvirex.android.view.TextView) holder.getView(com.norvirex.norvirex.R.id.txt_bowling);
        // ivDivider is visible only when a type 1 card shows both batting and bowling stats.
        ImageView ivDivider = holder.getView(R.id.ivDivider);
        ImageView ivProTag = holder.getView(R.id.ivProTag);
        ImageView ivPlayer = holder.getView(com.norvirex.norvirex.R.id.ivPlayer);
        RelativeLayout rlMain = holder.getView(com.norvirex.norvirex.R.id.rlMain);
        LinearLayout llBottom = holder.getView(com.norvirex.norvirex.R.id.llBottom);
        LinearLayout llMainData = holder.getView(com.norvirex.norvirex.R.id.llMainData);
        TextView tvTeamRunOrWicket = (com.norvirex.android.view.TextView) holder.getView(com.norvirex.norvirex.R.id.tvTeamRunOrWicket);
        TextView tvRunWicketStatus = (com.norvirex.android.view.TextView) holder.getView(com.norvirex.norvirex.R.id.tvRunWicketStatus);
        ImageView ivBottomVertical = holder.getView(com.norvirex.norvirex.R.id.ivBottomVertical);
        ImageView ivBottomHorizontal = holder.getView(com.norvirex.norvirex.R.id.ivBottomHorizontal);
        // Typed as the project's TextView because bindLikeButton takes that exact type.
        com.norvirex.android.view.TextView btnEndorseRaw = holder.getView(com.norvirex.norvirex.R.id.btnEndorseRaw);
        ImageView btnLikeRaw = holder.getView(com.norvirex.norvirex.R.id.btnLikeRaw);

        // When resultType is 2, the run/wicket views are hidden before the type branches run. The
        // type 2 and 3 branches show them again only when resultType is not 2.
        if (resultType == 2) {
            tvRunWicketStatus.setVisibility(View.GONE);
            tvTeamRunOrWicket.setVisibility(View.GONE);

        }
        // Both bottom views are hidden on every bind regardless of type; the branches below still
        // set their colours.
        holder.setGone(com.norvirex.norvirex.R.id.llBottom, true);
        holder.setGone(com.norvirex.norvirex.R.id.ivBottomHorizontal, true);
        // Registers these children for the base adapter's child-click callback, so the host
        // handles endorse, share and change-heroes taps by position rather than here.
        holder.addOnClickListener(com.norvirex.norvirex.R.id.layEndorseRaw);
        holder.addOnClickListener(com.norvirex.norvirex.R.id.layShare);
        holder.addOnClickListener(com.norvirex.norvirex.R.id.rlChangeHeroes);

        // Any value other than 1 hides the tag; the explicit GONE matters because a recycled
        // holder may have shown it.
        ivProTag.setVisibility(player.getIsPlayerPro() == 1 ? View.VISIBLE : View.GONE);
        // An empty photo falls back to the bundled default drawable; otherwise AppUtils loads it
        // with the fixed arguments shown.
        if (AppUtils.isEmptyString(player.getPhoto()))
            ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.default_player);
        else
            AppUtils.loadImage(context, player.getPhoto(), ivPlayer, false, true, -1, false, null, "m", "user_profile/");
        // Title and team come from the first non-null record in the order bat1st, bowl1st, bat2nd,
        // bowl2nd; if all four are null both texts keep the recycled holder's previous values.
        if (player.getScoreInfoBat1st() != null) {
            tvTitle.setText(player.getScoreInfoBat1st().getMatchTitle());
            tvTeamName.setText(player.getScoreInfoBat1st().getTeamName());
        } else if (player.getScoreInfoBowl1st() != null) {
            tvTitle.setText(player.getScoreInfoBowl1st().getMatchTitle());
            tvTeamName.setText(player.getScoreInfoBowl1st().getTeamName());
        } else if (player.getScoreInfoBat2nd() != null) {
            tvTitle.setText(player.getScoreInfoBat2nd().getMatchTitle());
            tvTeamName.setText(player.getScoreInfoBat2nd().getTeamName());
        } else if (player.getScoreInfoBowl2nd() != null) {
            tvTitle.setText(player.getScoreInfoBowl2nd().getMatchTitle());
            tvTeamName.setText(player.getScoreInfoBowl2nd().getTeamName());
        }
        tvPlayerName.setText(player.getPlayerName());

        // Type 1 is red and can show batting, bowling or both, depending on which first-innings
        // records exist; the run/wicket figure is hidden whatever resultType is.
        if (player.getType() == 1) {
            rlMain.setBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.red_link));
            tvRunWicketStatus.setVisibility(View.GONE);
            tvTeamRunOrWicket.setVisibility(View.GONE);
            llBottom.setBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.red_link));
            llMainData.setBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.red_link));
            ivBottomHorizontal.setImageResource(com.norvirex.norvirex.R.color.rule_bg);
            ivBottomVertical.setImageResource(com.norvirex.norvirex.R.color.rule_bg);
            // Exactly one of layShare and rlChangeHeroes is visible for a type 1 card; types 2 and
            // 3 ignore showShareButton.
            if (showShareButton) {
                holder.setGone(com.norvirex.norvirex.R.id.layShare, false);
                holder.setGone(com.norvirex.norvirex.R.id.rlChangeHeroes, true);
            } else {
                holder.setGone(com.norvirex.norvirex.R.id.layShare, true);
                holder.setGone(com.norvirex.norvirex.R.id.rlChangeHeroes, false);
            }
            // With no first-innings batting, batting text and the divider are hidden and the card
            // shows bowling only, or nothing, if bowling is also absent.
            if (player.getScoreInfoBat1st() == null) {
                tvBatting.setVisibility(View.GONE);
                ivDivider.setVisibility(View.GONE);
                tvBatting1.setVisibility(View.GONE);
                // A bowling record counts as present only if it exists and its overs value is
                // non-null.
                if (player.getScoreInfoBowl1st() != null && player.getScoreInfoBowl1st().getBowlOver() != null) {
                    tvBowling.setVisibility(View.VISIBLE);
                    tvBowling1.setVisibility(View.VISIBLE);
                    String bowStats = "";
                    // Compact bowling reads overs | maidens | runs | wickets | economy; for
                    // example 4, 0, 28, 2, 7.0 gives "4 | 0 | 28 | 2 | 7.0", and a second line in
                    // the same order follows a br tag when bowl2nd has non-null overs.
                    if (compactStats) {
                        bowStats = player.getScoreInfoBowl1st().getBowlOver() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getBowlRun()
                                + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getBowlEco()
                               ;
                        if (player.getScoreInfoBowl2nd() != null && player.getScoreInfoBowl2nd().getBowlOver() != null) {
                            bowStats += "<br/>" + player.getScoreInfoBowl2nd().getBowlOver() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl2nd().getMaidenOvers() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl2nd().getBowlRun()
                                    + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl2nd().getBowlWicket() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl2nd().getBowlEco();
                        }
                    } else {
                        // The full format uses first innings only: innings | overs | maidens |
                        // getBowlHeighestWicket value, then a line break, then wickets | economy.
                        bowStats = player.getScoreInfoBowl1st().getInnings() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getBowlOver() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getMaidenOvers()
                                + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getBowlHeighestWicket() + "<font color='#cccccc'>&#160 | &#160</font><BR/>" + player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#cccccc'>&#160 | &#160</font>"
                                + player.getScoreInfoBowl1st().getBowlEco();
                    }
                    // Html.fromHtml turns the font tags into grey separators. The &#160 entities
                    // are non-breaking spaces that keep the bars padded.
                    tvBowling1.setText(Html.fromHtml(bowStats));
                } else {
                    tvBowling.setVisibility(View.GONE);
                    tvBowling1.setVisibility(View.GONE);
                }
            } else {
                // First-innings batting exists, so the batting text is always shown; the bowling
                // block below decides whether the divider appears.
                tvBatting.setVisibility(View.VISIBLE);
                tvBatting1.setVisibility(View.VISIBLE);
                tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());
                String batStats = "";
                // Compact batting reads runs | fours | sixes | strike rate; for example 45, 3, 2,
                // 150.0 gives "45 | 3 | 2 | 150.0", and the second innings line is added only when
                // bat2nd has a non-null fours value.
                if (compactStats) {
                    batStats = player.getScoreInfoBat1st().getBatRun() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat1st().getBatFour() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat1st().getBatSix()
                            + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat1st().getStrikeRate();
                    if (player.getScoreInfoBat2nd() != null && player.getScoreInfoBat2nd().getBatFour() != null) {
                        batStats += "<br/>" + player.getScoreInfoBat2nd().getBatRun() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat2nd().getBatFour() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat2nd().getBatSix()
                                + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat2nd().getStrikeRate();
                    }
                } else {
                    // The full batting format splits after fours: innings | runs | high score |
                    // fours on the first line, sixes | strike rate | average on the second.
                    batStats = player.getScoreInfoBat1st().getInnings() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat1st().getBatRun() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat1st().getBatHighScore() + "<font color='#cccccc'>&#160 | &#160</font>"
                            + player.getScoreInfoBat1st().getBatFour() + "<font color='#cccccc'>&#160 | &#160</font><BR/>" + player.getScoreInfoBat1st().getBatSix() + "<font color='#cccccc'>&#160 | &#160</font>"
                            + player.getScoreInfoBat1st().getStrikeRate() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat1st().getBatAvg();
                }
                tvBatting1.setText(Html.fromHtml(batStats));
                // Same presence test as the bowling-only path; here the divider is shown too,
                // because batting text sits above it.
                if (player.getScoreInfoBowl1st() != null && player.getScoreInfoBowl1st().getBowlOver() != null) {
                    tvBowling.setVisibility(View.VISIBLE);
                    tvBowling1.setVisibility(View.VISIBLE);
                    ivDivider.setVisibility(View.VISIBLE);
                    String bowlStats = "";
                    if (compactStats) {
                        bowlStats = player.getScoreInfoBowl1st().getBowlOver() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#cccccc'>&#160 | &#160</font>"
                                + player.getScoreInfoBowl1st().getBowlRun() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#cccccc'>&#160 | &#160</font>"
                                + player.getScoreInfoBowl1st().getBowlEco();
                        if (player.getScoreInfoBowl2nd() != null && player.getScoreInfoBowl2nd().getBowlOver() != null) {
                            bowlStats += "<br/>" + player.getScoreInfoBowl2nd().getBowlOver() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl2nd().getMaidenOvers() + "<font color='#cccccc'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl2nd().getBowlRun() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl2nd().getBowlWicket() + "<font color='#cccccc'>&#160 | &#160</font>"
                                    + player.getScoreInfoBowl2nd().getBowlEco();
                        }
                    } else {
                        bowlStats = player.getScoreInfoBowl1st().getInnings() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getBowlOver() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getMaidenOvers()
                                + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getBowlHeighestWicket() + "<font color='#cccccc'>&#160 | &#160</font><BR/>" + player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#cccccc'>&#160 | &#160</font>"
                                + player.getScoreInfoBowl1st().getBowlEco();
                    }
                    tvBowling1.setText(Html.fromHtml(bowlStats));
                } else {
                    // Batting stays visible here, so only bowling views and the divider are
                    // removed.
                    tvBowling.setVisibility(View.GONE);
                    tvBowling1.setVisibility(View.GONE);
                    ivDivider.setVisibility(View.GONE);
                }
            }
        } else if (player.getType() == 2) {
            // batting stats only
            rlMain.setBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.win_team));
            // Type 2 paints the card in the win_team colour with green_light rules and reads
            // getScoreInfoBat1st without a null check, so type 2 players need a first-innings
            // batting record.
            llBottom.setBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.win_team));
            llMainData.setBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.win_team));
            ivBottomHorizontal.setImageResource(com.norvirex.norvirex.R.color.green_light);
            ivBottomVertical.setImageResource(com.norvirex.norvirex.R.color.green_light);
            tvBatting.setVisibility(View.VISIBLE);
            tvBatting1.setVisibility(View.VISIBLE);
            // Type 2 never chooses between share and change-heroes: change-heroes is always shown
            // and layShare is hidden.
            holder.setGone(com.norvirex.norvirex.R.id.rlChangeHeroes, false);
            holder.setGone(com.norvirex.norvirex.R.id.layShare, true);
            tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());
            // Paired with the resultType 2 hide near the top: for any other resultType the figure
            // and label are switched back on, since a recycled type 1 card would have left them
            // gone.
            if (resultType != 2) {
                tvRunWicketStatus.setVisibility(View.VISIBLE);
                tvTeamRunOrWicket.setVisibility(View.VISIBLE);
            }
            // Marks the big figure as runs; a card recycled from type 3 still reads "w".
            tvRunWicketStatus.setText(com.norvirex.norvirex.R.string.runs);
            String batStats = "";
            // Uses the same two batting formats as the type 1 branch.
            if (compactStats) {
                batStats = player.getScoreInfoBat1st().getBatRun() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat1st().getBatFour() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat1st().getBatSix()
                        + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat1st().getStrikeRate();
                if (player.getScoreInfoBat2nd() != null && player.getScoreInfoBat2nd().getBatFour() != null) {
                    batStats += "<br/>" + player.getScoreInfoBat2nd().getBatRun() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat2nd().getBatFour() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat2nd().getBatSix()
                            + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat2nd().getStrikeRate();
                }
            } else {
                batStats = player.getScoreInfoBat1st().getInnings() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat1st().getBatRun() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat1st().getBatHighScore() + "<font color='#cccccc'>&#160 | &#160</font>"
                        + player.getScoreInfoBat1st().getBatFour() + "<font color='#cccccc'>&#160 | &#160</font><BR/>" + player.getScoreInfoBat1st().getBatSix() + "<font color='#cccccc'>&#160 | &#160</font>"
                        + player.getScoreInfoBat1st().getStrikeRate() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBat1st().getBatAvg();
            }
            tvBatting1.setText(Html.fromHtml(batStats));
            // Bowling views and the divider are cleared so a holder recycled from a type 1 or type
            // 3 card shows no leftover bowling text.
            tvBowling.setVisibility(View.GONE);
            tvBowling1.setVisibility(View.GONE);
            ivDivider.setVisibility(View.GONE);
        } else if (player.getType() == 3) {
            // bowling stats only
            rlMain.setBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.yellow_count));
            // Type 3 is the yellow card and reads getScoreInfoBowl1st without a null check, so
            // type 3 players need a first-innings bowling record.
            llBottom.setBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.yellow_count));
            llMainData.setBackgroundColor(ContextCompat.getColor(context, com.norvirex.norvirex.R.color.yellow_count));
            ivBottomHorizontal.setImageResource(com.norvirex.norvirex.R.color.yellow_light);
            ivBottomVertical.setImageResource(com.norvirex.norvirex.R.color.yellow_light);
            tvBowling.setVisibility(View.VISIBLE);
            tvBowling1.setVisibility(View.VISIBLE);
            holder.setGone(com.norvirex.norvirex.R.id.rlChangeHeroes, false);
            holder.setGone(com.norvirex.norvirex.R.id.layShare, true);
            // The big figure becomes the wicket count; the literal "w" set below replaces the runs
            // label a type 2 card may have left on this holder.
            tvTeamRunOrWicket.setText(player.getScoreInfoBowl1st().getOnlyWickets());
            if (resultType != 2) {
                tvRunWicketStatus.setVisibility(View.VISIBLE);
                tvTeamRunOrWicket.setVisibility(View.VISIBLE);
            }
            tvRunWicketStatus.setText("w");
            String bowStats = "";
            // Uses the same compact and full bowling formats as the type 1 branch.
            if (compactStats) {
                bowStats = player.getScoreInfoBowl1st().getBowlOver() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getMaidenOvers() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getBowlRun()
                        + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getBowlEco();
                if (player.getScoreInfoBowl2nd() != null && player.getScoreInfoBowl2nd().getBowlOver() != null) {
                    bowStats += "<br/>" + player.getScoreInfoBowl2nd().getBowlOver() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl2nd().getMaidenOvers() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl2nd().getBowlRun()
                            + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl2nd().getBowlWicket() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl2nd().getBowlEco();
                }
            } else {
                bowStats = player.getScoreInfoBowl1st().getInnings() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getBowlOver() + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getMaidenOvers()
                        + "<font color='#cccccc'>&#160 | &#160</font>" + player.getScoreInfoBowl1st().getBowlHeighestWicket() + "<font color='#cccccc'>&#160 | &#160</font><BR/>" + player.getScoreInfoBowl1st().getBowlWicket() + "<font color='#cccccc'>&#160 | &#160</font>"
                        + player.getScoreInfoBowl1st().getBowlEco();
            }
            tvBowling1.setText(Html.fromHtml(bowStats));
            // Batting views and the divider are cleared for the same recycling reason as the type
            // 2 bowling reset.
            tvBatting.setVisibility(View.GONE);
            tvBatting1.setVisibility(View.GONE);
            ivDivider.setVisibility(View.GONE);
        }
        // A type other than 1, 2 or 3 skips every branch, so its colours, visibility and stat
        // texts keep what the holder last showed.
        Logger.log("Get Endorsed:" + player.getEndorse() + " Get Logged In Endorsed:" + player.getIsEndorsed());
        // A new listener replaces the old one on each bind and captures this row's player, so taps
        // never open a recycled row's photo.
        ivPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showFullImage(context, player.getPhoto());
            }
        });
        // Drawn last so the like state reflects the current player even after the type branches.
        bindLikeButton(btnEndorseRaw, btnLikeRaw, player.getEndorse(), player.getIsEndorsed());
    }

    /**
     * Sets only the icon and label; the endorse tap itself is delivered through the child-click
     * registration on layEndorseRaw.
     */
    public final void bindLikeButton(com.norvirex.android.view.TextView btnEndorseRaw, ImageView btnLikeRaw, int endorse, int isEndorsed) {

        // Only isEndorsed equal to 1 picks the white icon; any other value uses the normal one.
        if (isEndorsed == 1)
            btnLikeRaw.setImageResource(com.norvirex.norvirex.R.drawable.like_white);
        else
            btnLikeRaw.setImageResource(com.norvirex.norvirex.R.drawable.like);

        // A zero count shows plain "LIKE"; any other value is appended as is, so 12 gives "LIKE
        // (12)".
        btnEndorseRaw.setText(endorse == 0 ? "LIKE" : "LIKE (" + endorse + ")");
    }

    /**
     * Passes 0 to the base adapter as the layout resource; being protected, it can be called only
     * from this package or a subclass.
     */
    protected MatchHeroesAdapter() {
        super(0);
    }
}
