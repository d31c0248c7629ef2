/*
 * Dialog that pulls a few frames from a video file, shows them in a three-column grid and reports
 * the chosen one to a listener. newInstance stores the file path and a comeFrom mode in the
 * arguments. onCreateDialog reads them, extracts frames into thumbnails and hands that same list
 * to ThumbnailAdapter. OK reports the path and the selected frame. Cancel reports a null frame
 * only in "videoAnalysis" mode. setListener has to be called before the buttons are tapped, or the
 * selection is never delivered.
 */
package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;

import java.util.ArrayList;

public class VideoThumSelectionDialogFragment extends DialogFragment {
  @BindView(R.id.btnOk) public Button       btnOk;
  @BindView(com.norvirex.norvirex.R.id.tvMatchOver) public TextView tvMatchOver;
  @BindView(com.norvirex.norvirex.R.id.tvSelectReason) public TextView    tvSelectReason;
  @BindView(R.id.btnCancel) public Button       btnCancel;
  @BindView(com.norvirex.norvirex.R.id.etVideoTitle) public EditText  etVideoTitle;
  @BindView(com.norvirex.norvirex.R.id.recycleThum) public RecyclerView recycleThum;
  /**
   * A null selectedBitmap tells the listener that the video was discarded in "videoAnalysis" mode.
   */
  public interface ThumbnailSelectionListener {
    void onThumbnailSelected(String selectedPath,Bitmap selectedBitmap);
  }
  public String filePath;
  public String comeFrom;
  public ThumbnailAdapter thumbnailAdapter;
  /**
   * Shared with the adapter by reference, so frames added here are what the grid shows.
   */
  public ArrayList<Bitmap> thumbnails = new ArrayList<>();
  public ThumbnailSelectionListener listener;
  public static VideoThumSelectionDialogFragment newInstance(String path,String comeFrom) {
    VideoThumSelectionDialogFragment dialog = new VideoThumSelectionDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putString("filePath", path);
    bundle.putString("comeFrom", comeFrom);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
    View dialogLayout = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_video_thum, null);
    ButterKnife.bind(this, dialogLayout);
    Bundle bundle = getArguments();
    filePath = bundle.getString("filePath");
    comeFrom = bundle.getString("comeFrom");
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      // Clearing first stops a rebuilt dialog from appending a second set of frames to the old
      // ones.
      thumbnails.clear();
      // If the path cannot be opened, the catch skips frame extraction and the grid stays empty.
      // The finally block still releases the retriever.
      retriever.setDataSource(filePath);
      // Frames are taken every 3 seconds from 1s to 13s (times in microseconds)
      if (comeFrom.equalsIgnoreCase("videoAnalysis")){
        btnOk.setText(getString(com.norvirex.norvirex.R.string.save));
        btnCancel.setText(getString(com.norvirex.norvirex.R.string.btn_discard));
        etVideoTitle.setVisibility(View.GONE);
        tvMatchOver.setText(getString(com.norvirex.norvirex.R.string.title_save_video));
        tvMatchOver.setTextColor(getResources().getColor(com.norvirex.norvirex.R.color.red_link));
        tvSelectReason.setText(getString(com.norvirex.norvirex.R.string.select_video_thumb));
        tvSelectReason.setTextColor(getResources().getColor(com.norvirex.norvirex.R.color.pie_text));
        // The loop visits i = 1,000,000, 4,000,000, 7,000,000, 10,000,000 and 13,000,000. The next
        // value, 16,000,000, fails i < 15,000,000, giving five frames. A time with no readable
        // frame yields null, which the adapter shows as a placeholder.
        for (int i = 1000000; i < 15000000; i += 3000000) {
          Bitmap thumbnail = retriever.getFrameAtTime(i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
          thumbnails.add(thumbnail);
        }
      }else {
        for (int i = 1000000; i < 15000000; i += 3000000) {
          Bitmap thumbnail = retriever.getFrameAtTime(i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
          thumbnails.add(thumbnail);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        retriever.release();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    thumbnailAdapter = new ThumbnailAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_thumbnail, thumbnails);

    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
    recycleThum.setLayoutManager(gridLayoutManager);
    recycleThum.setAdapter(thumbnailAdapter);
    // Preselects the first frame so OK works without a tap. Tapping that frame again clears the
    // selection.
    thumbnailAdapter.selectItem(0);
    recycleThum.addOnItemTouchListener(
        new OnItemClickListener() {
          @Override
          public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            thumbnailAdapter.selectItem(position);
          }
        });
    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // OK does nothing when nothing is selected or the selected frame is null.
        if(thumbnailAdapter.selectedBitmap != null){
          // The dialog is dismissed before the listener runs.
          getDialog().dismiss();
          if (listener != null) {
            listener.onThumbnailSelected(filePath,thumbnailAdapter.selectedBitmap);
          }
        }
      }
    });
    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        getDialog().dismiss();
        // In other modes Cancel only closes the dialog, with no callback.
        if (comeFrom.equalsIgnoreCase("videoAnalysis")){
          if (listener != null) {
            listener.onThumbnailSelected(filePath,null);
          }
        }
      }
    });
    mBuilder.setView(dialogLayout);
    return mBuilder.create();
  }

  public void setListener(ThumbnailSelectionListener listener) {
    this.listener = listener;
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // Unlike the streams dialog, exceptions from this transaction are not caught and reach the
    // caller.
    FragmentTransaction ft = manager.beginTransaction();
    ft.add(this, tag);
    ft.commit();
  }
}
