/*
 * Connects CaptainSelectionActivity's annotated fields to views in the given layout and routes
 * done-button clicks to the activity's btnDonePlayingSquad method. The constructor fills every
 * field, and unbind later nulls them and detaches the click listener, so the two must be called in
 * that order.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.R;
import com.google.android.material.tabs.TabLayout;

public class CaptainSelectionActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    public CaptainSelectionActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    public View viewDonePlayingSquad;

    public CaptainSelectionActivity_ViewBinding(final CaptainSelectionActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, when the id is absent from the layout or
        // the view has another type.
        target.recyclerCaptain = Utils.findRequiredViewAsType(source, R.id.recyclerCaptain, "field 'recyclerCaptain'", RecyclerView.class);
        target.recyclerWicketKeeper = Utils.findRequiredViewAsType(source, R.id.recyclerWicketKeeper, "field 'recyclerWicketKeeper'", RecyclerView.class);
        target.recyclerSubstitute = Utils.findRequiredViewAsType(source, R.id.recyclerSubstitute, "field 'recyclerSubstitute'", RecyclerView.class);
        target.laySubstitute = Utils.findRequiredViewAsType(source, R.id.laySubstitute, "field 'laySubstitute'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnDonePlayingSquad, "field 'btnDonePlayingSquad' and method 'btnDonePlayingSquad'");
        target.btnDonePlayingSquad = Utils.castView(view, R.id.btnDonePlayingSquad, "field 'btnDonePlayingSquad'", Button.class);
        viewDonePlayingSquad = view;
        // The debouncing listener drops a repeat click that arrives right after another, so the
        // result is not built twice from one tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btnDonePlayingSquad(clickedView);
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        CaptainSelectionActivity target = this.target;
        // A second unbind throws instead of clearing fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerCaptain = null;
        target.recyclerWicketKeeper = null;
        target.recyclerSubstitute = null;
        target.laySubstitute = null;
        target.btnDonePlayingSquad = null;
        target.viewPager = null;
        target.tabLayout = null;

        // Removing the listener stops the button from calling into the activity after unbinding.
        viewDonePlayingSquad.setOnClickListener(null);
        viewDonePlayingSquad = null;
    }
}
