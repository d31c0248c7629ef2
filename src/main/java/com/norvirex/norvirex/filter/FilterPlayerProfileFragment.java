/*
 * Shows one category of player-profile filter options as a searchable, checkable list inside
 * FilterPlayerProfileActivity. onCreateView reads the category and tab position from the
 * arguments, takes the matching list from the host activity, and either shows an empty state or
 * builds a FilterAdapter over that list. The search watcher is attached later in onActivityCreated
 * and swaps the adapter's data between the full list and filtered copies. Each selection change is
 * reported back to the host through updateTabIcon with this fragment's tab position, so the host
 * can mark tabs that have active choices.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.search.RefreshListener;
import app.ui.filter.FilterCategory;
import app.util.AppUtils;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class FilterPlayerProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Its alphabet index bar is turned off for empty lists and for lists of fewer than 25 items.
     */
    @BindView(R.id.recycle_filter)
    public IndexFastScrollRecyclerView recyclerView;

    @BindView(R.id.txt_filter_error)
    public TextView txt_error;

    @BindView(R.id.filter_progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.edt_search)
    public EditText edtSearch;

    @BindView(com.norvirex.cau.R.id.img_tool_cross)
    public ImageView imgClear;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;


    /**
     * Stays null when the category list is empty, so the search watcher and clearSelection check
     * it before use.
     */
    public FilterAdapter adapter;

    /**
     * Holds the full, unfiltered option list for this category; search results are built as new
     * lists, so this one keeps every option.
     */
    public ArrayList<FilterModel> filterList = new ArrayList<>();

    public FilterPlayerProfileFragment() {
    }

    /**
     * Tab index taken from the arguments and passed to the host's updateTabIcon.
     */
    public int position;
    public FilterCategory filterType;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only afterTextChanged does any work; the other two callbacks are empty.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                if (adapter != null) {
                    // Filtering starts at two non-blank characters: "a" still shows the full list,
                    // while "ab" narrows it. The untrimmed text is what gets matched, so " ab"
                    // also searches with its leading space.
                    if (edtSearch.getText().toString().trim().length() >= 2) {
                        ArrayList<FilterModel> filterModels = filterBySearch(edtSearch.getText().toString());

                        adapter.setNewData(filterModels);
                        adapter.notifyDataSetChanged();
                        imgClear.setImageResource(R.drawable.ic_clear_enabled);
                    } else {
                        // Under two characters the full list comes back. The clear icon stays
                        // enabled unless the trimmed text is empty, so typing only spaces also
                        // disables it.
                        adapter.setNewData(filterList);
                        adapter.notifyDataSetChanged();
                        imgClear.setImageResource(R.drawable.ic_clear_enabled);
                        if (edtSearch.getText().toString().trim().length() == 0) {
                            imgClear.setImageResource(R.drawable.ic_clear_disabled);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Abstract Method of TextWatcher Interface.
            }
        });
    }

    /**
     * Does a case-insensitive substring match against every option name, keeping the original
     * order in a new list. For example, "vi" matches both "Vikings" and "Davis", and an empty
     * keyword matches everything.
     */
    public final ArrayList<FilterModel> filterBySearch(String keyword) {

        String key = null;
        key = keyword.toLowerCase();

        ArrayList<FilterModel> searchList = new ArrayList<>();
        for (FilterModel sModel : filterList) {    // check if search data model contains the search query

            if (sModel.getName().toLowerCase().contains(key)) {
                searchList.add(sModel);
            }
        }
        return searchList; //sending filtered data to Adapter.
    }

    /**
     * A host that does not implement RefreshListener is only logged; the fragment still attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            RefreshListener refreshListener = (RefreshListener) context;
        } catch (ClassCastException e) {
            Logger.log("TAG", "must implement ApplyFilter");
        }
    }



    /**
     * Clearing the text fires the search watcher, which restores the full list and disables the
     * clear icon.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == com.norvirex.cau.R.id.img_tool_cross)
            edtSearch.setText("");

    }


    /**
     * The arguments must hold "filterType" and "position", and the host must be a
     * FilterPlayerProfileActivity, because both are read and cast without checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);

        Bundle bundle = getArguments();
        filterType = ((FilterCategory) bundle.getSerializable("filterType"));
        position = bundle.getInt("position");
        filterList = new ArrayList<>();

        // Empty lists are handled differently per category. OVERS, YEARS and TOURNAMENT hide the
        // index bar, show a resource message and mark their tab unselected. TEAMS hides the whole
        // list and shows a fixed text without touching the tab icon. INNINGS and BALL_TYPE get no
        // empty state.
        switch (filterType) {
            case INNINGS:
                filterList = ((FilterPlayerProfileActivity) getActivity()).getInnings();
                break;
            case BALL_TYPE:
                filterList = ((FilterPlayerProfileActivity) getActivity()).getBallTypes();
                break;
            case OVERS:
                filterList = ((FilterPlayerProfileActivity) getActivity()).getOvers();
                if (filterList.size() == 0) {
                    recyclerView.setIndexBarVisibility(false);
                    showEmptyState(true,getString(R.string.error_book_ground));
                    ((FilterPlayerProfileActivity) getActivity()).updateTabIcon(position, false);
                }
                break;
            case YEARS:
                filterList = ((FilterPlayerProfileActivity) getActivity()).getYears();
                if (filterList.size() == 0) {
                    recyclerView.setIndexBarVisibility(false);
                    showEmptyState(true,getString(R.string.error_book_ground));
                    ((FilterPlayerProfileActivity) getActivity()).updateTabIcon(position, false);
                }
                break;

            case TEAMS:
                filterList = ((FilterPlayerProfileActivity) getActivity()).getTeams();
                if (filterList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true,"No teams found");
                }
                break;

            case TOURNAMENT:
                filterList = ((FilterPlayerProfileActivity) getActivity()).getTournaments();
                if (filterList.size() == 0) {
                    recyclerView.setIndexBarVisibility(false);
                    showEmptyState(true,getString(R.string.error_no_tournament));
                    ((FilterPlayerProfileActivity) getActivity()).updateTabIcon(position, false);
                }

                break;
            default:
                break;

        }

        // The adapter is given filterList itself, so checks toggled through it are stored on the
        // same model objects that clearSelection resets later.
        if (filterList.size() > 0) {
            showEmptyState(false,"");
            recyclerView.setVisibility(View.VISIBLE);

            adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filterList, true);
            recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLateTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(R.string.index_bar_color));
            // For example, 24 options hide the index bar and 25 keep it.
            if (filterList.size()<25) {
                recyclerView.setIndexBarVisibility(false);
            }
            recyclerView.setAdapter(adapter);
            // The click's position parameter is the row index, while getPosition gives this
            // fragment's tab index. The outer adapter field is named explicitly because the
            // callback's own parameter hides it. The tab counts as active while the adapter's
            // selected-ids string is non-empty.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                    FilterPlayerProfileFragment.this.adapter.toggleItem(position);
                    ((FilterPlayerProfileActivity) getActivity()).updateTabIcon(getPosition(FilterPlayerProfileFragment.this), !AppUtils.isEmptyString(FilterPlayerProfileFragment.this.adapter.getSelectedIds()));
                }
            });

            ((FilterPlayerProfileActivity) getActivity()).updateTabIcon(position, !AppUtils.isEmptyString(adapter.getSelectedIds()));


        }

        return view;
    }

    /**
     * Returns the tab index of the given fragment; the item click listener uses it to name its own
     * tab.
     */
    public static int getPosition(FilterPlayerProfileFragment filterActivity) {
        return filterActivity.position;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Unchecks the model objects directly, so options hidden by the current search are cleared
     * too. Does nothing when the list was empty and no adapter exists.
     */
    public void clearSelection() {

        if (adapter != null) {
            for (int i = 0; i < filterList.size(); i++) {
                filterList.get(i).setCheck(false);
            }
            adapter.notifyDataSetChanged();
            ((FilterPlayerProfileActivity) getActivity()).updateTabIcon(position, false);
        }

    }
    /**
     * Passing false hides only the container. Passing true shows it with a fixed image and the
     * given title, and always hides the detail line.
     */
    public final void showEmptyState(boolean showEmptyState, String emptyStateTitle) {
        if (!showEmptyState) {
            viewEmpty.setVisibility(View.GONE);
            return;
        }
        viewEmpty.setVisibility(View.VISIBLE);
        ivImage.setVisibility(View.VISIBLE);
        ivImage.setImageResource(R.drawable.tournament_match_empty_card);
        tvTitle.setText(emptyStateTitle);
        tvDetail.setVisibility(View.GONE);
    }
}
