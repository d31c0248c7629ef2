/*
 * Shows one category of player statistics (batting, bowling, fielding or captain) as a grid, with
 * an empty-state panel when a loaded list has no entries. newInstance stores the category in the
 * arguments. onCreateView binds the views, reads that category back and sets up the grid. setData
 * later routes a list to the show method for that category. Each show method builds a fresh
 * StatesAdapter, swaps the touch listener and chooses between the grid and the empty panel. Every
 * show method touches bound views, so it can only run between onCreateView and onDestroyView.
 */
package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.StatesModel;

import java.util.List;

import app.logging.core.Logger;

public class StatesListFragment extends Fragment {

  @BindView(R.id.rvStates) public RecyclerView recyclerBatsmen;
  @BindView(R.id.txt_error) public TextView txt_error;
  @BindView(R.id.progressBar) public ProgressBar progressBar;
  @BindView(R.id.viewEmpty) public View viewEmpty;
  @BindView(R.id.tvTitle) public TextView tvTitle;
  @BindView(R.id.tvDetail) public TextView tvDetail;
  @BindView(com.norvirex.norvirex.R.id.tvCaptainRecordNote) public TextView tvCaptainRecordNote;
  @BindView(R.id.ivImage) public ImageView ivImage;

  public StatesAdapter adapter;
  /**
   * Read from the arguments in onCreateView; setData calls equals on it, so calling setData before
   * onCreateView throws NullPointerException.
   */
  public StateFragment.SortOrder statType;
  private Unbinder unbinder;
  /**
   * Kept so the next show call can remove it before adding a new one; without that, each call
   * would stack another listener on the list.
   */
  private OnItemClickListener itemClickListener;

  /**
   * The key "extra_type" must match the one onCreateView reads; a fragment built without this
   * factory has no arguments and fails in onCreateView.
   */
  public static StatesListFragment newInstance(StateFragment.SortOrder statsType) {
    StatesListFragment fragment = new StatesListFragment();
    Bundle args = new Bundle();
    args.putSerializable("extra_type", statsType);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_states_list, container, false);
    // Binding must come before any field access below, because the view fields are only assigned
    // here.
    unbinder = ButterKnife.bind(this, rootView);

    statType = (StateFragment.SortOrder) getArguments().getSerializable("extra_type");
    recyclerBatsmen.setLayoutManager(
        new GridLayoutManager(getActivity(), AppUtils.getColumnCount(getActivity(), 120)));
    recyclerBatsmen.setNestedScrollingEnabled(true);
    // Starts with the empty panel hidden; it is shown only once a show method receives an empty
    // list.
    showEmptyState(false, "No statistics found.");
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Guarded so a repeated call does not reach unbind, which throws when called twice.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  /**
   * Hiding only sets the panel to GONE and leaves its image, title and detail as they were.
   * Showing always resets the image to the blank-state drawable and hides the detail line.
   */
  public final void showEmptyState(boolean show, String title) {
    if (!show) {
      viewEmpty.setVisibility(View.GONE);
    } else {
      viewEmpty.setVisibility(View.VISIBLE);
      ivImage.setVisibility(View.VISIBLE);
      ivImage.setImageResource(com.norvirex.norvirex.R.drawable.player_stats_blank_state);
      tvTitle.setText(title);
      tvDetail.setVisibility(View.GONE);
    }
  }

  /**
   * A new adapter is built on every call. The item touch listener is replaced on every call.
   */
  public final void showBattingStats(List<StatesModel> data, int filter) {
    // The caller's list is passed as is, so the adapter reads that same list; a null list gives
    // zero rows.
    adapter = new StatesAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_player_states, data);

