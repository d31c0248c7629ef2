/*
 * A dialog asking for a store rating: "rate now" opens the app's store page, "later" just closes,
 * and either button closes the dialog.
 */
package com.norvirex.norvirex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.logging.core.Logger;

/**
 * Asks the user to rate the app: "rate now" opens the app's store page, "later" closes. The
 * source (what showed it) is kept in the arguments.
 */
public class RateNorvirexFragment extends DialogFragment {

    public static RateNorvirexFragment newInstance(String source) {
        RateNorvirexFragment fragment = new RateNorvirexFragment();
        // The source goes into the arguments, which the framework keeps when the dialog is
        // recreated.
        Bundle args = new Bundle();
        args.putString("extra_source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rate_us, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btnRateUsLater).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btnRateUsNow).setOnClickListener(v -> {
            try {
                // Without an app that can open the link, ActivityNotFoundException is only logged
                // and the dialog still closes.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.scoreapp")));
            } catch (ActivityNotFoundException e) {
                Logger.log("no store app");
            }
            dismiss();
        });
    }
}
