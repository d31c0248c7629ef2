/*
 * Handles photo and video uploads for a host activity, which forwards its activity results,
 * permission results and saved-state calls here. Single photos come from ImagePicker and go to
 * uploadPhoto. A multi-select from the picture selector (request 188) is uploaded one item at a
 * time by uploadNextMedia. A recorded video (request 6969) opens a thumbnail dialog, and the
 * chosen thumbnail starts a three-step flow: requestVideoUploadUrl gets an upload URL and server
 * file name and renames the file, uploadVideoFile sends it there, and uploadMatchMedia posts the
 * thumbnail to register the video and then deletes local files. Each successful upload is passed
 * as a Media to mediaListener when the host provides one.
 */
package app.live.streaming;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.camera.recorder.VideoRecorderBuilder;
import app.gallery.picture.selector.PictureSelectionModel;
import app.gallery.picture.selector.PictureSelector;
import app.gallery.picture.selector.config.PictureConfig;
import app.logging.core.AppLogger;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FileUtils2;
import app.core.imaging.ImagePicker;
import app.search.MediaSelectListener;
import app.search.TournamentActionListener;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.analytics.UploadService;

import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.VideoThumSelectionDialogFragment;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Picks, records and uploads match photos and videos on behalf of an activity.
 */
public class MediaUploader implements ProgressRequestBody.UploadCallbacks,
		TournamentActionListener, VideoThumSelectionDialogFragment.ThumbnailSelectionListener {
	public ImagePicker mediaPicker;
	public AppCompatActivity activity;
	/**
	 * The constructor sets one of these and the other stays 0. Both are sent with photo and
	 * match-media uploads; requestVideoUploadUrl sends only sourceId.
	 */
	public int matchId = 0, sourceId = 0;
	/**
	 * Queue for uploadNextMedia: the head is the item in flight and is removed once its upload
	 * succeeds.
	 */
	public List<LocalMedia> selectedMedia = new ArrayList<>();
	/**
	 * recordedPath is the raw recording and uploadedPath the renamed file sent to storage;
	 * deleteFiles tries to remove both after the video is registered.
	 */
	public String recordedPath, uploadedPath;
	/**
	 * Set only when the host is a ScoreBoardActivity or TournamentMatchesActivity; otherwise it
	 * stays null and uploads are not reported.
	 */
	public MediaSelectListener mediaListener;
	public File currentFile;

	public MediaUploader(AppCompatActivity context, int id, boolean isSourceId) {
		this.activity = context;
		if (isSourceId) {
			sourceId = id;
		} else {
			matchId = id;
		}
		if (activity instanceof ScoreBoardActivity) {
			// The cast throws if this activity does not implement MediaSelectListener.
			mediaListener = (MediaSelectListener) activity;
		}

		if (activity instanceof TournamentMatchesActivity) {
			mediaListener = (MediaSelectListener) activity;
		}

		initPicker();
	}

	public final void initPicker() {
		mediaPicker = new ImagePicker(activity);
		// The picker calls back with a file path. A non-empty path is uploaded at once through
		// uploadPhoto; an empty path or a picker error shows a selection error.
		mediaPicker.setListener(new ImagePicker.ImagePickListener() {

			@Override
			public void onImageSelected(String path) {
				if (!TextUtils.isEmpty(path)) {
					currentFile = new File(path);
					AppLogger.debug("mCurrentSelectFile - " + currentFile.getPath());
					uploadPhoto(currentFile.getPath());
				} else {
					DialogUtils.showError(activity, activity.getString(R.string.error_select_file));
				}
			}

			@Override
			public void onError() {
				DialogUtils.showError(activity, activity.getString(R.string.error_select_file));
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Anything but RESULT_OK is ignored. Code 188 comes from openPictureSelector and 6969 from
		// launchVideoRecorder; any other code is passed to mediaPicker.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 188:
					selectedMedia = PictureSelector.obtainMultipleResult(data);
					// Starts only the first upload; uploadNextMedia chains the rest from its
					// success callback.
					if (selectedMedia.size() > 0) {
						uploadNextMedia(selectedMedia.get(0).getPath());
					}
					break;
				default:
					if (mediaPicker != null) {
						mediaPicker.handleActivityResult(requestCode, resultCode, data);
					}
					break;
				case 6969: {

					// The recorder returns the file location as the path of the intent data; the
					// size is read only for logging.
					File rawFile = new File(data.getData().getPath());
					recordedPath = rawFile.getAbsolutePath();
					AppLogger.d("before compression", "" + rawFile.getAbsolutePath());
					long beforeSize = AppUtils.getFileSize(rawFile);
					AppLogger.d("before compression size", "" + beforeSize);

					FragmentManager fm = activity.getSupportFragmentManager();
					VideoThumSelectionDialogFragment previewFragment = VideoThumSelectionDialogFragment.newInstance(rawFile.getAbsolutePath(), "");
					previewFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
					// Not cancelable by back or an outside touch. Its outcomes come back here as
					// onThumbnailSelected, which uploads, or onDismiss, which records again.
					previewFragment.setCancelable(false);
					previewFragment.show(fm, "fragment_alert");
					previewFragment.setListener(MediaUploader.this);
				}
			}
		}
	}

	public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 23 is the camera request from showCameraPermissionDialog. Only a single granted
		// result opens the camera; anything else shows an error. Other codes belong to
		// mediaPicker.
		if (requestCode == 23) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startRecording();
			} else {
				DialogUtils.showError(activity, activity.getString(R.string.error_grand_camera));
			}
		} else {
			if (mediaPicker != null) {
				mediaPicker.handlePermissionResult(requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * Delegates saved-state handling to the picker so it can carry its state across activity
	 * recreation; it does nothing without a picker.
	 */
	public void onRestore(Bundle savedInstanceState) {
		if (mediaPicker != null) {
			mediaPicker.onRestoreState(savedInstanceState);
		}
	}

	public void onSave(Bundle outState) {
		if (mediaPicker != null) {
			mediaPicker.onSaveState(outState);
		}
	}

	public void showGalleryChooser() {
		// Passes this object as the callback target, so the user's choice comes back through the
		// listener methods below.
		AppUtils.showGalleryChooserDialog(activity, this, true, activity.getString(R.string.tak_photo_or_video));
	}

	public void showCameraChooser() {
		AppUtils.showChooserDialog(activity, this, true, activity.getString(R.string.tak_photo_or_video));
	}

	@Override
	public void onRefreshRequested() {
		if (mediaPicker == null) {
			return;
		}
		mediaPicker.setSize(1000, 1000);
		mediaPicker.openGallery(activity);
	}

	@Override
	public void onProgressUpdate(int percentage) {
	}

	@Override
	public void onScrollToTop() {
		// Camera route: checks the camera permission first and asks through a dialog when it is
		// missing.
		checkCameraAndRecord();
	}

	public void checkCameraAndRecord() {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			showCameraPermissionDialog();
		} else {
			startRecording();
		}
	}

	public void startRecording() {
		if (mediaPicker == null) {
			return;
		}

		mediaPicker.setSize(1000, 1000);
		// The photo taken comes back through onImageSelected, like a gallery pick.
		mediaPicker.openCamera(activity);
	}

	public final void launchVideoRecorder() {

		// Records a silent portrait clip of at most 15 seconds (15 * 1000 ms) at 24 fps and
		// 2,048,000 bps in a 4:3 frame, into a new output file. The result arrives in
		// onActivityResult under 6969.
		File outputFile = FileUtils2.getOutputFile(activity, "");
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		VideoRecorderBuilder recorderBuilder = new VideoRecorderBuilder(activity);
		recorderBuilder.setOutputFile(outputFile);
		recorderBuilder.setShowControls(false);
		recorderBuilder.setAudioEnabled(false);
		recorderBuilder.setFlashEnabled(false);
		recorderBuilder.setVideoBitrate(2048000);
		recorderBuilder.setAudioBitrate(50 * 1000);
		recorderBuilder.setMaxDurationMs(15 * 1000L);
		recorderBuilder.setShowTimer(true);
		recorderBuilder.setFrameRate(24);
		recorderBuilder.setAspectRatio(4.0f / 3.0f);
		recorderBuilder.setQuality(1);
		recorderBuilder.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		recorderBuilder.setRecordIcon(R.drawable.video_record);
		recorderBuilder.setStopIcon(R.drawable.video_stop);
		recorderBuilder.setFlipIcon(R.drawable.camera_flip);
		recorderBuilder.setSwapIcon(R.drawable.swap_camera);
		recorderBuilder.setUseVideoText(R.string.mcam_use_video);
		recorderBuilder.start(6969);
	}

	public final void openPictureSelector() {
		// Multi-select of photos and videos, between 2 and 5 items in a 3-column grid, compressed
		// to PNG with no crop. The result returns to onActivityResult as 188.
		PictureSelectionModel selector = PictureSelector.create(activity)
				.openGallery(PictureConfig.ofAll());

		selector.setTheme(R.style.picture_style);
		selector.setMaxSelectNum(5);
		selector.setSelectionMode(1);
		selector.setImageSpanCount(3);
		selector.setMinSelectNum(2);
		selector.setEnableCrop(false);
		selector.setEnablePreviewVideo(false);
		selector.setFreeStyleCrop(false);
		selector.setPreviewImage(true);
		selector.setCompress(true);
		selector.setOutputFormat(".png");
		selector.setCropCircle(false);
		selector.setEnablePreview(true);
		selector.setRotateEnabled(true);
		selector.setCompressSize(160, 160);
		selector.setAspectRatio(1, 1);
		selector.setCameraEnabled(true);
		selector.setEnableAudio(false);
		selector.setShowGif(true);
		selector.setMultipleCrop(false);
		selector.setEnableAnimation(true);
		selector.setEnableMaxTip(true);
		selector.setHideBottomBar(false);
		selector.setCompressQuality(100);

		selector.forResult(188);
	}

	public final void showCameraPermissionDialog() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the action button starts the system request with code 23; the answer is
				// handled in onPermissionsResult.
				if (view.getId() == R.id.btnAction) {
					ActivityCompat.requestPermissions(activity,
							new String[]{Manifest.permission.CAMERA},
							23);
				}
			}
		};
		AppUtils.showPermissionDialog(activity, R.drawable.camera_graphic, activity.getString(R.string.permission_title), activity.getString(R.string.camera_permission_msg),
				activity.getString(R.string.im_ok), activity.getString(R.string.not_now), listener, false);
	}

	/**
	 * Single-photo upload tied to matchId and sourceId. The progress dialog is dismissed before the error or
	 * success branch runs.
	 */
	public void uploadPhoto(String path) {
		final Dialog pg = AppUtils.showProgressDialog(activity, true);
		File file = new File(path);
		// Wraps the file in a progress-reporting part with this object as the callback;
		// onProgressUpdate does nothing with the percentages.
		MultipartBody.Part fileBody = ProgressRequestBody.createMultipartBodyPart(file, MediaUploader.this);
		ProgressRequestBody.createMultipartBodyPartString("media");
		// Unlike uploadNextMedia, no "media" field part is sent: the slot after the two ids is
		// null.
		ApiClient.execute("upload_match_media", NorviRex.apiService.uploadMediaWithIds(AppUtils.getUserId(activity), NorviRex.getInstance().getAccessToken2(), null, null, matchId, sourceId, null, null, null, null, null, null, null, null, fileBody), new ApiCallback() {
			@Override
			public void onResponse(ErrorResponse error, BaseResponse response) {
				AppUtils.dismissDialog(pg);
				if (error != null) {
					AppLogger.i("err " + error);
					DialogUtils.showError(activity, error.getMessage());
					return;
				}

				AppLogger.i("response " + response);
				JSONObject object = null;
				try {
					// A JSON read failure is only printed, and then the listener call and the
					// success message are skipped.
					object = response.getJsonObject();
					Media media = new Media(object);
					if (mediaListener != null) {
						mediaListener.onMediaSelected(media);
					}
					DialogUtils.showSuccess(activity, "", activity.getString(R.string.upload_photo_success));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Uploads selectedMedia one by one under matchId and sourceId. The next upload starts only after the
	 * previous one succeeds, so an error stops the rest of the batch and leaves it in
	 * selectedMedia.
	 */
	public void uploadNextMedia(String path) {
		File file = new File(path);

		MultipartBody.Part fileBody = ProgressRequestBody.createMultipartBodyPart(file, MediaUploader.this);
		MultipartBody.Part filePart = ProgressRequestBody.createMultipartBodyPartString("media");
		// Sends a "media" field part along with the file and the same ids as uploadPhoto, with no
		// progress dialog.
		ApiClient.execute("upload_match_media", NorviRex.apiService.uploadMediaWithIds(AppUtils.getUserId(activity), NorviRex.getInstance().getAccessToken2(), null, null, matchId, sourceId, filePart, null, null, null, null, null, null, null, fileBody), new ApiCallback() {
			@Override
			public void onResponse(ErrorResponse error, BaseResponse response) {
				if (error != null) {
					AppLogger.i("err " + error);
					DialogUtils.showError(activity, error.getMessage());
					return;
				}

				AppLogger.i("response " + response);
				JSONObject object = null;
				try {
					object = response.getJsonObject();
					Media media = new Media(object);
					if (mediaListener != null) {
						mediaListener.onMediaSelected(media);
					}

					// uploads the selected items one after another
					if (selectedMedia.size() > 0) {
						// With three items A, B and C, A's success removes A and starts B, B's
						// removes B and starts C, and C's success leaves the list empty, which
						// ends the chain.
						selectedMedia.remove(0);
						if (selectedMedia.size() > 0) {
							uploadNextMedia(selectedMedia.get(0).getPath());
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Plain form-data text part used for the match-media fields.
	 */
	public final RequestBody createRequestBody(String value) {
		return RequestBody.create(MultipartBody.FORM, value);
	}

	@Override
	public void onRetry() {
		openPictureSelector();
	}

	@Override
	public void onThumbnailSelected(String videoPath, Bitmap bitmap) {

		// Called by the thumbnail dialog; the file name and a fixed video/mp4 type are sent to get
		// an upload URL.
		File file = new File(videoPath);
		requestVideoUploadUrl(file.getName(), "video/mp4", file, bitmap);
	}

	public final void requestVideoUploadUrl(final String name, final String contentType, final File file, final Bitmap bitmap) {
		// On success the server returns an upload URL and a new file name. The recording is
		// renamed to that name in its own folder, and only a successful rename leads to the
		// upload. Errors are only logged here, with no message to the user.
		ApiClient.execute("get_video_upload_url", NorviRex.apiService.getVideoUploadUrl(AppUtils.getUserId(activity), NorviRex.getInstance().getAccessToken2(), name, contentType, sourceId), new ApiCallback() {

			@Override
			public void onResponse(ErrorResponse error, BaseResponse response) {
				if (error != null) {
					AppLogger.i("err " + error);
					return;
				}

				AppLogger.i("getVideoUploadUrl response " + response);
				JsonObject j;
				JSONObject jsonObject = null;
				j = (JsonObject) response.getData();
				try {
					String mediaUploadUrl = "", newFileName = "";
					jsonObject = new JSONObject(j.toString());

					mediaUploadUrl = jsonObject.optString("media_upload_url");
					jsonObject.optString("media_download_url");
					newFileName = jsonObject.optString("file_name");

					File renamedFile = new File(file.getParent(), newFileName);
					boolean isRename = file.renameTo(renamedFile);
					AppLogger.i("isRename " + isRename);
					if (isRename) {
						uploadVideoFile(mediaUploadUrl, renamedFile, bitmap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends the raw file bytes as a video/mp4 body, with its length, to the given upload URL
	 * through a Retrofit instance built for this call. On Android, Retrofit delivers the callback
	 * on the main thread, so dialogs can be shown from it directly.
	 */
	public void uploadVideoFile(String mediaUploadUrl, final File file, final Bitmap bitmap) {
		AppLogger.i("path " + file.getAbsolutePath());
		AppLogger.i("NAME " + file.getName());

		// Kept for deleteFiles.
		uploadedPath = file.getAbsolutePath();


		RequestBody versionName = RequestBody.create(MediaType.parse("video/mp4"), file);
		AppLogger.i("lenth " + file.length());
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(com.app.data.api.ServiceFactory.baseUrl())
				.build();
		UploadService service = retrofit.create(UploadService.class);
		Call call = service.uploadVideo("video/mp4", file.length(), mediaUploadUrl, versionName);
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				AppLogger.i("response " + response.isSuccessful());
				AppLogger.i("response code " + response.code());
				AppLogger.i("response msg " + response.message());
				AppLogger.i("response body " + response.body());
				if (!response.isSuccessful()) {
					DialogUtils.showError(activity, response.code() + " " + response.message());
					return;
				}

				// Once the video is stored, the thumbnail is saved to a file named after the video
				// without .mp4 (abc.mp4 gives abc), and that file registers the video.
				File compFile = AppUtils.saveCompressedFile(activity, bitmap, file.getName().replace(".mp4", ""));
				if (compFile.exists()) { // notify server
					uploadMatchMedia(compFile, file.getName());
				}
			}

			@Override
			public void onFailure(Call call, Throwable throwable) {
				throwable.printStackTrace();
				call.cancel();
				DialogUtils.showError(activity, throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
			}
		});
	}

	/**
	 * Registers the stored video: the thumbnail is the file part, and whichPosition, here the
	 * video's file name, is the first text field, with fixed portrait orientation and video/mp4
	 * type.
	 */
	public final void uploadMatchMedia(final File file, final String whichPosition) {

		MultipartBody.Part fileBody = ProgressRequestBody.createMultipartBodyPart(file, MediaUploader.this);

		RequestBody mediaType = createRequestBody(whichPosition);
		RequestBody orientation = createRequestBody("portrait");
		RequestBody contentType = createRequestBody("video/mp4");

		ApiClient.execute("upload_match_media", NorviRex.apiService.uploadMatchVideo(AppUtils.getUserId(activity), NorviRex.getInstance().getAccessToken2(), matchId, sourceId, mediaType, orientation, contentType, fileBody), new ApiCallback() {
			@Override
			public void onResponse(ErrorResponse error, BaseResponse response) {
				if (error != null) {
					AppLogger.i("err " + error);
					DialogUtils.showError(activity, error.getMessage());
					return;
				}
				DialogUtils.showSuccess(activity, "", activity.getString(R.string.upload_video_success));
				// Local files are removed as soon as the server confirms, before the response is
				// parsed.
				deleteFiles();
				AppLogger.i("response " + response);
				JSONObject object = null;
				try {
					object = response.getJsonObject();
					Media media = new Media(object);
					// Builds a video Media from the response: isPhoto 0 makes the slider hide its
					// share button, thumb_url becomes the image shown and url the video.
					media.setIsPhoto(0);
					media.setMediaUrl(object.optString("thumb_url"));
					media.setVideoUrl(object.optString("url"));

					if (mediaListener != null) {
						mediaListener.onMediaSelected(media);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onDismiss() {
		// Called when the thumbnail dialog is dismissed; it reopens the video recorder.
		launchVideoRecorder();
	}

	public final void deleteFiles() {
		File file = new File(recordedPath);
		// Each path is checked first, so a file already moved or removed is only logged.
		if (file.exists()) {
			boolean isdelete = file.delete();
			AppLogger.d(recordedPath, " isdelete " + isdelete);
		} else {
			AppLogger.d("NOT EXIST ", " PATH>>  " + recordedPath);
		}

		file = new File(uploadedPath);
		if (file.exists()) {
			boolean isdelete = file.delete();
			AppLogger.d(uploadedPath, " isdelete " + isdelete);
		} else {
			AppLogger.d("NOT EXIST ", " PATH>>  " + uploadedPath);
		}
	}

}
