/*
 * Hosts a MediaFragment in a screen with an up button. onCreate sets the layout and title and
 * binds the views. It then replaces whatever is in the container with a new MediaFragment, also
 * when the activity is recreated, and keeps that fragment in mediaFragment. Selecting the menu
 * item whose id is compared in onOptionsItemSelected finishes the activity.
 */
package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.norvirex.norvirex.R;

public class ShareMediaActivity extends AppCompatActivity {
    public MediaFragment mediaFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_media);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_share_media));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentTransaction childFragmentManager = getSupportFragmentManager().beginTransaction();
        MediaFragment mediaFragment = new MediaFragment();
        this.mediaFragment = mediaFragment;
        childFragmentManager.replace(R.id.container, mediaFragment);
        childFragmentManager.commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For that id the activity finishes, but the superclass handler still runs and its result
        // is returned.
        if (item.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
