package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.calvalix.TeamInviteDialog;
import app.insights.compare.FilterDialogFragment;
import app.search.PositionListener;
import app.util.AppUtils;
import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.VerificationActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.notification.NotificationActivity;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.sidemenu.EmergingCricketActivityKt;
import com.norvirex.norvirex.user.UserProfileActivityKt;

/**
 * The home the app opens on (from the splash, after login, from notifications): the home screens
 * of NewsFeedActivity, plus what its callers send it: "extra_is_quiz" from a quiz notification
 * opens the quizzes, "is_set_pin" after an OTP login offers to set a PIN. "position" (the first
 * tab of my cricket / matches) and "cityId" are read by the home screens themselves. "teamId" with
 * "extra_time_stamp" (a team invite link) offers to join that team. The menu opens the
 * notifications, the profile, the favourite tournaments, invite friends, the emerging cricket news
 * and log out.
 */
public class AssociationMainActivity extends NewsFeedActivity implements PositionListener {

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
        if (getIntent().getBooleanExtra("extra_is_quiz", false) && savedInstanceState == null) {
            Intent intent = new Intent();
            intent.putExtra("extra_is_quiz", true);
            startScreen(AllQuizPollActivityKt.class, intent);
        }
        if (getIntent().hasExtra("extra_time_stamp") && savedInstanceState == null) {
            TeamInviteDialog invite = new TeamInviteDialog();
            invite.setArguments(getIntent().getExtras());
            invite.show(getSupportFragmentManager(), "team_invite");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_home_more, menu);
        menu.findItem(R.id.action_log_out).setVisible(!NorviRex.getInstance().isUserMissing());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_notifications) {
            startActivity(new Intent(this, NotificationActivity.class));
        } else if (id == R.id.action_my_profile) {
            startActivity(new Intent(this, UserProfileActivityKt.class));
        } else if (id == R.id.action_favourite_tournaments) {
            startActivity(new Intent(this, TournamentActivity.class).putExtra("position", 3));
        } else if (id == R.id.action_invite_friends) {
            startActivity(new Intent(this, InviteFriendsActivity.class));
        } else if (id == R.id.action_emerging_cricket) {
            // The emerging cricket news: the backend's RSS feed.
            startActivity(new Intent(this, EmergingCricketActivityKt.class).putExtra("extra_url", ServiceFactory.baseUrl() + "news/emerging-cricket-rss"));
        } else if (id == R.id.action_log_out) {
            // The log-out choice of FilterDialogFragment: this device or every device.
            ArrayList<FilterModel> choices = new ArrayList<>();
            choices.add(new FilterModel(getString(R.string.log_out_this_device), true));
            choices.add(new FilterModel(getString(R.string.log_out_all_devices), false));
            Bundle bundle = new Bundle();
            bundle.putString("dialog_title", getString(R.string.logout_title));
            bundle.putString("filterType", "logout");
            bundle.putParcelableArrayList("filter_data", choices);
            FilterDialogFragment dialog = FilterDialogFragment.Companion.newInstance();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "logout");
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Log out as MainActivity's drawer does: the session ends here even when the request fails. */
    @Override
    public void onPositionChanged(Integer position, String tag) {
        if (!"logout".equals(tag) || NorviRex.getInstance().isUserMissing()) {
            return;
        }
        String token = NorviRex.getInstance().getCurrentUser().getAccessToken();
        final Dialog dialog = AppUtils.showProgressDialog(this, getString(R.string.logging_out), false);
        ApiClient.enqueue("sign_out", position == 1 ? NorviRex.apiService.logoutFromAllDevices(AppUtils.getApiContext(this), token)
                : NorviRex.apiService.signOut(AppUtils.getApiContext(this), token), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(dialog);
                NorviRex.getInstance().logout();
                Intent home = new Intent(AssociationMainActivity.this, AssociationMainActivity.class);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(home);
            }
        });
    }
}
