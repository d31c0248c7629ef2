/*
 * Orders PlayingPositionGraph values ascending by their over field, using that field's own
 * compareTo.
 */
package app.insights.compare

import com.norvirex.norvirex.model.PlayingPositionGraph

object PlayingPositionOverComparator: Comparator<PlayingPositionGraph> {

    override fun compare(obj1: PlayingPositionGraph, obj2: PlayingPositionGraph): Int {
        return obj1.over.compareTo(obj2.over)
    }
}
