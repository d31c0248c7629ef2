/*
 * Fills a one-off dialog from its arguments when the view is made, and dismisses it on Done. With
 * no arguments the count is 0 and the campaign text is hidden.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.util.AppUtils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * Shows how many friends joined with the user's code ("extra_count_invite") and the gift
 * campaign's text ("campaign_detail", html).
 */
public class InviteeCountFragment extends DialogFragment {

    public static InviteeCountFragment newInstance() {
        return new InviteeCountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invitee_count, container, false);
        int count = getArguments() == null ? 0 : getArguments().getInt("extra_count_invite", 0);
        String campaign = getArguments() == null ? null : getArguments().getString("campaign_detail");
        ((TextView) view.findViewById(R.id.tvInviteeCount)).setText(getResources().getQuantityString(R.plurals.invitee_count, count, count));
        TextView tvCampaign = view.findViewById(R.id.tvCampaignDetail);
        // When isEmptyString rejects the campaign text, the view is hidden rather than left blank.
        // Otherwise the text is rendered as html.
        if (AppUtils.isEmptyString(campaign)) {
            tvCampaign.setVisibility(View.GONE);
        } else {
            tvCampaign.setText(Html.fromHtml(campaign));
        }
        view.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
