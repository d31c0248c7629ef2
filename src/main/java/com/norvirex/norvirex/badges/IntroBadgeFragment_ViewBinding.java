/*
 * Connects an IntroBadgeFragment to the views in a given root view and later disconnects it. The
 * constructor looks up each required view by id, fails if one is missing or has the wrong type,
 * stores tvDetail, btnAllBadges and imgBadge in the fragment, and attaches click listeners that
 * call the fragment's handlers. unbind clears those fields and listeners and can run only once.
 */
package com.norvirex.norvirex.badges;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

public class IntroBadgeFragment_ViewBinding implements Unbinder {
    public IntroBadgeFragment target;

    /**
     * These hold the three clickable views so that unbind can remove their listeners; the close
     * button has no fragment field, so this is its only reference.
     */
    public View view2131362029;
    public View view2131362960;
    public View view2131362057;

    public IntroBadgeFragment_ViewBinding(final IntroBadgeFragment target, View source) {
        this.target = target;

        View view;
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnAllBadges, "field 'btnAllBadges' and method 'btnAllBadges'");
        target.btnAllBadges = Utils.castView(view, R.id.btnAllBadges, "field 'btnAllBadges'", Button.class);
        view2131362029 = view;
        // Clicks on the All Badges button go through ButterKnife's DebouncingOnClickListener
        // before reaching btnAllBadges.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnAllBadges(p0);
            }
        });
        view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.imgBadge, "field 'imgBadge' and method 'ivLastBadge'");
        target.imgBadge = Utils.castView(view, com.norvirex.norvirex.R.id.imgBadge, "field 'imgBadge'", ImageView.class);
        view2131362960 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivLastBadge(p0);
            }
        });
        // btnClose is bound only to a method, so it gets a listener but no field in the fragment.
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'btnBack'");
        view2131362057 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
        IntroBadgeFragment target = this.target;
        // A second call throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDetail = null;
        target.btnAllBadges = null;
        target.imgBadge = null;

        // Removing the listeners stops the views from calling handlers on the fragment after it
        // has been released.
        view2131362029.setOnClickListener(null);
        view2131362029 = null;
        view2131362960.setOnClickListener(null);
        view2131362960 = null;
        view2131362057.setOnClickListener(null);
        view2131362057 = null;
    }
}
