/*
 * One tab of the user's badges: batting when the "batsman" argument is true, bowling otherwise.
 * loadBadges asks for all of the user's badges and picks this tab's share from the answer. It then
 * parses them into the badges list and only then attaches a BadgesAdapter over that same list. A
 * tap opens BadgeDetailActivity with the whole list and the tapped index, so the detail pager
 * starts on that badge.
 */
package com.norvirex.norvirex.badges;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonElement;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Gamification;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One tab of BadgesActivity: the signed-in user's badges (gamification/get-all-gamification),
 * the batting ones (argument batsman true) or the bowling ones; a tap opens BadgeDetailActivity.
 */
public class BadgesListFragment extends Fragment {

    public RecyclerView recyclerView;
    public TextView txtError;
    public BadgesAdapter adapter;
    public ArrayList<Gamification> badges = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_badges_list, container, false);
        recyclerView = view.findViewById(R.id.rvBadges);
        txtError = view.findViewById(R.id.txt_error);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The position is an index into badges, the same list the adapter shows, so it names the
        // tapped badge.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), BadgeDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("my_badges", true);
                intent.putExtra("Selected Player", NorviRex.getInstance().getCurrentUser().getName());
                // The full list is sent, not just the tapped badge, so the detail screen can page
                // left and right from it.
                intent.putExtra("badges_list", badges);
                startActivity(intent);
                AppUtils.setTransition(getActivity(), true);
            }
        });
        loadBadges();
        return view;
    }

    public void loadBadges() {
        // Without arguments the flag is false and the tab shows bowling badges.
        boolean batsman = getArguments() != null && getArguments().getBoolean("batsman");
        // Both tabs call the same endpoint for the same user. The tag carries the flag, as in
        // "get_all_gamification_true", so the two calls are tracked apart.
        ApiClient.enqueue("get_all_gamification_" + batsman, NorviRex.apiService.getAllGamification(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), NorviRex.getInstance().getCurrentUser().getUserId()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The callback can arrive after the fragment has been detached; the views and
                // getString must not be used then.
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(errorResponse.getMessage());
                    return;
                }
                try {
                    JsonElement data = baseResponse.getData();
                    JSONArray array;
                    // An array is taken whole. A missing "data" throws here and is caught, which
                    // shows the generic error text.
                    if (data.isJsonArray()) {
                        array = new JSONArray(data.toString());
                    } else {
                        // Batting and bowling badges come as two lists.
                        JSONObject obj = new JSONObject(data.toString());
                        // A missing key gives null, and the loop's null check turns that into no
                        // rows.
                        array = obj.optJSONArray(batsman ? "batting" : "bowling");
                    }
                    for (int i = 0; array != null && i < array.length(); i++) {
                        badges.add(new Gamification(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(getString(R.string.something_wrong));
                }
                // The adapter is attached even after a parse failure, so rows parsed before the
                // failure still show under the error text.
                adapter = new BadgesAdapter(getActivity(), R.layout.raw_badge_item, badges);
                recyclerView.setAdapter(adapter);
            }
        });
    }
}
