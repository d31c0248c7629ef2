/*
 * Shows a poll story as a card over a fixed background image, filled from the StoryDetailCommon in
 * the fragment arguments, and lets the user share a snapshot of the card or swipe up to open the
 * poll. onViewCreated loads the background and binds the story before it attaches the share and
 * swipe listeners. Sharing asks for the storage permission with request code 102 when it is
 * missing and continues in onRequestPermissionsResult. shareStoryCard does not hide the footer
 * itself, so its callers hide it before the capture and it shows the footer again afterwards.
 */
package app.insights

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.logging.core.AppLogger
import common.listeners.OnSwipeTouchListener
import app.util.AppUtils
import app.util.DialogUtils
import app.search.AnalyticsHelper
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.quiz.PollActivity
import unnamed.StoryDetailCommon

class PollStoryFragment : Fragment() {
    /**
     * Read from the "extra_story_detail" argument; null when absent, in which case nothing
     * story-specific is bound.
     */
    private var storyDetail: StoryDetailCommon? = null
    /**
     * Caption sent with the shared image; stays null without a story.
     */
    private var shareCaption: String? = null
    /**
     * Emptied on each share click; shareStoryCard captures only while this is empty.
     */
    private var imageUrl: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(com.norvirex.cau.R.layout.fragment_story_poll_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Details are bound before listeners so the swipe handler finds storyDetail set.
        loadStoryDetails()
        setupListeners()
    }

    private fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Empties imageUrl so the capture branch runs, and hides the footer so the
                // snapshot leaves it out.
                imageUrl = ""
                setFooterVisible(false)
                checkStoragePermissionAndShare()
            }
        })

        // A downward swipe only logs; an upward swipe opens the poll screen.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeBottom() {
                AppLogger.debug("onSwipeBottom")
            }

            override fun onSwipeTop() {
                try {
                    AnalyticsHelper.getInstance(activity).logEvent("story_seemore", "categories", "Poll")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val pollDetailIntent = Intent(activity, PollActivity::class.java)
                // Requires a story argument: the asserted story's id is passed as "extra_poll_id".
                pollDetailIntent.putExtra("extra_poll_id", getStoryDetail()!!.getId())
                startActivity(pollDetailIntent)
                AppUtils.applyActivityTransition(activity, true)
            }
        })
    }

    private fun setFooterVisible(show: Boolean) {
        // Safe after view destruction because the view is read as nullable.
        view?.findViewById<View>(R.id.viewFooter)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun loadStoryDetails() {
        storyDetail = arguments?.getParcelable("extra_story_detail")
        // The background does not depend on the story, so it loads even without a story argument.
        AppUtils.loadImage(
            activity,
            "https://media.example/android_resources/poll_story_bg.png",
            requireView().findViewById(R.id.ivPollBgImage),
            true,
            true,
            -1,
            false,
            null,
            "",
            ""
        )

        // Only the hint container is made visible here; the animation view keeps its layout
        // visibility.
        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE

        // Handler() uses the main thread's Looper, so the delayed run touches views on the UI
        // thread.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // Skips the animation load if the fragment was removed during the 500 ms delay;
                // load failures are swallowed.
                if (!isAdded) {
                    return
                }
                try {
                    requireView().findViewById<LottieAnimationView>(R.id.lottieView).setAnimationFromUrl("https://media.example/android_resources/swipe_up.json")
                } catch (e: Exception) {
                }

            }
        }, 500)

        bindStoryDetails()
    }

    private fun bindStoryDetails() {
        storyDetail?.let { detail ->
            AppUtils.loadImage(activity, detail.getImageUrl(), requireView().findViewById(R.id.ivBanner), false, false, -1, false, null, "", "question/")
            // The poll's question text comes from the story description.
            requireView().findViewById<TextView>(R.id.tvPollitle).text = detail.getDescription()
            requireView().findViewById<TextView>(R.id.tvHasTag).text = detail.getHashTag()
            shareCaption = detail.getShareText()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun getStoryDetail(): StoryDetailCommon? = storyDetail

    /**
     * Shares the captured card with shareCaption, then shows the footer again even if sharing
     * threw.
     */
    private fun shareStoryCard() {
        try {
            if (AppUtils.isEmptyString(imageUrl)) {
                AppUtils.shareImage(activity, captureLayoutBitmap(), "image/*", "Share via", shareCaption, true, "Story Poll Card", "")
            }
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    /**
     * Draws layMain into an ARGB_8888 bitmap of its current size. A zero-sized layout makes
     * createBitmap throw, so null is returned and the footer is restored.
     */
    private fun captureLayoutBitmap(): Bitmap? {
        try {
            val bitmap = Bitmap.createBitmap(
                requireView().findViewById<LinearLayout>(R.id.layMain).width,
                requireView().findViewById<LinearLayout>(R.id.layMain).height, Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
            return null
        }

    }

    fun checkStoragePermissionAndShare() {
        // From API 23 the storage permission must be granted at runtime; below that the card is
        // shared directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareStoryCard()
            } else {
                // Confirm requests the permission with code 102; cancel only restores the footer.
                AppUtils.showPermissionDialog(requireActivity(), com.norvirex.cau.R.drawable.files_graphic, getString(com.norvirex.cau.R.string.permission_title), getString(com.norvirex.cau.R.string.file_permission_msg), getString(com.norvirex.cau.R.string.im_ok), getString(com.norvirex.cau.R.string.not_now), object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.getId()) {
                            com.norvirex.cau.R.id.btnAction -> {
                                requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102
                                )
                            }

                            com.norvirex.cau.R.id.btnCancel -> {
                                setFooterVisible(true)
                            }
                        }
                    }

                }, false

                )

                // The footer reappears while the dialog is open; the permission result hides it
                // again before sharing.
                setFooterVisible(true)
            }
        } else {
            shareStoryCard()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //share the story card if storage permission was granted
        when (requestCode) {
            102 -> {
                // Reads the current permission state rather than grantResults.
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Hides the footer that was shown again while the dialog was up, so the
                    // snapshot leaves it out.
                    setFooterVisible(false)
                    shareStoryCard()
                } else {
                    // On denial the footer is restored, and a message is shown only while an
                    // activity is attached.
                    setFooterVisible(true)
                    activity?.let {
                        DialogUtils.showMessage(it, getString(com.norvirex.cau.R.string.permission_not_granted))
                    }
                }
            }
        }
    }
}
