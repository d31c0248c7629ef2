/*
 * Shows a layout of three selectable cards and marks the tapped one by giving its image a blue
 * circle background while the other two get white circles. Binding in onCreateView fills the three
 * image fields and routes each card's clicks to its handler, so the handlers rely on onCreateView
 * having run first.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.cau.R;

public class PremiumFragment extends Fragment {



    /**
     * Kept with no arguments because the system re-creates fragments through this constructor.
     */
    public PremiumFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_premium, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @BindView(com.norvirex.norvirex.R.id.imgWhite)
    public ImageView imgWhite;
    @BindView(R.id.imgPower)
            public ImageView imgPower;
    @BindView(R.id.imgSuper)
            public ImageView imgSuper;

    @OnClick(com.norvirex.norvirex.R.id.cardWhite)
    public void cardWhite(View view){
        imgWhite.setBackgroundResource(R.drawable.circle_blue);
        imgPower.setBackgroundResource(R.drawable.circle_white);
        imgSuper.setBackgroundResource(R.drawable.circle_white);
    }
    @OnClick(R.id.cardPower)
    public void cardPower(View view){
        imgWhite.setBackgroundResource(R.drawable.circle_white);
        imgPower.setBackgroundResource(R.drawable.circle_blue);
        imgSuper.setBackgroundResource(R.drawable.circle_white);
    }
    @OnClick(R.id.cardSuper)
    public void cardSuper(View view){
        imgWhite.setBackgroundResource(R.drawable.circle_white);
        imgPower.setBackgroundResource(R.drawable.circle_white);
        imgSuper.setBackgroundResource(R.drawable.circle_blue);
    }
}
