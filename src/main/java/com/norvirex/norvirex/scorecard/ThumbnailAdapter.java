/*
 * Shows a list of bitmaps as thumbnails with a tick box, allowing at most one selected item.
 * selectItem updates the selected position and bitmap and asks for every row to be redrawn;
 * convert then draws each row and ticks only the row whose layout position matches. A position of
 * -1 means nothing is selected.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;

import java.util.List;

public class ThumbnailAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {

  /**
   * Same list object that is handed to the base adapter, so its size and getData() agree.
   */
  public List<Bitmap> thumbnails = null;
  public int selectedPosition = -1;
  public Bitmap selectedBitmap = null;

  public ThumbnailAdapter(Context context, int layoutResId, List<Bitmap> thumbnails) {
    super(layoutResId, thumbnails);
    this.thumbnails = thumbnails;
  }

  @Override public int getItemCount() {
    return thumbnails.size();
  }

  @Override public void convert(final BaseViewHolder viewHolder, final Bitmap item) {
    ImageView ivThumbnail = viewHolder.getView(R.id.ivPlayer);

    // A null bitmap, such as a frame that could not be read, is shown with the placeholder
    // drawable.
    if (item == null) {
      ivThumbnail.setImageResource(R.drawable.ic_placeholder_player);
    } else {
      ivThumbnail.setImageBitmap(item);
    }
    if (selectedPosition == viewHolder.getLayoutPosition()) {
      // Redrawing the selected row also stores its bitmap again in selectedBitmap, keeping the two
      // in step.
      selectedBitmap = item;
      viewHolder.setChecked(R.id.cbTick, true);
    } else {
      viewHolder.setChecked(R.id.cbTick, false);
    }
  }

  // Toggles the selection: selecting the already selected position clears it
  public void selectItem(int position) {
    if (selectedPosition == position) {
      selectedPosition = -1;
      selectedBitmap = null;
    } else {
      selectedPosition = position;
      selectedBitmap = getData().get(position);
    }
    notifyDataSetChanged();
  }
}
