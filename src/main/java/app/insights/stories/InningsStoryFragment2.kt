/*
 * Shows one yearly-innings insight story and lets the user save or share a snapshot of it.
 * populateInsights fills the texts from the model, then after half the story duration hides the
 * footer and saves a picture of the story layout to external storage and the gallery. The share
 * buttons store a target package in packageName, check the storage permission and call
 * shareStoryImage, which reads that field to choose between a chooser bottom sheet and a direct
 * share. The footer is hidden before every capture so it stays out of the image, and it is shown
 * again afterwards or when a step fails.
 */
package app.insights.stories

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt
import com.norvirex.norvirex.model.YearlyInningsModel
import kotlinx.android.synthetic.main.fragment_stories_insights.*
import java.io.File
import java.io.FileOutputStream

class InningsStoryFragment2 : Fragment() {
	/**
	 * Set only by saveStoryImage and replaced on each save, so it points at the latest snapshot.
	 */
	var imageFile: File? = null
		private set
	/**
	 * Written by the share button listeners before shareStoryWithPermission runs; an empty value
	 * sends shareStoryImage to the bottom sheet path.
	 */
	private var packageName: String? = null
	private var contentName: String? = null

	companion object {
		fun newInstance() = InningsStoryFragment2()
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_stories_insights, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Assets load before the listeners are set; neither step depends on the model, which
		// arrives later through populateInsights.
		loadStoryAssets()
		setupShareButtons()
	}

	fun loadStoryAssets() {
		AppUtils.loadImage(
			activity,
			"https://media.example/android_resources/innings_insights_bg.png",
			ivBg,
			true,
			true,
			-1,
			false,
			null,
			"",
			""
		)
		// A failed animation load is swallowed so the rest of the view setup still runs.
		try {
			lottieView.setAnimationFromUrl("https://media.example/android_resources/insights.json")
		} catch (e: Exception) {
		}
	}

	fun saveStoryImage() {
		// A folder under the external storage root named after the host package; mkdirs just
		// returns false when it already exists.
		val imageDir =
			File(Environment.getExternalStorageDirectory().toString() + File.separator + activity!!.packageName + File.separator + "AppStory" + File.separator)
		imageDir.mkdirs()

		// The millisecond timestamp keeps names unique; the exists check below covers a clash
		// within the same millisecond.
		val fileName = "innings-stories-" + "-" + System.currentTimeMillis() + ".jpg"

		imageFile = File(imageDir, fileName)
		if (imageFile!!.exists())
			imageFile!!.delete()

		// The stream is opened before capture, so the file already exists when capture fails,
		// which is why the else branch deletes it.
		val outputStream = FileOutputStream(imageFile)
		val bitmap = captureStoryBitmap()
		// A null bitmap means capture failed; the stream is closed, the empty file is removed and
		// the footer is not restored here.
		if (bitmap != null) {
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 60, outputStream)
				outputStream.flush()
			} finally {
				outputStream.close()
			}
			// Made readable by all so the gallery can open the file.
			imageFile!!.setReadable(true, false)

