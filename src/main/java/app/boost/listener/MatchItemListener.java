/*
 * Declares a callback for a click on a match item, with its tooltip tag, match and item.
 */
package app.boost.listener;

import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;

public interface MatchItemListener {
    void onMatchItemClick(int toolTipTag, NewsFeed.Match match, MultipleMatchItem matchItem);
}