    recyclerBatsmen.setAdapter(adapter);
    if (itemClickListener != null) {
      recyclerBatsmen.removeOnItemTouchListener(itemClickListener);
    }
    recyclerBatsmen.addOnItemTouchListener(itemClickListener = new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
      }
    });

    // A null list is not treated as empty: it falls to the else branch, which hides the panel and
    // leaves an empty grid. Only a non-null list of size zero shows the message.
    if (data != null && data.size() == 0) {
      // A positive filter picks the filter message with a lowercase label, otherwise the general
      // message with a capitalized one. For example, filter 2 with an empty list formats
      // err_msg_stats_filter with "batting", while filter 0 formats err_msg_stats with "Batting".
      if(filter>0){
        showEmptyState(true,
            getString(com.norvirex.norvirex.R.string.err_msg_stats_filter, "batting"));
      }else {
        showEmptyState(true,
            getString(com.norvirex.norvirex.R.string.err_msg_stats, "Batting"));
      }
    } else {
      // An empty title is passed because the hide path never reads it.
      showEmptyState(false, "");
    }
  }

  public final void showBowlingStats(List<StatesModel> data, int filter) {
    adapter = new StatesAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_player_states, data);

    recyclerBatsmen.setAdapter(adapter);
    if (itemClickListener != null) {
      recyclerBatsmen.removeOnItemTouchListener(itemClickListener);
    }
    recyclerBatsmen.addOnItemTouchListener(itemClickListener = new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
      }
    });

    // Follows the same null and empty rules as showBattingStats, with "bowling" and "Bowling" as
    // labels.
    if (data != null && data.size() == 0) {
      if(filter>0){
        showEmptyState(true,
            getString(com.norvirex.norvirex.R.string.err_msg_stats_filter, "bowling"));
      }else {
        showEmptyState(true,
            getString(com.norvirex.norvirex.R.string.err_msg_stats, "Bowling"));
      }
    } else {
      showEmptyState(false, "");
    }
  }

  public final void showCaptainStats(List<StatesModel> data, int filter) {
    // Only this path changes the note's visibility, and no method in this class sets it back.
    tvCaptainRecordNote.setVisibility(View.VISIBLE) ;
    adapter = new StatesAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_player_states, data);

    recyclerBatsmen.setAdapter(adapter);
    if (itemClickListener != null) {
      recyclerBatsmen.removeOnItemTouchListener(itemClickListener);
    }
    recyclerBatsmen.addOnItemTouchListener(itemClickListener = new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
      }
    });

    if (data != null && data.size() == 0) {
      // Same rules again, labelled "captain" for a filtered list and "Captain" otherwise.
      if(filter>0){
        showEmptyState(true,
            getString(com.norvirex.norvirex.R.string.err_msg_stats_filter, "captain"));
      }else {
        showEmptyState(true,
            getString(com.norvirex.norvirex.R.string.err_msg_stats, "Captain"));
      }
    } else {
      showEmptyState(false, "");
    }
  }

  /**
   * Any statType other than BATTING, FIELDING or CAPTAIN goes to the bowling view. Each call
   * replaces the adapter, so passing the same list again redraws it from scratch.
   */
  public void setData(List<StatesModel> data, int filter) {
    Logger.log("setData", "call");
    if (statType.equals(StateFragment.SortOrder.BATTING)) {
      showBattingStats(data, filter);
    } else if (statType.equals(StateFragment.SortOrder.FIELDING)) {
      showFieldingStats(data, filter);
    }else  if (statType.equals(StateFragment.SortOrder.CAPTAIN)) {
      showCaptainStats(data, filter);
    } else {
      showBowlingStats(data, filter);
    }
  }

  public final void showFieldingStats(List<StatesModel> data, int filter) {
    adapter = new StatesAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_player_states, data);

    recyclerBatsmen.setAdapter(adapter);
    if (itemClickListener != null) {
      recyclerBatsmen.removeOnItemTouchListener(itemClickListener);
    }
    recyclerBatsmen.addOnItemTouchListener(itemClickListener = new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
      }
    });

    // Follows the same null and empty rules as the other show methods, labelled "fielding" and
    // "Fielding".
    if (data != null && data.size() == 0) {
      if(filter>0){
        showEmptyState(true,
            getString(com.norvirex.norvirex.R.string.err_msg_stats_filter, "fielding"));
      }else {
        showEmptyState(true,
            getString(com.norvirex.norvirex.R.string.err_msg_stats, "Fielding"));
      }
    } else {
      showEmptyState(false, "");
    }
  }
}
