/*
 * Shows a single image, a welcome picture for new users or a what's-new picture otherwise, and
 * closes with RESULT_OK when the start button or back is pressed. onCreate binds the views before
 * setupViews, which uses them.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;

import com.norvirex.android.view.Button;

public class WhatsNewActivity extends Activity {


  @BindView(R.id.recycleview)
  public RecyclerView recyclerView;
  @BindView(R.id.btn_start)
  public Button btn_start;
  @BindView(com.norvirex.cau.R.id.progressBar)
  public ProgressBar progressBar;
  @BindView(R.id.ivWhatsNew)
  public ImageView ivWhatsNew;
  public boolean isNewUser;

  public final void setupViews() {

    // Without the "new_user" extra, isNewUser keeps its default false, so the what's-new image is
    // shown.
    if (getIntent().hasExtra("new_user")) {
      isNewUser = getIntent().getBooleanExtra("new_user", false);
    }

    if(isNewUser){
      ivWhatsNew.setImageResource(R.drawable.welcome_screen);
    }else{
      ivWhatsNew.setImageResource(R.drawable.whats_new);
    }
    btn_start.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both exits, this button and back, report RESULT_OK, so the caller cannot tell them
        // apart.
        setResult(Activity.RESULT_OK);
        finish();
        AppUtils.onActivityFinish(WhatsNewActivity.this, false);
      }
    });
  }

  @Override
  public void onBackPressed() {
    setResult(Activity.RESULT_OK);
    finish();
    AppUtils.onActivityFinish(WhatsNewActivity.this, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.whats_new_screen);
    ButterKnife.bind(WhatsNewActivity.this);
    setupViews();
  }
}
