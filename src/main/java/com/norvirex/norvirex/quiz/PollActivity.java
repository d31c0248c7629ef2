/*
 * Shows one poll question fetched by poll id, lets the user pick and submit an answer, then
 * switches to a results view that can be shared as an image. onCreate reads the poll id and news
 * feed id from intent extras and, when online, calls initViews, which calls loadQuizData; its
 * response builds quizModel and sets isApplied, which chooses the results panel or the question
 * panel built by showQuestion. btnVote marks the chosen answer in quizModel and calls submitVote,
 * whose response rebuilds quizModel and shows results. Sharing goes through
 * checkPermissionAndShare, which may ask for storage permission before shareResultView renders
 * layShare via createShareBitmap.
 */
package com.norvirex.norvirex.quiz;

import android.Manifest;
import android.app.Activity;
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
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.search.AnalyticsHelper;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollActivity extends BaseActivity {
    /**
     * Created only in showQuestion, and only when the first question has answers, so it stays null
     * when the poll loads already answered; btnVote reads its selectedPosition.
     */
    public PollAnswersAdapter answersAdapter;
    /**
     * Replaced with a new adapter each time a load or submit response shows results.
     */
    public PollAnswersResultAdapter resultAdapter;
    /**
     * Rebuilt from every successful server response, on both the load and the submit paths; only
     * its first question is ever read.
     */
    public QuizModel quizModel;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.layoutEmptyView)
    public View viewEmpty;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(R.id.layMain)
    public LinearLayout layMain;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.tvInfo)
    public TextView tvInfo;
    @BindView(com.norvirex.norvirex.R.id.layShare)
    public LinearLayout layShare;
    @BindView(R.id.btnShare)
    public Button btnShare;
    @BindView(com.norvirex.norvirex.R.id.radioQuestion)
    public RadioGroup radioQuestion;
    @BindView(com.norvirex.norvirex.R.id.recycleAnswers)
    public RecyclerView recycleAnswers;
    @BindView(com.norvirex.norvirex.R.id.recycleAnswersResult)
    public RecyclerView recycleAnswersResult;

    @BindView(com.norvirex.norvirex.R.id.btnVote)
    public Button btnVote;
    @BindView(com.norvirex.norvirex.R.id.ivQuestion)
    public ImageView ivQuestion;
    @BindView(com.norvirex.norvirex.R.id.tvLeftTIme)
    public TextView tvLeftTIme;
    @BindView(com.norvirex.norvirex.R.id.tvVotes)
    public TextView tvVotes;
    @BindView(com.norvirex.norvirex.R.id.tvQuestion)
    public TextView tvQuestion;
    @BindView(com.norvirex.norvirex.R.id.layAnswer)
    public LinearLayout layAnswer;
    @BindView(com.norvirex.norvirex.R.id.layResult)
    public LinearLayout layResult;
    /**
     * Set only in btnShare and read by shareResultView for the share text, so it is filled just
     * before any share.
     */
    public String shareUrl;
    /**
     * Read from the "extra_poll_id" extra and passed to getSurveyDetailById to pick the poll.
     */
    public int pollId;
    /**
     * True when the model reports an is-applied value of 1; it chooses results over the question
     * view and decides whether back or home returns a result.
     */
    public boolean isApplied;
    /**
     * Starts from the "extra_news_feed_id" extra and is overwritten by "newsfeed_id" in each
     * parsed response; btnShare builds the share URL from it.
     */
    public String newsFeedId;

    /**
     * Passing false only hides the placeholder; the image and title set by an earlier true call
     * are left in place.
     */
    public final void setEmptyState(boolean isEmptyState, String status) {

        if (!isEmptyState) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.blankstate_quiz_poll);
            tvTitle.setText(status);
            tvDetail.setVisibility(View.GONE);

        }
    }

    /**
     * Shows the progress bar, requests the poll details for pollId with the device id and access
     * token, and hides the bar again in the callback on both the error and success paths.
     */
    public final void loadQuizData() {
        progressBar.setVisibility(View.VISIBLE);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse response) {
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    Logger.debug("err " + errorResponse);
                    layMain.setVisibility(View.GONE);
                    // On error the main layout is hidden and the server's message becomes the
                    // empty-state title.
                    setEmptyState(true, errorResponse.getMessage());
                } else {
                    layMain.setVisibility(View.VISIBLE);
                    setEmptyState(false, "");
                    try {
                        JSONObject jsonObject = response.getJsonObject();
                        Logger.debug("jsonObject " + jsonObject);
                        if (jsonObject != null) {
                            quizModel = new QuizModel(jsonObject, true, PollActivity.this);

                            // isApplied and the other fields change only when the response carries
                            // a JSON object; otherwise quizModel keeps its earlier value, which on
                            // a first load is null, so neither panel is filled.
                            isApplied = quizModel.getIsApplied() == 1;
                            int totalVotes = jsonObject.optInt("total_votes");
                            tvVotes.setText(getString(com.norvirex.norvirex.R.string.votes, String.valueOf(totalVotes)));

                            String lastMinuteRemainingTime = jsonObject.optString("remaining_time");
                            newsFeedId = jsonObject.optString("newsfeed_id");
                            // The time-left text is replaced only when the remaining time is
                            // non-blank, so an earlier value stays on screen otherwise.
                            if (!AppUtils.isEmptyString(lastMinuteRemainingTime.trim())) {
                                tvLeftTIme.setText(getString(com.norvirex.norvirex.R.string.time_left, lastMinuteRemainingTime));
                            }
                        }
                        if (isApplied) {

                            layResult.setVisibility(View.VISIBLE);
                            tvInfo.setVisibility(View.VISIBLE);
                            layAnswer.setVisibility(View.GONE);
                            btnVote.setVisibility(View.GONE);
                            btnShare.setVisibility(View.VISIBLE);
                            // When isApplied is true, the result is filled only for a non-null,
                            // non-empty question list.
                            if (quizModel != null && quizModel.getListQuestions() != null && !quizModel.getListQuestions().isEmpty()) {
                                // Only the first question is used; the poll is treated as a single
                                // question.
                                QuizQuestion question = quizModel.getListQuestions().get(0);

                                tvQuestion.setText(question.getQuestion());
                                resultAdapter = new PollAnswersResultAdapter(PollActivity.this, quizModel.getListQuestions().get(0).getListAnswers());
                                recycleAnswersResult.setAdapter(resultAdapter);
                            }
                        } else {
                            // showQuestion needs a non-null list; it handles an empty list itself
                            // by closing the screen.
                            if (quizModel != null && quizModel.getListQuestions() != null) {
                                showQuestion();
                            }
                        }

                    } catch (JSONException e) {
                        // A parse failure only prints the trace, leaving the main layout visible
                        // with whatever was set before the exception.
                        e.printStackTrace();
                    }

                }


            }
        };
        ApiClient.callApi("get-quiz_data", NorviRex.apiService.getSurveyDetailById(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), pollId), callback);
    }

    /**
     * Layout managers are set before loading so the callbacks can attach adapters; this method is
     * also the retry action of the no-internet view in onCreate.
     */
    public final void initViews() {
        recycleAnswersResult.setLayoutManager(new LinearLayoutManager(this));
        recycleAnswers.setLayoutManager(new LinearLayoutManager(this));

        loadQuizData();
    }

    /**
     * Set only from the submit response, so when the poll loaded already answered and nothing was
     * submitted the result intent carries false.
     */
    public boolean attempted = false;

    @OnClick(R.id.btnShare)
    public void btnShare(View view) {
        // newsFeedId is appended to a fixed base URL and spaces become hyphens, so an id of "a b"
        // ends the URL with "a-b".
        shareUrl = "https://pollshare.example/cricketfeed/" + newsFeedId;
        shareUrl = shareUrl.replace(" ", "-");
        checkPermissionAndShare(layShare);
    }

    @OnClick(R.id.btnVote)
    public void btnVote(View view) {
        // An error dialog appears only when the adapter exists and nothing is selected, which the
        // adapter marks as -1.
        if (answersAdapter != null) {
            if (answersAdapter.selectedPosition == -1) {
                DialogUtils.showError(this, getString(com.norvirex.norvirex.R.string.error_select_answer_poll));
                return;
            }
        }
        // Without an adapter, as when the poll loaded already answered, the click does nothing.
        if (quizModel == null || answersAdapter == null)
            return;
        // Marking the chosen answer with 1 is what submitVote uses to pick the answer_id it sends.
        quizModel.getListQuestions().get(0).getListAnswers().get(answersAdapter.selectedPosition).setIsAnswered(1);
        submitVote();
    }

    public final void showQuestion() {

        // An empty question list shows an error toast and closes the activity.
        if (quizModel.getListQuestions().size() == 0) {
            AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.something_wrong), AppUtils.TOAST_ERROR, false);
            finish();
            return;
        }
        final QuizQuestion question = quizModel.getListQuestions().get(0);

        // Sharing stays hidden until a vote or a loaded answered poll shows results.
        btnShare.setVisibility(View.GONE);
        tvQuestion.setText(question.getQuestion());
        if (question.getPhoto() == null) {
            ivQuestion.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(this, question.getPhoto(), ivQuestion, false, false, -1, false, null, "", "question/");
            // The image height becomes 38 percent of the screen width using integer math; a 1080
            // px screen gives 1080 * 38 = 41040, / 100 = 410 px.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int percentWidth = (screenWidth * 38) / 100;
            ivQuestion.getLayoutParams().height = percentWidth;
        }
        if (question.getListAnswers().size() > 0) {
            // Taps on list items move the adapter's selection, which btnVote later reads.
            recycleAnswers.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    answersAdapter.setSelectedPosition(position);
                }
            });
            answersAdapter = new PollAnswersAdapter(this, quizModel.getListQuestions().get(0).getListAnswers());
            recycleAnswers.setAdapter(answersAdapter);

            // One typeface is loaded here and reused for every radio button in the loop.
            Typeface tfBold = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));


            for (int i = 0; i < question.getListAnswers().size(); i++) {

                final QuizAnswer answer = question.getListAnswers().get(i);
                try {

                    RadioButton radioButton = new com.norvirex.android.view.RadioButton(PollActivity.this);
                    // Ids start at 1, so the answer at index 0 gets id 1 and index 2 gets id 3.
                    radioButton.setId(i + 1);
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    radioButton.setTypeface(tfBold);
                    radioButton.setTextColor(ContextCompat.getColor(PollActivity.this, com.norvirex.norvirex.R.color.black_text));
                    radioButton.setText(answer.getAnswer());
                    radioQuestion.addView(radioButton);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Any exception while building or showing the share sheet is printed and no sheet appears.
     */
    public final void shareResultView(View rootView) {
        try {
            Bitmap src = createShareBitmap(rootView);

            ShareBottomSheetFragment dialogFragment = ShareBottomSheetFragment.newInstance(src);
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            // The share text is the poll message formatted with the current question text, then a
            // newline and shareUrl.
            bundle.putString("extra_share_text",
                    getString(com.norvirex.norvirex.R.string.poll_share_msg, tvQuestion.getText().toString()) + "\n" + shareUrl);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Poll share");
            bundle.putString("extra_share_content_name", tvQuestion.getText().toString());
            dialogFragment.setArguments(bundle);

            dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stacks the logo, a title banner, the captured view and a website footer into one bitmap.
    public final Bitmap createShareBitmap(View rootView) {

        // Stays null and is returned as null if any step below throws.
        Bitmap resultBitmap = null;
        try {
            int height;

            int width = rootView.getWidth();
            // The capture uses the view's current size, so rootView must already be laid out with
            // nonzero width and height; a zero size makes createBitmap throw and this method
            // returns null.
            Bitmap mutableBitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mutableBitmap);
            rootView.draw(canvas);

            Bitmap src = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);

            // The title banner is 65 dp tall and as wide as the capture; its text is centred
            // horizontally with the baseline at 45 dp.
            Bitmap bmNorviRexText = Bitmap.createBitmap(canvas.getWidth(), AppUtils.dpToPx(this, 65), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmNorviRexText);
            int textYCoordinate = AppUtils.dpToPx(this, (45)); //start point from y axis

            Typeface tfBold = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_pacifico_regular));

            Paint paintBlue = new Paint();
            paintBlue.setColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.dark_bold_text));
            paintBlue.setTextAlign(Paint.Align.CENTER);
            paintBlue.setTypeface(tfBold);
            paintBlue.setTextSize(AppUtils.dpToPx(this, (36)));

            c.drawColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.background_color)); // this is background of text bitmap
            c.drawText(getString(com.norvirex.norvirex.R.string.cric_poll), c.getWidth() / 2, textYCoordinate, paintBlue);

            // The running height so far covers the logo, the banner and the capture; the footer
            // and padding are added after the footer is built.
            height = src.getHeight() + bmNorviRexText.getHeight() + mutableBitmap.getHeight();

            // The footer is 30 dp tall with its centred text baseline at 15 dp.
            Bitmap bmWebsite = Bitmap.createBitmap(mutableBitmap.getWidth(), AppUtils.dpToPx(this, 30), Bitmap.Config.ARGB_8888);
            c = new Canvas(bmWebsite);
            textYCoordinate = AppUtils.dpToPx(this, (15)); //start point from y axis
            tfBold = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));

            Paint paintWebsiteText = new Paint();
            paintWebsiteText.setColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.gray_sub_title));
            paintWebsiteText.setTextAlign(Paint.Align.CENTER);
            paintWebsiteText.setTypeface(tfBold);
            paintWebsiteText.setTextSize(AppUtils.dpToPx(this, (14)));
            c.drawColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.background_color_old)); // this is background of text bitmap
            c.drawText(getString(com.norvirex.norvirex.R.string.website_link), c.getWidth() / 2, textYCoordinate, paintWebsiteText);
            // Example with a 100 px logo, 130 px banner, 800 px capture and 60 px footer: height =
            // 100 + 130 + 800 + 60 + 20 = 1110, matching the draw offsets below.
            height += bmWebsite.getHeight() + 20;
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(resultBitmap);
            canvas.drawColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.white));
            // The logo is centred horizontally and drawn 10 px from the top; in the example it
            // spans y 10 to 110, and the banner follows at 120.
            canvas.drawBitmap(src, ((width / 2) - (src.getWidth() / 2)), 10, null);
            canvas.drawBitmap(bmNorviRexText, 0, src.getHeight() + 20, null);
            // Each layer is drawn 20px below its stacked offset, and the total height includes
            // those 20px, so the website footer fits inside the bitmap.
            canvas.drawBitmap(mutableBitmap, 0, src.getHeight() + bmNorviRexText.getHeight() + 20, null);
            // In the example the capture starts at 250 and the footer at 1050, ending exactly at
            // the 1110 px height.
            canvas.drawBitmap(bmWebsite, 0, src.getHeight() + bmNorviRexText.getHeight() + mutableBitmap.getHeight() + 20, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return resultBitmap;
    }

    /**
     * Below API M the share runs at once; otherwise, when write-storage is not granted, a
     * permission dialog appears instead of sharing.
     */
    public final void checkPermissionAndShare(final View mainView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareResultView(mainView);
        } else {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a click whose id is btnAction asks for permission; the request code
                        // 102 is matched in onRequestPermissionsResult.
                        switch (v.getId()) {
                            case R.id.btnAction:
                                PollActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);

                                break;

                        }
                    }
                };

                AppUtils.showPermissionDialog(this, com.norvirex.norvirex.R.drawable.files_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.file_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), listener, false);

            } else {
                shareResultView(mainView);
            }
        }
    }


    /**
     * Serialises the first question and all its answers, including each isAnswered flag, into the
     * request body and sends it with the device id and access token.
     */
    public final void submitVote() {

        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        JSONArray arrayQuestion = new JSONArray();
        JSONObject objQues;
        // Stays 0 when no answer is marked; if several are marked, the last one wins, so ids 7, 8,
        // 9 with flags 0, 1, 0 give 8.
        int answerId = 0;
        try {
            QuizQuestion question = quizModel.getListQuestions().get(0);
            objQues = new JSONObject();
            objQues.put("question_id", question.getQuestionId());
            objQues.put("question", question.getQuestion());
            objQues.put("photo", question.getPhoto());
            JSONArray arrayAnswers = new JSONArray();
            JSONObject objAnswer;
            for (int j = 0; j < question.getListAnswers().size(); j++) {
                QuizAnswer answer = question.getListAnswers().get(j);
                objAnswer = new JSONObject();
                // Each answer object repeats the question id, text and photo next to its own
                // fields.
                objAnswer.put("question_id", question.getQuestionId());
                objAnswer.put("question", question.getQuestion());
                objAnswer.put("photo", question.getPhoto());
                objAnswer.put("answer", answer.getAnswer());
                objAnswer.put("answer_id", answer.getAnswerId());
                objAnswer.put("isCorrect", answer.getIsCorrect());
                objAnswer.put("isAnswered", answer.getIsAnswered());
                if (answer.getIsAnswered() == 1) {
                    answerId = answer.getAnswerId();
                }

                arrayAnswers.put(objAnswer);
            }
            objQues.put("answers", arrayAnswers);
            arrayQuestion.put(objQues);


            // The top level carries the engagement id, the fixed type "POLL", the chosen answer
            // and question ids, and the question array.
            jsonObject.put("user_survey_id", quizModel.getUserEngagementId());
            jsonObject.put("type", "POLL");
            jsonObject.put("answer_id", answerId);
            jsonObject.put("question_id", question.getQuestionId());

            jsonObject.put("answers", arrayQuestion);
        } catch (JSONException e) {
            // On a JSON failure the partly filled object is still logged and sent.
            e.printStackTrace();
        }
        Logger.json(jsonObject.toString());

        // The org.json object is turned into a Gson JsonObject by a string round trip, and that
        // Gson object is what the API call receives.
        JsonObject gsonObject = new GsonBuilder().create().fromJson(jsonObject.toString(), JsonObject.class);


        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);

                // An error is only logged; the question view stays up with the progress bar
                // hidden.
                if (errorResponse != null) {
                    Logger.debug("err " + errorResponse);
                } else {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.debug("jsonObject " + jsonObject);
                        if (jsonObject != null) {
                            quizModel = new QuizModel(jsonObject, true, PollActivity.this);

                            isApplied = quizModel.getIsApplied() == 1;
                            // attempted is only ever set here, from the same is-applied value as
                            // isApplied.
                            attempted = quizModel.getIsApplied() == 1;

                            int totalVotes = jsonObject.optInt("total_votes");
                            tvVotes.setText(getString(com.norvirex.norvirex.R.string.votes, String.valueOf(totalVotes)));

                            String lastMinuteRemainingTime = jsonObject.optString("remaining_time");
                            if (!AppUtils.isEmptyString(lastMinuteRemainingTime.trim())) {
                                tvLeftTIme.setText(getString(com.norvirex.norvirex.R.string.time_left, lastMinuteRemainingTime));
                            }
                            newsFeedId = jsonObject.optString("newsfeed_id");
                        }

                        // After any non-error response the results panel is shown, built from the
                        // current quizModel, which is the earlier one if the response had no JSON
                        // object.
                        layAnswer.setVisibility(View.GONE);
                        btnVote.setVisibility(View.GONE);
                        layResult.setVisibility(View.VISIBLE);
                        tvInfo.setVisibility(View.VISIBLE);
                        btnShare.setVisibility(View.VISIBLE);
                        resultAdapter = new PollAnswersResultAdapter(PollActivity.this, quizModel.getListQuestions().get(0).getListAnswers());
                        recycleAnswersResult.setAdapter(resultAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }
        };
        // Logged under the tag "submit-quiz_data" by the API client.
        ApiClient.callApi("submit-quiz_data", NorviRex.apiService.completeSurveyFactorData(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), gsonObject), callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance(this);
        setContentView(com.norvirex.norvirex.R.layout.activity_poll);
        ButterKnife.bind(this);

        layoutNoInternet.setVisibility(View.GONE);

        // The launching intent must carry extras; the news feed id falls back to empty when
        // absent.
        pollId = getIntent().getExtras().getInt("extra_poll_id");
        newsFeedId = getIntent().getExtras().getString("extra_news_feed_id", "");

        // Offline, the progress bar is hidden and the no-internet view is shown with a retry
        // action that runs initViews; online, loading starts at once.
        if (!AppUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            showNoInternetView(R.id.layoutNoInternet, R.id.layMain, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initViews();
                }
            });

        } else {
            initViews();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Routed through the overridden setTitle so the action bar title gets the custom font.
        setTitle(getString(com.norvirex.norvirex.R.string.title_poll_activity));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // A result with the attempted flag is set only once results have been reached;
                // otherwise the caller gets no explicit result.
                if (isApplied) {
                    Intent intent = new Intent();
                    intent.putExtra("attempted", attempted);
                    setResult(Activity.RESULT_OK, intent);
                }
                AppUtils.finishActivity(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the home button: it sets the same result under the same condition,
        // then finishes.
        if (isApplied) {
            Intent intent = new Intent();
            intent.putExtra("attempted", attempted);
            setResult(Activity.RESULT_OK, intent);
        }
        AppUtils.finishActivity(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is checked again here rather than read from grantResults; once granted,
        // sharing resumes.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                // After the permission is granted, the image is captured from layShare, as in a
                // direct share.
                shareResultView(layShare);

            } else {
                DialogUtils.showError(this, getString(com.norvirex.norvirex.R.string.permission_not_granted));
            }

        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // With an action bar, the whole title is spanned with the Roboto Slab font and also handed
        // as plain text to AppUtils.setActionBarTitle; without one, the default handling applies.
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, this.getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

}
