/*
 * Shows a match's commentary as four pages (overs, full, wickets, boundaries) in a ViewPager kept
 * in step with a TabLayout, plus a spinner for picking an innings. onCreateView binds the views
 * and builds the tabs; the host then calls setInnings, which sorts and stores the innings, fills
 * the spinner and, once per view, creates the pager adapter seeded with the selected innings.
 * Later spinner choices reload all four cached page fragments for the chosen innings, while the
 * first visit to each tab applies that page's filter. The innings list, the pager adapter and the
 * cached page references are shared by these paths, and skipInitialSelection swallows the
 * spinner's first selection event.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.analytics.ApiClient;
import app.search.CommentaryPagerAdapter;
import app.search.InningSpinnerAdapter;
import app.live.streaming.OverCommentaryFragment;
import app.logging.core.Logger;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.CommentaryDetailFragment;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchInning;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommentaryFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener, AdapterView.OnItemSelectedListener {


    @BindView(R.id.pagerCommentary)
    public ViewPager pagerCommentary;
    @BindView(R.id.tabLayoutCommentary)
    public TabLayout tabLayoutCommentary;
    @BindView(com.norvirex.cau.R.id.rel_error)
    public RelativeLayout relError;
    @BindView(com.norvirex.cau.R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.layNoInternet)
    public LinearLayout layNoInternet;
    @BindView(R.id.btnTryAgain)
    public Button btnTryAgain;
    @BindView(R.id.spinnerTeamName)
    public Spinner spinnerTeamName;
    public CommentaryPagerAdapter pagerAdapter;
    /**
     * Read from the host activity's intent in onCreateView; 0 when the extra is absent.
     */
    public int matchId = 0;
    /**
     * teamId and inningNumber are set by populateTeamSpinner from the innings matching the
     * requested one, and reach the pager only when its adapter is first created.
     */
    public int teamId = 0;
    public int inningNumber = 0;
    /**
     * Page fragments fetched lazily on the first selection of each tab; a null reference means
     * that page's filter or reload has not yet been applied for the current pager.
     */
    public CommentaryDetailFragment wicketsFragment;
    public CommentaryDetailFragment fullFragment;
    public CommentaryDetailFragment boundaryFragment;
    public OverCommentaryFragment oversFragment;
    /**
     * Holds the same list object passed to setInnings, which populateTeamSpinner sorts in place,
     * so spinner positions index straight into it.
     */
    public ArrayList<MatchInning> innings = new ArrayList<>();

    public int matchFormat;
    public int currentInning;
    public boolean skipInitialSelection = true; // ignores the selection event fired when the spinner is first populated

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTryAgain:
                // Without a connection the message is shown, the no-internet panel stays visible
                // and nothing is reloaded.
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.alert_no_internet_found));
                    layNoInternet.setVisibility(View.VISIBLE);
                    return;
                }
                layNoInternet.setVisibility(View.GONE);
                int selected = spinnerTeamName.getSelectedItemPosition();
                // The replay needs an existing pager and a spinner position inside the innings
                // list, e.g. position 2 needs at least three innings.
                if (pagerAdapter != null && selected >= 0 && selected < innings.size()) {
                    // Cleared so the replayed selection below reloads the pages instead of being
                    // swallowed as the initial event.
                    skipInitialSelection = false;
                    onItemSelected(spinnerTeamName, null, selected, 0);
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View commentaryView = inflater.inflate(R.layout.fragment_commentary, container, false);
        // Assigns every @BindView field; the button is used on the next line, so binding must come
        // first.
        ButterKnife.bind(this, commentaryView);
        btnTryAgain.setOnClickListener(this);
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);

        // Tabs must exist before setupViewPager, which sizes the pager adapter and its offscreen
        // limit from the tab count.
        setupTabs();
        // A new view after the match screen dropped this tab's view: the innings it already has
        // get a new pager, as on their first arrival.
        if (!innings.isEmpty()) {
            // The old references point into the discarded pager, so they are cleared for
            // setupViewPager to build a new adapter and for onTabSelected to fetch the new pages;
            // the flag is re-armed for the spinner's first event on the new view.
            pagerAdapter = null;
            oversFragment = null;
            fullFragment = wicketsFragment = boundaryFragment = null;
            skipInitialSelection = true;
            setupViewPager(innings, matchFormat, currentInning);
        }
        return commentaryView;
    }


    /**
     * Adds four tabs whose positions 0 to 3 are the page indices used by onTabSelected and
     * onItemSelected, and hides the error views; each call appends four more tabs, so it runs once
     * per new view.
     */
    public final void setupTabs() {
        relError.setVisibility(View.GONE);
        txt_error.setVisibility(View.GONE);

        tabLayoutCommentary.addTab(tabLayoutCommentary.newTab().setText(getString(R.string.tab_title_overs)));
        tabLayoutCommentary.addTab(tabLayoutCommentary.newTab().setText(getString(R.string.full)));
        tabLayoutCommentary.addTab(tabLayoutCommentary.newTab().setText(getString(R.string.wickets)));
        tabLayoutCommentary.addTab(tabLayoutCommentary.newTab().setText(getString(R.string.boundary_tab)));

        tabLayoutCommentary.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutCommentary.setTabMode(TabLayout.MODE_FIXED);
    }


    @Override
    public void onStop() {

        // Cancels ApiClient requests under this tag before the fragment stops.
        ApiClient.cancelRequestsByTag("get_mini_score_");
        super.onStop();
    }


    @Override
    public void onTabSelected(TabLayout.Tab tabLayout) {
        // Moves the pager to the chosen tab, then configures that page only the first time it is
        // reached in this pager: overs reloads, full clears both filters, wickets sets the first
        // filter and boundaries the second.
        pagerCommentary.setCurrentItem(tabLayout.getPosition());
        switch (tabLayout.getPosition()) {
            case 0:
                if (oversFragment == null) {
                    oversFragment = (OverCommentaryFragment) pagerAdapter.getCachedFragment(tabLayout.getPosition());
                    // If the page is not cached yet the reference stays null, so the fetch and
                    // setup repeat on the next selection of this tab.
                    if (oversFragment != null) {
                        oversFragment.reload();
                    }
                }
                break;

            case 1:
                if (fullFragment == null) {
                    fullFragment = (CommentaryDetailFragment) pagerAdapter.getCachedFragment(tabLayout.getPosition());
                    if (fullFragment != null) {
                        fullFragment.setFilter(null, null);
                    }

                }
                break;

            case 2:
                if (wicketsFragment == null) {
                    wicketsFragment = (CommentaryDetailFragment) pagerAdapter.getCachedFragment(tabLayout.getPosition());
                    if (wicketsFragment != null) {
                        // The two filter arguments line up with the last two arguments of
                        // loadCommentary in onItemSelected, where wickets also pass "1" first and
                        // boundaries pass it second.
                        wicketsFragment.setFilter("1", null);
                    }
                }
                break;


            case 3:
                if (boundaryFragment == null) {
                    boundaryFragment = (CommentaryDetailFragment) pagerAdapter.getCachedFragment(tabLayout.getPosition());
                    if (boundaryFragment != null) {
                        boundaryFragment.setFilter(null, "1");
                    }
                }
                break;

            default:

                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tabLayout) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tabLayout) {

    }

    /**
     * Set innings available for the match
     */
    public void setInnings(ArrayList<MatchInning> inningsData, int format, int selectedInning) {
        // Keeps the caller's list itself, which setupViewPager then sorts in place through
        // populateTeamSpinner.
        innings = inningsData;
        this.matchFormat = format;
        this.currentInning = selectedInning;
        setupViewPager(innings, matchFormat, currentInning);
    }

    public final void populateTeamSpinner(ArrayList<MatchInning> inningsData, int matchType, int selectedInning) {
        ArrayList<String> tempSpinner = new ArrayList<String>();
        List<String> teams=new ArrayList<>();
        // Sorts the caller's list by inning number, highest first, so innings 1, 2, 3, 4 become 4,
        // 3, 2, 1; both the spinner and onItemSelected rely on this order.
        Collections.sort(inningsData, new Comparator<MatchInning>() {
            public int compare(MatchInning first, MatchInning second) {
                // Descending order
                return second.getInning() - first.getInning();
            }
        });
        // Collects the non-empty team A and team B names of each innings in sorted order; they
        // feed the labels only, not the positions.
        for (MatchInning matchInning : inningsData) {
            if(!TextUtils.isEmpty(matchInning.getTeamA())) {
                teams.add(matchInning.getTeamA());
            }

            if(!TextUtils.isEmpty(matchInning.getTeamB())) {
                teams.add(matchInning.getTeamB());
            }
        }
        // If no innings matches selectedInning, position 0 is selected and teamId and inningNumber
        // keep their earlier values.
        int pos = 0;
        try {

            for (int i = 0; i < inningsData.size(); i++) {

                if (inningsData.get(i).getInning() == selectedInning) {
                    pos = i;
                    teamId = inningsData.get(i).getTeamId();
                    inningNumber = inningsData.get(i).getInning();
                    break;
                }
            }

            if (inningsData.size() > 0) {
                // Format 1 gets two plain team labels; others get innings suffixes: four names
                // give name0 2nd, name1 2nd, name2 1st, name3 1st; three names give name0 2nd,
                // name1 1st, name2 1st; two names both say 1st.
                if (matchType == 1) {
                    tempSpinner.add(teams.get(0));
                    tempSpinner.add(teams.get(1));

                } else {
                    tempSpinner.add(teams.get(0) + (teams.size() > 2 ? " 2nd innings" : " 1st innings"));
                    tempSpinner.add(teams.get(1) + (teams.size() > 3 ? " 2nd innings" : " 1st innings"));
                    if(teams.size()>2) {
                        tempSpinner.add(teams.get(2) + " 1st innings");
                    }
                    if(teams.size()>3) {
                        tempSpinner.add(teams.get(3) + " 1st innings");
                    }
                }
                // The adapter receives the sorted innings, the labels and the match type together;
                // the label count can differ from the innings count.
                InningSpinnerAdapter adapter = new InningSpinnerAdapter(getContext(), R.layout.raw_custom_spinner_item_for_commentary, inningsData, tempSpinner, matchType);
                spinnerTeamName.setAdapter(adapter);
                // This is the selection the skipInitialSelection flag expects to ignore.
                spinnerTeamName.setSelection(pos);
                Logger.info("pos selection " + pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupViewPager(ArrayList<MatchInning> inningsData, int matchType, int selectedInning) {
        // The spinner is filled first because it sets teamId and inningNumber, which the new
        // adapter below takes as its starting innings.
        populateTeamSpinner(inningsData, matchType, selectedInning);

        // the pager is created once a view; later calls just refresh the spinner
        if (pagerAdapter == null) {
            // Registered once per view, after the spinner already has items and a selection.
            spinnerTeamName.setOnItemSelectedListener(this);

            pagerAdapter = new CommentaryPagerAdapter(getChildFragmentManager(), tabLayoutCommentary.getTabCount(), String.valueOf(matchId),
                    String.valueOf(teamId), String.valueOf(inningNumber));
            // An offscreen limit equal to the tab count keeps all four pages retained, so
            // getCachedFragment can return each of them when the innings changes.
            pagerCommentary.setOffscreenPageLimit(tabLayoutCommentary.getTabCount());
            pagerCommentary.setAdapter(pagerAdapter);
            // Swipes move the tab indicator, and tab taps come back through onTabSelected to move
            // the pager.
            pagerCommentary.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutCommentary));
            tabLayoutCommentary.addOnTabSelectedListener(this);
            pagerCommentary.setPadding(0, 0, 0, 0);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        MatchInning matchInning;
        CommentaryDetailFragment wickets, full, boundary;
        OverCommentaryFragment overs;
        Logger.debug("Position", "onItemSelected: " + position);

        // The first event after the spinner is filled is consumed without loading; the flag then
        // stays false until a new view or the retry button sets it.
        if (skipInitialSelection) {
            skipInitialSelection = false;

        } else {
            // position indexes the innings list directly, matching the spinner because that list
            // was sorted in place when the spinner was filled; each page then reloads with this
            // innings' team id and inning number.
            matchInning = innings.get(position);
            overs = (OverCommentaryFragment) pagerAdapter.getCachedFragment(0);
            full = (CommentaryDetailFragment) pagerAdapter.getCachedFragment(1);
            wickets = (CommentaryDetailFragment) pagerAdapter.getCachedFragment(2);
            boundary = (CommentaryDetailFragment) pagerAdapter.getCachedFragment(3);

            overs.loadOvers(String.valueOf(matchId), String.valueOf(matchInning.getTeamId()), String.valueOf(matchInning.getInning()));
            full.loadCommentary(String.valueOf(matchId), String.valueOf(matchInning.getTeamId()), String.valueOf(matchInning.getInning()), null, null);
            wickets.loadCommentary(String.valueOf(matchId), String.valueOf(matchInning.getTeamId()), String.valueOf(matchInning.getInning()), "1", null);
            boundary.loadCommentary(String.valueOf(matchId), String.valueOf(matchInning.getTeamId()), String.valueOf(matchInning.getInning()), null, "1");

        }

    }

    /**
     * An empty selection leaves every page on the innings it last loaded.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
