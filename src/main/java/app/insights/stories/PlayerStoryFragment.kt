/*
 * Plays an animated story for a player and takes all its data from the host activity's
 * yearlyInnings, so the host must be a PlayerYearlyInningsActivityKt or the casts throw.
 * populateStory runs once the view exists and starts loading the background animation. When that
 * animation ends, the rings play, the profile icon zooms in and the name text is set; the end of
 * the name's fade-in then fills the title line.
 */
package app.insights.stories

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.cau.R
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt
import app.util.AppUtils
import app.ui.text.animation.FadeInTextListener
import kotlinx.android.synthetic.main.fragment_stories_one.*

class PlayerStoryFragment: Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_stories_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateStory()

    }

    // Loads the animation resource and attaches a listener that sets the view's visibility from
    // visible, so the view ends VISIBLE or GONE.
    fun animateView(view: View, animId: Int, visible: Boolean) {
        val animation = AnimationUtils.loadAnimation(activity, animId)

        // Specify the listener
        animation.setAnimationListener(VisibilityAnimationListener(view, visible))

        // Run the animation
        view.startAnimation(animation)
    }

    // Set view visibility based on the animation state
    class VisibilityAnimationListener(private val view: View, private val visible: Boolean) : Animation.AnimationListener {
        /**
         * The same visibility is applied at start and at end, so a view animated with visible true
         * stays shown afterwards.
         */
        override fun onAnimationEnd(animation: Animation) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationStart(animation: Animation) {
            // Make the view visible at the start of an animation if appearing
            if (visible) {
                view.visibility = View.VISIBLE
            }
            else { // Otherwise, make it gone at the beginning
                view.visibility = View.GONE
            }
        }
    }

    fun populateStory() {
        try {
            // The background is requested only when storyBg is not empty. Any failure while
            // loading either animation is swallowed, and the views are left without it.
            if (!AppUtils.isEmptyString((activity as PlayerYearlyInningsActivityKt).yearlyInnings?.storyBg)) {
                lottieView.setAnimationFromUrl((activity as PlayerYearlyInningsActivityKt).yearlyInnings?.storyBg)
            }
            lottieViewRings.setAnimationFromUrl("https://media.example/android_resources/innings_rings.json")
        } catch (e: Exception) {
        }

        // This cast is outside the try, so a host of another type throws here.
        if (!AppUtils.isEmptyString((activity as PlayerYearlyInningsActivityKt).yearlyInnings?.profilePhoto)) {
            AppUtils.loadImage(
                activity,
                (activity as PlayerYearlyInningsActivityKt).yearlyInnings?.profilePhoto,
                ivUserIcon,
                false,
                false,
                -1,
                false,
                null,
                "s",
                "user_profile/")
        }

        lottieView.addAnimatorListener(object: Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {
            }

            // The rest of the story is driven from here, so none of it appears until the
            // background animation finishes.
            override fun onAnimationEnd(animation: Animator) {
                lottieViewRings.playAnimation()

                animateView(ivUserIcon, R.anim.activity_zoom_in_2000, true)

                // A player name such as Sam is shown as Sam's.
                tvName.text = "${(activity as PlayerYearlyInningsActivityKt).yearlyInnings?.playerName}'s"
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })

        // Per-letter timing is set before either text is assigned, because both texts are set only
        // inside the listeners.
        tvName.letterDuration = 100
        tvInningsOf.letterDuration = 100
        tvName.setListener(object: FadeInTextListener {
            override fun onTextAnimationEnd() {
                // Runs after the name finishes fading in. The fragment must still be attached,
                // because activity!! throws otherwise.
                tvInningsOf.text = AppUtils.getSpanText(activity, (activity as PlayerYearlyInningsActivityKt).yearlyInnings?.title, (activity as PlayerYearlyInningsActivityKt).yearlyInnings?.storyYear, ContextCompat.getColor(activity!!, R.color.red_link), 1f)
            }

            override fun onTextAnimationStart() {
            }

        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
