/*
 * Shows a tournament's three top players (a hero, a best batsman and a best bowler) plus a list of
 * extra awards, and lets the user pick, remove and declare them. onCreate fetches the three
 * heroes, and that callback then fetches the awards into tournamentAwards, which backs the
 * RecyclerView adapter. Picks, added awards and edited awards come back through onActivityResult,
 * matched by the request-code fields. Removals and declarations go out through submitHeroes,
 * deleteAward and submitAwards. Awards whose tournamentAwardMappingId is 0 count as unsaved:
 * hasNewAwards collects them into newTournamentAwards, which drives both the back-press warning
 * and the award upload after a declare.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.logging.core.Logger
import com.crashlytics.android.Crashlytics
import app.util.AppUtils
import app.util.DialogUtils.showMessage
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.norvirex.norvirex.api.request.SetTournamentHeroRequest
import com.norvirex.norvirex.api.request.UpdateTournamentAwardRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.LeaderBoardModel
import com.norvirex.norvirex.model.Player
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_change_tournament_heroes.*
import kotlinx.android.synthetic.main.activity_change_tournament_heroes.view.*

class TournamentHeroesChangeActivityKt : AppCompatActivity(), View.OnClickListener {

    // Set to true only when a pick returns in onActivityResult, and never reset in this class. The
    // declare branch of onClick reads these flags to decide which names go into its message.
    private var heroSelected = false
    private var batsmanSelected = false
    private var bowlerSelected = false

    // Shared by loadTournamentHeroes, loadTournamentAwards and submitHeroes. Each call overwrites
    // the reference, so a callback dismisses whichever dialog was stored last. deleteAward and
    // submitAwards keep their own local dialog instead.
    var progressDialog: Dialog? = null
    // Read from the "tournament_id" extra in onCreate and sent with every request. It stays 0 when
    // the extra is absent.
    var tournamentId: Int = 0

    // Each model stays null until the server returns its object or a pick comes back. It goes back
    // to null when submitHeroes removes it successfully.
    var bestBatsman: LeaderBoardModel? = null
    var bestBowler: LeaderBoardModel? = null
    var tournamentHero: LeaderBoardModel? = null
    // Replaced by setupAwardAdapter each time the list changes. The child-click listener reads its
    // data at tap time.
    private var awardAdapter: TournamentHeroesChangeAdapterKt? = null

    // Hold the server's "is_set" value; optInt gives 0 when the key is missing. Picks made in
    // onActivityResult do not change these. On a single removal, submitHeroes sends a player's id
    // only when that player's status is 1.
    private var heroStatus: Int = 0
    private var batsmanStatus: Int = 0
    private var bowlerStatus: Int = 0

    // Index of the award row whose edit icon was last tapped. onActivityResult writes the edited
    // player back at this index, and -1 means no row has been chosen.
    private var editAwardPosition = -1

    // The five request codes must stay distinct, because onActivityResult picks its branch by
    // comparing against each of them.
    private val heroRequestCode = 1
    private val batsmanRequestCode = 2
    private val bowlerRequestCode = 3
    private val addAwardRequestCode = 4
    private val editAwardRequestCode = 5

    // Holds the awards loaded from the server plus any added or edited locally, and is passed to
    // the adapter. newTournamentAwards is only a view over it, rebuilt by hasNewAwards.
    val tournamentAwards = ArrayList<Player>()
    private val newTournamentAwards = ArrayList<Player>()

    // Android calls this for every title change, including the assignment in onCreate. When an
    // action bar exists, the title becomes a SpannableString covering its full length and is also
    // handed to AppUtils.setActionBarTitle. With no action bar, the platform title is used
    // instead.
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val string = SpannableString(title)
            string.setSpan(
                ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular),
                0,
                string.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = string
            AppUtils.setActionBarTitle(string.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    // The layout must be set before the synthetic view properties are touched. The listeners are
    // registered before loading so the buttons respond as soon as the data arrives.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_change_tournament_heroes)
        // The !! throws if the theme provides no support action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.tournament_awards)
        // extras!! throws if the activity was started without any extras; a missing key yields 0.
        tournamentId = intent.extras!!.getInt("tournament_id", 0)

        tvEditHero.setOnClickListener(this)
        tvEditBatsman.setOnClickListener(this)
        tvEditBowler.setOnClickListener(this)
        ivDeleteHero.setOnClickListener(this)
        ivDeleteBatsman.setOnClickListener(this)
        ivDeleteBowler.setOnClickListener(this)
        btnDeclareHeroes.setOnClickListener(this)
        btnAddAward.setOnClickListener(this)

        loadTournamentHeroes()
    }

    // Hides the empty state, then requests the three heroes. On an error, the server message goes
    // into the empty state and the method stops, so the award list is never requested. On success,
    // each hero object present builds a model, stores its is_set status and refreshes its card.
    // Then the award request starts and the list is wired up.
    private fun loadTournamentHeroes() {
        showEmptyState(false, "")

        val call =
            NorviRex.apiService.getTournamentLeaderboardHeroes(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                tournamentId
            )
        progressDialog = AppUtils.showProgressDialog(this, true)
        // onStop cancels this tag.
        ApiClient.enqueueRequest(
            "get_tournament_heroes",
            call,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, data: BaseResponse?) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    if (error != null) {
                        Logger.log("err $error")
                        AppUtils.dismissProgressDialog(progressDialog)
                        showEmptyState(true, error.message)
                        return
                    }

                    if (isFinishing) return
                    // A successful response is assumed to carry a body; data!! throws otherwise.
                    val jsonObject = data!!.jsonObject
                    Logger.log("get_tournament_heroes $jsonObject")

                    // optJSONObject returns null when the key is missing or is not an object. In
                    // that case the hero field, its status and its card stay as they were.
                    val heroObject = jsonObject.optJSONObject("player_of_tournament")

                    if (heroObject != null) {
                        tournamentHero = LeaderBoardModel(heroObject)
                        this@TournamentHeroesChangeActivityKt.heroStatus =
                            heroObject.optInt("is_set")
                        // An is_set of 1 fills the card with the player. Any other value,
                        // including a missing key read as 0, shows the tap-to-select placeholder.
                        updateHeroView(heroObject.optInt("is_set"))
                    }

                    val batsmanObject = jsonObject.optJSONObject("player_of_tournament_batsman")

                    if (batsmanObject != null) {
                        bestBatsman = LeaderBoardModel(batsmanObject)
                        this@TournamentHeroesChangeActivityKt.batsmanStatus =
                            batsmanObject.optInt("is_set")
                        updateBatsmanView(batsmanObject.optInt("is_set"))
                    }

                    val bowlerObject = jsonObject.optJSONObject("player_of_tournament_bowler")

                    if (bowlerObject != null) {
                        bestBowler = LeaderBoardModel(bowlerObject)
                        this@TournamentHeroesChangeActivityKt.bowlerStatus =
                            bowlerObject.optInt("is_set")
                        updateBowlerView(bowlerObject.optInt("is_set"))
                    }

                    // Chaining the award request here keeps the two requests in order. It replaces
                    // progressDialog right after the dismiss above.
                    loadTournamentAwards()

                    // The award list is set up either way. The empty state is shown when no
                    // batsman or bowler came back.
                    setupAwardList()
                    // Only the batsman and bowler are checked: a response with just a hero still
                    // counts as having heroes.
                    if (bestBowler == null && bestBatsman == null) {
                        showEmptyState(true, getString(R.string.error_no_tournament_heroes_geneated))
                    }
                    btnAddAward.visibility = View.VISIBLE
                }
            })
    }

    // Called with 1 only after tournamentHero has been assigned, because the !! reads would throw
    // on a null hero. It shows the edit and delete controls, the name and a "Team: " label, and
    // the photo or a placeholder when the URL is empty. A value other than 1 delegates to
    // resetHeroView.
    private fun updateHeroView(isSet: Int) {
        if (isSet == 1) {
            tvEditHero.visibility = View.VISIBLE
            ivDeleteHero.visibility = View.VISIBLE
            viewTournamentHero.tvPlayerName.text = tournamentHero!!.name
            viewTournamentHero.tvTeamName.visibility = View.VISIBLE
            viewTournamentHero.tvTeamName.text = "Team: " + tournamentHero!!.teamName

            if (AppUtils.isEmptyString(tournamentHero!!.profilePhoto)) {
                viewTournamentHero.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(
                    this@TournamentHeroesChangeActivityKt, tournamentHero!!.profilePhoto,
                    viewTournamentHero.ciPlayerPhoto, true, true, -1, false, null
                    , "s", "user_profile/"
                )
            }

            // The listener reads tournamentHero at tap time, so after a later pick it opens the
            // newer photo.
            viewTournamentHero.ciPlayerPhoto.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppUtils.showFullImage(
                        this@TournamentHeroesChangeActivityKt,
                        tournamentHero!!.profilePhoto
                    )
                }
            })
        } else {
            resetHeroView()
        }
    }

    // Same steps as updateHeroView for the batsman card, but the model is read through safe calls
    // rather than !!.
    private fun updateBatsmanView(isSet: Int) {
        if (isSet == 1) {
            tvEditBatsman.visibility = View.VISIBLE
            ivDeleteBatsman.visibility = View.VISIBLE
            viewBatsman.tvPlayerName.text = bestBatsman?.name
            viewBatsman.tvTeamName.visibility = View.VISIBLE
            viewBatsman.tvTeamName.text = "Team: " + bestBatsman?.teamName

            if (AppUtils.isEmptyString(bestBatsman?.profilePhoto)) {
                viewBatsman.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(
                    this@TournamentHeroesChangeActivityKt, bestBatsman?.profilePhoto, viewBatsman.ciPlayerPhoto,
                    true, true, -1, false, null
                    , "s", "user_profile/"
                )
            }

            viewBatsman.ciPlayerPhoto.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppUtils.showFullImage(
                        this@TournamentHeroesChangeActivityKt,
                        bestBatsman?.profilePhoto
                    )
                }
            })
        } else {
            resetBatsmanView()
        }
    }

    private fun updateBowlerView(isSet: Int) {
        if (isSet == 1) {
            // When viewBowler is null and isSet is 1, nothing on screen changes. The reset branch
            // below has no such check.
            if (viewBowler != null) {
                tvEditBowler.visibility = View.VISIBLE
                ivDeleteBowler.visibility = View.VISIBLE
                viewBowler.tvPlayerName.text = bestBowler!!.name
                viewBowler.tvTeamName.visibility = View.VISIBLE
                viewBowler.tvTeamName.text = "Team: " + bestBowler?.teamName

                if (AppUtils.isEmptyString(bestBowler!!.profilePhoto)) {
                    viewBowler.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImage(
                        this@TournamentHeroesChangeActivityKt, bestBowler!!.profilePhoto,
                        viewBowler.ciPlayerPhoto, true, true, -1, false, null
                        , "s", "user_profile/"
                    )
                }

                viewBowler.ciPlayerPhoto.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        AppUtils.showFullImage(
                            this@TournamentHeroesChangeActivityKt,
                            bestBowler!!.profilePhoto
                        )
                    }
                })
            }
        } else {
            resetBowlerView()
        }
    }

    // Restores the placeholder hero card and makes the content row open
    // TournamentHeroesSelectionActivity with position 0 under heroRequestCode. updateHeroView does
    // not remove this listener, so the row keeps opening the picker after a pick.
    private fun resetHeroView() {
        tvEditHero.visibility = View.GONE
        ivDeleteHero.visibility = View.GONE
        viewTournamentHero.tvTeamName.visibility = View.GONE
        viewTournamentHero.tvPlayerName.text = getString(R.string.tap_for_pot)
        viewTournamentHero.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)
        viewTournamentHero.lnrPlayerConetnt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent =
                    Intent(this@TournamentHeroesChangeActivityKt, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 0)
                startActivityForResult(intent, heroRequestCode)
            }
        })
    }

    // Batsman version of resetHeroView. It sends position 1 under batsmanRequestCode, matching the
    // tvEditBatsman branch in onClick.
    private fun resetBatsmanView() {
        viewBatsman.tvPlayerName.text = getString(R.string.tap_for_pob)
        tvEditBatsman.visibility = View.GONE
        ivDeleteBatsman.visibility = View.GONE
        viewBatsman.tvTeamName.visibility = View.GONE
        viewBatsman.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)
        viewBatsman.lnrPlayerConetnt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent =
                    Intent(this@TournamentHeroesChangeActivityKt, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 1)
                startActivityForResult(intent, batsmanRequestCode)
            }
        })
    }

    // Bowler version of resetHeroView. It sends position 2 under bowlerRequestCode, matching the
    // tvEditBowler branch in onClick.
    private fun resetBowlerView() {
        viewBowler.tvPlayerName.text = getString(R.string.tap_for_pobo)
        viewBowler.ciPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player)
        viewBowler.tvTeamName.visibility = View.GONE
        tvEditBowler.visibility = View.GONE
        ivDeleteBowler.visibility = View.GONE
        viewBowler.lnrPlayerConetnt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent =
                    Intent(this@TournamentHeroesChangeActivityKt, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 2)
                startActivityForResult(intent, bowlerRequestCode)
            }
        })
    }

    // Fetches the saved awards. On an error, the list is hidden and the existing entries are kept.
    // On success, tournamentAwards is cleared and rebuilt from the response array, so unsaved
    // local awards are dropped, and a fresh adapter is attached.
    fun loadTournamentAwards() {
        showEmptyState(false, "")

        val call = NorviRex.apiService.getTournamentAwards(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2,
            tournamentId
        )
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueueRequest(
            "get-tournament-awards",
            call,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, data: BaseResponse?) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    if (error != null) {
                        Logger.log("err $error")

                        AppUtils.dismissProgressDialog(progressDialog)
                        rvGetTournamentAwards.visibility = View.GONE
                        return
                    }

                    // Reached only on success. The error path above still touches views even while
                    // finishing.
                    if (isFinishing) return
                    if (tournamentAwards.size > 0)
                        tournamentAwards.clear()

                    val jsonArray = data!!.jsonArray
                    // The array is walked in server order, which becomes the row order in the
                    // list.
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)

                        val filterData = Player(jsonObject, 0)
                        tournamentAwards.add(filterData)
                    }

                    Logger.log("get-tournament-awards $jsonArray")

                    setupAwardAdapter()
                }
            })
    }

    // With false, only the container is hidden and the message is ignored. With true, the
    // container shows a fixed image, uses the message as its title and hides the detail line.
    private fun showEmptyState(isShow: Boolean, message: String) {
        if (!isShow) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.team_member_card_empty)
            tvTitle.text = message
            tvDetail.visibility = View.GONE
        }
    }

    // When any award has mapping id 0, a dialog asks before leaving, and the screen goes back only
    // if btnAction is tapped. hasNewAwards also rebuilds newTournamentAwards as a side effect.
    override fun onBackPressed() {
        if (hasNewAwards()) {
            AppUtils.showAlertDialog(
                this, getString(R.string.tournament_awards),
                getString(R.string.msg_tournament_awar_go_back), "", false, 3,
                getString(R.string.btn_no_later), getString(R.string.btn_try_that), View.OnClickListener {
                    if (it.id == R.id.btnAction) {
                        AppUtils.goBack(this)
                    }
                }, false
            )
        } else
            AppUtils.goBack(this)
    }

    // The action-bar home arrow goes through onBackPressed, so it gets the same unsaved-award
    // check. The superclass result is still returned.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    // Called from every result branch, so any pick or award change restyles the add button and
    // makes the declare button visible with its default text.
    private fun resetAwardList() {
        btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
        btnAddAward.setBackgroundResource(R.drawable.ripple_btn_corner_white)

        btnDeclareHeroes.visibility = View.VISIBLE
        btnDeclareHeroes.text = getString(R.string.declare_heroes)
    }

    // Only RESULT_OK results are handled. The three pick branches cast the returned extra to
    // LeaderBoardModel (!! throws when extras are missing) and show it with isSet 1, leaving the
    // matching status field unchanged. The add and edit branches change tournamentAwards and
    // rebuild the adapter.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == heroRequestCode) {
                resetAwardList()
                heroSelected = true
                tournamentHero =
                    data!!.extras!!.get("extra_tournament_hero") as LeaderBoardModel
                updateHeroView(1)
            } else if (requestCode == batsmanRequestCode) {
                batsmanSelected = true
                resetAwardList()
                bestBatsman =
                    data!!.extras!!.get("extra_best_batsman") as LeaderBoardModel
                updateBatsmanView(1)
            } else if (requestCode == bowlerRequestCode) {
                bowlerSelected = true
                resetAwardList()
                bestBowler =
                    data!!.extras!!.get("extra_best_bowler") as LeaderBoardModel
                updateBowlerView(1)
            } else if (requestCode == addAwardRequestCode) {
                resetAwardList()
                Logger.log("Add more called")

                // An OK result without "extra_player" leaves the list as it was, although
                // resetAwardList has already run.
                if (data != null && data.hasExtra("extra_player")) {
                    val player = data.extras!!.getParcelable<Player>("extra_player")

                    tournamentAwards.add(player!!)

                    setupAwardAdapter()
                }
            } else if (requestCode == editAwardRequestCode) {
                resetAwardList()
                Logger.log("Add more called")

                if (data != null && data.hasExtra("extra_player")) {
                    val player = data.extras!!.getParcelable<Player>("extra_player")

                    // Precondition: editAwardPosition must be below tournamentAwards.size, or the
                    // set throws IndexOutOfBoundsException. A value of -1 or an empty list skips
                    // the replacement.
                    if (tournamentAwards.size > 0 && editAwardPosition > -1)
                        tournamentAwards[editAwardPosition] = player!!

                    setupAwardAdapter()
                }
            }
        }
    }

    // Sets a vertical layout, shows the add-player prompt on the hero card when no hero came back,
    // and registers one child-click listener for the award rows. Delete asks for confirmation and
    // then calls deleteAward. Edit records the row and opens TournamentAddMoreAwardsActivityKt
    // with that player. Plain row taps do nothing.
    private fun setupAwardList() {
        rvGetTournamentAwards.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // This prompt uses img_player rather than ciPlayerPhoto, the view that updateHeroView
        // fills.
        if (tournamentHero == null) {
            viewTournamentHero.tvTeamName.visibility = View.GONE
            tvEditHero.visibility = View.GONE
            viewTournamentHero.img_player.setImageResource(R.drawable.add_player_icon)
            viewTournamentHero.tvPlayerName.setText(R.string.select_player_of_tournament)
        }
        rvGetTournamentAwards.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The row is looked up in the adapter's current data using the clicked position,
                // and cast to Player.
                val list = awardAdapter!!.data
                val player = list[position] as Player
                if (view.id == R.id.ivDelete) {
                    AppUtils.showAlertDialog(
                        this@TournamentHeroesChangeActivityKt,
                        getString(R.string.mnu_title_delete),
                        getString(R.string.alert_msg_confirm_delete_award),
                        "",
                        true,
                        1,
                        getString(R.string.btn_delete),
                        getString(R.string.btn_cancel),
                        View.OnClickListener {
                            if (it.id == R.id.btnAction) {
                                Logger.log("Player ID is:" + player.tournamentAwardMappingId)

                                // The position captured at tap time is the one removed once the
                                // server confirms.
                                deleteAward(player, position)
                            }
                        }, false
                    )
                } else if (view.id == R.id.ivEdit) {
                    editAwardPosition = position
                    val intent =
                        Intent(this@TournamentHeroesChangeActivityKt, TournamentAddMoreAwardsActivityKt::class.java)
                    intent.putExtra("filter_data_list", player)
                    intent.putExtra("tournament_id", tournamentId)
                    startActivityForResult(intent, editAwardRequestCode)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }
        })
    }

    // Builds the removal request from the activity's tournament id and the player's mapping id,
    // tournament id, player id and award text. On an error, the server message is shown. On
    // success, the row at position is removed from the adapter. Any exception in the success path
    // is only printed, so the screen stays as it is.
    private fun deleteAward(player: Player?, position: Int) {
        val dialog = AppUtils.showProgressDialog(this, true)
        val request = UpdateTournamentAwardRequestKt(
            tournamentId, player!!.tournamentAwardMappingId, player.tournamentId, player.pkPlayerId, player.awardText
        )
        // The tag "get-award-list" is never cancelled in this class.
        ApiClient.enqueueRequest(
            "get-award-list",
            NorviRex.apiService.removeTournamentPlayerAward(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2, request
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, data: BaseResponse?) {
                    AppUtils.dismissProgressDialog(dialog)
                    if (error != null) {
                        Logger.log("err $error")
                        showMessage(this@TournamentHeroesChangeActivityKt, error.message)
                        return
                    }

                    try {
                        Logger.log("JSON DATA:" + data!!.data.toString())
                        awardAdapter?.remove(position)
                        awardAdapter?.notifyItemRemoved(position)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    // A new adapter is built over tournamentAwards on every change. The list is made visible when
    // it has entries but is never hidden here, so an emptied list keeps its previous visibility.
    private fun setupAwardAdapter() {
        awardAdapter = TournamentHeroesChangeAdapterKt(R.layout.raw_select_player_for_award, tournamentAwards, this)
        rvGetTournamentAwards.adapter = awardAdapter

        if (tournamentAwards.size > 0) {
            rvGetTournamentAwards.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View?) {
        // view!! throws for a null view. Each id below needs its own branch.
        when (view!!.id) {
            R.id.tvEditHero -> {
                val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 0)
                startActivityForResult(intent, heroRequestCode)
            }
            R.id.tvEditBatsman -> {
                val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 1)
                startActivityForResult(intent, batsmanRequestCode)
            }
            R.id.tvEditBowler -> {
                val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 2)
                startActivityForResult(intent, bowlerRequestCode)
            }
            // After confirmation, submitHeroes is called with a non-zero position and a type
            // string, which removes only that hero on the server and clears its card.
            R.id.ivDeleteHero -> {
                AppUtils.showAlertDialog(
                    this,
                    getString(R.string.mnu_title_delete),
                    getString(R.string.alert_msg_confirm_delete_hero),
                    "",
                    true,
                    1,
                    getString(R.string.btn_delete),
                    getString(R.string.btn_cancel),
                    View.OnClickListener {
                        if (it.id == R.id.btnAction) {
                            submitHeroes(1, "POT")
                        }
                    },
                    false
                )
            }
            R.id.ivDeleteBatsman -> {
                AppUtils.showAlertDialog(
                    this,
                    getString(R.string.mnu_title_delete),
                    getString(R.string.alert_msg_confirm_delete_hero),
                    "",
                    true,
                    1,
                    getString(R.string.btn_delete),
                    getString(R.string.btn_cancel),
                    View.OnClickListener {
                        if (it.id == R.id.btnAction) {
                            submitHeroes(1, "BBOT")
                        }
                    },
                    false
                )
            }
            R.id.ivDeleteBowler -> {
                AppUtils.showAlertDialog(
                    this,
                    getString(R.string.mnu_title_delete),
                    getString(R.string.alert_msg_confirm_delete_hero),
                    "",
                    true,
                    1,
                    getString(R.string.btn_delete),
                    getString(R.string.btn_cancel),
                    View.OnClickListener {
                        if (it.id == R.id.btnAction) {
                            submitHeroes(1, "BBOWT")
                        }
                    },
                    false
                )
            }
            // After confirmation, a full declare runs only when validateHeroes passes. Otherwise
            // any unsaved awards are sent alone. Example: hero and batsman set, bowler null, one
            // award with mapping id 0 gives validateHeroes' error message and then submitAwards,
            // with no hero request.
            R.id.btnDeclareHeroes -> {

                // Rebuilds newTournamentAwards so the loop below reads the current unsaved awards.
                hasNewAwards()
                var message = "Declare "

                if (tournamentHero != null && this@TournamentHeroesChangeActivityKt.heroSelected)
                    message = "Declare " + "" + tournamentHero!!.name + " as the Player of the Tournament,"
                if (bestBatsman != null && this@TournamentHeroesChangeActivityKt.batsmanSelected)
                    message += "" + bestBatsman!!.name + " as Best Batsman,"
                if (bestBowler != null && this@TournamentHeroesChangeActivityKt.bowlerSelected)
                    message += "" + bestBowler!!.name + " as Best Bowler,"
                for (i in newTournamentAwards.indices)
                    message += "" + newTournamentAwards[i].playerName + " as " + newTournamentAwards[i].awardText + ","

                AppUtils.showAlertDialog(
                    this,
                    getString(R.string.confirmation),
                    getString(R.string.confirm_msg_set_tournament_awards),
                    "",
                    false,
                    3,
                    getString(R.string.btn_warning),
                    getString(R.string.btn_cancel),
                    View.OnClickListener {
                        if (it.id == R.id.btnAction) {
                            if (validateHeroes()) {
                                submitHeroes(0, "")
                            } else {
                                if (hasNewAwards())
                                    submitAwards()
                                else
                                    showMessage(this, getString(R.string.error_select_tournament_award))
                            }
                        }
                    },
                    false
                )


            }
            // Opens the add-award screen; the returned player is appended in onActivityResult
            // under addAwardRequestCode.
            R.id.btnAddAward -> {
                val intent =
                    Intent(this@TournamentHeroesChangeActivityKt, TournamentAddMoreAwardsActivityKt::class.java)
                intent.putExtra("tournament_id", tournamentId)
                startActivityForResult(intent, addAwardRequestCode)
            }
        }
    }

    // Checks hero, then batsman, then bowler. It shows a message for the first missing one and
    // returns false, and returns true only when all three are non-null. Callers still show their
    // own follow-up message after a false.
    private fun validateHeroes(): Boolean {

        if (tournamentHero == null) {
            showMessage(this, getString(R.string.error_select_tournament_hero))
            return false
        }

        if (bestBatsman == null) {
            showMessage(this, getString(R.string.error_select_tournament_batsman))
            return false
        }

        if (bestBowler == null) {
            showMessage(this, getString(R.string.error_select_tournament_batsman))
            return false
        }

        return true
    }

    // position 0 declares all heroes; otherwise the hero given by type ("POT", "BBOT", "BBOWT") is removed
    private fun submitHeroes(position: Int, type: String) {
        // Each id is the model's playerId when its status is 1 or on a full declare (position 0),
        // and 0 otherwise or when the model is null. Example: position 1, type "BBOT", heroStatus
        // 1, batsmanStatus 1, bowlerStatus 0 sends the hero id, the batsman id and 0 for the
        // bowler.
        val hero: Int
        hero = if (heroStatus == 1 || position == 0)
            tournamentHero?.playerId ?: 0
        else 0

        val bestBowlerPlayerId: Int
        bestBowlerPlayerId = if (bowlerStatus == 1 || position == 0)
            bestBowler?.playerId ?: 0
        else 0

        val bestBatsManPlayerId: Int
        bestBatsManPlayerId = if (batsmanStatus == 1 || position == 0)
            bestBatsman?.playerId ?: 0
        else 0

        // The constructor takes the bowler id before the batsman id, so the argument order must
        // match its parameters.
        val request =
            SetTournamentHeroRequest(hero, bestBowlerPlayerId, bestBatsManPlayerId, tournamentId, position, type)
        val call =
            NorviRex.apiService.updateTournamentHeroes(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                request
            )

        // On success with position 0, the screen finishes with RESULT_OK, or first calls
        // submitAwards when there are unsaved awards. For any other position, the matching type
        // clears its model, status and card.
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueueRequest(
            "set_tournament_heroes",
            call,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, data: BaseResponse?) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    if (error != null) {
                        Logger.log("err $error")
                        showMessage(this@TournamentHeroesChangeActivityKt, error.message)
                        AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }

                    Logger.log("set_tournament_heroes " + data?.jsonObject)

                    // A full declare closes the screen here only when there are no unsaved awards;
                    // otherwise submitAwards finishes it after its own request succeeds.
                    if (position == 0) {
                        if (hasNewAwards()) {
                            submitAwards()
                        } else {
                            // Data save successfully
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    } else if (type.equals("POT", true)) {
                        tournamentHero = null
                        heroStatus = 0
                        resetHeroView()
                    } else if (type.equals("BBOT", true)) {
                        bestBatsman = null
                        batsmanStatus = 0
                        resetBatsmanView()
                    } else if (type.equals("BBOWT", true)) {
                        bestBowler = null
                        bowlerStatus = 0
                        resetBowlerView()
                    }

                }
            })
    }

    // Sends one JSON object per entry in newTournamentAwards, with tournament id, award id, player
    // id and award text. Both callers run hasNewAwards just before, so the list is current. On
    // success, the response data is cast to JsonObject and the screen finishes with RESULT_OK. If
    // the cast fails, the exception is printed and the screen stays open.
    private fun submitAwards() {
        val dialog = AppUtils.showProgressDialog(this, true)


        val requestArray = JsonArray()

        for (i in newTournamentAwards.indices) {
            val requestObject = JsonObject()

            requestObject.addProperty("tournament_id", tournamentId)
            requestObject.addProperty("tournament_award_id", newTournamentAwards[i].tournamentAwardId)
            requestObject.addProperty("player_id", newTournamentAwards[i].pkPlayerId)
            requestObject.addProperty("award_text", newTournamentAwards[i].awardText)

            requestArray.add(requestObject)
        }

        Logger.log("request $requestArray")

        ApiClient.enqueueRequest(
            "set-tournament-award",
            NorviRex.apiService.setTournamentAward(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2, requestArray
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, data: BaseResponse?) {
                    AppUtils.dismissProgressDialog(dialog)
                    if (error != null) {
                        Logger.log("err $error")
                        showMessage(this@TournamentHeroesChangeActivityKt, error.message)
                        return
                    }

                    try {
                        val jObje = data!!.data as JsonObject

                        Logger.log("JSON DATA:" + jObje.toString())
                        // Data save successfully
                        setResult(Activity.RESULT_OK)
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    // Only the heroes request is cancelled here; the other tags used in this class keep running
    // after the activity stops.
    override fun onStop() {
        super.onStop()
        ApiClient.cancelRequest("get_tournament_heroes")
    }

    // Rebuilds newTournamentAwards from the entries whose tournamentAwardMappingId is 0 and
    // reports whether there are any. Example: mapping ids [12, 0, 0] leave the last two entries in
    // newTournamentAwards and return true. On an empty tournamentAwards it returns false and
    // leaves newTournamentAwards as it was.
    private fun hasNewAwards(): Boolean {
        if (tournamentAwards.size > 0) {
            newTournamentAwards.clear()
            for (i in tournamentAwards.indices) {
                if (tournamentAwards[i].tournamentAwardMappingId == 0) {
                    newTournamentAwards.add(tournamentAwards[i])
                }
            }

            return newTournamentAwards.size != 0
        }
        return false
    }
}
