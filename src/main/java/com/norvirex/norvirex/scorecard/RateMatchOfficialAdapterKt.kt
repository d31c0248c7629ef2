/*
 * Binds rating rows, each showing an optional header, a name, a photo, a comment and a star rating
 * from a MatchServicesData item. Listeners are attached once per view holder in
 * onCreateDefViewHolder. They write user edits straight back into the item at the holder's current
 * adapter position, so convert rebinds from the updated list whenever a row is recycled. The
 * backing list therefore doubles as the form state that callers read after editing.
 */
package com.norvirex.norvirex.scorecard

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatRatingBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.util.AppUtils
import com.norvirex.android.view.EditText
import com.norvirex.cau.R
import com.norvirex.norvirex.model.MatchServicesData

class RateMatchOfficialAdapterKt(layoutResId: Int, data: MutableList<MatchServicesData>?) :
    BaseQuickAdapter<MatchServicesData, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: MatchServicesData) {
        //set header title
        holder.setGone(R.id.tvHeaderTitle, !item.headerTitle.isNullOrEmpty())
        holder.setText(R.id.tvHeaderTitle, item.headerTitle)

        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.edtComment, item.comment)

        val ivImage = holder.getView<ImageView>(R.id.ivImage)
        // A missing photo shows the placeholder drawable instead of attempting a load.
        if (AppUtils.isEmptyString(item.profilePhoto)) {
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(
                mContext,
                item.profilePhoto,
                ivImage,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "services_media/"
            )
        }

        val ratingBar = holder.getView<AppCompatRatingBar>(R.id.ratingBar)
        // The !! requires every item to carry a non-null rating before it is bound.
        ratingBar.rating = item.rating!!
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        val ratingBar = viewHolder.getView<AppCompatRatingBar>(R.id.ratingBar)
        val edtComment = viewHolder.getView<EditText>(R.id.edtComment)
        // The listener is attached here rather than in convert, so each recycled holder gets
        // exactly one, and adapterPosition finds whichever item the holder currently shows.
        ratingBar.onRatingBarChangeListener = object : RatingBar.OnRatingBarChangeListener {

            override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                // Ratings below 1 are raised to 1, so clearing to 0 or 0.5 stores 1 and a stored
                // rating is never under one star.
                if (ratingBar!!.rating < 1) {
                    ratingBar.rating = 1F
                }
                data[viewHolder.adapterPosition].rating = ratingBar.rating
            }

        }

        // Each text change copies the whole EditText content into the item's comment. The setText
        // in convert also passes through this watcher and rewrites the same value.
        edtComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                data[viewHolder.adapterPosition].comment = edtComment.text.toString()
            }

        })


        return viewHolder
    }
}
