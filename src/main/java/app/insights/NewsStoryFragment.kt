/*
 * Shows one news story as a full-screen card built from the StoryDetailCommon in the fragment
 * arguments, and lets the user share a snapshot of the card or swipe up on the footer to open the
 * full story. onViewCreated reads and binds the story before it attaches listeners, so the footer
 * handlers find storyDetail already set. Sharing goes through checkStoragePermissionAndShare. It
 * either captures the card at once or asks for the storage permission with request code 102 and
 * continues in onRequestPermissionsResult. The footer is hidden while the card is captured so it
 * stays out of the shared image, and the branches that follow show it again.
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
import android.text.Html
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
import com.norvirex.norvirex.NewsDetailActivity
import com.norvirex.norvirex.R
import unnamed.StoryDetailCommon

class NewsStoryFragment : Fragment() {

    /**
     * Read from the "extra_story_detail" argument; null when that argument is absent, in which
     * case bindStoryDetails binds nothing.
     */
    private var storyDetail: StoryDetailCommon? = null
    /**
     * Text sent along with the shared image; set during binding and stays null if no story was
     * supplied.
     */
    private var shareCaption: String? = null
    /**
     * Reset to an empty string on each share click; shareStoryCard only captures and shares the
     * card while this is empty.
     */
    private var imageUrl: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(com.norvirex.cau.R.layout.fragment_story_news_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding runs before listeners are attached; both look views up through requireView,
        // which is valid here because the view now exists.
        loadStoryDetails()
        setupListeners()
    }

    private fun setupListeners() {
        // Empties imageUrl so shareStoryCard takes its capture branch, and hides the footer before
        // the permission check.
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                imageUrl = ""
                setFooterVisible(false)
                checkStoragePermissionAndShare()
            }

        })

        // On the footer, a downward swipe only logs, while an upward swipe opens the story's
        // detail screen.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeBottom() {
                AppLogger.debug("onSwipeBottom")
            }

            override fun onSwipeTop() {
                // Analytics failures are caught and printed so they cannot stop the navigation
                // below.
                try {
                    AnalyticsHelper.getInstance(activity).logEvent("story_seemore", "categories", "News")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val newsDetailIntent = Intent(activity, NewsDetailActivity::class.java)
                // Requires a story argument: getStoryDetail() is asserted non-null, and its id is
                // passed to the detail screen as "newsId".
                newsDetailIntent.putExtra("newsId", getStoryDetail()!!.getId())
                startActivity(newsDetailIntent)
                AppUtils.applyActivityTransition(activity, true)
            }
        })
    }

    private fun setFooterVisible(show: Boolean) {
        // Goes through the nullable view, so a call after the view is destroyed does nothing
        // instead of throwing. GONE also removes the footer from layout while it is hidden.
        view?.findViewById<View>(R.id.viewFooter)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun loadStoryDetails() {
        storyDetail = arguments?.getParcelable("extra_story_detail")

        // Shows the swipe-up hint container and animation view at once; the animation itself is
        // loaded 500 ms later.
        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE
        requireView().findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.VISIBLE

        // Handler() binds to the calling thread's Looper, here the main thread, so the delayed run
        // touches views on the UI thread.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // Stops requireView from throwing if the fragment was removed during the 500 ms
                // delay; any failure while loading the animation is swallowed.
                if (!isAdded) {
                    return
                }
                try {
                    requireView().findViewById<LottieAnimationView>(R.id.lottieView).setAnimationFromUrl("https://media.example/android_resources/swipe_up.json")
                } catch (e: Exception) {
                }

            }
        }, 500)
        // Binding runs right away and does not wait for the delayed animation.
        bindStoryDetails()
    }

    private fun bindStoryDetails() {
        storyDetail?.let { detail ->
            AppUtils.loadImage(activity, detail.getImageUrl(), requireView().findViewById(R.id.ivBanner), false, false, -1, false, null, "", "question/")
            requireView().findViewById<TextView>(R.id.tvNewsTitle).text = detail.getTitle()
            requireView().findViewById<TextView>(R.id.tvNewsTitle).text = detail.getTitle()
            // Reparses the created date from the "yyyy-MM-dd'T'HH:mm:ss" pattern into day, full
            // month name and year, then appends the source after a comma.
            requireView().findViewById<TextView>(R.id.tvNewsDate).text = AppUtils.formatDate(detail.getCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy") + ", " + detail.getSource()
            // The description holds HTML; Html.fromHtml turns its markup into styled text for the
            // TextView.
            requireView().findViewById<TextView>(R.id.tvNewsDesc).text = Html.fromHtml(detail.getDescription())
            requireView().findViewById<TextView>(R.id.tvHasTag).text = detail.getHashTag()
            shareCaption = detail.getShareText()
        }
    }

    /**
     * Hides the footer, draws the card into a bitmap and hands it with shareCaption to
     * AppUtils.shareImage. The footer is shown again whether or not sharing threw.
     */
    private fun shareStoryCard() {
        try {
            if (AppUtils.isEmptyString(imageUrl)) {
                setFooterVisible(false)
                AppUtils.shareImage(activity, captureLayoutBitmap(), "image/*", "Share via", shareCaption, true, "Story News Card", "")
            }
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    /**
     * Draws layMain into a new ARGB_8888 bitmap of its current size, so the image holds only what
     * is visible at that moment. createBitmap throws for a zero width or height, for example
     * before layout; then the footer is restored and null is returned.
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

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Accessor for the bound story; the swipe handler reads the story id through it.
     */
    fun getStoryDetail(): StoryDetailCommon? = storyDetail


    fun checkStoragePermissionAndShare() {
        // Below API 23 storage permission is granted at install time, so the card is shared
        // directly; from API 23 on it must be granted at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareStoryCard()
            } else {
                // Rationale dialog: its confirm button requests the permission with code 102, and
                // its cancel button only restores the footer.
                AppUtils.showPermissionDialog(requireActivity(), com.norvirex.cau.R.drawable.files_graphic, getString(com.norvirex.cau.R.string.permission_title),
                    getString(com.norvirex.cau.R.string.file_permission_msg), getString(com.norvirex.cau.R.string.im_ok), getString(com.norvirex.cau.R.string.not_now),
                    object : View.OnClickListener {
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

                // The footer comes back as soon as the dialog is shown, so it stays visible while
                // the user decides; shareStoryCard hides it again before capturing.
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
                // Checks the current permission state instead of grantResults, so sharing goes
                // ahead whenever the permission is held at this point.
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    shareStoryCard()
                } else {
                    // On denial the footer is restored, and a message is shown only if the
                    // fragment is still attached to an activity.
                    setFooterVisible(true)
                    activity?.let {
                        DialogUtils.showMessage(it, getString(com.norvirex.cau.R.string.permission_not_granted))
                    }
                }
            }
        }
    }
}
