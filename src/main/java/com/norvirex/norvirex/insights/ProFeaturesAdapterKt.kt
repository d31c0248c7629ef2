/*
 * Binds feature cards at a fixed height, with title, description, an optional image and an
 * optional background color. The same color is also applied to the Go Pro button text. The Go Pro
 * button is shown or hidden for every card by showGoPro. Taps on Go Pro and sample are reported
 * through the base adapter's child-click listener.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProWhatYouGetModel

class ProFeaturesAdapterKt(
    layoutResId: Int,
    whatYouGetList: ArrayList<ProWhatYouGetModel>,
    private val itemHeight: Int,
    private var showGoPro: Boolean
) : BaseQuickAdapter<ProWhatYouGetModel, BaseViewHolder>(layoutResId, whatYouGetList) {
    override fun convert(holder: BaseViewHolder, model: ProWhatYouGetModel?) {
        // Each bind forces the card height to itemHeight, so all cards match whatever their
        // content; if the card has no layout params, its height is left unchanged.
        val view = holder.getView<LinearLayout>(R.id.card)
        val layoutParams = view?.layoutParams
        if (layoutParams != null) {
            layoutParams.height = itemHeight
        }
        // setGone takes visibility, so a false showGoPro hides the button on every card.
        holder.setGone(R.id.btnGoPro, !showGoPro)

        holder.setText(R.id.tvTitle, model?.title)
        holder.setText(R.id.tvDescription, model?.description)

        // An image loads only for a non-empty URL. Otherwise the recycled ImageView is cleared so it
        // does not keep what it showed before.
        if (model?.image?.isNotEmpty() == true) {

            AppUtils.loadImage(mContext, model?.image, holder.getView<View>(R.id.ivImage) as ImageView, false, false, -1, false, null, "", "")
        } else {
            (holder.getView<View>(R.id.ivImage) as ImageView).setImageDrawable(null)
        }

        // parseColor needs a color string it can read, such as "#1E88E5", and throws
        // IllegalArgumentException otherwise; an empty value leaves the card and button colors as
        // they were.
        if (AppUtils.isNotEmpty(model?.backgroundColor)) {
            holder.setBackgroundColor(R.id.card, Color.parseColor(model?.backgroundColor))
            holder.setTextColor(R.id.btnGoPro, Color.parseColor(model?.backgroundColor))
        }
        // Both buttons are registered for the child-click listener, so the owning screen tells
        // them apart by view id.
        holder.addOnClickListener(R.id.btnGoPro)
        holder.addOnClickListener(R.id.btnSample)

    }
}
