/*
 * Shows one tournament's matches in a paged list and sends a tapped match to the scoring,
 * upcoming-info, scoreboard or notification-settings screen according to its type. loadMatches is
 * the one fetch path: refresh, setFilter and setTournamentData reset the shared list state and
 * request the first page, and onLoadMoreRequested requests later pages with the page and datetime
 * from the last response. The fields responseLoaded, matchesResponse, matchesAdapter and
 * academyList are shared by these calls and the API callback. setTournamentData has to run after
 * onCreateView, because it uses the bound views and the list created there. Saved state,
 * permission results and non-99 activity results are forwarded to a LiveMatchResumer.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.boost.listener.LiveMatchResumer;
import app.boost.listener.MatchItemListener;
import app.logging.core.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.MyMatchesAdapter;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.StartMatchSelectionActivity;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the load-more listener on each adapter it builds, and is passed to
 * LiveMatchResumer in onCreateView.
 */
public class TournamentMatchesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, MatchItemListener {

  /**
   * Null means the next successful response builds a new adapter from scratch; refresh and
   * setFilter null it to force that rebuild.
   */
  public MyMatchesAdapter matchesAdapter;
  /**
   * List handed to the adapter when it is built; its size decides between the empty state and the
   * add button. It is created in onCreateView, so any method that clears it must not run before
   * that.
   */
  public ArrayList<MultipleMatchItem> academyList;
  @BindView(R.id.btnAddTeam)
  public Button btnAddTeam;
  @BindView(R.id.btnAction)
  public Button btnAction;
  @BindView(R.id.tvDetail)
  public TextView tvDetail;
  @BindView(R.id.tvTitle)
  public TextView tvTitle;
  @BindView(R.id.viewEmpty)
  public View viewEmpty;
  @BindView(R.id.rvMatches)
  public RecyclerView recyclerView;
  /**
   * Last successful response; its page info decides whether onLoadMoreRequested fetches another
   * page or ends the footer.
   */
  public BaseResponse matchesResponse;
  @BindView(R.id.progressBar)
  public ProgressBar progressBar;
  @BindView(R.id.ivImage)
  public ImageView ivImage;
  /**
   * False while a request is in flight or after a reset, true once a response (success or error)
   * has been handled. It blocks overlapping load-more requests and decides whether loadMatches
   * shows the full-screen progress bar.
   */
  public boolean responseLoaded;
  /**
   * Only setTournamentData sets this; together with matchType it chooses the schedule-style empty
   * state and the add button.
   */
  public boolean canEdit = false;
  public boolean allowEmptyState = true;
  /**
   * Created in onCreateView; receives saved state, permission results and activity results.
   */
  public LiveMatchResumer resumer;
  /**
   * Read from the host activity's intent extra "tournamentId", 0 when absent.
   */
  public int tournamentId;
  /**
   * The ground and player filters are sent with every request; both start empty and are replaced
   * by setFilter or setTournamentData.
   */
  public String groundId = "";
  public String playerName = "";
  public TournamentModel tournament;
  /**
   * A value of 3 suppresses the schedule empty state and the add button even when canEdit is true.
   */
  public int matchType;
  /**
   * Greater than 0 selects the filter-specific empty title instead of the plain one.
   */
  public int filterCount = 0;

