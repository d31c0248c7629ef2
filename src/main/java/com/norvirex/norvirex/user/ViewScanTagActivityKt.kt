/*
 * Shows a QR tag for either the signed-in user or a team passed in the intent, and lets the user
 * save it as a JPEG on external storage or hand it to a share sheet. onCreate fixes the
 * orientation, inflates the layout, fills the views through loadScanData and then wires the
 * buttons. Save and share both record saveMode and hide the action buttons, then pass through the
 * storage permission check before saveOrShareImage draws rtlScanView into a bitmap. The success,
 * failure, cancel and denial paths of that flow each show the buttons again.
 */
package com.norvirex.norvirex.user

import androidx.core.content.ContextCompat
import app.util.AppUtils
import app.util.DialogUtils
import net.glxn.qrgen.android.QRCode

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View

import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.Team

import kotlinx.android.synthetic.main.activity_view_scan_tag.*

import java.io.File
import java.io.FileOutputStream

class ViewScanTagActivityKt : BaseActivity() {
    /**
     * True means write the capture to a file, false means open the share sheet. It is read in
     * saveOrShareImage, which may only run later from onRequestPermissionsResult.
     */
    private var saveMode: Boolean = false
    /**
     * Defaults to "player" and is replaced by the intent extra when present. It is compared
     * case-insensitively against "player" and "team", and it also goes into the QR payload and to
     * the scanner screen.
     */
    private var scanType:String = "player"

