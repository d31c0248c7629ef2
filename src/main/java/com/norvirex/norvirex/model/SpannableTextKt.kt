package com.norvirex.norvirex.model

/** A part of a text to highlight: the words, their colour and their relative size. */
class SpannableTextKt(var text: String, var color: Int, var relativeSize: Float)
