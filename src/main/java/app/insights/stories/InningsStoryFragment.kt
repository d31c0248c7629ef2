/*
 * Shows one yearly innings story page, either awards or highlights, and turns it into a shareable
 * or saved image. The host activity calls bindInnings with a YearlyInningsModel. That fills the
 * title and RecyclerView, then posts a delayed task that captures the story view as a bitmap and
 * writes it to external storage when the storage permission is held. The share buttons record a
 * target package in sharePackage and go through shareStoryIfPermitted, which may ask for
 * permission with request code 102 before shareStory runs. Each capture path hides the footer
 * first through setFooterVisible and shows it again once sharing, saving or a refusal ends.
 */
package app.insights.stories

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.Logger

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.YearlyInningsModel
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt
import com.norvirex.norvirex.yearlyinnings.YearlyInningsAwardsAdapterKt
import com.norvirex.norvirex.yearlyinnings.YearlyInningsBadgesHighlightsAdapterKt

import java.io.File
import java.io.FileOutputStream

/**
 * Pages are told apart by inningsType. Only "awards" and "highlights" fill the list. Any other
 * value, including the "batting" default, leaves the list empty, while the title, the highlights
 * background and the delayed save still run.
 */
class InningsStoryFragment : Fragment() {

    /**
     * Set by saveStory to the file of the latest saved image and readable from outside. It stays
     * null until a save gets past building the path.
     */
    var storyFile: File? = null
        private set
    var inningsType: String? = "batting"
    private var hashtag: String? = null
    private var sharePackage: String? = null

