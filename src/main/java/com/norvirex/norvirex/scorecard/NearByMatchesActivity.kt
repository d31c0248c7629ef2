/*
 * Shows matches near the user's current position as clustered markers on a map, with a horizontal,
 * snapping card list of the matches under a tapped marker or cluster. Two asynchronous events meet
 * here: the first location fix in onLocationChanged and map readiness in onMapReady. Each of them
 * calls fetchNearByMatches only when both coordinates are known, so a fetch runs once the fix
 * exists and again if the map becomes ready afterwards. Each successful response rebuilds
 * arrayList and the cluster items together. Every item's title holds its index into arrayList,
 * which the click listeners use to find the match to show.
 */
package com.norvirex.norvirex.scorecard

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.analytics.ApiCallback
import app.analytics.ApiClient

import ui.base.activity.BaseActivity2
import app.core.ui.base.LocationSettingsBuilder
import app.util.AppUtils
import app.core.android.utils.ClusterRenderer
import app.util.DialogUtils
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import app.logging.core.Logger

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MyMatchesAdapter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GroundClusterItem
import com.norvirex.norvirex.model.MultipleMatchItem
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

import kotlinx.android.synthetic.main.activity_near_by_matches.*

import org.json.JSONException

class NearByMatchesActivity : BaseActivity2(), OnMapReadyCallback {

    private lateinit var mMap: GoogleMap
    /**
     * Set from the first fix. Both coordinates must be non-null before any nearby fetch is made.
     */
    var currentLatitude: Double? = null
    var currentLongitude: Double? = null
    private var matchesAdapter: MyMatchesAdapter? = null
    /**
     * Created in onMapReady, so it stays null until the map exists; a response that arrives before
     * then fills arrayList but adds no markers.
     */
    private var clusterManager: ClusterManager<GroundClusterItem>? = null
    /**
     * Holds the parsed matches in response order. A cluster item titled "i" points at
     * arrayList[i], so this list must only be rebuilt together with the cluster items.
     */
    var arrayList = ArrayList<MultipleMatchItem>()

