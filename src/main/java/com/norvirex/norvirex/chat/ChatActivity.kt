/*
 * Runs a one-to-one chat screen between the signed-in Firebase user and another player, with the
 * Firebase Realtime Database as the message store. onCreate calls initChatState and then
 * setupMessagesList. The order matters because the first sets currentUser, playerId and chatType,
 * which the second uses to build database paths, while the second sets rootRef, which the send
 * button reads later. Each sent message is written twice: once under messages/<own
 * uid>/<chatType>/<playerId> as read, and once under the mirrored path for the other player as
 * unread. Messages arriving in the user's own branch are marked read and shown by ChatAdapter, and
 * the menu offers either a marketplace post or the player's profile, depending on marketPlaceId.
 */
package com.norvirex.norvirex.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.AnalyticsHelper
import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.Logger
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity
import com.norvirex.norvirex.model.ChatMessage
import com.norvirex.norvirex.model.ChatUserModel
import com.firebase.ui.database.FirebaseRecyclerOptions
import com.firebase.ui.database.SnapshotParser
import com.google.android.gms.location.places.ui.PlacePicker
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.android.synthetic.main.activity_chat.*
import java.util.Calendar
import java.util.TimeZone

class ChatActivity : BaseActivity() {

    /**
     * Counts messages sent during this screen's lifetime; the notification prompt is offered only
     * while it is 0 or 1, that is, on the first two sends.
     */
    private var messageCount: Int = 0

    /**
     * Stays 0 when no marketplace post is linked; a positive value is stored in every sent message
     * and switches the menu from the profile item to the post item.
     */
    private var marketPlaceId: Int = 0
    private var userName: String? = null
    private var userPhotoUrl: String? = null
    /**
     * Request code passed to the place picker and matched again in onActivityResult.
     */
    private val placePickerRequestCode = 2


    private var firebaseAuth: FirebaseAuth? = null
    /**
     * Holds the other player's int id as a string so it can be used as a database path segment; it
     * is parsed back to an int to open the profile.
     */
    private var playerId: String? = null
    private var chatUser: ChatUserModel? = null
    private var chatType: String? = null
    // Firebase auth session user
    private var currentUser: FirebaseUser? = null

    // Firebase realtime database reference variable
    private var rootRef: DatabaseReference? = null
    private var chatAdapter: ChatAdapter? = null
    /**
     * Points to the user's own copy of this conversation; it is kept so the child listener can be
     * detached in onDestroy and on Up navigation.
     */
    private var messagesRef: DatabaseReference? = null
    private var messagesListener: ChildEventListener? = null

