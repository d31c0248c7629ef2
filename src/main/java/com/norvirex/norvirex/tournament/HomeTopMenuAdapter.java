/*
 * Binds TopMenu items into a list row that shows a name and a logo image. The name is white on
 * every row except the first, which keeps the text colors its layout defines.
 */
package com.norvirex.norvirex.tournament;

import androidx.core.content.ContextCompat;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TopMenu;

import java.util.List;

public class HomeTopMenuAdapter extends BaseQuickAdapter<TopMenu, BaseViewHolder> {

    /**
     * Text colors taken from the first name view this adapter binds, reused to restore row 0 after
     * a reused view was painted white.
     */
    private ColorStateList defaultNameColors;

    public HomeTopMenuAdapter(List<TopMenu> data) {
        super(R.layout.raw_dashboard_top_menu_item, data);

    }


    @Override
    public void convert(BaseViewHolder helper, TopMenu item) {
        helper.setText(com.norvirex.cau.R.id.tvName, item.getName());
        helper.<ImageView>getView(R.id.ivLogo).setImageResource(item.getResImageId());
        TextView tvName = helper.getView(com.norvirex.cau.R.id.tvName);
        if (defaultNameColors == null) {
            defaultNameColors = tvName.getTextColors();
        }
        // Both branches set a color because row views are reused: a view shown white at position 3
        // may next be bound at position 0.
        if(helper.getLayoutPosition()>0){
            helper.setTextColor(com.norvirex.cau.R.id.tvName, ContextCompat.getColor(mContext, R.color.white));
        } else {
            tvName.setTextColor(defaultNameColors);
        }
    }


}
