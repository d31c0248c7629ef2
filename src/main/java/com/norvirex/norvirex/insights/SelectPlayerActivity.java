/*
 * Lets the user pick either a team or a player, and returns the pick to the calling screen as a
 * RESULT_OK intent extra. onCreate reads intent extras to choose the mode. Team mode pages teams
 * from the server through loadData into a TeamAdapter with load-more. Player mode fetches one list
 * through getFaceOff and filters it locally as the search text changes. The fields dataLoaded,
 * isLoading and lastResponse tie loadData to onLoadMoreRequested, so a new page is asked for only
 * when no request is running. A pick comes either from tapping an item and pressing btnDone, or
 * from a SearchActivity started for result, whose answer is passed straight back.
 */
package com.norvirex.norvirex.insights;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.search.AnalyticsHelper;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import com.norvirex.android.util.CustomTypefaceSpan;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.cau.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.TeamAdapter;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchActivity;
import com.google.gson.JsonArray;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPlayerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener  {

    @BindView(R.id.edt_tool_search)
    public EditText edtSearch;
    @BindView(R.id.rvTeams)
    public RecyclerView mRecyclerView;

    @BindView(R.id.img_tool_cross)
    public ImageView ivCross;
    @BindView(R.id.img_tool_back)
    public ImageView ivback;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.tvNote)
    public TextView tvNote;
    @BindView(R.id.laySearch)
    public View laySearch;
    @BindView(R.id.lnrDivider)
    public View lnrDivider;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    @BindView(R.id.layoutTeamData)
    public RelativeLayout layoutTeamData;
    @BindView(com.norvirex.norvirex.R.id.tvSelectTeamNote)
    public TextView tvSelectTeamNote;
    @BindView(com.norvirex.norvirex.R.id.card)
    public CardView cardView;

    /**
     * Stays null until showPlayers builds it, which is why the search and filter methods check it
     * before use.
     */
    public PlayerFaceOffAdapter faceOffAdapter;
    /**
     * Full, unfiltered result of getFaceOff. Filtering builds new lists from it, so clearing the
     * search can show the whole list again.
     */
    public ArrayList<Player> players;
    /**
     * Sent to getPlayerProfileInsights. It is 0 when the caller passes no "playerId" extra.
     */
    public int playerId;

    /**
     * loadData leaves out any team whose id equals this value. In compare mode that hides the team
     * passed in "teamId"; with -1, every team whose id differs from -1 is kept.
     */
    public int selectedTeamId = -1;
    public boolean isCompare = false, isSample = false;
    /**
     * isLoading is true while a team request is running. dataLoaded is false during that time and
     * before the first reply; onLoadMoreRequested needs both flags to be clear before it fetches
     * again.
     */
    public boolean isLoading = false;
    public boolean isSelectTeam = false;
    public boolean dataLoaded;
    /**
     * Most recent successful team reply. Its page data supplies the next page number and datetime
     * for load-more.
     */
    public BaseResponse lastResponse;
    public TeamAdapter teamAdapter;
    /**
     * Backing list for teamAdapter. The empty-state checks in loadData use its size.
     */
    public ArrayList<Team> teams = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance(SelectPlayerActivity.this);
        Fabric.with(this, new Crashlytics());
        setContentView(com.norvirex.norvirex.R.layout.fragment_select_player);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The flag is read only when the extra exists, and the key is used exactly as the caller
        // spells it.
        if (getIntent().hasExtra("isComapre")) {
            isCompare = getIntent().getBooleanExtra("isComapre", false);
        }

        // Sample mode hides the search bar and divider in both modes; showPlayers also keeps
        // search hidden when isSample is set.
        if (getIntent().hasExtra("isSample") && getIntent().getExtras().getBoolean("isSample", false)) {
            isSample = getIntent().getExtras().getBoolean("isSample", false);
            laySearch.setVisibility(View.GONE);
            lnrDivider.setVisibility(View.GONE);
        }else{
            laySearch.setVisibility(View.VISIBLE);
            lnrDivider.setVisibility(View.VISIBLE);
        }

        if (getIntent().hasExtra("isSelectTeam") && getIntent().getExtras().getBoolean("isSelectTeam", false)){
            isSelectTeam = true;
            setTitle(getString(com.norvirex.norvirex.R.string.title_select_your_team));
            // Compare team mode keeps the search bar, which opens SearchActivity. getInt returns 0
            // if "teamId" is missing, and 0 then becomes the excluded id.
            if(isCompare){
                selectedTeamId = getIntent().getExtras().getInt("teamId");
                btnDone.setText(getString(com.norvirex.norvirex.R.string.btn_select));
            }else{
                laySearch.setVisibility(View.GONE);
                showEmptyMessage(false, "");
                lnrDivider.setVisibility(View.GONE);
                tvNote.setVisibility(View.VISIBLE);
                btnDone.setVisibility(View.GONE);
                tvSelectTeamNote.setVisibility(View.VISIBLE);
                tvNote.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.search_arrange_match_team_note, getIntent().getExtras().getString("team_name",""))));
            }

            // Nulls mean no page number and no datetime, so the first page is asked for.
            loadData(null,null,false);
            // Pull-to-refresh is off in team mode, so onRefresh, which reloads players, can only
            // fire in player mode.
            swipeLayout.setEnabled(false);
            WrapContentStaggeredGridLayoutManager manager = new WrapContentStaggeredGridLayoutManager(3,
                    StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
        }else{
            setTitle(getString(com.norvirex.norvirex.R.string.select_player));
            cardView.setCardBackgroundColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.background_color));
            edtSearch.setHint(getResources().getString(com.norvirex.norvirex.R.string.search_by_player_name));
            Intent i = getIntent();
            playerId = i.getIntExtra("playerId", 0);

            swipeLayout.setOnRefreshListener(SelectPlayerActivity.this);
            swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
            btnDone.setText("SELECT");
            // Loads the player list once. Search filtering and selection only start working after
            // showPlayers has built the adapter.
            getFaceOff();
        }
        // Must run after the mode flags above are set, because addListener branches on isCompare.
        addListener();
    }

    /**
     * A tap on a grid item either marks a team position and shows btnDone, or hands the tap to the
     * player adapter. The search field either opens SearchActivity (compare) or filters the list
     * on each keystroke.
     */
    public final void addListener() {
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {
                if (isSelectTeam) {
                    teamAdapter.setSelectedPosition(position);
                    btnDone.setVisibility(View.VISIBLE);
                }else{
                    // This branch assumes faceOffAdapter exists, which holds once showPlayers has
                    // set it as the RecyclerView adapter.
                    Player player = faceOffAdapter.getItem(position);
                    faceOffAdapter.selectPlayer(view, player, position);
                }
            }
        });

        // In compare mode the search field acts as a button: focusing or clicking it opens the
        // full search screen instead of filtering locally.
        if (isCompare) {
            edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Checking hasFocus stops a relaunch when the field loses focus after
                    // returning from SearchActivity.
                    if (v.getId() == R.id.edt_tool_search && hasFocus) {
                        triggerSearch();
                    }
                }
            });
            edtSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    triggerSearch();
                }
            });
        } else {
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onSearchTextChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        edtSearch.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key. Other IME actions go on to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchSubmitted();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Request codes 5 (team) and 2 (player) must match the checks in onActivityResult, which pass
     * the chosen item back to the caller.
     */
    public final void triggerSearch() {
        if (isSelectTeam) {
            Intent searchIntent = new Intent(SelectPlayerActivity.this, SearchActivity.class);
            searchIntent.putExtra("hasAddOption", false);
            searchIntent.putExtra("searchMassage", getString(com.norvirex.norvirex.R.string.search_team));
            searchIntent.putExtra("extra_search_type", "team");
            searchIntent.putExtra("teamId", selectedTeamId);
            searchIntent.putExtra("isSelectTeam", true);
            startActivityForResult(searchIntent, 5);
        } else {
            Intent searchIntent = new Intent(SelectPlayerActivity.this, SearchActivity.class);
            searchIntent.putExtra("hasAddOption", false);
            searchIntent.putExtra("searchMassage", getString(com.norvirex.norvirex.R.string.search_player));
            searchIntent.putExtra("extra_search_type", "player");
            startActivityForResult(searchIntent, 2);
        }
    }

    /**
     * Only validates the text and hides the keyboard. Filtering has already happened on each
     * keystroke through onSearchTextChanged.
     */
    public final void onSearchSubmitted() {
        String text = edtSearch.getText().toString();
        if (AppUtils.isEmptyString(text)) {
            DialogUtils.showError(SelectPlayerActivity.this, getString(com.norvirex.norvirex.R.string.search_validation));
        } else {
            AppUtils.hideKeyboard(SelectPlayerActivity.this);
        }
    }

    public final void onSearchTextChanged() {
        if (faceOffAdapter != null) {
            // Any non-empty text shows the filtered list and the clear icon. Empty text restores
            // the full players list and hides the icon.
            if (edtSearch.getText().toString().length() > 0) {
                faceOffAdapter.setNewData(getSearchResult());
                ivCross.setVisibility(View.VISIBLE);
            } else {
                faceOffAdapter.setNewData(players);
                ivCross.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.img_tool_cross)
    public void clearText() {
        edtSearch.setText("");
    }

    /**
     * With isError false, the empty view is hidden and, outside compare mode, the two note views
     * are shown. With true, the empty view shows msg as its title and an image chosen by mode, and
     * the detail line is hidden.
     */
    public final void showEmptyMessage(boolean isError, String msg) {
        if (!isError) {
            if(!isCompare) {
                tvNote.setVisibility(View.VISIBLE);
                tvSelectTeamNote.setVisibility(View.VISIBLE);
            }
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            if (isSelectTeam) {
                tvNote.setVisibility(View.GONE);
                tvSelectTeamNote.setVisibility(View.GONE);
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.arrange_teams_blank_state);
            }else{
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.team_member_card_empty);
            }

            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Case-insensitive substring match on player name. For example, text "RA" keeps "Kiran" and
     * "Rahul" but not "Sam". It returns the full list when there is no adapter yet or the list is
     * empty.
     */
    public final ArrayList<Player> getSearchResult() {
        if (faceOffAdapter != null && players.size() > 0) {
            ArrayList<Player> playerList = new ArrayList<>();
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getPlayerName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                    playerList.add(players.get(i));
                }
            }
            return playerList;
        } else {
            return players;
        }
    }

    /**
     * page and date are null for the first page and come from lastResponse for later ones.
     * isRefresh replaces the shown teams; otherwise new teams are appended. Compare mode calls
     * getCompareTeams with the excluded team id, the sample flag and a page size of 12; otherwise
     * it calls getMyTeams.
     */
    public final void loadData(Long page, Long date, final boolean isRefresh) {
        // The spinner shows only when nothing has loaded yet. After a finished load, dataLoaded is
        // true, so load-more pages appear without it.
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        dataLoaded = false;
        isLoading = true;

        ApiClient.makeRequest("my_team", isCompare ? NorviRex.apiService.getCompareTeams(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken(), selectedTeamId, isSample ? "sample" : "", page, date, 12) : NorviRex.apiService.getMyTeams(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken(), page, date), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err_response, final BaseResponse success_response) {
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // Flags are reset so a later load-more can retry. loadMoreFail puts the adapter's
                // footer into its failed state.
                if (err_response != null) {
                    dataLoaded = true;
                    isLoading = false;
                    if (teamAdapter != null) {
                        teamAdapter.loadMoreFail();
                    }
                    if (isCompare) {
                        lnrDivider.setVisibility(View.GONE);
                        btnDone.setVisibility(View.GONE);
                    } else if (teams.size() == 0) {
                        showEmptyMessage(true, err_response.getMessage());
                    }
                } else {
                    // Stored before parsing so the paging checks below and in onLoadMoreRequested
                    // use this reply.
                    lastResponse = success_response;

                    Logger.log("JSON " + success_response);
                    try {
                        JSONArray jsonArray = success_response.getJsonArray();
                        ArrayList<Team> oponentTeam = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Team game = new Team(jsonObject);
                                // Drops the team already chosen, so a team is never offered as its
                                // own opponent.
                                if (selectedTeamId != game.getPk_teamID()) {
                                    oponentTeam.add(game);
                                }
                            }
                        }

                        // The first successful reply builds the adapter and attaches the load-more
                        // listener. Later replies either replace or append through the existing
                        // adapter.
                        if (teamAdapter == null) {
                            teams.clear();
                            teams.addAll(oponentTeam);

                            teamAdapter = new TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, teams, SelectPlayerActivity.this, false);
                            teamAdapter.setEnableLoadMore(true);
                            mRecyclerView.setAdapter(teamAdapter);
                            teamAdapter.setOnLoadMoreListener(SelectPlayerActivity.this, mRecyclerView);
                            // A reply without page data has no further pages, so the load-more
                            // footer is ended at once.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                teamAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // Clears both the adapter's data and teams before adding the new page,
                            // so a refresh does not keep stale teams.
                            if (isRefresh) {
                                teamAdapter.getData().clear();
                                teams.clear();
                                teams.addAll(oponentTeam);
                                teamAdapter.setNewData(oponentTeam);
                                teamAdapter.setEnableLoadMore(true);
                            } else {
                                teamAdapter.addData(oponentTeam);
                                teamAdapter.loadMoreComplete();
                            }

                            // A nextPage of 0 marks the last page, so further load-more requests
                            // are shut off.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                teamAdapter.loadMoreEnd(true);
                            }
                        }

                        swipeLayout.setRefreshing(false);
                        dataLoaded = true;
                        isLoading = false;
                        // The empty state depends on the whole list. A page with every team
                        // filtered out still shows the list if earlier pages had teams.
                        if (teams.size() == 0) {
                            showEmptyMessage(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                        } else {
                            showEmptyMessage(false, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dataLoaded = true;
                        isLoading = false;
                        if (teamAdapter != null) {
                            teamAdapter.loadMoreFail();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Blocks the screen with a progress dialog while player data loads. The last argument asks the
     * server for "Compare" or "FaceOff" data to match isCompare.
     */
    public final void getFaceOff() {
        final Dialog progressDialog = AppUtils.showProgressDialog(this, true);

        ApiClient.makeRequest("get_player_profile_insights", NorviRex.apiService.getPlayerProfileInsights(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken(), playerId, isSample ? "sample" : "", isCompare ? "Compare" : "FaceOff"), new ApiCallback() {
            @Override public void onResponse(ErrorResponse err_response, BaseResponse success_response) {
                // On error the refresh spinner and dialog are cleared and the message is shown.
                // players keeps whatever it held before.
                if (err_response != null) {
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    AppUtils.dismissProgressDialog(progressDialog);
                    Logger.log("err " + err_response);
                    DialogUtils.showError(SelectPlayerActivity.this, err_response.getMessage());
                    return;
                }

                // The reply is a Gson JsonArray, turned into an org.json JSONArray through its
                // string form so the optInt and optString readers can be used.
                JsonArray arrData = (JsonArray) success_response.getData();
                if (arrData == null) {
                    AppUtils.dismissProgressDialog(progressDialog);
                    DialogUtils.showError(SelectPlayerActivity.this, "Please try again.");
                    return;
                }
                try {
                    players = new ArrayList<>();
                    JSONArray array = new JSONArray(arrData.toString());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Player player = new Player();
                        // Missing keys give 0 for the optInt fields and an empty string for the
                        // optString fields, so no player is skipped for missing data.
                        player.setMatchId(jsonObject.optInt("match_id"));
                        player.setPkPlayerId(jsonObject.optInt("player_id"));
                        player.setPlayerName(jsonObject.optString("player_name"));
                        // The same player_name value fills both name fields.
                        player.setName(jsonObject.optString("player_name"));
                        player.setPhoto(jsonObject.optString("profile_photo"));
                        player.setPlayerSkill(jsonObject.optString("player_skill"));
                        player.setBattingHand(jsonObject.optString("batting_hand"));

                        players.add(player);
                    }

                    // Sits inside the try, so a parse failure skips showing the list, but the
                    // dialog is still dismissed below.
                    showPlayers();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                AppUtils.dismissProgressDialog(progressDialog);
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Builds a new layout manager and adapter on every call, including after a pull-to-refresh. An
     * empty or null list shows the no-data state and hides search and the team panel.
     */
    public final void showPlayers() {
        if (players != null && players.size() > 0) {
            showEmptyMessage(false, "");
            // Search stays hidden in sample mode, matching onCreate.
            if(!isSample) {
                laySearch.setVisibility(View.VISIBLE);
            }
            layoutTeamData.setVisibility(View.VISIBLE);
            WrapContentStaggeredGridLayoutManager manager = new WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            faceOffAdapter = new PlayerFaceOffAdapter(com.norvirex.norvirex.R.layout.raw_team_player_grid_activity, players, SelectPlayerActivity.this);
            mRecyclerView.setAdapter(faceOffAdapter);
        } else {
            showEmptyMessage(true, getString(com.norvirex.norvirex.R.string.no_player_face_off_data_found));
            laySearch.setVisibility(View.GONE);
            layoutTeamData.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the pick under the key "Selected Team" or "Selected Player" and closes the screen.
     * If nothing is picked yet, it shows a warning and the screen stays open.
     */
    @OnClick(R.id.btnDone)
    public void playerSelected() {
        if (isSelectTeam) {
            if (teamAdapter != null && teamAdapter.getSelectedTeam() != null) {
                Intent intent = new Intent();
                intent.putExtra("Selected Team", teamAdapter.getSelectedTeam());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                DialogUtils.showWarning(SelectPlayerActivity.this, getString(com.norvirex.norvirex.R.string.msg_select_teams));
            }

        } else {
            if (faceOffAdapter != null && faceOffAdapter.getSelectedPlayer() != null) {
                Intent intent = new Intent();
                intent.putExtra("Selected Player", faceOffAdapter.getSelectedPlayer());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                DialogUtils.showWarning(SelectPlayerActivity.this, getString(com.norvirex.norvirex.R.string.select_player_face_off));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, and the user stays on this screen. An OK result is passed on
        // under the same key btnDone uses, so the caller handles both paths the same way.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                Player player = data.getParcelableExtra("Selected Player");
                Intent selectedPlayerIntent = new Intent();
                selectedPlayerIntent.putExtra("Selected Player", player);
                setResult(RESULT_OK, selectedPlayerIntent);
                finish();
            }else if(requestCode == 5){
                Team team = data.getParcelableExtra("Selected Team");
                Intent selectedPlayerIntent = new Intent();
                selectedPlayerIntent.putExtra("Selected Team", team);
                setResult(RESULT_OK, selectedPlayerIntent);
                finish();
            }
        }
    }

    /**
     * Puts a custom typeface span over the whole title on the action bar. If there is no action
     * bar, it falls back to the platform title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.applyTitleStyle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes through AppUtils.closeActivity, and the item is still passed to
        // super.
        if (item.getItemId() == android.R.id.home) {
            AppUtils.closeActivity(SelectPlayerActivity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only wired up in player mode. It reloads the player list, and showPlayers then rebuilds the
     * adapter.
     */
    @Override
    public void onRefresh() {
        getFaceOff();
    }

    /**
     * Fetches the next page only when no request is running, the last load finished, and the last
     * reply says more pages exist. For example, nextPage 3 becomes loadData(3, datetime, false).
     * Otherwise, after 1500 ms (500 * 3), it ends the load-more footer if dataLoaded is set; if a
     * load is still running then, the footer is left alone.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.log("onLoadMoreRequested");
        if (!isLoading && dataLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadData(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override public void run() {
                    if (dataLoaded) {
                        teamAdapter.loadMoreEnd(true);
                    }
                }
            };
            handler.postDelayed(runnable, 500 * 3);
        }
    }
}
