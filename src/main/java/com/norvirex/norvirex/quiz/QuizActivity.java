/*
 * Runs a quiz screen that shows one question at a time and records the chosen answer on the quiz
 * model. After the last question it submits every answer and opens the result screen. The model
 * either arrives parceled in the launching intent or is fetched by quiz id through loadQuiz, which
 * then calls showQuestion. currentQuestionIndex, applied and adapter are shared state: btnNextQue
 * reads the adapter's selection, writes it into the model and advances the index, and showQuestion
 * rebuilds the adapter for the new index. When applied is true the same screens become a read-only
 * review that ends in finishQuizFlow instead of submitQuiz.
 */
package com.norvirex.norvirex.quiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.core.common.text.style.CustomTypefaceSpan2;
import app.search.AnalyticsHelper;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.QuizQuestion;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends BaseActivity {

    @BindView(R.id.ivQuestion)
    public ImageView ivQuestion;
    @BindView(R.id.tvQuestion)
    public TextView tvQuestion;
    @BindView(R.id.tvSource)
    public TextView tvSource;
    @BindView(R.id.tvCount)
    public TextView tvCount;
    @BindView(R.id.btnNextQue)
    public Button btnNextQue;
    @BindView(R.id.recycleAnswers)
    public RecyclerView recycleAnswers;
    @BindView(com.norvirex.cau.R.id.layoutEmptyView)
    public View viewEmpty;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.cau.R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(com.norvirex.cau.R.id.layMain)
    public LinearLayout layMain;
    @BindView(com.norvirex.cau.R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    /**
     * Fallback id; init overwrites it with the "extra_quiz_id" extra, which itself defaults to 1.
     */
    public int quizId = 1;

    public QuizModel quizModel;
    public QuizAnswersAdapter adapter;
    /**
     * Zero-based index into quizModel's question list; only btnNextQue increments it and
     * showQuestion reads it.
     */
    public int currentQuestionIndex = 0;
    /**
     * True once the quiz counts as taken (isApplied == 1); it blocks answer selection, makes the
     * adapter show correct and wrong marks, and routes the button to review navigation instead of
     * submission.
     */
    public boolean applied = false;
    /**
     * Passed on to QuizResultActivity; a server response carrying "newsfeed_id" replaces the value
     * taken from the intent.
     */
    public String newsFeedId;
    /**
     * Held so showQuestion can remove the previous touch listener before adding a new one; without
     * that each question would add another listener to the same RecyclerView.
     */
    private OnItemClickListener answerClickListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance(this);
        setContentView(R.layout.activity_quiz);

        ButterKnife.bind(this);

        layoutNoInternet.setVisibility(View.GONE);

        // A missing or unreadable parcel is caught here and leaves quizModel null, which sends the
        // code below down the fetch path.
        try {
            quizModel = getIntent().getExtras().getParcelable("extra_quiz_data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        newsFeedId = getIntent().getExtras().getString("extra_news_feed_id", "");

        // No model supplied, so it is fetched by id; offline, the no-internet layout replaces the
        // main layout and its click listener retries through init.
        if (quizModel == null) {
            if (!AppUtils.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.GONE);
                showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet, com.norvirex.cau.R.id.layMain, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        init();
                    }
                });
            } else
                init();
        } else {
            // A supplied model already carries its taken state, so review mode is decided without
            // a network call.
            applied = quizModel.getIsApplied() == 1;
            recycleAnswers.setLayoutManager(new LinearLayoutManager(this));
            // Ignores taps in review mode; showQuestion, called right after, removes this listener
            // and installs an equivalent one.
            answerClickListener = new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!applied)
                        QuizActivity.this.adapter.selectAnswer(position, QuizActivity.this.adapter.getData().get(position));
                }
            };
            recycleAnswers.addOnItemTouchListener(answerClickListener);

            showQuestion();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An explicit "activity_title" extra wins over the default string, so "History" gives the
        // title "QUIZ: History".
        if (getIntent().hasExtra("activity_title"))
            setTitle("QUIZ: " + getIntent().getExtras().getString("activity_title"));
        else
            setTitle(getString(R.string.title_quiz_activity));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation is delegated to AppUtils, but the event still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            AppUtils.navigateUp(this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every title set on this screen, including those from onCreate and loadQuiz, is rendered in
     * the Roboto Slab font by a span covering the whole text; without an action bar the plain
     * activity title is used.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Fetches the quiz for quizId and then either forwards an already taken quiz straight to the
     * result screen or starts showing questions; the progress bar stays visible until the callback
     * runs.
     */
    public final void loadQuiz() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.execute("get-quiz_data", NorviRex.apiService.getSurveyDetailById(AppUtils.getApiKey(QuizActivity.this), NorviRex.getInstance().getAccessToken2(), quizId), new ApiCallback() {
            @Override
            public void onResponse(final ErrorResponse err, BaseResponse baseResponse) {

                progressBar.setVisibility(View.GONE);
                // On error the main layout is hidden and the empty view shows the server's
                // message.
                if (err != null) {
                    Logger.log("err " + err);
                    layMain.setVisibility(View.GONE);
                    showEmptyState(true, err.getMessage());
                } else {
                    layMain.setVisibility(View.VISIBLE);
                    showEmptyState(false, "");

                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.log("jsonObject " + jsonObject);

                        // A null body leaves quizModel as it was; if it is still null,
                        // showQuestion returns without drawing anything.
                        if (jsonObject != null) {
                            quizModel = new QuizModel(jsonObject, false, QuizActivity.this);
                            applied = quizModel.getIsApplied() == 1;
                            newsFeedId = jsonObject.optString("newsfeed_id");
                            setTitle("QUIZ: " + quizModel.getTitle());
                        }

                        // A taken quiz is not replayed: the result screen opens and this activity
                        // finishes. The "attempted" extra is added after startActivity and reaches
                        // the caller through setResult, with false meaning no new submission
                        // happened here.
                        if (applied) {
                            Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
                            intent.putExtra("extra_quiz_data", quizModel);
                            intent.putExtra("extra_news_feed_id", newsFeedId);
                            startActivity(intent);
                            intent.putExtra("attempted", false);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else
                            showQuestion();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sets the layout manager before loadQuiz so the RecyclerView has one when the callback's
     * showQuestion sets the adapter.
     */
    public final void init() {
        quizId = getIntent().getExtras().getInt("extra_quiz_id", 1);
        recycleAnswers.setLayoutManager(new LinearLayoutManager(this));
        loadQuiz();
    }

    /**
     * true shows the empty view with the quiz blank-state image and msg as its title; false only
     * hides it.
     */
    public final void showEmptyState(boolean flag, String msg) {

        if (!flag) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.blankstate_quiz_poll);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the question at currentQuestionIndex and builds a fresh answers adapter for it;
     * returns silently when there is no model or the question list is empty.
     */
    public final void showQuestion() {

        if (quizModel == null || quizModel.getListQuestions().size() <= 0) {
            return;
        }

        // show question
        tvCount.setText((currentQuestionIndex + 1) + " of " + quizModel.getListQuestions().size());
        // The counter above is one-based, so index 0 in a list of 5 questions reads "1 of 5".
        final QuizQuestion question = quizModel.getListQuestions().get(currentQuestionIndex);

        tvQuestion.setText(question.getQuestion());
        // Without a photo only the placeholder image is set; tvSource keeps whatever text it
        // already had.
        if (question.getPhoto() == null) {
            ivQuestion.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            if (!AppUtils.isEmptyString(question.getSource()))
                tvSource.setText(getString(R.string.quiz_source_string, question.getSource()));
            else
                tvSource.setText("");

            // The image load runs 200 ms later on the Handler of the calling thread; question is
            // final, so the delayed task loads the photo of the question shown now even if the
            // index has moved on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.loadImage(QuizActivity.this, question.getPhoto(), ivQuestion, true, true, -1, false, null, "", "question/");
                }
            }, 200);
            // The image height is 60 % of the screen width, e.g. 1080 px wide gives (60 × 1080) /
            // 100 = 648 px; integer division drops any fraction.
            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            int h = (60 * displaymetrics.widthPixels) / 100;
            ivQuestion.getLayoutParams().height = h;
        }

        // A new adapter per question resets selectedPosition to -1, so a choice never carries over
        // to the next question.
        adapter = new QuizAnswersAdapter(QuizActivity.this, question.getListAnswers());
        adapter.showResult = applied;
        recycleAnswers.setAdapter(adapter);

        // Swaps the listener rather than adding one, keeping exactly one answer listener on the
        // list; it reads the adapter field at tap time, so it targets the current question's
        // adapter.
        if (answerClickListener != null)
            recycleAnswers.removeOnItemTouchListener(answerClickListener);
        answerClickListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (!applied)
                    QuizActivity.this.adapter.selectAnswer(position, QuizActivity.this.adapter.getData().get(position));

            }
        };
        recycleAnswers.addOnItemTouchListener(answerClickListener);

    }

    /**
     * Bound by the generated view binding through a debouncing click listener.
     */
    @OnClick(R.id.btnNextQue)
    public void btnNextQue(View view) {
        if (quizModel == null || quizModel.getListQuestions().size() <= 0) {
            return;
        }

        // Answering mode: require a choice, mark it on the model, then advance or submit.
        if (!applied) {
            // selectedPosition -1 means nothing chosen yet; the user gets a message and the index
            // does not move.
            if (adapter != null && adapter.selectedPosition == -1) {
                DialogUtils.showMessage(this, getString(R.string.error_select_answer));
                return;
            }

            // Sets isAnswered on the chosen answer inside the model, which is what submitQuiz
            // later counts and sends.
            if (quizModel != null)
                quizModel.getListQuestions().get(currentQuestionIndex).getListAnswers().get(adapter.selectedPosition).setIsAnswered(1);

            // With 3 questions, taps at index 0 and 1 advance to 1 and 2, and reaching index 2
            // relabels the button with R.string.btn_submit. The tap at index 2 then takes the
            // submit branch. The scroll reset shows each new question from the top.
            if (quizModel != null && currentQuestionIndex < quizModel.getListQuestions().size() - 1) {
                nestedScrollView.scrollTo(0, 0);
                // show next question
                currentQuestionIndex++;
                showQuestion();
                if (currentQuestionIndex == quizModel.getListQuestions().size() - 1)
                    btnNextQue.setText(getString(R.string.btn_submit));
            } else if (quizModel != null && currentQuestionIndex == quizModel.getListQuestions().size() - 1) {
                //submit the quiz

                if (!AppUtils.isNetworkAvailable(this)) {
                    // Offline, the no-internet layout gets a listener that takes no action, so
                    // nothing is sent on this tap; the chosen answer stays marked in the model.
                    progressBar.setVisibility(View.GONE);
                    showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet, com.norvirex.cau.R.id.layMain, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else
                    submitQuiz();
            }
        } else {
            // Review mode needs no selection; reaching the last question relabels the button with
            // R.string.btn_done, and a tap there ends the flow through AppUtils.
            if (quizModel != null && currentQuestionIndex < quizModel.getListQuestions().size() - 1) {
                // show next question
                nestedScrollView.scrollTo(0, 0);
                currentQuestionIndex++;
                showQuestion();

                if (currentQuestionIndex == quizModel.getListQuestions().size() - 1)
                    btnNextQue.setText(getString(R.string.btn_done));
            } else if (currentQuestionIndex == quizModel.getListQuestions().size() - 1) {
                AppUtils.finishQuizFlow(this);
            }
        }
    }

    /**
     * submit the quiz answers
     */
    public final void submitQuiz() {
        // Serializes every question with all its answer options, not only the chosen ones, and
        // counts correct answers before posting.
        progressBar.setVisibility(View.VISIBLE);
        int totalQuestion = quizModel.getListQuestions().size();
        JSONObject jsonObjectSurvey = new JSONObject();
        JSONArray jsonArrayAnswers = new JSONArray();
        int totalCorrectQuestion = 0;

        try {

            // Each option repeats its question's id, text and photo next to its own answer fields.
            for (int i = 0; i < totalQuestion; i++) {
                QuizQuestion question = quizModel.getListQuestions().get(i);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("question_id", question.getQuestionId());
                jsonObject.put("question", question.getQuestion());
                jsonObject.put("photo", question.getPhoto());
                jsonObject.put("source", question.getSource());

                JSONArray jsonArrayAnswer = new JSONArray();
                for (int j = 0; j < question.getListAnswers().size(); j++) {
                    QuizAnswer option = question.getListAnswers().get(j);

                    JSONObject jsonObjectOption = new JSONObject();
                    jsonObjectOption.put("question_id", question.getQuestionId());
                    jsonObjectOption.put("question", question.getQuestion());
                    jsonObjectOption.put("photo", question.getPhoto());
                    jsonObjectOption.put("answer", option.getAnswer());
                    jsonObjectOption.put("answer_id", option.getAnswerId());
                    jsonObjectOption.put("isCorrect", option.getIsCorrect());
                    jsonObjectOption.put("isAnswered", option.getIsAnswered());
                    jsonArrayAnswer.put(jsonObjectOption);

                    // An option counts only when it is both correct and answered; with 4 questions
                    // answered right in 3 of them, total_correct_question is 3.
                    if (option.getIsCorrect() == 1 && option.getIsAnswered() == 1)
                        totalCorrectQuestion++;
                }

                jsonObject.put("answers", jsonArrayAnswer);

                jsonArrayAnswers.put(jsonObject);
            }

            jsonObjectSurvey.put("user_survey_id", quizModel.getUserEngagementId());
            jsonObjectSurvey.put("type", "QUIZ");
            jsonObjectSurvey.put("total_question", totalQuestion);
            jsonObjectSurvey.put("total_correct_question", totalCorrectQuestion);
            jsonObjectSurvey.put("answers", jsonArrayAnswers);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The totals are stored on the model before the request so the parcel sent to the result
        // screen carries them.
        quizModel.setTotalQuestions(totalQuestion);
        quizModel.setTotalCorrectQuestions(totalCorrectQuestion);
        Logger.logDebug(jsonObjectSurvey.toString());

        // The service call takes a Gson JsonObject, so the org.json payload is converted through
        // its string form.
        JsonObject object = new GsonBuilder().create().fromJson(jsonObjectSurvey.toString(), JsonObject.class);
        ApiClient.execute("submit-quiz_data", NorviRex.apiService.completeSurveyFactorData(AppUtils.getApiKey(this), NorviRex.getInstance().getAccessToken2(), object), new ApiCallback() {
            @Override
            public void onResponse(final ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    Logger.log("err " + err);
                    DialogUtils.showMessage(QuizActivity.this, err.getMessage());
                } else {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.log("jsonObject " + jsonObject);
                        // Marked as taken before being parceled, so the copy sent to the result
                        // screen has isApplied set to 1.
                        quizModel.setIsApplied(1);
                        if (jsonObject != null) newsFeedId = jsonObject.optString("newsfeed_id");
                        Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
                        intent.putExtra("extra_quiz_data", quizModel);
                        intent.putExtra("extra_news_feed_id", newsFeedId);
                        startActivity(intent);
                        // Same pattern as loadQuiz, but "attempted" is true because this run
                        // submitted answers.
                        intent.putExtra("attempted", true);
                        setResult(Activity.RESULT_OK, intent);
                        // finish only schedules teardown, so the preference writes and the
                        // analytics event below still run; an exception from logEvent is caught so
                        // it cannot escape the callback.
                        finish();
                        AppUtils.setQuizSubmitted(QuizActivity.this, true);
                        PreferenceStore.getPrefs(QuizActivity.this, PrefKeys.PREF_NAME).putBoolean(PrefKeys.KEY_QUIZ_SUBMITTED, true);
                        try {
                            AnalyticsHelper.getInstance(QuizActivity.this).logEvent("quiz_submit_button");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
