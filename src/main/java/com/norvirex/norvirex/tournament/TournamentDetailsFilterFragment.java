/*
 * Inflates the shared filter layout with its search box and progress bar hidden. setFilterData
 * then records the tab index and builds a FilterAdapter over the given list. A tap toggles an item
 * and tells the host TournamentDetailsFilterActivity whether this tab has any checked item, and
 * clearSelection unchecks everything. setFilterData must follow onCreateView because it uses
 * recyclerView, and it must come before any tap because the listener uses adapter.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

/**
 * One tab of the tournament detail filter (teams or statuses): a checkable list the host fills
 * with setFilterData and reads back through adapter.
 */
public class TournamentDetailsFilterFragment extends Fragment {
    public RecyclerView recyclerView;
    public View viewEmpty;
    public FilterAdapter adapter;
    public ArrayList<FilterModel> filterList = new ArrayList<>();
    public int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycle_filter);
        viewEmpty = view.findViewById(com.norvirex.cau.R.id.viewEmpty);
        view.findViewById(R.id.edt_search).setVisibility(View.GONE);
        view.findViewById(R.id.filter_progressBar).setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View itemView, int position) {
                // An empty string from getSelectedIds means nothing is checked, so the tab's icon
                // goes inactive. The cast requires the host to be TournamentDetailsFilterActivity.
                adapter.toggleItem(position);
                ((TournamentDetailsFilterActivity) getActivity()).setTabIconActive(TournamentDetailsFilterFragment.this.position, !AppUtils.isEmptyString(adapter.getSelectedIds()));
            }
        });
        return view;
    }

    /**
     * Shows the list; position 0 is the teams tab, 1 the statuses tab.
     */
    public void setFilterData(ArrayList<FilterModel> list, int position) {
        this.position = position;
        // The caller's list itself is kept, not a copy, so unchecking in clearSelection changes
        // the objects the caller holds.
        filterList = list;
        adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filterList, true);
        recyclerView.setAdapter(adapter);
        viewEmpty.setVisibility(filterList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void clearSelection() {
        // Does nothing before setFilterData has created an adapter, and it does not touch the tab
        // icon.
        if (adapter != null) {
            for (FilterModel filterModel : filterList) {
                filterModel.setCheck(false);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
