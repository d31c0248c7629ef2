package app.feed

/**
 * One article of an RSS feed, as RssService reads it from an `<item>` element.
 */
data class RssItem(
        var title: String? = null,
        var link: String? = null,
        var pubDate: String? = null,
        var image: String? = null
)
