/*
 * Shows one vertical player list whose content and selection mode are set by an outside caller
 * through one of three setup methods: captain, keeper or substitute. Each setup builds a
 * PlayerAdapterNew over the given list, preselects the player whose pkPlayerId matches the given
 * id, puts the adapter on the same RecyclerView and routes taps to that adapter's selectPlayer.
 * The setups work only once the fragment is added and its view exists, because every view is
 * reached through getViewById. Substitute mode also shows a search card, and typing in it filters
 * playerDataList by name and swaps the adapter's data. The view cache is cleared when the view is
 * destroyed.
 */
package app.boost.listener

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.logging.core.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.R
import com.norvirex.norvirex.matches.PlayerAdapterNew
import com.norvirex.norvirex.model.Player
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class SquadFragment:Fragment() {

    /**
     * Holds the full substitute list, the same instance that setupSubstituteAdapter received.
     * Search results are built as new lists, so this stays unfiltered and can be restored when the
     * query is empty.
     */
    var playerDataList=ArrayList<Player>()

    /**
     * The three adapters are lateinit, so reading one before its setup method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playerAdapterCaptain: PlayerAdapterNew

    lateinit var playerAdapterSubstitute: PlayerAdapterNew

    lateinit var playerAdapterkeeper: PlayerAdapterNew

    /**
     * Maps view ids to looked-up views; it is created lazily by getViewById and emptied in
     * onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null


    /**
     * Runs only from the search watcher added in setupSubstituteAdapter, so the substitute adapter
     * is already assigned. Non-empty text shows the filtered list and the clear icon; empty text
     * restores the full list and hides the icon.
     */
    private fun updateSearchResults() {
        playerAdapterSubstitute?.apply {
            val searchString = (getViewById(R.id.edt_tool_search) as EditText).text!!.toString()
            if (searchString.isNotEmpty()) {
                val mSearchResults: ArrayList<Player> = filterPlayersByName()
                playerAdapterSubstitute.setNewData(mSearchResults)
                (getViewById(R.id.img_tool_cross) as ImageView).visibility = View.VISIBLE

            } else {
                playerAdapterSubstitute.setNewData(playerDataList)
                (getViewById(R.id.img_tool_cross) as ImageView).visibility = View.GONE

            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The layout comes from the com.norvirex.cau R class, while view ids are resolved through
        // com.norvirex.norvirex.R.
        return inflater.inflate(com.norvirex.cau.R.layout.fragment_my_match, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getViewById(R.id.rvTeams) as RecyclerView).setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))

        (getViewById(R.id.swipeLayout) as SwipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // Stops the refresh spinner right away; no data is reloaded here.
            override fun onRefresh() {
                (getViewById(R.id.swipeLayout) as SwipeRefreshLayout).setRefreshing(false)
            }
        })


    }



    // filter player according to text for search
    private fun filterPlayersByName(): ArrayList<Player> {
        val players = ArrayList<Player>()
        // On an empty list, this returns playerDataList itself rather than a new list.
        if (playerAdapterSubstitute == null || playerDataList.size <= 0)
            return playerDataList

        for (i in 0 until playerDataList.size) {
            val name = playerDataList[i].name.lowercase(Locale.getDefault())
            // Matching is a case-insensitive substring test using the default locale, and the
            // query is read again for each player. For example, the query "A" keeps both "Ravi"
            // and "Arun", while "ru" keeps only "Arun".
            if (name.contains((getViewById(R.id.edt_tool_search) as EditText).text!!.toString().lowercase(Locale.getDefault()))) {
                players.add(playerDataList[i])
            }
        }

        return players
    }


    fun setupCaptainAdapter(playerDataSetCaptain: ArrayList<Player>, captainId: Int) {
        if (!isAdded) {
            // Fragment is not added, skip the execution of getActivity() here.
            return
        }
        playerAdapterCaptain = PlayerAdapterNew(com.norvirex.cau.R.layout.raw_player_horizontal,
            playerDataSetCaptain, activity)

        playerAdapterCaptain.isMultiSelect = false
        // Captain mode defaults to the first row, while keeper and substitute default to -1
        // (nothing selected). getOrNull gives null for an empty list instead of throwing.
        playerAdapterCaptain.selectedPos = 0
        playerAdapterCaptain.selectedPlayer = playerDataSetCaptain.getOrNull(0)
        AppLogger.debug("CAPTIAIN ID $captainId")
        // The loop does not break, so if ids repeat, the last matching player becomes the
        // selection.
        for (i in playerDataSetCaptain.indices) {
            AppLogger.debug("PLAYER ID " + playerDataSetCaptain[i].pkPlayerId)
            if (captainId == playerDataSetCaptain[i].pkPlayerId) {
                playerAdapterCaptain.selectedPos = i
                playerAdapterCaptain.selectedPlayer = playerDataSetCaptain[i]
            }
        }

        AppLogger.debug("selectedPos " + playerAdapterCaptain.selectedPos)
        (getViewById(R.id.rvTeams) as RecyclerView).adapter = playerAdapterCaptain
        playerAdapterCaptain.notifyDataSetChanged()
        (getViewById(R.id.rvTeams) as RecyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val pos = position
                // The adapter is taken from the field rather than the callback's adapter
                // parameter, so a tap goes to whichever captain adapter was assigned last.
                val player = playerAdapterCaptain.getItem(pos) as Player
                playerAdapterCaptain.selectPlayer(view, player, position)
            }
        })
    }

    fun setupKeeperAdapter(playerDataSetWicketkeeper: ArrayList<Player>, keeperId: Int) {
        if (!isAdded) {
            // Fragment is not added, skip the execution of getActivity() here.
            return
        }
        playerAdapterkeeper = PlayerAdapterNew(com.norvirex.cau.R.layout.raw_player_horizontal,
            playerDataSetWicketkeeper, activity)
        playerAdapterkeeper.isMultiSelect = false
        // selectedPlayer is set only when an id matches, so with no match only selectedPos marks
        // the list as unselected.
        playerAdapterkeeper.selectedPos = -1
        AppLogger.debug("KEEPER ID $keeperId")
        for (i in playerDataSetWicketkeeper.indices) {
            AppLogger.debug("PLAYER ID " + playerDataSetWicketkeeper[i].pkPlayerId)
            if (keeperId == playerDataSetWicketkeeper[i].pkPlayerId) {
                playerAdapterkeeper.selectedPos = i
                playerAdapterkeeper.selectedPlayer = playerDataSetWicketkeeper[i]
            }
        }


        AppLogger.debug("selectedPos " + playerAdapterkeeper.selectedPos)
        (getViewById(R.id.rvTeams) as RecyclerView).adapter = playerAdapterkeeper
        playerAdapterkeeper.notifyDataSetChanged()
        (getViewById(R.id.rvTeams) as RecyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val pos = position
                val player = playerAdapterkeeper.getItem(pos) as Player
                playerAdapterkeeper.selectPlayer(view, player, position)
            }
        })
    }



     fun setupSubstituteAdapter(playerDataSetSubstitute: ArrayList<Player>, substituteId: Int) {
         if (!isAdded) {
             // Fragment is not added, skip the execution of getActivity() here.
             return
         }

         (getViewById(R.id.viewSearch) as CardView).visibility=View.VISIBLE

         // The adapter and playerDataList share this list instance, and filtering reads from it.
         playerDataList = playerDataSetSubstitute
        playerAdapterSubstitute = PlayerAdapterNew(com.norvirex.cau.R.layout.raw_player_horizontal,
            playerDataList, activity)
        playerAdapterSubstitute.isMultiSelect = false
        playerAdapterSubstitute.selectedPos = -1
        AppLogger.debug("SUBSTITUTE ID $substituteId")
        for (i in playerDataList.indices) {
            AppLogger.debug("PLAYER ID " + playerDataList[i].pkPlayerId)
            if (substituteId == playerDataList[i].pkPlayerId) {
                playerAdapterSubstitute.selectedPos = i
                playerAdapterSubstitute.selectedPlayer = playerDataList[i]
            }
        }


        AppLogger.debug("selectedPos " + playerAdapterSubstitute.selectedPos)
        (getViewById(R.id.rvTeams) as RecyclerView).adapter = playerAdapterSubstitute
        playerAdapterSubstitute.notifyDataSetChanged()
        (getViewById(R.id.rvTeams) as RecyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // tapping the already selected substitute clears the selection
                if (playerAdapterSubstitute.selectedPlayer != null && playerAdapterSubstitute.selectedPlayer.pkPlayerId == playerAdapterSubstitute.getItem(
                        position
                    )!!.pkPlayerId
                ) {
                    // Passing null and -1 clears the selection, so a second tap on the chosen
                    // substitute toggles it off.
                    playerAdapterSubstitute.selectPlayer(view, null, -1)
                    return
                }
                val pos = position
                val player = playerAdapterSubstitute.getItem(pos) as Player
                playerAdapterSubstitute.selectPlayer(view, player, position)
            }
        })


         (getViewById(R.id.edt_tool_search) as EditText)
            .addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Refilters on every keystroke, including the change caused by the clear
                    // icon's setText("").
                    updateSearchResults()
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {                }

                override fun afterTextChanged(s: Editable) {}
            })


         (getViewById(R.id.img_tool_cross) as ImageView).setOnClickListener {
             (getViewById(R.id.edt_tool_search) as EditText).setText("")
         }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view hierarchy, so the cache is cleared to keep a
        // recreated view from being served stale views.
        clearViewCache() // Call function to clear view cache
    }
    private fun clearViewCache() {
        viewCache?.clear()
    }

    // Get view by ID from cache or find it and cache it for future use
    private fun getViewById(viewId: Int): View? {
        // Initialize the map if it's null
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // Check if the view is already in the cache
        val cachedView: View? = viewCache?.get(viewId)
        // A cached null counts as a miss, so an id that is not in the layout is searched for again
        // on every call.
        if (cachedView != null) {
            return cachedView
        }

        // The view is not in the cache, so find it and cache it for future use
        val view = view ?: return null
        val foundView = view.findViewById<View>(viewId)
        viewCache?.put(viewId, foundView)

        return foundView
    }



}
