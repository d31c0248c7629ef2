/*
 * Edits one dismissal ball of a scorecard: it reads an OverBall, the match id and two list
 * positions from the intent, shows the bowler, fielders, out type and runs, and lets the user
 * change them on child screens started for a result. Each result is written into ballStatistics,
 * and then bindBallDetails rebuilds the views from it, so that object is the state every handler
 * shares. Runs typed into edtRun are stored as the user types. The done button turns the checkbox
 * choice into an extra type and returns the edited ball together with the positions it came with.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.DismissType
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerDetail
import com.norvirex.norvirex.scorecard.WagonWheelActivityKt
import kotlinx.android.synthetic.main.activity_edit_ball_out.*

class EditBallOutActivity : BaseActivity(), View.OnClickListener {

    // The ball under edit; handlers change it in place, and the same object is sent back on done.
    var ballStatistics: OverBall? = null
    // Looked up again from cacheManager on every bindBallDetails call, using the ids held in
    // ballStatistics.
    private var dismissType: DismissType? = null
    private var bowler: Player? = null
    private var fielder1: Player? = null
    private var fielder2: Player? = null
    // matchId is passed to child screens, while position and parentPosition are only sent back in
    // the result so the caller can find the ball.
    private var matchId: Int = 0
    private var position: Int = 0
    private var parentPosition: Int = 0
    // Request codes that tell the child results apart in onActivityResult.
    private val requestOutType = 1
    private val requestBowler = 2
    private val requestFielder1 = 3
    private val requestFielder2 = 4
    private val requestWagonWheel = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_ball_out)

        // Every extra is read through extras!!, so the screen must be started with a bundle; a
        // missing int key reads as 0.
        matchId = intent.extras!!.getInt("match_id")
        position = intent.extras!!.getInt("position")
        parentPosition = intent.extras!!.getInt("extra_parent_position")
        ballStatistics = intent.extras!!.getParcelable<OverBall>("extra_ball_statistics")

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_edit_ball)

        // Binding runs before the text watcher is attached, so the first setText on edtRun does
        // not run the watcher; later rebinds do.
        bindBallDetails()

        tvChangeOutType.setOnClickListener(this)
        cardFielder1.setOnClickListener(this)
        cardFielder2.setOnClickListener(this)
        cardBowler.setOnClickListener(this)
        btnDone.setOnClickListener(this)
        ivWagonWheel.setOnClickListener(this)

        edtRun.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Empty text goes to the else branch, which hides and clears the checkboxes but
                // leaves run and extraRun unchanged.
                if (!AppUtils.isEmptyString(edtRun.text!!.toString())) {
                    val run = Integer.parseInt(edtRun.text!!.toString())
                    // A positive extraTypeId sends the typed value to extraRun; otherwise it goes
                    // to run. For example, typing "2" with extraTypeId 6 gives extraRun = 2 and
                    // run = 0.
                    if (ballStatistics!!.extraTypeId > 0) {
                        ballStatistics!!.extraRun = run
                        ballStatistics!!.run = 0
                    } else {
                        ballStatistics!!.run = run
                        ballStatistics!!.extraRun = 0
                    }

                    // For a non-zero value, the bye layout is shown only for extra types 2, 6 and
                    // 7, the same set that isExtraDelivery accepts.
                    if (run != 0) {
                        checkRadio@ when (ballStatistics!!.extraTypeId) {
                            2 -> layBye.visibility = View.VISIBLE
                            6 -> layBye.visibility = View.VISIBLE
                            7 -> layBye.visibility = View.VISIBLE
                            else -> layBye.visibility = View.GONE
                        }

                        // Any count other than 4 or 6 resets isBoundry to 0, so a boundary flag
                        // from an earlier value does not carry over.
                        if (run == 4 || run == 6) {
                            cbIsBoundary.visibility = View.GONE
                        } else {
                            ballStatistics!!.isBoundry = 0
                            cbIsBoundary.visibility = View.GONE
                        }
                    } else {
                        // Zero runs clears all three boxes, so on done getExtraTypeCode falls back
                        // to "NB" and getSelectedExtraTypeId to 2.
                        cbIsBoundary.visibility = View.GONE
                        layBye.visibility = View.GONE
                        cbBye.isChecked = false
                        cbLegBye.isChecked = false
                        cbFromBat.isChecked = false
                    }
                } else {
                    cbIsBoundary.visibility = View.GONE
                    layBye.visibility = View.GONE
                    cbBye.isChecked = false
                    cbLegBye.isChecked = false
                    cbFromBat.isChecked = false
                }
            }

        })

        //check extra radio
        if (isExtraDelivery()) {
            // Runs after bindBallDetails. When the ball already carries runs, it ticks the box
            // that matches the extra type.
            radio@ when (ballStatistics!!.extraTypeId) {
                2 -> {
                    if (ballStatistics!!.run > 0 || ballStatistics!!.extraRun > 0) {
                        cbFromBat.isChecked = true
                    }
                }
                6 -> {
                    if (ballStatistics!!.run > 0 || ballStatistics!!.extraRun > 0) {
                        cbLegBye.isChecked = true
                    }
                }
                7 -> {
                    if (ballStatistics!!.run > 0 || ballStatistics!!.extraRun > 0) {
                        cbBye.isChecked = true
                    }
                }
            }
        }
    }

    // Rebuilds every view from ballStatistics and refreshes the cached dismissType, bowler and
    // fielders. It runs from onCreate and after each child result. dismissType is dereferenced
    // with !!, so the cache must know the ball's dismissTypeId.
    fun bindBallDetails() {
        tvBall.text = ballStatistics!!.ball

        val strings = ArrayList<String>()
        strings.add(ballStatistics!!.bowlerName)
        strings.add(ballStatistics!!.batsmanName)

        // The bowler and batsman names are passed as the strings to highlight inside the formatted
        // sentence.
        tvBallDetail.text = AppUtils.highlightText(this, getString(R.string.ball_detail, ballStatistics!!.bowlerName, ballStatistics!!.batsmanName), strings)

        dismissType = NorviRex.getApp().cacheManager.getDismissType(ballStatistics!!.dismissTypeId)
        tvOutType.text = dismissType!!.type
        tvOutTypeName.text = dismissType!!.type
        bowler = NorviRex.getApp().cacheManager.getPlayer(ballStatistics!!.bowlerPlayerID)
        tvBowlerName.text = bowler?.name
        // A null photo, or a bowler the cache does not return, shows the placeholder; the name is
        // shown through a safe call.
        if (bowler?.photo == null)
            ivBowler.setImageResource(R.drawable.ic_placeholder_player)
        else {
            AppUtils.loadImage(this, bowler?.photo, ivBowler, true, true, -1, false,
                    null, "m", "user_profile/")
        }
        // With no first fielder id, the fielder section is hidden only while isEdit is false.
        // Every click that opens a player or out-type screen sets isEdit, and after that this
        // branch leaves the section as it was.
        if (ballStatistics!!.DAP1Player > 0) {
            fielder1 = NorviRex.getApp().cacheManager.getPlayer(ballStatistics!!.DAP1Player)
            tvFielder1.text = fielder1?.name
            if (fielder1?.photo == null) {
                ivFielder1.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(this, fielder1?.photo, ivFielder1, true, true, -1, false,
                        null, "m", "user_profile/")
            }
        } else if (!ballStatistics!!.isEdit) {
            layFielder.visibility = View.GONE
        }

        // The second fielder row shows when a second fielder id exists, or when the dismiss type
        // is 6 even with no fielder chosen yet.
        if (ballStatistics!!.DAP2Player > 0) {
            layFielder2.visibility = View.VISIBLE
            fielder2 = NorviRex.getApp().cacheManager.getPlayer(ballStatistics!!.DAP2Player)
            tvFielder2.text = fielder2?.name
            if (fielder2?.photo == null) {
                ivFielder2.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(this, fielder2?.photo, ivFielder2, true, true, -1, false,
                        null, "m", "user_profile/")
            }
        } else {
            if (ballStatistics!!.dismissTypeId == 6)
                layFielder2.visibility = View.VISIBLE
            else
                layFielder2.visibility = View.GONE
        }

        // The runs section and its bye checkboxes apply only to dismiss types 6 and 18.
        if (ballStatistics!!.dismissTypeId == 6 || ballStatistics!!.dismissTypeId == 18) {
            layRuns.visibility = View.VISIBLE
            // Extra type 0 shows run, others show extraRun, matching where the watcher stores the
            // value; type 2 falls back to run while extraRun is still zero.
            when (ballStatistics!!.extraTypeId) {
                0 -> edtRun.setText(ballStatistics!!.run.toString())
                2 -> edtRun.setText((if (ballStatistics!!.extraRun > 0) ballStatistics!!.extraRun else ballStatistics!!.run).toString())
                else -> edtRun.setText(ballStatistics!!.extraRun.toString())
            }

            // For extra types with runs, type 6 ticks leg bye, 7 ticks bye, and the remaining
            // extra type, 2, ticks from bat.
            if (isExtraDelivery()) {
                if (ballStatistics!!.run > 0 || ballStatistics!!.extraRun > 0) {
                    when (ballStatistics!!.extraTypeId) {
                        6 -> cbLegBye.isChecked = true
                        7 -> cbBye.isChecked = true
                        else -> cbFromBat.isChecked = true
                    }
                } else {
                    layBye.visibility = View.GONE
                }

            } else {
                layBye.visibility = View.GONE
            }
        } else {
            layRuns.visibility = View.GONE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, or results without data, leave the ball untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                requestOutType -> {
                    ballStatistics!!.dismissTypeId = data.extras!!.getInt("extra_dismiss_type_id")

                    when (ballStatistics!!.dismissTypeId) {
                        // Types 2, 3, 6 and 10 keep the fielder section, and only 6 keeps a second
                        // fielder. Any other type clears both fielder ids and hides the section.
                        2, 3, 6, 10 -> {
                            layFielder.visibility = View.VISIBLE
                            if (ballStatistics!!.dismissTypeId != 6) {
                                ballStatistics!!.DAP2Player = 0
                            }
                        }
                        else -> {
                            ballStatistics!!.DAP1Player = 0
                            ballStatistics!!.DAP2Player = 0
                            layFielder.visibility = View.GONE
                        }
                    }

                    // Rebinding reloads dismissType, which changes the labels and the visibility
                    // of the runs section.
                    bindBallDetails()
                }
                requestBowler -> {
                    // The player screen returns its choice under "Selected Player"; the !! means a
                    // result without it would crash.
                    val player = data.extras!!.getParcelable<Player>("Selected Player")!!
                    ballStatistics!!.bowlerPlayerID = player.pkPlayerId
                    ballStatistics!!.bowlerName = player.name
                    bindBallDetails()
                }
                requestFielder1 -> {
                    val player = data.extras!!.getParcelable<Player>("Selected Player")!!
                    ballStatistics!!.DAP1Player = player.pkPlayerId
                    bindBallDetails()
                }
                requestFielder2 -> {
                    val player = data.extras!!.getParcelable<Player>("Selected Player")!!
                    ballStatistics!!.DAP2Player = player.pkPlayerId
                    bindBallDetails()
                }
                requestWagonWheel -> {
                    val angle = data.extras!!.getDouble("extra_wagon_angle")
                    val per = data.extras!!.getDouble("extra_wagon_percentage")
                    val playerId = data.extras!!.getInt("playerId")

                    // One wagon part per 45 degrees, at most 8
                    if (angle > 0)
                        // For example, 100 degrees gives 100 / 45 + 1 = 3.22, which truncates to
                        // part 3. 359 degrees gives 8.97, which becomes 8, and 360 gives 9, which
                        // is clamped to 8 below.
                        ballStatistics!!.wagonPart = ((angle / 45) + 1).toInt()
                    else
                        ballStatistics!!.wagonPart = 0

                    if (ballStatistics!!.wagonPart > 8)
                        ballStatistics!!.wagonPart = 8

                    // toInt truncates, so a percentage of 37.9 is stored as 37. There is no rebind
                    // here because this screen shows none of the wagon values.
                    ballStatistics!!.wagonPercentage = per.toInt()
                    ballStatistics!!.wagonDegrees = angle.toInt()
                    ballStatistics!!.dcPlayerId = playerId
                }

            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.tvChangeOutType -> {
                // Out types 12, 13, 15, 20 and 21 cannot be changed from here; the user gets a
                // message instead.
                if (isOutTypeLocked(ballStatistics!!.dismissTypeId)) {
                    DialogUtils.showMessage(this, getString(R.string.out_type_change_not_apply))
                    return
                }
                // isEdit is set before the child screen opens, so later binds keep an empty
                // fielder section visible.
                ballStatistics!!.isEdit = true
                val intent = Intent(this, SelectOutTypeActivity::class.java)
                intent.putExtra("out_type", ballStatistics!!.dismissTypeId)
                intent.putExtra("extra_type_ID", ballStatistics!!.extraTypeId)
                intent.putExtra("ball_type", ballStatistics!!.ballType)
                // The total of both run fields is sent; for example, run 0 and extraRun 2 sends 2.
                intent.putExtra("run", ballStatistics!!.run + ballStatistics!!.extraRun)
                startActivityForResult(intent, requestOutType)
            }
            R.id.cardBowler -> {
                ballStatistics!!.isEdit = true
                val intent = Intent(this, ChangesPlayerActivityKt::class.java)
                // bowler!! requires that the cache returned a player for bowlerPlayerID during the
                // last bind.
                intent.putExtra("extra_player", PlayerDetail(bowler!!.name, bowler!!.pkPlayerId))
                intent.putExtra("teamId", ballStatistics!!.oppositeTeamId)
                intent.putExtra("match_id", matchId)
                intent.putExtra("extra_is_bowler_change", true)
                intent.putExtra("position", position)
                startActivityForResult(intent, requestBowler)
            }
            R.id.cardFielder1 -> {
                ballStatistics!!.isEdit = true
                val intent = Intent(this, ChangesPlayerActivityKt::class.java)
                // When no fielder is chosen yet, an empty PlayerDetail with id 0 is sent so the
                // picker opens with nothing selected.
                if (fielder1 != null)
                    intent.putExtra("extra_player", PlayerDetail(fielder1!!.name, fielder1!!.pkPlayerId))
                else
                    intent.putExtra("extra_player", PlayerDetail("", 0))

                intent.putExtra("teamId", ballStatistics!!.oppositeTeamId)
                intent.putExtra("match_id", matchId)
                intent.putExtra("extra_is_bowler_change", false)
                intent.putExtra("extra_fielder_change", true)
                intent.putExtra("position", position)
                startActivityForResult(intent, requestFielder1)
            }
            R.id.cardFielder2 -> {
                ballStatistics!!.isEdit = true
                val intent = Intent(this, ChangesPlayerActivityKt::class.java)
                if (fielder2 != null)
                    intent.putExtra("extra_player", PlayerDetail(fielder2!!.name, fielder2!!.pkPlayerId))
                else
                    intent.putExtra("extra_player", PlayerDetail("", 0))

                intent.putExtra("teamId", ballStatistics!!.oppositeTeamId)
                intent.putExtra("match_id", matchId)
                intent.putExtra("extra_is_bowler_change", false)
                intent.putExtra("extra_fielder_change", true)
                intent.putExtra("position", position)
                startActivityForResult(intent, requestFielder2)
            }
            R.id.ivWagonWheel -> {
                val intent = Intent(this, WagonWheelActivityKt::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("striker", NorviRex.getApp().cacheManager.getPlayer(ballStatistics!!.sbPlayerID))
                // The run is sent as text: extraRun when it is positive, otherwise run.
                intent.putExtra("extra_wagon_run", if (ballStatistics!!.extraRun > 0) ballStatistics!!.extraRun.toString() else ballStatistics!!.run.toString())
                intent.putExtra("wagon_is_boundary", ballStatistics!!.isBoundry != null && ballStatistics!!.isBoundry == 1)
                intent.putExtra("extra_ball_statistics", ballStatistics)

                var playerDetail = PlayerDetail("", 0)
                // An earlier wagon fielder is preselected by id, with the name taken from
                // cacheManager.getUserName.
                if (ballStatistics!!.dcPlayerId > 0) {
                    playerDetail = PlayerDetail(NorviRex.getApp().cacheManager.getUserName(ballStatistics!!.dcPlayerId),
                            ballStatistics!!.dcPlayerId)
                }
                intent.putExtra("extra_player", playerDetail)
                intent.putExtra("teamId", ballStatistics!!.oppositeTeamId)
                intent.putExtra("extra_is_bowler_change", false)
                intent.putExtra("extra_fielder_change", true)
                intent.putExtra("position", position)

                startActivityForResult(intent, requestWagonWheel)
            }
            R.id.btnDone -> {
                // A visible fielder section needs at least one chosen fielder before the ball can
                // be saved.
                if (layFielder.visibility == View.VISIBLE && fielder1 == null && fielder2 == null) {
                    DialogUtils.showMessage(this, getString(R.string.please_select_fielde))
                    return
                }

                // For dismiss types 6 and 18 on an extra delivery, the extra type is worked out
                // again from the checkboxes: bye gives 7 and "NB-B", leg bye gives 6 and "NB-LB",
                // and neither gives 2 and "NB".
                if (ballStatistics!!.dismissTypeId == 6 || ballStatistics!!.dismissTypeId == 18) {
                    if (isExtraDelivery()) {
                        ballStatistics!!.extraTypeCode = getExtraTypeCode()
                        ballStatistics!!.extraTypeId = getSelectedExtraTypeId()
                    }

                }

                // The caller gets the same position and parentPosition it sent, along with the
                // edited ball.
                val intent = Intent()
                intent.putExtra("extra_ball_statistics", ballStatistics)
                intent.putExtra("position", position)
                intent.putExtra("extra_parent_position", parentPosition)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        }
    }

    // Returns true only for the five listed dismiss type ids; any other id, including 0, is
    // editable.
    fun isOutTypeLocked(dismissTypeId: Int): Boolean {
        when (dismissTypeId) {
            12, 13, 15, 20, 21 -> return true
        }
        return false
    }

    // Bye is checked first, so if both boxes are ticked the bye code wins.
    fun getExtraTypeCode(): String {
        return if (cbBye.isChecked) "NB-B" else {
            if (cbLegBye.isChecked) "NB-LB" else "NB"
        }
    }

    // Checks the boxes in the same order as getExtraTypeCode, so the id and the code always
    // describe the same choice.
    fun getSelectedExtraTypeId(): Int {
        return if (cbBye.isChecked) 7 else {
            if (cbLegBye.isChecked) 6 else 2
        }
    }

    // Only extra types 2, 6 and 7 get the bye checkboxes and the re-derivation on done.
    fun isExtraDelivery(): Boolean {
        return (ballStatistics!!.extraTypeId == 2 || ballStatistics!!.extraTypeId == 6 || ballStatistics!!.extraTypeId == 7)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Going up closes the screen without setResult, so the caller receives a cancelled result
        // and the edits are dropped.
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
