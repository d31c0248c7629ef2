/*
 * Adapter for FilterModel rows that shows each name next to a check view and keeps selection on
 * the models themselves through setCheck and isCheck. It also acts as a SectionIndexer for fast
 * scrolling: getSections builds first-letter sections and records the row where each one starts.
 * Callers change the selection with toggleItem or selectSingle and read the checked ids back from
 * getSelectedIds as a comma-separated string.
 */
package com.norvirex.norvirex.filter;

import android.content.Context;
import android.widget.SectionIndexer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<FilterModel, BaseViewHolder> implements SectionIndexer {
    /**
     * Filled only by getSections and null until that runs.
     */
    public ArrayList<Integer> sectionPositions;
    /**
     * Index of the row last toggled or selected.
     */
    public int selectedPosition = 0;
    public boolean multiSelect;
    /**
     * Starts true, so the check view stays hidden unless this is set to false.
     */
    public boolean hideCheck = true;

    public List<FilterModel> filterModels;

    public FilterAdapter(Context context, int layoutResId, ArrayList<FilterModel> filterModels, boolean multiSelect) {
        super(layoutResId, filterModels);
        this.filterModels = filterModels;
        this.multiSelect = multiSelect;
    }

    @Override
    public int getPositionForSection(int section) {
        // Requires getSections to have run first. The section index maps to the position of the
        // first row with that letter.
        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>(26);
        sectionPositions = new ArrayList<>(26);
        // Example: names "Apple", "avocado", "Banana" give sections [A, B] and positions [0, 2].
        // Empty names are skipped.
        for (int i = 0, size = filterModels.size(); i < size; i++) {
            if (filterModels.get(i).getName().length() > 0) {
                // Upper-casing puts 'a' and 'A' in the same section.
                String section = String.valueOf(filterModels.get(i).getName().charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    sectionPositions.add(i);
                }
            }
        }

        return sections.toArray(new String[0]);
    }

    @Override
    public void convert(BaseViewHolder helper, FilterModel item) {
        helper.setText(R.id.txt_filter_title, item.getName());
        // Both branches set the check state from item.isCheck(), so multiSelect does not change
        // the result here.
        if (multiSelect) {
            if (item.isCheck()) {
                helper.setChecked(R.id.txt_filter_check, true);
            } else {
                helper.setChecked(R.id.txt_filter_check, false);
            }
        } else {
            helper.setChecked(R.id.txt_filter_check, item.isCheck());
        }

        if (hideCheck) {
            helper.setGone(R.id.txt_filter_check, true);
        } else {
            helper.setGone(R.id.txt_filter_check, false);
        }

    }

    public String getSelectedIds() {
        StringBuilder mIDsAndResultID = new StringBuilder();

        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isCheck()) {
                mIDsAndResultID.append("" + getData().get(i).getId());
                mIDsAndResultID.append(",");
            }
        }

        // An empty builder means nothing is checked. Returning here avoids removing a character at
        // index -1 below.
        if (mIDsAndResultID.toString().trim().length() == 0) {
            return "";
        }
        // Drops the trailing comma; with ids 3 and 7 checked, "3,7," becomes "3,7".
        mIDsAndResultID.replace(mIDsAndResultID.length() - 1, mIDsAndResultID.length(), "");
        return mIDsAndResultID.toString();
    }

    public void toggleItem(int itemIndex) {
        if (getData().get(itemIndex).isCheck()) {
            getData().get(itemIndex).setCheck(false);
        } else {
            getData().get(itemIndex).setCheck(true);
        }
        selectedPosition = itemIndex;
        notifyDataSetChanged();
    }

    public void selectSingle(int itemIndex) {
        // Unchecks every other row so that only itemIndex stays checked; an index out of range
        // leaves no row checked.
        for (int i = 0; i < getData().size(); i++) {
            if (i == itemIndex) {
                getData().get(i).setCheck(true);
            } else {
                getData().get(i).setCheck(false);
            }

        }
        selectedPosition = itemIndex;
        notifyDataSetChanged();
    }

}
