/*
 * Binds match items into a single card layout for a RecyclerView list built on BaseQuickAdapter.
 * The constructor works out a card width from the screen width. convert picks one of three render
 * paths by item type (live, upcoming, result) and fills the status badge, team names, scores,
 * overs, summary and the venue/date line. It then applies the caller-set public flags for the
 * tournament title, the info icon and the notification icon. Because holders are reused, each path
 * resets the colors, fonts and texts that an earlier bind may have left behind.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.MultipleMatchItem;

import java.util.ArrayList;

public class MyMatchesAdapter extends BaseQuickAdapter<MultipleMatchItem, BaseViewHolder> {
    /**
     * Used for resource lookups in convert and for loading the blink animation in startBlink.
     */
    public Context context;
    /**
     * Read on every bind, so changing it affects only rows bound afterwards unless the list is
     * refreshed.
     */
    public boolean hideTournamentTitle = false;
    /**
     * When true, convert shows ivInfo and routes its taps to the adapter's item child click
     * listener.
     */
    public boolean showInfoIcon = false;
    /**
     * When true, convert shows imgNotification and registers it for child clicks in the same way
     * as ivInfo.
     */
    public boolean showNotificationIcon = false;
    /**
     * HTML fragment that is concatenated into the match info text and only renders correctly after
     * passing through Html.fromHtml.
     */
    public String separator = "";
    /**
     * Stays 0 if the constructor's screen lookup throws, and 0 disables the fixed width in
     * convert.
     */
    public int cardWidth = 0;
    /**
     * Defaults to false, so cardWidth is computed but not applied until a caller sets this flag.
     */
    public boolean fixedCardWidth = false;


    /**
     * All items share R.layout.raw_match_card, and the given list is handed to the base adapter as
     * its data.
     */
    public MyMatchesAdapter(Context context, ArrayList<MultipleMatchItem> mMatchesList, boolean hideTournamentTitle) {
        super(R.layout.raw_match_card, mMatchesList);
        this.context = context;
        separator = "<font color='#a1a6aa'>&#160&#160 | &#160&#160</font>";
        this.hideTournamentTitle = hideTournamentTitle;
        try {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // Multiplying before dividing keeps integer precision, e.g. a 1080 px wide screen
            // gives 1080 * 97 = 104760, and 104760 / 100 = 1047 px.
            cardWidth = width * 97 / 100;
        } catch (Exception e) {

        }
    }

    @Override
    public View getItemView(int layoutResId, ViewGroup parent) {
        return super.getItemView(layoutResId, parent);
    }


    @Override
    public void convert(BaseViewHolder holder, MultipleMatchItem item) {
        // The status badge card, whose background color is set per branch to match the status
        // text.
        final CardView cvMatchStatus = (CardView)holder.getView(R.id.cvMatchStatus);
        final CardView lyContentContainer = (CardView) holder.getView(R.id.card_view);

        // Only the width field of the existing layout params is changed, so the card keeps its XML
        // width unless both the flag and a positive width are set.
        if (fixedCardWidth && cardWidth > 0) {
            lyContentContainer.getLayoutParams().width = cardWidth;
        }
        String roundName = "";
        if (!AppUtils.isEmptyString(item.getTournamentRoundName())) {
            roundName = (item.getTournamentRoundName());
        }

        // This default placeholder is shown by the live and result paths when no summary exists;
        // the upcoming path writes its own summary instead.
        String summary = "Match summary will be here";
        if (!AppUtils.isEmptyString(item.getMatchSummary())) {
            // A non-empty match event is appended in parentheses, e.g. summary "won by 5 runs"
            // with event "Rain" becomes "won by 5 runs (Rain)".
            summary = item.getMatchSummary() + (AppUtils.isEmptyString(item.getMatchEvent()) ? "" : (" (" + item.getMatchEvent() + ")"));
        }

        // Ground, city, separator and the start time reformatted from yyyy-MM-dd'T'HH:mm:ss to
        // dd-MMM-yy; the live and result paths may append an overs part to this.
        String matchDetail = item.getGroundName() + ", " + item.getCityName() + separator + AppUtils.changeDateFormat(item.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
        if (!AppUtils.isEmptyString(roundName)) {
            // setGone is passed true exactly when a round name exists, and false otherwise, so the
            // row never shows stale round text from a reused holder.
            holder.setGone(com.norvirex.cau.R.id.tvRoundName, true);
            holder.setText(com.norvirex.cau.R.id.tvRoundName, Html.fromHtml(roundName));
        } else {
            holder.setGone(com.norvirex.cau.R.id.tvRoundName, false);
        }

        // Resets the dot before the type branches so that an upcoming row or an unknown type never
        // inherits a dot shown for an earlier live or result item.
        holder.setGone(R.id.ivDot, false);

        // Any type other than 1, 2 or 3 skips all three branches, so only the round name, dot,
        // title visibility and icons are set for it.
        if (item.getType() == 1) {
            // live match
            holder.setGone(R.id.ivDot, item.getIsWatchLive()==1);
            // The dot is shown and given the blink animation only when the watch-live flag equals
            // 1.
            if(item.getIsWatchLive()==1)
                startBlink(holder.getView(R.id.ivDot));
            // Colors and regular fonts are reset first because the result path may have left a
            // winner color or a semibold font on this holder.
            holder.setTextColor(com.norvirex.cau.R.id.tvTeamAScore, ContextCompat.getColor(context, R.color.dark_bold_text));
            holder.setTextColor(com.norvirex.cau.R.id.tvTeamBScore, ContextCompat.getColor(context, R.color.dark_bold_text));
            holder.setTextColor(com.norvirex.cau.R.id.tvTeamAName, ContextCompat.getColor(context, R.color.dark_bold_text));
            holder.setTextColor(com.norvirex.cau.R.id.tvTeamBName, ContextCompat.getColor(context, R.color.dark_bold_text));
            AppUtils.setTypeFace(context, holder.getView(com.norvirex.cau.R.id.tvTeamBName), context.getString(R.string.font_sourcesans_pro_regular));
            AppUtils.setTypeFace(context, holder.getView(com.norvirex.cau.R.id.tvTeamAName), context.getString(R.string.font_sourcesans_pro_regular));
            if (!AppUtils.isEmptyString(item.getTournamentName())) {
                holder.setText(R.id.tvTournamentTitle, item.getTournamentName());
            } else {
                holder.setText(R.id.tvTournamentTitle, "Individual Match");
            }
            // STUMPS or HOLD, in any letter case, replaces the LIVE badge with the received text
            // on a gray background; every other event type shows LIVE on red.
            if (!AppUtils.isEmptyString(item.getMatchEventType())
                    && (item.getMatchEventType().equalsIgnoreCase("STUMPS")
                    || item.getMatchEventType().equalsIgnoreCase("HOLD"))) {
                holder.setText(R.id.tvMatchStatus, item.getMatchEventType());
                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gray_sub_title));
            } else {
                holder.setText(R.id.tvMatchStatus, "LIVE");
                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.red_text));
            }
            holder.setText(com.norvirex.cau.R.id.tvTeamAName, item.getTeamA());
            holder.setText(com.norvirex.cau.R.id.tvTeamBName, item.getTeamB());

            holder.setText(R.id.tvSummary, summary);
            // When getMatchInning() is 1, the overs count is appended to the info line and the
            // overs come from the first entry of each team's innings list.
            if (item.getMatchInning() == 1) {
                holder.setText(R.id.tvMatchInfo, Html.fromHtml(matchDetail + separator + item.getOvers() + " Ov."));
                holder.setText(com.norvirex.cau.R.id.tvTeamAScore, item.getTeamASummary());
                // A "Yet To Bat" summary (compared case-insensitively) clears the overs; otherwise
                // the overs come from the first innings, or stay empty if there are none.
                if (item.getTeamASummary().equalsIgnoreCase("Yet To Bat"))
                    holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, "");
                else if (item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0)
                    holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, item.getTeamAInnings().get(0).getOverSummary());
                else
                    holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, "");

                if (item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0) {
                    // The score turns green only when the first innings' number equals the current
                    // inning; with no innings the dark color set earlier remains.
                    if (item.getTeamAInnings().get(0).getInning() == item.getCurrentInning())
                        holder.setTextColor(com.norvirex.cau.R.id.tvTeamAScore, ContextCompat.getColor(context, R.color.green_background_color));
                    else
                        holder.setTextColor(com.norvirex.cau.R.id.tvTeamAScore, ContextCompat.getColor(context, R.color.dark_bold_text));
                }

                holder.setText(com.norvirex.cau.R.id.tvTeamBScore, item.getTeamBSummary());
                if (item.getTeamBSummary().equalsIgnoreCase("Yet To Bat"))
                    holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, "");
                else if (item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0)
                    holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, item.getTeamBInnings().get(0).getOverSummary());
                else
                    holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, "");

                if (item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0) {
                    if (item.getTeamBInnings().get(0).getInning() == item.getCurrentInning())
                        holder.setTextColor(com.norvirex.cau.R.id.tvTeamBScore, ContextCompat.getColor(context, R.color.green_background_color));
                    else
                        holder.setTextColor(com.norvirex.cau.R.id.tvTeamBScore, ContextCompat.getColor(context, R.color.dark_bold_text));
                }
            } else {
                // Defaults are written first: summaries as scores and empty overs. The loops below
                // then override them only for an innings that matches the current inning.
                holder.setText(R.id.tvMatchInfo, Html.fromHtml(matchDetail));
                holder.setText(com.norvirex.cau.R.id.tvTeamAScore, item.getTeamASummary());
                holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, "");
                holder.setText(com.norvirex.cau.R.id.tvTeamBScore, item.getTeamBSummary());
                holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, "");

                if (item.getTeamAInnings() != null) {
                    // The loop walks the innings in order and stops at the first match. For
                    // innings [1, 3] with current inning 3, index 0 resets the color and overs,
                    // and index 1 sets the overs and reformats the score. If nothing matches, the
                    // overs stay empty.
                    for (int i = 0; i < item.getTeamAInnings().size(); i++) {
                        if (item.getTeamAInnings().get(i).getInning() == item.getCurrentInning()) {
                            Logger.log("TEAM A");
                            holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, item.getTeamAInnings().get(i).getOverSummary());
                            // Reads back the summary written earlier into tvTeamAScore and passes
                            // it through AppUtils.getFormattedScore, so it depends on that earlier
                            // setText having run first.
                            holder.setText(com.norvirex.cau.R.id.tvTeamAScore, AppUtils.getFormattedScore(((TextView) holder.getView(com.norvirex.cau.R.id.tvTeamAScore)).getText().toString()));
                            break;
                        }
                        holder.setTextColor(com.norvirex.cau.R.id.tvTeamAScore, ContextCompat.getColor(context, R.color.dark_bold_text));
                        holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, "");
                    }

                }
                if (item.getTeamBInnings() != null) {
                    // Team B follows the same first-match-wins scan as team A, reformatting the
                    // tvTeamBScore text that the default step wrote.
                    for (int i = 0; i < item.getTeamBInnings().size(); i++) {
                        if (item.getTeamBInnings().get(i).getInning() == item.getCurrentInning()) {
                            Logger.log("TEAM B");
                            holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, item.getTeamBInnings().get(i).getOverSummary());
                            holder.setText(com.norvirex.cau.R.id.tvTeamBScore, AppUtils.getFormattedScore(((TextView) holder.getView(com.norvirex.cau.R.id.tvTeamBScore)).getText().toString()));
                            break;
                        }
                        holder.setTextColor(com.norvirex.cau.R.id.tvTeamAScore, ContextCompat.getColor(context, R.color.dark_bold_text));
                        holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, "");
                    }
                }
            }
        } else if (item.getType() == 2) {
            // upcoming match

            if (!AppUtils.isEmptyString(item.getTournamentName())) {
                holder.setText(R.id.tvTournamentTitle, item.getTournamentName());
            } else
                holder.setText(R.id.tvTournamentTitle, "Individual Match");

            // Resets the colors and fonts a reused result row may carry, since upcoming rows have
            // no winner highlight.
            holder.setTextColor(com.norvirex.cau.R.id.tvTeamAScore, ContextCompat.getColor(context, R.color.dark_bold_text));
            holder.setTextColor(com.norvirex.cau.R.id.tvTeamBScore, ContextCompat.getColor(context, R.color.dark_bold_text));
            holder.setTextColor(com.norvirex.cau.R.id.tvTeamAName, ContextCompat.getColor(context, R.color.dark_bold_text));
            holder.setTextColor(com.norvirex.cau.R.id.tvTeamBName, ContextCompat.getColor(context, R.color.dark_bold_text));
            AppUtils.setTypeFace(context, holder.getView(com.norvirex.cau.R.id.tvTeamBName), context.getString(R.string.font_sourcesans_pro_regular));
            AppUtils.setTypeFace(context, holder.getView(com.norvirex.cau.R.id.tvTeamAName), context.getString(R.string.font_sourcesans_pro_regular));

            // STUMPS and HOLD override the badge here too; otherwise it reads UPCOMING on orange.
            if (!AppUtils.isEmptyString(item.getMatchEventType())
                    && (item.getMatchEventType().equalsIgnoreCase("STUMPS")
                    || item.getMatchEventType().equalsIgnoreCase("HOLD"))) {
                holder.setText(R.id.tvMatchStatus, item.getMatchEventType());
                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gray_sub_title));
            } else {

                holder.setText(R.id.tvMatchStatus, "UPCOMING");
                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange_light));
            }

            Logger.log("MATCH TIME " + item.getMatchStartTime());
            if (AppUtils.isEmptyString(item.getMatchEvent())) {
                // The start time is formatted as E, dd MMM, hh:mm a, inserted into the
                // upcoming_match_time_msg string, and the same formatted text is passed as the
                // part to highlight.
                holder.setText(R.id.tvSummary, AppUtils.getHighlightedText(context, context.getString(R.string.upcoming_match_time_msg, AppUtils.changeDateFormat(item.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "E, dd MMM, hh:mm a")), AppUtils.changeDateFormat(item.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "E, dd MMM, hh:mm a")));

            } else
                holder.setText(R.id.tvSummary, item.getMatchEvent());
            // As in the live path, a getMatchInning() of 1 adds the overs count to the info line.
            if (item.getMatchInning() == 1) {
                holder.setText(R.id.tvMatchInfo, Html.fromHtml(matchDetail + separator + item.getOvers() + " Ov."));
            } else {
                holder.setText(R.id.tvMatchInfo, Html.fromHtml(matchDetail));
            }
            holder.setText(com.norvirex.cau.R.id.tvTeamAName, item.getTeamA());
            holder.setText(com.norvirex.cau.R.id.tvTeamBName, item.getTeamB());
            // Scores and overs are blanked because no play has happened, and a reused holder could
            // otherwise show another match's score.
            holder.setText(com.norvirex.cau.R.id.tvTeamAScore, "");
            holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, "");
            holder.setText(com.norvirex.cau.R.id.tvTeamBScore, "");
            holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, "");
            holder.setTextColor(com.norvirex.cau.R.id.tvTeamBScore, ContextCompat.getColor(context, R.color.dark_bold_text));
            holder.setTextColor(com.norvirex.cau.R.id.tvTeamAScore, ContextCompat.getColor(context, R.color.dark_bold_text));
        } else if (item.getType() == 3) {
            // recent match
            holder.setGone(R.id.ivDot, item.getIsWatchLive()==1);
            if(item.getIsWatchLive()==1)
                startBlink(holder.getView(R.id.ivDot));

            holder.setTextColor(com.norvirex.cau.R.id.tvTeamAScore, ContextCompat.getColor(context, R.color.dark_bold_text));
            holder.setTextColor(com.norvirex.cau.R.id.tvTeamBScore, ContextCompat.getColor(context, R.color.dark_bold_text));
            holder.setTextColor(com.norvirex.cau.R.id.tvTeamAName, ContextCompat.getColor(context, R.color.dark_bold_text));
            holder.setTextColor(com.norvirex.cau.R.id.tvTeamBName, ContextCompat.getColor(context, R.color.dark_bold_text));
            AppUtils.setTypeFace(context, holder.getView(com.norvirex.cau.R.id.tvTeamBName), context.getString(R.string.font_sourcesans_pro_regular));
            AppUtils.setTypeFace(context, holder.getView(com.norvirex.cau.R.id.tvTeamAName), context.getString(R.string.font_sourcesans_pro_regular));

            // Result rows always show RESULT; unlike the other paths there is no STUMPS or HOLD
            // check.
            cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.match_team_b_bg_color));
            holder.setText(R.id.tvMatchStatus, "RESULT");
            if (!AppUtils.isEmptyString(item.getTournamentName())) {
                holder.setText(R.id.tvTournamentTitle, item.getTournamentName());
            } else {
                holder.setText(R.id.tvTournamentTitle, "Individual Match");
            }

            holder.setText(com.norvirex.cau.R.id.tvTeamAName, item.getTeamA());
            holder.setText(com.norvirex.cau.R.id.tvTeamBName, item.getTeamB());
            holder.setText(R.id.tvSummary, summary);
            // When getMatchInning() is 1, scores and overs come from the first innings entry's own
            // summaries rather than the team summaries.
            if (item.getMatchInning() == 1) {
                holder.setText(R.id.tvMatchInfo, Html.fromHtml(matchDetail + separator + item.getOvers() + " Ov."));

                if (item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0) {
                    holder.setText(com.norvirex.cau.R.id.tvTeamAScore, item.getTeamAInnings().get(0).getScoreSummary());
                    holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, item.getTeamAInnings().get(0).getOverSummary());
                } else {
                    holder.setText(com.norvirex.cau.R.id.tvTeamAScore, "");
                    holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, "");
                }
                if (item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0) {
                    holder.setText(com.norvirex.cau.R.id.tvTeamBScore, item.getTeamBInnings().get(0).getScoreSummary());
                    holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, item.getTeamBInnings().get(0).getOverSummary());
                } else {
                    holder.setText(com.norvirex.cau.R.id.tvTeamBScore, "");
                    holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, "");
                }
            } else {
                holder.setText(R.id.tvMatchInfo, Html.fromHtml(matchDetail));

                // Otherwise the team summary is shown with no overs, but only when that team has
                // at least one innings; with none, both fields are blanked.
                if (item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0) {
                    holder.setText(com.norvirex.cau.R.id.tvTeamAScore, item.getTeamASummary());
                    holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, "");
                } else {
                    holder.setText(com.norvirex.cau.R.id.tvTeamAScore, "");
                    holder.setText(com.norvirex.cau.R.id.tvTeamAOvers, "");
                }
                if (item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0) {
                    holder.setText(com.norvirex.cau.R.id.tvTeamBScore, item.getTeamBSummary());
                    holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, "");
                } else {
                    holder.setText(com.norvirex.cau.R.id.tvTeamBScore, "");
                    holder.setText(com.norvirex.cau.R.id.tvTeamBOvers, "");
                }
            }

            // The winner name is compared case-insensitively to each team name. The winner gets
            // green and the semibold font, the other team gets black and the regular font, and
            // with no match both get black regular.
            if (item.getWinningTeam().equalsIgnoreCase(item.getTeamA())) {
                //team a win
                holder.setTextColor(com.norvirex.cau.R.id.tvTeamAName, ContextCompat.getColor(context, R.color.green_background_color));
                AppUtils.setTypeFace(context, holder.getView(com.norvirex.cau.R.id.tvTeamAName), context.getString(R.string.font_sourcesans_pro_semibold));
                holder.setTextColor(com.norvirex.cau.R.id.tvTeamBName, ContextCompat.getColor(context, R.color.black_text));
                AppUtils.setTypeFace(context, holder.getView(com.norvirex.cau.R.id.tvTeamBName), context.getString(R.string.font_sourcesans_pro_regular));
            } else if (item.getWinningTeam().equalsIgnoreCase(item.getTeamB())) {
                //team b win
                holder.setTextColor(com.norvirex.cau.R.id.tvTeamBName, ContextCompat.getColor(context, R.color.green_background_color));
                AppUtils.setTypeFace(context, holder.getView(com.norvirex.cau.R.id.tvTeamBName), context.getString(R.string.font_sourcesans_pro_semibold));
                holder.setTextColor(com.norvirex.cau.R.id.tvTeamAName, ContextCompat.getColor(context, R.color.black_text));
                AppUtils.setTypeFace(context, holder.getView(com.norvirex.cau.R.id.tvTeamAName), context.getString(R.string.font_sourcesans_pro_regular));
            } else {
                holder.setTextColor(com.norvirex.cau.R.id.tvTeamAName, ContextCompat.getColor(context, R.color.black_text));
                holder.setTextColor(com.norvirex.cau.R.id.tvTeamBName, ContextCompat.getColor(context, R.color.black_text));
                AppUtils.setTypeFace(context, holder.getView(com.norvirex.cau.R.id.tvTeamBName), context.getString(R.string.font_sourcesans_pro_regular));
                AppUtils.setTypeFace(context, holder.getView(com.norvirex.cau.R.id.tvTeamAName), context.getString(R.string.font_sourcesans_pro_regular));
            }
        }

        // Visibility is set in both directions on every bind so a reused holder follows the
        // current flag.
        if (hideTournamentTitle)
            holder.getView(R.id.tvTournamentTitle).setVisibility(View.GONE);
        else
            holder.getView(R.id.tvTournamentTitle).setVisibility(View.VISIBLE);

        if (showInfoIcon) {
            // addOnClickListener makes taps on ivInfo reach the adapter's item child click
            // listener instead of the row click.
            holder.setGone(R.id.ivInfo, true);
            holder.addOnClickListener(R.id.ivInfo);
        } else
            holder.setGone(R.id.ivInfo, false);

        if (showNotificationIcon) {
            // Registered the same way, so a tap on imgNotification is reported as a child click on
            // this row's position.
            holder.setGone(R.id.imgNotification, true);
            holder.addOnClickListener(R.id.imgNotification);
        } else
            holder.setGone(R.id.imgNotification, false);


    }

    /**
     * Loads R.anim.blink afresh on each call and attaches it to the given view with setAnimation.
     */
    public final void startBlink(View view) {
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.blink);
        view.setAnimation(animation);
    }

}
