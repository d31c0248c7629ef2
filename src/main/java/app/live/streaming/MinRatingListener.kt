/*
 * A shared singleton listener that pushes any RatingBar it is attached to back up to 1 whenever
 * its rating drops below 1.
 */
package app.live.streaming

import android.widget.RatingBar

object MinRatingListener : RatingBar.OnRatingBarChangeListener{
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        if(ratingBar!!.rating < 1){
            ratingBar.rating = 1f
        }
    }

}
