/*
 * Runs a coin-toss screen. Tapping the coin draws heads or tails at random, plays a sound and
 * spins the coin image. When the spin ends, it shows the result text along with the line, the "try
 * again" text and the close button. The shared coinFace field carries the face from one toss to
 * the next, so flipCoin can pick the spin length, and a Handler posts the delayed result.
 */
package com.norvirex.norvirex.insights

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.search.AnalyticsHelper
import app.util.AppUtils
import com.norvirex.android.animation.FlipAnimation
import com.norvirex.android.view.Button
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import kotlinx.android.synthetic.main.raw_dialog_coin_flip.*
import java.util.Random

class CoinFlipActivityKt : BaseActivity() {

    private var tossResult = 0
    /**
     * Holds at most one player; releaseMediaPlayer stops and frees it before a new one is made and
     * when the activity is destroyed.
     */
    private var mediaPlayer: MediaPlayer? = null
    private lateinit var random: Random
    /**
     * Drawable id of the face the coin was last set to; it starts as heads and is switched on
     * every toss.
     */
    private var coinFace: Int = 0
    private val handler = Handler()

    init {
        coinFace = R.drawable.heads

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.raw_dialog_coin_flip)

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_toss_activity)

        setControlsVisible(false)

        findViewById<ImageView>(R.id.ivCoin).setOnClickListener {
            flipCoin()
        }

        findViewById<Button>(R.id.btnPositive).setOnClickListener {
            AppUtils.finishActivity(this@CoinFlipActivityKt)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home arrow acts as back, and the call still falls through to super.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        releaseMediaPlayer()
        super.onDestroy()
    }

    // Helper function for the flip coin animation
    private fun startCoinAnimation(isShortSpin: Boolean): Long {
        // The animation always turns from 0 to 180 degrees, going from the current face's drawable
        // to the other one.
        val rotateAnimation = if (coinFace == R.drawable.heads) {
            FlipAnimation(ivCoin, R.drawable.heads, R.drawable.tails, 0f, 180f, 0f, 0f, 0f, 0f)
        } else {
            FlipAnimation(ivCoin, R.drawable.tails, R.drawable.heads, 0f, 180f, 0f, 0f, 0f, 0f)
        }
        // A short spin runs 6 half-turns and a long one runs 7. flipCoin picks short when the coin
        // already shows the drawn face and long when it must change, giving an even or an odd
        // count of half-turns.
        if (isShortSpin) {
            rotateAnimation.repeatCount = 5
        } else {
            rotateAnimation.repeatCount = 6
        }
        rotateAnimation.duration = 110
        rotateAnimation.interpolator = LinearInterpolator()
        ivCoin.startAnimation(rotateAnimation)
        // Total play time including repeats: short is 110 × (5 + 1) = 660 ms, and long is 110 × 7
        // = 770 ms.
        return (rotateAnimation.duration * (rotateAnimation.repeatCount + 1))
    }

    private fun flipCoin() {
        try {
            AnalyticsHelper.getInstance(this).logEvent("virtual_coin_flip")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Cancels a result still pending from an earlier tap, so a quick second tap never shows
        // the first toss's text over the new spin.
        handler.removeCallbacksAndMessages(null)
        tvTitle.text = ""

        setControlsVisible(false)
        // Generate a random 0 or 1
        random = Random()
        tossResult = random.nextInt(2)

        // Releasing first keeps a single player even when taps come faster than the sound ends.
        releaseMediaPlayer()
        mediaPlayer = MediaPlayer.create(this, R.raw.coin_flip)
        // MediaPlayer.create returns null when the sound can't be prepared, and the toss then runs
        // silently.
        if (mediaPlayer != null) {
            mediaPlayer!!.start()
        }

        if (tossResult == 0) {
            val delayForToast: Long
            if (coinFace == R.drawable.tails) {
                delayForToast = startCoinAnimation(true)
            } else {
                delayForToast = startCoinAnimation(false)
            }
            // Set right after the spin starts, so a tap during the spin compares against the new
            // face.
            coinFace = R.drawable.tails

            // The extra 100 ms comes after the spin, e.g. 660 + 100 = 760 ms after the tap.
            handler.postDelayed({
                tvTitle.text = getString(R.string.it_s_head)
                setControlsVisible(true)
            }, delayForToast + 100)
        } else {
            val delayForToast: Long
            if (coinFace == R.drawable.heads) {
                delayForToast = startCoinAnimation(true)
            } else {
                delayForToast = startCoinAnimation(false)
            }
            coinFace = R.drawable.heads
            handler.postDelayed({
                tvTitle.text = getString(R.string.it_s_tail)
                setControlsVisible(true)
            }, delayForToast + 100)
        }
    }

    private fun setControlsVisible(visibility: Boolean) {
        ivLine.visibility = if (visibility) View.VISIBLE else View.GONE
        tvTryAgain.visibility = if (visibility) View.VISIBLE else View.GONE
        btnPositive.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    private fun releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

}
