package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.login.VerificationActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;

/**
 * The home the app opens on (from the splash, after login, from notifications): the home screens
 * of NewsFeedActivity, plus what its callers send it: "extra_is_quiz" from a quiz notification
 * opens the quizzes, "is_set_pin" after an OTP login offers to set a PIN. "position" (the first
 * tab of my cricket / matches) and "cityId" are read by the home screens themselves.
 */
public class AssociationMainActivity extends NewsFeedActivity {

    /**
     * True only when the app runs for one association (its officials are searched within it); this
     * build is the general app, so nothing turns it on.
     */
    public static boolean isAssociationMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("is_set_pin", false) && !NorviRex.getInstance().isUserMissing()) {
            layPin.setVisibility(View.VISIBLE);
            tvPhoneNumber.setText(NorviRex.getInstance().getCurrentUser().getCountryCode() + " " + NorviRex.getInstance().getCurrentUser().getMobile());
            btnMaybeLate.setOnClickListener(v -> layPin.setVisibility(View.GONE));
            // Setting a PIN goes through the OTP check of the reset flow.
            btnSubmit.setOnClickListener(v -> {
                layPin.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("extra_is_reset_flow", true);
                startScreen(VerificationActivity.class, intent);
            });
        }
        if (getIntent().getBooleanExtra("extra_is_quiz", false)) {
            Intent intent = new Intent();
            intent.putExtra("extra_is_quiz", true);
            startScreen(AllQuizPollActivityKt.class, intent);
        }
    }
}
