/*
 * Shows a list of StatesModel items as rows, writing each item's title and value into the row's
 * tvTitle and tvValue views.
 */
package com.norvirex.norvirex.login;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.StatesModel;

import java.util.List;

public class StatesAdapter extends BaseQuickAdapter<StatesModel, BaseViewHolder> {

    /**
     * The same list object the constructor received, also handed to the base adapter; getItemCount
     * reads its size.
     */
    public List<StatesModel> states;

    public StatesAdapter(Context c, int layoutResourceId, List<StatesModel> data) {
        super(layoutResourceId, data);
        states = data;
    }

    @Override
    public int getItemCount() {
        // This is the item count the RecyclerView uses, so a null list counts as empty.
        return states == null ? 0 : states.size();
    }

    @Override
    public void convert(final BaseViewHolder holder, final StatesModel stat) {
        // Runs for each bound row, so the layout passed to the constructor must contain both ids.
        holder.setText(R.id.tvTitle, stat.getTitle());
        holder.setText(com.norvirex.norvirex.R.id.tvValue, stat.getValue());
    }
}