    /**
     * Requires a signed-in Firebase user and intent extras, since both are dereferenced with !!
     * and would throw otherwise; it also prepares the UI and click handlers.
     */
    fun initChatState() {
        // initialize the auth session
        firebaseAuth = FirebaseAuth.getInstance()
        currentUser = firebaseAuth!!.currentUser
        userName = currentUser!!.getDisplayName()

        // use the photo url if one exists
        if (currentUser!!.getPhotoUrl() != null) {
            userPhotoUrl = currentUser!!.getPhotoUrl().toString()
        }

        // Bundle.getInt returns 0 when the key is absent, so a missing extra yields the id "0"
        // rather than failing.
        playerId = "" + intent.extras!!.getInt("playerId")
        chatType = intent.extras!!.getString("extra_chat_type")

        if (intent.hasExtra("market_place_id")) {
            marketPlaceId = intent.extras!!.getInt("market_place_id", 0)
            if (marketPlaceId > 0) {
                // Forces onCreateOptionsMenu to run again so the post item becomes visible for a
                // positive id.
                invalidateOptionsMenu()
            }
        }

        if (intent.hasExtra("extra_chat_msg")) {
            val msg = intent.extras!!.getString("extra_chat_msg")
            edtChatMsg.setText(msg)
        }

        // Failures in analytics logging are caught so they cannot stop the chat from opening.
        try {
            AnalyticsHelper.getInstance(this).logEvent("chat_window", "source", chatType, "userid ", currentUser?.getUid())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // set focus to edit text for opening keyboard
        edtChatMsg.requestFocus()


        // setup recycler view to show chat messages
        val linearLayoutManager = LinearLayoutManager(this)
        // Anchors the list to the bottom so the newest messages are visible first.
        linearLayoutManager.setStackFromEnd(true)
        messageRecyclerView.setLayoutManager(linearLayoutManager)

        // intialize the button to send message into the firebase realtime database
        ivSend.setOnClickListener {
            // get the message entered in edit text
            val editText = edtChatMsg as EditText


            if (!AppUtils.isEmptyString(editText.text.toString())) {
                // timeInMillis is epoch milliseconds whatever the calendar's time zone, so the GMT
                // and local values match; only the GMT value is stored.
                val gmtCalender = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
                val timeStampGMT = gmtCalender.timeInMillis.toString()


                val localCalender = Calendar.getInstance()
                val timeStampLocal = localCalender.timeInMillis.toString()

                Logger.log("timeStamppGMT $timeStampGMT   timeStampLocal${timeStampLocal}")

                // Create the chat message into the model class
                var message = editText.text.toString()
                val splitString = message.split(" ")
                var messageType = ""
                // Checks run in order: phone number or a multi-word list of numbers, then email,
                // then website, else plain text, so the first match wins.
                if (AppUtils.isMobileNumber(message) || (splitString.size > 1 && AppUtils.isMobileNumberList(splitString))) {
                    messageType = "MOBILE_NUMBER"
                } else if (AppUtils.isEmailAddress(message)) {
                    messageType = "EMAIL_ADDRESS"
                } else if (AppUtils.isWebsiteUrl(message)) {

                    // check if url has http or https scheme or nay for autolink
                    if (!message.toLowerCase().startsWith("http://") && !message.toLowerCase().startsWith("https://")) {
                        message = "http://" + message
                    }

                    messageType = "WEBSITE"
                } else {
                    messageType = "TEXT"
                }
                // The true flag marks the sender's own copy as already read.
                val chatMessage = ChatMessage(message, userName, userPhotoUrl,
                        currentUser!!.getUid(), timeStampGMT, true, marketPlaceId, messageType)

                // send that message to the firebase realtime databse
                val user = rootRef!!.child("messages")
                        .child(currentUser!!.getUid())
                        .child(chatType!!)
                        .child(playerId!!).push()
                // push() creates a new unique key, ordered by time, for the sender's copy.
                user.setValue(chatMessage)

                // set message property as unread for other user

                chatMessage.isRead = false
                // The same object, now flagged unread, goes to the other player's branch with the
                // path segments reversed; setValue serialises the object when it is called, so the
                // sender's copy keeps its read flag.
                rootRef!!.child("messages").child(playerId!!).child(chatType!!).child(currentUser!!.getUid()).push().setValue(chatMessage)

                // clear the edit text after sending message
                editText.setText("")
                // Only the first two sends can open the prompt, and it appears only if
                // notifications are disabled.
                if (messageCount < 2) {
                    showNotificationDialog()
                }
                messageCount += 1
            } else {
                // Blank input is not sent; an error message is shown instead.
                DialogUtils.showMessage(this, getString(R.string.error_message_for_chat))
            }

        }

        // Opens the place picker if fine location is already granted; otherwise it requests
        // permission with code 1, and onRequestPermissionsResult opens the picker after a grant.
        ivCurrentLocation.setOnClickListener {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val builder = PlacePicker.IntentBuilder()
                startActivityForResult(builder.build(this), placePickerRequestCode)
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                        1
                )

            }

        }
    }

    /**
     * Hides the empty-state view or shows it with the chat illustration and the given message as
     * its title.
     */
    fun showEmptyState(showEmpty: Boolean, message: String) {
        if (!showEmpty) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.chat_blank_stat)

            tvTitle.setText(message)
            tvDetail.visibility = View.GONE
        }
    }

    /**
     * Show notification popup dialog when notifications are disabled
     */
   fun showNotificationDialog() {
        // Does nothing when the app may already post notifications.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {

            val onClick = View.OnClickListener { v ->
                if (v.id == com.norvirex.cau.R.id.btnAction) {
                    openAppNotificationSettings()
                }
            }

            AppUtils.showAlertDialog(this, getString(R.string.chat_notification_title),
                    getString(R.string.chat_notification_general_msg),
                    "", true, 3, getString(R.string.btn_enable), getString(R.string.not_now), onClick, false)


        }
    }

    /**
     * Lets the child listener reach the current reference when it writes the read flag.
     */
    fun getMessagesRef(): DatabaseReference? {
        return messagesRef
    }
    /**
     * Must run after initChatState, because it dereferences currentUser, chatType and playerId
     * with !!.
     */
    fun setupMessagesList() {

        // Get the real time database reference
        val database = FirebaseDatabase.getInstance()
        rootRef = database.reference

        // for getting the chat user information
        val userRef = rootRef?.child("users")?.child(playerId!!)


        val valueEventListener = object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                Logger.log("loadPost:onCancelled" + databaseError.getMessage())
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {

                chatUser = dataSnapshot.getValue(ChatUserModel::class.java)
                if (!AppUtils.isEmptyString(chatUser?.name)) {
                    title = chatUser?.name
                }
                // The listener removes itself after its first callback, so the player's name is
                // read once and later changes are ignored.
                userRef?.removeEventListener(this)
            }
        }
        userRef?.addValueEventListener(valueEventListener)


        // configure the firebase recycler adapter for a chat messages
        val messageSnapshotParser = SnapshotParser<ChatMessage> { snapshot -> snapshot.getValue(ChatMessage::class.java)!! }
        messagesRef = rootRef!!.child("messages").child(currentUser!!.getUid()).child(chatType!!).child(playerId!!)

        val messagesQuery = messagesRef
        // Keeps a local copy of this conversation in sync even while no listener is attached.
        messagesQuery?.keepSynced(true)


        messagesListener = object : ChildEventListener {
            override fun onCancelled(error: DatabaseError) {
            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
            }

            // Fires once for each existing message and then for each new one; every unread message
            // is marked read both locally and in the database.
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                Logger.log("onChildAdded $previousChildName")
                val chat = snapshot.getValue(ChatMessage::class.java)
                Logger.log("msg text" + chat?.text)
                Logger.log("msg isRead" + chat?.isRead)
                if (!chat!!.isRead) {
                    chat.isRead = true
                    // Writes true to the message's "read" child in the user's own branch, which
                    // leaves the other player's copy unchanged.
                    getMessagesRef()!!.child(snapshot.key!!).child("read").setValue(true)
                }
                // Any message in the branch hides the empty state.
                showEmptyState(false, "")
            }

            override fun onChildRemoved(snapshot: DataSnapshot) {
            }

        }
        messagesQuery?.addChildEventListener(messagesListener!!)


        val options = FirebaseRecyclerOptions.Builder<ChatMessage>()
                .setQuery(messagesRef!!, messageSnapshotParser)
                .build()


        chatAdapter = ChatAdapter(this, currentUser, options)
        // The empty state is chosen from the snapshots held before startListening is called;
        // onChildAdded hides it again once a message arrives.
        if (options.getSnapshots().size == 0) {
            showEmptyState(true, getString(R.string.empty_stat_msg_of_chat))
        } else {
            showEmptyState(false, "")
        }

        chatAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                val friendlyMessageCount = chatAdapter!!.itemCount
                val lastVisiblePosition = messageRecyclerView.layoutManager as LinearLayoutManager

                val lastVisiblePositionIndex = lastVisiblePosition.findLastCompletelyVisibleItemPosition()
                // If the recycler view is initially being loaded or the
                // user is at the bottom of the list, scroll to the bottom
                // of the list to show the newly added message.
                if (lastVisiblePositionIndex == -1 || positionStart >= friendlyMessageCount - 1 && lastVisiblePositionIndex == positionStart - 1) {
                    messageRecyclerView.scrollToPosition(positionStart)
                }
            }
        })
        messageRecyclerView.adapter = chatAdapter
        // Starts delivering database changes to the list; they are stopped in onDestroy.
        chatAdapter!!.startListening()
    }

    /**
     * Picks the intent by API level: above N_MR1 it opens the app's notification settings with
     * EXTRA_APP_PACKAGE; from LOLLIPOP to N_MR1 it uses the app_package and app_uid extras;
     * earlier levels fall back to the app details page.
     */
    fun openAppNotificationSettings() {
        val intent = Intent()
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion > Build.VERSION_CODES.N_MR1) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        } else {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:$packageName")
        }
        startActivity(intent)
    }

    /**
     * Puts the picked place into the message box as a map link and sends it.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == placePickerRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val currentLoc = PlacePicker.getPlace(this, data)
                edtChatMsg.setText(getString(R.string.map_url, currentLoc.getLatLng().latitude.toString(), currentLoc.getLatLng().longitude.toString()))
                // Triggers the send handler, so the location text is classified and written to
                // both branches like a typed message.
                ivSend.callOnClick()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_chat_activity)

        // initialize the chat related components
        initChatState()

        // initialize the messages listing area
        setupMessagesList()

        AppUtils.trackAppLaunch(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_chat, menu)
        val post = menu!!.findItem(R.id.action_post)
        val profile = menu.findItem(R.id.action_profile)
        // Exactly one of the two items is visible: post when a marketplace id is positive, profile
        // otherwise.
        post.setVisible(marketPlaceId > 0)
        profile.setVisible(marketPlaceId <= 0)
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Assumes setupMessagesList ran, since chatAdapter is dereferenced with !!.
     */
    override fun onDestroy() {
        // remove database listeners
        if (messagesListener != null && messagesRef != null) {
            messagesRef!!.removeEventListener(messagesListener!!)
        }
        chatAdapter!!.stopListening()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        var consume = true
        val id = item.getItemId()
        when (id) {
            R.id.action_profile ->
                if (!AppUtils.isEmptyString(playerId)) {
                    // The profile opens only when playerId is not empty.
                    AppUtils.openPlayerProfile(this, Integer.parseInt(playerId!!), null, null)
                }

            R.id.action_post -> {
                val postIntent = Intent(this, MarketPlacePostDetailActivity::class.java)
                postIntent.putExtra("market_place_id", marketPlaceId)
                startActivity(postIntent)
                AppUtils.applyActivityTransition(this, true)
            }

            android.R.id.home -> {
                // Detaches the child listener before finishing; onDestroy repeats the same
                // removal.
                if (messagesListener != null && messagesRef != null) messagesRef!!.removeEventListener(messagesListener!!)
                finish()
            }

            else -> consume = super.onOptionsItemSelected(item)

        }
        return consume
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 matches the location request; fine location is checked again before the place
        // picker opens.
        if (requestCode == 1) {
            if (grantResults.size > 0 && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val builder = PlacePicker.IntentBuilder()
                startActivityForResult(builder.build(this), placePickerRequestCode)
            }
        }
    }

    /**
     * Only delegates to the superclass, as onPause and onStart do.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }
}
