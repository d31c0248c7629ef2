/*
 * Runs the seller's own marketplace profile screen. It loads the profile from the API, fills the
 * header, labels, post list and payment card, and then chains a second request for saved posts.
 * Post actions go through a popup menu: edit, resume, share, copy, delete and unsave, each ending
 * in an API call or a child screen. Child screens start for a result, and onActivityResult decides
 * by request code whether to reload the whole profile, only the saved posts, or only the header. A
 * photo change runs permission check, then picker, then cropper, then upload. profileModel, the
 * two adapters, the progressDialog field and the share fields are shared across these steps.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.CustomTypefaceSpan
import app.util.DialogUtils
import app.util.AppUtils
import app.core.imaging.ImageCropper
import app.core.imaging.ImagePicker
import app.logging.core.AppLogger

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.InsightsHistoryActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.marketplace.adapter.PostAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceProfileModel
import com.norvirex.norvirex.marketplace.model.Post
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.boost.dialog.ValueCallback
import app.insights.compare.AlertDialogFragment
import app.search.AnalyticsHelper
import app.search.TournamentActionListener

import org.json.JSONException
import org.json.JSONObject

import java.io.File
import android.net.Uri

/**
 * The override hooks near the end tie into image picking: onRefreshRequested picks from the
 * gallery and onRetry goes through the camera permission check. onDismiss and onScrollToTop do
 * nothing here.
 */
class SellerProfileActivityKt : BaseActivity(), TournamentActionListener {
    /**
     * Only ever set to true, by checkStoragePermissions when the camera is already allowed or by a
     * camera grant in onRequestPermissionsResult. Once set, it stays true for the rest of this
     * activity's life.
     */
    private var cameraPermissionGranted: Boolean = false
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Holds the file handed from the picker to the cropper. Every crop result clears it, whatever
     * the outcome.
     */
    private var selectedFile: File? = null
    /**
     * Path of the cropped image that uploadProfileImage reads. The photo click handlers clear it
     * before each new pick.
     */
    private var imagePath: String? = null

    /**
     * Filled from the current user in setupToolbar and sent with every profile request. It stays 0
     * when no user is stored.
     */
    private var userId = 0
    /**
     * Built by populateProfile through setTitleSpannable. The app bar listener shows it only when
     * the header is nearly collapsed.
     */
    private var titleSpannable: SpannableString? = null

    /**
     * Shared by copyPost, removePost and fetchSavedPosts, and each of them replaces it with a new
     * dialog. fetchProfile and uploadProfileImage keep their dialogs in locals instead, so
     * getProgressDialog never returns those.
     */
    private var progressDialog: Dialog? = null
    private var profileModel: MarketPlaceProfileModel? = null

    private var myPostAdapter: PostAdapter? = null
    private var savedPostAdapter: PostAdapter? = null

    /**
     * Codes 1, 3, 4 and 5 identify activity results, while 2, 23 and 102 identify permission
     * requests. Any code not listed here falls through to the image picker, and for activity
     * results to the cropper too. PLAN_REQUEST_CODE and POST_REQUEST_CODE lead to the same
     * refresh.
     */
    private val PERMISSION_REQUEST_CODE = 2
    private val EDIT_PROFILE_REQUEST_CODE = 1
    private val PLAN_REQUEST_CODE = 3
    private val SAVED_POSTS_REQUEST_CODE = 5
    private val POST_REQUEST_CODE = 4