			AppUtils.addImageToGallery(activity!!, imageFile)
			setFooterVisible(true)
		} else {
			outputStream.close()
			imageFile!!.delete()
		}

	}

	private fun saveStoryWithPermission() {
		// Below API 23, storage permission is granted at install time, so no runtime check is
		// needed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			saveStoryImage()
		} else if (!(ContextCompat.checkSelfPermission(
				activity!!,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
			) == PackageManager.PERMISSION_GRANTED)
		) {
			// Without permission, saving is skipped and no request is made; only the footer comes
			// back.
			setFooterVisible(true)
		} else {
			saveStoryImage()
		}
	}

	/**
	 * A null model leaves the title texts null and hides both statistic lines; statistics beyond
	 * the first two are ignored.
	 */
	fun populateInsights(it: YearlyInningsModel?) {
		tvInningsOf.text = it?.title
		lottieView.visibility = VISIBLE
		tvInningsTitle.text = it?.insight?.title
		// Example: a list with one entry shows line one and hides the divider and line two.
		if (it?.insight?.statistics != null && it.insight?.statistics!!.size > 0) {
			// The flag overload exists from API 24; older devices use the single-argument form.
			val htmlLine1 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Html.fromHtml(it.insight?.statistics!![0], Html.FROM_HTML_MODE_COMPACT) as Spanned
			} else {
				Html.fromHtml(it.insight?.statistics!![0]) as Spanned
			}
			tvInsightsOne.visibility = VISIBLE
			tvInsightsOne?.text = htmlLine1
		} else {
			tvInsightsOne.visibility = GONE
		}

		if (it?.insight?.statistics != null && it.insight?.statistics!!.size > 1) {
			val htmlLine2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Html.fromHtml(it.insight?.statistics!![1], Html.FROM_HTML_MODE_COMPACT) as Spanned
			} else {
				Html.fromHtml(it.insight?.statistics!![1]) as Spanned
			}
			tvInsightsTwo?.text = htmlLine2
			imgDivider.visibility = VISIBLE
			tvInsightsTwo.visibility = VISIBLE
		} else {
			imgDivider.visibility = GONE
			tvInsightsTwo.visibility = GONE
		}

		// Delay is storyDuration seconds times 1000, halved: a duration of 8 gives 4000 ms, a null
		// duration gives 5000 ms. The isAdded check stops view access after the fragment is
		// detached.
		Handler().postDelayed({
			if (isAdded) {
				setFooterVisible(false)
				saveStoryWithPermission()
			}
		}, (((it?.storyDuration ?: 10) * 1000).toLong()) / 2)
	}

	private fun setFooterVisible(isVisible: Boolean) {
		viewFooter?.visibility = if (isVisible) VISIBLE else GONE
	}


	/**
	 * Throws ClassCastException if the host is not PlayerYearlyInningsActivityKt; the catch below
	 * still brings the footer back.
	 */
	fun shareStoryImage() {
		try {
			val isEmpty = AppUtils.isEmptyString(packageName)
			if (isEmpty) {
				val bottomSheetDialogFragment =
					ShareBottomSheetFragment.newInstance(captureStoryBitmap())
				val args = Bundle()
				args.putString("extra_share_type", "image/*")
				args.putString("dialog_title", "Share via")
				args.putString(
					"extra_share_text",
					(activity as PlayerYearlyInningsActivityKt).yearlyInnings?.shareMessage
				)
				args.putBoolean("extra_is_share", true)
				args.putString(
					"extra_share_content_type",
					"Player Scan Tag"
				)
				args.putString("extra_share_content_name", "")
				bottomSheetDialogFragment.arguments = args
				bottomSheetDialogFragment.show(childFragmentManager, bottomSheetDialogFragment.tag)
			} else {
				AppUtils.shareImage(
					activity, captureStoryBitmap(), "image/*", "Share Via",
					(activity as PlayerYearlyInningsActivityKt).yearlyInnings?.shareMessage,
					true, "Year Story share", "", packageName
				)

			}
			// The bitmap has already been captured at this point, so showing the footer does not
			// affect the shared image.
			setFooterVisible(true)
		} catch (e: Exception) {
			e.printStackTrace()
			setFooterVisible(true)
		}
	}

	private fun shareStoryWithPermission() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			shareStoryImage()
		} else if (!(ContextCompat.checkSelfPermission(
				activity!!,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
			) == PackageManager.PERMISSION_GRANTED)
		) {
			// Request code 102 is the one onRequestPermissionsResult handles.
			AppUtils.showPermissionDialog(
				activity!!,
				R.drawable.files_graphic,
				getString(R.string.permission_title),
				getString(R.string.file_permission_msg),
				getString(R.string.im_ok),
				getString(R.string.not_now),
				View.OnClickListener { view ->
					when (view.id) {
						R.id.btnAction -> {
							requestPermissions(
								arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
								102
							)
						}
						R.id.btnCancel -> {
							setFooterVisible(true)
						}
					}
				},
				false
			)

			// The footer is shown while the dialog is open; if permission is granted later,
			// onRequestPermissionsResult hides it again before capturing.
			setFooterVisible(true)
		} else {
			shareStoryImage()
		}
	}

	override fun onRequestPermissionsResult(
		requestCode: Int, permissions: Array<String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		when (requestCode) {
			102 -> {
				// The permission is checked again here instead of reading grantResults, so the
				// current state decides.
				if (ContextCompat.checkSelfPermission(
						activity!!,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
					) == PackageManager.PERMISSION_GRANTED
				) {

					setFooterVisible(false)
					shareStoryImage()
				} else {
					setFooterVisible(true)
					activity?.let {
						DialogUtils.showError(
							it,
							getString(R.string.permission_not_granted)
						)

					}
				}
			}
		}
	}

	fun setupShareButtons() {
		ivWhatsApp.setOnClickListener {

			// Uses the second package name when the first app is not installed.
			packageName = if (!AppUtils.isAppInstalled("com.whatsapp", activity)) {
				"com.whatsapp.w4b"
			} else {
				"com.whatsapp"
			}

			contentName = contentName?.replace(" ", "-")
			// Hidden before the permission check so the later capture excludes the footer.
			setFooterVisible(false)
			shareStoryWithPermission()

		}

		ivInstagram.setOnClickListener {
			packageName = "com.instagram.android"

			contentName = contentName?.replace(" ", "-")
			setFooterVisible(false)
			shareStoryWithPermission()

		}

		ivFacebook.setOnClickListener {
			packageName = "com.facebook.katana"

			contentName = contentName?.replace(" ", "-")
			setFooterVisible(false)
			shareStoryWithPermission()

		}

		ivMore.setOnClickListener {
			// An empty package selects the chooser bottom sheet in shareStoryImage.
			packageName = ""

			contentName = contentName?.replace(" ", "-")
			setFooterVisible(false)
			shareStoryWithPermission()

		}
	}

	/**
	 * Draws rtlFullStory at its current size into an ARGB_8888 bitmap. A zero width or height, for
	 * example before layout, makes createBitmap throw; the catch shows the footer again and the
	 * method returns null.
	 */
	fun captureStoryBitmap(): Bitmap? {
		try {
			val returnedBitmap = Bitmap.createBitmap(
				rtlFullStory.width,
				rtlFullStory.height, Bitmap.Config.ARGB_8888
			)
			// Bind a canvas to it
			val canvas = Canvas(returnedBitmap)
			// Draw the story layout onto the canvas
			rtlFullStory.draw(canvas)

			return returnedBitmap
		} catch (ex: Exception) {
			ex.printStackTrace()
			setFooterVisible(true)
		}

		return null
	}
}
