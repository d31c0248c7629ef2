package com.norvirex.norvirex;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

/**
 * Base of the app's screens: an AppCompatActivity with the no-internet panel and the link helpers
 * the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shows the no-internet panel noInternetLayoutId in place of the content contentId. Once the
     * network is back, its retry button (R.id.btnRetry) brings the content back and calls onRetry.
     */
    public void showNoInternetView(int noInternetLayoutId, int contentId) {
        showNoInternetView(noInternetLayoutId, contentId, null);
    }

    /**
     * Shows the no-internet panel in place of the content. Once the network is back, its retry
     * button brings the content back and runs retry; tapped while still offline, it calls
     * onNoNetworkRetry.
     */
    public void showNoInternetView(final int noInternetLayoutId, final int contentId, final View.OnClickListener retry) {
        setVisible(noInternetLayoutId, View.VISIBLE);
        setVisible(contentId, View.GONE);
        View panel = findViewById(noInternetLayoutId);
        View retryButton = panel == null ? null : panel.findViewById(R.id.btnRetry);
        if (retryButton == null) {
            return;
        }
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNetworkAvailable(BaseActivity.this)) {
                    onNoNetworkRetry();
                    return;
                }
                setVisible(noInternetLayoutId, View.GONE);
                setVisible(contentId, View.VISIBLE);
                if (retry != null) {
                    retry.onClick(v);
                } else {
                    onRetry();
                }
            }
        });
    }

    /** Runs when the no-internet panel's retry succeeds and no retry listener was given. */
    public void onRetry() {
    }

    /** Runs when the no-internet panel's retry is tapped while there is still no network. */
    public void onNoNetworkRetry() {
    }

    private void setVisible(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Opens the link in the browser. */
    public void openUrl(String url) {
        AppUtils.openUrl(this, url);
    }

    /** Opens the page inside the app (WebViewActivity, which shows the page's own title). */
    public void openWebView(String url, int titleRes) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("extra_url", url);
        startActivity(intent);
    }
}
