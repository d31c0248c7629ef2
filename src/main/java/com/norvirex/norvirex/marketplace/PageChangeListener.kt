/*
 * Acts both as a ViewPager page-change listener, whose callbacks are empty, and as a page
 * transformer. As a transformer, it squeezes pages vertically by their distance from the center
 * when shrinkSidePages is set.
 */
package com.norvirex.norvirex.marketplace

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager

class PageChangeListener() : ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private var shrinkSidePages = false

    /** As a page transformer (hero cards): with shrinkSidePages, pages beside the current one are drawn 10% lower. */
    constructor(context: Context, shrinkSidePages: Boolean) : this() {
        this.shrinkSidePages = shrinkSidePages
    }

    override fun transformPage(page: View, position: Float) {
        if (shrinkSidePages) {
            // The scale falls linearly and bottoms out at 0.9: position 0 gives 1.0, ±0.5 gives
            // 0.95, and ±1 or beyond gives 0.9. Without the flag, pages are left untouched.
            page.scaleY = 1f - 0.1f * Math.min(1f, Math.abs(position))
        }
    }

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
