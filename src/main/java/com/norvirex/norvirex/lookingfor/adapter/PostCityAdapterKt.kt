/*
 * Shows a City's name in a row and registers imgDeleteLocation for the adapter's item-child click
 * listener; a null item throws at the !! assertion.
 */
package com.norvirex.norvirex.lookingfor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.City

class PostCityAdapterKt protected constructor() : BaseQuickAdapter<City, BaseViewHolder>(0) {

    override fun convert(helper: BaseViewHolder, item: City?) {
        helper.setText(R.id.tvCityName,item!!.cityName)
        helper.addOnClickListener(R.id.imgDeleteLocation)
    }

}
