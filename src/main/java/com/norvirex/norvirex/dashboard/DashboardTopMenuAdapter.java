/*
 * Binds each TopMenu entry into a row with its name and its icon; this adapter sets no click
 * handling.
 */
package com.norvirex.norvirex.dashboard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TopMenu;

import java.util.List;

/**
 * The dashboard's top menu: an icon and a name per entry.
 */
public class DashboardTopMenuAdapter extends BaseQuickAdapter<TopMenu, BaseViewHolder> {

    public DashboardTopMenuAdapter(List<TopMenu> data) {
        super(R.layout.raw_dashboard_top_menu_item, data);
    }

    @Override
    public void convert(BaseViewHolder holder, TopMenu menu) {
        holder.setText(R.id.tvName, menu.getName());
        // The icon is a drawable resource id carried by the entry, so nothing is loaded from the
        // network.
        holder.setImageResource(R.id.ivLogo, menu.getResImageId());
    }
}
