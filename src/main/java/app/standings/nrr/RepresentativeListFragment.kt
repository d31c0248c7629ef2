/*
 * Shows a vertical list of representatives that the caller passes in the fragment arguments under
 * "representativesData". The list goes to a RepresentativesAdapter. A row tap opens
 * ServicesProfileActivity only when that row's serviceId is present, non-empty as text and above
 * zero.
 */
package app.standings.nrr

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.cau.R
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.model.RepresentativeListModel
import com.norvirex.norvirex.tournament.RepresentativesAdapter
import kotlinx.android.synthetic.main.fragment_all_representative.*

class RepresentativeListFragment : androidx.fragment.app.Fragment(){

    // Stays null until onViewCreated builds it from the argument list.
    private var representativesAdapter: RepresentativesAdapter? = null


    // attachToRoot is false because the fragment manager attaches the returned view itself.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_all_representative, container, false)
     }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvRepresentatives.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Arguments must be set before the view is created and must hold the list, or the !! here
        // or on the next line throws.
        val arrayList = arguments!!.getParcelableArrayList<RepresentativeListModel>("representativesData")
        representativesAdapter = RepresentativesAdapter(R.layout.row_representatives,arrayList!!,activity!!)
        rvRepresentatives!!.adapter = representativesAdapter
        // Clicks are caught through the library's item touch listener instead of a listener set on
        // the adapter.
        rvRepresentatives.addOnItemTouchListener(object : OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Rejects a missing adapter, an empty list and negative positions such as -1, so
                // the index below stays in range.
                if(adapter!=null && adapter.data.isNotEmpty() && position>=0) {
                    val arrayList = adapter.data as ArrayList<RepresentativeListModel>

                    if (arrayList[position].serviceId != null && !AppUtils.isEmptyString(arrayList[position].serviceId.toString())) {
                        val id = arrayList[position].serviceId!!
                        // A serviceId of 0 or below passes the checks above but opens nothing.
                        if (id > 0) {
                            val intent = Intent(activity, ServicesProfileActivity::class.java)
                            // The serviceId is sent under the key "ecosystemId", which the profile
                            // screen reads.
                            intent.putExtra("ecosystemId", arrayList[position].serviceId)
                            startActivity(intent)
                        }

                    }
                }
            }
        })

    }

      override fun onDestroyView() {
        super.onDestroyView()
    }

}
