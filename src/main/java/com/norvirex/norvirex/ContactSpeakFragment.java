package com.norvirex.norvirex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Speak to us: the support number, and a tap opens the dialer with it.
 */
public class ContactSpeakFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_speak, container, false);
        TextView tvNumber = view.findViewById(R.id.tvPhoneNumber);
        tvNumber.setText(getString(R.string.cric_contact));
        view.findViewById(R.id.btnCall).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.cric_contact)))));
        return view;
    }
}
