/*
 * Shows a searchable, checkable list of filter options (either teams or cities) and reports the
 * checked ids back to the host activity. onCreateView reads the "filterMap" argument and, after a
 * short delay, picks one loader: a team loader backed by cache or network, one of several paged
 * city requests, or the cached active-city list. Each loader fills the shared `models` list and
 * pre-checks rows whose id appears in `selectedIds`. updateList then puts checked rows first,
 * builds the adapter once, and toggles the index bar and empty message. The search box swaps the
 * adapter's data between a name-filtered subset and the full list, and applySelection turns the
 * checked rows into a comma-separated id string before calling the RefreshListener.
 */
package com.norvirex.norvirex.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.search.RefreshListener;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.Team;
import com.google.gson.JsonArray;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a FilterActivity, because onCreateView casts to it. It should also
 * implement RefreshListener so that dispatchApply has a listener to call. The arguments Bundle
 * must carry a non-null "filterMap" string.
 */
public class FilterFragment extends Fragment implements View.OnClickListener {

    /**
     * These views are bound by ButterKnife in onCreateView, so they are null until the view has
     * been inflated.
     */
    @BindView(R.id.recycle_filter)
    public IndexFastScrollRecyclerView recyclerView;
    @BindView(R.id.edt_search)
    public EditText edtSearch;
    /**
     * This id comes from a different R class than the other views, and onClick checks against that
     * same class. Tapping it empties the search box.
     */
    @BindView(com.norvirex.cau.R.id.img_tool_cross)
    public ImageView imgClear;
    @BindView(R.id.txt_filter_error)
    public TextView txt_error;
    @BindView(R.id.rel_top)
    public RelativeLayout rtlSearch;
    @BindView(R.id.filter_progressBar)
    public ProgressBar progressBar;

    /**
     * The master option list. onCreateView and loadInitialData replace it with a new list, and the
     * loaders append to it page by page. updateList reorders it in place, and the first adapter is
     * built on this same list object.
     */
    public ArrayList<FilterModel> models;
    public FilterAdapter adapter;
    /**
     * Ids to pre-check, compared numerically against each model's id after Integer.parseInt.
     * onCreateView swaps in the activity's list only when that list is non-empty.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * Compared case-insensitively with the team and location title strings to choose which loader
     * runs.
     */
    public String filterMap = "";
    /**
     * Read from the intent extra "playerId", defaulting to 0. It is sent as a string by loadTeams
     * and compared with the current user's id in loadInitialData.
     */
    public int playerId;
    /**
     * Set only on the location path, from the intent extra "type". Its value selects the city
     * loader and decides the adapter's last constructor argument.
     */
    public String type;
    /**
     * Assigned in onAttach only when the context implements RefreshListener, and cleared in
     * onDetach. dispatchApply calls it directly, so it must be set at that point.
     */
    public RefreshListener listener;

    /**
     * Text shown in txt_error when no rows exist. Each network loader sets it before its request,
     * while loadCities and loadInitialData leave the previous value.
     */
    public String emptyMessage = "";

