/*
 * Downloads a feed and turns its item elements into RssItem objects with a pull parser.
 * fetchArticles opens the connection with 15-second timeouts, hands the stream to parse and
 * disconnects in a finally block, so this happens even when parsing throws. parse can also be
 * called directly with any stream.
 */
package app.feed

import android.util.Xml
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads the items of an RSS 2.0 feed: title, link, pubDate and a picture (media:content,
 * media:thumbnail or enclosure url). The download runs on the IO dispatcher.
 */
class RssService {

    /**
     * The list parse returns is the result of the suspend call. Connection and parser exceptions
     * pass through to the caller.
     */
    suspend fun fetchArticles(feedUrl: String): List<RssItem> = withContext(Dispatchers.IO) {
        val connection = URL(feedUrl).openConnection() as HttpURLConnection
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        try {
            connection.inputStream.use { parse(it) }
        } finally {
            connection.disconnect()
        }
    }

    fun parse(input: InputStream): List<RssItem> {
        val parser = Xml.newPullParser()
        // With namespaces off, prefixed tags arrive under their literal names, such as
        // media:content, which the when branches match.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(input, null)
        val items = ArrayList<RssItem>()
        var item: RssItem? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                val name = parser.name
                // A new item start replaces any half-built item. Only an item closed by its own
                // end tag is added to the list.
                if (name == "item") {
                    item = RssItem()
                } else if (item != null) {
                    // The first picture tag with a url wins. If an item has media:thumbnail and
                    // then enclosure, it keeps the thumbnail's url.
                    when (name) {
                        "title" -> item.title = parser.nextText().trim()
                        "link" -> item.link = parser.nextText().trim()
                        "pubDate" -> item.pubDate = parser.nextText().trim()
                        "media:content", "media:thumbnail", "enclosure" ->
                            if (item.image == null) item.image = parser.getAttributeValue(null, "url")
                    }
                }
            } else if (event == XmlPullParser.END_TAG && parser.name == "item" && item != null) {
                items.add(item)
                item = null
            }
            event = parser.next()
        }
        return items
    }
}
