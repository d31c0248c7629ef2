package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvirex.cau.R;

/**
 * Shows three selectable cards; exactly one card's image gets the blue circle background and the
 * other two stay white.
 */
public class PremiumFragment extends Fragment {



    public PremiumFragment() {
        // Required empty public constructor
    }

    @BindView(com.norvirex.norvirex.R.id.imgWhite)
    public ImageView imgWhite;
    @BindView(R.id.imgPower)
            public ImageView imgPower;
    @BindView(R.id.imgSuper)
            public ImageView imgSuper;

    @OnClick(com.norvirex.norvirex.R.id.cardWhite)
    public void cardWhite(View view){
        // Each click handler sets all three backgrounds, so the result never depends on which card
        // was selected before.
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
