package com.norvirex.norvirex.booking;

import android.os.Bundle;
import android.widget.TextView;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * The earnings screen that the promote dialog opens (extra "extra_ifrom" says from where). The
 * backend has no earnings call, so it shows its title and that nothing has been earned yet.
 */
public class MyEarningActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.no_earnings_yet);
        setContentView(message);
        setTitle(R.string.my_earnings);
    }
}
