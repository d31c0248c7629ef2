/*
 * Shows a web page in a WebView, taking the URL from the starting intent, and swaps in a
 * no-internet layout with a retry button whenever the device is offline. Every navigation goes
 * through loadUrlInView, whether it is the first load, a tapped link or a retry. That method
 * restores the WebView and hides the offline layout before loading. WebViewPageClient drives the
 * progress bar and the action bar title from page events, and the back key walks the WebView
 * history before closing the activity.
 */
package com.norvirex.norvirex;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.logging.core.AppLogger;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
  public static final String logTag = WebViewActivity.class.getSimpleName();
  public WebView webView;
  public Button btnTryAgain;
  public LinearLayout noInternetLayout;
  public ProgressBar progressBar;
  public String url;

  public final void showNotificationAlert(Intent intent) {
    AppLogger.debug(logTag, "1. Inside display notification alert");
    if (intent == null) {
      AppLogger.debug(logTag, "2. Can't display notification alert, as intent is null");
      return;
    }
  }

  /**
   * Routes link taps back through the activity so the offline check and layout swap apply to them
   * too, and mirrors load progress in the progress bar.
   */
  public class WebViewPageClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {

      getProgressBar().setVisibility(View.GONE);
      AppLogger.log("URL is finish " + url);
      // This calls the activity's setTitle override, so a page with no title leaves the current
      // title unchanged.
      setTitle(view.getTitle());

      super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      getProgressBar().setVisibility(View.VISIBLE);
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

      Uri url = request.getUrl();
      AppLogger.log("URL is " + url);
      if (AppUtils.isNetworkAvailable(WebViewActivity.this)) {
        if (!url.toString().contains("medium://")) {
          loadUrlInView(view, url.toString());
        }
      } else {
        DialogUtils.showMessage(WebViewActivity.this, getString(R.string.alert_no_internet_found));
        getNoInternetLayout().setVisibility(View.VISIBLE);
        getWebView().setVisibility(View.GONE);
      }
      return true;
    }

    /**
     * Handles the older String-based callback the same way.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

      Uri uri = Uri.parse(url);
      AppLogger.log("URL is " + url);
      if (AppUtils.isNetworkAvailable(WebViewActivity.this)) {
        if (!uri.toString().contains("medium://")) {
          loadUrlInView(view, url);
        }
      } else {
        DialogUtils.showMessage(WebViewActivity.this, getString(R.string.alert_no_internet_found));
        getNoInternetLayout().setVisibility(View.VISIBLE);
        getWebView().setVisibility(View.GONE);
      }
      return true;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
      // Pages with an invalid certificate are not loaded; tell the user why
      super.onReceivedSslError(view, handler, error);
      // super has already cancelled the load, as WebViewClient does by default. The message is
      // skipped while the activity is finishing.
      if (!isFinishing()) {
        DialogUtils.showMessage(WebViewActivity.this, getString(R.string.notification_error_ssl_cert_invalid));
      }
    }
  }

  private LinearLayout getNoInternetLayout() {
    return noInternetLayout;
  }

  private WebView getWebView() {
    return webView;
  }

  private ProgressBar getProgressBar() {
    return progressBar;
  }

  public final void initViews() {

    // setContentView must run first, since each lookup searches the inflated layout. Ids come from
    // both com.norvirex.cau.R and this package's R.
    webView = findViewById(com.norvirex.cau.R.id.webView);
    btnTryAgain = findViewById(R.id.btnTryAgain);
    noInternetLayout = findViewById(R.id.layNoInternet);
    progressBar = findViewById(com.norvirex.cau.R.id.progressBar);
    btnTryAgain.setOnClickListener(this);

    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webView.setWebViewClient(new WebViewPageClient());
    // The intent must carry extras holding "extra_url". The value is kept so the retry button can
    // fall back to it.
    url = getIntent().getExtras().getString("extra_url");
    if (AppUtils.isNetworkAvailable(this)) {
      loadUrlInView(webView, url);
    } else {
      DialogUtils.showMessage(this, getString(R.string.alert_no_internet_found));
      noInternetLayout.setVisibility(View.VISIBLE);
      webView.setVisibility(View.GONE);
    }
  }

  public final void loadUrlInView(WebView view, String url) {
    // Hiding the offline layout and showing the view undoes any earlier offline swap before the
    // load starts.
    noInternetLayout.setVisibility(View.GONE);
    view.setVisibility(View.VISIBLE);
    view.loadUrl(url);
  }

  @Override
  public void onBackPressed() {
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      // The WebView is destroyed only when no history is left, just before the activity finishes.
      webView.destroy();
      AppUtils.finishActivity(this);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btnTryAgain) {
      if (AppUtils.isNetworkAvailable(this)) {
        // Nothing has been loaded yet when the first attempt was made offline
        String currentUrl = this.webView.getUrl();
        // Example: if the first attempt was offline, getUrl() returns null and the URL from the
        // extra is loaded. Once a page has been shown, the retry reloads that page instead.
        loadUrlInView(this.webView, currentUrl != null ? currentUrl : url);
      } else {
        DialogUtils.showMessage(this, getString(R.string.alert_no_internet_found));
        noInternetLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);
    initViews();
    // The title set below is replaced by each page's title once onPageFinished runs.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    showNotificationAlert(getIntent());
    setTitle(getString(R.string.app_name));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consuming the back key while history exists keeps onBackPressed from closing the activity.
    // Without history, the key goes to the superclass, which leads to onBackPressed.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        AppUtils.finishActivity(this);
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void setTitle(CharSequence title) {
    // A null title is ignored rather than clearing the bar.
    if (title != null) {
      if (getSupportActionBar() != null) {
        SpannableString spannableTitle = new SpannableString(title);
        // The span covers the whole title, from 0 to its length; for "Home" that is 0 to 4.
        spannableTitle.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)),
            0, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(spannableTitle);
        String titleOfActionbar = spannableTitle.toString();
        // AppUtils receives the plain string, without the typeface span.
        AppUtils.applyActionBarTitle(titleOfActionbar, getSupportActionBar(), this);
      } else {
        super.setTitle(title);
      }
    }
  }
}