    private val REQUEST_CODE_CAMERA = 23
    /**
     * This one list object is passed to savedPostAdapter when the adapter is first built and again
     * on every later setNewData. Each saved-posts response clears it before refilling.
     */
    private var savedPosts: ArrayList<Post> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_place_profile)

        // Must run before fetchProfile, because the profile request reads userId while the call is
        // being built.
        setupToolbar()

        // When offline, nothing is requested now. The retry listener handed to showNoInternetView
        // calls fetchProfile later instead.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(
                R.id.layoutNoInternet,
                R.id.nestedScrollView,
                View.OnClickListener {
                    fetchProfile()
                })
        } else {
            fetchProfile()
        }

        // Turning off nested scrolling makes the list move with the outer scroll view rather than
        // scrolling by itself.
        findViewById<RecyclerView>(R.id.rvMyPost).isNestedScrollingEnabled = false
        setupClickListeners()
        // Has to happen in onCreate. Permission results, activity results and state restore all
        // dereference imagePicker and imageCropper with !!.
        setupImagePickers()
    }

    /**
     * Sets up the Up arrow with a flat action bar and reads the user id. It also blanks the
     * collapsing title so the expanded header shows no text until the scroll listener puts in
     * titleSpannable.
     */
    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        if (NorviRex.getApp().currentUser != null) {
            val user = NorviRex.getApp().currentUser
            userId = user.userId
        }
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = " "
        if (intent.hasExtra("pro_from_tag")) {
            val extras = intent.extras
            extras!!.getString("pro_from_tag")!!
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // PERMISSION_REQUEST_CODE comes from checkStoragePermissions. Permissions and grantResults
        // are paired by index, and only a camera grant changes state; storage grants are just
        // logged. For example, [WRITE, CAMERA] with results [DENIED, GRANTED] sets
        // cameraPermissionGranted, so the picker opens even though storage was refused.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) {
                    if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            AppLogger.error("msg", "storage granted")
                        }
                    } else if (permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            AppLogger.error("msg", "READ granted")
                        }
                    } else if (permissions[i] == Manifest.permission.CAMERA) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            AppLogger.error("msg", "CAMERA granted")
                            cameraPermissionGranted = true
                        }
                    }
                }
            }
            // A flag left true by an earlier grant also opens the picker here, even if this round
            // had no camera entry.
            if (cameraPermissionGranted) {
                openImagePicker()
            }
        } else if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                sharePost()
            } else {
                DialogUtils.showMessage(this, getString(R.string.permission_not_granted))
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // requestCameraPermission asks for the camera alone, so index 0 is its only result.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            }
        } else {
            // Any other code is passed to the picker, which must
            // already exist. setupImagePickers runs in onCreate, so it does.
            imagePicker!!.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
    }

    /**
     * Up hides the keyboard and then finishes. The item still goes on to the superclass, since the
     * method always returns super's result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.hideKeyboard(this)
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Calls checkSellerPlan and waits for its success callback, where data is cast to
     * BaseResponse. From Start Selling, is_payment_flag decides between the plan chooser in select
     * mode (with the seller id) and the category chooser. From Become Seller, the plan chooser
     * always opens with -1 for both ids under POST_REQUEST_CODE. Every route returns to the same
     * profile refresh.
     */
    private fun openSellerPlanScreen(isFromStartSelling: Boolean) {
        DialogUtils.checkSellerPlan(this, object : ValueCallback {
            override fun onSuccess(data: Any?) {

                if (isFromStartSelling) {
                    if ((data as BaseResponse).jsonObject.optBoolean("is_payment_flag")) {
                        val intent =
                            Intent(this@SellerProfileActivityKt, ActivityChooseMarketPlacePlan::class.java)
                        intent.putExtra("market_place_id", -1)
                        intent.putExtra("is_plan_select_mode", true)
                        intent.putExtra("seller_id", NorviRex.getApp().currentUser.sellerId)
                        startActivityForResult(intent, PLAN_REQUEST_CODE)
                        AppUtils.applyTransition(this@SellerProfileActivityKt, true)
                    } else {
                        val intent = Intent(this@SellerProfileActivityKt, ActivityChooseCategoryKt::class.java)
                        startActivityForResult(intent, PLAN_REQUEST_CODE)
                        AppUtils.applyTransition(this@SellerProfileActivityKt, true)
                    }

                } else {
                    val intent =
                        Intent(this@SellerProfileActivityKt, ActivityChooseMarketPlacePlan::class.java)
                    intent.putExtra("market_place_id", -1)
                    intent.putExtra("seller_id", -1)
                    startActivityForResult(intent, POST_REQUEST_CODE)
                    AppUtils.applyTransition(this@SellerProfileActivityKt, true)
                }
            }

            override fun onError(data: Any?) {

            }
        }, isFromStartSelling)
    }
    /**
     * Set by the share menu action before checkSharePermission runs. They are fields because
     * sharePost may only run after the permission dialog and its result callback.
     */
    private var shareLink: String = ""
    private var postTitle: String? = ""

    /**
     * The share text is always built from the same string resource, with the link or "" as the
     * third argument. The bottom sheet is shown 50 ms later through a Handler on the calling
     * thread's looper. Its arguments set the share type, title, text and content labels.
     */
    private fun sharePost() {
        val text = if (!AppUtils.isEmptyString(shareLink)) {
            getString(R.string.share_market_place_post, postTitle, shareLink)
        } else {
            getString(R.string.share_market_place_post, postTitle, "")
        }
        Handler().postDelayed({

            val dialog = ShareBottomSheetFragment.newInstance(null)

            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", text)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", getString(R.string.market_place))
            args.putString("extra_share_content_name", getString(R.string.market_place))
            dialog.arguments = args
            dialog.show(supportFragmentManager, dialog.tag)
        }, 50)
    }


    /**
     * Asks the server to copy a post. On success it opens openEditPlan with the market_place_id
     * from the response, so the user goes on to edit the copy. If the key is missing, optInt gives
     * 0, and 0 is what gets passed on.
     */
    private fun copyPost(marketPlaceId: Int) {
        val call = NorviRex.apiService.copyMarketPlace(
            AppUtils.getCurrentDateTimeUniversal(),
            NorviRex.getApp().accessToken2, marketPlaceId
        )
        progressDialog = AppUtils.showProgressDialog(this, true)

        ApiClient.enqueue(
            "copyMarketPost",
            call,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error != null) {
                        AppLogger.debug("err $error")
                        DialogUtils.showMessage(this@SellerProfileActivityKt, error.message)
                        AppUtils.dismissDialog(progressDialog)
                        return
                    }
                    AppLogger.debug("copyMarketPost $response")
                    val jsonObject = response!!.jsonObject
                    if (jsonObject != null) {
                        openEditPlan(jsonObject.optInt("market_place_id"))
                    }
                    AppUtils.dismissDialog(progressDialog)

                }
            })
    }


    /**
     * The listener acts only for the dialog's btnAction button. Any other button just closes the
     * dialog without copying.
     */
    private fun showCopyPostDialog(marketPlaceId: Int) {
        val listener = View.OnClickListener {
            if (it.id == R.id.btnAction) {
                copyPost(marketPlaceId)
            }
        }
        AppUtils.showAlertDialog(
            this,
            getString(R.string.copy_post),
            getString(R.string.copy_post_msg),
            "",
            true,
            3,
            getString(R.string.btn_warning),
            getString(R.string.btn_cancel),
            listener,
            false
        )
    }

    /**
     * A null post returns before any dialog or request. The post's marketPlaceId must not be null.
     * On success the row at position is taken out of myPostAdapter's data.
     */
    private fun removePost(post: Post?, position: Int) {

        if (post == null)
            return

        val call = NorviRex.apiService.removeMarketPlaceData(
            AppUtils.getCurrentDateTimeUniversal(),
            NorviRex.getApp().accessToken2, post.marketPlaceId!!
        )
        progressDialog = AppUtils.showProgressDialog(this, true)

        ApiClient.enqueue(
            "removeMarketPlacePost",
            call,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error != null) {
                        AppLogger.debug("err $error")
                        DialogUtils.showMessage(this@SellerProfileActivityKt, error.message)
                        AppUtils.dismissDialog(progressDialog)
                        return
                    }
                    AppLogger.debug("removeMarketPlacePost ${response!!.data}")
                    myPostAdapter!!.data.removeAt(position)
                    // With rows left, only that one row is animated out. When the last row goes,
                    // the adapter is fully refreshed and the profile is fetched again so
                    // showMyPosts can show the empty state. Example: one post deleted leaves size
                    // 0, which calls notifyDataSetChanged and then fetchProfile.
                    if (myPostAdapter!!.data.size > 0) {
                        myPostAdapter!!.notifyItemRemoved(position)
                    } else {
                        myPostAdapter!!.notifyDataSetChanged()
                    }

                    if (myPostAdapter!!.data.size == 0) {
                        fetchProfile()
                    }

                    val obj = response.jsonObject
                    // The success message is whatever the response's "message" field holds, or
                    // optString's empty default when it is absent.
                    DialogUtils.showSuccessMessage(this@SellerProfileActivityKt, "", obj.optString("message"))
                    AppUtils.dismissDialog(progressDialog)

                }
            })


    }


    /**
     * Returns whichever dialog copyPost, removePost or fetchSavedPosts stored last.
     */
    fun getProgressDialog(): Dialog? {
        return progressDialog
    }

    /**
     * Opens the gallery with a 1000 by 1000 crop size. The picked image comes back through
     * onActivityResult's default branch and then the picker listener.
     */
    override fun onRefreshRequested() {
        imagePicker!!.setCropSize(1000, 1000)
        imagePicker!!.pickFromGallery(this)
    }

    /**
     * Gets a custom token from the API and signs the shared FirebaseAuth instance in with it. The
     * response data is cast straight to String, and errors are only logged. The Task returned by
     * signInWithCustomToken is not observed.
     */
    private fun signInWithCustomToken(mAuth: FirebaseAuth) {
        ApiClient.enqueue(
            "get-custom-token",
            NorviRex.apiService.createFirebaseCustomAuthToken(
                AppUtils.getCurrentDateTimeUniversal(),
                NorviRex.getApp().accessToken2
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {

                    if (error != null) {
                        AppLogger.debug("err $error")

                        return
                    }

                    val token = response!!.data as String
                    mAuth.signInWithCustomToken(token)
                }
            })
    }

    /**
     * Asks for a token only when FirebaseAuth has no current user. It runs each time a plan or
     * post screen returns OK.
     */
    private fun ensureFirebaseLogin() {
        val mAuth = FirebaseAuth.getInstance()
        val currentUser = mAuth.currentUser
        if (currentUser == null) {
            signInWithCustomToken(mAuth)
        }
    }


    /**
     * Loads the profile and runs the whole screen update from the response: header, labels, posts,
     * seller controls, payment card, analytics, then the saved-posts request. The dialog is a
     * local here, so only this callback dismisses it.
     */
    private fun fetchProfile() {

        val progressDialog = AppUtils.showProgressDialog(this, true)

        ApiClient.enqueue(
            "getMarketPlaceProfileDetails",
            NorviRex.apiService.getMarketplaceSellerProfile(
                AppUtils.getCurrentDateTimeUniversal(),
                NorviRex.getApp().accessToken2,
                userId, NorviRex.getApp().database.currentCountryId
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {

                    // On an API error the dialog closes and a message shows. Nothing after this
                    // runs, including the app bar listener setup and the saved-posts fetch.
                    if (error != null) {
                        AppUtils.dismissDialog(progressDialog)
                        AppLogger.debug("err $error")
                        DialogUtils.showMessage(this@SellerProfileActivityKt, error.message)
                        return
                    }

                    // This is a safe cast. A null or non-object payload becomes null here and is
                    // handled by the null check below.
                    val data: JsonElement? = response!!.data as? JsonObject
                    if (data == null) {
                        AppUtils.dismissDialog(progressDialog)
                        DialogUtils.showMessage(this@SellerProfileActivityKt, "Please try again.")
                        return
                    }
                    // Any exception thrown from parsing onward jumps to the outer catch, which
                    // skips every step after it, including fetchSavedPosts. The dialog is still
                    // dismissed below.
                    try {
                        AppLogger.debug("getMarketPlaceProfileDetails ${JSONObject(data.toString())}")
                        val gson = Gson()
                        profileModel =
                            gson.fromJson(
                                data.toString(),
                                MarketPlaceProfileModel::class.java
                            )
                        populateProfile()

                        // Converts the server's yyyy-MM-dd'T'HH:mm:ss timestamp into day, short
                        // month name and year for the "Since" label.
                        findViewById<TextView>(R.id.tvSinceDate).text = "Since ${
                            AppUtils.formatDate(
                                profileModel!!.createdDate,
                                "yyyy-MM-dd'T'HH:mm:ss",
                                "dd-MMM-yyyy"
                            )
                        }"

                        // Each label uses the server text when that field is set and the string
                        // resource when it is null. When sellerSetting itself is null, these
                        // labels are not touched at all.
                        if (profileModel!!.sellerSetting != null) {
                            findViewById<TextView>(R.id.tvMyPostTitle).text =
                                profileModel?.sellerSetting?.mypostheadertitle
                                    ?: getString(R.string.my_posts)
                            findViewById<TextView>(R.id.tvNoPostMsg).text =
                                profileModel?.sellerSetting?.myposttext
                                    ?: getString(R.string.no_my_post_msg)

                            findViewById<Button>(R.id.btnStartSelling).text =
                                profileModel?.sellerSetting?.mypostbuttontext
                                    ?: getString(R.string.btn_start_selling)


                            findViewById<TextView>(R.id.tvMySavedPostTitle).text =
                                profileModel?.sellerSetting?.mysavedpostheadertitle
                                    ?: getString(R.string.my_saved_ads)

                            findViewById<TextView>(R.id.tvNoSavedPostMsg).text =
                                profileModel?.sellerSetting?.mysavedposttext
                                    ?: getString(R.string.no_saved_post)

                            findViewById<TextView>(R.id.tvMyProfile).text =
                                profileModel?.sellerSetting?.myprofileheadertext
                                    ?: getString(R.string.my_profile)

                            findViewById<TextView>(R.id.tvEditProfile).text =
                                profileModel?.sellerSetting?.myprofilebuttontext
                                    ?: getString(R.string.btn_edit)

                        }


                        showMyPosts()

                        // A sellerId above 0 marks the user as a seller. It shows the photo-edit
                        // overlay and the edit button, and stores the id on the saved current user
                        // so other screens can read it. Example: a null sellerId becomes 0 through
                        // ?: 0, fails > 0, and the controls are hidden.
                        if (profileModel?.sellerId != null && (profileModel?.sellerId
                                ?: 0) > 0
                        ) {
                            findViewById<TextView>(R.id.tvCircleOverlayButton).visibility =
                                View.VISIBLE
                            findViewById<CircleImageView>(R.id.imgEditBg).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tvEditProfile).visibility =
                                View.VISIBLE
                            if (!NorviRex.getApp().isUserMissing) {
                                val user = NorviRex.getApp().currentUser!!
                                user.sellerId = profileModel?.sellerId ?: -1
                                NorviRex.getApp().saveCurrentUser(user.toJson())
                            }
                        } else {
                            findViewById<TextView>(R.id.tvCircleOverlayButton).visibility =
                                View.GONE
                            findViewById<CircleImageView>(R.id.imgEditBg).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.tvEditProfile).visibility =
                                View.GONE
                        }

                        // When paymentInfo is null, the whole payment card is left as it was.
                        if (profileModel!!.paymentInfo != null) {
                            findViewById<TextView>(R.id.tvPaymentCardTitle).text = Html.fromHtml(profileModel?.paymentInfo?.cardHeader)
                            findViewById<TextView>(R.id.tvPaymentCardDescription).text =
                                profileModel?.paymentInfo?.cardDescription

                            // A null isPaidSeller, or any value other than 1, counts as unpaid.
                            // The analytics property IS_MARKET_PLAN is then set to "0".
                            if (profileModel?.paymentInfo?.isPaidSeller == null || profileModel?.paymentInfo?.isPaidSeller!!.toInt() != 1) {
                                AnalyticsHelper.getInstance(this@SellerProfileActivityKt).trackProperty("IS_MARKET_PLAN", "0")

                                // Two or more plans fill both price rows from entries 0 and 1, and
                                // anything after that is ignored. Exactly one plan fills the first
                                // row and hides the "or" and the second row. Example: three plans
                                // show entries 0 and 1; zero plans leave the price layout's
                                // visibility unchanged.
                                if (profileModel?.paymentInfo?.planDetails != null && (profileModel?.paymentInfo?.planDetails?.size
                                        ?: 0) > 1
                                ) {
                                    val planDetails = profileModel?.paymentInfo?.planDetails
                                    findViewById<LinearLayout>(R.id.layPaymentCardPrice).visibility =
                                        View.VISIBLE

                                    findViewById<TextView>(R.id.tvPaymentCardPrice1).text =
                                        getString(R.string.rupees) + planDetails?.get(0)?.planPrice
                                    findViewById<TextView>(R.id.tvPaymentCardUnit1).text =
                                        "/" + planDetails?.get(0)?.planType

                                    findViewById<TextView>(R.id.tvPaymentCardPrice2).text =
                                        getString(R.string.rupees) + planDetails?.get(1)?.planPrice
                                    findViewById<TextView>(R.id.tvPaymentCardUnit2).text =
                                        "/" + planDetails?.get(1)?.planType
                                } else if (profileModel?.paymentInfo?.planDetails != null && (profileModel?.paymentInfo?.planDetails?.size
                                        ?: 0) > 0
                                ) {
                                    val planDetails = profileModel?.paymentInfo?.planDetails
                                    findViewById<LinearLayout>(R.id.layPaymentCardPrice).visibility =
                                        View.VISIBLE
                                    findViewById<TextView>(R.id.tvPaymentCardPrice1).text =
                                        getString(R.string.rupees) + planDetails?.get(0)?.planPrice
                                    findViewById<TextView>(R.id.tvPaymentCardUnit1).text =
                                        "/" + planDetails?.get(0)?.planType

                                    findViewById<TextView>(R.id.tvOr).visibility = View.GONE
                                    findViewById<TextView>(R.id.tvPaymentCardPrice2).visibility = View.GONE
                                    findViewById<TextView>(R.id.tvPaymentCardUnit2).visibility = View.GONE
                                }
                                findViewById<LinearLayout>(R.id.lnrPaymentDateDetails).visibility = View.GONE
                                findViewById<CardView>(R.id.cardBecomeSeller).visibility = View.VISIBLE
                                findViewById<Button>(R.id.btnBecomeSeller).text = profileModel?.paymentInfo?.buttonText
                            } else {
                                // Paid branch: shows the activation and expiry dates as
                                // dd/MM/yyyy. The card description is replaced by the posts-left
                                // note, the server description moves into the starred note, and
                                // the become-seller card is hidden.
                                findViewById<TextView>(R.id.tvActivatedDate).text = AppUtils.formatDate(
                                    profileModel?.paymentInfo?.planActivatedDate, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
                                findViewById<TextView>(R.id.tvExpiryDate).text = AppUtils.formatDate(
                                    profileModel?.paymentInfo?.planExpiryDate, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")

                                findViewById<TextView>(R.id.tvPaymentCardDescription).text =
                                    getString(R.string.post_left_note,
                                        profileModel?.paymentInfo?.postLeft.toString())
                                findViewById<TextView>(R.id.tvPaymentNote).text =
                                    "* ${profileModel?.paymentInfo?.cardDescription}"

                                findViewById<TextView>(R.id.tvPaymentNote).visibility = View.VISIBLE

                                findViewById<LinearLayout>(R.id.lnrPaymentDateDetails).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.layPaymentCardPrice).visibility = View.GONE
                                findViewById<CardView>(R.id.cardBecomeSeller).visibility = View.GONE
                                AnalyticsHelper.getInstance(this@SellerProfileActivityKt).trackProperty("IS_MARKET_PLAN", "1")
                            }
                        }
                        // Has its own try so that an analytics failure cannot stop the saved-posts
                        // fetch below.
                        try {
                            AnalyticsHelper.getInstance(this@SellerProfileActivityKt)
                                .logEvent("seller_own_profile_visit", "sellerId", profileModel?.sellerId.toString())
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }

                        try {
                            // Runs only when everything above succeeded. fetchSavedPosts shows its
                            // own dialog in the progressDialog field, separate from this method's
                            // local dialog.
                            fetchSavedPosts()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    // Reached on the success path whether or not parsing threw. Each such response
                    // adds another offset listener to the app bar.
                    AppUtils.dismissDialog(progressDialog)
                    setupAppBarScrollListener()
                }
            })
    }

    /**
     * Calls checkSellerPayment with the seller id and post id. A plan_id is kept only when it is
     * above 0, so a missing or 0 id becomes -1. is_payment_flag then opens either the plan chooser
     * (select mode, edit flag, plan and seller ids) or the category chooser (edit flag and plan
     * id). Both return under PLAN_REQUEST_CODE.
     */
    private fun openEditPlan(marketPlaceId: Int?) {
        DialogUtils.checkSellerPayment(
            this@SellerProfileActivityKt,
            profileModel?.sellerId, marketPlaceId, object : ValueCallback {
                override fun onSuccess(data: Any?) {
                    val response = data as BaseResponse
                    val jsonObject = response.jsonObject
                    var planId  = -1
                    if(jsonObject.optInt("plan_id") > 0) {
                        planId  = jsonObject.optInt("plan_id")
                    }
                    if (jsonObject.optBoolean("is_payment_flag")) {
                        val intent = Intent(
                            this@SellerProfileActivityKt,
                            ActivityChooseMarketPlacePlan::class.java
                        )
                        intent.putExtra("market_place_id", marketPlaceId)
                        intent.putExtra("is_plan_select_mode", true)
                        intent.putExtra("is_tournament_edit", true)
                        intent.putExtra("extra_plan_id", planId)
                        intent.putExtra("seller_id", profileModel?.sellerId)
                        startActivityForResult(intent, PLAN_REQUEST_CODE)
                        AppUtils.applyTransition(this@SellerProfileActivityKt, true)
                    } else {
                        val intent = Intent(this@SellerProfileActivityKt, ActivityChooseCategoryKt::class.java)
                        intent.putExtra("market_place_id", marketPlaceId)
                        intent.putExtra("is_tournament_edit", true)
                        intent.putExtra("extra_plan_id", planId)
                        startActivityForResult(intent, PLAN_REQUEST_CODE)
                        AppUtils.applyTransition(this@SellerProfileActivityKt, true)
                    }
                }

                override fun onError(data: Any?) {

                }
            })

    }

    /**
     * Get list of saved posts for seller
     */
    private fun fetchSavedPosts() {
        // Runs after a successful profile load, after the saved-posts see-all screen returns, and
        // after the last saved post is unsaved. Rows are parsed one by one from the response's
        // JSON array into Post with Gson.
        val call = NorviRex.apiService.getSavedMarketplacePosts(
            AppUtils.getCurrentDateTimeUniversal(),
            NorviRex.getApp().accessToken2
        )

        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue(
            "getSavedPost",
            call,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // Clearing before the error check means a failed request shows the empty state
                    // rather than old rows.
                    savedPosts.clear()
                    if (error != null) {
                        AppLogger.debug("err $error")
                        showSavedPosts()
                        AppUtils.dismissDialog(progressDialog)
                        return
                    }

                    AppLogger.debug("getSavedPost ${response!!.data}")

                    try {

                        val arrData = response.jsonArray
                        // A null or empty array adds nothing, so showSavedPosts shows the
                        // no-saved-posts layout. An exception while parsing skips showSavedPosts,
                        // but the dialog is still dismissed.
                        if (arrData != null && arrData.length() > 0) {
                            val gson = Gson()
                            for (i in 0 until arrData.length()) {
                                val post =
                                    gson.fromJson(
                                        arrData.optJSONObject(i).toString(),
                                        Post::class.java
                                    )
                                savedPosts.add(post)
                            }
                        }
                        showSavedPosts()

                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()

                    }

                    AppUtils.dismissDialog(progressDialog)

                }
            })
    }

    public fun refreshOnResume(){
    }

    /**
     * Before Android M, permissions are granted at install, so this returns true. Otherwise it
     * collects whichever of write, read and camera are missing and asks for all of them in one
     * request. It returns false so the caller waits for onRequestPermissionsResult. Example: only
     * the camera missing gives [CAMERA] and false; nothing missing gives true and marks the camera
     * as granted.
     */
    private fun checkStoragePermissions(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //App permission granted by default.
            return true
        } else {
            val writePermissionCheck = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val readPermissionCheck = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val cameraPermissionCheck = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            )
            val listPermissionsNeeded = java.util.ArrayList<String>()
            if (writePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA)
            } else {
                cameraPermissionGranted = true
            }
            val check = listPermissionsNeeded.size
            if (check > 0) {
                requestPermissions(
                    listPermissionsNeeded.toTypedArray(),
                    PERMISSION_REQUEST_CODE
                )
                return false
            }
            return true
        }
    }

    /**
     * Only shows the image-source chooser with its title. This activity is passed as both the
     * first and second argument.
     */
    private fun openImagePicker() {
        AppUtils.showImageSourceDialog(
            this, this, false, getString(R.string.title_select_photo)
        )
    }

    /**
     * Only RESULT_OK is handled. Any other result code is ignored completely, including results
     * meant for the picker or cropper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK) {
            if (requestCode == EDIT_PROFILE_REQUEST_CODE) {
                // The edit screen returns the updated model as the same extra type it was sent at
                // launch. Only the header is repainted; posts, labels and the payment card are not
                // reloaded.
                if (intent != null && intent.hasExtra("seller_info")) {
                    profileModel = intent.extras!!.get("seller_info") as MarketPlaceProfileModel?
                    if (profileModel != null) {
                        populateProfile()
                    }
                }
            } else if (requestCode == PLAN_REQUEST_CODE || requestCode == POST_REQUEST_CODE) {
                // Both plan and post flows reload the whole profile and make sure Firebase is
                // signed in before looking at the returned flags.
                fetchProfile()
                ensureFirebaseLogin()
                // hasAddOption starts the Start Selling flow again by clicking its button after
                // 100 ms. This runs openSellerPlanScreen(true).
                if (intent != null && intent.hasExtra("hasAddOption") && intent.extras!!.getBoolean("hasAddOption")) {
                    Handler().postDelayed(
                        {
                            findViewById<Button>(R.id.btnStartSelling).callOnClick()
                        }, 100
                    )
                }
                // is_market_place hands this same result intent back to the caller and closes the
                // screen.
                if (intent != null && intent.hasExtra("is_market_place") && intent.extras!!.getBoolean("is_market_place")) {
                    setResult(RESULT_OK, intent)
                    finish()
                }

            } else if (requestCode == SAVED_POSTS_REQUEST_CODE) {
                fetchSavedPosts()
            } else {
                // Every other code goes to both the picker and the cropper, picker first. A picked
                // image then reaches the cropper through the picker listener.
                imagePicker!!.onActivityResult(requestCode, resultCode, intent)
                imageCropper!!.onActivityResult(requestCode, resultCode, intent)
            }
        }
    }

    /**
     * The image path must already be set; the crop listener sets it just before calling here. The
     * token is the current user's accessToken, or null when no user is stored. The seller id is
     * the only id sent with the multipart image.
     */
    private fun uploadProfileImage() {

        val image = ProgressRequestBody.createMultipartBodyPart(File(imagePath), null)
        var token: String? = null
        val progressDialog = AppUtils.showProgressDialog(this, true)

        if (!NorviRex.getApp().isUserMissing) {
            token = NorviRex.getApp().currentUser!!.accessToken
        }
        ApiClient.enqueue(
            "upload_media",
            NorviRex.apiService.uploadMediaWithIds(
                AppUtils.getCurrentDateTimeUniversal(),
                token,
                null, null, null, null,
                null, null, null, null, null, null,
                profileModel?.sellerId,
                null,
                image
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {

                    // The dialog closes before the error check, so it goes away on failure too.
                    AppUtils.dismissDialog(progressDialog)
                    if (error != null) {
                        AppLogger.debug("err $error")
                        DialogUtils.showMessage(this@SellerProfileActivityKt, error.message)
                        return
                    }

                    val jsonObject = response!!.data as JsonObject

                    AppLogger.debug("uploadPlayerProfilePic $jsonObject")
                    try {
                        NorviRex.getApp().currentUser
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })

    }

    /**
     * Without camera permission, the explainer dialog comes first. With it, the camera opens
     * straight away.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestCameraPermission()
        } else {
            openCamera()
        }
    }

    /**
     * Called after a profile load and after the edit screen returns. Email and website show "-"
     * when empty. The name must not be null, because it also feeds the title spannable.
     */
    private fun populateProfile() {

        title = profileModel!!.name
        findViewById<TextView>(R.id.tvPlayerName).text = profileModel!!.name
        findViewById<TextView>(R.id.tvLocation).text = profileModel!!.cityName
        findViewById<TextView>(R.id.tvMobileNumber).text = profileModel!!.mobile
        findViewById<TextView>(R.id.tvEmail).text =
            if (AppUtils.isEmptyString(profileModel!!.email)) "-" else profileModel!!.email
        findViewById<TextView>(R.id.tvWebsite).text =
            if (AppUtils.isEmptyString(profileModel!!.website)) "-" else profileModel!!.website

        setTitleSpannable(profileModel!!.name!!)
        // With no photo a placeholder is shown. Otherwise the image loads from a folder prefix
        // that depends on isUserProfilePhoto: 1 picks the user-profile folder, and any other value
        // picks the seller folder.
        if (AppUtils.isEmptyString(profileModel!!.profilePhoto)) {
            findViewById<CircleImageView>(R.id.imgPlayer).setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(
                this,
                profileModel!!.profilePhoto,
                findViewById<CircleImageView>(R.id.imgPlayer), false,
                false, -1, false, null, "m",
                if(profileModel?.isUserProfilePhoto == 1) "user_profile/" else "marketplace_seller/"
            )
        }

    }

    private fun showMyPosts() {
        // A non-null profile must have a non-null myPost list, since it is dereferenced with !!.
        if (profileModel != null && profileModel!!.myPost!!.isNotEmpty()) {
            // The adapter is created once. Later loads swap its data and show the list again, so
            // the layout manager set here stays from the first load.
            if (myPostAdapter == null) {
                findViewById<RecyclerView>(R.id.rvMyPost).layoutManager =
                    LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                myPostAdapter = PostAdapter(R.layout.raw_post, profileModel!!.myPost!!, "SELLER")
                findViewById<RecyclerView>(R.id.rvMyPost).adapter = myPostAdapter
                findViewById<RecyclerView>(R.id.rvMyPost).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvMyPostSeeAll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lnrNoPost).visibility = View.GONE
            } else {
                myPostAdapter!!.setNewData(profileModel!!.myPost!!)
                findViewById<RecyclerView>(R.id.rvMyPost).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lnrNoPost).visibility = View.GONE
            }
            // See-all appears only when the list holds exactly 3 posts, and this overrides the
            // VISIBLE set above. Example: 2 posts hide it, 3 show it, and 4 hide it again.
            if (myPostAdapter?.data != null && myPostAdapter?.data!!.size == 3) {
                findViewById<TextView>(R.id.tvMyPostSeeAll).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvMyPostSeeAll).visibility = View.GONE
            }

        } else {
            findViewById<RecyclerView>(R.id.rvMyPost).visibility = View.GONE
            findViewById<TextView>(R.id.tvMyPostSeeAll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnrNoPost).visibility = View.VISIBLE
        }
    }

    /**
     * Mirrors showMyPosts for savedPosts. The adapter is built on the first non-empty load, later
     * loads go through setNewData, and see-all needs exactly 3 items.
     */
    private fun showSavedPosts() {
        if (savedPosts.isNotEmpty()) {
            if (savedPostAdapter == null) {
                findViewById<RecyclerView>(R.id.rvMySavedPost).layoutManager =
                    LinearLayoutManager(
                        this, RecyclerView.VERTICAL, false
                    )
                savedPostAdapter = PostAdapter(
                    R.layout.raw_post, savedPosts,
                    "SELLER"
                )
                findViewById<RecyclerView>(R.id.rvMySavedPost).adapter = savedPostAdapter
                findViewById<RecyclerView>(R.id.rvMySavedPost).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lnrNoSavedPost).visibility = View.GONE
            } else {
                savedPostAdapter!!.setNewData(savedPosts)
                findViewById<RecyclerView>(R.id.rvMySavedPost).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lnrNoSavedPost).visibility = View.GONE
            }
            if (savedPostAdapter?.data != null && savedPostAdapter?.data!!.size == 3) {
                findViewById<TextView>(R.id.tvSavedPostSeeAll).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvSavedPostSeeAll).visibility = View.GONE
            }

        } else {
            findViewById<RecyclerView>(R.id.rvMySavedPost).visibility = View.GONE
            findViewById<TextView>(R.id.tvSavedPostSeeAll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnrNoSavedPost).visibility = View.VISIBLE
        }
    }

    /**
     * The menu is inflated fresh for each tap, and this code only makes items visible; for saved
     * posts it also hides delete. Own posts are checked in order: draft, then inactive, then
     * unavailable, then everything else. Example: a post that is both a draft and inactive matches
     * the first case and shows only resume.
     */
    private fun showPostPopupMenu(view: View, post: Post?, position: Int, isMyPosts: Boolean) {
        val pm = PopupMenu(this, view)

        if(post == null){
            return
        }

        pm.menuInflater.inflate(R.menu.draft_post_menu, pm.menu)
        if (isMyPosts) {
            if (post.isDraft != null && post.isDraft!!.toInt() == 1) {
                pm.menu.findItem(R.id.action_resume).isVisible = true
            } else if (post.isActive != null && post.isActive!!.toInt() == 0) {
                pm.menu.findItem(R.id.action_resume).isVisible = true
            }
            else if (post.isAvailable != null && post.isAvailable!!.toInt() == 0) {
                pm.menu.findItem(R.id.action_copy).isVisible = true
            } else {
                pm.menu.findItem(R.id.action_share).isVisible = true
                pm.menu.findItem(R.id.action_edit).isVisible = true
                pm.menu.findItem(R.id.action_copy).isVisible = true
            }

        } else {
            pm.menu.findItem(R.id.action_unsave_post).isVisible = true
            pm.menu.findItem(R.id.action_share).isVisible = true
            pm.menu.findItem(R.id.action_delete).isVisible = false
        }

        // Edit and resume both reopen the post through openEditPlan. Copy sends -1 when the post
        // has no id. The handler always returns true.
        pm.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_edit -> {
                    openEditPlan(post.marketPlaceId)
                }
                R.id.action_delete -> {
                    showDeletePostDialog(post, position)
                }
                R.id.action_resume -> {
                    openEditPlan(post.marketPlaceId)
                }
                // The link and title are stored in fields before the permission check, since
                // sharePost reads them and may run later.
                R.id.action_share -> {
                    // The post title is encoded into the link path, so spaces or slashes in a
                    // title stay within a single path segment.
                    shareLink = "https://marketplace.example/market-place/${post.marketPlaceId}/${Uri.encode(post.title)}"
                    postTitle = post.title
                    checkSharePermission()
                }
                R.id.action_unsave_post -> {
                    // Unsaving needs a logged-in user. Without one, only an error message is
                    // shown.
                    if (NorviRex.getApp().isUserMissing) {
                        DialogUtils.showError(this, getString(R.string.please_login_msg))
                    } else {
                        unbookmarkPost(post, position, view)
                    }

                }
                R.id.action_copy -> {
                    showCopyPostDialog(post.marketPlaceId ?: -1)
                }
            }
            true
        }
        pm.show()

    }

    /**
     * Before Android M, sharing runs straight away. From M on, missing write permission brings up
     * an explainer whose btnAction button requests it under code 102. onRequestPermissionsResult
     * then shares if it was granted.
     */
    fun checkSharePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            sharePost()
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {

                val dialogClick = View.OnClickListener {
                    if (it.id == R.id.btnAction) {
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            102
                        )
                    }
                }

                AppUtils.showPermissionDialog(
                    this,
                    R.drawable.files_graphic,
                    this@SellerProfileActivityKt.getString(R.string.permission_title),
                    this@SellerProfileActivityKt.getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    dialogClick,
                    false
                )
            } else {
                sharePost()
            }
        }
    }

    /**
     * Active posts (isActive 1) get a different warning message. Confirming with btnAction runs
     * removePost with the row position captured when the menu opened.
     */
    private fun showDeletePostDialog(post: Post?, position: Int) {
        val listener = View.OnClickListener {
            if (it.id == R.id.btnAction) {
                removePost(post, position)
            }
        }
        val str =
            if (post?.isActive != null && post.isActive!!.toInt() == 1) R.string.delete_active_post_msg else R.string.delete_post_msg

        AppUtils.showAlertDialog(
            this, getString(R.string.delete),
            getString(str), "", true,
            1, getString(R.string.btn_delete), getString(R.string.btn_cancel), listener, false
        )
    }


    /**
     * The system request starts only from the explainer's btnAction button. A grant under
     * REQUEST_CODE_CAMERA then opens the camera in onRequestPermissionsResult.
     */
    private fun requestCameraPermission() {
        val dialogClick = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.id == R.id.btnAction) {
                    ActivityCompat.requestPermissions(
                        this@SellerProfileActivityKt,
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_CODE_CAMERA
                    )
                }
            }
        }

        AppUtils.showPermissionDialog(
            this,
            R.drawable.camera_graphic,
            getString(R.string.permission_title),
            getString(R.string.camera_permission_msg),
            getString(R.string.im_ok),
            getString(R.string.not_now),
            dialogClick,
            false
        )
    }

    /**
     * Uses the same 1000 by 1000 crop size as the gallery path. Its result comes back through
     * onActivityResult's default branch.
     */
    private fun openCamera() {
        imagePicker!!.setCropSize(1000, 1000)
        imagePicker!!.pickFromCamera(this)
    }

    override fun onResume() {
        super.onResume()
        refreshOnResume()
    }


    /**
     * Cancels every tagged request this screen starts except get-custom-token. Opening any child
     * screen also stops this activity, so requests still in flight are cancelled then too.
     */
    override fun onStop() {


        ApiClient.cancel("upload_media")
        ApiClient.cancel("removeMarketPlacePost")
        ApiClient.cancel("getMarketPlaceProfileDetails")
        ApiClient.cancel("getSavedPost")
        ApiClient.cancel("setMarketPlaceFeedLike")
        ApiClient.cancel("copyMarketPost")

        super.onStop()
    }

    /**
     * The picker opens right away only when all three permissions are already granted. Otherwise
     * the permission result opens it, but only if the camera was granted.
     */
    fun pickImageWithPermission() {
        if (checkStoragePermissions()) {
            openImagePicker()
        }

    }

    private fun setupClickListeners() {

        findViewById<TextView>(R.id.tvLocation).setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getDrawable(
                R.drawable.ic_location_16,
                this
            ), null, null, null
        )
        // Both the edit button and the completed-profile label open the editor with the current
        // profileModel. The reply comes back under EDIT_PROFILE_REQUEST_CODE.
        findViewById<TextView>(R.id.tvEditProfile).setOnClickListener {
            val intent = Intent(this, EditSellerProfileActivityKt::class.java)
            intent.putExtra("seller_info", profileModel)
            startActivityForResult(intent, EDIT_PROFILE_REQUEST_CODE)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }
        findViewById<TextView>(R.id.tvCompletedProfile).setOnClickListener {
            val intent = Intent(this, EditSellerProfileActivityKt::class.java)
            intent.putExtra("seller_info", profileModel)
            startActivityForResult(intent, EDIT_PROFILE_REQUEST_CODE)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }
        findViewById<Button>(R.id.btnStartSelling).setOnClickListener {
            openSellerPlanScreen(true)
        }

        // Child clicks act only on the row's menu icon. Plain row taps on drafts or inactive posts
        // go to edit. All other posts open the detail screen under PLAN_REQUEST_CODE, so returning
        // from it reloads the whole profile.
        findViewById<RecyclerView>(R.id.rvMyPost).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.imgMenu) {
                    val post = myPostAdapter!!.data[position] as Post
                    showPostPopupMenu(view, post, position, true)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // Position indexes straight into the adapter's current data list.
                val post = myPostAdapter!!.data[position]

                // drafts and inactive posts open in edit mode
                if (post?.isDraft != null && post.isDraft!!.toInt() == 1) {
                    openEditPlan(post.marketPlaceId)
                } else if (post?.isActive != null && post.isActive!!.toInt() == 0) {
                    openEditPlan(post.marketPlaceId)
                }
                else {
                    val intent = Intent(this@SellerProfileActivityKt, MarketPlacePostDetailActivity::class.java)
                    intent.putExtra("market_place_id", post?.marketPlaceId)
                    startActivityForResult(intent, PLAN_REQUEST_CODE)
                    AppUtils.applyTransition(this@SellerProfileActivityKt, true)
                }
            }

        })

        findViewById<RecyclerView>(R.id.rvMySavedPost).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.imgMenu) {
                    val post = savedPostAdapter!!.data[position] as Post
                    showPostPopupMenu(view, post, position, false)

                }
            }

            // Saved rows always open the detail screen, and they also use PLAN_REQUEST_CODE, so
            // coming back reloads the full profile and then the saved posts.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                val post = savedPostAdapter!!.data[position]
                val intent = Intent(this@SellerProfileActivityKt, MarketPlacePostDetailActivity::class.java)
                intent.putExtra("market_place_id", post?.marketPlaceId)
                startActivityForResult(intent, PLAN_REQUEST_CODE)
                AppUtils.applyTransition(this@SellerProfileActivityKt, true)
            }

        })

        // Returning from the own-posts list reloads the whole profile. Returning from the saved
        // list reloads only the saved posts.
        findViewById<TextView>(R.id.tvMyPostSeeAll).setOnClickListener {
            val intent = Intent(this, ActivityPostListKt::class.java)
            intent.putExtra("extra_list_type", "SELLER")
            intent.putExtra("seller_id", profileModel?.sellerId)
            startActivityForResult(intent, PLAN_REQUEST_CODE)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }
        findViewById<TextView>(R.id.tvSavedPostSeeAll).setOnClickListener {
            val intent = Intent(this, ActivityPostListKt::class.java)
            intent.putExtra("extra_list_type", "SAVED_POST")
            intent.putExtra("seller_id", profileModel?.sellerId)
            startActivityForResult(intent, SAVED_POSTS_REQUEST_CODE)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }
        findViewById<Button>(R.id.btnBecomeSeller).setOnClickListener {
            openSellerPlanScreen(false)
        }

        // Insights open only for a user whose isValidDevice is 1. Otherwise an alert fragment is
        // shown, unless the activity is already finishing.
        findViewById<Button>(R.id.btnMyInsights).setOnClickListener {
            val user = NorviRex.getApp().currentUser
            if (user != null && user.isValidDevice == 1) {
                val intent = Intent(this@SellerProfileActivityKt, PlayerInsighsActivity::class.java)
                intent.putExtra("playerId", user.userId)
                startActivity(intent)
                AppUtils.applyTransition(this, true)
            } else {
                if (!isFinishing) {
                    val fm = supportFragmentManager
                    val alertDialogFragment = AlertDialogFragment.newInstance()
                    alertDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    alertDialogFragment.isCancelable = true
                    alertDialogFragment.show(fm, "fragment_alert")
                }
            }
        }

        findViewById<TextView>(R.id.btnHistory).setOnClickListener {
            val intent = Intent(this@SellerProfileActivityKt, InsightsHistoryActivityKt::class.java)
            startActivity(intent)
            AppUtils.applyTransition(this, true)
        }
        // The camera icon and the photo act only for sellers (sellerId above 0). They clear the
        // old path and then go through the permission check.
        findViewById<ImageView>(R.id.ivCamera).setOnClickListener {
            if (profileModel?.sellerId != null && (profileModel?.sellerId
                    ?: 0) > 0
            ) {
                imagePath = null
                pickImageWithPermission()
            }
        }

        findViewById<CircleImageView>(R.id.imgPlayer).setOnClickListener {
            if (profileModel?.sellerId != null && (profileModel?.sellerId
                    ?: 0) > 0
            ) {
                imagePath = null
                pickImageWithPermission()
            }
        }

        findViewById<Button>(R.id.btnRenew).setOnClickListener {
            val intent = Intent(this, GoProActivityKt::class.java)
            startActivity(intent)
            AppUtils.applyTransition(this, true)
        }
    }

    /**
     * The offset is 0 when the header is fully open and drops to minus totalScrollRange when it is
     * fully closed. Once it comes within one toolbar height of fully closed, the styled name is
     * shown; otherwise the title is blanked. Example: range 600 and toolbar 150 give a threshold
     * of -450, so -500 shows the name and -300 hides it.
     */
    private fun setupAppBarScrollListener() {
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->

            val scrollRange = -appBarLayout.totalScrollRange
            if (i <= scrollRange + findViewById<Toolbar>(R.id.toolbar).height) {
                findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title =
                    titleSpannable
                var tf =
                    Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).setCollapsedTitleTypeface(
                    tf
                )

            } else {
                findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = " "
            }
        })
    }

    /**
     * Applies the font span over the whole name. With EXCLUSIVE_EXCLUSIVE, text inserted at either
     * end would not take the span.
     */
    private fun setTitleSpannable(s: String) {
        titleSpannable = SpannableString(s)
        val font = CustomTypefaceSpan(this, getString(R.string.font_roboto_slab_regular))
        titleSpannable!!.setSpan(font, 0, titleSpannable!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }


    /**
     * Connects the two steps: a picked file is handed to the cropper with an 800 by 800 aspect and
     * crop mode on, and the crop result starts the upload. An empty path or a cancelled pick only
     * shows a message.
     */
    private fun setupImagePickers() {
        imagePicker = ImagePicker(this)
        imagePicker!!.setImagePickListener(object : ImagePicker.ImagePickListener {

            override fun onImagePicked(imagePath: String) {
                if (!AppUtils.isEmptyString(imagePath)) {
                    selectedFile = File(imagePath)
                    AppLogger.error("mCurrentSelectFile ", "- $selectedFile")
                    // Runs when a pick finishes, well after setupImagePickers has created
                    // imageCropper further down.
                    imageCropper!!.setAspectRatio(800, 800)
                    imageCropper!!.setMaxSize(1, 1)
                    imageCropper!!.setCropMode(true)
                    imageCropper!!.setImageFile(selectedFile)
                } else {
                    DialogUtils.showMessage(
                        this@SellerProfileActivityKt,
                        "select image file error"
                    )
                }
            }

            override fun onImagePickCancelled() {
                DialogUtils.showMessage(this@SellerProfileActivityKt, "select image file error")
            }
        })

        imageCropper = ImageCropper(this)

        imageCropper!!.setImageCropListener(object : ImageCropper.ImageCropListener {
          // A successful crop with a non-empty URI starts the upload and shows the local image at
          // once, without waiting for the upload. The two error reasons each show their own
          // message, and any other reason does nothing beyond clearing selectedFile.
          override fun onCropResult(reason: ImageCropper.CropResult?, imageFile: File?, originalImageFile: File?, imageFileUri: Uri?) {
            selectedFile = null
            if (reason == ImageCropper.CropResult.success) {
                if (imageFileUri != null && !AppUtils.isEmptyString(imageFileUri.toString())) {
                    imagePath = imageFileUri.path
                    uploadProfileImage()
                    AppUtils.loadImage(
                        this@SellerProfileActivityKt,
                        imageFileUri,
                        findViewById<CircleImageView>(R.id.imgPlayer), true, true
                    )
                }
            } else if (reason == ImageCropper.CropResult.error_illegal_input_file) {
                DialogUtils.showMessage(this@SellerProfileActivityKt, "input file error")
            } else if (reason == ImageCropper.CropResult.error_illegal_out_file) {
                DialogUtils.showMessage(this@SellerProfileActivityKt, "output file error")
            }
          }
        })

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Works because onCreate, which builds the picker and cropper, always runs before
        // onRestoreInstanceState.
        imagePicker!!.onRestoreInstanceState(savedInstanceState)
        imageCropper!!.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker!!.onSaveInstanceState(outState)
        imageCropper!!.onSaveInstanceState(outState)
    }

    override fun onDismiss() {

    }

    override fun onScrollToTop() {

    }

    /**
     * Retry goes through the camera permission path, which opens the camera once permission is
     * granted.
     */
    override fun onRetry() {
        checkCameraPermission()
    }


    /**
     * Sends the post's id with the "unbookmark" action. Errors are only logged, and a null
     * jsonObject returns without touching the list. On success the row leaves savedPostAdapter
     * with the same notify rule as removePost, and an emptied list triggers fetchSavedPosts to
     * show the empty state.
     */
    private fun unbookmarkPost(data: Post?, position: Int, adapterView: View) {
        val call = NorviRex.apiService.bookmarkMarketPlace(
            AppUtils.getCurrentDateTimeUniversal(), NorviRex.getApp().accessToken2,
            data?.id.toString(), "unbookmark"
        )
        ApiClient.enqueue(
            "setMarketPlaceFeedLike",
            call,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {

                    if (error != null) {
                        AppLogger.debug("err $error")

                        return
                    }
                    try {
                        val jsonObject = response!!.jsonObject ?: return
                        AppLogger.debug("setMarketPlaceFeedLike $jsonObject")

                        AppLogger.debug("POSITION  $position")
                        AppUtils.showBookmarkAnimation(this@SellerProfileActivityKt, adapterView.findViewById(R.id.imgBookMark))
                        savedPostAdapter!!.data.removeAt(position)

                        if (savedPostAdapter!!.data.size > 0) {
                            savedPostAdapter!!.notifyItemRemoved(position)
                        } else {
                            savedPostAdapter!!.notifyDataSetChanged()
                        }

                        if (savedPostAdapter!!.data.size == 0) {
                            fetchSavedPosts()
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }


}
