/*
 * Shows one tournament's boundary figures: a total count split into separate digit views, a
 * leaderboard of players and one of teams. onCreateView inflates the layout, binds the views,
 * reads tournamentId from the arguments and sets up the two lists. Other code then supplies data
 * through the show methods and updateBoundaryDigits, which must therefore run only after the view
 * exists. updateBoundaryDigits also chooses between the data layout and the empty state. Scrolling
 * the page hides or shows the tab bar and filter spinner of a parent BoundaryTrackerFragment, and
 * onStop cancels two tagged network requests.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;

import app.analytics.ApiClient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;

import java.util.List;

public class BoundaryTrackerChildFragment extends Fragment {
  @BindView(R.id.tvDetail)
  public TextView tvDetail;
  @BindView(R.id.tvTitle)
  public TextView tvTitle;
  @BindView(R.id.viewEmpty)
  public View viewEmpty;
  @BindView(R.id.ivImage)
  public ImageView ivImage;
  @BindView(com.norvirex.norvirex.R.id.layData)
  public LinearLayout layData;
  @BindView(com.norvirex.norvirex.R.id.recycle_6s)
  public RecyclerView recycle_6s;
  @BindView(com.norvirex.norvirex.R.id.recycle_teams)
  public RecyclerView recycle_teams;
  @BindView(com.norvirex.norvirex.R.id.ivPlayerSix)
  public CircleImageView ivPlayerSix;
  @BindView(com.norvirex.norvirex.R.id.tvTeamNameSix)
  public TextView tvTeamNameSix;
  @BindView(com.norvirex.norvirex.R.id.tvPlayerNameSix)
  public TextView tvPlayerNameSix;
  @BindView(com.norvirex.norvirex.R.id.laySix)
  public LinearLayout laySix;
  @BindView(com.norvirex.norvirex.R.id.tv6sDigit1)
  public TextView tv6sDigit1;
  @BindView(com.norvirex.norvirex.R.id.tv6sDigit2)
  public TextView tv6sDigit2;
  @BindView(com.norvirex.norvirex.R.id.tv6sDigit3)
  public TextView tv6sDigit3;
  @BindView(com.norvirex.norvirex.R.id.tv6sDigit4)
  public TextView tv6sDigit4;
  @BindView(com.norvirex.norvirex.R.id.tv6sDigit5)
  public TextView tv6sDigit5;
  @BindView(com.norvirex.norvirex.R.id.llMainSix)
  public LinearLayout llMainSix;
  @BindView(com.norvirex.norvirex.R.id.llTeam)
  public LinearLayout llTeam;
  @BindView(com.norvirex.norvirex.R.id.llSixCount)
  public LinearLayout llSixCount;
  @BindView(com.norvirex.norvirex.R.id.layLastSix)
  public LinearLayout layLastSix;
  @BindView(com.norvirex.norvirex.R.id.ll6Leaderboard)
  public TextView ll6Leaderboard;
  @BindView(R.id.nestedScrollView)
  public NestedScrollView nestedScrollView;
  @BindView(R.id.progressBar)
  public ProgressBar progressBar;
  public View rootView;
  public int tournamentId;
  public boolean loaded = false;

  /**
   * Fragments are recreated by the framework through a public no-argument constructor, so this one
   * must stay.
   */
  public BoundaryTrackerChildFragment() {
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_boundary_tracker, container, false);
    // Must run before anything touches the bound fields; setupRecyclerViews below depends on it.
    ButterKnife.bind(this, rootView);

    getArguments().getInt("boundryTracker", 0);

    // getArguments must be set when the fragment is created; a missing key gives 0.
    tournamentId = getArguments().getInt("tournamentId", 0);
    setTournamentId(tournamentId);

    setupRecyclerViews();
    return rootView;
  }

  @Override
  public void onStop() {
    // Requests are cancelled by tag, so these strings must match the tags the requests were sent
    // with.
    ApiClient.cancelRequest("get_boundary_data");
    ApiClient.cancelRequest("get_team_data");
    super.onStop();
  }

  /**
   * true hides the data layout, fills the empty view with the boundary blank image and title, and
   * hides its detail text; false only swaps the two visibilities back and leaves the empty view's
   * content as it was.
   */
  public void showEmptyState(boolean show) {

    if (!show) {
      viewEmpty.setVisibility(View.GONE);
      layData.setVisibility(View.VISIBLE);
    } else {
      System.gc();
      layData.setVisibility(View.GONE);

      viewEmpty.setVisibility(View.VISIBLE);
      ivImage.setImageResource(com.norvirex.norvirex.R.drawable.boundary_tracker_blank_state);
      tvTitle.setText(com.norvirex.norvirex.R.string.boundary_tracker_blank_stat);
      tvDetail.setVisibility(View.GONE);
    }
  }

  public final void setupRecyclerViews() {

    recycle_6s.setLayoutManager(new LinearLayoutManager(getActivity()));
    recycle_teams.setLayoutManager(new LinearLayoutManager(getActivity()));

    // Turning off nested scrolling lets the outer NestedScrollView take the scroll, so the two
    // lists move with the page rather than scrolling on their own.
    recycle_6s.setNestedScrollingEnabled(false);
    recycle_teams.setNestedScrollingEnabled(false);

    // Listeners sit on the RecyclerView, not on an adapter, so they keep working after the show
    // methods swap in a new adapter. A child click comes from the photo the row adapter registered
    // and opens it in the image viewer; a plain row click opens the player's profile by id.
    recycle_6s.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AppUtils.openImageViewer(getActivity(), ((Player) adapter.getData().get(position)).getPhoto());
      }

      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The host activity must be an AppCompatActivity, or this cast throws ClassCastException.
        AppUtils.openPlayerProfile((androidx.appcompat.app.AppCompatActivity) getActivity(), ((Player) adapter.getData().get(position)).getPkPlayerId(), null, null);
      }
    });

    recycle_teams.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AppUtils.openImageViewer(getActivity(), ((Team) adapter.getData().get(position)).getTeamLogoUrl());
      }

      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intentHome = new Intent(getActivity(), TeamDetailProfileActivity.class);
        // The team id is sent as a string extra; an id of 42 becomes "42".
        intentHome.putExtra("teamId", "" + ((Team) adapter.getData().get(position)).getPk_teamID());
        startActivity(intentHome);
        AppUtils.setActivityTransition(getActivity(), true);
      }
    });

    getActivity();
    NestedScrollView.OnScrollChangeListener changeListener = new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Movements of 5 pixels or less are ignored: going from scrollY 100 to 104 gives diff 4
        // and changes nothing, while 100 to 120 gives 20 and counts as scrolling down.
        int diff = Math.abs(scrollY - oldScrollY);
        com.orhanobut.logger.Logger.d("Diff " + diff);

        if (scrollY > oldScrollY && diff > 5) {
          com.orhanobut.logger.Logger.d("Scroll DOWN");
          // Does nothing unless the parent is a BoundaryTrackerFragment, since its tabLayout and
          // spinnerFilter are reached by casting.
          if (getParentFragment() != null && getParentFragment() instanceof BoundaryTrackerFragment) {
            // Only the tab layout's visibility is checked and the spinner follows it, so both are
            // hidden once per downward move instead of on every scroll event.
            if (((BoundaryTrackerFragment) getParentFragment()).tabLayout.getVisibility() == View.VISIBLE) {
              AppUtils.hideView(((BoundaryTrackerFragment) getParentFragment()).tabLayout);
              AppUtils.hideView(((BoundaryTrackerFragment) getParentFragment()).spinnerFilter);
            }
          }
        }

        if (scrollY < oldScrollY && diff > 5) {
          com.orhanobut.logger.Logger.d("Scroll UP");
          if (getParentFragment() != null && getParentFragment() instanceof BoundaryTrackerFragment) {
            // Shows both only while the tab layout is GONE, the mirror of the check above.
            if (((BoundaryTrackerFragment) getParentFragment()).tabLayout.getVisibility() == View.GONE) {
              AppUtils.showView(((BoundaryTrackerFragment) getParentFragment()).tabLayout);
              AppUtils.showView(((BoundaryTrackerFragment) getParentFragment()).spinnerFilter);
            }
          }
        }

        if (scrollY == 0) {
          com.orhanobut.logger.Logger.d("TOP SCROLL");
        }

        if (scrollY == (v.getMeasuredHeight() - v.getChildAt(0).getMeasuredHeight())) {
          com.orhanobut.logger.Logger.d("BOTTOM SCROLL");
        }
      }
    };
    nestedScrollView.setOnScrollChangeListener(changeListener);
  }

  /**
   * Only records the id; the early return below is the method's last statement, so it has no
   * further effect either way.
   */
  public void setTournamentId(int tournamentId) {
    this.tournamentId = tournamentId;

    if (!loaded && getActivity() == null) {
      return;
    }

  }


  /**
   * Fours and sixes share recycle_6s and the same row layout; each call builds a new adapter that
   * replaces the current one, with the flag choosing which count each row shows.
   */
  public void showFoursLeaderboard(List<Player> players) {
    BoundaryLeaderBoardAdapter adapter = new BoundaryLeaderBoardAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker, players, true);
    recycle_6s.setAdapter(adapter);
  }

  public void showSixesLeaderboard(List<Player> players) {
    BoundaryLeaderBoardAdapter adapter = new BoundaryLeaderBoardAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker, players, false);
    recycle_6s.setAdapter(adapter);
  }

  /**
   * Teams go to their own list with the team row layout.
   */
  public void showTeamLeaderboard(List<Team> teams) {
    BoundaryTeamLeaderBoardAdapter adapter = new BoundaryTeamLeaderBoardAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker_team, teams);
    recycle_teams.setAdapter(adapter);
  }

  /**
   * fours and sixes are counts as decimal text, and fours must not be null, since equalsIgnoreCase
   * is called on it. Both are drawn into the same digit views, with tv6sDigit1 holding the
   * leftmost digit.
   */
  public void updateBoundaryDigits(int leaderboardSize, String fours, String sixes) {
    if (fours.equalsIgnoreCase("0") && sixes.equalsIgnoreCase("0")) {
      recycle_6s.setVisibility(View.GONE);
    }

    // The empty state needs both counts to be exactly "0" and leaderboardSize to be -1; with ("0",
    // "0", -1) it appears, while ("0", "0", 5) keeps the data layout showing zeros.
    if (!AppUtils.isEmptyString(fours) && !AppUtils.isEmptyString(sixes) && fours.equalsIgnoreCase("0") && "0".equalsIgnoreCase(sixes) && leaderboardSize == -1) {
      showEmptyState(true);
    } else {
      showEmptyState(false);

      if (!AppUtils.isEmptyString(fours)) {
        if (!fours.equalsIgnoreCase("0")) {
          ll6Leaderboard.setVisibility(View.VISIBLE);
        } else {
          ll6Leaderboard.setVisibility(View.GONE);
        }


        recycle_6s.setVisibility(View.VISIBLE);

        // Short numbers are padded on the left: "7" gives 0, 0, 7 and "42" gives 0, 4, 2 across
        // tv6sDigit1 to tv6sDigit3, with the padding zeros set as plain text. Four and five digits
        // use tv6sDigit4 and tv6sDigit5 too, so "1234" fills 1, 2, 3, 4; longer values change no
        // digit view.
        if (fours.length() == 1) {
          AppUtils.setDigit(tv6sDigit3, fours);
          tv6sDigit2.setText("0");
          tv6sDigit1.setText("0");
        } else if (fours.length() == 2) {
          AppUtils.setDigit(tv6sDigit3, String.valueOf(fours.charAt(1)));
          AppUtils.setDigit(tv6sDigit2, String.valueOf(fours.charAt(0)));
          tv6sDigit1.setText("0");
        } else if (fours.length() == 3) {
          AppUtils.setDigit(tv6sDigit3, String.valueOf(fours.charAt(2)));
          AppUtils.setDigit(tv6sDigit2, String.valueOf(fours.charAt(1)));
          AppUtils.setDigit(tv6sDigit1, String.valueOf(fours.charAt(0)));
        } else if (fours.length() == 4) {
          tv6sDigit4.setVisibility(View.VISIBLE);
          AppUtils.setDigit(tv6sDigit4, String.valueOf(fours.charAt(3)));
          AppUtils.setDigit(tv6sDigit3, String.valueOf(fours.charAt(2)));
          AppUtils.setDigit(tv6sDigit2, String.valueOf(fours.charAt(1)));
          AppUtils.setDigit(tv6sDigit1, String.valueOf(fours.charAt(0)));
        } else if (fours.length() == 5) {
          tv6sDigit4.setVisibility(View.VISIBLE);
          tv6sDigit5.setVisibility(View.VISIBLE);
          AppUtils.setDigit(tv6sDigit5, String.valueOf(fours.charAt(4)));
          AppUtils.setDigit(tv6sDigit4, String.valueOf(fours.charAt(3)));
          AppUtils.setDigit(tv6sDigit3, String.valueOf(fours.charAt(2)));
          AppUtils.setDigit(tv6sDigit2, String.valueOf(fours.charAt(1)));
          AppUtils.setDigit(tv6sDigit1, String.valueOf(fours.charAt(0)));
        }
      }


      // Runs after the fours block, so when both counts are given the sixes win: their digits
      // overwrite the same views and the visibility of ll6Leaderboard. Digits four and five are
      // hidden first and shown again only for a four- or five-digit value, so fours "1234" with
      // sixes "56" ends as 0, 5, 6.
      if (!AppUtils.isEmptyString(sixes)) {
        tv6sDigit4.setVisibility(View.GONE);
        tv6sDigit5.setVisibility(View.GONE);
        if (!sixes.equalsIgnoreCase("0")) {
          ll6Leaderboard.setVisibility(View.VISIBLE);
        } else {
          ll6Leaderboard.setVisibility(View.GONE);
        }
        if (sixes.length() == 1) {
          AppUtils.setDigit(tv6sDigit3, sixes);
          tv6sDigit2.setText("0");
          tv6sDigit1.setText("0");
        } else if (sixes.length() == 2) {
          AppUtils.setDigit(tv6sDigit3, String.valueOf(sixes.charAt(1)));
          AppUtils.setDigit(tv6sDigit2, String.valueOf(sixes.charAt(0)));
          tv6sDigit1.setText("0");
        } else if (sixes.length() == 3) {
          AppUtils.setDigit(tv6sDigit3, String.valueOf(sixes.charAt(2)));
          AppUtils.setDigit(tv6sDigit2, String.valueOf(sixes.charAt(1)));
          AppUtils.setDigit(tv6sDigit1, String.valueOf(sixes.charAt(0)));
        } else if (sixes.length() == 4) {
          tv6sDigit4.setVisibility(View.VISIBLE);
          AppUtils.setDigit(tv6sDigit4, String.valueOf(sixes.charAt(3)));
          AppUtils.setDigit(tv6sDigit3, String.valueOf(sixes.charAt(2)));
          AppUtils.setDigit(tv6sDigit2, String.valueOf(sixes.charAt(1)));
          AppUtils.setDigit(tv6sDigit1, String.valueOf(sixes.charAt(0)));
        } else if (sixes.length() == 5) {
          tv6sDigit4.setVisibility(View.VISIBLE);
          tv6sDigit5.setVisibility(View.VISIBLE);
          AppUtils.setDigit(tv6sDigit5, String.valueOf(sixes.charAt(4)));
          AppUtils.setDigit(tv6sDigit4, String.valueOf(sixes.charAt(3)));
          AppUtils.setDigit(tv6sDigit3, String.valueOf(sixes.charAt(2)));
          AppUtils.setDigit(tv6sDigit2, String.valueOf(sixes.charAt(1)));
          AppUtils.setDigit(tv6sDigit1, String.valueOf(sixes.charAt(0)));
        }
      }
    }
  }
}
