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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.search.AnalyticsHelper
import app.util.AppUtils
import app.util.DialogUtils
import common.listeners.OnSwipeTouchListener
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.quiz.QuizActivity
import unnamed.StoryDetailCommon

/**
 * Shows one quiz story card built from the parcelable passed in its arguments, lets the user share
 * a screenshot of the card's main layout, and opens the quiz screen when the footer is swiped up.
 */
class QuizStoryCardFragment : Fragment() {
    /**
     * Filled from the story's share text in bindStoryDetail and sent as the message alongside the
     * shared image; stays null when no story detail was passed.
     */
    private var shareMessage: String? = null
    /**
     * Reset to an empty string on every share tap; shareCard builds and shares the image only
     * while AppUtils.isEmptyString accepts this value.
     */
    private var pendingTitle: String? = null

    /**
     * Read once in initViews; when the argument is missing it stays null and bindStoryDetail
     * leaves the card's texts and banner unset.
     */
    private var storyDetail: StoryDetailCommon? = null
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.norvirex.cau.R.layout.fragment_story_quiz_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation, so requireView is valid in both calls.
        initViews()
        setupListeners()
    }

    private fun setupListeners() {
        // Hides the footer first so it is left out of the captured bitmap; every path through
        // ensureStoragePermission and shareCard makes it visible again.
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            pendingTitle = ""
            setFooterVisibility(false)
            ensureStoragePermission()
        }
        // The footer doubles as a swipe area: swiping up logs an analytics event and opens
        // QuizActivity with this story's quiz id and title, while swiping down only logs.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeTop() {
                // Analytics errors are caught and printed so they never stop the quiz from
                // opening.
                try {
                    AnalyticsHelper.getInstance(activity).logEvent("story_seemore", "categories", "Quiz")
                }catch (e:Exception){
                    e.printStackTrace()
                }
                val intent = Intent(activity, QuizActivity::class.java)
                intent.putExtra("extra_quiz_id", storyDetail!!.quizId)
                intent.putExtra("activity_title", storyDetail!!.title)
                intent.putExtra("extra_news_feed_id", "")
                startActivity(intent)
                AppUtils.applyActivityTransition(activity, true)
            }

            override fun onSwipeBottom() {
                com.orhanobut.logger.Logger.d("onSwipeBottom")
            }

        })
    }

    private fun setFooterVisibility(isVisible: Boolean) {
        // Goes through the nullable view, so a call after the view is destroyed does nothing
        // instead of throwing.
        view?.findViewById<View>(R.id.viewFooter)?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Draws layMain onto a new bitmap of its current laid-out size; any failure, such as
     * createBitmap rejecting a zero width or height before layout, restores the footer and returns
     * null.
     */
    private fun captureLayoutBitmap(): Bitmap? {
        try {
            // Create a bitmap of the layout
            val layoutWidth = requireView().findViewById<LinearLayout>(R.id.layMain).width
            val layoutHeight = requireView().findViewById<LinearLayout>(R.id.layMain).height

            // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1920 layout needs 1080 × 1920 × 4 =
            // 8,294,400 bytes, about 8.3 MB.
            val bitmap = Bitmap.createBitmap(layoutWidth, layoutHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)

            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisibility(true)
            return null
        }
    }

    private fun initViews() {
        storyDetail = arguments?.getParcelable("extra_story_detail")

        AppUtils.loadImage(activity, "https://media.example/android_resources/quiz_story_bg.png", requireView().findViewById<ImageView>(R.id.ivQuizBgImage), true, true, -1, false, null, "", "")
        val layLottie = requireView().findViewById<LinearLayout>(R.id.layLottie)
        layLottie.visibility = View.VISIBLE
        // Loads the swipe-up animation 500 ms later; the isAdded check skips it if the fragment
        // was detached in the meantime, and load errors are ignored.
        Handler().postDelayed({
            if (isAdded) {
                try {
                    requireView().findViewById<LottieAnimationView>(R.id.lottieView).setAnimationFromUrl("https://media.example/android_resources/swipe_up.json")
                } catch (e: Exception) {
                }
            }
        }, 500)
        bindStoryDetail()
    }

    private fun bindStoryDetail() {
        // Inside apply, the labelled this@ makes the assignment go to the fragment's field
        // regardless of what members StoryDetailCommon has.
        storyDetail?.apply {
            AppUtils.loadImage(activity, bannerUrl, requireView().findViewById<ImageView>(R.id.ivBanner), false, false, -1, false, null, "", "question/")
            requireView().findViewById<TextView>(R.id.tvQuizTitle).text = title
            requireView().findViewById<TextView>(R.id.tvQuizDesc).text = description
            requireView().findViewById<TextView>(R.id.tvHasTag).text = hashTag
            this@QuizStoryCardFragment.shareMessage = shareText
        }
    }

    /* *
     Ask for permission to save the view as an image
      */
    private fun ensureStoragePermission() {
        // Before API 23 storage permission is granted at install time, so the card is shared
        // straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareCard()
            return
        }

        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            shareCard()
        } else {
            // OK requests the permission with code 102, answered in onRequestPermissionsResult;
            // Not now just brings the footer back.
            val mOnClickListener = View.OnClickListener { v ->
                when (v.id) {
                    com.norvirex.cau.R.id.btnAction -> {
                        requestPermissions(arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                    com.norvirex.cau.R.id.btnCancel -> setFooterVisibility(true)
                }
            }
            AppUtils.showPermissionDialog(activity!!, com.norvirex.cau.R.drawable.files_graphic, getString(com.norvirex.cau.R.string.permission_title), getString(com.norvirex.cau.R.string.file_permission_msg), getString(com.norvirex.cau.R.string.im_ok), getString(com.norvirex.cau.R.string.not_now), mOnClickListener, false)
            // The footer returns as soon as the dialog opens, so the granted path in
            // onRequestPermissionsResult hides it again before capturing.
            setFooterVisibility(true)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request 102 is handled, and the result is taken from a fresh permission check
        // rather than from grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                setFooterVisibility(false)
                shareCard()
            } else {
                setFooterVisibility(true)
                activity?.let {
                    DialogUtils.showError(it, getString(com.norvirex.cau.R.string.permission_not_granted))
                }
            }
        }
    }

    private fun shareCard() {
        try {
            if (AppUtils.isEmptyString(pendingTitle)) {
                AppUtils.shareImage(activity, captureLayoutBitmap(), "image/*", "Share via", shareMessage, true, "Story Quiz Card", "")
            }
            // The bitmap is already captured before shareImage is called, so showing the footer
            // here does not change the shared image.
            setFooterVisibility(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisibility(true)
        }
    }
}
