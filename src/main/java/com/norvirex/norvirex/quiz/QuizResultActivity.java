/*
 * Shows the outcome of a finished quiz and lets the user share it or review the answers.
 * populateResultViews reads a QuizModel and a feed id from the launching intent, fills a donut
 * gauge with correct over total, and picks one result band's title and text by score. A share
 * starts from btnShare or the challenge dialog and goes through shareWithStoragePermission,
 * possibly the permission dialog and onRequestPermissionsResult, then showShareSheet and
 * buildShareBitmap. shareLink and shareView carry state between those calls. Tapping view answers
 * sets challengeDialogPending, so the next onResume, after the user comes back, offers the
 * challenge dialog once.
 */
package com.norvirex.norvirex.quiz;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.DialogUtils;
import app.util.AppUtils;
import app.search.AnalyticsHelper;
import app.logging.core.Logger;
import app.core.common.text.style.CustomTypefaceSpan2;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.DonutProgress;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.model.QuizModel;

public class QuizResultActivity extends BaseActivity {
    @BindView(R.id.layoutEmptyView)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnShare)
    public Button btnShare;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.norvirex.R.id.btnAllQuizzes)
    public Button btnAllQuizzes;
    @BindView(com.norvirex.norvirex.R.id.tvResultTitle)
    public TextView tvResultTitle;
    @BindView(com.norvirex.norvirex.R.id.tvViewAnswers)
    public TextView tvViewAnswers;
    @BindView(com.norvirex.norvirex.R.id.llShare)
    public LinearLayout llShare;
    @BindView(com.norvirex.norvirex.R.id.tvResultDesc)
    public TextView tvResultDesc;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(com.norvirex.norvirex.R.id.layShare)
    public LinearLayout layShare;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.donut_progress)
    public DonutProgress donutProgress;
    @BindView(R.id.imgBg)
    public ImageView imgBg;
    /**
     * Rebuilt from newsFeedId each time a share is requested, and read later by showShareSheet
     * when it composes the share text.
     */
    public String shareLink;
    /**
     * Taken from the "extra_news_feed_id" extra, with an empty string when that extra is absent,
     * and appended to the share link.
     */
    public String newsFeedId;
    /**
     * Holds the view to capture while the system permission prompt is open, so
     * onRequestPermissionsResult can share it afterwards; it is set only when the permission is
     * still missing.
     */
    public View shareView;

    /**
     * Set when the answers screen is opened and cleared by the first onResume after it, so the
     * challenge dialog appears once per trip to the answers screen.
     */
    public boolean challengeDialogPending = false;
    /**
     * Must arrive in the intent as the "extra_quiz_data" parcelable; the gauge, the result texts,
     * the share text and the share image all read from it.
     */
    public QuizModel quizData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance(this);
        // The layout must be set before ButterKnife.bind, which looks up every bound field in the
        // inflated views and fails if one is missing.
        setContentView(com.norvirex.norvirex.R.layout.activity_quiz_result);
        ButterKnife.bind(this);

        // The no-internet layout is hidden outright because the result comes from the intent, not
        // the network.
        layoutNoInternet.setVisibility(View.GONE);

        // Runs after binding because it writes into the bound donut and text views.
        populateResultViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setTitle is overridden below to apply a custom font to the action bar title.
        setTitle(getString(com.norvirex.norvirex.R.string.title_quiz_result_activity));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes the screen through AppUtils, but the event still goes on to the
            // superclass, and the superclass's result is returned.
            AppUtils.finishActivity(this);
        }

        return super.onOptionsItemSelected(item);
    }

    public final void populateResultViews() {

        // The background image is fetched from a fixed remote address into imgBg; the other
        // arguments are AppUtils options, passed as they stand.
        AppUtils.loadImage(QuizResultActivity.this, "https://media.quizapp.example/android_resources/background_quiz_image.png", imgBg, false, false, -1, false, null, "", "");
        quizData = getIntent().getExtras().getParcelable("extra_quiz_data");
        newsFeedId = getIntent().getExtras().getString("extra_news_feed_id", "");
        // The gauge's maximum is the question count and its progress is the correct count, so the
        // ring fills in proportion to the score; the label shows the same pair, for example
        // "7/10".
        donutProgress.setMax(quizData.getTotalQuestions());
        donutProgress.setProgress(quizData.getTotalCorrectQuestions());

        donutProgress.setText(quizData.getTotalCorrectQuestions() + "/" + quizData.getTotalQuestions());
        // Number of questions covered by each result band
        int slotsize = quizData.getListResultData().size() > 0 ? quizData.getTotalQuestions() / quizData.getListResultData().size() : 0;

        // One to three bands are handled. slotsize is the total divided by the band count, using
        // integer division. With 10 questions and 3 bands, slotsize is 3: scores 0–3 pick band 0,
        // 4–6 band 1 and 7–10 band 2. With 2 bands, slotsize is 5, so scores 0–5 pick band 0 and
        // 6–10 band 1. A single band always applies.
        if (quizData.getListResultData().size() == 1) {
            tvResultTitle.setText(quizData.getListResultData().get(0).getTitle());
            tvResultDesc.setText(quizData.getListResultData().get(0).getDescription());
        } else if (quizData.getListResultData().size() == 2) {
            if (quizData.getTotalCorrectQuestions() <= slotsize) {
                // Lower bands tint the title grey; the top band keeps the title colour from the
                // layout.
                tvResultTitle.setTextColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.grey_unfinished));
                tvResultTitle.setText(quizData.getListResultData().get(0).getTitle());
                tvResultDesc.setText(quizData.getListResultData().get(0).getDescription());
            } else {
                tvResultTitle.setText(quizData.getListResultData().get(1).getTitle());
                tvResultDesc.setText(quizData.getListResultData().get(1).getDescription());
            }
        } else if (quizData.getListResultData().size() == 3) {
            if (quizData.getTotalCorrectQuestions() <= slotsize) {
                tvResultTitle.setTextColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.grey_unfinished));
                tvResultTitle.setText(quizData.getListResultData().get(0).getTitle());
                tvResultDesc.setText(quizData.getListResultData().get(0).getDescription());
            } else if (quizData.getTotalCorrectQuestions() <= slotsize * 2) {
                tvResultTitle.setTextColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.grey_unfinished));
                tvResultTitle.setText(quizData.getListResultData().get(1).getTitle());
                tvResultDesc.setText(quizData.getListResultData().get(1).getDescription());
            } else {
                tvResultTitle.setText(quizData.getListResultData().get(2).getTitle());
                tvResultDesc.setText(quizData.getListResultData().get(2).getDescription());
            }
        } else {
            // Reached for zero bands, where slotsize is 0 and never compared, and for more than
            // three bands; both texts are then left empty.
            tvResultTitle.setText("");
            tvResultDesc.setText("");
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.btnAllQuizzes)
    public void btnAllQuizzes(View view) {
        // Opens the quiz-and-poll listing with extra_is_quiz set to true, leaving this screen on
        // the back stack.
        Intent intent = new Intent(QuizResultActivity.this, AllQuizPollActivityKt.class);
        intent.putExtra("extra_is_quiz", true);
        startActivity(intent);
        AppUtils.applyActivityTransition(QuizResultActivity.this, true);
    }

    @OnClick(com.norvirex.norvirex.R.id.tvViewAnswers)
    public void tvViewAnswers(View view) {
        // Set before startActivity so the flag is already in place when this activity resumes on
        // return.
        challengeDialogPending = true;
        Intent intent = new Intent(QuizResultActivity.this, QuizActivity.class);
        // The same QuizModel goes to QuizActivity under the key this screen reads it from.
        intent.putExtra("extra_quiz_data", quizData);
        Logger.log("Data:" + quizData);
        startActivity(intent);
        AppUtils.applyActivityTransition(QuizResultActivity.this, true);

        // Analytics failures are caught and printed so they cannot disturb navigation, which has
        // already started.
        try {
            AnalyticsHelper.getInstance(QuizResultActivity.this).logEvent("quiz_view_answers");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    @OnClick(R.id.btnShare)
    public void btnShare(View view) {

        // The link is a fixed base plus the feed id, and every space in the whole string becomes a
        // hyphen. A feed id "fall quiz" gives ".../association-quizfall-quiz". llShare is the
        // region captured into the share image.
        shareLink = "https://quizapp.example/association-quiz" + newsFeedId;
        shareLink = shareLink.replace(" ", "-");
        shareWithStoragePermission(llShare);

        try {
            AnalyticsHelper.getInstance(QuizResultActivity.this).logEvent("quiz_share_button");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // True only after tvViewAnswers. It is cleared before the dialog shows, so a later resume,
        // such as after the share sheet closes, does not show the dialog again.
        if (challengeDialogPending) {
            challengeDialogPending = false;
            // The dialog's buttons report to challengeClickListener; the other arguments are
            // AppUtils options, passed as they stand.
            AppUtils.showActionDialog(QuizResultActivity.this, getString(com.norvirex.norvirex.R.string.challange_friends), getString(com.norvirex.norvirex.R.string.challenge_friend_quiz_msg), "", false, 4, getString(com.norvirex.norvirex.R.string.share), getString(com.norvirex.norvirex.R.string.dialog_ask_later), challengeClickListener, false);
        }
    }

    public View.OnClickListener challengeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only btnAction starts a share, building the link the same way btnShare does; any
            // other id does nothing here.
            switch (v.getId()) {


                case R.id.btnAction:
                    shareLink = "https://quizapp.example/association-quiz" + newsFeedId;
                    shareLink = shareLink.replace(" ", "-");
                    shareWithStoragePermission(llShare);
                    break;
            }
        }

    };

    public final void showShareSheet(View childView) {
        try {

            ShareBottomSheetFragment shareFragment = ShareBottomSheetFragment.newInstance(buildShareBitmap(childView));

            Bundle b = new Bundle();
            b.putString("extra_share_type", "image/*");
            b.putString("dialog_title", "Share via");
            // The text fills the quiz_share_msg format with the correct count, the total and the
            // quiz title, then adds a newline and shareLink, so shareLink must already be set by
            // btnShare or the challenge dialog.
            b.putString("extra_share_text", getString(com.norvirex.norvirex.R.string.quiz_share_msg, String.valueOf(quizData.getTotalCorrectQuestions()), String.valueOf(quizData.getTotalQuestions()), quizData.getTitle()) + "\n" + shareLink);
            b.putBoolean("extra_is_share", true);

            b.putString("extra_share_content_type", "Quiz Result Share");
            b.putString("extra_share_content_name", quizData.getTitle());


            shareFragment.setArguments(b);
            shareFragment.show(getSupportFragmentManager(), shareFragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stacks a header (logo and title strip), the captured view and footer strips (quiz title, two
     * description lines, website link) on a white canvas. Returns null if any step throws, for
     * example when the view has not been laid out: a zero width or height makes
     * Bitmap.createBitmap throw.
     */
    public final Bitmap buildShareBitmap(View childView) {
        Bitmap shareBitmap = null;
        try {

            // A solid background makes the captured pixels opaque; setBackgroundResource(0)
            // removes it again once composition succeeds.
            childView.setBackgroundResource(com.norvirex.norvirex.R.color.black_text);

            shareBitmap = Bitmap.createBitmap(childView.getWidth(), childView.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas shareCanvas = new Canvas(shareBitmap);
            childView.draw(shareCanvas);

            //Logo
            Bitmap logo = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);

            Bitmap quizGraphic = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.quiz_graphic);

            //Main title
            Bitmap titleBitmap = Bitmap.createBitmap(shareCanvas.getWidth(), AppUtils.dpToPx(QuizResultActivity.this, 65), Bitmap.Config.ARGB_8888);
            // The title strip is 65dp tall. Its text is centred at half the width with its
            // baseline 45dp down. The other strips follow the same pattern, and each takes its
            // width from the captured view so all of them line up edge to edge.
            Canvas titleCanvas = new Canvas(titleBitmap);
            Typeface tfTitle = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_pacifico_regular));
            Paint paintTitle = new Paint();
            paintTitle.setColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.white));
            paintTitle.setTextAlign(Paint.Align.CENTER);
            paintTitle.setTypeface(tfTitle);
            paintTitle.setTextSize(AppUtils.dpToPx(QuizResultActivity.this, 36));
            titleCanvas.drawColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.black_text));
            titleCanvas.drawText(getString(com.norvirex.norvirex.R.string.title_quiz_activity), titleCanvas.getWidth() / 2, AppUtils.dpToPx(QuizResultActivity.this, 45), paintTitle);


            //Sub Title
            Bitmap subTitleBitmap = Bitmap.createBitmap(childView.getWidth(), AppUtils.dpToPx(QuizResultActivity.this, 60), Bitmap.Config.ARGB_8888);
            // A 60dp strip showing the quiz's own title, with its baseline at 52dp.
            Canvas subTitleCanvas = new Canvas(subTitleBitmap);
            Typeface tfSubTitle = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_semibold));
            Paint paintSubTitle = new Paint();
            paintSubTitle.setColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.white));
            paintSubTitle.setTextAlign(Paint.Align.CENTER);
            paintSubTitle.setTypeface(tfSubTitle);
            paintSubTitle.setTextSize(AppUtils.dpToPx(QuizResultActivity.this, 16));
            subTitleCanvas.drawColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.black_text));
            subTitleCanvas.drawText(quizData.getTitle(), subTitleCanvas.getWidth() / 2, AppUtils.dpToPx(QuizResultActivity.this, 52), paintSubTitle);

            //Text 1
            Bitmap text1Bitmap = Bitmap.createBitmap(childView.getWidth(), AppUtils.dpToPx(QuizResultActivity.this, 20), Bitmap.Config.ARGB_8888);
            // Two 20dp strips hold fixed description lines with baselines at 10dp. text2 is
            // centred on text1Canvas's width, which equals its own because both come from
            // childView.
            Canvas text1Canvas = new Canvas(text1Bitmap);
            Typeface tfText1 = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint paintText1 = new Paint();
            paintText1.setColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.white));
            paintText1.setTextAlign(Paint.Align.CENTER);
            paintText1.setTypeface(tfText1);
            paintText1.setTextSize(AppUtils.dpToPx(QuizResultActivity.this, 14));
            text1Canvas.drawColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.black_text));
            text1Canvas.drawText(getString(com.norvirex.norvirex.R.string.quiz_share_desc), text1Canvas.getWidth() / 2, AppUtils.dpToPx(QuizResultActivity.this, 10), paintText1);

            //Text 2
            Bitmap text2Bitmap = Bitmap.createBitmap(childView.getWidth(), AppUtils.dpToPx(QuizResultActivity.this, 20), Bitmap.Config.ARGB_8888);
            Canvas text2Canvas = new Canvas(text2Bitmap);
            Typeface tfText2 = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint paintText2 = new Paint();
            paintText2.setColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.white));
            paintText2.setTextAlign(Paint.Align.CENTER);
            paintText2.setTypeface(tfText2);
            paintText2.setTextSize(AppUtils.dpToPx(QuizResultActivity.this, 14));
            text2Canvas.drawColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.black_text));
            text2Canvas.drawText(getString(com.norvirex.norvirex.R.string.quiz_share_desc_2), text1Canvas.getWidth() / 2, AppUtils.dpToPx(QuizResultActivity.this, 10), paintText2);


            //Link
            Bitmap linkBitmap = Bitmap.createBitmap(shareBitmap.getWidth(), AppUtils.dpToPx(QuizResultActivity.this, 30), Bitmap.Config.ARGB_8888);
            // The link strip is 30dp, with its own background colour, grey text and a baseline at
            // 15dp.
            Canvas linkCanvas = new Canvas(linkBitmap);
            Typeface tfLink = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint paintLink = new Paint();
            paintLink.setColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.gray_sub_title));
            paintLink.setTextAlign(Paint.Align.CENTER);
            paintLink.setTypeface(tfLink);
            paintLink.setTextSize(AppUtils.dpToPx(QuizResultActivity.this, 14));
            linkCanvas.drawColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.background_color_old));
            linkCanvas.drawText(getString(com.norvirex.norvirex.R.string.website_link), linkCanvas.getWidth() / 2, AppUtils.dpToPx(QuizResultActivity.this, 15), paintLink);

            // The total height is the sum of the capture, every strip and the logo. For example, a
            // 100px logo, 130px title, 400px capture, 120px subtitle, two 40px text strips and a
            // 60px link give 890px.
            Bitmap finalShareBitmap = Bitmap.createBitmap(shareBitmap.getWidth(), shareBitmap.getHeight() + titleBitmap.getHeight() + subTitleBitmap.getHeight() + text1Bitmap.getHeight() + text2Bitmap.getHeight() + logo.getHeight() + linkBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas finalCanvas = new Canvas(finalShareBitmap);
            finalCanvas.drawColor(ContextCompat.getColor(QuizResultActivity.this, com.norvirex.norvirex.R.color.white));
            // The logo is centred at y=10. The title sits at logo+20 and the capture at
            // logo+title+20. Each later strip starts at the running sum of the heights above it
            // plus 10, or plus 5 for text2. With the numbers above: title 120, capture 250,
            // subtitle 640, text1 760, text2 795, link 840.
            finalCanvas.drawBitmap(logo, shareBitmap.getWidth() / 2 - logo.getWidth() / 2, 10, null);
            finalCanvas.drawBitmap(titleBitmap, 0, logo.getHeight() + 20, null);
            finalCanvas.drawBitmap(shareBitmap, 0, logo.getHeight() + titleBitmap.getHeight() + 20, null);
            finalCanvas.drawBitmap(subTitleBitmap, 0, logo.getHeight() + shareBitmap.getHeight() + titleBitmap.getHeight() + 10, null);
            finalCanvas.drawBitmap(text1Bitmap, 0, logo.getHeight() + shareBitmap.getHeight() + titleBitmap.getHeight() + subTitleBitmap.getHeight() + 10, null);
            finalCanvas.drawBitmap(text2Bitmap, 0, logo.getHeight() + shareBitmap.getHeight() + titleBitmap.getHeight() + subTitleBitmap.getHeight() + text1Bitmap.getHeight() + 5, null);
            finalCanvas.drawBitmap(linkBitmap, 0, logo.getHeight() + titleBitmap.getHeight() + shareBitmap.getHeight() + subTitleBitmap.getHeight() + text1Bitmap.getHeight() + text2Bitmap.getHeight() + 10, null);
            // Drawn last at x=80, level with the top of the capture, so the graphic sits on top of
            // the captured view.
            finalCanvas.drawBitmap(quizGraphic, 80, logo.getHeight() + titleBitmap.getHeight() + 20, null);
            // The composed image replaces the raw capture as the return value.
            shareBitmap = finalShareBitmap;
            childView.setBackgroundResource(0);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return shareBitmap;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 is the request code used by shareWithStoragePermission. The permission is checked
        // again with checkSelfPermission rather than read from grantResults. If granted, the view
        // saved in shareView is shared; if not, a message is shown.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(QuizResultActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showShareSheet(shareView);
            } else
                DialogUtils.showMessage(QuizResultActivity.this, getString(com.norvirex.norvirex.R.string.permission_not_granted));
        }
    }

    public final void shareWithStoragePermission(View view) {
        // Before Android 6.0, storage permission is granted at install time, so sharing proceeds
        // straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showShareSheet(view);
        } else if (ContextCompat.checkSelfPermission(QuizResultActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Saved so the share can resume from onRequestPermissionsResult after the system
            // prompt.
            shareView = view;
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the dialog's action button raises the system prompt; other buttons
                    // leave the permission unrequested.
                    switch (v.getId()) {
                        case R.id.btnAction:
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                            break;
                    }
                }
            };
            // Explains the need for file access before the system request is made.
            AppUtils.showPermissionDialog(QuizResultActivity.this, com.norvirex.norvirex.R.drawable.files_graphic, getString(com.norvirex.norvirex.R.string.permission_title),
                    getString(com.norvirex.norvirex.R.string.file_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok),
                    getString(com.norvirex.norvirex.R.string.not_now), clickListener, false);
        } else
            showShareSheet(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        // With an action bar, the whole title gets a custom typeface span; without one, the
        // platform title is used unstyled.
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            // AppUtils receives plain text from toString, which carries no span.
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }
}
