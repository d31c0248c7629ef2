/*
 * Shows one tournament's photos and videos in a two-column grid and loads them from the server ten
 * at a time. onCreateView binds the views and reads tournamentId from the host activity's intent.
 * loadMedia sends the request, parses the returned array into Media objects and passes them to
 * updateList, which builds the adapter on the first call and later replaces or appends items. The
 * canLoadMore and loading flags guard onLoadMoreRequested, and the stored response supplies the
 * next page number and datetime. mediaList is created in onActivityCreated, so no result may
 * arrive before that.
 */
package com.norvirex.norvirex.tournament;

import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import app.util.AppUtils;
import app.util.DialogUtils;
import app.logging.core.AppLogger;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.live.streaming.ImageSliderDialogFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecard.MediaAdapter;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentMediaFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
  @BindView(com.norvirex.norvirex.R.id.rvTournamentMedia)
  public RecyclerView recyclerView;
  @BindView(R.id.viewEmpty)
  public View viewEmpty;
  @BindView(R.id.tvTitle)
  public TextView tvTitle;
  @BindView(R.id.tvDetail)
  public TextView tvDetail;
  @BindView(R.id.ivImage)
  public ImageView ivImage;
  @BindView(R.id.btnAction)
  public Button btnAction;
  @BindView(com.norvirex.norvirex.R.id.btnTakePhoto)
  public Button btnTakePhoto;
  @BindView(R.id.progressBar)
  public ProgressBar progressBar;
  /**
   * Read from the activity's "tournamentId" intent extra, with 0 when the extra is absent.
   */
  public int tournamentId;
  public ArrayList<Media> mediaList;
  public MediaAdapter adapter;
  /**
   * Starts false, is false while a request is in flight, and becomes true after an error or a
   * parsed success. While it is false, loadMedia shows the full-screen progress bar.
   */
  public boolean canLoadMore;
  /**
   * Last successful response, kept for its page info; addUploadedMedia also passes it to
   * updateList.
   */
  public BaseResponse response;
  /**
   * True from the start of loadMedia until its callback finishes. onLoadMoreRequested checks it so
   * that page requests do not overlap.
   */
  public boolean loading = false;
  /**
   * Last slideshow opened from a photo tap; each later page is forwarded to it so it can show new
   * images.
   */
  public ImageSliderDialogFragment slideshow;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    mediaList = new ArrayList<>();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournamennt_media, container, false);
    ButterKnife.bind(this, view);
    tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
    GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
    recyclerView.setLayoutManager(manager);
    // The grid starts hidden behind the empty view until loadMedia or addUploadedMedia shows it.
    showBlankState(true);

    btnTakePhoto.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
          ((TournamentMatchesActivity) getActivity()).takePhoto();
        }
      }
    });
    return view;
  }

  /**
   * Does nothing when the fragment is detached, because getString and getActivity need a host.
   * With show=false only the empty view and grid swap; show=true also hides btnTakePhoto, since
   * btnAction offers the same action inside the empty view until updateList shows btnTakePhoto
   * again.
   */
  public final void showBlankState(boolean show) {
    if (!isAdded()) {
      return;
    }
    if (!show) {
      viewEmpty.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    } else {
      btnTakePhoto.setVisibility(View.GONE);
      viewEmpty.setVisibility(View.VISIBLE);
      ivImage.setImageResource(com.norvirex.norvirex.R.drawable.gallery_blankstate_new);

      // The host's canAddMedia flag picks the message and whether the take-photo button appears.
      // Any other host gets the general message and no button.
      if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).canAddMedia) {
        btnAction.setVisibility(View.VISIBLE);
        tvTitle.setText(com.norvirex.norvirex.R.string.media_blank_stat);
      } else {
        tvTitle.setText(com.norvirex.norvirex.R.string.media_blank_stat_general);
        btnAction.setVisibility(View.GONE);
      }

      btnAction.setText(getString(com.norvirex.norvirex.R.string.menu_take_photo));
      tvDetail.setVisibility(View.GONE);

      // The listener is set again on every blank-state call; the new one replaces the previous
      // one.
      btnAction.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
            ((TournamentMatchesActivity) getActivity()).takePhoto();
          }
        }
      });
    }
  }

  /**
   * page and dateTime are null for the first page. For later pages they come from the previous
   * response. refresh=true replaces the shown items, and false appends them.
   */
  public void loadMedia(Long page, Long dateTime, final boolean refresh) {
    AppLogger.log("page" + page);

    if (!canLoadMore) {
      progressBar.setVisibility(View.VISIBLE);
    }
    canLoadMore = false;
    loading = true;
    // The empty view is hidden before the request, so a retry after an empty result does not keep
    // showing it.
    showBlankState(false);

    ApiCallback apiCallback = new ApiCallback() {
      @Override
      public void onResponse(ErrorResponse callError, BaseResponse baseResponse) {
        // The callback can arrive after the fragment is detached, when its views and host are
        // gone.
        if (!isAdded()) {
          return;
        }
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // After an error, paging is allowed again and the adapter footer shows a failed load. The
        // blank state appears only when nothing has been shown yet.
        if (callError != null) {
          canLoadMore = true;
          loading = false;
          AppLogger.log("getMedia err " + callError);
          if (adapter != null) {
            adapter.loadMoreFail();
          }

          if (mediaList.size() > 0) {
          } else {
            showBlankState(true);
            recyclerView.setVisibility(View.GONE);
          }
          return;
        }

        response = baseResponse;
        final ArrayList<Media> pageMedia = new ArrayList<>();
        // The data is used as a Gson JsonArray, then re-parsed through its text into org.json
        // objects, because Media is built from a JSONObject.
        JsonArray resultArray = (JsonArray) baseResponse.getData();
        try {
          JSONArray mediaArray = new JSONArray(resultArray.toString());
          AppLogger.log("getMedia " + resultArray);
          for (int i = 0; i < mediaArray.length(); i++) {
            JSONObject mediaObject = mediaArray.getJSONObject(i);
            Media media = new Media(mediaObject);
            pageMedia.add(media);
          }

          updateList(pageMedia, refresh, baseResponse);
          canLoadMore = true;

          // This also covers a first page that comes back as an empty array.
          if (mediaList.size() == 0) {
            showBlankState(true);
          }
          loading = false;
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    };
    // The "get_tournament_media" tag lets onStop cancel this request.
    ApiClient.enqueue("get_tournament_media", NorviRex.apiClient.getTournamentMatchesMedia(AppUtils.getAuthToken(getActivity()), NorviRex.getApp().getAccessToken(),
        tournamentId, page, dateTime, 10), apiCallback);
  }

  /**
   * The first call wraps mediaList in a new adapter and sets up click and load-more handling.
   * Later calls clear and reset the list when refresh is true, or append and complete the footer
   * when it is false. For example, a first page of 10 gives 10 items; the next call with 10 more
   * and refresh=false gives 20.
   */
  public final void updateList(final ArrayList<Media> pageMedia, boolean refresh, BaseResponse baseResponse) {

    if (adapter == null) {
      mediaList.addAll(pageMedia);
      adapter = new MediaAdapter(com.norvirex.norvirex.R.layout.raw_media, mediaList);
      adapter.setEnableLoadMore(true);

      recyclerView.setAdapter(adapter);
      recyclerView.addOnItemTouchListener(new OnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
          super.onItemChildClick(adapter, view, position);
          // Only the delete icon inside an item triggers deletion. The item's own position picks
          // the Media.
          if (view.getId() == com.norvirex.norvirex.R.id.ivDelete) {
            deleteMedia((Media) adapter.getData().get(position), position);
          }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
          final Media media = TournamentMediaFragment.this.adapter.getData().get(position);
          // getIsPhoto 0 marks a video, which opens the streaming activity with its URL. Any other
          // value is treated as a photo.
          if (media.getIsPhoto() == 0) {
            Intent intent = new Intent(getActivity(), VideoStreamingActivity.class);
            intent.putExtra("extra_video_url", media.getVideoUrl());
            startActivity(intent);
            AppUtils.setFinishAnimation(getActivity(), true);
          } else {
            AppLogger.log("ON click " + TournamentMediaFragment.this.adapter.getData().size());
            Bundle arguments = new Bundle();
            // The whole adapter list and the tapped index go to the slider, so it opens on the
            // tapped image and can page through the rest.
            arguments.putParcelableArrayList("images", (ArrayList) TournamentMediaFragment.this.adapter.getData());
            arguments.putInt("position", position);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            slideshow = ImageSliderDialogFragment.newInstance();
            slideshow.setArguments(arguments);
            slideshow.show(transaction, "slideshow");
          }
        }
      });
      adapter.setOnLoadMoreListener(this, recyclerView);

      // When the first response has no page info, load-more is closed at once. Otherwise it stays
      // open until a later page reports nextPage 0.
      if (baseResponse != null && !baseResponse.hasPage()) {
        adapter.loadMoreEnd(true);
      }
    } else {
      if (refresh) {
        adapter.getData().clear();
        mediaList.clear();
        mediaList.addAll(pageMedia);
        // The adapter is handed pageMedia, not mediaList. From here on, the adapter data and
        // mediaList are separate lists.
        adapter.setNewData(pageMedia);
        adapter.setEnableLoadMore(true);
        recyclerView.scrollToPosition(0);
      } else {
        adapter.addData(pageMedia);
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
      }

      if (slideshow != null) {
        slideshow.updateMedia(pageMedia);
      }

      AppLogger.log("ON LOAD COMPLETE " + adapter.getData().size());

      // nextPage 0 marks the last page and closes the load-more footer.
      if (baseResponse != null && baseResponse.hasPage()) {
        if (baseResponse.getPage().getNextPage() == 0) {
          adapter.loadMoreEnd(true);
        }
      }
    }

    // The take-photo button is shown again only when the host allows adding media.
    if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).canAddMedia) {
      btnTakePhoto.setVisibility(View.VISIBLE);
    }
  }

  public void refreshMedia() {
    progressBar.setVisibility(View.VISIBLE);
    // A page of null asks for the first page, and refresh=true means the results replace what is
    // shown.
    loadMedia(null, null, true);
  }

  /**
   * The uploaded item is appended without a server round trip. It is stamped with the current
   * user's id, which deleteMedia later sends as the uploader. Because the last response is reused,
   * its page info can close load-more again.
   */
  public void addUploadedMedia(Media media) {
    AppLogger.log("setData");
    showBlankState(false);
    ArrayList<Media> mediaArrayList = new ArrayList<>();
    if (NorviRex.getApp().getCurrentUser() != null) {
      media.setUploadedById(NorviRex.getApp().getCurrentUser().getUserId());
    }
    mediaArrayList.add(media);
    updateList(mediaArrayList, false, response);
  }

  @Override
  public void onLoadMoreRequested() {
    // Another page is requested only when no load is running, paging is allowed, and the last
    // response reports a next page.
    if (!loading && canLoadMore) {
      if (response != null && response.hasPage() && response.getPage().hasNextPage()) {
        AppLogger.log("onLoadMoreRequested");
        loadMedia(response.getPage().getNextPage(), response.getPage().getDatetime(), false);
        return;
      }
    }
    // Nothing further to load: close the load-more footer after a short delay
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        adapter.loadMoreEnd(true);
      }
    }, 1500);
  }

  @Override
  public void onStop() {
    // Cancels the media request by the tag given in loadMedia.
    ApiClient.cancel("get_tournament_media");
    super.onStop();
  }

  /**
   * A blocking progress dialog is shown, and the server is asked to remove the item by uploader
   * id, media id and type. The dialog is dismissed on both error and success.
   */
  public final void deleteMedia(final Media media, final int pos) {
    final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
    ApiCallback callback = new ApiCallback() {
      @Override
      public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
        if (err != null) {
          AppUtils.dismissDialog(dialog);
          AppLogger.log("err " + err);
          DialogUtils.showError(getActivity(), err.getMessage());
          return;
        }
        AppLogger.log("remove-match-media " + baseResponse.getData());
        try {
          AppUtils.dismissDialog(dialog);
          JSONObject mainObj = new JSONObject(baseResponse.getData().toString());
          DialogUtils.showMessage(getActivity(), "", mainObj.optString("message"));
          // pos is the position captured at click time. The item is removed from the adapter's
          // data only; mediaList is not changed here.
          adapter.getData().remove(pos);
          adapter.notifyDataSetChanged();

          // Removing the last item brings back the empty view.
          if (adapter.getData().size() == 0) {
            showBlankState(true);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    };
    ApiClient.enqueue("remove-match-media",
        NorviRex.apiClient.removeMatchMedia(AppUtils.getAuthToken(getActivity()), NorviRex.getApp().getAccessToken(), media.getUploadedById(), media.getMediaId(),
            media.getType()), callback);

  }
}
