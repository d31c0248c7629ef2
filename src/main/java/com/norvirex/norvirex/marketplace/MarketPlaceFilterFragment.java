/*
 * Shows one category of filter options (locations, services or products) taken from the host
 * MarketPlaceFilterActivity in an alphabet-indexed list that the user can toggle and search by
 * name. onCreateView binds the views, reads the category and tab position from the arguments,
 * loads filterList from the host and builds the adapter. onActivityCreated then attaches the
 * search watcher, which swaps the adapter's data between filterList and a filtered copy. After the
 * adapter is built, after each toggle and after clearSelection, the host's tab icon at position is
 * updated with whether any ids are selected.
 */
package com.norvirex.norvirex.marketplace;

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
import app.search.RefreshListener;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class MarketPlaceFilterFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.edt_search)
    public EditText edtSearch;
    @BindView(R.id.recycle_filter)
    public IndexFastScrollRecyclerView recyclerView;
    @BindView(R.id.txtNote)
    public TextView txtNote;
    @BindView(R.id.txt_filter_error)
    public TextView txt_error;
    @BindView(R.id.filter_progressBar)
    public ProgressBar progressBar;
    /**
     * Full option list for this tab, replaced in onCreateView by the host's list; search results
     * and clearSelection both work from it.
     */
    public ArrayList<FilterModel> filterList = new ArrayList<>();
    public FilterType filterType;
    public FilterAdapter adapter;
    @BindView(com.norvirex.cau.R.id.img_tool_cross)
    public ImageView imgClear;
    @BindView(R.id.rel_top)
    public RelativeLayout rtlSearch;
    /**
     * Index of this fragment's tab in the host, passed back to updateTabIcon.
     */
    public int position;
    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Attached here rather than in onCreateView, so edtSearch is already bound when this runs.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search starts at two trimmed characters, so "a" keeps the full list and "ab"
                // filters it. The untrimmed text is what gets matched, so a leading or trailing
                // space stays part of the search.
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    // adapter stays null when the category list was empty, so typing then changes
                    // nothing.
                    if (adapter != null) {
                        ArrayList<FilterModel> filteredList = filterByName(edtSearch.getText().toString());
                        adapter.setNewData(filteredList);
                        adapter.notifyDataSetChanged();
                        updateIndexBarVisibility();
                    }
                } else {
                    if (adapter != null) {
                        adapter.setNewData(filterList);
                        adapter.notifyDataSetChanged();
                        // The full list shows the index bar from 25 items, while filtered results
                        // use the 40-item rule in updateIndexBarVisibility.
                        recyclerView.setIndexBarVisibility(filterList.size() >= 25);
                        // With one character the icon stays enabled; only an empty (after trim)
                        // field sets it disabled.
                        imgClear.setImageResource(R.drawable.ic_clear_enabled);
                        if (edtSearch.getText().toString().trim().length() == 0)
                            imgClear.setImageResource(R.drawable.ic_clear_disabled);
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only checks that the host implements the listener
        try {
            RefreshListener mListener = (RefreshListener) context;
        } catch (ClassCastException ex) {
            Logger.error("TAG", "must implement ApplyFilter");
        }
    }

    public enum FilterType {
        LOCATION, SERVICES, PRODUCTS
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norvirex.cau.R.id.img_tool_cross:
                // Clearing the text fires afterTextChanged, which restores the full list and
                // disables the clear icon.
                edtSearch.setText("");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, v);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        imgClear.setOnClickListener(this);

        final Bundle b = getArguments();

        // Arguments must carry a FilterType under "filterType" and an int under "position"; a null
        // type makes the switch below throw.
        filterType = (FilterType) b.getSerializable("filterType");
        position = b.getInt("position");

        txtNote.setVisibility(View.GONE);

        // Search row starts hidden; only a non-empty LOCATION list shows it.
        rtlSearch.setVisibility(View.GONE);

        filterList = new ArrayList<>();

        switch (filterType) {

            case LOCATION:
                // The host activity must be a MarketPlaceFilterActivity, or this cast throws.
                filterList = ((MarketPlaceFilterActivity) getActivity()).getLocations();
                if (filterList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No cities found");
                    rtlSearch.setVisibility(View.GONE);
                } else {
                    rtlSearch.setVisibility(View.VISIBLE);
                }
                break;
            case SERVICES:
                filterList = ((MarketPlaceFilterActivity) getActivity()).getServices();
                if (filterList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No services found");
                }

                break;
            case PRODUCTS:
                filterList = ((MarketPlaceFilterActivity) getActivity()).getProducts();
                if (filterList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No products found");
                }

                break;

        }

        // The adapter is created only here, so an empty list leaves it null, which the search
        // watcher and clearSelection check for.
        if (filterList.size() > 0) {
            showEmptyState(false, "");
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filterList, true);

            recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLateTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(R.string.index_bar_color));

            // Lists under 25 items hide the index bar, e.g. 24 hidden, 25 shown.
            if (filterList.size() < 25) {
                recyclerView.setIndexBarVisibility(false);
            }

            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The callback's adapter and position parameters shadow the fields, so the
                    // fields are reached through MarketPlaceFilterActivity.this; the tab icon
                    // shows as active while getSelectedIds is non-empty.
                    MarketPlaceFilterFragment.this.adapter.toggleItem(position);
                    ((MarketPlaceFilterActivity) getActivity()).updateTabIcon(MarketPlaceFilterFragment.this.position, !AppUtils.isEmptyString(MarketPlaceFilterFragment.this.adapter.getSelectedIds()));
                }
            });
            ((MarketPlaceFilterActivity) getActivity()).updateTabIcon(position, !AppUtils.isEmptyString(adapter.getSelectedIds()));
        }

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Unchecks every item in filterList, not just the visible ones; filtered results hold the same
     * FilterModel objects, so a filtered view is cleared too.
     */
    public void clearSelection() {
        if (adapter != null) {
            for (int j = 0; j < filterList.size(); j++) {
                filterList.get(j).setCheck(false);
            }
            adapter.notifyDataSetChanged();
            ((MarketPlaceFilterActivity) getActivity()).updateTabIcon(position, false);
        }

    }

    /**
     * Hides the empty-state view when isEmpty is false; otherwise shows it with the fixed empty
     * image, msg as title and no detail line. msg is ignored when hiding.
     */
    public final void showEmptyState(boolean isEmpty, String msg) {
        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.tournament_match_empty_card);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);


        }
    }

    /**
     * Case-insensitive substring match that keeps filterList's order, e.g. "par" matches "Paris"
     * and "Compare"; an empty text matches every item.
     */
    public final ArrayList<FilterModel> filterByName(String text) {
        text = text.toLowerCase();
        ArrayList<FilterModel> filteredList = new ArrayList<>();

        for (FilterModel item : filterList) {
            if (item.getName().toLowerCase().contains(text)) {
                filteredList.add(item);
            }

        }

        return filteredList;
    }

    /**
     * Filtered results show the index bar only above 40 items, so exactly 40 stays hidden.
     */
    public final void updateIndexBarVisibility() {
        if (adapter != null && adapter.getData().size() > 40) {
            recyclerView.setIndexBarVisibility(true);
        } else {
            recyclerView.setIndexBarVisibility(false);
        }
    }
}
