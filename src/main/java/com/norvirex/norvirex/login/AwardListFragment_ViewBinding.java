/*
 * Binds the fragment's view fields by resource id when constructed and sets them back to null on
 * unbind. Every lookup is required, so a layout missing one of these ids fails at bind time rather
 * than later.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class AwardListFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which uses it to tell whether the bindings are still live.
     */
    public AwardListFragment target;

    public AwardListFragment_ViewBinding(AwardListFragment target, View source) {
        this.target = target;

        target.recyclerAward = Utils.findRequiredViewAsType(source, R.id.rvStates, "field 'recyclerAward'", RecyclerView.class);
        target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.rlMain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AwardListFragment target = this.target;
        // A second unbind call throws instead of doing nothing, because the first call clears
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerAward = null;
        target.txt_error = null;
        target.progressBar = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
        target.rlMain = null;
    }
}
