/*
 * Gives each child a row and column for a grid layout animation when the layout manager is a
 * GridLayoutManager, so a GridLayoutAnimationController can stagger the children; without an
 * adapter or with another layout manager the default parameters are used.
 */
package com.norvirex.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    override fun attachLayoutAnimationParameters(child: View, params: ViewGroup.LayoutParams, index: Int, count: Int) {
        val adapter = getAdapter()
        val layoutManager = getLayoutManager()
        if (adapter != null && layoutManager is GridLayoutManager) {
            // Reuses grid parameters already attached to the child, otherwise creates new ones,
            // and stores them back on params.
            val animationController = params.layoutAnimationParameters as? GridLayoutAnimationController.AnimationParameters
                ?: GridLayoutAnimationController.AnimationParameters()
            params.layoutAnimationParameters = animationController
            val columns = layoutManager.spanCount
            animationController.count = count
            animationController.index = index
            animationController.columnsCount = columns
            // Rounded up: 6 children in 3 columns give 2 rows, 7 give 3.
            animationController.rowsCount = (count + columns - 1) / columns
            // Positions are counted from the last child backward: with 7 children in 3 columns,
            // index 6 lands at row 2, column 2, and index 0 at row 0, column 2, so any short row
            // is the top one, filled from the right.
            val invertedIndex = count - 1 - index
            animationController.column = columns - 1 - invertedIndex % columns
            animationController.row = animationController.rowsCount - 1 - invertedIndex / columns
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count)
        }
    }
}