    /** Called when the activity is first created.  */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_near_by_matches)

        supportActionBar?.hide()

        setupRecyclerView()

        // The map arrives asynchronously through onMapReady; until then mMap is uninitialised,
        // which is why the fetch callback checks isInitialized before touching it.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        // Balanced power accuracy with a 5 second interval; the first fix triggers the nearby
        // fetch and stops the updates.
        val request = LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY).setInterval(5000).setFastestInterval(5000)
        val builder = LocationSettingsBuilder()
        builder.setLocationRequest(request)
        builder.setMaxWaitTime(3000)
        requestLocationUpdates(builder.build())
    }

    override fun onLocationChanged(location: Location?) {
        Logger.log("currentLocation")
        // A null location leaves both coordinates null, so no fetch is made and updates keep
        // running until a real fix arrives.
        currentLatitude = location?.latitude
        currentLongitude = location?.longitude
        Logger.log("latitude $currentLatitude")
        Logger.log("longitude $currentLongitude")

        //Get near by matches
        if (currentLatitude != null && currentLongitude != null) {
            fetchNearByMatches()
            // Each further fix would refetch and move the camera back over the user's pan or zoom.
            stopLocationUpdates()
        }

    }

    /**
     * Sends the stored coordinates with both access tokens. On error it shows the message and
     * centres the map on the user at zoom 13; on success it replaces the list and markers and then
     * positions the map.
     */
    fun fetchNearByMatches() {
        ApiClient.enqueue(
            "get_near_by_matches",
            NorviRex.apiService.getNearbyMatches(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2, currentLatitude, currentLongitude
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.log("get_near_by_matches $err")

                        DialogUtils.showMessage(this@NearByMatchesActivity, err.message)
                        if (this@NearByMatchesActivity::mMap.isInitialized) {
                            if (currentLatitude != null && currentLongitude != null) {
                                mMap.moveCamera(
                                    CameraUpdateFactory.newLatLng(
                                        LatLng(
                                            currentLatitude!!,
                                            currentLongitude!!
                                        )
                                    )
                                )
                            }
                            // The zoom applies even when the coordinates are missing; in that case
                            // the camera keeps its current centre and only the zoom changes.
                            mMap.animateCamera(CameraUpdateFactory.zoomTo(13f))
                        }
                        return
                    }

                    try {
                        if (response != null) {
                            val jsonArray = response.jsonArray
                            Logger.log("get_near_by_matches  $jsonArray")
                            var matchItem: MultipleMatchItem? = null
                            // Both collections are cleared before parsing so that indexes stay
                            // aligned with titles. An empty or missing array leaves the map with
                            // no markers and the camera untouched.
                            arrayList.clear()

                            clusterManager?.clearItems()
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (i in 0 until jsonArray.length()) {
                                    val jObject = jsonArray.getJSONObject(i)
                                    matchItem = MultipleMatchItem(jObject)
                                    arrayList.add(matchItem)
                                    // The title i.toString() is the lookup key: for the third
                                    // match i is 2, the title is "2", and a tap resolves to
                                    // arrayList[2].
                                    val offsetItem = GroundClusterItem(
                                        matchItem.latitude,
                                        matchItem.longitude,
                                        i.toString(),
                                        matchItem.groundName, i
                                    )
                                    clusterManager?.addItem(offsetItem)
                                }
                                if (this@NearByMatchesActivity::mMap.isInitialized && clusterManager != null) {
                                    // matchItem is the last parsed entry, so the camera is centred
                                    // on the final match in the response rather than on the user.
                                    setupMap(matchItem?.latitude, matchItem?.longitude)
                                }
                            }

                        }
                    } catch (e: JSONException) {
                        // A parse failure stops the loop, keeps the items added so far and skips
                        // setupMap, so the camera is not moved.
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()

                    }

                }
            })
    }

    /**
     * Configures the horizontal card list and the back button. The list stays hidden until
     * showMatches sets an adapter and makes it visible.
     */
    fun setupRecyclerView() {
        recyclerMatches.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // GravitySnapHelper installs its own fling listener, and attaching it fails if one is
        // already set, so any existing listener is cleared first.
        recyclerMatches.onFlingListener = null

        recyclerMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // adapter.data is the list that showMatches last passed in, so position indexes
                // that list, not arrayList.
                val match = adapter?.data?.get(position) as MultipleMatchItem
                if (match != null) {
                    val i = Intent(this@NearByMatchesActivity, ScoreBoardActivity::class.java)
                    i.putExtra("isLiveMatch", true)
                    i.putExtra("fromMatch", true)
                    i.putExtra("showHeroes", false)
                    i.putExtra("team1", match.teamA)
                    i.putExtra("team2", match.teamB)
                    i.putExtra("teamId_A", match.teamAId)
                    i.putExtra("teamId_B", match.teamBId)
                    i.putExtra("team_A_logo", match.teamALogo)
                    i.putExtra("team_B_logo", match.teamBLogo)
                    i.putExtra("groundName", match.groundName)
                    i.putExtra("match_id", match.matchId)
                    startActivity(i)
                    // Records the from-live-match flag after the scoreboard screen has been
                    // launched.
                    AppUtils.setFromLiveMatch(this@NearByMatchesActivity, true)
                }
            }
        })
        // add pager behavior
        GravitySnapHelper(Gravity.START, false).attachToRecyclerView(recyclerMatches)

        btnBack.setOnClickListener {

            supportFinishAfterTransition()
        }
    }

    /**
     * Called only after a successful fetch, once both the map and the cluster manager exist. It
     * reinstalls every listener on each call, replacing those set by earlier responses.
     */
    private fun setupMap(latitude: Double?, longitude: Double?) {
        if (latitude != null && longitude != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(latitude, longitude)))
        }
        mMap.animateCamera(CameraUpdateFactory.zoomTo(13f))
        // Marker clicks go to the cluster manager, which routes them to the cluster and cluster
        // item listeners set below.
        mMap.setOnMarkerClickListener(clusterManager)
        // Returning null from getInfoWindow keeps the default window frame and lets
        // getInfoContents supply only the inner view, which shows the marker snippet in the
        // raw_info_window layout.
        clusterManager!!.getMarkerCollection().setOnInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker): View? {
                return null
            }

            override fun getInfoContents(marker: Marker): View {
                val info = LayoutInflater.from(this@NearByMatchesActivity).inflate(R.layout.raw_info_window, null)
                val snippet = info.findViewById<TextView>(com.norvirex.cau.R.id.tvName)
                snippet.text = marker.snippet
                return info
            }
        })
        // The marker manager passes each info window request to the adapter of the collection that
        // owns the marker.
        mMap.setInfoWindowAdapter(clusterManager!!.getMarkerManager())
        clusterManager!!.setOnClusterClickListener(object : ClusterManager.OnClusterClickListener<GroundClusterItem> {
            override fun onClusterClick(cluster: Cluster<GroundClusterItem>?): Boolean {

                val groundClusterItems = ArrayList<MultipleMatchItem>()
                // Each member's title is an index into arrayList, so a cluster of items titled "0"
                // and "3" shows arrayList[0] and arrayList[3] as cards.
                val list = cluster!!.getItems() as ArrayList<GroundClusterItem>
                for (position in 0 until cluster.getSize()) {
                    groundClusterItems.add(arrayList[Integer.parseInt(list[position].title)])
                }
                showMatches(groundClusterItems)

                // Returning false leaves the click unconsumed, so the map's default marker
                // behaviour still runs.
                return false
            }
        })

        clusterManager!!.setOnClusterItemClickListener(object : ClusterManager.OnClusterItemClickListener<GroundClusterItem> {
            override fun onClusterItemClick(clusterItem: GroundClusterItem?): Boolean {
                // process item click event here

                if (clusterItem!!.title != null) {
                    // A single item opens a one-card list for its own match.
                    val match = arrayList[Integer.parseInt(clusterItem.title)]

                    showMatches(arrayListOf(match))
                }

                return false
            }
        })
    }

    /**
     * Each call builds a new adapter over the given list and shows the card strip. fixedCardWidth
     * is true only when the list holds two or more matches.
     */
    private fun showMatches(list: ArrayList<MultipleMatchItem>) {
        recyclerMatches.setVisibility(View.VISIBLE)
        matchesAdapter = MyMatchesAdapter(this, list, false)
        matchesAdapter!!.fixedCardWidth = list.size > 1

        recyclerMatches.adapter = matchesAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        Logger.log("onMapReady")

        // Stored before the cluster manager is created; the fetch callback checks both mMap and
        // clusterManager before laying out markers.
        mMap = googleMap
        mMap.setOnMapClickListener {
            Logger.log("On map click")

            // Tapping the map hides the card strip until showMatches shows it again.
            recyclerMatches.visibility = View.GONE
        }
        clusterManager = ClusterManager(this, mMap)
        clusterManager?.setRenderer(ClusterRenderer(this, mMap, clusterManager))
        // Camera idle events let the cluster manager regroup markers for the new zoom level.
        mMap.setOnCameraIdleListener(clusterManager)
        // If the fix came first, its fetch ran before clusterManager existed and added no markers,
        // so the fetch is repeated now that the map is ready.
        if (currentLatitude != null && currentLongitude != null) {
            fetchNearByMatches()
        }

        // The my-location layer is enabled only when both fine and coarse location are granted;
        // otherwise the map shows no own-position dot.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mMap.isMyLocationEnabled = true
        }
    }

    /**
     * With these callbacks empty, a denied permission or missing location leads to no fetch, and
     * the screen shows only the map.
     */
    override fun onLocationPermissionDenied() {
    }

    override fun onLocationDisabled() {
    }

    override fun onLocationUnavailable() {
    }

    override fun onLocationFailed() {
    }

    override fun onLocationServiceConnected() {
    }
}
