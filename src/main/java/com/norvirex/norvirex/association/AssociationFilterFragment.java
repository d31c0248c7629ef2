/*
 * Shows one tab of a filter screen: a checkable, alphabet-indexed list of options for one filter
 * category, with a search box that narrows it. onCreateView reads the tab position and category
 * from its arguments, asks the host AssociationFilterActivity for the option list, and builds the
 * FilterAdapter. Item taps toggle selection and report back through setTabIconState(position,
 * hasSelection) so the tab icon shows whether anything is chosen. The text watcher swaps the
 * adapter data between the full list and searchModels results, and clearSelection unchecks
 * everything. The host must be an AssociationFilterActivity, since getActivity() is cast to it
 * throughout.
 */
package com.norvirex.norvirex.association;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.search.RefreshListener;
import app.ui.filter.FilterCategory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;

import app.logging.core.AppLogger;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class AssociationFilterFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.edt_search)
    public EditText edtSearch;
    @BindView(R.id.recycle_filter)
    public IndexFastScrollRecyclerView recyclerView;
    @BindView(R.id.txt_filter_error)
    public TextView txt_error;
    @BindView(R.id.filter_progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.cau.R.id.img_tool_cross)
    public ImageView imgClear;
    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;


    /**
     * Stays null when the category has no options; the search watcher and clearSelection check for
     * that before using it.
     */
    public FilterAdapter adapter;
    /**
     * Tab index from the arguments; passed back to the activity so it knows which tab icon to
     * update.
     */
    public int position;
    public FilterCategory filterType;
    /**
     * The full, unfiltered option list. Search results hold these same model objects, so a check
     * made while the list is filtered is still on the model in this list.
     */
    public ArrayList<FilterModel> filterList = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // Fewer than two non-blank characters shows the full list: "a" shows everything,
                // "ab" filters. The untrimmed text is what gets searched, so " ab" looks for the
                // space too.
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (adapter != null) {
                        ArrayList<FilterModel> o = searchModels(edtSearch.getText().toString());
                        adapter.setNewData(o);
                        adapter.notifyDataSetChanged();
                    }
                    imgClear.setImageResource(R.drawable.ic_clear_enabled);
                } else {
                    if (adapter != null) {
                        adapter.setNewData(filterList);
                        adapter.notifyDataSetChanged();
                    }
                    // The clear icon is enabled by default and disabled below only when the box is
                    // empty or holds only whitespace.
                    imgClear.setImageResource(R.drawable.ic_clear_enabled);
                    if (edtSearch.getText().toString().trim().length() == 0) {
                        imgClear.setImageResource(R.drawable.ic_clear_disabled);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            RefreshListener applyFilter = (RefreshListener) context;
        } catch (ClassCastException e) {
            AppLogger.logTagged("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the clear icon is handled; emptying the text fires the watcher, which restores the
        // full list and disables the icon.
        switch (view.getId()) {
            case com.norvirex.cau.R.id.img_tool_cross:
                edtSearch.setText("");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);

        Bundle bundle = getArguments();
        // The arguments bundle is required; without it, or without a "filterType" entry, the
        // switch below cannot proceed.
        position = bundle.getInt("position");
        filterType = (FilterCategory) bundle.getSerializable("filterType");

        filterList = new ArrayList<>();
        // Each case asks the activity for its list and, when empty, hides the list and shows a
        // category-specific empty message.
        switch (filterType) {
            case TOURNAMENT:
                filterList = ((AssociationFilterActivity) getActivity()).arrangeTournaments();

                if (filterList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No tournament found");
                }
                break;

            case YEARS:
                filterList = ((AssociationFilterActivity) getActivity()).arrangeYears();
                if (filterList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No years found");
                }
                break;

            case GROUND:

                filterList = ((AssociationFilterActivity) getActivity()).arrangeYears();
                if (filterList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No ground found");
                }
        }

        // The adapter and index bar are set up only when there is something to show.
        if (filterList.size() > 0) {
            showEmptyState(false, "");
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filterList, true);
            recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLateTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(R.string.index_bar_color));
            // The alphabet index bar is shown only for 25 or more options; 24 items means no bar.
            if (filterList.size() < 25)
                recyclerView.setIndexBarVisibility(false);

            recyclerView.setAdapter(adapter);

            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // After a toggle, the tab icon is recomputed from the adapter's selected ids:
                    // any non-empty id string means the tab shows as active.
                    AssociationFilterFragment.this.adapter.toggleItem(position);
                    ((AssociationFilterActivity) getActivity()).setTabIconState(AssociationFilterFragment.this.position, !AppUtils.isEmptyString(AssociationFilterFragment.this.adapter.getSelectedIds()));
                }
            });

            ((AssociationFilterActivity) getActivity()).setTabIconState(position, !AppUtils.isEmptyString(adapter.getSelectedIds()));
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Clears selection through filterList rather than the adapter's current data, so options
     * hidden by an active search are unchecked too.
     */
    public void clearSelection() {
        if (adapter != null) {
            for (int i = 0; i < filterList.size(); i++) {
                filterList.get(i).setCheck(false);
            }
            adapter.notifyDataSetChanged();
            ((AssociationFilterActivity) getActivity()).setTabIconState(position, false);
        }
    }

    /**
     * Reuses the shared empty-state view: visible shows the image and the given title with the
     * detail line hidden; not visible hides the whole block.
     */
    public final void showEmptyState(boolean visible, String errMessage) {
        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.tournament_match_empty_card);
            tvTitle.setText(errMessage);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Case-insensitive substring match on the option name: query "Ab" matches "Cabbage". Returns a
     * new list holding the same model objects from filterList, keeping their check state shared
     * with the full list.
     */
    public final ArrayList<FilterModel> searchModels(String query) {
        query = query.toLowerCase();

        final ArrayList<FilterModel> modelList = new ArrayList<>();
        for (FilterModel model : filterList) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                modelList.add(model);
            }
        }
        return modelList;
    }
}
