package com.norvirex.norvirex.model

import com.chad.library.adapter.base.entity.SectionEntity

/** A row of the suggested bowling order: a header, or a bowler (t). */
class SuggestedBowlingSection : SectionEntity<SuggestedBowlingOrderData> {
    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)
    constructor(t: SuggestedBowlingOrderData?) : super(t)
}
