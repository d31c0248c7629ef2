package com.norvirex.norvirex.model;

import android.content.Intent;

import com.norvirex.android.chipcloud.ChipCloud;

/**
 * A trending chip of the search screen: its text, its kind and the screen it opens (none when
 * the search screen handles it itself).
 */
public class TrendingModel implements ChipCloud.ChipItem {

    public String title;
    public String type;
    public Intent intent;

    public TrendingModel(String title, String type, Intent intent) {
        this.title = title;
        this.type = type;
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public String getChipText() {
        return title;
    }
}
