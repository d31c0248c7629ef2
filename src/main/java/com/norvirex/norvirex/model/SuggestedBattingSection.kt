package com.norvirex.norvirex.model

import com.chad.library.adapter.base.entity.SectionEntity

/** A row of the suggested batting order: a position header, or a player (t). */
class SuggestedBattingSection : SectionEntity<SuggestedPlayerData> {
    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)
    constructor(t: SuggestedPlayerData?) : super(t)
}
