/*
 * Hosts a barcode scanner as a child fragment and sends scanned profile links to the player or
 * team screens. On view creation it reads optional scan context (barcodeScanType, team, teamId)
 * from the host activity's intent and hides two views of the layout. It then registers itself as
 * the scanner's result listener and adds the scanner to fragment_container. Results come back
 * through onBarcodeDetected, which forwards the stored scan context along with the scanned URL.
 */
package app.invite.contacts

import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.barcode.BarcodeScanner
import app.barcode.BarcodeScanner.BarcodeResultListener
import app.barcode.ScanType
import app.logging.core.Logger
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.barcodescanner.camera.CameraSourcePreview
import com.norvirex.cau.R
import com.norvirex.norvirex.model.Team
import com.google.android.gms.vision.barcode.Barcode

class BarcodeScanFragment: Fragment(), BarcodeResultListener {
    /**
     * Read only in onViewCreated when the scanner is built, so a change made after the view exists
     * does not reach the scanner.
     */
    var scanType = ScanType.SINGLE_AUTO
    var cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK
    /**
     * Default used when the intent has no barcodeScanType extra; passed to both the player and
     * team profile openers.
     */
    var barcodeScanType: String = "globalScan"
    /**
     * Passed only to the player profile opener, and stays null when the intent has no team_name
     * extra.
     */
    var team: Team? = null
    /**
     * Passed only to the team profile opener, and stays 0 when the intent has no teamId extra,
     * matching the getIntExtra default.
     */
    var teamId: Int = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the team selection layout; onViewCreated hides two of its views and puts the
        // scanner in its fragment_container.
        return inflater.inflate(R.layout.activity_my_match_team_selection, container, false)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            // The up button finishes the host activity, but the event still goes to super, so the
            // returned value comes from the base class.
            AppUtils.finishActivity(activity!!)
        return super.onOptionsItemSelected(item)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before the intent extras are read, using scanType and cameraFacing as they stand
        // at this moment.
        val fragment = BarcodeScanner.newInstance(scanType, CameraSourcePreview.ScaleType.FIT_CENTER, cameraFacing)
        if(activity!!.intent.hasExtra("barcodeScanType")){
            barcodeScanType = activity!!.intent.extras!!.getString("barcodeScanType")!!
        }
        if (activity!!.intent != null) {
            if (activity!!.intent.hasExtra("team_name")) {
                team = activity!!.intent.getParcelableExtra("team_name")
            }

        }
        if (activity!!.intent != null) {
            if (activity!!.intent.hasExtra("teamId")) {
                teamId = activity!!.intent.getIntExtra("teamId", 0)
            }

        }
        // These views belong to the reused layout and have no role on the scan screen.
        requireView().findViewById<Button>(com.norvirex.norvirex.R.id.btnCreateTeam).visibility=View.GONE
        requireView().findViewById<View>(com.norvirex.norvirex.R.id.layoutNoInternet).visibility=View.GONE

        // The listener is set before the transaction is committed, so the scanner already has it
        // when it is attached.
        fragment.setResultListener(this)

        val ft = childFragmentManager.beginTransaction()
        // Added through the child fragment manager, so the scanner's lifecycle follows this
        // fragment's.
        ft.add(R.id.fragment_container, fragment)
        ft.commit()
    }

    /**
     * A null barcode or raw value is logged as null and then stopped by the guard below, since
     * assert does nothing unless assertions are enabled.
     */
    override fun onBarcodeDetected(barcode: Barcode?) {
        assert(barcode != null)
        Logger.log("Barcode  detected fragment! " + barcode?.rawValue)

        if (barcode?.rawValue != null && !AppUtils.isEmptyString(barcode?.rawValue.toString())) {
               // Only player and team profile links on norvirex.in over http or https are
               // handled; any other text gets the not found message.
               if (barcode?.rawValue!!.startsWith("http://norvirex.in/player-profile/") || barcode?.rawValue!!.startsWith("https://norvirex.in/player-profile/")) {
                   AppUtils.openPlayerProfileFromUrl(activity as AppCompatActivity, barcode?.rawValue, barcodeScanType, team, true)
                } else if (barcode?.rawValue!!.startsWith("http://norvirex.in/team-profile/") || barcode?.rawValue!!.startsWith("https://norvirex.in/team-profile/")) {
                   AppUtils.openTeamProfileFromUrl(activity as AppCompatActivity, barcode?.rawValue, barcodeScanType, teamId, true)
                } else {
                   activity?.let {
                       // The text " player or team", with its leading space, is formatted into the
                       // barcode_not_found string.
                       DialogUtils.showMessage(it, getString(R.string.barcode_not_found,
                           " player or team"))
                   }
                }

        }
    }

    override fun onBarcodesDetected(barcodes: List<Barcode>?) {
        // Results with several barcodes are only logged, and nothing navigates from them.
        Logger.logWithTag("BARCODE-SCANNER", "gots in scanner")
    }

    override fun onScanFailed(reason: String) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
