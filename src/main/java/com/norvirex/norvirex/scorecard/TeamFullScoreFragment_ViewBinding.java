/*
 * Connects the views of a TeamFullScoreFragment layout to the fragment's fields and later releases
 * them, through Butterknife's Unbinder contract. The constructor looks up each id in the given
 * root view and stores the view in the matching field on the target. unbind clears the same fields
 * so the fragment stops holding the views. The two lists must stay paired: a field added to one
 * needs the same entry in the other, and each binding can be unbound only once.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class TeamFullScoreFragment_ViewBinding implements Unbinder {
    /**
     * Kept only until unbind, which sets it to null and uses that null to detect a second call.
     */
    public TeamFullScoreFragment target;

    /**
     * source is the root view to search. Every lookup is required, so a missing id or a view of
     * the wrong type makes Butterknife's Utils throw during binding instead of leaving a null
     * field; the quoted text names the field in that error.
     */
    public TeamFullScoreFragment_ViewBinding(TeamFullScoreFragment target, View source) {
        this.target = target;

        target.recyclerBatting = Utils.findRequiredViewAsType(source, R.id.recycle_batting, "field 'recyclerBatting'", RecyclerView.class);
        target.recyclerBowling = Utils.findRequiredViewAsType(source, R.id.recycle_bowling, "field 'recyclerBowling'", RecyclerView.class);
        target.recyclerWkt = Utils.findRequiredViewAsType(source, R.id.recycle_wkt, "field 'recyclerWkt'", RecyclerView.class);
        target.txtTeamName = Utils.findRequiredViewAsType(source, R.id.txt_score_name, "field 'txtTeamName'", TextView.class);
        target.txtExtras = Utils.findRequiredViewAsType(source, R.id.txt_extras, "field 'txtExtras'", TextView.class);
        target.rltExtras = Utils.findRequiredViewAsType(source, R.id.rltExtras, "field 'rltExtras'", RelativeLayout.class);
        target.rltTotal = Utils.findRequiredViewAsType(source, R.id.rltTotal, "field 'rltTotal'", RelativeLayout.class);
        // This id and a few others below resolve through com.norvirex.norvirex.R rather than the
        // imported com.norvirex.cau.R, so the layout carries ids from both resource classes.
        target.txtRunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_runRate, "field 'txtRunRate'", TextView.class);
        target.txtPenaltyRun = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_penalty_run, "field 'txtPenaltyRun'", TextView.class);
        target.txtToBat = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_to_bat, "field 'txtToBat'", TextView.class);
        target.txtScore = Utils.findRequiredViewAsType(source, R.id.txt_score, "field 'txtScore'", TextView.class);
        target.tvInningName = Utils.findRequiredViewAsType(source, R.id.tvInningName, "field 'tvInningName'", TextView.class);
        target.txt_team_rr = Utils.findRequiredViewAsType(source, R.id.txt_team_rr, "field 'txt_team_rr'", TextView.class);
        target.lnrWkt = Utils.findRequiredViewAsType(source, R.id.lnr_wkt, "field 'lnrWkt'", LinearLayout.class);
        // lnrToBat takes the view whose id is rel_to_bat, so that view must be a LinearLayout or
        // binding fails.
        target.lnrToBat = Utils.findRequiredViewAsType(source, R.id.rel_to_bat, "field 'lnrToBat'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // Looked up as a plain View with no type check, so any view type under this id is
        // accepted.
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.imgScoreLand = Utils.findRequiredViewAsType(source, R.id.img_score_land, "field 'imgScoreLand'", ImageView.class);
        target.relTop = Utils.findRequiredViewAsType(source, R.id.rel_score_name, "field 'relTop'", RelativeLayout.class);
        target.layData = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layData, "field 'layData'", RelativeLayout.class);
        target.layExpand = Utils.findRequiredViewAsType(source, R.id.layExpand, "field 'layExpand'", RelativeLayout.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
        target.cardBowl = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.card_bowl, "field 'cardBowl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TeamFullScoreFragment target = this.target;
        // A second call finds target already null and throws, so each binding may be unbound at
        // most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first; the local copy is then used to clear the
        // fragment's fields.
        this.target = null;

        // Nulling every view field lets the views be collected once the fragment's view is gone,
        // even while the fragment object itself lives on.
        target.recyclerBatting = null;
        target.recyclerBowling = null;
        target.recyclerWkt = null;
        target.txtTeamName = null;
        target.txtExtras = null;
        target.rltExtras = null;
        target.rltTotal = null;
        target.txtRunRate = null;
        target.txtPenaltyRun = null;
        target.txtToBat = null;
        target.txtScore = null;
        target.tvInningName = null;
        target.txt_team_rr = null;
        target.lnrWkt = null;
        target.lnrToBat = null;
        target.progressBar = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
        target.imgScoreLand = null;
        target.relTop = null;
        target.layData = null;
        target.layExpand = null;
        target.ivArrow = null;
        target.cardBowl = null;
    }
}
