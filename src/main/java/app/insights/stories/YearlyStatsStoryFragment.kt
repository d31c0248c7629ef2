/*
 * Builds one year's batting or bowling story screen, captures it as an image, and saves or shares
 * that image. bindInningsData must run after onViewCreated because it writes straight into the
 * inflated views. It shows the first statistic as an animated headline and the rest in a list,
 * then schedules a save halfway through the story's duration. Each share button sets
 * targetPackage, hides the footer and checks storage permission before rtlFullStory is drawn into
 * a bitmap. Every save or share path hides the footer before capture and shows it again
 * afterwards, so the footer does not appear in the image.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.cau.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.YearlyInningsModel
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt
import com.norvirex.norvirex.yearlyinnings.YearlyInningsStatsAdapterKt
import kotlinx.android.synthetic.main.fragment_stories_batting_stats.*
import countup.CountUpAnimation
import java.io.File
import java.io.FileOutputStream

class YearlyStatsStoryFragment : Fragment() {

    /**
     * Compared with equals("batting"), so any other value, "bowling" included, takes the bowling
     * branches. It is not stored in the arguments, so a fragment recreated by the system falls
     * back to "batting".
     */
    var inningsType: String = "batting" // "batting" or "bowling"

    private var storyTitle: String? = null
    /**
     * Set by the share buttons. The empty string set by ivMore sends shareStoryImage to the
     * bottom-sheet branch, and a package name sends it to a direct share with that app.
     */
    private var targetPackage: String? = null
    /**
     * Points at the most recently written story image, or stays null until saveStoryToFile has
     * run.
     */
    var storyFile: File? = null

    companion object {
        fun newInstance(inningsType: String): YearlyStatsStoryFragment {
            val fragment = YearlyStatsStoryFragment()
            fragment.inningsType = inningsType
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stories_batting_stats, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBackgroundImage()
        setupShareButtons()
    }

    /**
     * Picks the remote background by innings type, and the URL is built from that name.
     */
    private fun loadBackgroundImage() {
        val imageName = if (inningsType.equals("batting")) {
            "innings_batting_bg.png"
        } else {
            "innings_bowling_bg.png"
        }

        AppUtils.loadImage(
            activity,
            "https://media.example/android_resources/$imageName",
            ivBg, true, true, -1, false, null, "", ""
        )
    }

    /**
     * Resets the layout animation and schedules it, so the rows slide in from the bottom each time
     * the data is refreshed.
     */
    private fun refreshStatsRecycler(): RecyclerView {
        val recyclerView = recyclerView
        val animation = AnimationUtils.loadLayoutAnimation(
            recyclerView.context, R.anim.layout_animation_from_bottom
        )
        recyclerView.layoutAnimation = animation
        recyclerView.adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
        return recyclerView
    }

    /**
     * Writes into <external storage>/<package name>/AppStory/. mkdirs creates any missing folders
     * and does nothing if they already exist.
     */
    private fun saveStoryToFile() {
        val mPath = Environment.getExternalStorageDirectory()
            .toString() + File.separator + activity!!.packageName + File.separator + "AppStory" + File.separator
        val file = File(mPath)
        file.mkdirs()
        val mImageName = "innings-stories-" + "-" + System.currentTimeMillis() + ".jpg"
        storyFile = File(file, mImageName)

        // The name contains the current millisecond time, so an existing file is only replaced
        // when two saves share a timestamp.
        if (storyFile!!.exists()) {
            storyFile!!.delete()
        }

        // The stream is opened only once a bitmap exists, and is closed even if compressing fails.
        val story = captureStoryBitmap()

        // A null bitmap means the capture failed, and captureStoryBitmap has already shown the
        // footer again.
        if (story != null) {
            val out = FileOutputStream(storyFile!!)
            try {
                story.compress(Bitmap.CompressFormat.PNG, 60, out)
                out.flush()
            } finally {
                out.close()
            }
            // Passing false as ownerOnly makes the file readable by every app, not just this one.
            storyFile!!.setReadable(true, false)

            AppUtils.scanMediaFile(activity!!, storyFile)
            // Shows the footer again after the capture that bindInningsData's delayed task hid it
            // for.
            setFooterVisibility(true)
        }
    }

    /**
     * Below Android M the storage permission is granted at install time. From M on, this only
     * saves when the permission is already granted and never asks for it; otherwise it just
     * restores the footer.
     */
    private fun saveStoryIfPermitted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveStoryToFile()
        } else if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            saveStoryToFile()
        } else {
            setFooterVisibility(true)
        }
    }

    fun bindInningsData(yearlyInningsModel: YearlyInningsModel?) {
        tvInningsOf.text = yearlyInningsModel?.title

        // Select the appropriate data based on innings type
        val dataModel = when {
            // Both branches are null-safe, so a null model leaves the title and list untouched but
            // still schedules the delayed save.
            inningsType.equals("batting") -> yearlyInningsModel?.batting
            else -> yearlyInningsModel?.bowling
        }

        dataModel?.let { inningsModelDataOne ->
            tvInningsTitle.text = inningsModelDataOne.title

            // Set the total runs
            if (inningsModelDataOne.statistics?.isNotEmpty() == true) {
                // The headline value is a string. toIntOrNull turns something like "1,234" into
                // null, so the text is shown as given with no count-up.
                val batRuns = inningsModelDataOne.statistics!![0].value
                tvTotalRuns.text = inningsModelDataOne.statistics!![0].value
                tvTotalRunsTitle.text = inningsModelDataOne.statistics!![0].title

                animateTotalRuns(batRuns.toIntOrNull())


                // Remove the total runs from statistics list
                inningsModelDataOne.statistics?.removeAt(0)

                // The adapter gets the trimmed list, so the headline statistic does not appear
                // twice.
                val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                recyclerView.layoutManager = layoutManager

                val adapter = YearlyInningsStatsAdapterKt(
                    R.layout.raw_yearly_innings_stats,
                    inningsModelDataOne.statistics!!
                )
                recyclerView.adapter = adapter
                refreshStatsRecycler()
            }
        }

        // Hide the footer and save the story halfway through its duration
        Handler().postDelayed(Runnable {
            // The fragment may be detached by the time this runs, and activity!! in the save path
            // would then throw. The delay is half the duration in milliseconds: 10 seconds (also
            // the default for null) gives 5000 ms, and 7 gives 3500 ms.
            if (!isAdded) return@Runnable
            setFooterVisibility(false)
            saveStoryIfPermitted()
        }, ((yearlyInningsModel?.storyDuration ?: 10) * 1000).toLong() / 2)
    }

    private fun setFooterVisibility(isVisible: Boolean) {
        viewFooter.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Any exception, including a failed cast of the host activity, is caught so the footer always
     * comes back.
     */
    private fun shareStoryImage() {
        try {
            if (AppUtils.isEmptyString(targetPackage)) {
                // The bitmap is captured now, while the footer is still hidden by the click
                // handler.
                val bottomSheetFragment = ShareBottomSheetFragment.newInstance(
                    captureStoryBitmap()
                )
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString(
                    "extra_share_text",
                    (activity as PlayerYearlyInningsActivityKt).yearlyInnings?.shareMessage
                )
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Scan Tag")
                bundle.putString("extra_share_content_name", "")
                bottomSheetFragment.arguments = bundle

                bottomSheetFragment.show(
                    childFragmentManager,
                    bottomSheetFragment.tag
                )
            } else {
                AppUtils.shareImage(
                    activity,
                    captureStoryBitmap(),
                    "image/*",
                    "Share Via",
                    (activity as PlayerYearlyInningsActivityKt).yearlyInnings?.shareMessage,
                    true, "Year Story share", "", targetPackage
                )
            }

            // Runs right after the share UI is launched, not after the user finishes sharing.
            setFooterVisibility(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisibility(true)
        }
    }

    /**
     * Unlike saveStoryIfPermitted, this asks for the permission through a dialog when it is
     * missing.
     */
    private fun shareStoryIfPermitted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareStoryImage()
        } else if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareStoryImage()
        } else {
            val onClickListener = View.OnClickListener { view ->
                when (view.id) {
                    // Request code 102 is the one onRequestPermissionsResult waits for to resume
                    // the share.
                    R.id.btnAction -> requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )

                    R.id.btnCancel -> setFooterVisibility(true)
                }
            }
            AppUtils.showPermissionDialog(
                activity!!,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                onClickListener,
                false
            )
            // Shows the footer while the dialog is up; a later grant hides it again before
            // capturing.
            setFooterVisibility(true)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                // Checks the current permission state instead of reading grantResults, so a
                // cancelled request with empty results falls into the denied branch.
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    setFooterVisibility(false)
                    shareStoryImage()
                } else {
                    setFooterVisibility(true)

                    if (activity != null) {
                        DialogUtils.showMessage(
                            activity,
                            getString(R.string.permission_not_granted)
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws rtlFullStory at its current laid-out size. Before layout the width is 0 and
     * createBitmap throws, which lands in the catch and returns null.
     */
    private fun captureStoryBitmap(): Bitmap? {
        try {
            val bitmap: Bitmap =
                Bitmap.createBitmap(rtlFullStory.width, rtlFullStory.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            rtlFullStory.draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisibility(true)
            return null
        }
    }

    private fun setupShareButtons() {
        ivWhatsApp.setOnClickListener {
            // Falls back to the business package whenever the main app is missing, without
            // checking that the fallback is installed.
            targetPackage = if (!AppUtils.isAppInstalled(
                    "com.whatsapp",
                    activity
                )
            ) {
                "com.whatsapp.w4b"
            } else {
                "com.whatsapp"
            }
            storyTitle = storyTitle?.replace(" ", "-")

            // The footer stays hidden until the share or permission path shows it again.
            setFooterVisibility(false)
            shareStoryIfPermitted()
        }

        ivInstagram.setOnClickListener {
            targetPackage = "com.instagram.android"
            storyTitle = storyTitle?.replace(" ", "-")

            setFooterVisibility(false)
            shareStoryIfPermitted()
        }

        ivFacebook.setOnClickListener {
            targetPackage = "com.facebook.katana"

            storyTitle = storyTitle?.replace(" ", "-")
            setFooterVisibility(false)

            shareStoryIfPermitted()
        }

        ivMore.setOnClickListener {
            targetPackage = ""
            storyTitle = storyTitle?.replace(" ", "-")
            setFooterVisibility(false)

            shareStoryIfPermitted()
        }

        // The cast means the host must be PlayerYearlyInningsActivityKt; any other host throws
        // here during onViewCreated.
        recyclerView.setOnTouchListener((activity as PlayerYearlyInningsActivityKt).touchListener)
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * A null total returns at once, leaving the text set by bindInningsData. Otherwise the view
     * counts from 0 up to the total over one second.
     */
    private fun animateTotalRuns(totalRuns: Int?) {
        val finalValue = totalRuns ?: return
        val builder = CountUpAnimation.builder()
        builder.target(tvTotalRuns)
        builder.mode(3)
        builder.frameInterval(30)
        builder.minStep(1)
        builder.startValue(0)
        builder.endValue(finalValue)
        builder.duration(1000L)
        val animation = builder.build()
        animation.start()
    }
}
