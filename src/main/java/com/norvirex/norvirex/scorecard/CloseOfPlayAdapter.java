/*
 * Binds each CloseOfPlayModel to a list row: BaseQuickAdapter calls convert with each row's helper
 * and item, and the row gets a day heading and the note text.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.CloseOfPlayModel;

import java.util.List;

public class CloseOfPlayAdapter extends BaseQuickAdapter<CloseOfPlayModel, BaseViewHolder> {


    public CloseOfPlayAdapter(int layoutResId, List<CloseOfPlayModel> data, Activity activity) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CloseOfPlayModel model) {
        // The heading joins the day number with the match date, passed to AppUtils.formatDate with
        // its incoming pattern and a day, short-month, year display pattern.
        helper.setText(R.id.tvNoteTitle, "Day: " + model.getDay() + " " + AppUtils.formatDate(model.getMatchDayDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        helper.setText(R.id.tvNote, model.getNote());
    }

}