    companion object {
        /**
         * Sets inningsType straight on the new instance, so the value lives only in the field and
         * not in the fragment arguments.
         */
        fun newInstance(inningsType: String?): InningsStoryFragment {
            val frag = InningsStoryFragment()
            frag.inningsType = inningsType
            return frag
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.norvirex.cau.R.layout.fragment_stories_awards, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps look up views with requireView, so they must run here, after the view exists,
        // rather than in onCreateView.
        loadBackground()
        setupShareButtons()
    }

    /**
     * The image chosen depends only on whether inningsType equals "awards". Every other value,
     * null included, gets the highlights background.
     */
    fun loadBackground() {
        AppUtils.loadImage(
            activity,
            "https://assets.example/android_resources/" + if (inningsType.equals("awards")) "innings_awards_bg.png" else "innings_highlights_bg.png",
            requireView().findViewById<ImageView>(R.id.ivBg), true, true, -1, false, null, "", ""
        )
    }

    /**
     * Each of the four buttons follows the same order: store the target package, hide the footer
     * so the next capture is taken without it, then start the permission-checked share.
     */
    private fun setupShareButtons() {
        requireView().findViewById<ImageView>(R.id.ivWhatsApp).setOnClickListener {
            var isWhatsApp = false
            isWhatsApp = AppUtils.isAppInstalled("com.whatsapp", activity)
            if (!isWhatsApp) {
                sharePackage = "com.whatsapp.w4b"
            } else {
                sharePackage = "com.whatsapp"
            }
            hashtag = hashtag?.replace(" ", "-")
            setFooterVisible(false)
            shareStoryIfPermitted()
        }
        requireView().findViewById<ImageView>(R.id.ivInstagram).setOnClickListener {
            sharePackage = "com.instagram.android"
            hashtag = hashtag?.replace(" ", "-")
            setFooterVisible(false)
            shareStoryIfPermitted()
        }
        requireView().findViewById<ImageView>(R.id.ivFacebook).setOnClickListener {
            sharePackage = "com.facebook.katana"
            hashtag = hashtag?.replace(" ", "-")
            setFooterVisible(false)
            shareStoryIfPermitted()
        }

        requireView().findViewById<ImageView>(R.id.ivMore).setOnClickListener {
            // This button leaves no target package, which sends shareStory down its
            // AppUtils.shareImage branch instead of the bottom sheet.
            sharePackage = ""
            hashtag = hashtag?.replace(" ", "-")
            setFooterVisible(false)
            shareStoryIfPermitted()
        }

        // Hands touches on the list to the host activity's listener. The cast throws
        // ClassCastException if the fragment sits in any other activity.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener((activity as PlayerYearlyInningsActivityKt).touchListener)
    }
    /**
     * Loads the bottom-to-top layout animation, refreshes the adapter and schedules the animation
     * so it plays on the next layout pass. Returns the same RecyclerView.
     */
    fun animateRecyclerView(): RecyclerView {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        //animate view
        val controller: LayoutAnimationController? = AnimationUtils.loadLayoutAnimation(recyclerView.context, com.norvirex.cau.R.anim.layout_animation_from_bottom)
        recyclerView.layoutAnimation = controller
        recyclerView.adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
        return recyclerView
    }

    /**
     * Fills the page from yearlyInningsModel. A null model leaves the titles null, skips both
     * lists and still schedules the save using the 10-second default duration.
     */
    fun bindInnings(yearlyInningsModel: YearlyInningsModel?) {
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvInningsOf).text =
            yearlyInningsModel?.title

        if (inningsType.equals("awards")) {
            requireView().findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.VISIBLE
            try {
                // Failures while loading the animation are swallowed, so the rest of the awards
                // page still binds.
                requireView().findViewById<LottieAnimationView>(R.id.lottieView).setAnimationFromUrl("https://assets.example/android_resources/trophy.json")
            } catch (e: Exception) {
            }

            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvInningsTitle).text =
                yearlyInningsModel?.award?.title

            val data = yearlyInningsModel?.award?.statistics
            // An empty statistics list is treated like a missing one and leaves the grid without
            // an adapter.
            if (data != null && !data.isEmpty()) {

                requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                    GridLayoutManager(context, 2)
                requireView().findViewById<RecyclerView>(R.id.recyclerView).setPadding(AppUtils.dpToPx(activity,30),0,AppUtils.dpToPx(activity,30),0)
                // The space left for the two-column grid is the content height minus the trophy
                // animation height. Both are read from the current layout, so before the first
                // layout pass each is 0 and the adapter gets 0.
                val height =
                    requireView().findViewById<LinearLayout>(R.id.lnrMainContent).height - requireView().findViewById<LottieAnimationView>(
                        R.id.lottieView
                    ).height

                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                    YearlyInningsAwardsAdapterKt(
                        com.norvirex.cau.R.layout.raw_yearly_innings_awards,
                        data,height
                    )


                // Gives every cell the same inset on all four sides through SpacingItemDecoration.
                requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpacingItemDecoration(activity!!))
                animateRecyclerView()
                Logger.debug("height.... " + (requireView().findViewById<LinearLayout>(R.id.lnrMainContent).height - requireView().findViewById<LottieAnimationView>(R.id.lottieView).height))


                Logger.debug("height---" + requireView().findViewById<LinearLayout>(R.id.lnrMainContent).getMeasuredHeight())
            }
        } else if (inningsType.equals("highlights")) {
            requireView().findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.GONE

            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvInningsTitle).text =
                yearlyInningsModel?.highlight?.title

            // Highlights use a single vertical column with 24dp side padding, against the
            // two-column grid with 30dp padding used for awards.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).setPadding(AppUtils.dpToPx(activity,24),0,AppUtils.dpToPx(activity,24),0)

            val gridLayoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                gridLayoutManager
            // The highlights list is filled only when highlight statistics are present, while the
            // awards branch skips null or empty data.
            var data = yearlyInningsModel?.highlight?.statistics

            if (data != null) {
                val yearlyInningsAwardsAdapter = YearlyInningsBadgesHighlightsAdapterKt(
                    com.norvirex.cau.R.layout.raw_yearly_innings_highlights,
                    data, true
                )
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                    yearlyInningsAwardsAdapter
                animateRecyclerView()
            }
        }


        // Save the story once half of its display time has passed
        val handler = Handler()
        // The delay in milliseconds is storyDuration seconds times 1000, halved. A storyDuration
        // of 8 gives 4000 ms, and a null model or duration gives 10 * 1000 / 2 = 5000 ms.
        handler.postDelayed({

            // isAdded guards the delayed run because the fragment may have been detached while
            // waiting, and setFooterVisible calls requireView.
            if (isAdded) {
                setFooterVisible(false)
                saveStoryIfPermitted()
            }
        }, ((yearlyInningsModel?.storyDuration
            ?: 10) * 1000).toLong() / 2)
    }


    /**
     * Only request code 102, the one used by shareStoryIfPermitted, is handled. The permission is
     * checked again instead of reading grantResults.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareStory()
            } else {
                // On refusal the hidden footer is restored before the message appears, so the page
                // looks as it did before the share tap.
                setFooterVisible(true)
                activity?.let {
                    DialogUtils.showMessage(
                        it,
                        getString(com.norvirex.cau.R.string.permission_not_granted)
                    )
                }
            }
        }
    }

    /**
     * Writes the current story image to a SharedStories folder, named after the package, in the
     * external storage root, and keeps the File in storyFile. When capture fails nothing is
     * written, and captureStoryBitmap has already restored the footer.
     */
    fun saveStory() {
        val path =
            Environment.getExternalStorageDirectory().toString() + File.separator + activity!!.packageName + File.separator + "SharedStories" + File.separator
        val folder = File(path)
        folder.mkdirs()
        // The millisecond timestamp keeps names apart between saves. The delete below only matters
        // if two saves land in the same millisecond.
        val fileName = "innings-stories--" + System.currentTimeMillis() + ".jpg"
        storyFile = File(folder, fileName)
        if (storyFile?.exists() == true) {
            storyFile?.delete()
        }
        val bitmap = captureStoryBitmap()
        if (bitmap != null) {
            val fos: FileOutputStream = FileOutputStream(storyFile)
            // use closes the stream even when compress throws, and the exception still propagates
            // to the caller.
            fos.use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos)
                fos.flush()
            }
            // Makes the file readable by every user, not only the owner, before it is passed to
            // AppUtils.refreshMedia.
            storyFile?.setReadable(true, false)
            AppUtils.refreshMedia(activity!!, storyFile)
            setFooterVisible(true)
        }
    }

    /**
     * Below Android 6.0 the permission is granted at install time, so sharing runs directly.
     * Otherwise a missing WRITE_EXTERNAL_STORAGE grant shows an explanation dialog first.
     */
    fun shareStoryIfPermitted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var permissionCheck =
                ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                AppUtils.showPermissionDialog(
                    activity!!, com.norvirex.cau.R.drawable.files_graphic,
                    getString(com.norvirex.cau.R.string.permission_title),
                    getString(com.norvirex.cau.R.string.file_permission_msg),
                    getString(com.norvirex.cau.R.string.im_ok),
                    getString(com.norvirex.cau.R.string.not_now),
                    View.OnClickListener { view ->
                        when (view.id) {
                            // Accepting asks the system with code 102, and the outcome continues
                            // in onRequestPermissionsResult.
                            com.norvirex.cau.R.id.btnAction -> {
                                requestPermissions(
                                    arrayOf(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ), 102
                                )
                            }
                            // Declining ends the flow here, so the footer hidden by the button
                            // handler is shown again.
                            com.norvirex.cau.R.id.btnCancel ->
                                setFooterVisible(true)
                        }
                    }, false
                )
            } else {
                shareStory()
            }
        } else {
            shareStory()
        }
    }
    /**
     * Unlike the share path, the timed save never prompts. Without the grant it only restores the
     * footer and writes nothing.
     */
    fun saveStoryIfPermitted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveStory()
        }else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveStory()
            } else {
                setFooterVisible(true)
            }
        }
    }

    /**
     * A target package set by a button sends the captured bitmap to ShareBottomSheetFragment, with
     * its options in the argument Bundle. Otherwise AppUtils.shareImage gets the bitmap and
     * sharePackage. Both read shareMessage from the host activity's yearlyInnings. Any exception,
     * including a failed cast, is printed and the footer is restored.
     */
    fun shareStory() {
        try {
            if (AppUtils.isNotEmpty(sharePackage)) {
                val bottomSheet = ShareBottomSheetFragment.newInstance(
                    captureStoryBitmap()
                )
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                val inningsModel =
                    (activity as PlayerYearlyInningsActivityKt).yearlyInnings
                bundle.putString("extra_share_text", inningsModel?.shareMessage)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString(
                    "extra_share_content_type",
                    "Player Scan Tag"
                )
                bundle.putString("extra_share_content_name", "")
                bottomSheet.setArguments(bundle)

                // The sheet is shown through childFragmentManager, so it is managed alongside this
                // fragment.
                bottomSheet.show(childFragmentManager, bottomSheet.tag)
            } else {
                val inningsModel =
                    (activity as PlayerYearlyInningsActivityKt).yearlyInnings
                AppUtils.shareImage(
                    activity,
                    captureStoryBitmap(),
                    "image/*",
                    "Share Via",
                    inningsModel?.shareMessage,
                    true,
                    "Year Story share",
                    "",
                    sharePackage
                )
            }
            // The footer comes back as soon as the share call returns, not when the user finishes
            // sharing.
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }


    }

    /**
     * Draws the rtlFullStory layout into a new ARGB_8888 bitmap of its current size. When the view
     * is gone or not yet laid out, the size falls to 0 and Bitmap.createBitmap throws
     * IllegalArgumentException. The catch then restores the footer and returns null.
     */
    fun captureStoryBitmap(): Bitmap? {
        return try {
            val bitmap: Bitmap = Bitmap.createBitmap(
                view?.findViewById<RelativeLayout>(R.id.rtlFullStory)?.width ?: 0,
                view?.findViewById<RelativeLayout>(R.id.rtlFullStory)?.height ?: 0,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            view?.findViewById<RelativeLayout>(R.id.rtlFullStory)?.draw(canvas)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Uses GONE rather than INVISIBLE, so the footer takes no space while hidden. requireView
     * throws if the view no longer exists.
     */
    fun setFooterVisible(show: Boolean) {
        requireView().findViewById<View>(R.id.viewFooter).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Applies one spacing value to all four sides of every item, so neighbouring items end up two
     * spacings apart and the outer items are inset by one.
     */
    class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        /**
         * Read once at construction from the dimension named dp_4 in that library's resources,
         * converted to whole pixels.
         */
        private val spacing: Int = context.resources
            .getDimensionPixelOffset(com.chad.library.R.dimen.dp_4)

        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            with(outRect) {
                set(spacing, spacing, spacing, spacing)
            }
        }
    }
}
