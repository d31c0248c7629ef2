/*
 * Shows a full-screen pager over the Media list passed in the arguments, and can share the photo
 * on the current page. onCreateView reads the "images", "position" and "isShare" arguments, builds
 * the adapter and jumps to the start page. The share button is hidden for videos (getIsPhoto() ==
 * 0) and whenever isShare is true, both on the start page and on each page change. A share tap
 * first checks storage permission; ImageDownloadTask then fetches the bitmap off the main thread,
 * and shareBitmap hands it to a share bottom sheet. If permission has to be asked for,
 * onRequestPermissionsResult restarts the download for whichever page is current then.
 */
package app.live.streaming;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.logging.core.AppLogger;
import app.util.AppUtils;

import com.norvirex.android.view.HackyViewPager;
import com.norvirex.cau.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;

import java.util.ArrayList;

/**
 * Full-screen dialog that pages through match media and lets photos be shared.
 */
public class ImageSliderDialogFragment extends DialogFragment {


	public HackyViewPager viewPager;
	public MediaPagerAdapter sliderAdapter;
	/**
	 * Filled from the "images" argument in onCreateView and indexed by the pager position in the
	 * share, permission and page-change code.
	 */
	public ArrayList<Media> mediaList;
	public int startPosition = 0;
	/**
	 * When true the share button stays hidden on every page, whatever the media type.
	 */
	public boolean shareEnabled = false;
	public ImageView shareButton;

	public static ImageSliderDialogFragment newInstance() {
		return new ImageSliderDialogFragment();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// commit() is asynchronous, and like any commit it throws if the manager has already saved
		// its state.
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commit();
	}

