/*
 * Shows one tab of the tournament filter screen. It fills the tab's list with FilterModel items
 * from the hosting TournamentFilterActivity, chosen by the tab position, and displays them in an
 * index-scroll list through FilterAdapter, or shows an empty-state message when the list is empty.
 * Search text narrows the list by a case-insensitive name match once two or more non-space
 * characters are entered. Tapping an item toggles it and tells the activity whether this tab now
 * has a selection. The host must be a TournamentFilterActivity, and the views used by the text
 * watcher are bound in onCreateView, which runs before onActivityCreated.
 */
package com.norvirex.norvirex.tournament;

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

public class TournamentFilterFragment extends Fragment implements View.OnClickListener {

    /**
     * Fields marked with BindView are filled by ButterKnife.bind in onCreateView, so nothing may
     * touch them before that call.
     */
    @BindView(R.id.edt_search)
    public EditText edtSearch;
    /**
     * Stays null when the tab's list is empty, because it is only created when filterItems has
     * entries.
     */
    public FilterAdapter adapter;
    @BindView(R.id.recycle_filter)
    public IndexFastScrollRecyclerView recyclerView;
    @BindView(R.id.txt_filter_error)
    public TextView txt_error;
    @BindView(R.id.filter_progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.cau.R.id.img_tool_cross)
    public ImageView imgClear;
    @BindView(R.id.rel_top)
    public RelativeLayout rtlSearch;
    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;
    /**
     * Tab index read from the "position" argument; which list it stands for also depends on
     * showStatus.
     */
    public int position;
    /**
     * Holds the full, unfiltered list for this tab; search results are new lists built from it,
     * and clearSelection unchecks items here.
     */
    public ArrayList<FilterModel> filterItems = new ArrayList<>();
    /**
     * Stays true unless the activity's intent carries "extra_is_show_status"; when false, the tab
     * mapping in onCreateView shifts.
     */
    public boolean showStatus = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The trimmed length decides, but the untrimmed text is searched, so " ab" matches
                // names containing " ab" including the space.
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (adapter != null) {
                        ArrayList<FilterModel> filterList = searchItems(edtSearch.getText().toString());
                        adapter.setNewData(filterList);
                        adapter.notifyDataSetChanged();
                        // The result size changed, so the index bar is shown again only if more
                        // than 40 rows remain.
                        updateIndexBarVisibility();
                    }
                    // Any search of two or more characters leaves the clear icon enabled.
                    imgClear.setImageResource(R.drawable.ic_clear_enabled);
                } else {
                    // Fewer than two characters restores the full list; the index bar keeps
                    // whatever visibility it last had.
                    adapter.setNewData(filterItems);
                    adapter.notifyDataSetChanged();
                    imgClear.setImageResource(R.drawable.ic_clear_enabled);
                    // One typed letter keeps the icon enabled; only an empty or all-space box
                    // disables it.
                    if (edtSearch.getText().toString().trim().length() == 0) {
                        imgClear.setImageResource(R.drawable.ic_clear_disabled);
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A context that is not a RefreshListener fails this cast, but the fragment still
            // attaches.
            RefreshListener refreshListener = (RefreshListener) context;
        } catch (ClassCastException e) {
            Logger.log("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onClick(View view) {
        // Emptying the text fires the watcher, which restores the full list and disables the clear
        // icon.
        if (view.getId() == com.norvirex.cau.R.id.img_tool_cross) {
            edtSearch.setText("");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Unchecks every item in the full list, not just the shown search results, and turns off this
     * tab's indicator; does nothing when the tab had no items.
     */
    public void clearSelection() {
        if (adapter != null) {
            for (int i = 0; i < filterItems.size(); i++) {
                filterItems.get(i).setCheck(false);
            }
            // Redraws the rows so the cleared check marks show.
            adapter.notifyDataSetChanged();
            ((TournamentFilterActivity) getActivity()).setTabIndicator(position, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, rootView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);
        // The search bar starts hidden and is only shown for a non-empty location list.
        rtlSearch.setVisibility(View.GONE);

        // With no "position" key, Bundle.getInt gives 0, so the fragment behaves as the first tab.
        position = getArguments().getInt("position");
        // The extra is only read when present; otherwise showStatus keeps its default of true.
        if (getActivity() != null && getActivity().getIntent().hasExtra("extra_is_show_status")) {
            showStatus = getActivity().getIntent().getExtras().getBoolean("extra_is_show_status", true);
        }
        // A position outside 0 to 3 keeps this empty list, so no adapter is built and no empty
        // message is set.
        filterItems = new ArrayList<>();
        // Without the status tab, every later tab moves one position to the left
        switch (position) {
            // With showStatus true, tabs 0 to 3 are status, location, ball type and category; with
            // it false, tabs 0 to 2 are location, ball type and category.
            case 0:
                if (showStatus) {
                    filterItems = ((TournamentFilterActivity) getActivity()).getStatusFilters();
                } else {
                    filterItems = ((TournamentFilterActivity) getActivity()).getLocationFilters();
                    // An empty location list hides the list and search bar and shows the "No
                    // cities found" placeholder.
                    if (filterItems.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        setEmptyState(true, "No cities found");
                        rtlSearch.setVisibility(View.GONE);
                    } else {
                        rtlSearch.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1:
                if (showStatus) {
                    filterItems = ((TournamentFilterActivity) getActivity()).getLocationFilters();
                    if (filterItems.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        setEmptyState(true, "No cities found");
                        rtlSearch.setVisibility(View.GONE);
                    } else {
                        rtlSearch.setVisibility(View.VISIBLE);
                    }
                } else {
                    filterItems = ((TournamentFilterActivity) getActivity()).getBallTypeFilters();
                    // For ball types the search bar stays hidden whether or not the list is empty.
                    if (filterItems.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        setEmptyState(true, "No ball type found");
                    }
                }
                break;
            case 2:
                if (showStatus) {
                    filterItems = ((TournamentFilterActivity) getActivity()).getBallTypeFilters();
                    if (filterItems.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        setEmptyState(true, "No ball type found");
                    }
                } else {
                    filterItems = ((TournamentFilterActivity) getActivity()).getCategoryFilters();
                    if (filterItems.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        setEmptyState(true, "No Category type found");
                    }
                }
                break;
            case 3:
                // Position 3 does not check showStatus and always loads categories.
                filterItems = ((TournamentFilterActivity) getActivity()).getCategoryFilters();
                if (filterItems.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    setEmptyState(true, "No Category type found");
                }
                break;
        }

        // Only a non-empty list gets an adapter, click handling and a tab indicator update.
        if (filterItems.size() > 0) {
            setEmptyState(false, "");
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filterItems, true);
            // The index bar colors are read from string resources holding color strings.
            recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLateTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(R.string.index_bar_color));
            // At creation the index bar is hidden below 25 items, while updateIndexBarVisibility
            // uses 40; with 30 items the bar starts shown, but a search matching all 30 hides it.
            if (filterItems.size() < 25) {
                recyclerView.setIndexBarVisibility(false);
            }

            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                    // After each toggle the tab indicator is on only if getSelectedIds returns a
                    // non-empty string.
                    TournamentFilterFragment.this.adapter.toggleItem(position);
                    ((TournamentFilterActivity) getActivity()).setTabIndicator(TournamentFilterFragment.this.position, !AppUtils.isEmptyString( TournamentFilterFragment.this.adapter.getSelectedIds()));
                }
            });
            ((TournamentFilterActivity) getActivity()).setTabIndicator(position, !AppUtils.isEmptyString( adapter.getSelectedIds()));
        }

        return rootView;
    }
    /**
     * True shows the placeholder image and the message and hides the detail line; false only hides
     * the whole empty view.
     */
    public final void setEmptyState(boolean emptyState, String message) {
        if (!emptyState) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.tournament_match_empty_card);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }
    /**
     * Returns a new list of items whose lowercased name contains the lowercased text, keeping
     * their order; for example "pun" matches "Pune". filterItems itself is not changed.
     */
    public final ArrayList<FilterModel> searchItems(String text) {
        text = text.toLowerCase();

        ArrayList<FilterModel> filterSearchList = new ArrayList<>();
        for (FilterModel filterModel : filterItems) {
            if (filterModel.getName().toLowerCase().contains(text)) {
                filterSearchList.add(filterModel);
            }
        }
        return filterSearchList;
    }
    /**
     * The bar shows only above 40 rows; exactly 40 hides it.
     */
    public final void updateIndexBarVisibility() {
        if (adapter != null && adapter.getData().size() > 40)
            recyclerView.setIndexBarVisibility(true);
        else
            recyclerView.setIndexBarVisibility(false);
    }
}
