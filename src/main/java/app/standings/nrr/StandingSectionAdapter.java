/*
 * Binds standings rows grouped under section headers: convertHead fills each group header and
 * convert fills one team's row. teamType 2 switches both to draws and quotient, reading getDrawn
 * and getQuotient instead of getTied and getNetRr, and retitling the matching header columns. Rows
 * alternate background by layout position. The team name is coloured when highlightLimit equals
 * 60214 and the row sits at layout position 4 or lower.
 */
package app.standings.nrr;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.StandingSection;

import java.util.List;

public class StandingSectionAdapter extends BaseSectionQuickAdapter<StandingSection, BaseViewHolder> {
    public int highlightLimit;
    public int teamType;

    public StandingSectionAdapter(int layoutResId, int sectionHeadResId, List<StandingSection> data, int highlightLimit, int teamType) {
        super(layoutResId, sectionHeadResId, data);
        this.highlightLimit = highlightLimit;
        this.teamType = teamType;
    }

    @Override
    public void convert(BaseViewHolder helper, StandingSection item) {
        // Both branches fill the same views and differ only in which getters fill tvTied and
        // tvNetRR.
        if (teamType == 2) {
            helper.setText(R.id.txtStandingTeam, item.t.getTeamName())
                    .setText(R.id.tvMatches, String.valueOf(item.t.getMatches()))
                    .setText(R.id.tvWon, item.t.getWon())
                    .setText(R.id.tvLost, item.t.getLost())
                    .setText(R.id.tvTied, item.t.getDrawn())
                    .setText(R.id.tvNR, item.t.getNoResult())
                    .setText(R.id.tvPoints, item.t.getPoints())
                    .setText(R.id.tvNetRR, item.t.getQuotient());
        } else {
            helper.setText(R.id.txtStandingTeam, item.t.getTeamName())
                    .setText(R.id.tvMatches, String.valueOf(item.t.getMatches()))
                    .setText(R.id.tvWon, item.t.getWon())
                    .setText(R.id.tvLost, item.t.getLost())
                    .setText(R.id.tvTied, item.t.getTied())
                    .setText(R.id.tvNR, item.t.getNoResult())
                    .setText(R.id.tvPoints, item.t.getPoints())
                    .setText(R.id.tvNetRR, item.t.getNetRr());
        }


        // underline if NRR have additional info
        TextView textView = (com.norvirex.android.view.TextView) helper.getView(R.id.tvNetRR);
        // getMatches is parsed as an integer. A non-numeric value throws before
        // addOnClickListener, so that row's net run rate cell is neither underlined nor clickable.
        try {
            if (Integer.parseInt(item.t.getMatches()) > 0 && item.t.getMoreInfo() != null) {
                textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            // The click is registered even when there is no extra info, so the child-click
            // listener receives taps on every row whose match count parsed.
            helper.addOnClickListener(R.id.tvNetRR);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Layout position counts header rows too, so the even/odd shading runs across all rows,
        // not just team rows.
        if (helper.getLayoutPosition() % 2 == 0) {
            helper.itemView.setBackgroundResource(R.color.white_50_opacity);
        } else {
            helper.itemView.setBackgroundResource(com.paytm.pgsdk.R.color.white);
        }

        // Positions 0 to 4 include any section header rows above, so fewer than five teams may get
        // the win colour.
        if (highlightLimit == 60214 && helper.getLayoutPosition() <= 4) {
            helper.setTextColor(R.id.txtStandingTeam, androidx.core.content.ContextCompat.getColor(mContext, R.color.win_team));
        } else {
            helper.setTextColor(R.id.txtStandingTeam, androidx.core.content.ContextCompat.getColor(mContext, R.color.black_text));
        }
    }

    @Override
    public void convertHead(BaseViewHolder helper, StandingSection item) {
        helper.setText(R.id.txtStandingGroup, item.header);

        // Header titles change only for teamType 2; for other types the layout's own titles stay.
        if (teamType == 2) {
            helper.setText(R.id.tvTiedDrawn, mContext.getString(R.string.draw_title));
            helper.setText(R.id.tvNRR, mContext.getString(R.string.quotient_title));
        }
    }
}
