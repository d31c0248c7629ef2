/*
 * Shows one page of a player's yearly-innings story as a badge grid that later gives way to an
 * unlocked-badges summary, and lets the user share or save the page as an image. bindModel fills
 * the views and schedules two timed steps: the swap at 2.5 seconds and an automatic save at half
 * the story duration. Each share button records a target package, hides the footer and goes
 * through a storage-permission check before shareStory runs. Sharing and saving both draw the
 * rtlFullStory layout into a bitmap, so the footer is hidden first and shown again afterwards. The
 * permission request and onRequestPermissionsResult are tied together by request code 102.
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
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.view.GridRecyclerView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.YearlyInningsModel
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt
import com.norvirex.norvirex.yearlyinnings.YearlyInningsBadgesHighlightsAdapterKt
import kotlinx.android.synthetic.main.fragment_stories_badges_stats.*
import java.io.File
import java.io.FileOutputStream

class StoriesBadgesFragment : Fragment() {

    /**
     * Set by saveStoryToFile before anything is written, so getStoryFile can return a path even
     * when no bitmap was captured.
     */
    private var storyFile: File? = null
    /**
     * Chosen by the share button that was tapped and read later by shareStory.
     */
    private var targetPackage : String? = null
    /**
     * Nothing in this class assigns a value, so the space-to-dash replacements below leave it
     * null.
     */
    private var shareName : String? = null
        companion object {
        fun newInstance(playerParam: String?): StoriesBadgesFragment {
            return StoriesBadgesFragment().apply {
                setPlayerParam(playerParam)
            }
        }
    }

    // The parameter is currently not used.
    fun setPlayerParam(param: String?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stories_badges_stats, container, false)
    }

    /**
     * The views must exist before the click listeners can be attached, so this runs after
     * inflation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBackground()
        setupClickListeners()
    }

    private fun loadBackground() {
        AppUtils.loadImage(activity,"https://media.example/android_resources/innings_badges_bg.png", ivBg, true, true, -1, false, null, "", "")
    }

    /**
     * Needs the view to be created, because it writes straight into the synthetic view references.
     */
    fun bindModel(model: YearlyInningsModel?) {
        tvInningsOf.text = model?.title
        tvInningsTitle.text = model?.gamificationList?.title
        // Starts hidden; the delayed slide-in below reveals it.
        lnrBadgesUnlocked.visibility = View.GONE

        recyclerView.visibility = View.VISIBLE

        tvInningsTitle.text = model?.gamificationList?.title
        // Three columns, so statistics fill the grid in rows of three.
        val layoutManager = GridLayoutManager(context, 3)
        recyclerView.layoutManager = layoutManager
        // A null model, gamificationList or statistics throws here, so callers must pass a model
        // that has gamification statistics.
        val adapter = YearlyInningsBadgesHighlightsAdapterKt(R.layout.raw_yearly_innings_badge, model?.gamificationList?.statistics!!, false)
        recyclerView.adapter = adapter
        // Each call adds another decoration to the same RecyclerView.
        recyclerView.addItemDecoration(ItemSpacingDecoration(activity!!))
        animateRecycler()

        // This last assignment is the title that stays on screen, replacing the list title set
        // above.
        tvInningsTitle.text = model?.gamificationInsight?.title

        // Only the first two entries are used; a null or short list leaves the matching views
        // unchanged.
        val statistics = model?.gamificationInsight?.statistics
        if(statistics!=null){
            if(statistics.size>0){
                val row1 = statistics[0]
                AppUtils.loadImage(activity, row1.image,ivBadgesUnlocked, true, true, -1, false, null, "m", "gamification_icon/")
                tvBadgesUnlockedTitle.text = row1.text
                tvBadgesUnlockedCount.text = row1.value
            }
        }
        if(statistics!=null){
            if(statistics.size>1){
                val row2 = statistics[1]
                AppUtils.loadImage(activity, row2.image,ivMostUnlockedBadge, true, true, -1, false, null, "m", "gamification_icon/")
                // The second row puts value in the title and text in the description, the reverse
                // of the first row.
                tvMostUnlockedBadgeTitle.text = row2.value
                tvMostUnlockedBadgeDescription.text = row2.text
            }
        }


        // Each delayed task checks isAdded so it does nothing once the fragment has been detached.
        // For example, storyDuration 8 gives a save at 4000 ms, and a null model falls back to 10,
        // giving 5000 ms.
        Handler().postDelayed({
            if (isAdded) {
                animateView(recyclerView, R.anim.view_slide_out, false)
                animateView(lnrBadgesUnlocked, R.anim.view_slide_in, true)
            }
        }, 2500)

        // Saves the story once half of its duration has passed.
        Handler().postDelayed(Runnable {
            if (isAdded) {
                setFooterVisible(false)
                checkAndSave()
            }
        }, ((model?.storyDuration ?: 10) * 1000).toLong()/2)
    }

    /**
     * Loads the layout animation, then notifies and schedules it so the items animate in when the
     * grid is next laid out.
     */
    private fun animateRecycler(): GridRecyclerView {
        val context = recyclerView.context
        val controller: LayoutAnimationController = AnimationUtils.loadLayoutAnimation(context, R.anim.grid_layout_animation_from_bottom)
        recyclerView.layoutAnimation = controller
        recyclerView.adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
        return recyclerView
    }

    /**
     * Applies the target visibility both when the animation starts and when it ends.
     */
    private class VisibilityAnimationListener(private val view: View, private val visible: Boolean) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun onAnimationEnd(animation: Animation) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * A visible value of false slides the view out and leaves it GONE, and true slides it in as
     * VISIBLE.
     */
    private fun animateView(view: View, animationRes: Int, visible: Boolean) {
        val animation = AnimationUtils.loadAnimation(activity, animationRes)
        animation.setAnimationListener(VisibilityAnimationListener(view, visible))
        view.startAnimation(animation)
    }

    private fun setupClickListeners() {
        ivWhatsApp.setOnClickListener {
            // Falls back to the second package name when the first is not installed.
            targetPackage =  if(AppUtils.isPackageInstalled("com.whatsapp", activity)) "com.whatsapp" else "com.whatsapp.w4b"
            shareName = shareName?.replace(" ","-")
            setFooterVisible(false)
            checkAndShare()
        }

        ivInstagram.setOnClickListener {
            targetPackage =  "com.instagram.android"
            shareName = shareName?.replace(" ","-")
            setFooterVisible(false)
            checkAndShare()
        }

        ivFacebook.setOnClickListener {
            targetPackage =  "com.facebook.katana"
            shareName = shareName?.replace(" ","-")
            setFooterVisible(false)
            checkAndShare()
        }

        ivMore.setOnClickListener {
            // An empty package name is passed on to shareStory like any other target.
            targetPackage =  ""
            shareName = shareName?.replace(" ","-")
            setFooterVisible(false)
            checkAndShare()
        }

        // Assumes the host activity is PlayerYearlyInningsActivityKt; any other host throws a
        // ClassCastException here.
        recyclerView.setOnTouchListener((activity as PlayerYearlyInningsActivityKt).touchListener)
    }

    /**
     * The footer is hidden before every capture so it stays out of the image.
     */
    private fun setFooterVisible(visible: Boolean) {
        viewFooter.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Below API 23 the permission is granted at install time, so sharing goes ahead at once.
     */
    private fun checkAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareStory()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) === PackageManager.PERMISSION_GRANTED
            ) {
                shareStory()
            } else {
                // Agreeing requests the permission with code 102, and the answer comes back in
                // onRequestPermissionsResult.
                val doOnClickListener = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btnAction -> requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102
                        )
                        R.id.btnCancel -> {
                            setFooterVisible(true)
                        }
                    }
                }
                AppUtils.showPermissionDialog(
                    activity!!, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now),
                    doOnClickListener,false
                )
                // The footer is restored at once because the rationale dialog keeps the user on
                // this screen; if they accept, the footer is hidden again before shareStory runs
                // after the result.
                setFooterVisible(true)
            }
        }
    }

    private fun shareStory() {
        try {
            // An installed target opens the in-app bottom sheet; otherwise AppUtils.shareImage
            // receives the package directly.
            val isTargetInstalled = AppUtils.isTargetInstalled(targetPackage)
            if (isTargetInstalled) {
                // Capturing happens while the footer is still hidden.
                val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(captureStoryBitmap())
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                // Casts the host activity, as in setupClickListeners, to read the share message.
                bundle.putString("extra_share_text", (activity as PlayerYearlyInningsActivityKt).yearlyInnings?.shareMessage)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Scan Tag")
                bundle.putString("extra_share_content_name", "")
                shareBottomSheetFragment.arguments = bundle
                shareBottomSheetFragment.show(childFragmentManager, shareBottomSheetFragment.tag)
            } else {
                AppUtils.shareImage(
                    activity,
                    captureStoryBitmap(),
                    "image/*",
                    "Share Via",
                    (activity as PlayerYearlyInningsActivityKt).yearlyInnings?.shareMessage, true, "Year Story share", "", targetPackage
                )
            }
            // Reached after either share path; the catch block restores the footer when anything
            // inside throws.
            setFooterVisible(true)
        }catch (e : Exception){
            e.printStackTrace()
            setFooterVisible(true)
        }

    }

    /**
     * Only code 102 is handled, and the permission is checked again instead of reading
     * grantResults.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) === PackageManager.PERMISSION_GRANTED
            ) {
                setFooterVisible(false)
                shareStory()
            } else {
                setFooterVisible(true)
                activity?.let { DialogUtils.showMessage(it, getString(R.string.permission_not_granted)) }
            }
        }
    }

    /**
     * Returns null when the capture fails, for example when the layout has zero width or height
     * and createBitmap throws.
     */
    private fun captureStoryBitmap(): Bitmap? {
        return try {
            // The bitmap takes the layout's current size, so it must run after the layout has been
            // measured.
            val b = Bitmap.createBitmap(
                requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).width, requireView()
                    .findViewById<RelativeLayout>(R.id.rtlFullStory).height, Bitmap.Config.ARGB_8888
            )
            val c = Canvas(b)
            requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).draw(c)
            b
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setFooterVisible(true)
            null
        }
    }

    /**
     * Null until the first automatic save has run.
     */
    fun getStoryFile(): File? { return storyFile }

    /**
     * The timestamp in the name makes each save a new file; the delete below only applies if that
     * name already exists.
     */
    private fun saveStoryToFile() {
        val localFiles = File(
            Environment.getExternalStorageDirectory().toString() + File.separator + activity!!.getPackageName() + File.separator + "AppStory" + File.separator
        )
        localFiles.mkdirs()
        val fname = "innings-stories--" + System.currentTimeMillis() + ".jpg"
        val file = File(localFiles, fname)

        storyFile = file
        if (file.exists()) file.delete()
        // When no bitmap is captured no file is written; the stream is closed even if compressing
        // fails.
        captureStoryBitmap()?.let {
            FileOutputStream(file).use { out ->
                it.compress(Bitmap.CompressFormat.PNG, 60, out)
                out.flush()
            }
            // Makes the file readable by other apps before it goes to AppUtils.shareFile.
            file.setReadable(true, false)
            AppUtils.shareFile(activity!!, file)
            setFooterVisible(true)
        }
    }

    /**
     * Called from the delayed task in bindModel with the footer already hidden. Without the
     * permission nothing is saved and no request is made.
     */
    private fun checkAndSave() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveStoryToFile()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) === PackageManager.PERMISSION_GRANTED) {
                saveStoryToFile()
            } else {
                setFooterVisible(true)
            }
        }
    }

    /**
     * Applies the same inset on all four sides, so neighbouring items end up two insets apart.
     */
    private class ItemSpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val spacingPx: Int = context.resources.getDimensionPixelOffset(com.chad.library.R.dimen.dp_4)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(spacingPx, spacingPx, spacingPx, spacingPx)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
