/*
 * Attaches a ScoreBoardActivity to the views of its layout and detaches them again. The
 * constructor resolves each required view by id under the root view, casts it and assigns it to
 * the activity field. The chat layout is both stored as a field and given a click listener that
 * calls the activity's layChat handler. unbind nulls those fields, removes the chat listener and
 * makes the binding unusable, so it can be called only once. Ids are drawn from two resource
 * classes: com.norvirex.norvirex.R through the import and com.norvirex.cau.R by full name.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.GifView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.tabs.TabLayout;

import nl.dionsegijn.konfetti.KonfettiView;

public class ScoreBoardActivity_ViewBinding implements Unbinder {
    public ScoreBoardActivity target;
    /**
     * Held so unbind can detach the chat click listener.
     */
    public View layChatView;

    public ScoreBoardActivity_ViewBinding(final ScoreBoardActivity scoreBoardActivity, View view) {
        this.target = scoreBoardActivity;
        // Each find throws when the id is missing from the layout or the view is not of the named
        // class. The quoted text identifies the field in that error message.
        scoreBoardActivity.viewPager = (ViewPager) Utils.findRequiredViewAsType(view, R.id.pagerTeam, "field 'viewPager'", ViewPager.class);
        scoreBoardActivity.tabLayoutScoreCard = (TabLayout) Utils.findRequiredViewAsType(view, R.id.tabLayoutScoreBoard, "field 'tabLayoutScoreCard'", TabLayout.class);
        scoreBoardActivity.toolbar = (Toolbar) Utils.findRequiredViewAsType(view, com.norvirex.cau.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The chat view is found once and then cast separately because the same view serves as the
        // layChat field and as the click target. The description names both uses for the
        // missing-view error.
        View findRequiredView = Utils.findRequiredView(view, R.id.layChat, "field 'layChat' and method 'layChat'");
        scoreBoardActivity.layChat = (RelativeLayout) Utils.castView(findRequiredView, R.id.layChat, "field 'layChat'", RelativeLayout.class);
        this.layChatView = findRequiredView;
        // Debounced, so rapid repeated taps trigger layChat only once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                scoreBoardActivity.layChat(view2);
            }
        });
        scoreBoardActivity.layBanner = (FrameLayout) Utils.findRequiredViewAsType(view, com.norvirex.cau.R.id.layBanner, "field 'layBanner'", FrameLayout.class);
        scoreBoardActivity.txtCount = (TextView) Utils.findRequiredViewAsType(view, R.id.txtCount, "field 'txtCount'", TextView.class);
        scoreBoardActivity.layAnimation = (FrameLayout) Utils.findRequiredViewAsType(view, R.id.layAnimation, "field 'layAnimation'", FrameLayout.class);
        scoreBoardActivity.viewKonfetti = (KonfettiView) Utils.findRequiredViewAsType(view, com.norvirex.cau.R.id.viewKonfetti, "field 'viewKonfetti'", KonfettiView.class);
        scoreBoardActivity.gifImageView = (GifView) Utils.findRequiredViewAsType(view, R.id.gifImageView, "field 'gifImageView'", GifView.class);
        scoreBoardActivity.animateImageView = (ImageView) Utils.findRequiredViewAsType(view, R.id.animateImageView, "field 'animateImageView'", ImageView.class);
        scoreBoardActivity.ivBannerView = (ImageView) Utils.findRequiredViewAsType(view, com.norvirex.cau.R.id.ivBannerView, "field 'ivBannerView'", ImageView.class);
        scoreBoardActivity.chatCircle = (CircleImageView) Utils.findRequiredViewAsType(view, R.id.chatCircle, "field 'chatCircle'", CircleImageView.class);
        scoreBoardActivity.bannerViewPager = (ViewPager) Utils.findRequiredViewAsType(view, R.id.bannerPager, "field 'bannerViewPager'", ViewPager.class);
    }

    /**
     * A null target means unbind already ran, so a repeat call throws IllegalStateException
     * instead of touching cleared fields.
     */
    @Override
    public void unbind() {
        ScoreBoardActivity scoreBoardActivity = this.target;
        if (scoreBoardActivity != null) {
            this.target = null;
            scoreBoardActivity.viewPager = null;
            scoreBoardActivity.tabLayoutScoreCard = null;
            scoreBoardActivity.toolbar = null;
            scoreBoardActivity.layChat = null;
            scoreBoardActivity.layBanner = null;
            scoreBoardActivity.txtCount = null;
            scoreBoardActivity.layAnimation = null;
            scoreBoardActivity.viewKonfetti = null;
            scoreBoardActivity.gifImageView = null;
            scoreBoardActivity.animateImageView = null;
            scoreBoardActivity.ivBannerView = null;
            scoreBoardActivity.chatCircle = null;
            scoreBoardActivity.bannerViewPager = null;
            // Removing the listener cuts the link from the chat view back to the activity before
            // the reference is dropped.
            this.layChatView.setOnClickListener(null);
            this.layChatView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