    /**
     * Applies the current adapter selection and dispatches callbacks.
     */
    public String applySelection() {
        // Before any data or adapter exists this returns "" and does not notify the listener.
        if (adapter == null || models == null) return "";
        // The id string is built before the listener runs, so the result reflects the checks at
        // the moment of the call.
        String result = getCheckedIds();
        dispatchApply();
        return result;
    }
    /**
     * Unchecks every model, but only in multi-select mode; in single-select mode nothing changes.
     * notifyDataSetChanged redraws the rows after the flags change.
     */
    public void clearSelection() {
        if (adapter != null && adapter.multiSelect) {
            for (int i = 0; i < models.size(); i++) {
                models.get(i).setCheck(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Case-insensitive substring match over the full `models` list, whatever the adapter is
     * currently showing. The result holds the same model objects, so checking a row in the
     * filtered view changes the master list too. For example, "al" matches "Alpha" and "Royal". A
     * null keyword throws at toLowerCase.
     */
    public final ArrayList<FilterModel> filterByName(String keyword) {
        keyword = keyword.toLowerCase();
        ArrayList<FilterModel> filtered = new ArrayList<>();

        for (FilterModel model : models) {
            if (model.getName().toLowerCase().contains(keyword)) {
                filtered.add(model);
            }
        }

        return filtered;
    }

    /**
     * Joins the ids of checked models in list order. For example, checked ids 3 and 12 give
     * "3,12", and no checked rows give "".
     */
    public String getCheckedIds() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).isCheck()) {
                builder.append(models.get(i).getId() + "");
                builder.append(",");
            }
        }

        // The builder holds only ids and commas, so a blank result means nothing was checked.
        if (builder.toString().trim().length() == 0) {
            return "";
        } else {
            // Drops the trailing comma left by the loop.
            builder.replace(builder.length() - 1, builder.length(), "");
            return builder.toString();
        }
    }