	/**
	 * Returns true when writing external storage is allowed: on API levels below 23 it always is,
	 * otherwise only if already granted. When not granted it starts a request with code 1 and
	 * returns false, and the download then continues in onRequestPermissionsResult.
	 */
	public boolean checkStoragePermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				AppLogger.v("SlideshowDialogFragment", "Permission is granted");
				return true;
			} else {
				AppLogger.v("SlideshowDialogFragment", "Permission is revoked");
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				return false;
			}
		} else { //permission is automatically granted on sdk<23 upon installation
			AppLogger.v("SlideshowDialogFragment", "Permission is granted");
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:
				// Code 1 matches checkStoragePermission. An empty grantResults array, which
				// arrives when the request is interrupted, is treated like a denial and nothing is
				// downloaded.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//resume tasks needing this permission
					new ImageDownloadTask().execute(mediaList.get(viewPager.getCurrentItem()).getMediaUrl());
				}
				break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);


		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen black theme without a title bar; setStyle has to run here, before
		// onCreateDialog builds the dialog.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_image_slider, container, false);
		// Lets the host activity rotate freely while the slider is open.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		viewPager = rootView.findViewById(R.id.viewpager);
		// The null check covers only the share flag; the "images" and "position" reads below need
		// the arguments to be set.
		if (getArguments() != null) {
			shareEnabled = getArguments().getBoolean("isShare");
		}


		shareButton = rootView.findViewById(R.id.img_share);

		mediaList = getArguments().getParcelableArrayList("images");
		startPosition = getArguments().getInt("position");
		sliderAdapter = new MediaPagerAdapter(getActivity(), mediaList);
		viewPager.setAdapter(sliderAdapter);

		viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Turns each page about its vertical axis by -30 degrees per page of offset. For
				// example, a page half scrolled off to the right (position 0.5) is turned -15
				// degrees. The false passed above keeps the normal drawing order.
				page.setRotationY(position * -30);
			}
		});

		viewPager.addOnPageChangeListener(pageChangeListener);
		showPage(startPosition);
		sliderAdapter.notifyDataSetChanged();

		// Same visibility rule as onPageSelected, applied to the start page; with an empty list
		// the button keeps its layout default.
		if (mediaList.size() > 0) {
			if (mediaList.get(startPosition).getIsPhoto() == 0 || shareEnabled) {
				shareButton.setVisibility(View.GONE);
			} else {
				shareButton.setVisibility(View.VISIBLE);
			}
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// shareButton is already bound because onCreateView runs before this.
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (checkStoragePermission()) {
					// Reads the pager's current item at click time. An empty media URL skips the
					// download, and a missing permission defers it to onRequestPermissionsResult.
					if (!AppUtils.isEmptyUrl(mediaList.get(viewPager.getCurrentItem()).getMediaUrl())) {
						new ImageDownloadTask().execute(mediaList.get(viewPager.getCurrentItem()).getMediaUrl());
					}
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// Back dismisses the slider and returns true so it is consumed; other keys return
			// false and pass through. The try catches failures such as getDialog() giving no
			// dialog.
			getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismiss();
						return true;
					} else {
						return false;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * page change listener
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		// This method will be invoked when a new page becomes selected.
		@Override
		public void onPageSelected(int position) {

			// Videos (getIsPhoto() == 0) and share-disabled sliders hide the button; any other
			// getIsPhoto value shows it.
			if (mediaList.get(position).getIsPhoto() == 0 || shareEnabled) {
				shareButton.setVisibility(View.GONE);
			} else {
				shareButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Moves the pager to the given page without animation.
	 */
	public final void showPage(int position) {
		// false skips the smooth-scroll animation.
		viewPager.setCurrentItem(position, false);
	}

	/**
	 * Downloads the image for the given URL on a background thread and keeps it in
	 * downloadedBitmap. doInBackground returns null, so onPostExecute, which runs on the main
	 * thread, checks the field instead and shares only a non-null bitmap.
	 */
	public class ImageDownloadTask extends AsyncTask<String, String, String> {

		public Bitmap downloadedBitmap;

		@Override
		public String doInBackground(String... params) {

			downloadedBitmap = AppUtils.downloadBitmap(params[0]);

			return null;
		}

		@Override
		public void onPostExecute(String imageUrl) {
			super.onPostExecute(imageUrl);
			if (downloadedBitmap != null) {
				shareBitmap(downloadedBitmap);
			}
		}
	}

	/**
	 * Builds the share text from the match and ground names and opens the share sheet.
	 */
	public final String shareBitmap(Bitmap downloadedBitmap) {
		try {
			String matchName = "";
			String groundName = "";
			// Match and ground names come only from a ScoreBoardActivity host; any other host
			// leaves both empty.
			if (getActivity() != null && getActivity() instanceof ScoreBoardActivity) {
				matchName = ((ScoreBoardActivity) getActivity()).matchName;
				groundName = ((ScoreBoardActivity) getActivity()).groundName;
			}
			String sub = "";
			// Picks one of four texts by which names are present. For example, match "Final" with
			// an empty ground name fails the first three tests and lands on
			// share_match_media_match.
			if (!matchName.equalsIgnoreCase("") && !groundName.equalsIgnoreCase("")) {
				sub = getString(R.string.share_match_media, matchName, groundName);

			} else if (matchName.equalsIgnoreCase("") && groundName.equalsIgnoreCase("")) {
				sub = getString(R.string.share_match_media_no_para);
			} else if (matchName.equalsIgnoreCase("")) {
				sub = getString(R.string.share_match_media_ground, groundName);
			} else if (groundName.equalsIgnoreCase("")) {
				sub = getString(R.string.share_match_media_match, matchName);
			}

			// The bitmap goes to the sheet's factory, while type, title and text travel in the
			// argument bundle.
			ShareBottomSheetFragment sbsf = ShareBottomSheetFragment.newInstance(downloadedBitmap);
			Bundle args = new Bundle();
			args.putString("extra_share_type", "image/*");
			args.putString("dialog_title", "Share via");
			args.putString("extra_share_text", sub);
			args.putBoolean("extra_is_share", true);
			args.putString("extra_share_content_type", "Media share");
			args.putString("extra_share_content_name", "");
			sbsf.setArguments(args);
			sbsf.show(getActivity().getSupportFragmentManager(), sbsf.getTag());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Appends images to the adapter and refreshes it. Before onCreateView has built the adapter
	 * the call does nothing, and any exception is swallowed.
	 */
	public void updateMedia(ArrayList<Media> images) {
		if (sliderAdapter != null) {
			try {
				AppLogger.i("images " + mediaList.size());
				sliderAdapter.addMedia(images);
				sliderAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}
}
