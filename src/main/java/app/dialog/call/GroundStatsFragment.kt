/*
 * Fetches statistics for one ground from the API and shows them in two grids in this fragment's
 * layout. loadStats is the entry point, and refreshStats repeats it. Both need the view to exist,
 * because the callback writes to rvStats and rvAverageScore. The response's statistics object
 * holds a stats array and an average_score array. Each is mapped to StatesModel items with Gson
 * and bound through StatesAdapter with the raw_player_states row layout. A progress dialog covers
 * the request and is dismissed first in the callback.
 */
package app.dialog.call

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.util.AppUtils
import app.util.DialogUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.orhanobut.logger.Logger
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.StatesModel
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_ground_stats.*
import org.json.JSONObject

class GroundStatsFragment: Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_ground_stats, container, false)
    }

    fun loadStats(groundId: Int) {
        // The dialog handle is kept so the callback can dismiss it on both the error and the
        // success path.
        var hDialog = AppUtils.showProgressDialog(activity, true)
        // Sends the user access token, the app's second access token and the ground id; the first
        // argument is a label that ApiClient receives with the request.
        ApiClient.execute("get-award-list", NorviRex.apiService.getGroundStatistics(AppUtils.getUserAccessToken(activity), NorviRex.getApp().getAccessToken2(), groundId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, result: BaseResponse?) {
                AppUtils.dismissDialog(hDialog)
                // On error, the message is shown only while the fragment is attached to an
                // activity, and both grids keep whatever they showed before.
                if (err != null) {
                    Logger.e("err " + err)
                    activity?.let { DialogUtils.showMessage(it, err.message) }
                    return
                }

                try {
                    // getJSONObject and getJSONArray throw JSONException when a key is missing,
                    // and the catch below absorbs it; if only average_score is missing, the stats
                    // grid is already bound and the average grid is left unchanged.
                    val data = JSONObject(result!!.getData().toString()).getJSONObject("statistics");
                    Logger.d("JSON DATA:"+data)
                    val statsArr = data.getJSONArray("stats")
                    val gs = Gson()
                    val arrayStats = ArrayList<StatesModel>()
                    // An empty array yields an empty list, and the adapter is still attached, so
                    // the grid is cleared rather than left stale.
                    if (statsArr != null && statsArr.length() > 0) {
                        val statsArrLength = statsArr.length()
                        for (j in 0 until statsArrLength) {
                            val jsonObjectStatesData = statsArr.getJSONObject(j)
                            val playerStatesModel = gs.fromJson(jsonObjectStatesData.toString(), StatesModel::class.java)
                            arrayStats.add(playerStatesModel)
                            Logger.d("Stat Data is:"+jsonObjectStatesData)
                        }
                    }
                    // Each load replaces the previous layout manager and adapter; the column count
                    // comes from AppUtils.calculateSpanCount with 120 as its second argument.
                    val statsLayoutManager = GridLayoutManager(activity,
                        AppUtils.calculateSpanCount(activity, 120))
                    rvStats.layoutManager = statsLayoutManager
                    val statesAdapter = StatesAdapter(activity, R.layout.raw_player_states, arrayStats)
                    rvStats.adapter = statesAdapter

                    //Average Score
                    val statsAverage = data.getJSONArray("average_score")
                    val arrayStatsAverage = ArrayList<StatesModel>()
                    if (statsAverage != null && statsAverage.length() > 0) {
                        val statsArrLength = statsAverage.length()
                        for (j in 0 until statsArrLength) {
                            val jsonObjectStatesData = statsAverage.getJSONObject(j)
                            val playerStatesModel = gs.fromJson(jsonObjectStatesData.toString(), StatesModel::class.java)
                            arrayStatsAverage.add(playerStatesModel)
                            Logger.d("Average Score Data is:"+jsonObjectStatesData)
                        }
                    }
                    val averageScoreLayoutManager = GridLayoutManager(activity,
                        AppUtils.calculateSpanCount(activity, 120))
                    rvAverageScore.layoutManager = averageScoreLayoutManager
                    val statesAverageAdapter = StatesAdapter(activity, R.layout.raw_player_states, arrayStatsAverage)
                    rvAverageScore.adapter = statesAverageAdapter

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })

    }

    /**
     * Issues the same request as loadStats, with a fresh progress dialog.
     */
    fun refreshStats(groundId: Int) {
        loadStats(groundId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
