/*
 * Builds a list of one filter category's choices and toggles their isCheck flags on tap.
 * onCreateView reads the category from the arguments and takes the matching list from
 * MatchFilterActivity through filtersOf. It passes that list to a FilterAdapter that shows check
 * marks. The adapter and the tap handler share the same list object, so a toggle shows once
 * notifyDataSetChanged runs. reset clears every check in that list.
 */
package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.filter.FilterCategory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

/**
 * One tab of MatchFilterActivity: the choices of one category ("filterType" argument: tournament,
 * status, teams, location, ball type, match type), read from the host; a tap checks or unchecks a
 * choice in the host's list (status: one choice at a time).
 */
public class MatchFilterFragment extends Fragment {
    public FilterAdapter adapter;
    /**
     * This is the default when the arguments name no category; it also makes filtersOf return the
     * location list.
     */
    public FilterCategory filterType = FilterCategory.LOCATION;
    public ArrayList<FilterModel> filters = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_filter, container, false);
        // A missing argument, or one that is null, keeps LOCATION.
        if (getArguments() != null && getArguments().getSerializable("filterType") != null) {
            filterType = (FilterCategory) getArguments().getSerializable("filterType");
        }
        // When getActivity() returns null, filtersOf gives an empty list and the tab shows
        // nothing.
        filters = filtersOf((MatchFilterActivity) getActivity(), filterType);
        RecyclerView recyclerView = view.findViewById(R.id.rvFilter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Status is single-choice, and both the adapter and the tap handler get this flag.
        final boolean multiSelect = filterType != FilterCategory.STATUS;
        adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filters, multiSelect);
        adapter.hideCheck = false;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View v, int position) {
                FilterModel model = filters.get(position);
                // Single choice clears every item and then checks the tapped one, so tapping the
                // status that is already checked keeps it checked instead of unchecking it.
                if (!multiSelect) {
                    for (FilterModel other : filters) {
                        other.isCheck = false;
                    }
                    model.isCheck = true;
                } else {
                    // Multi choice flips only the tapped item and leaves the others as they are.
                    model.isCheck = !model.isCheck;
                }
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    private static ArrayList<FilterModel> filtersOf(MatchFilterActivity activity, FilterCategory category) {
        if (activity == null) {
            return new ArrayList<>();
        }
        switch (category) {
            case TOURNAMENT:
                return activity.getTournaments();
            case STATUS:
                return activity.getStatuses();
            case TEAMS:
                return activity.getTeams();
            case BALL_TYPE:
                return activity.getBallTypes();
            case MATCH_TYPE:
                return activity.getMatchTypes();
            // LOCATION and any category without its own case read the location list.
            case LOCATION:
            default:
                return activity.getLocations();
        }
    }

    /** Unchecks every choice of this tab. */
    public void reset() {
        for (FilterModel model : filters) {
            model.isCheck = false;
        }
        // Before onCreateView runs, filters is still the initial empty list and the adapter is
        // null, so reset changes nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
