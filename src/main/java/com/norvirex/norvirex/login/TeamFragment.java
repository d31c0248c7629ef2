/*
 * Lists teams in a recycler view from one of three paged server queries (a keyword search, a set
 * of filter values, or the teams in the current user's city) and narrows the loaded list locally
 * by the text in the search box. Each of searchTeams, applyFilters and loadArrangeMatchTeams drops
 * the adapter and clears teamList before asking for the first page, so the response callback binds
 * a fresh adapter. Later pages arrive through onLoadMoreRequested and are appended. The three
 * fetches share teamList, adapter, lastResponse and the canLoadMore and requestInFlight flags, and
 * all use the request tag that onStop cancels.
 */
package com.norvirex.norvirex.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import app.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import com.orhanobut.logger.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's load-more listener, so scrolling to the end of the list calls
 * onLoadMoreRequested, which takes the next page from lastResponse.
 */
public class TeamFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.edt_tool_search)
    public EditText edtSearch;
    /**
     * Non-null once searchTeams has run; from then on onLoadMoreRequested pages the search query
     * instead of the filter query, unless arrangeMatchMode is set.
     */
    public String searchKey;
    public String searchQuery;
    /**
     * Holds every team loaded so far across pages; the adapter shows either this same list or a
     * filtered copy from getFilteredTeams.
     */
    public ArrayList<TeamData> teamList = new ArrayList<>();
    public TeamRecycleAdapter adapter;
    /**
     * True while a fetch is outstanding, so onLoadMoreRequested does not start a second page
     * request on top of it.
     */
    public boolean requestInFlight = false;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(com.norvirex.norvirex.R.id.lnrShareApp)
    public LinearLayout lnrShareApp;
    /**
     * Picks the city query for paging and the empty-state image and share row; isArrangeMatch
     * below is only passed on to the team detail screen.
     */
    public boolean arrangeMatchMode = false;
    /**
     * This value and the six filter strings are stored by applyFilters and sent unchanged with
     * every page of fetchFilteredTeams.
     */
    public int typeId;
    public String filterOne;
    public String filterTwo;
    public String filterThree;
    public String filterFour;
    public String filterFive;
    public String filterSix;
    public boolean isArrangeMatch = false;
    /**
     * Sent as the search term of the city query; stays empty until loadArrangeMatchTeams sets it.
     */
    public String searchText = "";
    @BindView(R.id.viewSearch)
    public CardView viewSearch;

    @BindView(com.norvirex.norvirex.R.id.imgFacebook)
    public ImageView imgFacebook;
    @BindView(com.norvirex.norvirex.R.id.imgTwitter)
    public ImageView imgTwitter;
    @BindView(com.norvirex.norvirex.R.id.imgInsta)
    public ImageView imgInsta;
    /**
     * Latest successful response, kept for its paging info: hasPage, getNextPage and getDatetime
     * decide whether a next page is requested and with which values.
     */
    public BaseResponse lastResponse = null;
    /**
     * Starts false, so the first fetch shows the progress bar. It is set false when a filter or
     * city fetch starts and true when any response arrives, and it also gates the delayed footer
     * end in onLoadMoreRequested.
     */
    public boolean canLoadMore = false;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    /**
     * Current tour overlay, kept so the click listener can dismiss it and so it is closed before a
     * new one is shown.
     */
    public ShowcaseView tourGuide;

    public TeamFragment() {
        // Required empty public constructor
    }

    // Shows the arrange match tour only once; the shown state is kept in preferences
    public final void showArrangeGuide(final View view) {
        // A null anchor, for example when no row is laid out at position 0, only logs and skips
        // the tour.
        if (view == null) {
            Logger.d("VIEW NULL");
            return;
        }
        boolean arrangeMatchTourPlayerList = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("key_arrage_match", false);

        if (arrangeMatchTourPlayerList) {
            return;
        }

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showArrangeMatchTour(view);
                }
            }, 1000);
            // The flag is written when the tour is scheduled, not when it appears, so the tour is
            // not offered again even if showArrangeMatchTour later returns early.
            PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("key_arrage_match", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding touches only the container. Showing picks the image by arrangeMatchMode, shows the
     * share row in that mode, puts the message in the title and hides the detail text.
     */
    public final void showEmptyState(boolean show, String message) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            if (arrangeMatchMode) {
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.arrange_teams_blank_state);
                lnrShareApp.setVisibility(View.VISIBLE);
            } else {
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.team_member_card_empty);
            }
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page of teams for searchKey and the query; null nextPage and datetime ask for
     * the first page.
     */
    public final void fetchSearchedTeams(String query, Long nextPage, Long datetime) {
        ApiClient.call("get_teams", NorviRex.apiService.getTeamsByAssociation(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), searchKey, query, nextPage, datetime), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse r) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error the flags are released and the footer shows a failure. A non-empty list
                // stays on screen, and only an empty list is replaced by the empty state carrying
                // the server message.
                if (err != null) {
                    canLoadMore = true;
                    requestInFlight = false;
                    Logger.e("getPlayerTeams err " + err);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    if (teamList.size() > 0) {
                        return;
                    }
                    showEmptyState(true, err.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                lastResponse = r;
                ArrayList<TeamData> newTeams = new ArrayList<>();
                // The Gson array is re-parsed as org.json so each element can go to the TeamData
                // constructor. If parsing throws, no team from this page is added, but the flags
                // below are still reset.
                JsonArray jsonArray = (JsonArray) r.getData();
                try {
                    JSONArray arrayGroups = new JSONArray(jsonArray.toString());

                    Logger.d("getPlayerTeams " + jsonArray);
                    for (int i = 0; i < arrayGroups.length(); i++) {
                        JSONObject o = arrayGroups.getJSONObject(i);
                        newTeams.add(new TeamData(o));
                    }

                    //add new teams in existing list of team
                    if (adapter == null) {
                        // A null adapter means this is the first page after a reset, so the list
                        // is filled and a new adapter is bound with the search row layout;
                        // refreshTeamList then applies any text already in the search box.
                        teamList.addAll(newTeams);
                        adapter = new TeamRecycleAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_association_team, teamList);
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);
                        refreshTeamList();
                        adapter.setOnLoadMoreListener(TeamFragment.this, recyclerView);

                        //get last response to check for load more
                        if (lastResponse != null && !lastResponse.hasPage())
                            adapter.loadMoreEnd(true);
                    } else {
                        // Later pages are appended and the footer is reset; a page whose next page
                        // number is 0 is the last one, so load-more is ended there.
                        appendTeams(newTeams);
                        adapter.loadMoreComplete();
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success or a parse failure; a list still empty after this page
                // shows the empty state with a fixed message.
                canLoadMore = true;
                if (teamList.size() == 0) {
                    showEmptyState(true, "No teams found");
                }
                requestInFlight = false;
            }
        });
    }


    /**
     * Does a case-insensitive substring match of each team name against the search box text, so
     * "ab" keeps a team named "Cabin". Returns a new list when teams exist, but teamList itself
     * when it is empty.
     */
    public final ArrayList<TeamData> getFilteredTeams() {
        if (teamList != null && teamList.size() > 0) {
            ArrayList<TeamData> filterList = new ArrayList<>();
            for (int i = 0; i < teamList.size(); i++) {
                final TeamData text = teamList.get(i);
                if (text.getTeamName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                    filterList.add(teamList.get(i));
                }
            }
            return filterList;
        } else {
            return teamList;
        }
    }

    /**
     * Shows the progress bar only while canLoadMore is false, which is the case before any
     * response has arrived; applyFilters shows it itself. Then it marks a request in flight and
     * sends typeId with the six filter values, where null nextPage and datetime mean page one.
     */
    public final void fetchFilteredTeams(Long nextPage, Long datetime) {
        if (!canLoadMore)
            progressBar.setVisibility(View.VISIBLE);

        canLoadMore = false;
        requestInFlight = true;
        txt_error.setVisibility(View.GONE);

        ApiClient.call("get_teams", NorviRex.apiService.getPlayerTeam(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), typeId, filterOne, filterTwo, filterThree, filterFour, filterFive, filterSix, nextPage, datetime), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse r) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Error handling matches fetchSearchedTeams: failure footer, and the empty state
                // only when nothing is loaded.
                if (err != null) {
                    canLoadMore = true;
                    requestInFlight = false;
                    Logger.e("getPlayerTeams err " + err);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    if (teamList.size() > 0) {
                        return;
                    }
                    showEmptyState(true, err.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                lastResponse = r;
                ArrayList<TeamData> newTeams = new ArrayList<>();
                JsonArray jsonArray = (JsonArray) r.getData();
                try {
                    JSONArray arrayGroups = new JSONArray(jsonArray.toString());
                    Logger.d("getPlayerTeams " + jsonArray);
                    for (int i = 0; i < arrayGroups.length(); i++) {
                        JSONObject o = arrayGroups.getJSONObject(i);
                        newTeams.add(new TeamData(o));
                    }

                    //add new teams in existing list of team
                    if (adapter == null) {
                        // The first page binds a new adapter with the plain team row layout.
                        // Unlike the search path, it does not call refreshTeamList, so the adapter
                        // starts on teamList itself.
                        teamList.addAll(newTeams);
                        adapter = new TeamRecycleAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_team, teamList);
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(TeamFragment.this, recyclerView);

                        //get last response to check for load more
                        if (lastResponse != null && !lastResponse.hasPage())
                            adapter.loadMoreEnd(true);
                    } else {
                        appendTeams(newTeams);
                        adapter.loadMoreComplete();
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                canLoadMore = true;
                // An empty result also hides the search card, since there is nothing to filter.
                if (teamList.size() == 0) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_teams_found));
                    viewSearch.setVisibility(View.GONE);
                }
                requestInFlight = false;
            }
        });
    }

    /**
     * Requests teams in the signed-in user's city, with searchText as the search term; the flag
     * handling before the call matches fetchFilteredTeams.
     */
    public final void fetchTeamsAroundCity(Long nextPage, Long date) {

        if (!canLoadMore)
            progressBar.setVisibility(View.VISIBLE);

        canLoadMore = false;
        requestInFlight = true;
        txt_error.setVisibility(View.GONE);
        // With no signed-in user the method hides the progress bar, releases the paging flags and
        // returns without making a request.
        User user = NorviRex.getInstance().getCurrentUser();
        if (user == null) {
            progressBar.setVisibility(View.GONE);
            canLoadMore = true;
            requestInFlight = false;
            return;
        }
        // The city id is read from the current user at call time; null page and datetime request
        // the first page.
        ApiClient.call("get_teams", NorviRex.apiService.getTeamListByCity(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), NorviRex.getInstance().getCurrentUser().getCityId(), searchText, nextPage, date), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse r) {
                // The callback can arrive after the fragment is detached; returning here keeps it
                // from touching views or calling getString without a host.
                if (!isAdded())
                    return;

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (err != null) {
                    canLoadMore = true;
                    requestInFlight = false;
                    Logger.e("getPlayerTeams err " + err);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    if (teamList.size() > 0) {
                        return;
                    }
                    showEmptyState(true, err.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                lastResponse = r;
                // A successful response hides any earlier empty state before the list is rebuilt
                // or extended.
                showEmptyState(false, "");

                ArrayList<TeamData> newTeams = new ArrayList<>();
                JsonArray jsonArray = (JsonArray) r.getData();
                try {
                    JSONArray arrayGroups = new JSONArray(jsonArray.toString());
                    Logger.d("getPlayerTeams " + jsonArray);
                    for (int i = 0; i < arrayGroups.length(); i++) {
                        JSONObject o = arrayGroups.getJSONObject(i);
                        newTeams.add(new TeamData(o));
                    }

                    //add new teams in existing list of team
                    if (adapter == null) {
                        // Cleared again so the first page replaces whatever the list held, even if
                        // something was added after the reset in loadArrangeMatchTeams.
                        teamList.clear();
                        teamList.addAll(newTeams);

                        adapter = new TeamRecycleAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_team, teamList);
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(TeamFragment.this, recyclerView);

                        //get last response to check for load more
                        if (lastResponse != null && !lastResponse.hasPage())
                            adapter.loadMoreEnd(true);

                        // After the first page is bound, the first row becomes the tour anchor
                        // once the list has had 500 ms to lay out. findViewByPosition gives null
                        // if that row is not laid out, and showArrangeGuide skips a null anchor.
                        if (NorviRex.getInstance().getCurrentUser() != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showArrangeGuide(recyclerView.getLayoutManager().findViewByPosition(0));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                        }

                    } else {
                        appendTeams(newTeams);
                        adapter.loadMoreComplete();
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                canLoadMore = true;
                if (teamList.size() == 0) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_teams_found));
                }
                requestInFlight = false;
            }
        });
    }

    /**
     * Stores the key and query for later pages, shows the search card and progress bar, then after
     * 400 ms clears the old results and adapter and requests the first search page.
     */
    public void searchTeams(String searchKey, String query) {
        this.searchKey = searchKey;
        this.searchQuery = query;
        progressBar.setVisibility(View.VISIBLE);
        viewSearch.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showEmptyState(false, "");
                adapter = null;
                teamList.clear();
                fetchSearchedTeams(query, null, null);
            }
        }, 400);
    }

    /**
     * Stores the filter values for every later page, then after the same 400 ms delay resets the
     * list and adapter and loads the first filtered page.
     */
    public void applyFilters(int typeId, String filterOne, String filterTwo, String filterThree, String filterFour
            , String filterFive, String filterSix, int areaId) {
        this.typeId = typeId;
        this.filterOne = filterOne;
        this.filterTwo = filterTwo;
        this.filterThree = filterThree;
        this.filterFour = filterFour;
        this.filterFive = filterFive;
        this.filterSix = filterSix;
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showEmptyState(false, "");
                adapter = null;
                teamList.clear();
                fetchFilteredTeams(null, null);
            }
        }, 400);
    }

    /**
     * Resets the list and adapter at once, with no delay, and loads the first city page.
     * isArrangeMatch stays true from here on and is passed to the detail screen on item taps.
     */
    public void loadArrangeMatchTeams(boolean isFinderMode, String cityName) {
        arrangeMatchMode = isFinderMode;
        searchText = cityName;
        adapter = null;
        teamList.clear();
        isArrangeMatch = true;
        fetchTeamsAroundCity(null, null);
    }


    /**
     * Builds a guided tour that highlights the given view and describes arranging matches in the
     * user's city. Any exception, including one from the user or city lookup, is printed and the
     * tour is skipped.
     */
    public final void showArrangeMatchTour(final View view) {
        try {
            if (!isAdded())
                return;

            if (view == null)
                return;

            final ViewActionListener viewActionListener = new ViewActionListener() {
                @Override
                public void onViewAction(int actionId, View clickedView) {
                    // Tapping the highlighted view or Next closes the tour and, when the host is
                    // the arrange-match activity, moves it to its next step; Skip only closes the
                    // tour.
                    if (actionId == view.getId()) {
                        tourGuide.dismiss();
                        if (getActivity() instanceof ArrangeMatchActivityKt)
                            ((ArrangeMatchActivityKt) getActivity()).showNextTourStep();
                    } else if (actionId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                        // Switching the language and then calling this method again rebuilds the
                        // tour, so its texts are read in the new language.
                        AppUtils.switchGuideLanguage(getActivity());
                        tourGuide.dismiss();
                        showArrangeMatchTour(view);
                    } else if (actionId == R.id.btnNext) {
                        tourGuide.dismiss();
                        if (getActivity() instanceof ArrangeMatchActivityKt)
                            ((ArrangeMatchActivityKt) getActivity()).showNextTourStep();
                    } else if (actionId == R.id.btnSkip) {
                        tourGuide.dismiss();
                    }
                }

            };

            // A tour still on screen is closed first, so the new one does not stack on top of it.
            if (tourGuide != null)
                tourGuide.dismiss();

            User user = NorviRex.getInstance().getCurrentUser();
            tourGuide = new ShowcaseView(getActivity(), view);
            tourGuide.setShape(1);
            tourGuide.setTitle(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.fr_teams_around_you));
            tourGuide.setDescription(AppUtils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.help_arrange_match, NorviRex.cacheManager.getCityName(user.getCityId())));
            tourGuide.setLanguageText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.guide_language));
            tourGuide.setDismissOnTouch(true);
            tourGuide.setActionButtonsVisible(true);
            // The listener is registered under the anchor's id, which is the id onViewAction
            // compares against to tell a tap on the highlighted view apart.
            tourGuide.addClickListener(view.getId(), viewActionListener);
            tourGuide.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the adapter's data is teamList itself, addData appends to that list and notifies the
     * inserted range. If the adapter shows a filtered copy, the teams go into teamList and the
     * filter is re-run, so matches in the new page appear.
     */
    private void appendTeams(ArrayList<TeamData> newTeams) {
        if (adapter.getData() == teamList) {
            adapter.addData(newTeams);
        } else {
            teamList.addAll(newTeams);
            refreshTeamList();
        }
    }

    /**
     * Gives the adapter either the filtered copy or teamList, depending on whether the search box
     * has text; does nothing before the first adapter exists.
     */
    public final void refreshTeamList() {
        if (adapter != null) {
            if (edtSearch.getText().toString().length() > 0) {
                adapter.setNewData(getFilteredTeams());
            } else {
                adapter.setNewData(teamList);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife has to bind before any bound field below is used; those views are null until
        // this call.
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener receives the adapter that was clicked, and the team is read from
                // that adapter's data.
                if (adapter != null && adapter.getData().size() > 0) {
                    // A negative position, which RecyclerView uses for a row with no adapter
                    // position, is ignored.
                    if (position < 0)
                        return;
                    if (getActivity() == null)
                        return;
                    Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                    // Passes the team id and the arrange-match flag, so the detail screen knows
                    // which context opened it.
                    intent.putExtra("teamId", ((TeamData) adapter.getData().get(position)).getTeamId());
                    intent.putExtra("isArrangeMatch", isArrangeMatch);
                    startActivity(intent);
                }
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-filters the loaded teams locally, without a server call.
                recyclerView.smoothScrollBy(50, 50);
                refreshTeamList();
                // With no paging info in the last response there are no further pages, so the
                // footer is ended again after the data is replaced.
                if (adapter != null && lastResponse != null && !lastResponse.hasPage())
                    adapter.loadMoreEnd(true);
            }
        });
        edtSearch.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                // The search action only closes the keyboard and consumes the event; filtering has
                // already happened in the text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(getContext(), edtSearch);
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()));
        // Example: after a response whose page reports a next page of 2, the next fetch gets
        // nextPage 2 and that page's datetime, sent to the city, search or filter query.
        if (!requestInFlight && canLoadMore) { //don't make another request if one request is in progress
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                // arrangeMatchMode decides which source is paged; a search started with
                // searchTeams pages the search.
                if (arrangeMatchMode) {
                    fetchTeamsAroundCity(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime());
                } else if (searchKey != null) {
                    fetchSearchedTeams(searchQuery, lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime());
                } else {
                    fetchFilteredTeams(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime());
                }
                return;
            }
        }

        // Reached when there is no next page or a request is busy. After 1.5 s the footer is ended
        // if canLoadMore is true and an adapter exists; if canLoadMore is false then, the footer
        // is left for the pending fetch's callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canLoadMore && adapter != null)
                    adapter.loadMoreEnd(true);
            }
        }, 1500);

    }

    @Override
    public void onStop() {
        // All three fetches share the "get_teams" tag, so one cancel stops whichever request is
        // pending when the fragment stops.
        ApiClient.cancel("get_teams");
        super.onStop();
    }

    /**
     * If the package is installed, its share target gets the app's share text as plain text;
     * otherwise the store page for that package opens. A missing host activity or a failed start
     * is printed and ignored.
     */
    @OnClick(com.norvirex.norvirex.R.id.imgFacebook)
    public void shareFacebook() {
        try {
            PackageManager pm = getActivity().getPackageManager();
            Intent appIntent = pm.getLaunchIntentForPackage("com.facebook.katana");
            if (appIntent != null) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(com.norvirex.norvirex.R.string.share_app_text));
                share.setPackage("com.facebook.katana");

                startActivity(share);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.facebook.katana"));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as shareFacebook for a different package: share plain text when
     * installed, open the store page otherwise.
     */
    @OnClick(com.norvirex.norvirex.R.id.imgInsta)
    public void shareInstagram() {
        try {
            PackageManager pm = getActivity().getPackageManager();
            Intent appIntent = pm.getLaunchIntentForPackage("com.instagram.android");
            if (appIntent != null) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, getString(com.norvirex.norvirex.R.string.share_app_text));
                share.setPackage("com.instagram.android");
                share.setType("text/plain");
                startActivity(share);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.instagram.android"));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tries a fixed activity in the target package. When starting it throws, for example because
     * the package is not installed, a web compose page opens instead with the same text as an
     * extra.
     */
    @OnClick(com.norvirex.norvirex.R.id.imgTwitter)
    public void shareTwitter() {
        try {
            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.setClassName("com.twitter.android", "com.twitter.android.PostActivity");
            tweetIntent.putExtra(Intent.EXTRA_TEXT, getString(com.norvirex.norvirex.R.string.share_app_text));
            startActivity(tweetIntent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_TEXT, getString(com.norvirex.norvirex.R.string.share_app_text));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://mobile.twitter.com/compose/tweet"));
            startActivity(intent);
        }
    }
}
