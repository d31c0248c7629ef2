/*
 * Shows one RSS feed as a list with pull-to-refresh and opens a tapped article's link in the host
 * activity. The feed URL and thumbnail flag are read from the fragment arguments that newInstance
 * sets. onViewCreated styles the refresh spinner and the list, then calls setupFeed if the network
 * is available. setupFeed creates a FeedViewModel, observes its article list to build a fresh
 * adapter for each result, and starts a fetch at once and on each pull. Link clicks cast the host
 * activity to EmergingCricketActivityKt.
 */
package app.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.ApiClient
import app.util.AppUtils
import app.feed.RssItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.cau.R
import com.norvirex.norvirex.sidemenu.EmergingCricketActivityKt
import com.norvirex.norvirex.sidemenu.RSSFeedAdapterKt

class NewsFragment2 : Fragment() {
    private lateinit var viewModel: FeedViewModel
    private var adapter: RSSFeedAdapterKt?=null
    /**
     * Defaults to true when there are no arguments or the key is absent.
     */
    private val showThumbnails: Boolean get() = arguments?.getBoolean("showThumbnails", true) ?: true
    /**
     * Never null, so the !! in FeedViewModel.fetchFeed always gets a value; an unset URL becomes
     * an empty string.
     */
    private val feedUrl: String get() = arguments?.getString("feedUrl") ?: ""
    companion object {
        /**
         * Both values are kept in the fragment arguments, so they are restored when the system
         * recreates the fragment. Without this call, showThumbnails stays true and feedUrl stays
         * empty.
         */
        fun newInstance(showThumbnails: Boolean, url: String): NewsFragment2 {
            val fragment = NewsFragment2()
            fragment.arguments = Bundle().apply {
                putBoolean("showThumbnails", showThumbnails)
                putString("feedUrl", url)
            }
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }


    override fun onStop() {
        ApiClient.cancelCall("get_local_news")
        super.onStop()
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(com.norvirex.norvirex.R.id.swipeLayout).setColorSchemeResources(
                R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue
        )

        requireView().findViewById<SwipeRefreshLayout>(com.norvirex.norvirex.R.id.swipeLayout).setColorSchemeResources(
                R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue
        )
        // The layout manager is set first, so the list can lay out as soon as either branch below
        // gives it an adapter.
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.recycle_news).layoutManager =
                LinearLayoutManager(activity)
        // When offline, the spinner is hidden and the list is left empty (a list without an adapter
        // would keep the pull from the refresh); the first pull to refresh sets up the feed.
        if (AppUtils.isNetworkAvailable(activity)) {
            setupFeed()
        } else {
            requireView().findViewById<ProgressBar>(com.norvirex.norvirex.R.id.progressBar).visibility = View.GONE
            requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.recycle_news).adapter = RSSFeedAdapterKt(ArrayList(), showThumbnails)
            requireView().findViewById<SwipeRefreshLayout>(com.norvirex.norvirex.R.id.swipeLayout).setOnRefreshListener { setupFeed() }
        }
        // Runs in both branches, so clicks still work after setupFeed later installs a real
        // adapter; each click reads its row from the adapter passed to the callback.
        setupItemClickListener()
    }

    private fun setupItemClickListener() {
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.recycle_news).addOnItemTouchListener(object :
                OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast allows a null row, which is skipped; a row with an empty link is also
                // ignored.
                val item = adapter.data[position] as RssItem?
                item?.let {
                    if (it.link!!.isNotEmpty())
                    (activity as EmergingCricketActivityKt).openLink(item.link)
                }
            }
        })
    }

    fun setupFeed() {
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.recycle_news).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.recycle_news).setHasFixedSize(true)
        // Each call stores a new FeedViewModel in this field; the refresh listener reads the
        // field, so pulls go to the latest one.
        viewModel = FeedViewModel(feedUrl)
        // Observes with the fragment as the lifecycle owner. Every list builds a new adapter,
        // hides the first-load spinner and ends the refresh animation, so an empty list from a
        // failed fetch ends both as well.
        viewModel.articleList.observe(this, Observer { articles ->
            articles?.let {
                adapter = RSSFeedAdapterKt(articles, showThumbnails)
                requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.recycle_news).adapter = adapter
                adapter?.notifyDataSetChanged()
                requireView().findViewById<ProgressBar>(com.norvirex.norvirex.R.id.progressBar).visibility = View.GONE
                requireView().findViewById<SwipeRefreshLayout>(com.norvirex.norvirex.R.id.swipeLayout).isRefreshing = false
            }
        })
        requireView().findViewById<SwipeRefreshLayout>(com.norvirex.norvirex.R.id.swipeLayout).canChildScrollUp()
        requireView().findViewById<SwipeRefreshLayout>(com.norvirex.norvirex.R.id.swipeLayout)
                .setOnRefreshListener {
                    // Empties the current rows while the new fetch runs and keeps the refresh
                    // indicator on until the observer turns it off.
                    adapter?.getData()?.clear()
                    adapter?.notifyDataSetChanged()
                    requireView().findViewById<SwipeRefreshLayout>(com.norvirex.norvirex.R.id.swipeLayout).isRefreshing = true
                    viewModel.fetchFeed()
                }

        // Starts the first fetch at once; its result arrives through the observer above.
        viewModel.fetchFeed()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
