package app.core.android.utils

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.norvirex.norvirex.model.GroundClusterItem

/** The grounds with matches on the nearby-matches map, one marker a ground or group of grounds. */
class ClusterRenderer(context: Context, map: GoogleMap, clusterManager: ClusterManager<GroundClusterItem>?) :
    DefaultClusterRenderer<GroundClusterItem>(context, map, clusterManager!!)
