/*
 * Fills each row of a head-to-head list from a PlayerHeadToHead: a name, a style line, a
 * runs/balls/dots summary and a nested horizontal list of run types. The onCreateDefViewHolder
 * method gives each new row's inner RecyclerView its layout manager once. The convert method,
 * called on every bind, only swaps in a fresh RunTypeAdapter for that item's data.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.PlayerHeadToHead;

import java.util.List;

public class HeadToHeadAdapter extends BaseQuickAdapter<PlayerHeadToHead, BaseViewHolder> {
   public Context context;
   public boolean showBowlingStyle;

   public HeadToHeadAdapter(Context context, int layoutResId, List<PlayerHeadToHead> data, boolean showBowlingStyle) {
      super(layoutResId, data);
      this.context = context;
      this.showBowlingStyle = showBowlingStyle;
   }

   @Override public void convert(BaseViewHolder helper, PlayerHeadToHead item) {
      helper.setText(R.id.tvName, item.getName());
      // A single adapter shows one kind of style for every row: bowling style when the flag is
      // true and batting hand when it is false.
      helper.setText(com.norvirex.norvirex.R.id.tvStyleName, showBowlingStyle ? item.getBowlingStyle() : item.getBattingHand());
      helper.setText(R.id.tvStats,
          context.getString(com.norvirex.norvirex.R.string.stats_string_data, item.getRuns().toString(), item.getBalls().toString(), item.getDots().toString()));

      RunTypeAdapter runTypeAdapter = new RunTypeAdapter(context, com.norvirex.norvirex.R.layout.raw_wagon_legends, item.getData(), false);
      RecyclerView recycleRunType = helper.getView(com.norvirex.norvirex.R.id.recycleRunType);
      recycleRunType.setAdapter(runTypeAdapter);
   }

   @Override public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
      BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
      RecyclerView recycleRunType = baseViewHolder.getView(com.norvirex.norvirex.R.id.recycleRunType);
      // This is set only when a holder is created, not in convert, because recycled holders keep
      // their layout manager across binds.
      recycleRunType.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
      return baseViewHolder;
   }
}
