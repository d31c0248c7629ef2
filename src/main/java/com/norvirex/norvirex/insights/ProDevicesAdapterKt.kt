/*
 * Lists the devices tied to an account, each card showing device info and a remove button. The
 * remove button is hidden only on the card whose deviceId matches this device's id, ignoring case.
 * Taps on the button go to the base adapter's child-click listener.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Device

class ProDevicesAdapterKt(
    layoutResId: Int,
    list: List<Device>?,
    mContext: Activity
) : BaseQuickAdapter<Device, BaseViewHolder>(layoutResId, list) {
    /**
     * mContext here is the base adapter's inherited field, not the constructor argument, which is
     * not stored as a property.
     */
    override fun convert(holder: BaseViewHolder, device: Device) {
        holder.setText(R.id.tvDeviceName, device.deviceInfo)
        // Registering btnRemove routes its taps to the adapter's child-click listener, where the
        // owning screen receives the position.
        holder.addOnClickListener(R.id.btnRemove)
        if (AppUtils.getDeviceId(mContext).equals(device.deviceId, ignoreCase = true))//remove only other than current device
            // setGone with false hides the button on the current device's card; every other
            // device's card gets setGone(true), which shows it.
            holder.setGone(R.id.btnRemove, false)
        else
            holder.setGone(R.id.btnRemove, true)
        // Every bind resets the card to the default background color.
        setCardDefaultBackground(holder)

    }

    private fun setCardDefaultBackground(holder: BaseViewHolder) {
        val cardView = holder.getView<View>(R.id.card_view) as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
    }

}
