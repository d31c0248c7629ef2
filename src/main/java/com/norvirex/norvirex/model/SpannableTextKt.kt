package com.norvirex.norvirex.model

/**
 * A part of a text to draw in another colour and size (relative, 1f = same), for
 * AppUtils.formatSpannable.
 */
data class SpannableTextKt(val text: String, val color: Int, val relativeSize: Float)
