/*
 * Fills each award row with its title, match or tournament details, an HTML stats summary, an
 * icon, the like state and a tournament label, and lets a signed-in user like or unlike the award.
 * convert picks one of two layouts by whether the award's player id is 0. It then wires the like
 * area to endorse, which posts to the server, writes the returned count and flag back into the
 * shared awards list and rebinds that row. getAwardCategory turns the award name and tournament id
 * into the numeric category that the request carries.
 */
package com.norvirex.norvirex.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.AwardModel;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardsAdapter extends BaseQuickAdapter<AwardModel, BaseViewHolder> {
    /**
     * Same list reference handed to the base adapter, so changes made through it in endorse appear
     * when rows rebind.
     */
    public List<AwardModel> awards;
    public Context context;
    /**
     * Id of the player whose awards are listed; every endorse request sends it, rather than an id
     * taken from the award.
     */
    public int playerId;

    public AwardsAdapter(Context context, int layoutResourceId, List<AwardModel> awards, int playerId) {
        super(layoutResourceId, awards);
        this.awards = awards;
        this.context = context;
        this.playerId = playerId;
    }

    @Override
    public int getItemCount() {
        // Counts only the awards themselves, so nothing beyond the list adds to the row total.
        return awards.size();
    }

    @Override
    public void convert(final BaseViewHolder holder, final AwardModel award) {

        holder.setText(R.id.tvTitle, award.getAwardName());

        // A player id of 0 selects the tournament layout, with the team name and a date range. Any
        // other value selects the match layout, with both team names and a single match date.
        if (award.getPlayerId() == 0) {
            holder.setText(com.norvirex.norvirex.R.id.txt_teamb_name, award.getTeamName());
            holder.setGone(com.norvirex.norvirex.R.id.txt_vs, false);
            holder.setGone(com.norvirex.norvirex.R.id.txt_teama_name, false);
            holder.setGone(com.norvirex.norvirex.R.id.tvMatchDate, false);
            holder.setGone(com.norvirex.norvirex.R.id.tv_tourn_Date, true);

            // Both ends are reformatted from the server's timestamp pattern into day-month-year
            // text and joined with " to ".
            String date = AppUtils.formatDate(award.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy") + " to " + AppUtils.formatDate(award.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy");
            holder.setText(com.norvirex.norvirex.R.id.tv_tourn_Date, "Date: " + date);
            // Tournament awards show only a Stats block, and the summary view is hidden entirely
            // when there are no stats.
            if (award.getIsTournamentAward() == 1) {
                String summary = "";
                if (!AppUtils.isEmptyString(award.getStats()))
                    summary = summary + "<font color='#FFFFFF'>Stats</font> <br/>" + award.getStats();
                if (AppUtils.isEmptyString(award.getStats())) {
                    holder.setGone(com.norvirex.norvirex.R.id.tvSummary, false);
                } else {
                    holder.setGone(com.norvirex.norvirex.R.id.tvSummary, true);
                    holder.setText(com.norvirex.norvirex.R.id.tvSummary, Html.fromHtml(summary));
                }
            } else {
                holder.setGone(com.norvirex.norvirex.R.id.tvSummary, true);
                String battingSummary = award.getBatTournamentSummary();
                String bowlingSummary = award.getBowlTournamentSummary();
                String fieldingSummary = award.getFieldTournamentSummary();
                // Each present section gets a white heading, and a section that follows earlier
                // text is preceded by two line breaks. For example, batting and fielding set with
                // bowling empty gives the Batting heading and batting text, a blank line, then the
                // Fielding heading and fielding text.
                String summary = (AppUtils.isEmptyString(battingSummary) ? "" : "<font color='#FFFFFF'>Batting</font> <br/>" + battingSummary);
                summary = summary + (AppUtils.isEmptyString(bowlingSummary) ? "" : (summary.toString().length() == 0 ? "<font color='#FFFFFF'>Bowling</font> <br/>" : "<br/><br/><font color='#FFFFFf'>Bowling</font> <br/>") + bowlingSummary);
                summary = summary + (AppUtils.isEmptyString(fieldingSummary) ? "" : (summary.toString().length() == 0 ? "<font color='#FFFFFF'>Fielding</font> <br/>" : "<br/><br/><font color='#FFFFFF'>Fielding</font> <br/>") + fieldingSummary);
                holder.setText(com.norvirex.norvirex.R.id.tvSummary, Html.fromHtml(summary));
            }



            // The colour string must be one Color.parseColor accepts, such as #RRGGBB, or binding
            // throws; an empty value keeps the layout's own colours.
            if (!AppUtils.isEmptyString(award.getTitleColor())) {
                holder.setTextColor(R.id.tvTitle, Color.parseColor(award.getTitleColor()));
                holder.setBackgroundColor(com.norvirex.norvirex.R.id.tvSummary, Color.parseColor(award.getTitleColor()));
            }

            ImageView imgLogo = holder.getView(com.norvirex.norvirex.R.id.img_logo);
            // Without an icon URL a bundled drawable is shown instead of a remote image.
            if (AppUtils.isEmptyString(award.getMobileIcon())) {
                imgLogo.setImageResource(com.norvirex.norvirex.R.drawable.about);
            } else {
                AppUtils.loadImage(context, award.getMobileIcon(), imgLogo, false, false, -1, false, null, "", "");
            }
        } else {
            // Match layout: both team names shown, tournament date range hidden.
            holder.setGone(com.norvirex.norvirex.R.id.txt_vs, true);
            holder.setGone(com.norvirex.norvirex.R.id.txt_teama_name, true);
            holder.setGone(com.norvirex.norvirex.R.id.txt_teamb_name, true);
            holder.setText(com.norvirex.norvirex.R.id.txt_teama_name, award.getTeamName());
            holder.setText(com.norvirex.norvirex.R.id.txt_teamb_name, award.getOppTeamName());
            holder.setGone(com.norvirex.norvirex.R.id.tv_tourn_Date, false);

            holder.setGone(com.norvirex.norvirex.R.id.tvMatchDate, true);
            String date = AppUtils.formatDate(award.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy");
            holder.setText(com.norvirex.norvirex.R.id.tvMatchDate, date);

            if (award.getIsTournamentAward() == 1) {
                String summary = "";
                if (!AppUtils.isEmptyString(award.getStats()))
                    summary = summary + "<font color='#FFFFFF'>Stats</font> <br/>" + award.getStats();
                if (AppUtils.isEmptyString(award.getStats())) {
                    holder.setGone(com.norvirex.norvirex.R.id.tvSummary, false);
                } else {
                    holder.setGone(com.norvirex.norvirex.R.id.tvSummary, true);
                    holder.setText(com.norvirex.norvirex.R.id.tvSummary, Html.fromHtml(summary));
                }
            } else {
                holder.setGone(com.norvirex.norvirex.R.id.tvSummary, true);
                // Only batting and bowling sections here, with the same heading and spacing rule
                // as the tournament layout.
                String battingSummary = award.getBatSummary();
                String bowlingSummary = award.getBowlSummary();

                String summary = (AppUtils.isEmptyString(battingSummary) ? "" : "<font color='#FFFFFF'>Batting</font> <br/>" + battingSummary);
                summary = summary + (AppUtils.isEmptyString(bowlingSummary) ? "" : (summary.toString().length() == 0 ? "<font color='#FFFFFF'>Bowling</font> <br/>" : "<br/><br/><font color='#FFFFFF'>Bowling</font> <br/>") + bowlingSummary);
                holder.setText(com.norvirex.norvirex.R.id.tvSummary, Html.fromHtml(summary));
            }
            if (!AppUtils.isEmptyString(award.getTitleColor())) {
                holder.setTextColor(R.id.tvTitle, Color.parseColor(award.getTitleColor()));
                holder.setBackgroundColor(com.norvirex.norvirex.R.id.tvSummary, Color.parseColor(award.getTitleColor()));
            }

            ImageView imgLogo = holder.getView(com.norvirex.norvirex.R.id.img_logo);
            if (AppUtils.isEmptyString(award.getMobileIcon())) {
                imgLogo.setImageResource(com.norvirex.norvirex.R.drawable.about);
            } else {
                AppUtils.loadImage(context, award.getMobileIcon(), imgLogo, false, false, -1, false, null, "", "");
            }
        }

        LinearLayout lllike = holder.getView(com.norvirex.norvirex.R.id.layEndorse);
        // Share clicks are not handled here; they go to whatever child click listener is set on
        // the adapter.
        holder.addOnClickListener(com.norvirex.norvirex.R.id.llShare);

        ImageView likeIcon = holder.getView(com.norvirex.norvirex.R.id.imgLike);

        // Captured at bind time. After a successful endorse the row is rebound, so the next click
        // sees the updated flag.
        final int isEndorse = award.getIsEndorsed();
        lllike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signed-out users get a login prompt and no request is sent; the cast requires
                // context to be an Activity.
                if (NorviRex.getInstance().isUserMissing()) {
                    DialogUtils.showMessage((Activity) context, context.getString(com.norvirex.norvirex.R.string.please_login_msg));
                    return;
                }
                // Sends the opposite of the current state: 1 likes, 0 removes the like.
                int tempIsEndorse = 0;
                if (isEndorse == 1)
                    tempIsEndorse = 0;
                else
                    tempIsEndorse = 1;

                // The layout position is read at click time, so the response updates the row that
                // was actually tapped.
                endorse(tempIsEndorse, award.getMatchId(), award.getTournamentId(), getAwardCategory(award), holder.getLayoutPosition(), likeIcon);
            }
        });

        if (award.getIsEndorsed() == 1) {
            holder.setImageResource(com.norvirex.norvirex.R.id.imgLike, com.norvirex.norvirex.R.drawable.like_filled_news_feed);
        } else {
            holder.setImageResource(com.norvirex.norvirex.R.id.imgLike, com.norvirex.norvirex.R.drawable.like_newsfeed);
        }

        // A zero count shows plain "Like"; a count of 3 shows "Like (3)".
        int endorse = award.getEndorseCount();
        if (endorse != 0)
            holder.setText(com.norvirex.norvirex.R.id.tvEndorse, "Like (" + endorse + ")");
        else
            holder.setText(com.norvirex.norvirex.R.id.tvEndorse, "Like");

        holder.setText(com.norvirex.norvirex.R.id.tvTournament, AppUtils.isEmptyString(award.getTournamentName()) ? "Individual match" : award.getTournamentName());
    }

    /**
     * Posts the like toggle for one award under the tag "endorse-player". Errors are only logged.
     * On success, the server's total count and the user's own flag replace the row's values and
     * the row is redrawn, which also refreshes the captured flag. rowPosition is used directly as
     * an index into awards.
     */
    public final void endorse(int isEndorse, int matchId, int tournamentId, int category, final int rowPosition, final View view) {
        EndorsePlayerRequest endorsePlayerRequest = new EndorsePlayerRequest(String.valueOf(matchId), String.valueOf(tournamentId), String.valueOf(category), playerId, isEndorse);
        ApiClient.request("endorse-player", NorviRex.apiService.endorsePlayer(AppUtils.getRequestHeaders(context), NorviRex.getInstance().getAccessToken2(), endorsePlayerRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse resp) {
                if (error != null) {
                    Logger.log("err " + error);
                    return;
                }
                JsonObject jsonObject = (JsonObject) resp.getData();
                if (jsonObject != null) {
                    Logger.log("jsonObject " + jsonObject.toString());

                    try {
                        JSONObject jsonObjectLive = new JSONObject(jsonObject.toString());
                        AppUtils.hideView(context, view);

                        // optInt gives 0 when a key is absent, so a reply lacking these fields
                        // resets the count and marks the award as not liked.
                        awards.get(rowPosition).setEndorseCount(jsonObjectLive.optInt("total_endorse_count"));
                        awards.get(rowPosition).setIsEndorsed(jsonObjectLive.optInt("is_loggedin_endorse"));
                        notifyItemChanged(rowPosition);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Maps an award to the category code sent to the server: 1 to 3 for awards with tournament id
     * 0, and 4 to 6 otherwise. BOWLER is checked before BATSMAN, and any other name gets the
     * lowest code. Matching is case-sensitive, so "BEST BOWLER" in tournament 12 gives 6 while
     * "best bowler" gives 4.
     */
    public final int getAwardCategory(AwardModel model) {
        if (model.getTournamentId() == 0) {
            if (model.getAwardName().contains("BOWLER")) {
                return 3;
            } else if (model.getAwardName().contains("BATSMAN")) {
                return 2;
            } else {
                return 1;
            }
        } else {
            if (model.getAwardName().contains("BOWLER")) {
                return 6;
            } else if (model.getAwardName().contains("BATSMAN")) {
                return 5;
            } else {
                return 4;
            }
        }
    }
}
