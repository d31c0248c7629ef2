/*
 * Shows a dialog that introduces badges. It displays an intro message with four badge phrases
 * handed to AppUtils.highlightText, loads a remote picture, and offers a way to the badges screen.
 * Tapping the button or the picture closes the dialog if the host is already BadgesActivity;
 * otherwise it first starts BadgesActivity with a transition. show is overridden to add the dialog
 * through a transaction that tolerates state loss.
 */
package com.norvirex.norvirex.badges;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

import java.util.ArrayList;

public class IntroBadgeFragment extends DialogFragment {

    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAllBadges)
    public Button btnAllBadges;
    @BindView(com.norvirex.norvirex.R.id.imgBadge)
    public ImageView imgBadge;

    public static IntroBadgeFragment newInstance() {
        return new IntroBadgeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window background is made transparent, so only the inflated layout's own drawing is
        // visible around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_intro_badge, container);
        // Binding must happen before tvDetail and imgBadge are used below; until then those fields
        // are null.
        ButterKnife.bind(this, v);

        // The four strings are passed to AppUtils.highlightText together with badge_intro_msg, and
        // the returned text becomes tvDetail's text.
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(com.norvirex.norvirex.R.string.thirty_run));
        list.add(getString(com.norvirex.norvirex.R.string.five_wkts));
        list.add(getString(com.norvirex.norvirex.R.string.fifty_partnership));
        list.add(getString(com.norvirex.norvirex.R.string.cric_badges));
        tvDetail.setText(AppUtils.highlightText(getActivity(), getString(com.norvirex.norvirex.R.string.badge_intro_msg), list));

        // Loads the fixed intro image from the network into imgBadge; the remaining flags and
        // empty strings are passed as AppUtils.loadImage takes them.
        AppUtils.loadImage(getActivity(), "https://media.sports.example/android_resources/badges_intro.png", imgBadge, false, false, -1, false, null, "", "");
        return v;
    }

    @OnClick({R.id.btnAllBadges})
    public void btnAllBadges(View v) {
        // When the host is already BadgesActivity, no new activity is started and the dialog just
        // closes, so the user lands back on the same screen.
        if (getActivity() instanceof BadgesActivity) {
            getDialog().dismiss();
        } else {
            startActivity(new Intent(getActivity(), BadgesActivity.class));
            AppUtils.activityChangeAnimation(getActivity(), true);
            getDialog().dismiss();
        }
    }

    /**
     * Tapping the badge picture behaves exactly like the All Badges button.
     */
    @OnClick({com.norvirex.norvirex.R.id.imgBadge})
    public void ivLastBadge(View v) {
        if (getActivity() instanceof BadgesActivity) {
            getDialog().dismiss();
        } else {
            startActivity(new Intent(getActivity(), BadgesActivity.class));
            AppUtils.activityChangeAnimation(getActivity(), true);
            getDialog().dismiss();
        }
    }

    @OnClick({R.id.btnClose})
    public void btnBack(View v) {
        getDialog().dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, where a plain commit would throw. Any exception is printed, and the dialog is
        // then not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
