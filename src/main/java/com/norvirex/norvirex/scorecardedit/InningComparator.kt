/*
 * Orders MatchInning items by their inning field; any other element type fails the cast.
 */
package com.norvirex.norvirex.scorecardedit

import com.norvirex.norvirex.model.MatchInning

import java.util.Comparator

class InningComparator<T> : Comparator<T> {
    override fun compare(s1: T, s2: T): Int {
        return compareValues((s1 as MatchInning).inning, (s2 as MatchInning).inning)
    }
}
