/*
 * Binds a compact standings list of team name, net run rate and points, shading alternate rows and
 * showing one chosen team in a semibold font. Both typefaces are loaded once from assets in the
 * constructor and reused for every row.
 */
package app.standings.nrr;

import android.content.Context;
import android.graphics.Typeface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.StandingTeamModel;

import java.util.List;

public class StandingTeamAdapter extends BaseQuickAdapter<StandingTeamModel, BaseViewHolder> {

    public Typeface regularTypeface;
    public Typeface semiboldTypeface;
    public String highlightTeamName;

    public StandingTeamAdapter(Context context, int layoutResId, List<StandingTeamModel> data, String teamName) {
        super(layoutResId, data);
        regularTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_sourcesans_pro_regular));
        semiboldTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_sourcesans_pro_semibold));
        // Compared case-insensitively with each row's team name, and must not be null, because
        // equalsIgnoreCase is called on it.
        highlightTeamName = teamName;
    }

    @Override
    public void convert(BaseViewHolder helper, StandingTeamModel item) {
        helper.setText(R.id.tvTeamName, item.teamName)
                .setText(R.id.tvNrr, item.netRr)
                .setText(R.id.tvPts, String.valueOf(item.points));

        // Even layout positions get white and odd ones light gray; for example, rows 0, 2 and 4
        // are white.
        helper.setBackgroundRes(R.id.layMain, helper.getLayoutPosition() % 2 == 0 ? com.paytm.pgsdk.R.color.white : R.color.gray_light);

        if (highlightTeamName.equalsIgnoreCase(item.teamName)) {
            // Both branches set all three typefaces, so a recycled row that was highlighted is
            // reset to regular.
            helper.setTypeface(R.id.tvTeamName, semiboldTypeface)
                    .setTypeface(R.id.tvNrr, semiboldTypeface)
                    .setTypeface(R.id.tvPts, semiboldTypeface);
        } else {
            helper.setTypeface(R.id.tvTeamName, regularTypeface)
                    .setTypeface(R.id.tvNrr, regularTypeface)
                    .setTypeface(R.id.tvPts, regularTypeface);
        }
    }
}