    /**
     * pageCount and dateTime are null for the first page; later pages pass the values from the
     * previous response. Rows are appended to `models`, so the caller must start from an empty
     * list to avoid duplicates.
     */
    public final void loadServiceCities(Long pageCount, Long dateTime) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse response) {
                // The response can arrive after the fragment is gone, when getString and the bound
                // views can no longer be used.
                if (!isAdded()) {
                    return;
                }

                // The error text is hidden first and re-shown below only when there is nothing to
                // list.
                txt_error.setVisibility(View.GONE);

                // On a failed page, rows from earlier pages are still drawn. Only a failure with
                // no rows at all shows the empty message and hides the index bar.
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    if (models.size() > 0) {
                        updateList();
                    } else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    // The cast assumes the payload is a Gson JsonArray. It is re-parsed through
                    // its string form into org.json so that each element can be read with
                    // getJSONObject.
                    JsonArray jsonArray = (JsonArray) response.getData();
                    Logger.log("JSON " + jsonArray);
                    JSONObject jsonObject;
                    JSONArray jsonArrayitems;
                    try {
                        jsonArrayitems = new JSONArray(jsonArray.toString());
                        if (jsonArrayitems.length() > 0) {
                            for (int i = 0; i < jsonArrayitems.length(); i++) {
                                jsonObject = jsonArrayitems.getJSONObject(i);
                                FilterModel model = new FilterModel();
                                // optInt yields 0 when "id" is missing and optString yields ""
                                // when "text" is missing, so malformed entries still become rows.
                                model.setId(jsonObject.optInt("id") + "");
                                model.setName(jsonObject.optString("text"));
                                model.setCheck(false);

                                // selectedIds.get(j) is unboxed because the other side of == is an
                                // int, so this is a numeric comparison. For example, id "12"
                                // matches a selected Integer 12.
                                for (int j = 0; j < selectedIds.size(); j++) {
                                    if (Integer.parseInt(model.getId()) == selectedIds.get(j)) {
                                        model.setCheck(true);
                                        break;
                                    }
                                }
                                models.add(model);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error stops reading the rest of this page, but rows already
                        // added are kept and paging or drawing still continues below.
                        e.printStackTrace();
                    }

                    // Without page info the response is treated as the whole list and drawn at
                    // once.
                    if (response.hasPage()) {
                        if (response.getPage().hasNextPage()) {
                            // Each page is appended to models and the next page is requested
                            // before the list is drawn, so updateList runs once after the last
                            // page. The next request sends the page number and datetime of this
                            // response.
                            loadServiceCities(response.getPage().getNextPage(), response.getPage().getDatetime());
                        } else {
                            progressBar.setVisibility(View.GONE);
                            updateList();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        updateList();
                    }
                }
            }
        };
        // The "get_services_cities" tag is what onStop cancels; loadServiceCitiesByType shares
        // this tag.
        ApiClient.call("get_services_cities", NorviRex.apiService.getServiceCities(AppUtils.getHeaders(getActivity()), NorviRex.getInstance().getAccessToken2(), pageCount, dateTime), callback);
    }

    /**
     * Builds rows from the cached active cities with no request or progress handling. When the
     * cache is empty, updateList is not called, so neither a list nor the empty message is drawn
     * here.
     */
    public final void loadCities() {
        ArrayList<City> cities = NorviRex.getInstance().getCacheManager().getActiveCities();
        if (cities.size() > 0) {
            for (int i = 0; i < cities.size(); i++) {
                FilterModel model = new FilterModel();
                // Ids are stored as strings so they go through the same parseInt comparison with
                // selectedIds as the network rows.
                model.setId(cities.get(i).getPkCityId() + "");
                model.setName(cities.get(i).getCityName());
                model.setCheck(false);

                for (int j = 0; j < selectedIds.size(); j++) {
                    if (Integer.parseInt(model.getId()) == selectedIds.get(j)) {
                        model.setCheck(true);
                        break;
                    }
                }
                models.add(model);
            }
            updateList();
        }
    }

    /**
     * Same load, parse, pre-check and paging flow as loadServiceCities, but with the ground-city
     * request and the "get_ground_cities" tag. Each next page is requested recursively through
     * this same method.
     */
    public final void loadGroundCities(Long pageCount, Long dateTime) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse response) {
                // Unlike loadServiceCities, this callback has no isAdded check before touching the
                // views.
                txt_error.setVisibility(View.GONE);
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    if (models.size() > 0) {
                        updateList();
                    } else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    JsonArray jsonArray = (JsonArray) response.getData();
                    Logger.log("JSON " + jsonArray);
                    JSONObject jsonObject;
                    JSONArray jsonArrayitems;
                    try {
                        jsonArrayitems = new JSONArray(jsonArray.toString());
                        if (jsonArrayitems.length() > 0) {
                            for (int i = 0; i < jsonArrayitems.length(); i++) {
                                jsonObject = jsonArrayitems.getJSONObject(i);
                                FilterModel model = new FilterModel();
                                model.setId(jsonObject.optInt("id") + "");
                                model.setName(jsonObject.optString("text"));
                                model.setCheck(false);

                                for (int j = 0; j < selectedIds.size(); j++) {
                                    if (Integer.parseInt(model.getId()) == selectedIds.get(j)) {
                                        model.setCheck(true);
                                        break;

                                    }

                                }
                                models.add(model);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (response.hasPage()) {
                        if (response.getPage().hasNextPage()) {
                            // Recursion continues until a page reports no next page; only then is
                            // the list drawn.
                            loadGroundCities(response.getPage().getNextPage(), response.getPage().getDatetime());
                        } else {
                            progressBar.setVisibility(View.GONE);
                            updateList();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        updateList();
                    }
                }
            }
        };
        ApiClient.call("get_ground_cities", NorviRex.apiService.getGroundCities(AppUtils.getHeaders(getActivity()), NorviRex.getInstance().getAccessToken2(), pageCount, dateTime), callback);
    }

    /**
     * Sends the same getGroundCities request under the same tag as loadGroundCities. Its pages
     * recurse through this method, so a follow-up page stays on this path.
     */
    public final void loadGroundCitiesById(Long pageCount, Long dateTime) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse response) {
                txt_error.setVisibility(View.GONE);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    if (models.size() > 0) {
                        updateList();
                    } else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    JsonArray jsonArray = (JsonArray) response.getData();
                    Logger.log("JSON " + jsonArray);
                    JSONObject jsonObject;
                    JSONArray jsonArrayitems;

                    try {
                        jsonArrayitems = new JSONArray(jsonArray.toString());
                        if (jsonArrayitems.length() > 0) {
                            for (int i = 0; i < jsonArrayitems.length(); i++) {
                                jsonObject = jsonArrayitems.getJSONObject(i);
                                FilterModel model = new FilterModel();
                                model.setId(jsonObject.optInt("id") + "");
                                model.setName(jsonObject.optString("text"));
                                model.setCheck(false);

                                for (int j = 0; j < selectedIds.size(); j++) {
                                    if (Integer.parseInt(model.getId()) == selectedIds.get(j)) {
                                        model.setCheck(true);
                                        break;

                                    }

                                }
                                models.add(model);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (response.hasPage()) {
                        if (response.getPage().hasNextPage()) {
                            loadGroundCitiesById(response.getPage().getNextPage(), response.getPage().getDatetime());
                        } else {
                            progressBar.setVisibility(View.GONE);
                            updateList();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        updateList();
                    }
                }
            }
        };
        ApiClient.call("get_ground_cities", NorviRex.apiService.getGroundCities(AppUtils.getHeaders(getActivity()), NorviRex.getInstance().getAccessToken2(), pageCount, dateTime), callback);
    }

    /**
     * Fetches the teams of `playerId` page by page. loadInitialData falls back to this when the
     * cache gives no teams.
     */
    public final void loadTeams(Long pageCount, Long dateTime) {
        progressBar.setVisibility(View.VISIBLE);
        // The empty message is set here even when the first page fails, so an empty result reads
        // as no teams.
        emptyMessage = "No teams found";
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse response) {
                txt_error.setVisibility(View.GONE);
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    if (models.size() > 0) {
                        updateList();
                    } else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    JsonArray jsonArray = (JsonArray) response.getData();
                    Logger.log("JSON " + jsonArray);
                    JSONArray jsonArrayitems;

                    try {
                        jsonArrayitems = new JSONArray(jsonArray.toString());
                        if (jsonArrayitems.length() > 0) {
                            for (int i = 0; i < jsonArrayitems.length(); i++) {
                                // Team rows are pre-checked from selectedIds, like the city
                                // loaders.
                                Team team = new Team(jsonArrayitems.getJSONObject(i));
                                FilterModel model = new FilterModel();
                                // Rows use the team's primary id and name, both taken from the
                                // Team built from the JSON entry.
                                model.setId(team.getPk_teamID() + "");
                                model.setName(team.getName());
                                model.setCheck(false);

                                for (int j = 0; j < selectedIds.size(); j++) {
                                    if (Integer.parseInt(model.getId()) == selectedIds.get(j)) {
                                        model.setCheck(true);
                                        break;
                                    }
                                }
                                models.add(model);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (response.hasPage()) {
                        if (response.getPage().hasNextPage()) {
                            // The next page is requested with the same playerId, because the field
                            // is read again on each call.
                            loadTeams(response.getPage().getNextPage(), response.getPage().getDatetime());
                        } else {
                            progressBar.setVisibility(View.GONE);
                            updateList();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        updateList();
                    }
                }
            }
        };
        // Tagged "get_teams" so that onStop can cancel a paging run that is still in progress.
        ApiClient.call("get_teams", NorviRex.apiService.getTeamsByPlayer(AppUtils.getHeaders(getActivity()), NorviRex.getInstance().getAccessToken2(), String.valueOf(playerId), pageCount, dateTime), callback);
    }

    /**
     * Used for any location `type` not matched by another branch in onCreateView; the raw type
     * string is sent with the request.
     */
    public final void loadServiceCitiesByType(Long pageCount, Long dateTime) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse response) {
                txt_error.setVisibility(View.GONE);

                // On failure with no rows, this branch shows the message but leaves the index bar
                // as it was.
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    if (models.size() > 0) {
                        updateList();
                    } else {
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    JsonArray jsonArray = (JsonArray) response.getData();
                    Logger.log("JSON " + jsonArray);
                    JSONObject jsonObject;
                    JSONArray jsonArrayitems;
                    try {
                        jsonArrayitems = new JSONArray(jsonArray.toString());
                        if (jsonArrayitems.length() > 0) {
                            for (int i = 0; i < jsonArrayitems.length(); i++) {
                                jsonObject = jsonArrayitems.getJSONObject(i);
                                FilterModel model = new FilterModel();
                                model.setId(jsonObject.optInt("id") + "");
                                model.setName(jsonObject.optString("text"));
                                model.setCheck(false);

                                for (int j = 0; j < selectedIds.size(); j++) {
                                    if (Integer.parseInt(model.getId()) == selectedIds.get(j)) {
                                        model.setCheck(true);
                                        break;

                                    }

                                }
                                models.add(model);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (response.hasPage()) {
                        if (response.getPage().hasNextPage()) {
                            loadServiceCitiesByType(response.getPage().getNextPage(), response.getPage().getDatetime());
                        } else {
                            progressBar.setVisibility(View.GONE);
                            updateList();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        updateList();
                    }
                }
            }
        };
        // Uses getServicesCities with `type`, but the same "get_services_cities" tag as
        // loadServiceCities.
        ApiClient.call("get_services_cities", NorviRex.apiService.getServicesCities(AppUtils.getHeaders(getActivity()), NorviRex.getInstance().getAccessToken2(), type, pageCount, dateTime), callback);
    }

    /**
     * Same flow as the other city loaders, using the shop-city request and the "get_shop_cities"
     * tag.
     */
    public final void loadShopCities(Long pageCount, Long dateTime) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse response) {
                txt_error.setVisibility(View.GONE);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    if (models.size() > 0) {
                        updateList();
                    } else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    JsonArray jsonArray = (JsonArray) response.getData();
                    Logger.log("JSON " + jsonArray);
                    JSONObject jsonObject;
                    JSONArray jsonArrayitems;

                    try {
                        jsonArrayitems = new JSONArray(jsonArray.toString());
                        if (jsonArrayitems.length() > 0) {
                            for (int i = 0; i < jsonArrayitems.length(); i++) {
                                jsonObject = jsonArrayitems.getJSONObject(i);
                                FilterModel model = new FilterModel();
                                model.setId(jsonObject.optInt("id") + "");
                                model.setName(jsonObject.optString("text"));
                                model.setCheck(false);

                                for (int j = 0; j < selectedIds.size(); j++) {
                                    if (Integer.parseInt(model.getId()) == selectedIds.get(j)) {
                                        model.setCheck(true);
                                        break;

                                    }

                                }
                                models.add(model);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (response.hasPage()) {
                        if (response.getPage().hasNextPage()) {
                            // Paging stays inside loadShopCities, so every page comes from the
                            // same request kind.
                            loadShopCities(response.getPage().getNextPage(), response.getPage().getDatetime());
                        } else {
                            progressBar.setVisibility(View.GONE);
                            updateList();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        updateList();
                    }
                }
            }
        };
        ApiClient.call("get_shop_cities", NorviRex.apiService.getShopCities(AppUtils.getHeaders(getActivity()), NorviRex.getInstance().getAccessToken2(), pageCount, dateTime), callback);
    }

    /**
     * Sorts the given list in place and returns that same list, so callers may ignore the return
     * value. A null name would throw inside the comparator.
     */
    public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> models) {
        Collections.sort(models, new Comparator<FilterModel>() {
            @Override
            public int compare(FilterModel lhs, FilterModel rhs) {
                // Ignoring case lets "alpha" and "Alpha" sit together. Ties keep their earlier
                // order because Collections.sort is stable.
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });

        return models;
    }

    /**
     * Identical in flow to loadGroundCities and uses the same request and tag. onCreateView
     * reaches it through its own type value.
     */
    public final void loadGroundCitiesAll(Long pageCount, Long dateTime) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse response) {

                txt_error.setVisibility(View.GONE);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    progressBar.setVisibility(View.GONE);
                    if (models.size() > 0) {
                        updateList();
                    } else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    JsonArray jsonArray = (JsonArray) response.getData();
                    Logger.log("JSON " + jsonArray);
                    JSONObject jsonObject;
                    JSONArray jsonArrayitems;
                    try {
                        jsonArrayitems = new JSONArray(jsonArray.toString());
                        if (jsonArrayitems.length() > 0) {
                            for (int i = 0; i < jsonArrayitems.length(); i++) {
                                jsonObject = jsonArrayitems.getJSONObject(i);
                                FilterModel model = new FilterModel();
                                model.setId(jsonObject.optInt("id") + "");
                                model.setName(jsonObject.optString("text"));
                                model.setCheck(false);

                                for (int j = 0; j < selectedIds.size(); j++) {
                                    if (Integer.parseInt(model.getId()) == selectedIds.get(j)) {
                                        model.setCheck(true);
                                        break;

                                    }

                                }
                                models.add(model);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (response.hasPage()) {
                        if (response.getPage().hasNextPage()) {
                            // Recursion keeps this loader on every following page.
                            loadGroundCitiesAll(response.getPage().getNextPage(), response.getPage().getDatetime());
                        } else {
                            progressBar.setVisibility(View.GONE);
                            updateList();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        updateList();
                    }
                }
            }
        };
        ApiClient.call("get_ground_cities", NorviRex.apiService.getGroundCities(AppUtils.getHeaders(getActivity()), NorviRex.getInstance().getAccessToken2(), pageCount, dateTime), callback);
    }

    /**
     * Notifies the host that the selection changed; applySelection calls this after building the
     * id string.
     */
    public void dispatchApply() {
        listener.onRefresh();
    }

    @Override
    public void onStop() {
        // Cancelling by tag stops any paging chain still in progress. Rows already appended stay
        // in `models`.
        ApiClient.cancel("get_teams");
        ApiClient.cancel("get_ground_cities");
        ApiClient.cancel("get_services_cities");
        ApiClient.cancel("get_shop_cities");
        super.onStop();
    }

    /**
     * Final drawing step after every load. It reorders `models` so checked rows lead, creates or
     * refreshes the adapter, and shows either the list or the empty message.
     */
    public final void updateList() {
        progressBar.setVisibility(View.GONE);
        // This is an alias, not a copy: every change to filterList below also changes `models`.
        ArrayList<FilterModel> filterList = models;
        // Without an activity the list is left unsorted and the adapter untouched, but the
        // empty-state check after this block still runs.
        if (getActivity() != null) {
            // Sorting the whole list first means the unchecked rows left behind are already in
            // name order.
            sortByName(models);
            ArrayList<FilterModel> selectedList = new ArrayList<>();

            // Walking backwards means that removing index i never shifts an item that has not been
            // visited yet. Checked rows are collected in reverse order and re-sorted afterwards.
            // For example, [Alpha(checked), Beta, Gamma(checked)] becomes [Alpha, Gamma, Beta].
            for (int i = filterList.size() - 1; i >= 0; i--) {
                if (filterList.get(i).isCheck()) {
                    selectedList.add(filterList.get(i));
                    filterList.remove(i);
                }
            }

            // Checked items go first, each group sorted by name
            final ArrayList<FilterModel> sortedSelectedList = sortByName(selectedList);

            sortedSelectedList.addAll(filterList);

            // Clearing and refilling keeps the same list object, so `models` and the adapter built
            // on it both see the new order.
            filterList.clear();

            filterList.addAll(sortedSelectedList);

            // This size is taken after the reorder, which does not change the count.
            int originalSize = filterList.size();

            // The adapter and its click and index-bar setup are created only on the first draw;
            // later draws replace its data.
            if (adapter == null) {
                // The last argument is false only when `type` equals "-1" (ignoring case); it is
                // true for a null or empty type and for every other value.
                adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filterList, AppUtils.isEmptyString(type) || !type.equalsIgnoreCase("-1"));
                recyclerView.setAdapter(adapter);
                // Index bar colours are read from string resources, so getString needs the
                // fragment to be attached.
                recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
                recyclerView.setIndexBarHighLateTextVisibility(true);
                recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
                recyclerView.setIndexBarColor(getString(R.string.index_bar_color));
                // Fewer than 40 rows hides the bar at creation. For example, 25 cities leave no
                // index bar, while 60 leave the bar as set above.
                if (originalSize < 40) {
                    recyclerView.setIndexBarVisibility(false);
                }

                // Clicks read the `adapter` field rather than the callback argument. In
                // single-select mode, every model is unchecked first so that only the tapped row
                // stays selected.
                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter1, View view, int position) {
                        if (adapter.multiSelect) {
                            adapter.toggleItem(position);
                        } else {
                            clearChecks();
                            adapter.selectSingle(position);
                        }
                    }
                });
                // The search bar appears only once an adapter exists; the empty branch below hides
                // it again.
                rtlSearch.setVisibility(View.VISIBLE);
            } else {
                // Later loads clear the adapter's own data and add the reordered rows to it.
                adapter.getData().clear();
                adapter.addData(filterList);
            }
        }

        // An empty list hides the index bar and search bar and shows the loader's empty message.
        if (filterList.size() == 0) {
            recyclerView.setIndexBarVisibility(false);
            txt_error.setText(emptyMessage);
            txt_error.setVisibility(View.VISIBLE);
            rtlSearch.setVisibility(View.GONE);
        } else {
            txt_error.setVisibility(View.GONE);
        }
    }

    /**
     * Resets `models` and uses the cached teams when the viewed player is the signed-in user.
     * Otherwise it fetches teams from the network.
     */
    public void loadInitialData() {
        models = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        ArrayList<Team> teamList = new ArrayList<>();
        // With no signed-in user the cache is skipped and teamList stays empty.
        if (!NorviRex.getInstance().isUserMissing()) {
            if (playerId == NorviRex.getInstance().getCurrentUser().getUserId()) {
                // The two arguments are passed as given to the cache manager.
                teamList = NorviRex.getInstance().cacheManager.getTeamsExcluding(playerId, 0);
                for (int i = 0; i < teamList.size(); i++) {
                    FilterModel model = new FilterModel();
                    model.setId(teamList.get(i).getPk_teamID() + "");
                    model.setName(teamList.get(i).getName());
                    model.setCheck(false);

                    // Cached teams are pre-checked the same way as the network rows.
                    for (int j = 0; j < selectedIds.size(); j++) {
                        if (Integer.parseInt(model.getId()) == selectedIds.get(j)) {
                            model.setCheck(true);
                            break;
                        }
                    }
                    models.add(model);
                }
            }
        }

        // An empty teamList (another player, no user, or an empty cache) starts loadTeams at its
        // first page.
        if (teamList.size() == 0) {
            loadTeams(null, null);
        } else {
            updateList();
        }
    }

    /**
     * Clears the check flag on every model without refreshing the adapter; the click handler then
     * calls selectSingle.
     */
    public final void clearChecks() {
        for (int i = 0; i < models.size(); i++)
            models.get(i).setCheck(false);

    }

    /**
     * Counts the adapter's current data, so while a search is active the bar follows the filtered
     * count rather than the full list.
     */
    public final void updateIndexBarVisibility() {
        // Show the index bar only when the list has more than 40 items
        if (adapter != null && adapter.getData().size() > 40) {
            recyclerView.setIndexBarVisibility(true);
        } else {
            recyclerView.setIndexBarVisibility(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered in onActivityCreated, after onCreateView has bound edtSearch.
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // At least two non-space characters trigger filtering. filterByName still receives
                // the untrimmed text, so surrounding spaces take part in the match. For example,
                // "a" restores the full list, while "al" filters it.
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (adapter != null) {
                        ArrayList<FilterModel> filterList = filterByName(edtSearch.getText().toString());
                        // The adapter now shows a separate filtered list; check flags still live
                        // on the shared model objects.
                        adapter.setNewData(filterList);
                        adapter.notifyDataSetChanged();
                        updateIndexBarVisibility();
                        imgClear.setImageResource(R.drawable.ic_clear_enabled);
                    }
                } else {
                    if (adapter != null) {
                        // Short or empty text puts the full `models` list back on the adapter.
                        adapter.setNewData(models);
                        adapter.notifyDataSetChanged();
                        updateIndexBarVisibility();
                        // The clear icon stays enabled for one character and is switched to
                        // disabled only when the trimmed text is empty.
                        imgClear.setImageResource(R.drawable.ic_clear_enabled);
                        if (edtSearch.getText().toString().trim().length() == 0) {
                            imgClear.setImageResource(R.drawable.ic_clear_disabled);
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });
    }

    /**
     * The cast is attempted once per attach. If it fails, the error is logged and `listener` keeps
     * its previous value.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (RefreshListener) context;
        } catch (ClassCastException e) {
            Logger.error("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onDetach() {
        // Clearing the reference stops the fragment from holding its former host.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Emptying the text fires the watcher, which restores the full list and disables the clear
        // icon.
        if (v.getId() == com.norvirex.cau.R.id.img_tool_cross) {
            edtSearch.setText("");
        }
    }

    /**
     * Inflates and binds the views, fills `selectedIds` from the activity, and schedules one
     * loader based on `filterMap`.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View V = inflater.inflate(R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, V);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);

        // The arguments and the "filterMap" value must be present; a null value would fail at the
        // equalsIgnoreCase calls below.
        filterMap = getArguments().getString("filterMap");
        ((FilterActivity) getActivity()).getCurrentPosition();

        // Starts from an empty list so the network loaders, which only append, begin clean.
        models = new ArrayList<>();

        if (getActivity() != null) {
            FilterActivity filterActivity = (FilterActivity) getActivity();
            // The activity's ids replace the default empty list only when there is at least one.
            if (filterActivity.getSelectedTeamIds().size() > 0) {
                selectedIds = filterActivity.getSelectedTeamIds();
            }
        }

        Logger.log("filterName " + filterMap);
        if (filterMap.equalsIgnoreCase(getString(R.string.title_teams))) {
            playerId = getActivity().getIntent().getIntExtra("playerId", 0);
            // The load is posted to the RecyclerView, so it runs on the UI thread 400 ms later,
            // after this method has returned the view.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInitialData();
                }
            }, 400);
        } else if (filterMap.equalsIgnoreCase(getString(R.string.title_loaction)) && getActivity().getIntent().getStringExtra("type") != null) {
            // The else-if condition guarantees `type` is non-null before the posted runnable
            // compares it.
            type = getActivity().getIntent().getStringExtra("type");

            Logger.log("TYPE " + type);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each listed type value starts its own loader at the first page; "-1" uses
                    // the cached cities instead of a request.
                    if (type.equalsIgnoreCase("0")) {
                        loadServiceCities(null, null);
                    } else if (type.equalsIgnoreCase("5")) {
                        loadShopCities(null, null);
                    } else if (type.equalsIgnoreCase("4")) {
                        loadGroundCities(null, null);
                    } else if (type.equalsIgnoreCase("6")) {
                        loadGroundCitiesAll(null, null);
                    } else if (type.equalsIgnoreCase("7")) {
                        loadGroundCitiesById(null, null);
                    } else if (type.equalsIgnoreCase("-1")) {
                        loadCities();
                    } else {
                        // Any other type value is sent to the server as is.
                        loadServiceCitiesByType(null, null);
                    }
                }
            }, 400);
        } else {
            // Any filterMap other than the team or location titles, or the location title without
            // a "type" extra, falls back to ground cities.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadGroundCities(null, null);
                }
            }, 400);
        }
        return V;
    }

}
