/*
 * Loads and lists over-by-over commentary for one innings of a match in a bottom sheet with
 * pull-to-refresh. The match id comes from the host activity's intent, and the team id and inning
 * come from string arguments read in onCreateView. onViewCreated sets up the list and swipe layout
 * and makes the first load. loadOvers stores the ids, shows progress and calls the API. Its
 * callback either shows the error text or parses each JSON array element into the shared overs
 * list and attaches a new adapter. onRefresh and reload repeat the load with the stored ids.
 */
package app.live.streaming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.logging.core.AppLogger
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.scorecard.OverCommentaryAdapterKt
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_overs.*
import org.json.JSONException

class OverCommentaryFragment : BottomSheetDialogFragment(),
    SwipeRefreshLayout.OnRefreshListener
{

    // These three ids are 0 until onCreateView reads them, and every loadOvers call overwrites
    // them with its own arguments.
    private var matchId = 0
    private var teamId = 0
    private var inning = 0
    lateinit var gson:Gson
    // Holds the time of the last accepted pull-to-refresh, where 0 means none yet. Only onRefresh
    // reads or updates it.
    var lastRefreshTime = 0L

    // Needs the host to be a ScoreBoardActivity, because the cast throws otherwise. When
    // canRefresh is false the spinner just stops. The first pull always loads. After that, a pull
    // loads only if at least 10000 ms have passed. For example, a pull at 105000 after one at
    // 100000 only stops the spinner, while a pull at 110000 loads and becomes the new stamp.
    override fun onRefresh() {
        if((activity as ScoreBoardActivity).canRefresh) {
            if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime >= 10000)) {
                lastRefreshTime = System.currentTimeMillis()
                loadOvers(matchId.toString(), teamId.toString(), inning.toString())
            } else if (lastRefreshTime == 0L) {
                lastRefreshTime = System.currentTimeMillis()
                loadOvers(matchId.toString(), teamId.toString(), inning.toString())
            } else
                swipeLayout.isRefreshing = false
        }
        else
            swipeLayout.isRefreshing = false
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_overs, container, false)

        // A missing match_id falls back to 0. The teamId and current_inning arguments must be
        // present and hold decimal integers, or the !! or toInt throws.
        matchId = activity!!.intent.getIntExtra("match_id", 0)
        teamId = arguments!!.getString("teamId")!!.toInt()
        inning = arguments!!.getString("current_inning")!!.toInt()

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvOvers.layoutManager = linearLayoutManager

        // The 72 dp value is converted to pixels so the gap below the last row scales with screen
        // density.
        rvOvers.setPadding(0, 0,0, AppUtils.convertDpToPixel(activity, 72))

        swipeLayout.setOnRefreshListener(this)
        swipeLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.green_background_color, R.color.orange_dark, R.color.blue
        )
        // The first load leaves lastRefreshTime at 0, so the user's first pull is never throttled.
        loadOvers(matchId.toString(), teamId.toString(), inning.toString())
    }

    // Takes strings and parses them straight back to Int, so every argument must be a valid
    // integer. Calling it with other ids also changes what later refreshes and reload fetch.
    fun loadOvers(matchId: String, teamId: String, inning: String) {
        this.matchId = matchId.toInt()
        this.teamId = teamId.toInt()
        this.inning = inning.toInt()

        progressBar.visibility = View.VISIBLE
        txt_error.visibility = View.GONE

        ApiClient.makeApiCall("get_over_commentary",
            NorviRex.apiService.getOverCommentary(
                AppUtils.getDeviceId(activity),
                NorviRex.getApp().accessToken2,
                matchId,
                teamId,
                inning
            ), object : ApiCallback{
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The response can arrive after the fragment is detached, and this return
                    // keeps it from touching views that no longer exist.
                    if(!isAdded)
                        return
                    progressBar.visibility = View.GONE
                    swipeLayout.visibility = View.VISIBLE
                    // On error, the spinner stops and the message replaces the list, because the
                    // swipe layout is hidden until a later response shows it again.
                    if (error != null) {
                        AppLogger.debug("getCommentary overs $error")
                        swipeLayout.isRefreshing = false
                        txt_error.text = error.message
                        txt_error.visibility = View.VISIBLE
                        swipeLayout.visibility = View.GONE
                        return
                    }
                    try {
                        swipeLayout.isRefreshing = false
                        if (baseResponse != null) {

                            val data = baseResponse.jsonArray
                            AppLogger.debug("getCommentary overs $data")
                            gson = Gson()
                            // The list is cleared before parsing, so each element is turned back
                            // into a JSON string and read by Gson into one OverCommentaryData.
                            overs.clear()
                            if (data != null && data.length() > 0) {

                                for (j in 0 until data.length()) {
                                    val match = gson.fromJson(data.get(j).toString(), OverCommentaryData::class.java)
                                    overs.add(match)
                                }
                            }
                            // A null or empty array skips this step, so no new adapter is
                            // attached.
                            if (overs.size > 0) {
                                val adapter = OverCommentaryAdapterKt(R.layout.raw_over_commentary, overs,activity)
                                rvOvers.adapter = adapter
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                    }
                }
            })
    }
    // A single list that every load reuses.
    val overs: ArrayList<OverCommentaryData> = ArrayList()
    // Re-fetches with the last stored ids and, unlike onRefresh, never checks or updates
    // lastRefreshTime.
    fun reload() {
        loadOvers(matchId.toString(), teamId.toString(), inning.toString())

    }

}
