/*
 * Shows one news article fetched by its id and lets the user share it as a composed image.
 * onCreate binds the views, then setupViews reads the intent extras and calls fetchNewsDetail,
 * which converts the server response to org.json and hands it to populateNewsDetail to fill the
 * title, HTML body, date, media pager and action buttons. Fields such as matchId, tournamentId,
 * newsLink, appTitle and cityName are written there and read later by the click, menu and share
 * handlers, so those handlers only carry real values after a successful response. Every share path
 * sets shareLink and sharePackage, then goes through checkPermissionAndShare into shareNewsImage,
 * which draws the image and either opens a chooser sheet or shares straight to one package.
 */
package com.norvirex.norvirex;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.search.AnalyticsHelper;
import app.dialog.call.MediaSlideAdapter;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.logging.core.Logger;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonObject;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * optInt returns 0 for a missing key, so 0 in matchId or tournamentId means "no linked match
     * or tournament"; populateNewsDetail and the btnScore branch of onClick both treat it that
     * way.
     */
    public int matchId, tournamentId, newsId;
    /**
     * newsLink comes from the response and opens via btnArticle; shareLink is rebuilt on every
     * share tap and falls back to newsLink in the share text when empty.
     */
    public String newsLink, shareLink;
    public MediaSlideAdapter pagerAdapter;
    /**
     * Filled by populateNewsDetail, which appends to whatever the list already holds, and passed
     * as-is to MediaSlideAdapter.
     */
    public List<Media> mediaList = new ArrayList<>();
    /**
     * Starts empty, so a share link built before a response arrives ends with an empty last path
     * segment.
     */
    public String appTitle = "";
    /**
     * Null until populateNewsDetail runs; the app-bar listener shows it as the collapsed toolbar
     * title.
     */
    public SpannableString spannableTitle;
    /**
     * Chooses between the getNewsDetail and getLocalNewsDetails endpoints in fetchNewsDetail.
     */
    public boolean isAssociationNews = false;
    public String cityName;
    /**
     * An empty value makes shareNewsImage open the share bottom sheet; a package name makes it
     * share directly to that package.
     */
    public String sharePackage;
    /**
     * Holds the showcase currently on screen so showShareHelp can dismiss it before creating
     * another.
     */
    public ShowcaseView helpShowCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AnalyticsHelper.getInstance(this);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_news_detail);
        // Binding has to follow setContentView; every @BindView field used by the methods below is
        // null until this call.
        ButterKnife.bind(this);

        // The status bar colour and the transition name need API 21. The name lets a
        // shared-element transition keyed by the same string animate the app bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#80000000"));
            appBarLayout.setTransitionName(getString(R.string.activity_image_trans));
        }
        // setupViews starts the network fetch; setupAppBarListener only installs a listener, so
        // their order does not affect the data.
        setupViews();
        setupAppBarListener();

    }

    public final void setupViews() {

        // Defaults to 0 when the extra is absent, and that 0 is still sent to the endpoint.
        newsId = getIntent().getIntExtra("newsId", 0);
        // The hasExtra check leaves the field false when the caller did not pass the flag.
        if (getIntent().hasExtra("isAssociationNews"))
            isAssociationNews = getIntent().getExtras().getBoolean("isAssociationNews", false);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A single space blanks the expanded title; the offset listener swaps in spannableTitle
        // only when the bar is fully collapsed.
        collapsing_toolbar.setTitle(" ");

        // All six views share the onClick switch below, keyed by view id.
        btnArticle.setOnClickListener(this);
        btnScore.setOnClickListener(this);
        ivWhatsApp.setOnClickListener(this);
        ivFacebook.setOnClickListener(this);
        ivTwitter.setOnClickListener(this);
        ivMore.setOnClickListener(this);

        // Offline start: the no-internet layout is shown, and its callback hides it and fetches
        // without checking the network again.
        if (!AppUtils.isNetworkAvailable(NewsDetailActivity.this)) {
            showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet, com.norvirex.cau.R.id.layCoordinate, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("ON CLICK");
                    vHide.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    fetchNewsDetail();
                }
            });
        } else {
            vHide.setVisibility(View.GONE);
            fetchNewsDetail();
        }

        // Retry only reacts when a network is available; otherwise the tap does nothing and the
        // no-internet layout stays visible.
        btnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(NewsDetailActivity.this)) {
                    collapsing_toolbar.setVisibility(View.VISIBLE);
                    vHide.setVisibility(View.GONE);
                    fetchNewsDetail();
                }
            }
        });
    }

    public final void setupWebView() {

        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollbarFadingEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
    }


    public final void populateNewsDetail(JSONObject jsonObject) {

        // Settings are applied before loading so the first render already uses them.
        setupWebView();

        tvNewsTitle.setText(jsonObject.optString("news_title"));
        // The description is loaded as an HTML string with no base URL, in UTF-8.
        webView.loadDataWithBaseURL(null, jsonObject.optString("description"), "text/html", "UTF-8", null);


        matchId = jsonObject.optInt("match_id");
        tournamentId = jsonObject.optInt("tournament_id");
        newsLink = jsonObject.optString("news_link");
        appTitle = jsonObject.optString("app_title");

        // The span covers the whole string, 0 to length, so it still works for an empty title,
        // where the range is 0 to 0.
        spannableTitle = new SpannableString(appTitle);

        spannableTitle.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        cityName = jsonObject.optString("city_name");
        // The date is converted from the server's ISO-style pattern to day, full month name and
        // year, followed by ", " and the city. An empty city leaves the text ending in ", ".
        if (!AppUtils.isEmptyString(jsonObject.optString("news_date")))
            tvDate.setText(AppUtils.formatDate(jsonObject.optString("news_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy") + ", " + cityName);
        else {
            tvDate.setVisibility(View.GONE);
        }

        // getJSONArray throws when "media" is missing or not an array; the catch only prints it,
        // and mediaList keeps its earlier contents.
        try {
            JSONArray mediaArray = jsonObject.getJSONArray("media");
            if (mediaArray != null) {
                for (int i = 0; i < mediaArray.length(); i++) {
                    JSONObject object = mediaArray.getJSONObject(i);
                    // Each entry maps to a Media with an empty fifth argument. Missing fields
                    // become 0 or "" through the opt getters.
                    Media media = new Media(object.optInt("media_id"), object.optString("media_type"),
                            object.optString("media"), object.optString("uploaded_by"), "", object.optString("orientation"));
                    mediaList.add(media);
                }
            }
        } catch (JSONException jsonExpection) {
            jsonExpection.printStackTrace();
        }

        // Button choice, for example: both ids 0 hides btnScore; matchId 5 shows "view score" even
        // if tournamentId is also set; matchId 0 with tournamentId 7 shows the tournament label.
        // This matches the priority in onClick.
        if (matchId == 0 && tournamentId == 0) {
            btnScore.setVisibility(View.GONE);

            // When the score button is hidden and a link exists, the article button gets white
            // text and the filled ripple background, making it the main action.
            if (!AppUtils.isEmptyString(newsLink)) {
                btnArticle.setTextColor(getResources().getColor(R.color.white));
                btnArticle.setBackgroundResource(R.drawable.ripple_btn_save);
            }
        } else {
            if (matchId != 0) {
                btnScore.setVisibility(View.VISIBLE);
                btnScore.setText(R.string.view_score);
            } else if (tournamentId != 0) {
                btnScore.setVisibility(View.VISIBLE);
                btnScore.setText(R.string.tournament);
            }
        }

        // Without a link the article button is hidden whatever styling was applied above.
        if (AppUtils.isEmptyString(newsLink))
            btnArticle.setVisibility(View.GONE);

        // With at least one media item the pager and indicator replace the default image;
        // otherwise the pager is hidden and the placeholder shown.
        if (mediaList.size() > 0) {
            pagerAdapter = new MediaSlideAdapter(NewsDetailActivity.this, mediaList);
            ivDefault.setVisibility(View.GONE);
            pagerImages.setAdapter(pagerAdapter);
            indicator.setViewPager(pagerImages);
            // Turning off padding clipping lets neighbouring pages show inside the pager's
            // padding.
            pagerImages.setClipToPadding(false);
        }
 else {
            ivDefault.setVisibility(View.VISIBLE);
            pagerImages.setVisibility(View.GONE);
        }
    }

    public final void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private boolean isCollapsed = false;
            // Both fields live in the anonymous listener and persist across callbacks; -1 marks
            // the range as not yet read.
            private int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first callback, and never refreshed
                // afterwards.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // verticalOffset runs from 0 when expanded to minus the range when collapsed. With
                // range 400, offset -400 sums to 0 and the title appears. The typeface is loaded
                // from assets on each fully collapsed callback.
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar.setTitle(spannableTitle);
                    Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_roboto_slab_regular));
                    collapsing_toolbar.setCollapsedTitleTypeface(font);
                    isCollapsed = true;
                } else if (isCollapsed) {
                    collapsing_toolbar.setTitle(" ");
                    isCollapsed = false;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up navigation mirrors onBackPressed: it relaunches SplashActivity if this is the last
        // activity, otherwise returns RESULT_OK, then finishes.
        if (id == android.R.id.home) {

            if (AppUtils.isLastActivity(NewsDetailActivity.this)) {
                startActivity(new Intent(NewsDetailActivity.this, SplashActivity.class));
            } else {
                setResult(RESULT_OK);
            }

            AppUtils.finishActivity(NewsDetailActivity.this);
        } else if (id == R.id.action_share) {
            // Clearing sharePackage routes this share to the chooser sheet.
            sharePackage = "";
            // The path is newsId, then city or the localized "international" text, then appTitle.
            // Spaces become hyphens, so id 12, city "New Town" and title "Big Win" give segments
            // 12/New-Town/Big-Win.
            shareLink = "https://sportsapp.example/cricket-news/" + newsId + "/" + (AppUtils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + appTitle;
            shareLink = shareLink.replace(" ", "-");
            checkPermissionAndShare();
        }

        // super is called for handled items too, so the base class still sees every selection.
        return super.onOptionsItemSelected(item);
    }

    /**
     * view is the pager page currently shown; layNewsDetails is accepted but not read.
     */
    public final void shareNewsImage(View view, LinearLayout layNewsDetails) {
        try {
            Bitmap bitmap = null;
            Bitmap bitmapImage;
            if (view != null) {
                // The page is drawn at its laid-out size. A zero width or height makes
                // createBitmap throw, which the outer catch only prints.
                bitmapImage = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmapImage);
                view.draw(canvas);

                Bitmap appIcon = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);

                // The title and date views are rasterised at their own sizes, so the result's
                // width comes from the image while these strips may be narrower.
                Bitmap bitmapNewTitle = Bitmap.createBitmap(tvNewsTitle.getWidth(), tvNewsTitle.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvasNewsTitle = new Canvas(bitmapNewTitle);
                tvNewsTitle.draw(canvasNewsTitle);

                Bitmap bitmapNewDate = Bitmap.createBitmap(tvDate.getWidth(), tvDate.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvasNewsDate = new Canvas(bitmapNewDate);
                tvDate.draw(canvasNewsDate);


                // Footer strip: 30dp tall, page width, site text centred horizontally with its
                // baseline at 18dp, on the old background colour.
                Bitmap footerBitmap = Bitmap.createBitmap(canvas.getWidth(), AppUtils.dpToPx(this, 30), Bitmap.Config.ARGB_8888);
                Canvas footerCanvas = new Canvas(footerBitmap);
                Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));
                Paint footerPaint = new Paint();
                footerPaint.setColor(ContextCompat.getColor(this, R.color.gray_sub_title));
                footerPaint.setTextAlign(Paint.Align.CENTER);
                footerPaint.setTypeface(font);
                footerPaint.setTextSize(AppUtils.dpToPx(this, 14));
                footerCanvas.drawColor(ContextCompat.getColor(this, R.color.background_color_old));
                footerCanvas.drawText(getString(R.string.website_link), footerCanvas.getWidth() / 2, AppUtils.dpToPx(this, 18), footerPaint);


                // Header strip: 65dp tall with 36dp script-font text, its baseline at 45dp,
                // centred.
                Bitmap headerBit = Bitmap.createBitmap(canvas.getWidth(), AppUtils.dpToPx(this, 65), Bitmap.Config.ARGB_8888);
                Canvas headerCan = new Canvas(headerBit);
                Typeface fontSignature = Typeface.createFromAsset(getAssets(), getString(R.string.font_pacifico_regular));
                Paint headerPaint = new Paint();
                headerPaint.setColor(ContextCompat.getColor(this, R.color.dark_bold_text));
                headerPaint.setTextAlign(Paint.Align.CENTER);
                headerPaint.setTypeface(fontSignature);
                headerPaint.setTextSize(AppUtils.dpToPx(this, 36));
                headerCan.drawColor(ContextCompat.getColor(this, R.color.background_color_old));
                headerCan.drawText(getString(R.string.feed_cricket_news_title), headerCan.getWidth() / 2, AppUtils.dpToPx(this, 45), headerPaint);

                // Stack logo, header, image, title, date and footer into one bitmap
                bitmap = Bitmap.createBitmap(bitmapImage.getWidth(), appIcon.getHeight() + headerBit.getHeight() + bitmapImage.getHeight()
                        + bitmapNewTitle.getHeight() + bitmapNewDate.getHeight() + footerBitmap.getHeight() + 70, Bitmap.Config.ARGB_8888);

                // Offsets: logo centred at y=10; header at logo+20; image at logo+header+20; title
                // at x=20, image bottom +30 minus 20; date below title; footer at the sum of all
                // heights +70. With heights 100, 195, 600, 80, 40, 90 the canvas is 1175 tall and
                // the footer spans 1085 to 1175, ending exactly at the bottom.
                Canvas canvasResult = new Canvas(bitmap);
                canvasResult.drawColor(ContextCompat.getColor(this, R.color.white));
                canvasResult.drawBitmap(appIcon, bitmapImage.getWidth() / 2 - appIcon.getWidth() / 2, 10, null);
                canvasResult.drawBitmap(headerBit, 0, appIcon.getHeight() + 20, null);
                canvasResult.drawBitmap(bitmapImage, 0, appIcon.getHeight() + headerBit.getHeight() + 20, null);
                canvasResult.drawBitmap(bitmapNewTitle, 20, appIcon.getHeight() + headerBit.getHeight() + bitmapImage.getHeight() + 30, null);
                canvasResult.drawBitmap(bitmapNewDate, 20, appIcon.getHeight() + headerBit.getHeight() + bitmapImage.getHeight() + bitmapNewTitle.getHeight() + 50, null);
                canvasResult.drawBitmap(footerBitmap, 0, appIcon.getHeight() + headerBit.getHeight() + bitmapImage.getHeight() + bitmapNewTitle.getHeight() + bitmapNewDate.getHeight() + 70, null);
            } else {
                // With no page view the composite bitmap stays null, yet the share text is still
                // built and passed on.
                bitmapImage = null;
            }
            String shareText;
            // Prefers the built shareLink; newsLink is used only when shareLink is empty.
            if (!AppUtils.isEmptyString(shareLink))
                shareText = getString(R.string.share_news, tvNewsTitle.getText(), shareLink) + " " + getString(R.string.share_via_app);
            else
                shareText = getString(R.string.share_news, tvNewsTitle.getText(), newsLink) + " " + getString(R.string.share_via_app);

            // The sheet receives the bitmap plus type, title, text and analytics labels as
            // arguments; with a package set, AppUtils.shareImage targets that package instead.
            if (AppUtils.isEmptyString(sharePackage)) {
                ShareBottomSheetFragment fShare = ShareBottomSheetFragment.newInstance(bitmap);
                Bundle bundle = new Bundle();
                bundle.putString("extra_share_type", "image/*");
                bundle.putString("dialog_title", "Share via");
                bundle.putString("extra_share_text", shareText);
                bundle.putBoolean("extra_is_share", true);
                bundle.putString("extra_share_content_type", "News share");
                bundle.putString("extra_share_content_name", appTitle);
                fShare.setArguments(bundle);
                fShare.show(getSupportFragmentManager(), fShare.getTag());
            } else
                AppUtils.shareImage(this, bitmap, "image/*", "Share Via", shareText, true, "News share", appTitle, sharePackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Resetting sharePackage first means only the three app icons set a package; ivMore and
        // btnArticle leave it empty.
        sharePackage = "";
        switch (v.getId()) {
            case R.id.btnArticle:
                Logger.log("URL " + newsLink);
                openUrl(newsLink);
                break;

            case com.norvirex.cau.R.id.ivWhatsApp:
                // Uses the first package name when that app is installed, otherwise targets the
                // second package name.
                if (AppUtils.isAppInstalled("com.whatsapp", NewsDetailActivity.this))
                    sharePackage = "com.whatsapp";
                else
                    sharePackage = "com.whatsapp.w4b";

                shareLink = "https://sportsapp.example/cricket-news/" + newsId + "/" + (AppUtils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + appTitle;
                shareLink = shareLink.replace(" ", "-");
                checkPermissionAndShare();
                break;

            case com.norvirex.cau.R.id.ivFacebook:
                sharePackage = "com.facebook.katana";
                shareLink = "https://sportsapp.example/cricket-news/" + newsId + "/" + (AppUtils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + appTitle;
                shareLink = shareLink.replace(" ", "-");
                checkPermissionAndShare();
                break;

            case R.id.ivTwitter:
                sharePackage = "com.twitter.android";
                shareLink = "https://sportsapp.example/cricket-news/" + newsId + "/" + (AppUtils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + appTitle;
                shareLink = shareLink.replace(" ", "-");
                checkPermissionAndShare();
                break;

            // ivMore builds the same link as the other icons but keeps the empty package, so it
            // opens the chooser sheet.
            case com.norvirex.cau.R.id.ivMore:
                shareLink = "https://sportsapp.example/cricket-news/" + newsId + "/" + (AppUtils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + appTitle;
                shareLink = shareLink.replace(" ", "-");
                checkPermissionAndShare();
                break;

            case R.id.btnScore:
                // matchId is checked before tournamentId, the same priority populateNewsDetail
                // uses for the button label.
                if (matchId != 0) {
                    Intent scoreIntent = new Intent(NewsDetailActivity.this, ScoreBoardActivity.class);
                    scoreIntent.putExtra("match_id", matchId);
                    scoreIntent.putExtra("news", true);
                    scoreIntent.putExtra("fromMatch", true);
                    startActivity(scoreIntent);
                    AppUtils.startTransition(this, true);
                } else if (tournamentId != 0) {
                    Intent tournamentIntent = new Intent(NewsDetailActivity.this, TournamentMatchesActivity.class);
                    tournamentIntent.putExtra("match_id", matchId);
                    tournamentIntent.putExtra("tournamentId", tournamentId);
                    startActivity(tournamentIntent);
                    AppUtils.startTransition(this, true);
                }
                break;
        }
    }

    /**
     * Shows progress and hides any old empty state before the request. The call is tagged
     * "get_news_detail", the tag onStop cancels.
     */
    public final void fetchNewsDetail() {
        progressBar.setVisibility(View.VISIBLE);
        showEmptyState(false, "");

        // isAssociationNews selects the endpoint; both take the device id, the access token and
        // newsId.
        ApiClient.enqueue("get_news_detail",
                isAssociationNews
                        ? NorviRex.apiService.getNewsDetail(AppUtils.getDeviceId(NewsDetailActivity.this), NorviRex.getInstance().getAccessToken2(), newsId)
                        : NorviRex.apiService.getLocalNewsDetails(AppUtils.getDeviceId(NewsDetailActivity.this), NorviRex.getInstance().getAccessToken2(), newsId),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // Progress is hidden and the toolbar shown before branching, so both
                        // outcomes start from the same state.
                        progressBar.setVisibility(View.GONE);
                        collapsing_toolbar.setVisibility(View.VISIBLE);

                        // On error the server message fills the empty state and the toolbar is
                        // hidden again; nothing else is populated.
                        if (errorResponse != null) {
                            Logger.log("err " + errorResponse);
                            showEmptyState(true, errorResponse.getMessage());
                            collapsing_toolbar.setVisibility(View.GONE);
                            return;
                        }

                        Logger.log("getLocalNewsDetail " + baseResponse);

                        vHide.setVisibility(View.GONE);
                        coordinatorLayout.setVisibility(View.VISIBLE);

                        // The Gson JsonObject is turned into an org.json JSONObject through its
                        // string form because populateNewsDetail reads org.json.
                        JsonObject response = (JsonObject) baseResponse.getData();
                        showEmptyState(false, "");

                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                populateNewsDetail(jsonObject);
                                // The share guide is considered only after the content is
                                // populated.
                                showShareHelpIfNeeded();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else
                            showEmptyState(true, getString(R.string.error_no_news_detail));
                    }
                });
    }

    /**
     * A stored flag limits the guide to one scheduling per install of the preference.
     */
    public void showShareHelpIfNeeded() {
        // The share guide is shown only once
        if (PreferenceStore.getInstance(NewsDetailActivity.this, PrefKeys.APP_PREF).getBoolean("key_share_help_news_detail", false)) {
            return;
        }
        try {
            final Handler h = new Handler();
            // The anchor lookup runs one second later; if the share item's view is not found then,
            // showShareHelp returns without showing anything.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShareHelp(toolbar.findViewById(R.id.action_share));

                }
            }, 1000);

            // The flag is written right after posting, so the guide is not retried even if the
            // delayed lookup finds no anchor.
            PreferenceStore.getInstance(NewsDetailActivity.this, PrefKeys.APP_PREF).putBoolean("key_share_help_news_detail", true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The language link opens the language dialog, dismisses the guide and calls itself on the
     * same anchor so the texts are fetched again through getLocalizedString. Tapping the anchor
     * only dismisses.
     */
    public final void showShareHelp(final View anchor) {
        if (anchor == null)
            return;
        ViewActionListener viewActionListener = new ViewActionListener() {
            @Override
            public void onViewAction(int viewId, View view) {
                if (viewId == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(NewsDetailActivity.this);
                    helpShowCase.dismiss();
                    showShareHelp(anchor);
                } else if (viewId == anchor.getId()) {
                    if (helpShowCase != null) {
                        helpShowCase.dismiss();
                    }
                }
            }
        };

        // Dismissing any earlier guide first keeps at most one showcase on screen.
        if (helpShowCase != null) {
            helpShowCase.dismiss();
        }

        helpShowCase = new ShowcaseView(NewsDetailActivity.this, anchor);
        helpShowCase.setShape(0);
        helpShowCase.setTitle(AppUtils.getLocalizedString(NewsDetailActivity.this, R.string.share_help_title));
        helpShowCase.setDescription(AppUtils.getLocalizedString(NewsDetailActivity.this, R.string.share_help));

        helpShowCase.setLanguageText(AppUtils.getLocalizedString(NewsDetailActivity.this, R.string.guide_language));
        helpShowCase.addClickListener(R.id.tvShowCaseLanguage, viewActionListener);
        helpShowCase.addClickListener(anchor.getId(), viewActionListener);
        helpShowCase.setHighlightPadding(AppUtils.dpToPx(NewsDetailActivity.this, 4));
        helpShowCase.show();
    }

    /**
     * Only the title text is shown in the empty state; the image is made invisible, keeping its
     * space, and the detail text is removed.
     */
    public final void showEmptyState(boolean visible, String message) {
        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.INVISIBLE);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife fills these in onCreate from two R classes; each id has to exist in the inflated
     * layout for binding to succeed.
     */
    @BindView(R.id.btnScore)
    public Button btnScore;
    @BindView(R.id.layNewsDetails)
    public LinearLayout layNewsDetails;

    @BindView(R.id.ivTwitter)
    public ImageView ivTwitter;
    @BindView(R.id.img_right)
    public ImageView img_right;
    @BindView(R.id.img_left)
    public ImageView img_left;
    @BindView(com.norvirex.cau.R.id.btnRetry)
    public android.widget.Button btnRetry;
    /**
     * vHide is the no-internet layout, hidden whenever a fetch starts from setupViews or the
     * callback.
     */
    @BindView(com.norvirex.cau.R.id.layoutNoInternet)
    public View vHide;
    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.cau.R.id.ivWhatsApp)
    public ImageView ivWhatsApp;
    @BindView(com.norvirex.cau.R.id.ivFacebook)
    public ImageView ivFacebook;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnArticle)
    public Button btnArticle;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;
    @BindView(com.norvirex.cau.R.id.layCoordinate)
    public CoordinatorLayout coordinatorLayout;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.cau.R.id.toolbar)
    public Toolbar toolbar;
    /**
     * The article body WebView is bound to the tvNewsDetail id.
     */
    @BindView(R.id.tvNewsDetail)
    public WebView webView;
    @BindView(com.norvirex.cau.R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(com.norvirex.cau.R.id.tvNewsTitle)
    public TextView tvNewsTitle;
    @BindView(com.norvirex.cau.R.id.tvDate)
    public TextView tvDate;
    @BindView(com.norvirex.cau.R.id.indicator)
    public CircleIndicator indicator;
    @BindView(com.norvirex.cau.R.id.pagerImages)
    public ViewPager pagerImages;
    @BindView(com.norvirex.cau.R.id.ivDefault)
    public ImageView ivDefault;
    @BindView(com.norvirex.cau.R.id.ivMore)
    public ImageView ivMore;


    @Override
    public void onStop() {
        // Cancelling by the same tag used in fetchNewsDetail stops a pending response from
        // reaching the views after the screen stops.
        ApiClient.cancel("get_news_detail");
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu also holds a filter item; only share is made visible here.
        getMenuInflater().inflate(R.menu.menu_book_ground, menu);
        MenuItem itemFilter = menu.findItem(R.id.action_filter);
        MenuItem itemShare = menu.findItem(R.id.action_share);
        itemFilter.setVisible(false);
        itemShare.setVisible(true);

        return true;
    }

    @Override
    public void onBackPressed() {

        // When this is the only activity left, SplashActivity is started before finishing;
        // otherwise the caller gets RESULT_OK.
        if (AppUtils.isLastActivity(NewsDetailActivity.this)) {
            startActivity(new Intent(NewsDetailActivity.this, SplashActivity.class));
        } else {
            setResult(RESULT_OK);
        }

        AppUtils.finishActivity(NewsDetailActivity.this);
    }

    public final void checkPermissionAndShare() {
        // On API 23 and later the storage permission is checked at runtime; earlier versions share
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The shared page is the pager child at the current item index. With no media the
            // pager has no children, the view is null, and only text is shared.
            if (ContextCompat.checkSelfPermission(NewsDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                shareNewsImage(pagerImages.getChildAt(pagerImages.getCurrentItem()), layNewsDetails);
            else {
                // Only btnAction requests the permission, with code 102; any other dialog button
                // does nothing here.
                OnClickListener onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == com.norvirex.cau.R.id.btnAction) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    }
                };

                AppUtils.showPermissionDialog(NewsDetailActivity.this, R.drawable.files_graphic, getString(R.string.permission_title),
                        getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false);
            }

        } else {
            shareNewsImage(pagerImages.getChildAt(pagerImages.getCurrentItem()), layNewsDetails);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String p[], int[] grantResults) {
        Logger.log("requestCode " + requestCode);
        switch (requestCode) {
            // Code 102 matches the request above. The permission is checked again instead of
            // reading grantResults, and a refusal shows a message.
            case 102:
                if (ContextCompat.checkSelfPermission(NewsDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    shareNewsImage(pagerImages.getChildAt(pagerImages.getCurrentItem()), layNewsDetails);
                else
                    DialogUtils.showMessage(NewsDetailActivity.this, getString(R.string.permission_not_granted));
                break;
        }
        // super runs for every request code, including ones not handled here.
        super.onRequestPermissionsResult(requestCode, p, grantResults);
    }

}
