/*
 * Shows a two-column grid of match or team photos and videos, loads them page by page from the
 * API, and lets the user open, share, delete or add items. Three loaders (loadMatchMedia,
 * loadMatchMediaWithFilters, loadTeamMedia) enqueue requests whose callbacks turn the JSON array
 * into Media objects and pass them to showMediaList, which builds the adapter for the first page
 * and then appends or replaces data. The latest response of each kind is kept in mediaResponse or
 * teamMediaResponse, and onRefresh and onLoadMoreRequested read those fields to pick a loader and
 * the next page. isDataLoaded is cleared when a request starts and set when it ends, which gates
 * load-more. onCreateView must run first, because it binds the views and creates mediaList, which
 * every loader and callback uses.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.search.AnalyticsHelper;
import app.live.streaming.ImageSliderDialogFragment;
import app.util.DialogUtils;
import app.logging.core.Logger;
import io.fabric.sdk.android.Fabric;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for upload progress, button clicks, swipe-to-refresh and
 * adapter load-more, so these callbacks all share the fields below.
 */
public class MediaFragment extends Fragment implements
        ProgressRequestBody.UploadCallbacks, View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(com.norvirex.norvirex.R.id.btnTakePhoto)
    public Button btnTakePhoto;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    /**
     * Hidden by the loaders when a request fails and no items are shown.
     */
    @BindView(com.norvirex.norvirex.R.id.layout_no_media)
    public View layoutNoMedia;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Swapped with recyclerView by showEmptyView: exactly one of the two is made visible on each
     * call.
     */
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    /**
     * Null means the next showMediaList call builds a fresh adapter and listeners. The filter
     * setters set it to null to force that rebuild.
     */
    public MediaAdapter mediaAdapter;
    /**
     * The list the adapter is first built on. It is created empty in onCreateView and is checked
     * by the loaders to decide whether a failed or empty page should show the blank state.
     */
    public ArrayList<Media> mediaList;
    public View rootView;
    public RecyclerView recyclerView;
    /**
     * Holds the currently attached item listener so showMediaList can detach it before attaching a
     * new one.
     */
    private RecyclerView.OnItemTouchListener mediaItemTouchListener;
    /**
     * Id returned by DownloadManager.enqueue in downloadMediaFile. The share click copies it so
     * its receiver can match the completion broadcast.
     */
    private long shareDownloadId;
    /**
     * Selects the match loader: true uses loadMatchMedia by matchId, false uses
     * loadMatchMediaWithFilters. switchTeamMedia, onRefresh and onLoadMoreRequested all branch on
     * it.
     */
    public boolean isTeamMedia = false;
    /**
     * Set from the "media_show" argument or by updateNoMediaView(true). When true,
     * onActivityCreated starts loading match media.
     */
    public boolean showMedia;
    /**
     * Read from the "FromShare" intent extra. When true, tapping an item shares it instead of
     * opening it.
     */
    public boolean isFromShare;
    /**
     * Read from the "is_match_player" intent extra and forced true by updateNoMediaView(true). It
     * controls whether btnTakePhoto is shown.
     */
    public boolean isPlayer;
    /**
     * Read from the "match_id" intent extra, 0 when absent.
     */
    public int matchId;
    /**
     * entityId and the teamId and filter strings below are set by setMatchFilters or
     * setTeamFilters and sent with the filtered and team requests.
     */
    public int entityId;
    /**
     * loadTeamMedia parses this with Integer.parseInt, so on that path it must be a decimal
     * integer string.
     */
    public String teamId;
    public String filterType;
    public String filterValue;
    public String filterName;
    public String filterDate;
    public String filterKey;
    /**
     * Last successful response from either match loader. Its page info drives paging and refresh
     * for both match calls.
     */
    public BaseResponse mediaResponse;
    /**
     * Last successful response from loadTeamMedia, used for team paging and as the refresh
     * fallback.
     */
    public BaseResponse teamMediaResponse;
    /**
     * False while a request is in flight. It is set true by the error branches and at the end of
     * showMediaList, and onLoadMoreRequested only starts a page when it is true.
     */
    public boolean isDataLoaded;

    public MediaFragment() {
    }

    /**
     * With false, only the "no photo/video" title is set and the detail is cleared. With true, the
     * fragment is marked as showing media for a player, one upload button is picked, and a
     * ScoreBoardActivity host is told to offer uploads.
     */
    public void updateNoMediaView(boolean isVisible) {
        if (!isVisible) {
            tvTitle.setText(com.norvirex.norvirex.R.string.no_photo_video_message);
            tvDetail.setText("");
        } else {
            showMedia = true;
            isPlayer = true;
            // Example: an adapter already holding 3 items shows btnTakePhoto and hides btnAction;
            // with no adapter or 0 items, btnAction is shown instead.
            if (mediaAdapter != null && mediaAdapter.getData().size() > 0) {
                btnTakePhoto.setVisibility(View.VISIBLE);
                btnAction.setVisibility(View.GONE);
            } else {
                btnTakePhoto.setVisibility(View.GONE);
                btnAction.setVisibility(View.VISIBLE);
            }
            btnTakePhoto.setOnClickListener(this);
            btnAction.setOnClickListener(this);

            tvTitle.setText(com.norvirex.norvirex.R.string.no_media_title);
            tvDetail.setText(com.norvirex.norvirex.R.string.no_media_message);
            if (getActivity() instanceof ScoreBoardActivity)
                ((ScoreBoardActivity) getActivity()).updateMediaUploadOption(true);
        }
    }

    /**
     * Shows a blocking progress dialog, then asks the API to delete the item, sending the uploader
     * id, media id and type. On success the server's message is shown and the item at position is
     * taken out of the adapter data.
     */
    public final void removeMedia(Media media, int position) {
        Dialog progressDialog = AppUtils.showProgressDialog(getActivity(), true);
        String loginUserId = NorviRex.getInstance().getAccessToken2();
        String sessionToken = AppUtils.getSessionToken(getActivity());
        ApiClient.enqueue("remove-match-media", NorviRex.apiService.removeMatchMedia(sessionToken, loginUserId, media.getUploadedById(), media.getMediaId(), media.getType()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // On error the dialog closes and the server message is shown, and the grid is left
                // unchanged.
                if (errorResponse != null) {
                    AppUtils.dismissDialog(progressDialog);
                    Logger.log("err " + errorResponse);
                    DialogUtils.showMessage(getActivity(), errorResponse.getMessage());
                } else {
                    Logger.log("remove-match-media " + baseResponse.getData());
                    // The dialog is dismissed before parsing, so it still closes if the success
                    // body is not a JSON object. In that case the JSONException skips the removal
                    // and the item stays in the grid.
                    try {
                        AppUtils.dismissDialog(progressDialog);
                        JSONObject mediaObject = new JSONObject(baseResponse.getData().toString());
                        DialogUtils.showMessageWithTitle(getActivity(), "", mediaObject.optString("message"));
                        // The item is removed by the index captured at tap time.
                        // notifyDataSetChanged then redraws the whole grid.
                        mediaAdapter.getData().remove(position);
                        mediaAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns early when the fragment is not attached, because getString and the host activity are
     * needed below. Both branches stop the swipe spinner, so callers can use this to end a
     * refresh.
     */
    public final void showEmptyView(boolean visible) {
        if (!isAdded())
            return;
        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            recyclerView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            viewEmpty.setVisibility(View.VISIBLE);
            // An OutOfMemoryError while decoding the blank-state drawable is caught, so the text
            // and buttons below are still set.
            try {
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.gallery_blankstate_new);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            tvDetail.setText("");
            // In team mode, btnAction is relabelled as take-photo. Non-players and users flagged
            // as missing get a general title only. Example: a player who is signed in gets the
            // visible action button and the media_blank_stat detail text.
            if (isTeamMedia) {
                btnTakePhoto.setVisibility(View.GONE);
                btnAction.setText(getString(com.norvirex.norvirex.R.string.menu_take_photo));
                tvTitle.setText(com.norvirex.norvirex.R.string.no_media_title);
                // The non-short-circuit | also evaluates isUserMissing() when !isPlayer is already
                // true; the result is the same as with ||.
                if (!isPlayer | NorviRex.getInstance().isUserMissing()) {
                    tvTitle.setText(com.norvirex.norvirex.R.string.media_blank_stat_general_match);
                } else {
                    btnAction.setVisibility(View.VISIBLE);
                    tvDetail.setText(com.norvirex.norvirex.R.string.media_blank_stat);
                }
            } else {
                tvTitle.setText(com.norvirex.norvirex.R.string.no_photo_video_message);
                tvDetail.setText("");
            }
        }
    }

    /**
     * Starts an asynchronous DownloadManager download into public external storage at
     * temp_image/norvirex.jpg and returns the folder path at once. The file may not exist yet
     * when the caller uses the path.
     */
    public String downloadMediaFile(String uri) {
        // Folder under the external storage root. It is created if absent so the download target
        // exists.
        String downloadPath = Environment.getExternalStorageDirectory() + "/temp_image";
        File direct = new File(downloadPath);
        if (!direct.exists()) {
            direct.mkdirs();
        }

        //dynamically creating downloader object
        DownloadManager mgr = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        Uri downloadUri = Uri.parse(uri);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        //restrict the types of networks over which this download may proceed
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //set whether this download may proceed over a roaming connection
        request.setAllowedOverRoaming(false);
        //set the title of this download, to be displayed in notifications (if enabled)
        request.setTitle("Share");
        //set a description of this download, to be displayed in notifications (if enabled)
        request.setDescription("Something useful. No, really.");
        //set the local destination for the downloaded file to a path within the public external storage directory
        request.setDestinationInExternalPublicDir("/temp_image", "norvirex.jpg");
        shareDownloadId = mgr.enqueue(request);

        // Callers append "norvirex.jpg" to this folder to reach the file named in
        // setDestinationInExternalPublicDir, so every share download uses the same file name.
        return downloadPath;
    }

    /**
     * Changes which match call is used and reloads page one. Page one replaces whatever is
     * already shown.
     */
    public void switchTeamMedia(boolean teamMedia) {
        isTeamMedia = teamMedia;
        // true loads by matchId with loadMatchMedia; false uses the filter fields with
        // loadMatchMediaWithFilters. Both pass isRefresh true.
        if (teamMedia)
            loadMatchMedia(null, null, true);
        else
            loadMatchMediaWithFilters(null, null, true);
    }

    /**
     * nextPage and datetime are null for page one. For later pages they are taken from
     * mediaResponse's page info. The progress bar appears only while nothing has loaded yet and is
     * hidden for a refresh, where the swipe spinner is showing. Example: first open with
     * isDataLoaded false and isRefresh false makes the bar visible.
     */
    public void loadMatchMedia(final Long nextPage, Long datetime, final boolean isRefresh) {
        if (!isDataLoaded)
            progressBar.setVisibility(View.VISIBLE);
        if (isRefresh)
            progressBar.setVisibility(View.GONE);

        // Clearing the flag stops onLoadMoreRequested from starting another page while this
        // request runs. The grid is shown in place of any blank state.
        isDataLoaded = false;
        showEmptyView(false);

        // The same tag is used by loadMatchMediaWithFilters, so onStop's cancel covers both match
        // calls.
        String matchMedia = "get_match_media";

        ApiClient.enqueue(matchMedia, NorviRex.apiService.getMatchMedia(AppUtils.getSessionToken(getActivity()), NorviRex.getInstance().getAccessToken2(),
                matchId, nextPage, datetime), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The callback can arrive after the fragment has been detached; returning here
                // keeps it from touching views or resources.
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error the fragment is marked loaded so load-more can be retried, and the
                // adapter footer is put in its failed state. Items already shown are kept. The
                // blank state appears only when nothing is shown.
                if (errorResponse != null) {
                    isDataLoaded = true;
                    Logger.log("err " + errorResponse);

                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mediaAdapter != null)
                        mediaAdapter.loadMoreFail();
                    if (mediaList.size() > 0) {
                        return;
                    }

                    showEmptyView(true);
                    layoutNoMedia.setVisibility(View.GONE);
                } else {
                    Logger.log("response " + baseResponse);

                    // Stored before parsing because processMediaArray hands this field to
                    // showMediaList for paging. The data must be a Gson JsonArray for the cast; it
                    // is re-parsed into org.json form through its string.
                    mediaResponse = baseResponse;
                    JsonArray dataResponse = (JsonArray) baseResponse.getData();
                    try {
                        JSONArray mediaArray = new JSONArray(dataResponse.toString());
                        processMediaArray(mediaArray, isRefresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Works like loadMatchMedia but sends entityId, teamId and the filter fields. Here the
     * progress bar shows whenever nothing has loaded yet, refresh included. The callback does not
     * check isAdded.
     */
    public final void loadMatchMediaWithFilters(final Long nextPage, Long datetime, final boolean isRefresh) {
        if (!isDataLoaded)
            progressBar.setVisibility(View.VISIBLE);

        isDataLoaded = false;
        showEmptyView(false);

        String matchMedia = "get_match_media";
        ApiClient.enqueue(matchMedia,
                NorviRex.apiService.getFilteredMatchMedia(AppUtils.getSessionToken(getActivity()),
                        NorviRex.getInstance().getAccessToken2(),
                        entityId, teamId, filterType, filterValue, filterName, filterDate, filterKey, nextPage, datetime), new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (errorResponse != null) {
                            isDataLoaded = true;
                            Logger.log("err " + errorResponse);
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (mediaAdapter != null)
                                mediaAdapter.loadMoreFail();
                            if (mediaList.size() > 0) {
                                return;
                            }
                            showEmptyView(true);
                            layoutNoMedia.setVisibility(View.GONE);
                        } else {
                            Logger.log("response " + baseResponse);

                            // Stored in mediaResponse, not a separate field, so refresh and paging
                            // treat both match calls the same way and choose between them with
                            // isTeamMedia.
                            mediaResponse = baseResponse;
                            JsonArray dataResponse = (JsonArray) baseResponse.getData();
                            try {
                                JSONArray mediaArray = new JSONArray(dataResponse.toString());
                                processMediaArray(mediaArray, isRefresh);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    /**
     * Team variant. Integer.parseInt(teamId) runs before the request is built, so a null or
     * non-numeric teamId throws NumberFormatException and nothing is enqueued. Parsing is done
     * inline here rather than in processMediaArray, because that method forwards mediaResponse and
     * this path needs teamMediaResponse.
     */
    public final void loadTeamMedia(final Long nextPage, Long dateTime, final boolean isRefresh) {
        if (!isDataLoaded)
            progressBar.setVisibility(View.VISIBLE);
        isDataLoaded = false;
        showEmptyView(false);
        String teamMedia = "get_team_media";
        ApiClient.enqueue(teamMedia, NorviRex.apiService.getTeamMedia(AppUtils.getSessionToken(getActivity()), NorviRex.getInstance().getAccessToken2(), Integer.parseInt(teamId),
                filterType, filterValue, filterName, filterDate, filterKey, nextPage, dateTime), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    isDataLoaded = true;
                    Logger.log("err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mediaAdapter != null)
                        mediaAdapter.loadMoreFail();
                    if (mediaList.size() > 0) {
                        return;
                    }
                    showEmptyView(true);
                    layoutNoMedia.setVisibility(View.GONE);
                } else {
                    Logger.log("response " + baseResponse);
                    teamMediaResponse = baseResponse;
                    JsonArray dataResponse = (JsonArray) baseResponse.getData();
                    try {
                        JSONArray mediaArray = new JSONArray(dataResponse.toString());
                        ArrayList<Media> mediaArrayList = new ArrayList<>();
                        // A non-empty page is shown. An empty page ends load-more and falls back
                        // to the blank state only if the grid is empty.
                        if (mediaArray.length() > 0) {
                            showEmptyView(false);
                            if (isPlayer)
                                btnTakePhoto.setVisibility(View.VISIBLE);


                            try {
                                for (int index = 0; index < mediaArray.length(); index++) {
                                    JSONObject jsonObject = mediaArray.getJSONObject(index);

                                    Media media = new Media(jsonObject);
                                    mediaArrayList.add(media);
                                }
                                // Passes teamMediaResponse so showMediaList reads the team paging
                                // info.
                                showMediaList(mediaArrayList, isRefresh, teamMediaResponse);
                            } catch (JSONException e) {
                                // One bad item discards the whole page, and only the spinner is
                                // stopped.
                                e.printStackTrace();

                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            // Example: page 3 comes back as [] while 40 items are shown; the grid
                            // stays, and the footer is set to its no-more state.
                            if (mediaList.size() == 0) {
                                showEmptyView(true);
                            }
                            if (mediaAdapter != null)
                                mediaAdapter.loadMoreEnd(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Has two modes, chosen by whether mediaAdapter is null. The first call fills mediaList,
     * builds the adapter on it and attaches listeners. Later calls either replace the data
     * (isRefresh) or append the page. Both modes end by marking the data loaded and stopping the
     * swipe spinner.
     */
    public final void showMediaList(ArrayList<Media> mediaArrayList, boolean isRefresh, BaseResponse response) {

        if (mediaAdapter == null) {
            showEmptyView(false);
            if (isPlayer)
                btnTakePhoto.setVisibility(View.VISIBLE);
            // mediaList is filled before the adapter is built on it, so the adapter starts with
            // this page.
            mediaList.addAll(mediaArrayList);
            mediaAdapter = new MediaAdapter(com.norvirex.norvirex.R.layout.raw_media, mediaList);
            // Share mode is copied onto the adapter.
            if (isFromShare)
                mediaAdapter.isFromShare = true;
            mediaAdapter.setEnableLoadMore(true);
            recyclerView.setAdapter(mediaAdapter);

            if (mediaAdapter != null) {
                // Added only when the adapter is created. The filter setters rebuild the adapter,
                // so the previous touch listener is removed before the new one is added.
                if (mediaItemTouchListener != null)
                    recyclerView.removeOnItemTouchListener(mediaItemTouchListener);
                mediaItemTouchListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                        super.onItemChildClick(adapter, view, position);

                        switch (view.getId()) {
                            case com.norvirex.norvirex.R.id.ivDelete:
                                removeMedia((Media) adapter.getData().get(position), position);
                                break;
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Logger.log("adapter.getData().size() " + adapter.getData().size());
                        Logger.log("mediaAdapter.getData().size() " + mediaAdapter.getData().size());
                        if (adapter != null && adapter.getData().size() > 0) {
                            if (isFromShare) {
                                if (AppUtils.isEmulator()) {
                                    DialogUtils.showMessage(getActivity(), "You can not check in emulator this functionality");
                                } else {
                                    // The share intent is built now but is only launched by the
                                    // receiver below after the download completes.
                                    final Intent shareIntent = new Intent("android.intent.action.SEND");
                                    shareIntent.setType("image/*");

                                    // The download is queued here. newFile points at where
                                    // DownloadManager will write, and may not exist yet.
                                    String downloadPath = downloadMediaFile(((Media) ((ArrayList) adapter.getData()).get(position)).getMediaUrl());
                                    File newFile = new File(downloadPath, "norvirex.jpg");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // Use FileProvider to get the Uri from the file
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", newFile));
                                    } else {
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newFile));
                                    }
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(com.norvirex.norvirex.R.string.share_app_text));
                                    // The id is copied into a final local so a later share that
                                    // overwrites shareDownloadId does not change what this
                                    // receiver waits for.
                                    final long downloadId = shareDownloadId;
                                    final Context appContext = getContext().getApplicationContext();
                                    // The receiver is registered on the application context, so it
                                    // can outlive this fragment's view. It ignores completions for
                                    // other download ids and unregisters itself after its own.
                                    // isAdded is checked first because startActivity on a detached
                                    // fragment throws IllegalStateException.
                                    appContext.registerReceiver(new BroadcastReceiver() {
                                        @Override
                                        public void onReceive(Context context, Intent intent) {
                                            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId)
                                                return;
                                            appContext.unregisterReceiver(this);
                                            if (isAdded())
                                                startActivity(Intent.createChooser(shareIntent, "Share via"));
                                        }
                                    }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                    try {
                                        // Analytics failures are swallowed so they cannot
                                        // interrupt the share that waits for the download.
                                        AnalyticsHelper.getInstance(getActivity()).logEvent("share", "item_name", ((Media) ((ArrayList) adapter.getData()).get(position)).getTitle(), "value", "Match moment share");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // getIsPhoto() of 0 opens VideoStreamingActivity with the video
                                // URL. Any other value opens the image slider with the whole list
                                // and the tapped position, so the user can swipe from there.
                                final Media mediaImages = mediaAdapter.getData().get(position);
                                if (mediaImages.getIsPhoto() == 0) {
                                    Intent mediaPlayerIntent = new Intent(getActivity(), VideoStreamingActivity.class);
                                    mediaPlayerIntent.putExtra("extra_video_url", mediaImages.getVideoUrl());
                                    startActivity(mediaPlayerIntent);
                                    AppUtils.setTransition(getActivity(), true);
                                } else {
                                    Bundle args = new Bundle();
                                    // The adapter data is passed as a Parcelable list, which
                                    // relies on Media being Parcelable, as the "mediaList" intent
                                    // read in onActivityCreated also does.
                                    args.putParcelableArrayList("images", (ArrayList<? extends Parcelable>) mediaAdapter.getData());
                                    args.putInt("position", position);
                                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                    ImageSliderDialogFragment newFragment = ImageSliderDialogFragment.newInstance();

                                    newFragment.setArguments(args);
                                    newFragment.show(ft, "slideshow");
                                }
                            }
                        }
                    }
                };
                recyclerView.addOnItemTouchListener(mediaItemTouchListener);
            }
            // Load-more triggers onLoadMoreRequested on this fragment as the grid scrolls near its
            // end.
            mediaAdapter.setOnLoadMoreListener(this, recyclerView);


            // A response without page info ends load-more at once. A null response, as for an
            // intent-supplied list when mediaResponse is null, leaves load-more enabled.
            if (response != null && !response.hasPage())
                mediaAdapter.loadMoreEnd(true);

        } else {

            // On refresh the old data and mediaList are cleared and refilled, and the adapter
            // takes the new page as its data. Load-more is re-enabled because an earlier
            // loadMoreEnd may have switched it off.
            if (isRefresh) {
                mediaAdapter.getData().clear();
                mediaList.clear();
                mediaList.addAll(mediaArrayList);
                mediaAdapter.setNewData(mediaArrayList);
                mediaAdapter.setEnableLoadMore(true);
            } else {
                // Appends the page and tells the footer this load finished.
                mediaAdapter.addData(mediaArrayList);
                mediaAdapter.loadMoreComplete();
            }
            // A next page of 0 means there are no more pages. Example: a page with nextPage 0 sets
            // the footer to its end state.
            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0)
                mediaAdapter.loadMoreEnd(true);
        }
        isDataLoaded = true;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Stores the filters and shows the progress bar. After 400 ms it empties and drops the
     * adapter, clears mediaList and loads page one with isRefresh false, so showMediaList takes
     * its build path. The no-argument Handler uses the calling thread's looper, so this must be
     * called on a looper thread.
     */
    public void setMatchFilters(int entityId, String teamId, String filterType, String filterValue, String filterName, String filterDate, String filterKey) {
        this.entityId = entityId;
        this.teamId = teamId;
        this.filterType = filterType;
        this.filterValue = filterValue;
        this.filterName = filterName;
        this.filterDate = filterDate;
        this.filterKey = filterKey;
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mediaAdapter != null) {
                    // The old adapter is emptied and the recycled view pool is cleared so cached
                    // item views are not reused with the new adapter.
                    mediaAdapter.setNewData(new ArrayList<Media>());
                    mediaAdapter.notifyDataSetChanged();
                    recyclerView.getRecycledViewPool().clear();
                }
                showEmptyView(false);
                mediaAdapter = null;
                mediaList.clear();
                loadMatchMediaWithFilters(null, null, false);

            }
        }, 400);
    }

    /**
     * Team version of setMatchFilters: same 400 ms reset, then loadTeamMedia. teamId must parse as
     * an integer by then.
     */
    public void setTeamFilters(String teamId, String filterType, String filterValue, String filterName, String filterDate, String filterKey) {
        this.teamId = teamId;
        this.filterType = filterType;
        this.filterValue = filterValue;
        this.filterName = filterName;
        this.filterDate = filterDate;
        this.filterKey = filterKey;
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mediaAdapter != null) {
                    mediaAdapter.setNewData(new ArrayList<Media>());
                    mediaAdapter.notifyDataSetChanged();
                    recyclerView.getRecycledViewPool().clear();
                }
                showEmptyView(false);
                mediaAdapter = null;
                mediaList.clear();
                loadTeamMedia(null, null, false);

            }
        }, 400);
    }

    /**
     * Shared by both match loaders. A non-empty array becomes a Media list shown through
     * showMediaList with mediaResponse's paging. An empty or null array ends load-more and shows
     * the blank state only when nothing has been loaded.
     */
    public void processMediaArray(JSONArray mediaArray, boolean isRefresh) {
        ArrayList<Media> mediaArrayList = new ArrayList<>();
        if (mediaArray != null && mediaArray.length() > 0) {
            showEmptyView(false);

            if (isPlayer)
                btnTakePhoto.setVisibility(View.VISIBLE);
            try {
                for (int index = 0; index < mediaArray.length(); index++) {
                    JSONObject jsonObject = mediaArray.getJSONObject(index);
                    Media media = new Media(jsonObject);
                    mediaArrayList.add(media);
                }
                showMediaList(mediaArrayList, isRefresh, mediaResponse);
            } catch (JSONException e) {
                e.printStackTrace();

                // One unparsable item discards the page; only the spinner is stopped.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            if (mediaList.size() == 0) {
                showEmptyView(true);
            }
            if (mediaAdapter != null)
                mediaAdapter.loadMoreEnd(true);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Stamps the current user's id as uploader so a later delete sends it, then appends the item
     * through showMediaList. If no adapter exists yet, this single item builds it.
     */
    public void addUploadedMedia(Media media) {
        ArrayList<Media> uploadedMedia = new ArrayList<>();
        if (NorviRex.getInstance().getCurrentUser() != null)
            media.setUploadedById(NorviRex.getInstance().getCurrentUser().getUserId());
        uploadedMedia.add(media);
        showMediaList(uploadedMedia, false, mediaResponse);
    }

    // SwipeRefreshLayout listener
    @Override
    public void onRefresh() {
        // A non-null mediaResponse picks a match loader by isTeamMedia. Otherwise a team response
        // picks loadTeamMedia. With neither, nothing has loaded, so the spinner is simply stopped.
        // Example: only team media loaded gives loadTeamMedia(null, null, true).
        if (mediaResponse != null) {
            if (isTeamMedia)
                loadMatchMedia(null, null, true);
            else
                loadMatchMediaWithFilters(null, null, true);
        } else if (teamMediaResponse != null) {
            loadTeamMedia(null, null, true);
        } else
            mSwipeRefreshLayout.setRefreshing(false);
    }


    /**
     * With showMedia, match media is loaded from the API. Otherwise a "mediaList" intent extra is
     * shown as a fixed list with swipe refresh disabled.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (showMedia)
            loadMatchMedia(null, null, false);
        else if (getActivity().getIntent().hasExtra("mediaList")) {
            mSwipeRefreshLayout.setEnabled(false);
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<Media> intentMediaList = getActivity().getIntent().getParcelableArrayListExtra("mediaList");
            showMediaList(intentMediaList, false, mediaResponse);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Both buttons open the upload screen, but only when hosted by ScoreBoardActivity; other
        // hosts ignore the click.
        switch (v.getId()) {
            case com.norvirex.norvirex.R.id.btnTakePhoto:
            case R.id.btnAction:
                if (getActivity() instanceof ScoreBoardActivity) {
                    ((ScoreBoardActivity) getActivity()).openMediaUpload();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds the views first, since everything below and every loader uses them.
        // Then it reads the arguments and intent extras that set the mode fields.
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_media, container, false);
        ButterKnife.bind(this, rootView);
        AnalyticsHelper.getInstance(getActivity());
        Fabric.with(getActivity(), new Crashlytics());
        if (getArguments() != null) {
            showMedia = getArguments().getBoolean("media_show", false);
        }
        TabLayout tabLayout = getActivity().findViewById(R.id.tabLayout);
        recyclerView = rootView.findViewById(R.id.rvTeams);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);
        // A new empty list each time the view is created, which the loaders and showMediaList rely
        // on being non-null.
        mediaList = new ArrayList<>();
        // Two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        isFromShare = getActivity().getIntent().getBooleanExtra("FromShare", false);
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);

        boolean isVideoPreview = getActivity().getIntent().getBooleanExtra("FromVideo", false);
        isPlayer = getActivity().getIntent().getBooleanExtra("is_match_player", false);

        // Players get the take-photo button and click handling on both buttons. Other users have
        // take-photo hidden.
        if (isPlayer) {
            btnTakePhoto.setVisibility(View.VISIBLE);
            btnTakePhoto.setOnClickListener(this);
            btnAction.setOnClickListener(this);
        } else
            btnTakePhoto.setVisibility(View.GONE);

        // For a signed-in user on ScoreBoardActivity, the host's canUploadMedia decides which
        // no-media view is set up.
        if (!NorviRex.getInstance().isUserMissing() && getActivity() instanceof ScoreBoardActivity) {
            updateNoMediaView(((ScoreBoardActivity) getActivity()).canUploadMedia);
        }

        return rootView;
    }

    /**
     * Upload progress is only logged.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        Logger.log("percentage " + percentage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Pending requests are cancelled by tag before stopping, so their callbacks do not run against
     * a stopped fragment.
     */
    @Override
    public void onStop() {
        ApiClient.cancel("get_match_media");
        ApiClient.cancel("upload_match_media");
        ApiClient.cancel("check_media_button");
        ApiClient.cancel("remove-match-media");
        super.onStop();
    }

    // RecyclerView loadMoreRequested listener
    @Override
    public void onLoadMoreRequested() {
        // if we have next page and when call load more
        if (isDataLoaded && mediaResponse != null && mediaResponse.hasPage() && mediaResponse.getPage().hasNextPage()) {
            // Uses the same loader choice as switchTeamMedia and onRefresh, with the stored page
            // number and datetime.
            if (isTeamMedia)
                loadMatchMedia(mediaResponse.getPage().getNextPage(), mediaResponse.getPage().getDatetime(), false);
            else
                loadMatchMediaWithFilters(mediaResponse.getPage().getNextPage(), mediaResponse.getPage().getDatetime(), false);
            return;
        } else {
            // When the match check fails, this end call is posted before the team check below, so
            // it is pending even if a team page request then starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs only if data is still marked loaded after 1500 ms, so a request started
                    // in between is not cut off.
                    if (isDataLoaded)
                        mediaAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }
        // The team path is checked only when the match branch above did not start a request.
        if (isDataLoaded) {
            // A team page is requested only when the previous load has finished and the team
            // response reports a next page.
            if (teamMediaResponse != null && teamMediaResponse.hasPage() && teamMediaResponse.getPage().hasNextPage()) {
                loadTeamMedia(teamMediaResponse.getPage().getNextPage(), teamMediaResponse.getPage().getDatetime(), false);
                return;
            }
        }
        // Reached when no team page was requested. It posts a second delayed end alongside any
        // posted above, so loadMoreEnd may run twice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDataLoaded)
                    mediaAdapter.loadMoreEnd(true);
            }
        }, 1500);
    }
}
