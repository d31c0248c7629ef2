/*
 * Shows a searchable list of members, either of an association or of a team, fetched from the API
 * and rendered in a RecyclerView. loadAssociationPlayers and loadTeamPlayers reset the list after
 * a 400 ms delay and then call the matching fetch method, whose callback parses the JSON into
 * TeamPlayers objects. populatePlayers fills the shared players list and builds a flat
 * TeamPlayerAdapter, while grouped team data becomes MemberSection rows for a
 * TeamPlayerSectionAdapter. Typing in the search box narrows the flat adapter to names containing
 * the text, and an empty-state panel replaces the list when nothing comes back.
 */
package com.norvirex.norvirex.team;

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
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.logging.core.Logger;
import ui.base.activity.BaseActivity2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.matches.TeamPlayerAdapter;
import com.norvirex.norvirex.matches.TeamPlayerSectionAdapter;
import com.norvirex.norvirex.model.MemberSection;
import com.norvirex.norvirex.model.TeamPlayers;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeamberFragment extends Fragment {
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.viewSearch)
    public CardView viewSearch;
    @BindView(R.id.edt_tool_search)
    public EditText edtSearch;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    public TeamPlayerAdapter playerAdapter;
    /**
     * Full, unfiltered member list. populatePlayers fills it only while it is empty, so each load
     * clears it first, and the flat adapter is handed this same list object.
     */
    public ArrayList<TeamPlayers> players = new ArrayList<>();
    /**
     * Reused buffer for search results. filterPlayers clears and refills it on every call, so a
     * list it returned earlier changes with the next search.
     */
    public ArrayList<TeamPlayers> filteredPlayers = new ArrayList();
    /**
     * Sent with the association request and passed to every player profile that is opened; only
     * loadAssociationPlayers sets it.
     */
    public String playerType;
    public String playerRole;
    public TeamPlayerSectionAdapter sectionAdapter;
    /**
     * The one touch listener currently attached to recyclerView, kept so it can be removed before
     * another is added.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Swaps the click listener so that one tap opens one profile. Without the removal, each reload
     * would add another listener and a tap would fire all of them.
     */
    private void setItemClickListener(OnItemClickListener listener) {
        if (itemClickListener != null) {
            recyclerView.removeOnItemTouchListener(itemClickListener);
        }
        itemClickListener = listener;
        recyclerView.addOnItemTouchListener(listener);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        // ButterKnife must bind before any view field is used below; until then recyclerView and
        // edtSearch are null.
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Refilters after every edit, deletions included, so clearing the box shows the
                // full list again.
                refreshAdapterData();

            }
        });

        edtSearch.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView view, int actionId, KeyEvent event) {
                // The search key only hides the keyboard, since filtering already happened as the
                // text changed. Returning true marks the action handled; other actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(getContext(), edtSearch);
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * When shown, the title depends on the host: one text for AssociationDetailActivity and
     * another for any other activity. The detail line is hidden either way.
     */
    public final void showEmptyView(boolean isEmpty) {
        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            if (getActivity() instanceof AssociationDetailActivity) {
                tvTitle.setText(com.norvirex.norvirex.R.string.member_blank_stat_association);
            } else {
                tvTitle.setText(com.norvirex.norvirex.R.string.member_blank_stat_team);
            }
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.team_member_card_empty);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the type and role for the request and for profile clicks. After 400 ms on the calling
     * thread's looper, it discards the current adapter and rows, shows the spinner and fetches.
     */
    public void loadAssociationPlayers(final String playerType, final String playerRoles) {
        this.playerType = playerType;
        this.playerRole = playerRoles;
        viewSearch.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playerAdapter != null) {
                    playerAdapter.setNewData(new ArrayList<TeamPlayers>());
                    playerAdapter.notifyDataSetChanged();
                    // Drops cached row views so that the next adapter does not reuse rows built by
                    // the old one.
                    recyclerView.getRecycledViewPool().clear();
                }
                showEmptyView(false);
                // Nulled so that the response handler treats the next result as a first load.
                playerAdapter = null;
                players.clear();
                progressBar.setVisibility(View.VISIBLE);
                fetchAssociationPlayers(playerRoles);
            }
        }, 400);
    }

    /**
     * Same reset as the association load, but both adapters are emptied in place and kept. teamId
     * must be numeric: fetchTeamPlayers parses it with Integer.parseInt, which throws
     * NumberFormatException otherwise.
     */
    public void loadTeamPlayers(final String teamId, final String type, final String filter, final String filterType, final String tournamentId, final String pagination) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playerAdapter != null) {
                    playerAdapter.setNewData(new ArrayList<TeamPlayers>());
                    playerAdapter.notifyDataSetChanged();
                }

                if (null != sectionAdapter) {
                    sectionAdapter.setNewData(new ArrayList<MemberSection>());
                    sectionAdapter.notifyDataSetChanged();
                }
                showEmptyView(false);
                players.clear();
                progressBar.setVisibility(View.VISIBLE);
                fetchTeamPlayers(teamId, type, filter, filterType, tournamentId, pagination);
            }
        }, 400);
    }

    /**
     * Requests association members with the device id, the access token, the stored playerType and
     * the given role, then renders them when the callback runs.
     */
    public final void fetchAssociationPlayers(String playerRole) {
        ApiClient.callApi("get_association_players", NorviRex.apiService.getAllPlayersByAssociation(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), playerType, playerRole), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response can arrive after the fragment has left its activity, when
                // getActivity is null, so it is dropped.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On error, members already shown stay on screen. Only an empty list switches to
                // the empty state and hides the RecyclerView.
                if (errorResponse != null) {
                    Logger.log("getAssociationPlayers err " + errorResponse);
                    if (playerAdapter != null)
                        playerAdapter.loadMoreFail();
                    if (players.size() > 0) {
                        return;
                    }
                    showEmptyView(true);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                ArrayList<TeamPlayers> newPlayers = new ArrayList<>();
                // The cast requires the data to be a Gson JsonArray. Its text is reparsed into an
                // org.json JSONArray, which is the type populatePlayers reads.
                JsonArray teamDataArray = (JsonArray) baseResponse.getData();
                JSONArray array = null;
                try {
                    array = new JSONArray(teamDataArray.toString());
                    Logger.log("getPlayerTeams " + teamDataArray);
                    populatePlayers(array, false);


                    if (playerAdapter == null) {
                        players.addAll(newPlayers);
                        playerAdapter = new TeamPlayerAdapter(com.norvirex.norvirex.R.layout.raw_association_team, players, getActivity());
                        playerAdapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(playerAdapter);
                        // A response without page info has no next page, so load-more is closed at
                        // once.
                        if (baseResponse != null && !baseResponse.hasPage()) {
                            playerAdapter.loadMoreEnd(true);
                        }


                        // Item clicks resolve the player from the adapter type. A plain adapter
                        // indexes its shown data by position, and a section adapter skips header rows,
                        // whose t is null.
                        setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                Logger.log("on click");
                                if (baseQuickAdapter instanceof TeamPlayerAdapter) {
                                    // The qualified name reads the field, because inside this
                                    // method the parameter playerRole would shadow it.
                                    AppUtils.openPlayerProfile((BaseActivity2) getActivity(), ((TeamPlayers) baseQuickAdapter.getData().get(i)).getPlayerId(), playerType, MeamberFragment.this.playerRole);
                                } else if (baseQuickAdapter instanceof TeamPlayerSectionAdapter) {
                                    if (((MemberSection) baseQuickAdapter.getData().get(i)).t!=null)
                                    AppUtils.openPlayerProfile((BaseActivity2) getActivity(), ((MemberSection) baseQuickAdapter.getData().get(i)).t.getPlayerId(), playerType, MeamberFragment.this.playerRole);
                                }
                            }
                        });

                    } else {

                        // Appends the page, reapplies the search text so the shown list still
                        // matches it, then stops the load-more spinner.
                        playerAdapter.addData(newPlayers);
                        refreshAdapterData();
                        playerAdapter.loadMoreComplete();
                        if (baseResponse!=null && baseResponse.hasPage()) {
                            // A next page number of 0 marks the last page.
                            if (baseResponse.getPage().getNextPage() == 0) {
                                playerAdapter.loadMoreEnd(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Also reached after a JSONException, after which players may still be empty.
                if (players.size()==0){
                    showEmptyView(true);
                }
            }
        });
    }

    /**
     * Removes the signed-in user's entry by id and rebuilds players in place, so the adapter keeps
     * the same list. For ids 4, 7 and 9 with current user 7, the list becomes 4 and 9. Does
     * nothing when the list is empty.
     */
    public void removeCurrentUser() {
        if (players.size() > 0) {
            int currentUserId = NorviRex.getInstance().getCurrentUser().getUserId();
            ArrayList<TeamPlayers> arrayList = new ArrayList<>();
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getPlayerId() != currentUserId) {
                    arrayList.add(players.get(i));
                }
            }
            players.clear();
            players.addAll(arrayList);

            if (playerAdapter != null) playerAdapter.setNewData(players);
        }
    }


    /**
     * Builds TeamPlayers from each JSON object only while players is empty, then attaches a new
     * TeamPlayerAdapter over players; a call made while players is already filled changes nothing.
     * isTeamMember adds padding, with 48 dp at the bottom.
     */
    public void populatePlayers(JSONArray meamberDataArray, boolean isTeamMember) {
        Logger.logWithArgs("meamberDataArray", new Object[]{"= " + meamberDataArray});


        if (players.size() == 0) {
            if (meamberDataArray != null) {
                showEmptyView(false);
                for (int i = 0; i < meamberDataArray.length(); i++) {
                    try {
                        TeamPlayers data = new TeamPlayers();
                        JSONObject object = meamberDataArray.getJSONObject(i);
                        // Missing keys fall back to the opt defaults: 0 for ints and "" for
                        // strings, with association_tag given "" explicitly.
                        data.setPlayerId(object.optInt("player_id"));
                        data.setCountryCod(object.optString("country_code"));
                        data.setMobile(object.optString("mobile"));
                        data.setName(object.optString("name"));
                        data.setProfilePhoto(object.optString("profile_photo"));
                        data.setPlayerSkills(object.optString("player_skill"));
                        data.setIsVerified(object.optInt("is_verified"));
                        data.setIsCaptain(object.optInt("is_captain"));
                        data.setIsAdmin(object.optInt("is_admin"));
                        data.setIsPlayerPro(object.optInt("is_player_pro"));
                        data.setAssociationTag(object.optString("association_tag", ""));
                        players.add(data);
                    } catch (JSONException e) {
                        // A bad entry is skipped, and the rest of the array is still read.
                        e.printStackTrace();
                    }
                }
            }

            // Built even when the array is null or empty, so an empty adapter replaces the old
            // one.
            playerAdapter = new TeamPlayerAdapter(com.norvirex.norvirex.R.layout.raw_team_player, players, getActivity());
            recyclerView.setAdapter(playerAdapter);

            setItemClickListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    Logger.log("on click");
                    if (baseQuickAdapter instanceof TeamPlayerAdapter) {
                        AppUtils.openPlayerProfile((BaseActivity2) getActivity(), ((TeamPlayers) baseQuickAdapter.getData().get(i)).getPlayerId(), playerType, playerRole);
                    } else if (baseQuickAdapter instanceof TeamPlayerSectionAdapter) {
                        if (((MemberSection) baseQuickAdapter.getData().get(i)).t!=null)
                        AppUtils.openPlayerProfile((BaseActivity2) getActivity(), ((MemberSection) baseQuickAdapter.getData().get(i)).t.getPlayerId(), playerType, playerRole);
                    }
                }
            });

            if (isTeamMember) {
                recyclerView.setPadding(AppUtils.convertDpToPixel(getActivity(), 5), AppUtils.convertDpToPixel(getActivity(), 5), AppUtils.convertDpToPixel(getActivity(), 5), AppUtils.convertDpToPixel(getActivity(), 48));
            }


            // With nothing to search, the search bar is hidden along with showing the empty state.
            if (players.size() == 0) {
                showEmptyView(true);
                viewSearch.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Shows the filtered list when the search box has text and the full list otherwise. Does
     * nothing before an adapter exists.
     */
    public final void refreshAdapterData() {
        if (playerAdapter != null) {
            if (edtSearch.getText().toString().length() > 0) {
                playerAdapter.setNewData(filterPlayers());
            } else {
                playerAdapter.setNewData(players);
            }
        }
    }

    /**
     * Case-insensitive substring match on names. With the text "an", "Dan" and "ANIL" match and
     * "Raj" does not. With no players, it returns players itself.
     */
    public final ArrayList<TeamPlayers> filterPlayers() {
        if (players != null && players.size() > 0) {
            if (filteredPlayers.size() > 0) {
                filteredPlayers.clear();
            }
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                    filteredPlayers.add(players.get(i));
                }
            }
            return filteredPlayers;
        }
        return players;
    }


    /**
     * The type argument picks the response shape. When AppUtils.isEmptyString(type) holds, the
     * response is one object with a flat members array; otherwise it is an array of tournament
     * groups shown under headers.
     */
    public final void fetchTeamPlayers(String teamId, String type, String filter, String filterType, String tournamentId, String pagination) {
        ApiClient.callApi("get_association_players", NorviRex.apiService.getTeamMembers(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), Integer.parseInt(teamId), type, filter, filterType, tournamentId, pagination), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    Logger.log("getAssociationPlayers err " + errorResponse);
                    if (playerAdapter != null)
                        playerAdapter.loadMoreFail();
                    if (players.size() > 0) {
                        return;
                    }
                    showEmptyView(true);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                List<MemberSection> mSec = new ArrayList<>();
                List<TeamPlayers> plyers = new ArrayList<>();
                try {
                    if (AppUtils.isEmptyString(type)) {
                        JSONArray playerArray = new JSONArray();
                        JSONObject data = baseResponse.getJsonObject();
                        Logger.log("get Team member >> 1 " + data);

                        // Whether the current user is in this team: the team screen offers
                        // "Leave team" to members.
                        int isTeamMember = data.optInt("is_team_member");
                        // Only a TeamDetailProfileActivity host is updated. A value of 1 shows the
                        // leave button; any other value, including a missing key read as 0, hides
                        // it.
                        if (getActivity() instanceof TeamDetailProfileActivity) {
                            TeamDetailProfileActivity teamActivity = (TeamDetailProfileActivity) getActivity();
                            teamActivity.isMember = isTeamMember == 1;
                            teamActivity.btnLeaveTeam.setVisibility(teamActivity.isMember ? View.VISIBLE : View.GONE);
                        }
                        // getJSONArray throws when members is missing. The catch below then leaves
                        // the list empty, and the empty state shows.
                        playerArray = data.getJSONArray("members");
                        if (playerArray != null) {
                            populatePlayers(playerArray, false);
                        }
                    } else {
                        // Members grouped by tournament, each group under a header
                        JSONArray playerArray = baseResponse.getJsonArray();
                        Logger.log("get Team member >> 2" + playerArray);
                        try {
                            for (int i = 0; i < playerArray.length(); i++) {
                                JSONObject object = playerArray.getJSONObject(i);
                                // optString gives "" rather than null for a missing name, so only
                                // a non-empty name adds a header row. For groups "Cup" with
                                // members a and b, and "" with member c, the rows are header Cup,
                                // a, b, c.
                                if (object.optString("tournament_name") != null && object.optString("tournament_name").length() > 0) {
                                    mSec.add(new MemberSection(true, object.optString("tournament_name")));
                                }
                                JSONArray memberArray = object.getJSONArray("members");
                                for (int j = 0; j < memberArray.length(); j++) {
                                    TeamPlayers data = new TeamPlayers();
                                    JSONObject jsonObject = memberArray.getJSONObject(j);
                                    data.setPlayerId(jsonObject.optInt("player_id"));
                                    data.setCountryCod(jsonObject.optString("country_code"));
                                    data.setMobile(jsonObject.optString("mobile"));
                                    data.setName(jsonObject.optString("name"));
                                    data.setProfilePhoto(jsonObject.optString("profile_photo"));
                                    data.setPlayerSkills(jsonObject.optString("player_skill"));
                                    data.setIsVerified(jsonObject.optInt("is_verified"));
                                    data.setIsCaptain(jsonObject.optInt("is_captain"));
                                    data.setIsAdmin(jsonObject.optInt("is_admin"));
                                    data.setIsPlayerPro(jsonObject.optInt("is_player_pro"));
                                    data.setAssociationTag(jsonObject.optString("association_tag", ""));
                                    mSec.add(new MemberSection(data));
                                    plyers.add(data);
                                }

                            }
                            // Rows use raw_team_player and headers use raw_sponsor_pro_header. The
                            // RecyclerView switches to this adapter in place of any flat one.
                            sectionAdapter = new TeamPlayerSectionAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_team_player, com.norvirex.norvirex.R.layout.raw_sponsor_pro_header, mSec);
                            recyclerView.setAdapter(sectionAdapter);

                            setItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                    Logger.log("on click");
                                    if (baseQuickAdapter instanceof TeamPlayerAdapter) {
                                        AppUtils.openPlayerProfile((BaseActivity2) getActivity(), ((TeamPlayers) baseQuickAdapter.getData().get(i)).getPlayerId(), playerType, playerRole);
                                    } else if (baseQuickAdapter instanceof TeamPlayerSectionAdapter) {
                                        if (((MemberSection) baseQuickAdapter.getData().get(i)).t!=null)
                                        AppUtils.openPlayerProfile((BaseActivity2) getActivity(), ((MemberSection) baseQuickAdapter.getData().get(i)).t.getPlayerId(), playerType, playerRole);
                                    }
                                }
                            });

                        } catch (Exception exp) {
                            // An error in any group skips building the section adapter for the
                            // whole response.
                            exp.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // In grouped mode players stays empty from the reload, so mSec alone decides. The
                // empty state needs both lists to be empty.
                if (players.size() == 0 && mSec.size() == 0) {
                    showEmptyView(true);

                }
            }
        });
    }
}
