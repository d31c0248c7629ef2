/*
 * Binds city rows showing the name and registered user count, and routes taps on the delete icon
 * to the adapter's child click listener.
 */
package com.norvirex.norvirex.marketplace.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.City
import java.util.ArrayList

class PostLocationsAdapterKt(layoutResId: Int, data: ArrayList<City>)
    : BaseQuickAdapter<City, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: City?) {
        // A null item throws here through the !! assertion.
        helper.setText(R.id.tvCityName, item!!.cityName)
        helper.setText(com.norvirex.cau.R.id.tvActiveUsers, "Registered Users : " + item.activeUsers.toString())
        helper.addOnClickListener(R.id.imgDeleteLocation)
    }
}
