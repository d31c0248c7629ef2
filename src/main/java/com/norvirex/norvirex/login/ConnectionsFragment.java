/*
 * Lists the players connected to one player in a vertical RecyclerView, reusing the badges list
 * layout. The host calls loadData after the view exists, because the callback writes to
 * recyclerView and txtError. The reply's data array becomes Player objects, and a new
 * PopularPlayerAdapter is set on each load. txtError shows either the server's message or the
 * empty state. The request is tagged get_player_connections so onStop can cancel it.
 */
package com.norvirex.norvirex.login;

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

import com.google.gson.JsonElement;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The connections tab of a player profile: the players this player has played with
 * (player/get-player-connections); a tap opens their profile.
 */
public class ConnectionsFragment extends Fragment {

    public RecyclerView recyclerView;
    public TextView txtError;
    public ArrayList<Player> players = new ArrayList<>();
    public PopularPlayerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_badges_list, container, false);
        recyclerView = view.findViewById(R.id.rvBadges);
        txtError = view.findViewById(R.id.txt_error);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    /**
     * The filters the profile screen passes are those of its other tabs; the server's connections
     * list takes the player only.
     */
    public void loadData(int playerId, String teamIds, String tournamentIds, String ballTypeIds, String matchInningIds) {
        ApiClient.enqueue("get_player_connections", NorviRex.apiService.getPlayerConnections(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), playerId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // A reply can arrive after the fragment is detached. Without this check
                // getActivity() would be null when the adapter is built.
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(errorResponse.getMessage());
                    return;
                }
                // The list is cleared before parsing, so a second load replaces rows rather than
                // appending. If parsing fails part way, the rows parsed so far are kept and shown.
                players.clear();
                try {
                    JsonElement data = baseResponse.getData();
                    // The Gson element is written out and read back with org.json because Player
                    // is built from a JSONObject. A null data field or a reply that is not an
                    // array throws here, is caught below, and leaves the list empty.
                    JSONArray array = new JSONArray(data.toString());
                    for (int i = 0; i < array.length(); i++) {
                        players.add(new Player(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter = new PopularPlayerAdapter(R.layout.raw_popular_player_to_follow, players, getActivity());
                recyclerView.setAdapter(adapter);
                // The error view doubles as the empty state: with no players it is shown with
                // whatever text it already holds.
                txtError.setVisibility(players.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onStop() {
        // Cancelling by the same tag stops a reply from landing while the fragment is stopped.
        // Another loadData call is needed to fetch again.
        ApiClient.cancel("get_player_connections");
        super.onStop();
    }
}
