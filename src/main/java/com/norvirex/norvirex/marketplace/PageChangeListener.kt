package com.norvirex.norvirex.marketplace

import androidx.viewpager.widget.ViewPager

/**
 * Page-change listener whose callbacks do nothing.
 */
class PageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {

    }


}