    private fun setupClickListeners() {
        ivFullScreenClose.setOnClickListener {
            finish()
        }

        btnScanATag.setOnClickListener {
            val intent = Intent(this@ViewScanTagActivityKt, BarcodeScannerActivityKt::class.java)
            // Forwards the current type under the same extra key this screen reads in
            // loadScanData.
            intent.putExtra("barcodeScanType", scanType)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        ivShareScanTag.setOnClickListener {
            // The mode is set before the permission check because the save or share may run only
            // after the permission callback.
            setSaveMode(false)
            // The buttons stay hidden until saveOrShareImage, a cancel or a denial shows them
            // again.
            setActionsVisible(false)
            checkStoragePermissionAndSave()
        }

        ivSaveScanTag.setOnClickListener {
            setSaveMode(true)
            setActionsVisible(false)
            checkStoragePermissionAndSave()
        }

        // Only a completed pull-down dismiss closes the screen; cancel, drag start and pull
        // progress are ignored.
        haulerView.setCallback(object:PullDownLayout.PullDownListener{
            override fun onCancel() {

            }

            override fun onDismiss() {
                finish()
            }

            override fun onDragStart() {

            }

            override fun onPull(dragToHeight: Float) {

            }

        })
    }

    private fun getScanType(): String {
        return scanType
    }

    /**
     * Draws rtlScanView at its current laid-out size into an ARGB_8888 bitmap. If the view has no
     * size yet, createBitmap throws; the catch shows the buttons again and null is returned.
     */
    private fun captureScanView(): Bitmap? {
        try {
            val bitmap = Bitmap.createBitmap(rtlScanView.width, rtlScanView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            rtlScanView.draw(canvas)
            return bitmap
        }catch (ex:Exception) {
            ex.printStackTrace()
            setActionsVisible(true)
        }
        return null
    }

    private fun loadScanData() {
        if (intent.hasExtra("barcodeScanType")) {
            scanType = intent.extras!!.getString("barcodeScanType")!!
        }

        // The info line joins the non-empty fields among role, batting hand and bowling type with
        // ", ". For example, role "A", an empty hand and bowling "C" give "A, C", and three empty
        // fields give "".
        if (scanType.equals("player", true)) {
            val user = NorviRex.getApp().currentUser
            tvScanTagTitle.text = user.name
            var info = if (user.playerRole.isNotEmpty()) {
                user.playerRole
            } else {
                ""
            }
            if (user.battingHand.isNotEmpty()) {
                info = if (info.isNotEmpty()) {
                    "$info, ${user.battingHand}"
                } else {
                    user.battingHand
                }
            }

            if (user.bowlingType.isNotEmpty()) {
                info = if (info.isNotEmpty()) {
                    "$info, ${user.bowlingType}"
                } else {
                    user.bowlingType
                }
            }
            tvScanTagMobile.text = info
            if (AppUtils.isEmptyString(user.profilePhoto)) {
                imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(this@ViewScanTagActivityKt, user.profilePhoto, imgPlayer, false,
                        false, -1, false, null, "m", "user_profile/")
            }

            // The QR content is built from the scan type, user id and name. The image is only
            // replaced when a bitmap comes back.
            val bitmap = QRCode.from(AppUtils.getQrCodeData(scanType, user.userId, user.name)).bitmap()
            if (bitmap != null) {
                ivQrCode.setImageBitmap(bitmap)
            }
        } else if (scanType.equals("team", true)) {
            // Team mode swaps the message and note texts. The title and subtitle come from the
            // "Selected Team" extra, with the city as the subtitle.
            tvScanTagMessage.text = getString(R.string.view_team_scan_msg)
            tvScanTagNote.text = getString(R.string.scan_team_code_note)
            val team = intent.extras!!.get("Selected Team") as Team
            if (team != null) {
                tvScanTagTitle.text = team.name
                tvScanTagMobile.text = team.cityName
                if (AppUtils.isEmptyString(team.teamLogoUrl)) {
                    imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImage(this@ViewScanTagActivityKt, team.teamLogoUrl, imgPlayer, false,
                            false, -1, false, null, "m", "team_logo/")
                }

                // Same payload shape as the player case, using the team id and team name.
                val bitmap = QRCode.from(AppUtils.getQrCodeData(scanType,team.pk_teamID, team.name)).bitmap()
                if (bitmap != null) {
                    ivQrCode.setImageBitmap(bitmap)
                }
            }
        }
    }

    private fun lockOrientation() {
        try {
            // On API 26 exactly the orientation is left unspecified, and on every other version it
            // is forced to portrait. This runs before super.onCreate.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        lockOrientation()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_scan_tag)
        // The fragment's save (the contacts tab's scan tag); this screen saves through ivSaveScanTag.
        tvSaveToGallery.visibility = View.GONE

        loadScanData()
        setupClickListeners()
    }

    private fun setSaveMode(mode:Boolean) {
        saveMode = mode
    }

    private fun setActionsVisible(visible:Boolean) {
        ivFullScreenClose.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareScanTag.visibility = if (visible) View.VISIBLE else View.GONE
        ivSaveScanTag.visibility = if (visible) View.VISIBLE else View.GONE
        btnScanATag.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun saveOrShareImage() {
        try {
            if (saveMode) {
                // With package "p" and title "Team One", the file is <external
                // storage>/p/qr-code/qr-code-team-one-<millis>.jpg. The timestamp makes names
                // unique, so the delete only acts on a same-millisecond clash.
                val path = "${packageName}${File.separator}" + "qr-code"
                val dir = File(Environment.getExternalStorageDirectory().toString() + File.separator + path + File.separator)
                dir.mkdirs()
                //create image file
                val fileName = "qr-code" + "-" + tvScanTagTitle.text.toString().replace(" ", "-").toLowerCase() + "-" + System.currentTimeMillis() + ".jpg"
                val file = File(dir, fileName)
                if (file.exists()) file.delete()
                // On a failed capture this returns at once. captureScanView has already shown the
                // buttons again.
                val resultBitmap = captureScanView() ?: return
                // The image is written as JPEG at quality 60. use closes the stream even when
                // compress or flush throws, and the catch below then shows the buttons again.
                FileOutputStream(file).use { out ->
                    resultBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out)
                    out.flush()
                }

                // The file is made readable by everyone and passed to AppUtils.scanMediaFile
                // before the success dialog is shown.
                file.setReadable(true, false)
                AppUtils.scanMediaFile(this, file)
                val message = getString(R.string.qr_code_saved_successfully)
                DialogUtils.showSuccessMessage(this, "", message)
            } else {
                val dialog =
                    ShareBottomSheetFragment.newInstance(captureScanView())
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                // The share text depends on the type; any other type leaves the extra_share_text
                // key unset.
                if (scanType.equals("player", true)) {
                    bundle.putString("extra_share_text", getString(R.string.share_player_scan_msg))
                } else if (scanType.equals("team", true)) {
                    bundle.putString("extra_share_text", getString(R.string.share_team_scan_msg))
                }
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Scan Tag")
                bundle.putString("extra_share_content_name", "")

                dialog.arguments = bundle
                dialog.show(supportFragmentManager, dialog.tag)
            }
            // Shows the buttons again after either branch finishes without an exception.
            setActionsVisible(true)
        } catch (ex:Exception) {
            ex.printStackTrace()
            setActionsVisible(true)
        }
    }

    private fun checkStoragePermissionAndSave() {
        // Below API 23 the storage permission is granted at install time, so the image is saved or
        // shared directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveOrShareImage()
        } else {
            val result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (result == PackageManager.PERMISSION_GRANTED) {
                saveOrShareImage()
            } else {
                AppUtils.showPermissionDialog(this@ViewScanTagActivityKt, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    View.OnClickListener { view ->
                        when (view.id) {
                            // Request code 102 is the one matched in onRequestPermissionsResult.
                            com.norvirex.cau.R.id.btnAction -> requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                            com.norvirex.cau.R.id.btnCancel -> {
                                // Cancelling the explanation dialog ends the flow, so the hidden
                                // buttons are shown again.
                                setActionsVisible(true)
                            }
                        }
                    },
                    false)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                // The code re-checks the actual permission state instead of reading grantResults,
                // so an interrupted request with empty results falls into the denied branch.
                val result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (result == PackageManager.PERMISSION_GRANTED) {
                    saveOrShareImage()
                } else {
                    setActionsVisible(true)
                    val message = getString(R.string.permission_not_granted)
                    DialogUtils.showError(this@ViewScanTagActivityKt, message)
                }
            }
        }
    }

}
