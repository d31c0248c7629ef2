/*
 * Shows a player's scan tag card with their name, a role summary, a profile photo and a QR code,
 * and lets the user share a rendered image of the card or save it as a JPEG. Both buttons set the
 * save-or-share flag, hide themselves and then pass a storage-permission check before
 * saveOrShareImage draws the card view into a bitmap. When the permission has to be asked for, the
 * answer returns through onRequestPermissionsResult with code 102. That callback either resumes
 * the work or restores the buttons and shows an error.
 */
package app.invite.contacts

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import net.glxn.qrgen.android.QRCode

class PlayerScanTagFragment : Fragment() {
  /**
   * Read from the hosting activity's "isPlayer" intent extra. initViews fills the card with the
   * current user's data only when this is true.
   */
  private var playerMode = false

  /**
   * Set by whichever button was tapped and read by saveOrShareImage. It has to be set before the
   * permission check, because the permission callback may call saveOrShareImage later.
   */
  private var saveToGallery = false

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.activity_view_scan_tag, container, false)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int, permissions: Array<String>, grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // 102 is the request code that checkPermissionAndSave uses. The grant is checked again with
    // checkSelfPermission; grantResults is not read.
    if (requestCode == 102) {
      if (ContextCompat.checkSelfPermission(
          activity!!,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
      ) {
        saveOrShareImage()
      } else {
        // On denial, show again the buttons that were hidden when the tap began, or they would
        // stay hidden.
        updateButtonVisibility(true)
        activity?.let {
          DialogUtils.showError(it, getString(R.string.permission_not_granted))
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    initViews()
    setupClickListeners()
  }

  fun setupClickListeners() {
    requireView().findViewById<Button>(com.norvirex.norvirex.R.id.btnScanATag)
      .setOnClickListener {
        setSaveToGallery(false)
        // Hides both buttons while the image is produced. saveOrShareImage, the Cancel choice and
        // a denied permission each show them again.
        updateButtonVisibility(false)
        checkPermissionAndSave()
      }

    requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvSaveToGallery)
      .setOnClickListener {
        setSaveToGallery(true)
        updateButtonVisibility(false)
        checkPermissionAndSave()
      }
  }

  fun createScanViewBitmap(): Bitmap? {
    try {
      // The bitmap takes the laid-out size of rtlScanView. A width or height of 0 makes
      // createBitmap throw, which is caught below and gives null.
      val b = Bitmap.createBitmap(
        requireView().findViewById<RelativeLayout>(com.norvirex.norvirex.R.id.rtlScanView).width,
        requireView().findViewById<RelativeLayout>(com.norvirex.norvirex.R.id.rtlScanView).height,
        Bitmap.Config.ARGB_8888
      )
      val c = Canvas(b)
      // Drawing the view onto this canvas captures what it currently shows, including the QR code
      // and the text set in initViews.
      requireView().findViewById<RelativeLayout>(com.norvirex.norvirex.R.id.rtlScanView).draw(c)
      return b
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // Only reached after an exception. It restores the buttons so the user can try again.
    updateButtonVisibility(true)
    return null
  }

  fun initViews() {
    requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFullScreenClose).visibility = View.GONE
    requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareScanTag).visibility = View.GONE
    requireView().findViewById<View>(com.norvirex.norvirex.R.id.ivSaveScanTag).visibility = View.GONE
    // Without the extra, playerMode stays false and the card keeps its layout defaults.
    if (activity!!.intent.hasExtra("isPlayer")) {
      playerMode = activity!!.intent.extras!!.getBoolean("isPlayer", false)
    }

    if (playerMode) {
      val user = NorviRex.getApp().currentUser
      requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvScanTagTitle).text = user.name

      // Joins the non-empty values of role, batting hand and bowling type with ", ". For example,
      // "Batter", "" and "Spin" give "Batter, Spin", and three empty values give "".
      var roleName = ""
      if (user.playerRole.isNotEmpty()) {
        roleName = user.playerRole
      }
      if (user.battingHand.isNotEmpty()) {
        if (roleName.isNotEmpty()) {
          roleName = roleName + ", " + user.battingHand
        } else {
          roleName = user.battingHand
        }
      }
      if (user.bowlingType.isNotEmpty()) {
        if (roleName.isNotEmpty()) {
          roleName = roleName + ", " + user.bowlingType
        } else {
          roleName = user.bowlingType
        }
      }

      requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvScanTagMobile).text = roleName
      if (AppUtils.isEmptyString(user.profilePhoto)) {
        requireView().findViewById<CircleImageView>(com.norvirex.norvirex.R.id.imgPlayer)
          .setImageResource(R.drawable.ic_placeholder_player)
      } else {
        AppUtils.loadImage(
          activity!!,
          user.profilePhoto,
          requireView().findViewById<CircleImageView>(com.norvirex.norvirex.R.id.imgPlayer),
          false, false, -1, false, null,
          "m", "user_profile/"
        )
      }

      // The QR content is built from "player", the user's id and the name. If the bitmap comes
      // back null, the image view is left unchanged.
      val qrObject = AppUtils.getQrCodeContent("player", user.userId, user.name)
      val qrBuilder = QRCode.from(qrObject)
      val bitmap: Bitmap? = qrBuilder.bitmap()
      if (bitmap != null) {
        requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivQrCode).setImageBitmap(bitmap)
      }

      requireView().findViewById<Button>(com.norvirex.norvirex.R.id.btnScanATag).text = getString(R.string.share_my_tag)
    }
  }

  fun setSaveToGallery(isVisible: Boolean) {
    saveToGallery = isVisible
  }

  private fun updateButtonVisibility(isVisible: Boolean) {
    requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvSaveToGallery).visibility =
      if (isVisible) View.VISIBLE else View.GONE
    requireView().findViewById<Button>(com.norvirex.norvirex.R.id.btnScanATag).visibility =
      if (isVisible) View.VISIBLE else View.GONE
  }

  fun saveOrShareImage() {
    try {
      if (saveToGallery) {
        // The folder is the external storage root, then the package name, then "qr-code".
        val rootPath = StringBuilder().append(
          activity!!.getPackageName()
        ).append(File.separator).append("qr-code").toString()
        val mediaStorageDir = File(
          Environment.getExternalStorageDirectory().toString() + File.separator + rootPath
            .toString() + File.separator
        )

        mediaStorageDir.mkdirs()

        // The name is the title text with spaces turned into hyphens, lowercased, plus the current
        // milliseconds. For example, "Team Captain" at 1234 gives "qr-code-team-captain-1234.jpg".
        val fileName =
          "qr-code-" + requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvScanTagTitle).text.toString()
            .replace(" ", "-").lowercase(Locale.getDefault()) + "-" + System.currentTimeMillis() + ".jpg"
        val file = File(mediaStorageDir, fileName)

        // Any file with the same name is removed so that the new image replaces it.
        if (file.exists()) {
          file.delete()
        }
        // If rendering fails, this returns early; createScanViewBitmap has already restored the
        // buttons.
        val profileImageBitmap = createScanViewBitmap() ?: return
        FileOutputStream(file).use { fOut ->
          profileImageBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fOut)
          fOut.flush()
        }

        // Makes the file readable by all before AppUtils adds it to the gallery.
        file.setReadable(true, false)
        AppUtils.addImageToGallery(activity!!, file)
        activity?.let {
          DialogUtils.showSuccessMessage(it, "", getString(R.string.image_saved_successfully))
        }
        updateButtonVisibility(true)
        return
      }
      // Share path: the rendered bitmap, which may be null, goes to the bottom sheet, and the
      // bundle keys set its type, title, text and content labels.
      val shareBottomSheet = ShareBottomSheetFragment.newInstance(createScanViewBitmap())
      val bundle = Bundle()
      bundle.putString("extra_share_type", "image/*")
      bundle.putString("dialog_title", "Share via")
      bundle.putString("extra_share_text", getString(R.string.share_player_scan_msg))
      bundle.putBoolean("extra_is_share", true)
      bundle.putString("extra_share_content_type", "Player Scan Tag")
      bundle.putString("extra_share_content_name", "")
      shareBottomSheet.arguments = bundle

      shareBottomSheet.show(
        childFragmentManager,
        shareBottomSheet.tag
      )
      // Restores the buttons once the sheet is shown. The call after the catch runs as well, and
      // repeating it changes nothing.
      updateButtonVisibility(true)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // Also reached after an exception in either path, so the buttons never stay hidden from here.
    updateButtonVisibility(true)
  }

  private fun checkPermissionAndSave() {
    // Versions before M have no runtime permissions, so the work goes ahead at once.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      saveOrShareImage()
    } else {
      if (ContextCompat.checkSelfPermission(
          activity!!,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
      ) {
        saveOrShareImage()
      } else {
        // A rationale dialog comes first. Only its action button makes the system request, whose
        // answer arrives in onRequestPermissionsResult.
        AppUtils.showPermissionDialog(
          activity!!,
          R.drawable.files_graphic,
          getString(R.string.permission_title),
          getString(R.string.file_permission_msg),
          getString(R.string.im_ok),
          getString(R.string.not_now),
          { v ->
            when (v.id) {
              R.id.btnAction -> {
                requestPermissions(
                  arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                  102
                )
              }
              // Cancel only restores the buttons; nothing is saved or shared.
              R.id.btnCancel -> {
                updateButtonVisibility(true)
              }
            }
          }, false
        )
      }
    }
  }
}
