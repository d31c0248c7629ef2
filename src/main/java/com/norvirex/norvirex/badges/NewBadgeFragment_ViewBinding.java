/*
 * Connects a NewBadgeFragment to the views in a given root view and later disconnects it. The
 * constructor stores viewPagerBadge, ivLeft and ivRight in the fragment. It attaches click
 * listeners that forward to the two arrow handlers and to btnBack, btnViewAll and btnShare, and it
 * fails if any required view is missing or has the wrong type. unbind clears the three fields and
 * all five listeners and may run only once.
 */
package com.norvirex.norvirex.badges;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;

public class NewBadgeFragment_ViewBinding implements Unbinder {
    public NewBadgeFragment target;

    /**
     * References to the five clickable views, kept so unbind can detach their listeners; close,
     * view-all and share have no field in the fragment.
     */
    public View view2131363414;
    public View view2131363347;
    public View view2131362057;
    public View view2131362208;
    public View view2131362178;

    public NewBadgeFragment_ViewBinding(final NewBadgeFragment target, View source) {
        this.target = target;

        View view;
        // The pager gets a field but no click listener; paging events reach the fragment through
        // its own page-change listener.
        target.viewPagerBadge = Utils.findRequiredViewAsType(source, R.id.viewPagerBadge, "field 'viewPagerBadge'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'ivLeft'");
        target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageButton.class);
        view2131363347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivLeft(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'ivRight'");
        target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageButton.class);
        view2131363414 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivRight(p0);
            }
        });
        // btnClose, btnViewAll and btnShare are bound only to methods, so only a listener and a
        // local reference are kept for each.
        view = Utils.findRequiredView(source, com.norvirex.cau.R.id.btnClose, "method 'btnBack'");
        view2131362057 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnViewAll, "method 'btnViewAll'");
        view2131362208 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnViewAll(p0);
            }
        });
        view = Utils.findRequiredView(source, com.norvirex.cau.R.id.btnShare, "method 'btnShare'");
        view2131362178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnShare(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NewBadgeFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPagerBadge = null;
        target.ivLeft = null;
        target.ivRight = null;

        // After this, taps on these views no longer reach the fragment; the fragment's
        // viewPagerBadge is already null, which its delayed confetti task checks for.
        view2131363347.setOnClickListener(null);
        view2131363347 = null;
        view2131363414.setOnClickListener(null);
        view2131363414 = null;
        view2131362057.setOnClickListener(null);
        view2131362057 = null;
        view2131362208.setOnClickListener(null);
        view2131362208 = null;
        view2131362178.setOnClickListener(null);
        view2131362178 = null;
    }
}