  /**
   * With false, hides the empty view and the add button. With true, shows the image and title and
   * picks one of two variants: an editable one with the schedule image, a tap that plays the
   * tournament's video, and a visible action button; or a read-only one with the upcoming image
   * and no action button. Example: canEdit true and matchType 2 gives the editable variant, while
   * matchType 3 falls through to the read-only one.
   */
  public final void setEmptyState(boolean show) {
    if (!show) {
      btnAddTeam.setVisibility(View.GONE);
      viewEmpty.setVisibility(View.GONE);
    } else {
      viewEmpty.setVisibility(View.VISIBLE);
      ivImage.setVisibility(View.VISIBLE);
      tvDetail.setVisibility(View.GONE);
      if (canEdit && matchType != 3) {
        AppUtils.loadImage(getActivity(), "https://media.example/android_resources/schedule_match_blank_state.png", ivImage, true, true, -1, false, null, "", "");
        btnAddTeam.setVisibility(View.GONE);
        tvTitle.setText(com.norvirex.norvirex.R.string.matches_blank_stat_tournament_schedule);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText(com.norvirex.norvirex.R.string.btn_add_schedule_or_start_match);
        // canEdit only becomes true through setTournamentData, which also sets tournament, so the
        // video id is read from the tournament passed there.
        ivImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent createIntent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
            createIntent.putExtra("extra_video_id", tournament.getMatchVideoId());
            startActivity(createIntent);
          }
        });
        // Returning here keeps the read-only image, title and hidden action button below from
        // overwriting the editable setup.
        return;
      }
      ivImage.setImageResource(com.norvirex.norvirex.R.drawable.upcoming_match_blank_state);
      // Example: with a ground filter applied (filterCount 1), an empty result says the filter
      // found nothing rather than that the tournament has no matches.
      if (filterCount > 0)
        tvTitle.setText(com.norvirex.norvirex.R.string.matches_blank_stat_tournament_filter);
      else
        tvTitle.setText(com.norvirex.norvirex.R.string.matches_blank_stat_tournament);
      btnAction.setVisibility(View.GONE);
    }
  }

  /**
   * Drops the recycled view holders, the last response and the adapter, so the callback builds a
   * fresh adapter, and clears responseLoaded so the spinner shows; then it requests the first
   * page.
   */
  public void refresh(boolean reload) {
    recyclerView.getRecycledViewPool().clear();
    matchesResponse = null;
    matchesAdapter = null;
    academyList.clear();
    responseLoaded = false;
    loadMatches(null, null, false);
  }

  /**
   * Null page and datetime request the first page; onLoadMoreRequested passes the values from the
   * last response. isRefresh only matters when an adapter already exists: the data is then
   * replaced after 500 ms instead of appended. Callers in this class pass false.
   */
  public final void loadMatches(Long page, Long datetime, boolean isRefresh) {

    // The spinner appears only for reset loads; a load-more call arrives with responseLoaded true
    // and relies on the adapter's footer instead.
    if (!responseLoaded) {
      progressBar.setVisibility(View.VISIBLE);
    }
    // Marking the request as in flight stops onLoadMoreRequested from starting a second one before
    // this callback runs.
    responseLoaded = false;
    setEmptyState(false);

    ApiCallback callback = new ApiCallback() {

      @Override
      public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // On error an existing adapter's footer is put into the failed state, and any items
        // already shown stay visible. Only when nothing has loaded does it show the empty state
        // and hide the list.
        if (errorResponse != null) {
          responseLoaded = true;
          AppLogger.debug("getTournamentMatches err " + errorResponse);
          if (matchesAdapter != null) {
            matchesAdapter.loadMoreFail();
          }
          if (academyList.size() > 0) {
            return;
          }
          if (canEdit && getActivity() != null && getActivity() instanceof TournamentMatchesActivity && academyList.size() == 0 && allowEmptyState && AppUtils.isValidValue(groundId) && AppUtils.isValidValue(playerName)) {
            allowEmptyState = false;
          }
          setEmptyState(true);
          recyclerView.setVisibility(View.GONE);
          return;
        }

        matchesResponse = baseResponse;

        ArrayList<MultipleMatchItem> matches = new ArrayList<>();

        // The Gson array is re-parsed through its string form into an org.json array, because each
        // MultipleMatchItem is built from a JSONObject. A JSONException on any element skips the
        // adapter update below; responseLoaded is still set and the empty check still runs.
        JsonArray jsonArray = (JsonArray) baseResponse.getData();
        JSONArray data = null;
        try {
          data = new JSONArray(jsonArray.toString());
          AppLogger.debug("getTournamentMatches " + jsonArray);
          for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            matches.add(new MultipleMatchItem(jsonObject));
          }
          // First page after a reset: fill the list, build the adapter and register this fragment
          // for load-more. A response without page info ends load-more at once, with the end view
          // hidden, so no footer spinner appears.
          if (matchesAdapter == null) {
            academyList.clear();
            academyList.addAll(matches);

            matchesAdapter = new MyMatchesAdapter(getActivity(), academyList, true);
            matchesAdapter.showNotificationIcon = true;
            matchesAdapter.setEnableLoadMore(true);
            recyclerView.setAdapter(matchesAdapter);
            matchesAdapter.setOnLoadMoreListener(TournamentMatchesFragment.this, recyclerView);
            if (matchesResponse != null && !matchesResponse.hasPage()) {
              matchesAdapter.loadMoreEnd(true);
            }
          } else {
            // Load-more is paused while the data is swapped after 500 ms. The swap then clears
            // both lists, sets the new items, re-enables load-more and scrolls back to the top.
            if (isRefresh) {
              matchesAdapter.setEnableLoadMore(false);
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                  matchesAdapter.getData().clear();
                  academyList.clear();
                  academyList.addAll(matches);
                  matchesAdapter.setNewData(matches);
                  matchesAdapter.setEnableLoadMore(true);
                  recyclerView.scrollToPosition(0);
                }
              }, 500);
            } else {
              // A later page is appended and the footer returns to idle, ready for the next
              // request.
              matchesAdapter.addData(matches);
              matchesAdapter.loadMoreComplete();
            }
            // A next page of 0 marks the last page, so the footer is ended instead of asking
            // again.
            if (matchesResponse != null && matchesResponse.hasPage()) {
              if (matchesResponse.getPage().getNextPage() == 0) {
                matchesAdapter.loadMoreEnd(true);
              }
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // Reached after success and after a parse failure; an empty list shows the empty state,
        // otherwise editors get the "Add Matches" button.
        responseLoaded = true;
        if (academyList.size() == 0) {
          setEmptyState(true);
        } else {
          if (canEdit && matchType != 3) {
            btnAddTeam.setText("Add Matches");
            btnAddTeam.setVisibility(View.VISIBLE);
            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && academyList.size() > 0) {
            }
          }
        }
      }
    };
    // The call is tagged "get_tournament_matches", the tag onStop cancels. Besides the tournament
    // id, page and datetime it sends the current ground and player filters, so a filter change
    // followed by a load-more keeps the same filter.
    ApiClient.callApi("get_tournament_matches",
        NorviRex.apiService.getTournamentMatches(AppUtils.getAccessToken(getActivity()), NorviRex.getInstance().getAccessToken2(), -1, -1, -1, -1, tournamentId, null, null, page, datetime, groundId, playerName), callback);
  }

  /**
   * False until the first onResume completes, so the resume that follows view creation never
   * triggers the filter reload.
   */
  public boolean hasResumed = false;

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (resumer != null) {
      resumer.saveState(outState);
    }
  }

  /**
   * Binds the views, reads the tournament id, sets a vertical list without item animations, and
   * creates the list and the resumer. No fetch starts here; the first load comes from
   * setTournamentData, setFilter or refresh.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches, container, false);
    ButterKnife.bind(this, rootView);

    tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setItemAnimator(null);
    academyList = new ArrayList<>();

    resumer = new LiveMatchResumer(getActivity(), inflater, this);

    AppLogger.debug("onCreateView");
    setupListeners();
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * MatchesActivity.filterApplied is a static flag that addMatch sets before leaving. On a later
   * resume the list reloads after 1 s. The flag is cleared at once, not when the delayed refresh
   * runs, so another resume within that second does not queue a second reload.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (hasResumed) {
      if (MatchesActivity.filterApplied) {
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {

            refresh(canEdit);
          }
        }, 1000);
        MatchesActivity.filterApplied = false;
      }
    }
    hasResumed = true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (resumer != null) {
      resumer.handlePermissionResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Only RESULT_OK is handled. Request 99 comes from the details screens opened by
   * showMatchDetails and showNewsMatchDetails; if they ask to finish, the host's end drawer is
   * closed after 1 s, and there is no refresh. Any other request code, such as 9 from
   * onMatchItemClick, goes to the resumer and then reloads the list for editors.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    AppLogger.log("Tournament matches", "onActivityResult");
    getActivity();

    if (resultCode == Activity.RESULT_OK) {

      if (requestCode == 99) {
        if (data != null) {
          if (data.hasExtra("isFinishActivity")) {
            Bundle bundle = data.getExtras();
            boolean isFinish = bundle.getBoolean("isFinishActivity", false);
            if (isFinish) {
              if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    // Checked again inside the delayed task because the fragment may be detached
                    // by then, and getActivity() can no longer be assumed to be the tournament
                    // activity.
                    if (getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).drawerLayout != null)
                      ((TournamentMatchesActivity) getActivity()).drawerLayout.closeDrawer(GravityCompat.END, true);
                  }
                }, 1000);
              }
            }
          }
        }
        return;
      }

      if (resumer != null) {
        resumer.handleActivityResult(requestCode, resultCode, data);
      }

      if (canEdit)
        refresh(canEdit);
    }
  }

  /**
   * One touch listener on the list handles two kinds of tap: taps on a row's notification icon and
   * taps on the row itself.
   */
  public final void setupListeners() {
    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(matchesAdapter, view, position);
        // Notification settings require a signed-in user. The extra named canChagne is false for
        // type-3 matches, so those settings open as not changeable.
        if (view.getId() == com.norvirex.norvirex.R.id.imgNotification) {
          if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
          } else {
            // The position indexes the adapter's current data, so a tap while that data is empty
            // is ignored.
            if (matchesAdapter != null && matchesAdapter.getData().size() > 0) {
              MultipleMatchItem item = matchesAdapter.getData().get(position);
              Intent event = new Intent(getActivity(), NotificationSettingsActivityKt.class);
              event.putExtra("match_id", item.getMatchId());
              event.putExtra("tournament_id", tournamentId);
              event.putExtra("type", "matches");
              event.putExtra("canChagne", item.getType() != 3);
              startActivity(event);
              AppUtils.setTransition(getActivity(), true);
            }
          }
        }
      }

      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (matchesAdapter != null && matchesAdapter.getData().size() > 0) {
          MultipleMatchItem multipleMatchItem = matchesAdapter.getData().get(position);
          if (!NorviRex.getInstance().isUserMissing()) {
            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
              if (((TournamentMatchesActivity) getActivity()).isEditable)
                btnAddTeam.getVisibility();
            }
            if (multipleMatchItem.getType() == 1) {
              if (resumer != null)
                resumer.resumeScoringScreen(position, multipleMatchItem.getMatchId(), null, multipleMatchItem);
            } else if (multipleMatchItem.getType() == 2) {
              if (resumer != null)
                resumer.checkUserCanStartMatch(position, multipleMatchItem.getMatchId(), null, multipleMatchItem);
            } else {
              showMatchDetails(multipleMatchItem);
            }
          } else {
            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
              if (((TournamentMatchesActivity) getActivity()).isEditable)
                btnAddTeam.getVisibility();
            }
            if ((multipleMatchItem.getType() == 1) || (multipleMatchItem.getType() == 3)) {
              showMatchDetails(multipleMatchItem);
            } else if (multipleMatchItem.getType() == 2) {
              Intent event = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
              event.putExtra("matchId", multipleMatchItem.getMatchId());
              event.putExtra("team1", multipleMatchItem.getTeamA());
              event.putExtra("team2", multipleMatchItem.getTeamB());

              event.putExtra("team_A", multipleMatchItem.getTeamAId());
              event.putExtra("team_B", multipleMatchItem.getTeamBId());
              event.putExtra("tournament_id", multipleMatchItem.getTournamentId());
              event.putExtra("tournament_round_id", multipleMatchItem.getTournamentRoundId());
              startActivity(event);
              AppUtils.setTransition(getActivity(), true);
            }
          }
        }
      }
    });
  }

  @Override
  public void onLoadMoreRequested() {
    // The next page is fetched only after the previous response has been handled and the page info
    // says more pages exist. Otherwise the footer of matchesAdapter as it is now is ended after 1 s;
    // an adapter that a refresh or filter change builds in the meantime is left alone.
    if (responseLoaded && matchesResponse != null && matchesResponse.hasPage() && matchesResponse.getPage().hasNextPage()) {
      // responseLoaded is true here, so the follow-up load shows only the footer spinner, not the
      // full-screen one.
      loadMatches(matchesResponse.getPage().getNextPage(), matchesResponse.getPage().getDatetime(), false);
    } else {
      final MyMatchesAdapter requestingAdapter = matchesAdapter;
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (requestingAdapter != null)
            requestingAdapter.loadMoreEnd(true);
        }
      }, 1000);
    }
  }

  /**
   * A news-feed match takes priority when both arguments are given. Types 1 and 3 open details and
   * type 2 opens upcoming info with request code 9. The news-feed path sends no tournament round
   * id; with neither argument given, nothing happens.
   */
  @Override
  public void onMatchItemClick(int position, NewsFeed.Match match, MultipleMatchItem multipleMatchItem) {

    if (getActivity() == null) {
      return;
    }

    if (match != null) {
      if (match.getType() == 1 || match.getType() == 3) {
        showNewsMatchDetails(match);
      } else if (match.getType() == 2) {
        Intent event = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
        event.putExtra("matchId", match.getMatchId());
        event.putExtra("team1", match.getTeamA());
        event.putExtra("team2", match.getTeamB());
        event.putExtra("team_A", match.getTeamAId());
        event.putExtra("team_B", match.getTeamBId());
        event.putExtra("tournament_id", match.getTournamentId());
        startActivityForResult(event, 9);
        AppUtils.setTransition(getActivity(), true);
      }
    } else if (multipleMatchItem != null) {
      if (multipleMatchItem.getType() == 1 ||
          multipleMatchItem.getType() == 3) {
        showMatchDetails(multipleMatchItem);
      } else if (multipleMatchItem.getType() == 2) {
        Intent event = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
        event.putExtra("matchId", multipleMatchItem.getMatchId());
        event.putExtra("team1", multipleMatchItem.getTeamA());
        event.putExtra("team2", multipleMatchItem.getTeamB());

        event.putExtra("team_A", multipleMatchItem.getTeamAId());
        event.putExtra("team_B", multipleMatchItem.getTeamBId());
        event.putExtra("tournament_id", multipleMatchItem.getTournamentId());
        event.putExtra("tournament_round_id", multipleMatchItem.getTournamentRoundId());
        startActivityForResult(event, 9);
        AppUtils.setTransition(getActivity(), true);
      }
    }
  }

  /**
   * Abandoned or walkover matches open the non-live scoreboard if either team has innings,
   * otherwise the upcoming-info screen. Any other match opens the scoreboard, live only for type
   * 1. The team that batted first is always sent as team1 and teamId_A. Example: team A id 10,
   * team B id 20, batted first 20, so team1 is B and teamId_A is 20. Every path uses request code
   * 99, which onActivityResult handles.
   */
  public final void showMatchDetails(MultipleMatchItem multipleMatchItem) {
    if (multipleMatchItem.getMatchResult().equalsIgnoreCase("abandoned") || multipleMatchItem.getWinby().equalsIgnoreCase("walkover")) {
      if ((multipleMatchItem.getTeamAInnings() != null && multipleMatchItem.getTeamAInnings().size() > 0) ||
          (multipleMatchItem.getTeamBInnings() != null && multipleMatchItem.getTeamBInnings().size() > 0)) {
        Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
        intent.putExtra("isLiveMatch", false);
        intent.putExtra("showHeroes", true);
        if (multipleMatchItem.getBatFirstTeamId() == multipleMatchItem.getTeamAId()) {
          intent.putExtra("team1", multipleMatchItem.getTeamA());
          intent.putExtra("team2", multipleMatchItem.getTeamB());
          intent.putExtra("teamId_A", multipleMatchItem.getTeamAId());
          intent.putExtra("teamId_B", multipleMatchItem.getTeamBId());
          intent.putExtra("team_A_logo", multipleMatchItem.getTeamALogo());
          intent.putExtra("team_B_logo", multipleMatchItem.getTeamBLogo());
        } else {
          intent.putExtra("team1", multipleMatchItem.getTeamB());
          intent.putExtra("team2", multipleMatchItem.getTeamA());
          intent.putExtra("teamId_A", multipleMatchItem.getTeamBId());
          intent.putExtra("teamId_B", multipleMatchItem.getTeamAId());
          intent.putExtra("team_A_logo", multipleMatchItem.getTeamBLogo());
          intent.putExtra("team_B_logo", multipleMatchItem.getTeamALogo());
        }
        intent.putExtra("groundName", multipleMatchItem.getGroundName());
        intent.putExtra("match_id", multipleMatchItem.getMatchId());
        startActivityForResult(intent, 99);
      } else {
        Intent event = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
        event.putExtra("matchId", multipleMatchItem.getMatchId());
        event.putExtra("team1", multipleMatchItem.getTeamA());
        event.putExtra("team2", multipleMatchItem.getTeamB());
        event.putExtra("team_A", multipleMatchItem.getTeamAId());
        event.putExtra("team_B", multipleMatchItem.getTeamBId());
        event.putExtra("tournament_id", multipleMatchItem.getTournamentId());
        event.putExtra("tournament_round_id", multipleMatchItem.getTournamentRoundId());
        startActivityForResult(event, 99);
      }
    } else {
      Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
      if (multipleMatchItem.getType() == 1) {
        intent.putExtra("isLiveMatch", true);
        intent.putExtra("showHeroes", false);
      } else {
        intent.putExtra("isLiveMatch", false);
        intent.putExtra("showHeroes", true);
      }
      intent.putExtra("fromMatch", true);
      if (multipleMatchItem.getBatFirstTeamId() == multipleMatchItem.getTeamAId()) {
        intent.putExtra("team1", multipleMatchItem.getTeamA());
        intent.putExtra("team2", multipleMatchItem.getTeamB());
        intent.putExtra("teamId_A", multipleMatchItem.getTeamAId());
        intent.putExtra("teamId_B", multipleMatchItem.getTeamBId());
        intent.putExtra("team_A_logo", multipleMatchItem.getTeamALogo());
        intent.putExtra("team_B_logo", multipleMatchItem.getTeamBLogo());
      } else {
        intent.putExtra("team1", multipleMatchItem.getTeamB());
        intent.putExtra("team2", multipleMatchItem.getTeamA());
        intent.putExtra("teamId_A", multipleMatchItem.getTeamBId());
        intent.putExtra("teamId_B", multipleMatchItem.getTeamAId());
        intent.putExtra("team_A_logo", multipleMatchItem.getTeamBLogo());
        intent.putExtra("team_B_logo", multipleMatchItem.getTeamALogo());
      }
      intent.putExtra("groundName", multipleMatchItem.getGroundName());
      intent.putExtra("match_id", multipleMatchItem.getMatchId());
      startActivityForResult(intent, 99);
    }
    AppUtils.setTransition(getActivity(), true);
  }

  /**
   * Applies the same decision and the same team ordering as showMatchDetails to a news-feed match;
   * any change to one must be mirrored in the other so both entry points open the same screen.
   */
  public final void showNewsMatchDetails(NewsFeed.Match match) {
    if (match.getMatchResult().equalsIgnoreCase("abandoned") || match.getWinby().equalsIgnoreCase("walkover")) {
      if ((match.getTeamAInnings() != null && match.getTeamAInnings().size() > 0) ||
          (match.getTeamBInnings() != null && match.getTeamBInnings().size() > 0)) {
        Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
        intent.putExtra("isLiveMatch", false);
        intent.putExtra("showHeroes", true);
        if (match.getBatFirstTeamId() == match.getTeamAId()) {
          intent.putExtra("team1", match.getTeamA());
          intent.putExtra("team2", match.getTeamB());
          intent.putExtra("teamId_A", match.getTeamAId());
          intent.putExtra("teamId_B", match.getTeamBId());
          intent.putExtra("team_A_logo", match.getTeamALogo());
          intent.putExtra("team_B_logo", match.getTeamBLogo());
        } else {
          intent.putExtra("team1", match.getTeamB());
          intent.putExtra("team2", match.getTeamA());
          intent.putExtra("teamId_A", match.getTeamBId());
          intent.putExtra("teamId_B", match.getTeamAId());
          intent.putExtra("team_A_logo", match.getTeamBLogo());
          intent.putExtra("team_B_logo", match.getTeamALogo());
        }
        intent.putExtra("groundName", match.getGroundName());
        intent.putExtra("match_id", match.getMatchId());
        startActivityForResult(intent, 99);
      } else {
        Intent event = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
        event.putExtra("matchId", match.getMatchId());
        event.putExtra("team1", match.getTeamA());
        event.putExtra("team2", match.getTeamB());
        event.putExtra("team_A", match.getTeamAId());
        event.putExtra("team_B", match.getTeamBId());
        event.putExtra("tournament_id", match.getTournamentId());
        event.putExtra("tournament_round_id", match.getTournamentRoundId());
        startActivityForResult(event, 99);
      }
    } else {
      Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
      if (match.getType() == 1) {
        intent.putExtra("isLiveMatch", true);
        intent.putExtra("showHeroes", false);
      } else {
        intent.putExtra("isLiveMatch", false);
        intent.putExtra("showHeroes", true);
      }
      intent.putExtra("fromMatch", true);
      if (match.getBatFirstTeamId() == match.getTeamAId()) {
        intent.putExtra("team1", match.getTeamA());
        intent.putExtra("team2", match.getTeamB());
        intent.putExtra("teamId_A", match.getTeamAId());
        intent.putExtra("teamId_B", match.getTeamBId());
        intent.putExtra("team_A_logo", match.getTeamALogo());
        intent.putExtra("team_B_logo", match.getTeamBLogo());
      } else {
        intent.putExtra("team1", match.getTeamB());
        intent.putExtra("team2", match.getTeamA());
        intent.putExtra("teamId_A", match.getTeamBId());
        intent.putExtra("teamId_B", match.getTeamAId());
        intent.putExtra("team_A_logo", match.getTeamBLogo());
        intent.putExtra("team_B_logo", match.getTeamALogo());
      }
      intent.putExtra("groundName", match.getGroundName());
      intent.putExtra("match_id", match.getMatchId());
      startActivityForResult(intent, 99);
    }
    AppUtils.setTransition(getActivity(), true);
  }

  /**
   * Cancels the request by the tag used in loadMatches. If its callback then never runs,
   * responseLoaded stays false until the next reset load, and onLoadMoreRequested only ends the
   * footer.
   */
  @Override
  public void onStop() {
    ApiClient.cancelRequest("get_tournament_matches");
    super.onStop();
  }

  /**
   * Stores the filters and then performs the same reset as refresh, so the first page is fetched
   * with the new filter. filterCount also selects the empty-state title.
   */
  public void setFilter(String playerName, String ground, int filterCount) {
    this.playerName = playerName;
    this.groundId = ground;
    this.filterCount = filterCount;
    recyclerView.getRecycledViewPool().clear();
    matchesResponse = null;
    matchesAdapter = null;
    academyList.clear();
    responseLoaded = false;
    loadMatches(null, null, false);
  }

  /**
   * Entry point for the host: stores the tournament, edit rights, filters and match type, then
   * reloads. It must be called after onCreateView, since refresh clears the list created there.
   */
  public void setTournamentData(TournamentModel tournament, boolean canEdit, String playerName, String groundId, int matchType, int filterCount) {
    this.tournament = tournament;
    this.canEdit = canEdit;
    this.playerName = playerName;
    this.groundId = groundId;
    this.matchType = matchType;
    this.filterCount = filterCount;
    refresh(canEdit);
  }

  /**
   * Both the empty-state action button and the add button lead here. Setting the static
   * filterApplied flag makes onResume reload the list on return. The tournament is passed as a
   * one-element list, and a shared preference flag "isScheduleMatch" is stored as true.
   */
  @OnClick({R.id.btnAction, R.id.btnAddTeam})
  public void addMatch() {
    if (getActivity() != null && isAdded()) {
      MatchesActivity.filterApplied = true;
      ArrayList<TournamentModel> tournamentList = new ArrayList<>();
      tournamentList.add(tournament);

      Intent intent = new Intent(getActivity(), StartMatchSelectionActivity.class);
      intent.putParcelableArrayListExtra("tournaments", tournamentList);
      intent.putExtra("is_from_tournament", true);
      startActivity(intent);
      AppUtils.setTransition(getActivity(), true);
      PreferenceStore.getPrefs(getActivity(), PrefKeys.APP_PREFS).putBoolean("isScheduleMatch", true);
    }
  }
}
