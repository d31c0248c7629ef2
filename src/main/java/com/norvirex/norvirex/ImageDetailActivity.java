/*
 * Shows one image in a zoomable PhotoView, loaded from the URL passed as the userPicUrl intent
 * extra.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;
import app.search.GlideHelper;

import uk.co.senab.photoview.PhotoView;

public class ImageDetailActivity extends AppCompatActivity {

    public PhotoView photoView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_view);
        progressBar = findViewById(R.id.progress);
        photoView = findViewById(R.id.iv_preview_image);
        // A missing extra falls back to "", which takes the same branch as an empty URL.
        String userImageUrl = getIntent().getExtras().getString("userPicUrl", "");
        if (AppUtils.isEmptyString(userImageUrl)) {
            // With no URL there is nothing to fetch, so a bundled drawable is shown and the
            // spinner is hidden at once.
            photoView.setImageResource(R.drawable.about);
            progressBar.setVisibility(View.GONE);
        } else {
            // Glide loads the image asynchronously into the PhotoView; the progress bar is not
            // changed on this path.
            GlideHelper.withFragment(this).load(userImageUrl).into(photoView);
        }
    }
}
