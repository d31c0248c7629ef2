/*
 * Shows match notes as a title plus a body rendered from HTML, with HtmlTagHandler receiving the
 * tags the platform parser does not handle itself.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.norvirex.android.text.HtmlTagHandler;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.MatchNotesModel;

import java.util.List;

public class MatchNotesAdapter extends BaseQuickAdapter<MatchNotesModel, BaseViewHolder> {

    public MatchNotesAdapter(int layoutResId, List<MatchNotesModel> data, Activity mContext) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MatchNotesModel item) {

        helper.setText(R.id.tvNoteTitle, item.getMatchNoteTitle());
        Logger.log("NOTE " + item.getMatchNote());

        TextView tvNote = helper.getView(R.id.tvNote);


        // Android N added the flags parameter; older versions use the overload that takes an image
        // getter, passed as null, and the same tag handler.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            tvNote.setText(Html.fromHtml(item.getMatchNote(), Html.FROM_HTML_MODE_COMPACT, null, new HtmlTagHandler()));
        }
        else {
            tvNote.setText(Html.fromHtml(item.getMatchNote(), null,  new HtmlTagHandler()));
        }
    }
}
