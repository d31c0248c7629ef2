/*
 * Sorts MatchInning values by inning, ascending; a non-MatchInning element throws
 * ClassCastException inside compare.
 */
package com.norvirex.norvirex.scorecardedit

import com.norvirex.norvirex.model.MatchInning

import java.util.Comparator

class InningOrderComparator<T> : Comparator<T> {
    override fun compare(s1: T, s2: T): Int {
        return compareValues((s1 as MatchInning).inning, (s2 as MatchInning).inning)
    }
}
