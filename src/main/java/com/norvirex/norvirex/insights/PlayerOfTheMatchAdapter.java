/*
 * Binds each player-of-the-match entry to a list row with the player's photo or a default image,
 * the name, a team-versus-opponent line, the match date with the ground, and optional batting and
 * bowling stat blocks. convert runs for each bound row and hands the stat blocks to renderBatting
 * and renderBowling. Those methods first make their sections visible and then rebuild the text
 * from empty. A null or empty stat list hides the matching section instead, so both branches set
 * visibility on views that a recycled holder may have left in either state.
 */
package com.norvirex.norvirex.insights;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PlayerOfTheMatch;
import com.norvirex.norvirex.model.TeamBatting;
import com.norvirex.norvirex.model.TeamBowling;

import java.util.List;

public class PlayerOfTheMatchAdapter extends BaseQuickAdapter<PlayerOfTheMatch, BaseViewHolder> {

    /**
     * Holds the same list object that is passed to the base adapter, and the row count is read
     * from it.
     */
    public List<PlayerOfTheMatch> matches;
    public PlayerOfTheMatchAdapter(Context context, int layoutResId, List<PlayerOfTheMatch> data) {
        super(layoutResId, data);
        matches=data;
    }
    @Override
    public int getItemCount() {
        // The count follows whatever this list holds, so changes to it must be followed by a
        // notify call before the next layout.
        return matches.size();
    }

    @Override
    public void convert(BaseViewHolder holder, PlayerOfTheMatch dataModel) {

        ImageView photo=holder.getView(R.id.ivPlayer);
        // A null photo falls back to the bundled default drawable. Any non-null value is passed to
        // loadImage, even an empty one.
        if(dataModel.getProfilePhoto()==null){
            holder.setImageResource(R.id.ivPlayer, R.drawable.default_player);
        }else{
            AppUtils.loadImage(mContext, dataModel.getProfilePhoto(), photo,true,true,-1,false,null,"m","user_profile/");
        }

        holder.setText(com.norvirex.cau.R.id.tvPlayerName, dataModel.getPlayerName());
        TextView tvTeam=holder.getView(R.id.tvTeam);
        // The row reads "Team VS Opponent", and the player's own team name is passed to
        // highlightText together with the win_team colour.
        tvTeam.setText(AppUtils.highlightText(mContext, dataModel.getTeamName() + " VS "+dataModel.getOppositeTeamName(), dataModel.getTeamName(), ContextCompat.getColor(mContext,R.color.win_team), 1f));

        TextView tvDateGround=holder.getView(R.id.tvDateGround);
        // Reformats the year-month-day 'T' time timestamp to day/month/year, dropping the time.
        // The date is then joined to the ground name with " | ", and the gray colour is applied to
        // the bar.
        String date= AppUtils.changeDateFormat(dataModel.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
        tvDateGround.setText(AppUtils.highlightText(mContext, date +" | " + dataModel.getGroundName(), "|", ContextCompat.getColor(mContext,R.color.gray_text), 1f));

        if(dataModel.getBatting()!=null && dataModel.getBatting().size()>0){
            renderBatting(holder, dataModel.getBatting());
        }else {
            holder.setGone(R.id.tvBatting, false);
            holder.setGone(R.id.tvBattingStates, false);
            holder.setGone(R.id.viewUnderLine, false);
        }
        if(dataModel.getBowling()!=null && dataModel.getBowling().size()>0){
            renderBowling(holder, dataModel.getBowling());
        }else {
            holder.setGone(R.id.tvBowling, false);
            holder.setGone(R.id.tvBowlingStates, false);
            // The underline is hidden here as well as in the batting branch, and renderBowling
            // never shows it, so it stays visible only when both lists are non-empty.
            holder.setGone(R.id.viewUnderLine, false);
        }
    }

    /**
     * Callers must pass a non-empty list. Each entry adds one line, so two innings give two lines
     * in the same view.
     */
    public final void renderBatting(BaseViewHolder helper, List<TeamBatting> list){

        helper.setGone(R.id.tvBatting, true);
        helper.setGone(R.id.tvBattingStates, true);
        helper.setGone(R.id.viewUnderLine, true);

        TextView tvBattingStates=helper.getView(R.id.tvBattingStates);
        // recycled holders still hold the previous item's stats
        tvBattingStates.setText("");
        // A newline is added only before the second and later entries, so the text has no leading
        // or trailing blank line.
        for (int i = 0; i < list.size(); i++) {
            if(i>0)
                tvBattingStates.append("\n");
            // For example, 45 runs off 30 balls with 5 fours, 2 sixes and a strike rate of 150.0
            // gives "45(30) | 5(4s) | 2(6s) | 150.0 SR".
            tvBattingStates.append(AppUtils.highlightText(mContext, list.get(i).getRuns()+"("+list.get(i).getBallFaced()+") | ", "|", ContextCompat.getColor(mContext,R.color.gray_text), 1f));
            tvBattingStates.append(AppUtils.highlightText(mContext, list.get(i).get4s()+"(4s) | ", "|", ContextCompat.getColor(mContext,R.color.gray_text), 1f));
            tvBattingStates.append(AppUtils.highlightText(mContext, list.get(i).get6s()+"(6s) | ", "|", ContextCompat.getColor(mContext,R.color.gray_text), 1f));
            tvBattingStates.append(list.get(i).getSR()+" SR");
        }
    }
    public final void renderBowling(BaseViewHolder helper, List<TeamBowling> list){
        // viewUnderLine is left to the batting path and the empty-list branches.
        helper.setGone(R.id.tvBowling, true);
        helper.setGone(R.id.tvBowlingStates, true);

        TextView tvBowlingStates=helper.getView(R.id.tvBowlingStates);
        // recycled holders still hold the previous item's stats
        tvBowlingStates.setText("");
        for (int i = 0; i < list.size(); i++) {
            if(i>0)
                tvBowlingStates.append("\n");
            // For example, 4 overs, 0 maidens, 28 runs, 2 wickets and an economy of 7.0 give "4 Ov
            // | 0 M | 28 R | 2W | 7.0 E".
            tvBowlingStates.append(AppUtils.highlightText(mContext, list.get(i).getOvers()+" Ov | ", "|", ContextCompat.getColor(mContext,R.color.gray_text), 1f));
            tvBowlingStates.append(AppUtils.highlightText(mContext, list.get(i).getMaidens()+" M | ", "|", ContextCompat.getColor(mContext,R.color.gray_text), 1f));
            tvBowlingStates.append(AppUtils.highlightText(mContext, list.get(i).getRuns()+" R | ", "|", ContextCompat.getColor(mContext,R.color.gray_text), 1f));
            tvBowlingStates.append(AppUtils.highlightText(mContext, list.get(i).getWickets()+"W | ", "|", ContextCompat.getColor(mContext,R.color.gray_text), 1f));
            tvBowlingStates.append(list.get(i).getEconomy()+" E");
        }
    }
}
