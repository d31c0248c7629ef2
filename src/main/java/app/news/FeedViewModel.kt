/*
 * Fetches one feed's articles with RssService and hands them to observers through LiveData.
 * fetchFeed launches in a scope on the main dispatcher, and onCleared cancels that scope's shared
 * job, which ends any coroutine still running in it.
 */
package app.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.feed.RssItem
import app.feed.RssService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FeedViewModel(val feedUrl: String?) : ViewModel() {
    private lateinit var articleListLive: MutableLiveData<List<RssItem>>
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    // Created lazily on first access
    val articleList: MutableLiveData<List<RssItem>>
        get() {
            if (!::articleListLive.isInitialized) {
                articleListLive = MutableLiveData()
            }
            return articleListLive
        }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun fetchFeed() {
        scope.launch(Dispatchers.Main) {
            try {
                val rssFeed = RssService()
                val articles = rssFeed.fetchArticles(feedUrl!!)
                postArticles(articles)
            } catch (e: Exception) {
                e.printStackTrace()
                // Observers still receive a list when the fetch fails, so a screen waiting on it
                // can stop its spinner; the exception itself is only printed.
                postArticles(ArrayList())
            }
        }

    }

    private fun postArticles(articles: List<RssItem>) {
        articleListLive.value = articles
    }
}
