package app.core.feature.insights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.AppLogger
import app.util.AppUtils
import com.google.gson.JsonElement
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.QuickInsightsStatementAdapterKt

/**
 * The batting tab of a past match's insights (extra "match_id" of the host): the match's batting
 * insight statements.
 */
open class MatchBattingInsightFragment : Fragment() {
    protected open val insightType = "batting"
    var matchId: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_type_insights, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        matchId = requireActivity().intent.getIntExtra("match_id", 0)
        view.findViewById<RecyclerView>(R.id.recyclerViewInsights).layoutManager = LinearLayoutManager(activity)
        loadInsights()
    }

    protected fun loadInsights() {
        val dialog = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.apiService.getQuickInsights(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2, matchId, insightType)
        ApiClient.enqueue("get_match_${insightType}_insights", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(dialog)
                if (!isAdded) return
                if (err != null) {
                    AppLogger.log("err $err")
                    showStatements(emptyList(), err.message)
                    return
                }
                showStatements(statementsOf(response!!.data), getString(R.string.no_insights_data))
            }
        })
    }

    /** The statements are the data array itself, or the "data" array of the data object. */
    private fun statementsOf(data: JsonElement?): List<String> {
        val array = when {
            data == null || data.isJsonNull -> null
            data.isJsonArray -> data.asJsonArray
            data.isJsonObject && data.asJsonObject.has("data") && data.asJsonObject.get("data").isJsonArray -> data.asJsonObject.getAsJsonArray("data")
            else -> null
        }
        return array?.filter { it.isJsonPrimitive }?.map { it.asString } ?: emptyList()
    }

    private fun showStatements(statements: List<String>, emptyMessage: String?) {
        val root = view ?: return
        root.findViewById<RecyclerView>(R.id.recyclerViewInsights).adapter =
            QuickInsightsStatementAdapterKt(R.layout.raw_match_quick_insights, statements.toMutableList())
        val empty = root.findViewById<TextView>(R.id.tvEmptyMessage)
        empty.visibility = if (statements.isEmpty()) View.VISIBLE else View.GONE
        empty.text = emptyMessage
    }

    override fun onStop() {
        ApiClient.cancel("get_match_${insightType}_insights")
        super.onStop()
    }
}
