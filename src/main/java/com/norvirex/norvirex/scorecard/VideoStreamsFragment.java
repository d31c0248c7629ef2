/*
 * Dialog that lists video streams and starts the chosen one in the host activity. newInstance
 * stores the list in the arguments under "extra_video_ids", and onCreate reads it back into
 * streams. onCreateDialog then inflates the layout, binds the views and fills the list through
 * MatchYoutubeVideAdapter. Tapping a row passes its position to playStream on the host and closes
 * the dialog. The close icon only dismisses.
 */
package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.model.StreamDetails;

import java.util.ArrayList;

public class VideoStreamsFragment extends DialogFragment implements View.OnClickListener {

  /**
   * Starts as an empty list, so the adapter still gets a list when there are no arguments.
   */
  public ArrayList<StreamDetails> streams = new ArrayList<>();
  @BindView(R.id.tvTitle) public TextView    tvTitle;
  @BindView(R.id.ivClose) public ImageView   ivClose;
  @BindView(com.norvirex.norvirex.R.id.recycleSteams) public RecyclerView recycleSteams;
  public MatchYoutubeVideAdapter  adapter;

  public static VideoStreamsFragment newInstance(ArrayList<StreamDetails> streams) {
    VideoStreamsFragment frag = new VideoStreamsFragment();
    Bundle args = new Bundle();
    args.putParcelableArrayList("extra_video_ids", streams);

    frag.setArguments(args);
    return frag;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Replaces the default list with the one packed by newInstance, under the same key.
      streams = getArguments().getParcelableArrayList("extra_video_ids");
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_FRAME, com.norvirex.norvirex.R.style.DialogStyle);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
    View dialogLayout = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_video_streams, null);
    com.orhanobut.logger.Logger.d("onCreateDialog ");
    // Must run before the bound fields are used below, or tvTitle, ivClose and recycleSteams would
    // still be null.
    ButterKnife.bind(this, dialogLayout);

    adapter = new MatchYoutubeVideAdapter(getActivity(), streams, com.norvirex.norvirex.R.layout.raw_video_streams, false);
    recycleSteams.setLayoutManager(new LinearLayoutManager(getActivity()));
    recycleSteams.setAdapter(adapter);
    ivClose.setOnClickListener(this);

    tvTitle.setText(getString(com.norvirex.norvirex.R.string.title_video_streams));

    mBuilder.setView(dialogLayout);
    // The position is the row's index in streams. For example, tapping the third row plays stream
    // 2.
    recycleSteams.addOnItemTouchListener(new OnItemClickListener() {
      @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The host activity must be a VideoYouTubePlayerActivity, or this cast throws
        // ClassCastException.
        VideoYouTubePlayerActivity playerActivity = (VideoYouTubePlayerActivity) getActivity();
        playerActivity.playStream(position);
        getDialog().dismiss();
      }
    });
    return mBuilder.create();
  }

  @Override public void onDetach() {
    super.onDetach();
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    try{
      FragmentTransaction ft = manager.beginTransaction();
      ft.add(this, tag);
      ft.commit();
    }catch (Exception e){
      e.printStackTrace();
    }

  }

  @Override public void onClick(View v) {
    // Only the close icon is registered with this listener, so other ids are ignored.
    int viewId = v.getId();
    if (viewId == R.id.ivClose) {
      getDialog().dismiss();
    }
  }
}
