/*
 * Shows the find-friends screen, which either offers a contact import or, once the user's contacts
 * are on the server, a two-tab pager of suggested players and contacts to invite. Start-up asks
 * the server whether contacts were uploaded: success builds the pager, and an error shows the
 * empty state with an import button. Import requests READ_CONTACTS where needed, starts
 * SyncContactsIntentService, and follows its progress through broadcasts that handleSyncStatus
 * turns into progress views and, on completion, the pager. The contactsUploaded flag shared by
 * these paths picks which progress views update and which menu items show, and removing contacts
 * resets it along with the adapter and the cached fragments.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.core.common.util.ProgressBarAnimation
import app.search.AnalyticsHelper
import app.standings.nrr.TabPagerAdapter
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.invite.contacts.ContactsInviteFragment
import app.invite.contacts.SuggestedPlayersFragment
import app.logging.core.Logger

import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout

import org.json.JSONObject

/**
 * Acts as its own tab listener so that tapping a tab moves the pager and starts the data load of
 * that tab's fragment.
 */
class ConnectionsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {
  /**
   * Null until setupViewPager builds it. Removing contacts sets it back to null, so the next
   * setupViewPager builds a fresh adapter with new fragments.
   */
  private var pagerAdapter: TabPagerAdapter? = null
  /**
   * Cached handles to the pager's fragments. Null means that tab's first fetch has not run yet for
   * the current adapter, which is how prepareTabFragment loads each tab only once.
   */
  private var followFragment: SuggestedPlayersFragment? = null
  private var inviteFragment: ContactsInviteFragment? = null
  /**
   * Page to open first, read from the "position" intent extra; it is 0 (the follow tab) if the
   * extra is absent.
   */
  private var startPosition = 0
  /**
   * Receiver for the sync service's status broadcasts. It is replaced on every resume and
   * unregistered on destroy.
   */
  private var syncReceiver: SyncStatusReceiver? = null
  /**
   * True once the server reports uploaded contacts or a sync completes. It decides which progress
   * views handleSyncStatus updates and whether the settings and update menu items show. It is
   * declared nullable, so reads use !! and a null value would throw.
   */
  private var contactsUploaded: Boolean? = false
  /**
   * Entry point reported with the landing analytics event. It stays empty when the intent has no
   * "isFromSource" extra.
   */
  private var fromSource = ""

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_team_selection)

    setSupportActionBar(findViewById(R.id.toolbar))
    setTitle(getString(R.string.title_find_friends))
    // The progress container is shown at once. The server check started by initFromIntent then
    // decides between the pager and the empty state.
    findViewById<RelativeLayout>(R.id.rtlProgress).visibility = View.VISIBLE
    findViewById<TextView>(R.id.tvToolBarTitle).text = getString(R.string.title_find_friends)
    supportActionBar!!.elevation = 0f
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    // Reads the extras and fires the upload check, so the screen's real content arrives
    // asynchronously after onCreate returns.
    initFromIntent()

  }

  private fun checkUploadedContacts() {
    ApiClient.callApi(
      "checkUserUploadContacts",
      NorviRex.apiService.checkUserAlreadyUploadedContact(
        AppUtils.getUserId(this),
        NorviRex.getApp().accessToken2
      ), object : ApiCallback {

        override fun onResponse(
          responseError: ErrorResponse?,
          response: BaseResponse?
        ) {
          // Any error, whatever its cause, is handled here like no upload: the user sees the empty
          // state with an import button.
          if (responseError != null) {
            Logger.debug("checkUserUploadContacts err $responseError")

            showEmptyState(true)
            findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
            findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
            findViewById<Button>(R.id.btnCreateTeam).visibility = View.VISIBLE

            // Zero scroll flags keep the collapsing toolbar pinned while the empty state shows;
            // setupViewPager later switches it to scrolling.
            val params: AppBarLayout.LayoutParams =
              findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = 0

            findViewById<Button>(R.id.btnCreateTeam).text =
              getString(R.string.btn_find_my_contacts)

            findViewById<Button>(R.id.btnCreateTeam)
              .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                  // Offline taps show the no-internet layout, whose retry starts the sync. Online
                  // taps first hide any earlier no-internet layout.
                  if (!AppUtils.isNetworkAvailable(this@ConnectionsActivityKt)) {
                    showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet,
                      com.norvirex.cau.R.id.mainLayoutForTab,
                      object : View.OnClickListener {
                        override fun onClick(v: View?) {
                          requestContactSync()
                        }
                      })

                  } else {

                    findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
                    requestContactSync()
                  }
                }
              })

          } else {
            try {
              // The response is assumed non-null on success; if it were null, the !! would throw
              // into the catch and the pager would not be built.
              Logger.debug("checkUserUploadContacts ${response!!.getData().toString()}")
              // The flag is set before setupViewPager so that the menu refresh it schedules shows
              // the settings and update items.
              setContactsUploaded(true)
              setupViewPager()

            } catch (e: Exception) {
              e.printStackTrace()
            }
          }
        }
      })
  }

  private fun showRemoveContactsDialog() {
    // The dialog reports clicks on its views. Only the btnAction id triggers the removal, and any
    // other id is ignored here.
    val onNeutralClick: View.OnClickListener =
      object : View.OnClickListener {
        override fun onClick(v: View) {
          val id = v.id
          if (id == com.norvirex.cau.R.id.btnAction) {
            removeUploadedContacts()
          }
        }
      }

    AppUtils.showAlertDialog(
      this@ConnectionsActivityKt,
      getString(R.string.remove),
      getString(R.string.contats_remove_msg),
      "",
      true,
      1,
      getString(R.string.btn_remove),
      getString(R.string.btn_cancel), onNeutralClick,
      false
    )
  }


  /**
   * Passing false only hides the empty view. The pager is made visible again by setupViewPager,
   * not here.
   */
  fun showEmptyState(show: Boolean) {
    if (!show) {
      findViewById<View>(R.id.viewEmpty).visibility = View.GONE
    } else {
      findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
      findViewById<ViewPager>(R.id.pager).visibility = View.GONE
      findViewById<TextView>(R.id.tvDetail).visibility = View.VISIBLE

      AppUtils.loadImage(
        this, "https://media.appcdn.example/android_resources/friends_graphic.png",
        findViewById(
          R.id
            .ivImage
        ), false, true, -1, false, null, "", ""
      )

      findViewById<TextView>(R.id.tvTitle).apply {
        setText(R.string.phone_contact_blank_stat)
        setTextColor(ContextCompat.getColor(this@ConnectionsActivityKt, R.color.dark_bold_text))
        setTextSize(20f)
      }
      findViewById<TextView>(R.id.tvDetail).setText(R.string.phone_contact_blank_stat_detail)
      findViewById<Button>(R.id.btnAction).text = getString(R.string.btn_find_my_contacts)

      // The action button starts the same import path as the toolbar button and then logs an
      // analytics event. A failing analytics call is caught, so it cannot undo the sync request.
      findViewById<Button>(R.id.btnAction).setOnClickListener {
        requestContactSync()
        try {
          AnalyticsHelper.getInstance(this@ConnectionsActivityKt).logEvent("Contact_Import")
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    }

  }

  /**
   * Loads data for the tab at the given position (0 is follow, 1 is invite) once per adapter. A
   * fragment is fetched only while its field is null, and the field is filled from the adapter's
   * cache. If the cache has no fragment yet, the field stays null and the next call tries again.
   * Other positions do nothing. pagerAdapter must already exist, since it is dereferenced with !!.
   */
  fun prepareTabFragment(position: Int) {
    when (position) {
      0 -> {
        if (followFragment == null) {
          followFragment = pagerAdapter!!.getCachedFragment(position) as SuggestedPlayersFragment?

          if (followFragment != null) {
            followFragment!!.fetchPlayers(null, null, true)
          }
        }
      }

      1 -> {
        if (inviteFragment == null) {
          inviteFragment = pagerAdapter!!.getCachedFragment(position) as ContactsInviteFragment?

          if (inviteFragment != null) {
            inviteFragment!!.fetchMainContacts(null, null, true)
          }
        }
      }

    }

  }

  /**
   * Must run after the layout is set, since checkUploadedContacts updates views from its callback.
   */
  private fun initFromIntent() {
    if (intent != null && intent.hasExtra("isFromSource")) {
      val b = intent.extras
      fromSource = b!!.getString("isFromSource", "")
    }

    val prefStore = PreferenceStore
      .getInstance(this, PrefKeys.PREF_NAME)
    // Clears the notification flag that onPause sets while a sync is still running.
    prefStore.putBoolean("is_required_send_notification", false)

    checkUploadedContacts()

    try {
      AnalyticsHelper.getInstance(this)
        .logEvent("find_friends_landing_page_visit", "source", fromSource)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Starts the contact sync, asking for READ_CONTACTS first on API 23 and above when it is not yet
   * granted. Below 23 the permission is granted at install, so the service starts directly.
   */
  fun requestContactSync() {

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      startContactSyncService()
    } else {
      if (ContextCompat.checkSelfPermission(
          this,
          Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
      ) {
        startContactSyncService()
      } else {
        // Request the permission. The result will be received in onRequestPermissionResult().
        requestPermissions(
          arrayOf(Manifest.permission.READ_CONTACTS),
          102
        )
      }

    }
  }

  /**
   * Used by both the home button and back. A logged-in user is sent to SplashActivity, RESULT_OK
   * is set for the caller, and the exit animation is applied; any exception is caught and printed.
   */
  fun finishWithResult() {

    try {
      AppUtils.hideKeyboard(this)
      if (AppUtils.isUserLoggedIn(this)) {
        val splashActivity = Intent(this, SplashActivity::class.java)
        startActivity(splashActivity)
      }
      setResult(Activity.RESULT_OK)
      AppUtils.applyExitAnimation(this)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }


  /**
   * Deletes the uploaded contacts on the server behind a progress dialog, then puts the screen
   * back into the not-uploaded state.
   */
  private fun removeUploadedContacts() {
    val dialog = AppUtils.showProgressDialog(this@ConnectionsActivityKt, true)

    ApiClient.callApi(
      "removeUploadedContacts",
      NorviRex.apiService.removeUploadedContact(
        AppUtils.getUserId(this),
        NorviRex.getApp().accessToken2
      ), object : ApiCallback {

        override fun onResponse(
          responseError: ErrorResponse?,
          response: BaseResponse?
        ) {
          // The progress dialog is dismissed first, so neither the error dialog nor the reset runs
          // under it.
          AppUtils.dismissDialog(dialog)
          if (responseError != null) {
            Logger.debug("removeUploadedContacts err $responseError")

            DialogUtils.showErrorDialog(this@ConnectionsActivityKt, responseError.message)
          }
          // The reset below runs after the error dialog as well as on success.
          try {
            setTitle(getString(R.string.title_find_friends))
            findViewById<TextView>(R.id.tvToolBarTitle).text =
              getString(R.string.title_find_friends)
            // Dropping the adapter and both fragment handles makes the next setupViewPager create
            // a new adapter and refetch both tabs.
            setPagerAdapter(null)
            setFollowFragment(null)
            setInviteFragment(null)
            // With the flag false, the menu rebuilt below hides settings and update, and sync
            // broadcasts drive the first-import progress views.
            setContactsUploaded(false)

            showEmptyState(true)

            findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
            findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE

            val params: AppBarLayout.LayoutParams =
              findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = 0

            findViewById<Button>(R.id.btnCreateTeam).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnCreateTeam).text =
              getString(R.string.btn_find_my_contacts)
            findViewById<Button>(R.id.btnCreateTeam)
              .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                  if (!AppUtils.isNetworkAvailable(this@ConnectionsActivityKt)) {
                    showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet,
                      R.id.container,
                      object : View.OnClickListener {
                        override fun onClick(v: View?) {
                          requestContactSync()
                        }
                      })

                  } else {
                    findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
                    requestContactSync()
                  }
                }
              })

            // The server's "message" field is shown in an alert; optString gives an empty string
            // when the field is absent.
            val jsonObject: JSONObject = response!!.jsonObject
            invalidateOptionsMenu()
            Logger.debug("jsonObject ${jsonObject.toString()}")

            DialogUtils.showAlert(
              this@ConnectionsActivityKt, "",
              jsonObject.optString("message")
            )
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      })
  }

  /**
   * Rebuilt whenever invalidateOptionsMenu is called: after a sync starts, on tab changes, after
   * removal and in the delayed step of setupViewPager. Delete stays hidden while
   * SyncContactsIntentService is running, so contacts cannot be removed mid-sync.
   */
  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_add_friends, menu)
    menu.findItem(R.id.action_settings).isVisible = contactsUploaded!!
    menu.findItem(R.id.action_delete).isVisible =
      !AppUtils.isServiceRunning(this, SyncContactsIntentService::class.java)
    menu.findItem(R.id.action_update).isVisible = contactsUploaded!!
    return super.onCreateOptionsMenu(menu)
  }

  /**
   * Update reruns the import, delete asks for confirmation before removeUploadedContacts, and home
   * leaves through finishWithResult. Other items go to the superclass.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_update -> {
        requestContactSync()
        return true
      }
      R.id.action_delete -> {
        showRemoveContactsDialog()
        return true
      }
      android.R.id.home -> {
        finishWithResult()
        return true
      }

    }

    return super.onOptionsItemSelected(item)
  }

  override fun onTabUnselected(tab: TabLayout.Tab?) {

  }

  override fun onTabReselected(tab: TabLayout.Tab?) {

  }

  /**
   * Keeps the pager on the chosen tab and loads that tab's data if it has not been fetched yet.
   * The tab is assumed non-null.
   */
  override fun onTabSelected(tab: TabLayout.Tab?) {
    findViewById<ViewPager>(R.id.pager).currentItem = tab!!.position
    prepareTabFragment(tab.position)

    invalidateOptionsMenu()
  }

  fun setPagerAdapter(mPagerAdapter: TabPagerAdapter?) {
    this.pagerAdapter = mPagerAdapter
  }

  fun setContactsUploaded(contactsUploaded: Boolean?) {
    this.contactsUploaded = contactsUploaded
  }

  fun setFollowFragment(followFragment: SuggestedPlayersFragment?) {
    this.followFragment = followFragment
  }

  fun setInviteFragment(inviteFragment: ContactsInviteFragment?) {
    this.inviteFragment = inviteFragment
  }


  fun selectPage(page: Int) {
    findViewById<ViewPager>(R.id.pager).currentItem = page
  }

  /**
   * Shows the tabbed content; it is called after a successful upload check and on a completed
   * sync. The adapter and its two fragments are created only on the first call after start or
   * removal. Later calls just clear the fragment handles, so the delayed step refetches the
   * current tab.
   */
  fun setupViewPager() {

    val params: AppBarLayout.LayoutParams =
      findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).layoutParams as AppBarLayout.LayoutParams
    // SCROLL with ENTER_ALWAYS lets the toolbar scroll away with the list and come back on any
    // downward scroll.
    params.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
        or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS)
    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).layoutParams = params

    findViewById<Button>(R.id.btnCreateTeam).visibility = View.GONE

    setTitle(getString(R.string.title_find_friends))
    findViewById<TextView>(R.id.tvToolBarTitle).text = getString(R.string.title_find_friends)

    findViewById<ViewPager>(R.id.pager).visibility = View.VISIBLE

    if (pagerAdapter == null) {
      val fragmentManager: FragmentManager = supportFragmentManager
      // The count is read from the TabLayout as it stands now, before setupWithViewPager below
      // repopulates its tabs from the adapter.
      pagerAdapter = TabPagerAdapter(
        fragmentManager,
        findViewById<TabLayout>(R.id.tabLayout).tabCount
      )

      findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
      findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
      pagerAdapter!!.addFragment(
        SuggestedPlayersFragment(),
        getString(R.string.follow)
      )
      pagerAdapter!!.addFragment(ContactsInviteFragment(), getString(R.string.invite))

      findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(
        TabLayout.TabLayoutOnPageChangeListener(
          findViewById<TabLayout>(R.id.tabLayout)
        )
      )
      findViewById<ViewPager>(R.id.pager).adapter = pagerAdapter
      // A limit equal to the page count (2 here) keeps both fragments alive, so switching tabs
      // does not destroy a loaded tab.
      findViewById<ViewPager>(R.id.pager).offscreenPageLimit =
        pagerAdapter!!.count

      findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
      findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.pager))

      startPosition = intent
        .getIntExtra("position", 0)
      selectPage(startPosition)
    } else {
      followFragment = null
      inviteFragment = null
    }

    // After half a second, the menu is refreshed and the current page's fragment is looked up and
    // fetched. prepareTabFragment only fetches fragments it finds in the adapter's cache, so if
    // none is there yet, nothing loads until a tab is selected.
    val handler = Handler()
    val run = Runnable {
      invalidateOptionsMenu()
      prepareTabFragment(findViewById<ViewPager>(R.id.pager).currentItem)
    }

    handler.postDelayed(run, 500L)
  }

  /**
   * Inner so it can call the activity. It requires an "extra_status" string in the extras, and a
   * missing one throws through the !!.
   */
  inner class SyncStatusReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      val b = intent.extras

      handleSyncStatus(b!!.getString("extra_status")!!, intent)
    }
  }

  /**
   * Updates the screen for one sync status. Statuses are matched ignoring case, and unknown ones
   * only hide the empty view (and, on a first import, the import button). Re-syncs, where
   * contactsUploaded is true, only toggle the small progress bar, rebuild the pager on completion
   * and show errors. A first import drives the detailed progress block.
   */
  private fun handleSyncStatus(status: String, intent: Intent) {
    showEmptyState(false)
    if (contactsUploaded!!) {
      when {
        status.equals("inProgress", true) -> {
          findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        status.equals("uploading", true) -> {
          findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        status.equals("completed", true) -> {
          findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
          setupViewPager()
        }
        status.equals("error", true) -> {
          findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

          // Error broadcasts must carry a "dialog_msg" string; without it, the !! throws.
          val message: String = intent.extras!!.getString("dialog_msg")!!

          DialogUtils.showErrorDialog(this, message)
        }
      }
    } else {
      if (status.equals("inProgress", true)) {
        // Progress is an int from "extraProgress" and is 0 if absent; 0 leaves the percentage row
        // as it was.
        val progress = intent.extras!!.getInt("extraProgress")

        findViewById<TextView>(R.id.tvPercentage).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvContactStatusDetail).visibility =
          View.VISIBLE
        findViewById<ProgressBar>(R.id.progressBarContact).visibility =
          View.VISIBLE

        findViewById<TextView>(R.id.tvContactStatusTitle).text =
          getString(R.string.fetching_your_contacts)
        // A ProgressBarAnimation is built from the bar's current value (say 25) and the new one
        // (say 40) and run for 10 ms, and the label is set to "40%".
        if (progress > 0) {
          findViewById<LinearLayout>(R.id.layProgress).visibility =
            View.VISIBLE
          val anim = ProgressBarAnimation(
            findViewById(R.id.progressBarContact),
            findViewById<ProgressBar>(R.id.progressBarContact)
              .progress.toFloat(),
            progress
          )
          anim.duration = 10
          findViewById<ProgressBar>(R.id.progressBarContact).startAnimation(anim)
          findViewById<TextView>(R.id.tvPercentage).text =
            progress.toString() + "%"
        }
      } else if (status.equals("uploading", true)) {
        findViewById<TextView>(R.id.tvPercentage).visibility = View.GONE
        findViewById<TextView>(R.id.tvContactStatusDetail).visibility = View
          .GONE
        findViewById<ProgressBar>(R.id.progressBarContact).visibility =
          View.GONE
        findViewById<TextView>(R.id.tvContactStatusTitle).text =
          getString(R.string.uploading_to_server)
      } else if (status.equals("completed", true)) {
        findViewById<LinearLayout>(R.id.layProgress).visibility = View.GONE
        // Setting the flag routes later broadcasts to the re-sync branch and, through
        // setupViewPager's delayed menu refresh, shows the settings and update items.
        contactsUploaded = true
        setupViewPager()

      } else if (status.equals("error", true)) {
        findViewById<LinearLayout>(R.id.layProgress).visibility = View.GONE

        val message = intent.extras!!.getString("dialog_msg")!!

        DialogUtils.showErrorDialog(this, message)
      }

      // Every first-import status, including an unknown one, hides the import button.
      findViewById<Button>(R.id.btnCreateTeam).visibility = View.GONE

    }
  }

  /**
   * Starts the sync service and rebuilds the menu, so the delete item is hidden while the service
   * runs.
   */
  private fun startContactSyncService() {
    val intent =
      Intent(this@ConnectionsActivityKt, SyncContactsIntentService::class.java)
    startService(intent)
    invalidateOptionsMenu()
  }

  public override fun onResume() {
    super.onResume()

    // Drop the receiver of an earlier resume so only one stays registered
    if (syncReceiver != null) {
      unregisterReceiver(syncReceiver)
    }
    syncReceiver = SyncStatusReceiver()

    // Not exported, so only this app's broadcasts with the "intent_sync_contact_broadcast" action
    // reach handleSyncStatus.
    ContextCompat.registerReceiver(
      this,
      syncReceiver,
      IntentFilter("intent_sync_contact_broadcast"),
      ContextCompat.RECEIVER_NOT_EXPORTED
    )
    Logger.info("Running")
    val prefStore = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME)
    prefStore.putBoolean("is_required_send_notification", false)
  }

  /**
   * Records whether a sync is still running when the screen leaves the foreground. onResume and
   * initFromIntent clear the flag again.
   */
  override fun onPause() {
    super.onPause()
    if (AppUtils.isServiceRunning(this, SyncContactsIntentService::class.java)) {
      Logger.info("Running")
      val prefStore = PreferenceStore
        .getInstance(this, PrefKeys.PREF_NAME)
      prefStore.putBoolean("is_required_send_notification", true)
    } else {
      Logger.info("Service Stopped")
      val prefStore = PreferenceStore
        .getInstance(this, PrefKeys.PREF_NAME)
      prefStore.putBoolean("is_required_send_notification", false)
    }
  }

  override fun onDestroy() {
    super.onDestroy()

    if (syncReceiver != null) {
      unregisterReceiver(syncReceiver)
    }
  }

  public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * Back does not call the superclass; leaving goes through finishWithResult.
   */
  override fun onBackPressed() {
    AppUtils.hideKeyboard(this)
    finishWithResult()
  }

  /**
   * Handles only request code 102, the code requestContactSync uses. The grant is re-read through
   * checkSelfPermission rather than from grantResults, and a denial shows an error dialog.
   */
  override fun onRequestPermissionsResult(
    requestCode: Int, permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    when (requestCode) {
      102 -> {
        if (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_CONTACTS
          ) == PackageManager.PERMISSION_GRANTED
        ) {
          // permission was granted, yay!
          startContactSyncService()
        } else {
          // permission denied
          DialogUtils.showErrorDialog(this, getString(R.string.permission_not_granted))

        }
        return
      }
    }
  }
}
