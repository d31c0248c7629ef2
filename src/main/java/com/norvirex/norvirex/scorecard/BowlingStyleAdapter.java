/*
 * Shows bowling types in a BaseQuickAdapter grid and keeps at most one of them selected.
 * toggleSelection changes selectedPosition and selectedItem and then redraws every row. convert
 * shows the selection background and tick only on the row whose layout position equals
 * selectedPosition.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BowlingType;

import java.util.List;

public class BowlingStyleAdapter extends BaseQuickAdapter<BowlingType, BaseViewHolder> {
    public List<BowlingType> items;
    /**
     * -1 means no row is selected; it is the start value and the value after a deselect.
     */
    public int selectedPosition = -1;
    public BowlingType selectedItem;



    public BowlingStyleAdapter(Context context, int layoutResourceId, List<BowlingType> list) {
        super(layoutResourceId, list);
        this.items = list;

    }



    @Override
    public int getItemCount() {
        // The row count comes from the list kept in items, while toggleSelection reads rows
        // through getData(); both start as the constructor's list.
        return items.size();
    }



    @Override
    public void convert(BaseViewHolder helper, final BowlingType item) {
        helper.setText(R.id.tvStyleName, item.getType());
        CircleImageView ivItem = helper.getView(R.id.ivPlayer);

        // The match also sets selectedItem from the row being drawn, so it follows whatever item
        // sits at the selected position.
        if (selectedPosition == helper.getLayoutPosition()) {
            selectedItem = item;
            //Show the selected background
            helper.setGone(R.id.cvSelectedBackground, true);
            helper.setGone(R.id.imgSelected, true);
        } else {
            helper.setGone(R.id.cvSelectedBackground, false);
            helper.setGone(R.id.imgSelected, false);
        }


    }
    /**
     * Tapping the selected row again clears the selection, and tapping any other row moves it
     * there. For example, with 2 selected, pos 2 gives -1 and null, while pos 3 gives 3 and the
     * item at index 3.
     */
    public void toggleSelection(int pos) {
        if (selectedPosition == pos) {
            //deselect
            selectedPosition = -1;
            selectedItem = null;
        } else {
            //select
            selectedPosition = pos;
            selectedItem = getData().get(pos);
        }

        // A full refresh is used so the old row loses its marks and the new row gains them in the
        // same pass.
        notifyDataSetChanged();


    }



}
