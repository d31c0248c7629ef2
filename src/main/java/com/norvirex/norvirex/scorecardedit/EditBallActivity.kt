/*
 * Lets the user edit one recorded delivery, an OverBall passed in through the launching Intent,
 * and hand it back to the caller. onCreate reads the match id, both list positions and the ball.
 * It snapshots ball.extraTypeId into extraTypeId, fills the views, restores the extra selection
 * and wires the listeners. The extra buttons, the run field, the boundary checkbox and the two
 * batsman cards all change that one ball object in place. Bowler and wagon-wheel edits go through
 * child activities whose results arrive in onActivityResult. Done checks the byes rule, sets
 * isEdit and returns the ball with its positions as RESULT_OK.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.CheckBox
import com.norvirex.android.view.EditText
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerDetail
import com.norvirex.norvirex.scorecard.WagonWheelActivityKt
import kotlinx.android.synthetic.main.activity_edit_ball.*

class EditBallActivity : BaseActivity(), View.OnClickListener {
    // Read from the "match_id" extra and forwarded unchanged to the bowler-change and wagon-wheel
    // screens.
    private var matchId: Int = 0
    // The single ball instance every handler mutates; it is the object put back into the result
    // Intent on Done.
    private lateinit var ball: OverBall
    // Not used for any decision here; it is echoed back as "extra_parent_position" so the caller
    // can locate the ball.
    private var parentPosition:Int = 0
    // Loaded from the database in updateBallViews using ball.bowlerPlayerID; cardBowler reads it
    // to describe the current bowler to the picker.
    private lateinit var bowler: Player
    // Reloaded on every updateBallViews call from ball.sbPlayerID, so a refresh after a batsman
    // swap loads the swapped player here.
    private lateinit var striker: Player
    // Reloaded like striker, from ball.nsbPlayerID; the batsman card handlers write the ball's ids
    // from these two fields.
    private lateinit var nonStriker: Player
    // Echoed back as "position" in the Done result and also sent to the bowler-change screen.
    private var position: Int = 0
    // Snapshot of ball.extraTypeId taken in onCreate and never reassigned, so it describes the
    // ball as opened while ball.extraTypeId tracks the user's edits.
    private var extraTypeId: Int = 0
    // Starts true; the simulated tap on the first batsman card in onCreate clears it, so that
    // opening tap does not rewrite the ball's batsman fields.
    private var firstSelection: Boolean = true

    // The two request codes let onActivityResult tell a bowler change apart from a wagon-wheel
    // update.
    private val bowlerChangeRequestCode = 2
    private val wagonWheelRequestCode = 3

    // Writes the fields crosswise: with striker id 10 and nonStriker id 20, the ball gets
    // sbPlayerID 20 and nsbPlayerID 10. The fields themselves are not swapped, so a second call
    // writes the same values again rather than swapping back.
    private fun updateBatsmenOnBall() {
        ball.sbPlayerID = nonStriker.pkPlayerId
        ball.nsbPlayerID = striker.pkPlayerId
        ball.batsmanName = nonStriker.name
        ball.batsmanBName = striker.name
    }

    // Expects a CardView that holds imgSelected and cvSelectedBackground children; any other view
    // makes the cast throw. It restores the plain card: white background, selection marks hidden,
    // elevation 4.
    private fun deselectBatsman(view: View) {
        val cvLay = view as CardView
        cvLay.setCardBackgroundColor(ContextCompat.getColor(this, android.R.color.white))

        val imgSelected = view.findViewById<View>(R.id.imgSelected)
        imgSelected.visibility = View.GONE

        val cvSelectedBackground = view.findViewById<View>(R.id.cvSelectedBackground)
        cvSelectedBackground.visibility = View.GONE

        cvLay.cardElevation = 4.0f
    }

    // Hands out the same ball instance that the handlers mutate, not a copy.
    private fun getBall(): OverBall {
        return this@EditBallActivity.ball
    }

    // The selected look is a green background, visible selection marks and elevation 10, against 4
    // for the deselected card.
    private fun selectBatsman(view: View) {
        val cvLay = view as CardView
        cvLay.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color))

        val imgSelected = view.findViewById<View>(R.id.imgSelected)
        imgSelected.visibility = View.VISIBLE

        val cvSelectedBackground = view.findViewById<View>(R.id.cvSelectedBackground)
        cvSelectedBackground.visibility = View.VISIBLE

        cvLay.cardElevation = 10.0f
    }

    // wide (1), no ball (2), no ball leg bye (6), no ball bye (7)
    private fun isWideOrNoBall(): Boolean {
        // Reads the opening snapshot, not ball.extraTypeId, so the answer does not change while
        // the user toggles extras.
        return (extraTypeId == 1
                || extraTypeId == 2
                || extraTypeId == 6
                || extraTypeId == 7)
    }

    // The bye radio is checked first, so it wins over leg bye; with neither checked, including
    // when only "from bat" is checked, the result is 2.
    private fun getSelectedExtraTypeId(): Int {
        val cbBye = findViewById<RadioButton>(R.id.cbBye)

        if (cbBye.isChecked) return 7

        val cbLegBye = findViewById<RadioButton>(R.id.cbLegBye)
        if (cbLegBye.isChecked) return 6

        return 2
    }

    // Mirrors getSelectedExtraTypeId on the same radios (7↔"NB-B", 6↔"NB-LB", 2↔"NB"), so calling
    // both together keeps id and code consistent.
    private fun getSelectedExtraTypeCode(): String {
        val cbBye = findViewById<RadioButton>(R.id.cbBye)

        if (cbBye.isChecked) return "NB-B"

        val cbLegBye = findViewById<RadioButton>(R.id.cbLegBye)

        if (cbLegBye.isChecked) return "NB-LB"

        return "NB"
    }

    // Fills every view from the ball and reloads bowler, striker and nonStriker from the database.
    // When it runs after the TextWatcher is attached, as it does after a bowler change, setting
    // edtRun's text fires the watcher, which reassigns run or extraRun.
    private fun updateBallViews() {
        val tvBall = findViewById<TextView>(R.id.tvBall)
        tvBall.text = ball.ball
        val highlightWords = ArrayList<String>()
        highlightWords.add(ball.bowlerName)
        highlightWords.add(ball.batsmanName)
        val tvBallDetail = findViewById<TextView>(R.id.tvBallDetail)
        tvBallDetail.text = AppUtils.getHighlightedText(this, getString(R.string.ball_detail, ball.bowlerName, ball.batsmanName), highlightWords)

        // Only no extra (0) and a plain no-ball (2) show the batted run; every other extra shows
        // extraRun. Example: a wide with extraRun 3 shows "3 Runs".
        if (ball.extraTypeId == 0 || ball.extraTypeId == 2) {
            val tvRun = findViewById<TextView>(R.id.tvRun)
            tvRun.text = "${ball.run} Runs"
            val edtRun = findViewById<EditText>(R.id.edtRun)
            edtRun.setText("${ball.run}")
        } else {
            val tvRun = findViewById<TextView>(R.id.tvRun)
            tvRun.text = "${ball.extraRun} Runs"
            val edtRun = findViewById<EditText>(R.id.edtRun)
            edtRun.setText(ball.extraRun.toString())
        }

        // isBoundry is nullable; only a stored 1 shows the checkbox ticked, while null or any
        // other value hides and unticks it.
        if (ball.isBoundry != null && ball.isBoundry == 1) {
            val cbIsBoundary = findViewById<CheckBox>(R.id.cbIsBoundary)
            cbIsBoundary.visibility = View.VISIBLE
            cbIsBoundary.isChecked = true
        } else {
            val cbIsBoundary = findViewById<CheckBox>(R.id.cbIsBoundary)
            cbIsBoundary.visibility = View.GONE
            cbIsBoundary.isChecked = false
        }

        // Driven by the snapshot: a ball opened as wide or no-ball keeps only the wide and no-ball
        // buttons, any other ball keeps only bye and leg bye. Buttons are only hidden here, never
        // shown again.
        if (isWideOrNoBall()) {
            val btnBye = findViewById<Button>(R.id.btnBye)
            btnBye.visibility = View.GONE
            val btnLegBye = findViewById<Button>(R.id.btnLegBye)
            btnLegBye.visibility = View.GONE
        } else {
            val btnWideBall = findViewById<Button>(R.id.btnWideBall)
            btnWideBall.visibility = View.GONE
            val btnNoBall = findViewById<Button>(R.id.btnNoBall)
            btnNoBall.visibility = View.GONE
        }

        val viewBatsman1 = findViewById<View>(R.id.viewBatsman1)
        val imgPlayer1 = viewBatsman1.findViewById<SquaredImageView>(R.id.imgPlayer)
        val viewBatsman2 = findViewById<View>(R.id.viewBatsman2)
        val imgPlayer2 = viewBatsman2.findViewById<SquaredImageView>(R.id.imgPlayer)

        val viewBatsman1Name = viewBatsman1.findViewById<TextView>(R.id.tvPlayerName)
        val viewBatsman2Name = viewBatsman2.findViewById<TextView>(R.id.tvPlayerName)

        // Each player is fetched by id; a null photo gets the placeholder drawable, otherwise the
        // image is loaded remotely.
        val database = NorviRex.getApp().database

        bowler = database.getPlayer(ball.bowlerPlayerID)
        val tvBowlerName = findViewById<TextView>(R.id.tvBowlerName)
        tvBowlerName.text = bowler.name

        if (bowler.photo == null)
            findViewById<SquaredImageView>(R.id.ivBowler).setImageResource(R.drawable.ic_placeholder_player)
        else
            AppUtils.loadImage(this, bowler.photo, findViewById<SquaredImageView>(R.id.ivBowler), true, true, -1, false, null, "m", "user_profile/")

        striker = database.getPlayer(ball.sbPlayerID)
        viewBatsman1Name.text = striker.name
        if (striker.photo == null)
            imgPlayer1.setImageResource(R.drawable.ic_placeholder_player)
        else
            AppUtils.loadImage(this, striker.photo, imgPlayer1, true, true, -1, false, null, "m", "user_profile/")


        nonStriker = database.getPlayer(ball.nsbPlayerID)
        viewBatsman2Name.text = nonStriker.name

        if (nonStriker.photo == null)
            imgPlayer2.setImageResource(R.drawable.ic_placeholder_player)
        else
            AppUtils.loadImage(this, nonStriker.photo, imgPlayer2, true, true, -1, false, null, "m", "user_profile/")

    }

    // Highlights the button that matches the snapshot. For the no-ball variants the radio group
    // appears only when the ball carries runs. Example: id 6 with extraRun 2 highlights no-ball,
    // shows the group and checks leg bye; with 0 runs the group stays hidden. Ids with no branch,
    // such as 0, highlight nothing.
    private fun restoreExtraSelection() {
        when {
            extraTypeId == 1 -> {
                val btnWideBall = findViewById<Button>(R.id.btnWideBall)
                btnWideBall.isSelected = true
                findViewById<Button>(R.id.btnWideBall).setBackgroundResource(R.color.win_team)
            }
            extraTypeId == 4 -> {
                val btnBye = findViewById<Button>(R.id.btnBye)
                btnBye.isSelected = true
                findViewById<Button>(R.id.btnBye).setBackgroundResource(R.color.win_team)
            }
            extraTypeId == 3 -> {
                val btnLegBye = findViewById<Button>(R.id.btnLegBye)
                btnLegBye.isSelected = true
                findViewById<Button>(R.id.btnLegBye).setBackgroundResource(R.color.win_team)
            }
            extraTypeId == 7 || extraTypeId == 6 || extraTypeId == 2 -> {
                val btnNoBall = findViewById<Button>(R.id.btnNoBall)
                btnNoBall.isSelected = true
                findViewById<Button>(R.id.btnNoBall).setBackgroundResource(R.color.win_team)

                if (ball.run > 0 || ball.extraRun > 0) {
                    val layBye = findViewById<RadioGroup>(R.id.layBye)
                    layBye.visibility = View.VISIBLE

                    when {
                        extraTypeId == 6 -> {
                            val cbLegBye = findViewById<RadioButton>(R.id.cbLegBye)
                            cbLegBye.isChecked = true
                        }
                        extraTypeId == 7 -> {
                            val cbBye = findViewById<RadioButton>(R.id.cbBye)
                            cbBye.isChecked = true
                        }
                        else -> {
                            val cbFromBat = findViewById<RadioButton>(R.id.cbFromBat)
                            cbFromBat.isChecked = true
                        }
                    }
                }
            }
        }

    }

    // First clears every button's selected flag and the whole radio group, then toggles the tapped
    // extra. If the ball already holds that extra it is removed and the typed run becomes
    // ball.run. Otherwise id, code and extraTypeRun are set, and the typed run is moved to
    // extraRun, or to run for a plain no-ball.
    private fun btnCommonClick(mView: View) {
        val btnWideBall = findViewById<Button>(R.id.btnWideBall)
        btnWideBall.isSelected = false
        val btnNoBall = findViewById<Button>(R.id.btnNoBall)
        btnNoBall.isSelected = false

        val btnBye = findViewById<Button>(R.id.btnBye)
        btnBye.isSelected = false

        val btnLegBye = findViewById<Button>(R.id.btnLegBye)
        btnLegBye.isSelected = false

        val layBye = findViewById<RadioGroup>(R.id.layBye)
        layBye.visibility = View.GONE

        // The radios are also unchecked one by one after clearCheck, so none of them stays checked
        // when the no-ball branch reads them below.
        findViewById<RadioGroup>(R.id.layBye).clearCheck()

        val cbBye = findViewById<RadioButton>(R.id.cbBye)
        cbBye.isChecked = false

        val cbLegBye = findViewById<RadioButton>(R.id.cbLegBye)
        cbLegBye.isChecked = false

        val cbFromBat = findViewById<RadioButton>(R.id.cbFromBat)
        cbFromBat.isChecked = false

        when (mView.id) {
            R.id.btnWideBall -> {
                // The remove path runs only when the ball currently holds a wide and the ball was
                // not wide or no-ball when opened; in every other case a tap (re)applies the wide.
                if (ball.extraTypeId == 1 && !isWideOrNoBall()) {
                    findViewById<Button>(R.id.btnWideBall).setBackgroundResource(R.drawable.score_out_selector)
                    ball.extraTypeRun = 0
                    ball.extraTypeId = 0
                    ball.extraTypeCode = ""
                    if (!AppUtils.isEmptyString(edtRun.text!!.toString())) {
                        //case - extra removed, take all run as run and extra as 0
                        ball.run = edtRun.text!!.toString().toInt()
                        ball.extraRun = 0
                    }
                } else {
                    // Wide and no-ball set extraTypeRun to 1, while bye and leg bye set it to 0.
                    btnWideBall.isSelected = true
                    ball.extraTypeCode = "WD"
                    ball.extraTypeId = 1
                    ball.extraTypeRun = 1

                    // Example: 2 typed on a wide gives extraRun 2 and run 0.
                    if (!AppUtils.isEmptyString(edtRun.text!!.toString())) {
                        //case - if a n run hit on wide then take all run as extra and run as 0
                        ball.extraRun = edtRun.text!!.toString().toInt()
                        ball.run = 0
                    }

                    findViewById<Button>(R.id.btnWideBall).setBackgroundResource(R.color.win_team)
                    findViewById<Button>(R.id.btnNoBall).setBackgroundResource(R.drawable.score_out_selector)
                    findViewById<Button>(R.id.btnBye).setBackgroundResource(R.drawable.score_out_selector)
                    findViewById<Button>(R.id.btnLegBye).setBackgroundResource(R.drawable.score_out_selector)
                }
            }
            R.id.btnNoBall -> {
                // Same remove condition as the wide branch, now keyed on a current extra of 2.
                if (ball.extraTypeId == 2 && !isWideOrNoBall()) {
                    findViewById<Button>(R.id.btnNoBall).setBackgroundResource(R.drawable.score_out_selector)
                    ball.extraTypeRun = 0
                    ball.extraTypeId = 0
                    ball.extraTypeCode = ""
                    if (!AppUtils.isEmptyString(edtRun.text!!.toString())) {
                        //case - extra removed, take all run as run and extra as 0
                        ball.run = edtRun.text!!.toString().toInt()
                        ball.extraRun = 0
                    }
                } else {
                    // The bye/leg-bye split is only offered when a positive run is typed; 0 or an
                    // empty field keeps the group hidden.
                    if (!AppUtils.isEmptyString(edtRun.text!!.toString())) {
                        if (edtRun.text!!.toString().toInt() > 0) {
                            val layBye = findViewById<RadioGroup>(R.id.layBye)
                            layBye.visibility = View.VISIBLE
                        }
                    }
                    btnNoBall.isSelected = true
                    // The radios were cleared at the top of this method, so these calls yield "NB"
                    // and 2 here; Done later re-reads the radios for the actual variant.
                    ball.extraTypeCode = getSelectedExtraTypeCode()
                    ball.extraTypeId = getSelectedExtraTypeId()
                    ball.extraTypeRun = 1

                    if (!AppUtils.isEmptyString(edtRun.text!!.toString())) {
                        val runHit = edtRun.text!!.toString().toInt()
                        // A plain no-ball credits the typed runs to run; the bye and leg-bye
                        // variants credit them to extraRun.
                        if (ball.extraTypeId == 2) {
                            ball.extraRun = 0
                            ball.run = runHit
                        } else {
                            ball.extraRun = runHit//no Bye,Leg bye
                            ball.run = 0
                        }
                    }

                    findViewById<Button>(R.id.btnWideBall).setBackgroundResource(R.drawable.score_out_selector)
                    findViewById<Button>(R.id.btnNoBall).setBackgroundResource(R.color.win_team)
                    findViewById<Button>(R.id.btnBye).setBackgroundResource(R.drawable.score_out_selector)
                    findViewById<Button>(R.id.btnLegBye).setBackgroundResource(R.drawable.score_out_selector)
                }
            }
            R.id.btnBye -> {
                // Unlike wide and no-ball, removing a bye depends only on the ball currently
                // holding id 4.
                if (ball.extraTypeId == 4) {
                    findViewById<Button>(R.id.btnBye).setBackgroundResource(R.drawable.score_out_selector)
                    ball.extraTypeRun = 0
                    ball.extraTypeId = 0
                    ball.extraTypeCode = ""
                    if (!AppUtils.isEmptyString(edtRun.text!!.toString())) {
                        ball.run = edtRun.text!!.toString().toInt()
                        ball.extraRun = 0
                    }
                } else {
                    btnBye.isSelected = true
                    ball.extraTypeCode = "B"
                    ball.extraTypeId = 4
                    // Byes add no penalty run, so extraTypeRun stays 0 and all typed runs go to
                    // extraRun.
                    ball.extraTypeRun = 0

                    if (!AppUtils.isEmptyString(edtRun.text!!.toString())) {
                        ball.extraRun = edtRun.text!!.toString().toInt()
                        ball.run = 0
                    }

                    findViewById<Button>(R.id.btnWideBall).setBackgroundResource(R.drawable.score_out_selector)
                    findViewById<Button>(R.id.btnNoBall).setBackgroundResource(R.drawable.score_out_selector)
                    findViewById<Button>(R.id.btnBye).setBackgroundResource(R.color.win_team)
                    findViewById<Button>(R.id.btnLegBye).setBackgroundResource(R.drawable.score_out_selector)
                }
            }
            R.id.btnLegBye -> {
                // Leg bye uses id 3 and code "LB" and follows the same toggle and run rules as
                // bye.
                if (ball.extraTypeId == 3) {
                    findViewById<Button>(R.id.btnLegBye).setBackgroundResource(R.drawable.score_out_selector)
                    ball.extraTypeRun = 0
                    ball.extraTypeId = 0
                    ball.extraTypeCode = ""
                    if (!AppUtils.isEmptyString(edtRun.text!!.toString())) {
                        ball.run = edtRun.text!!.toString().toInt()
                        ball.extraRun = 0
                    }
                } else {
                    btnLegBye.isSelected = true
                    ball.extraTypeCode = "LB"
                    ball.extraTypeId = 3
                    ball.extraTypeRun = 0

                    if (!AppUtils.isEmptyString(edtRun.text!!.toString())) {
                        ball.extraRun = edtRun.text!!.toString().toInt()
                        ball.run = 0
                    }

                    findViewById<Button>(R.id.btnWideBall).setBackgroundResource(R.drawable.score_out_selector)
                    findViewById<Button>(R.id.btnNoBall).setBackgroundResource(R.drawable.score_out_selector)
                    findViewById<Button>(R.id.btnBye).setBackgroundResource(R.drawable.score_out_selector)
                    findViewById<Button>(R.id.btnLegBye).setBackgroundResource(R.color.win_team)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled child screen, or one that returns no data, leaves the ball untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when {
                requestCode == bowlerChangeRequestCode -> {
                    //case - bowler changed
                    val player = data.extras!!.getParcelable<Player>("Selected Player")!!
                    ball.bowlerPlayerID = player.pkPlayerId
                    ball.bowlerName = player.name
                    updateBallViews()
                }
                requestCode == wagonWheelRequestCode -> {
                    //case - wagon wheel updated
                    val wagonAngle = data.extras!!.getDouble("extra_wagon_angle")
                    val wagonPercentage = data.extras!!.getDouble("extra_wagon_percentage")
                    val playerId = data.extras!!.getInt("playerId")
                    var wagonPart = 0
                    // Missing extras default to 0, so an absent fielder id is stored as 0.
                    val rsPlayerId = data.getIntExtra("rs_playerId",0)
                    val savedRuns = data.getIntExtra("runs_saved" , 0)
                    val rmPlayerId = data.getIntExtra("rm_playerId",0)
                    val missedRuns = data.getIntExtra("runs_missed" , 0)

                    // Splits the circle into 45° sectors numbered 1 to 8. Example: 100° gives
                    // 100/45 = 2.2, truncated to 2, plus 1 is part 3. An angle of 0 or less leaves
                    // 0, and 360° gives 9, which the clamp below caps at 8.
                    if(wagonAngle > 0){
                        wagonPart = (wagonAngle / 45).toInt() + 1
                    }

                    if(wagonPart > 8){
                        wagonPart = 8
                    }

                    // toInt truncates toward zero, so 47.9 percent is stored as 47.
                    ball.wagonPercentage = wagonPercentage.toInt()
                    ball.wagonDegrees = wagonAngle.toInt()
                    ball.wagonPart = wagonPart
                    ball.dcPlayerId = playerId

                    ball.fkRSPlayerID = rsPlayerId
                    ball.fkRMPlayerID = rmPlayerId
                    ball.savedRuns = savedRuns
                    ball.missedRuns = missedRuns
                }
            }
        }
    }

    override fun onClick(mView: View?) {
        // The !! throws when the framework passes a null view.
        when (mView!!.id) {
            R.id.btnWideBall, R.id.btnNoBall, R.id.btnBye, R.id.btnLegBye -> btnCommonClick(mView)
            R.id.btnDone -> {
                // Byes and leg byes must carry at least one run; otherwise the message is shown,
                // the run field is focused and the method returns without finishing.
                if (ball.extraTypeId == 3 || ball.extraTypeId == 4) {
                    if (ball.extraRun == 0) {
                        DialogUtils.showMessage(this, getString(R.string.bye_run_non_zero))
                        findViewById<EditText>(R.id.edtRun).requestFocus()
                        findViewById<EditText>(R.id.edtRun).isFocusable = true
                        return
                    }
                }

                // For the no-ball variants the radio group is read at this point, so the user's
                // final choice decides id and code. Example: id 2 with leg bye checked and 3 typed
                // becomes id 6, code "NB-LB", extraRun 3 and run 0.
                if (ball.extraTypeId == 2 || ball.extraTypeId == 6 || ball.extraTypeId == 7) {
                    ball.extraTypeCode = getSelectedExtraTypeCode()
                    ball.extraTypeId = getSelectedExtraTypeId()

                    if (!AppUtils.isEmptyString(edtRun.text!!.toString())) {
                        val runHit = edtRun.text!!.toString().toInt()
                        if (ball.extraTypeId == 2) {
                            ball.extraRun = 0
                            ball.run = runHit
                        } else {
                            ball.extraRun = runHit//no Bye,Leg bye
                            ball.run = 0
                        }

                        // In this no-ball path a run below 4 also clears the boundary flag.
                        if (runHit < 4) {
                            ball.isBoundry = 0
                        }
                    }
                }

                // The result carries the edited ball and the two positions it came with, so the
                // caller can replace the right entry.
                ball.isEdit = true
                val intent = Intent()
                intent.putExtra("extra_ball_statistics", ball)
                intent.putExtra("position", position)
                intent.putExtra("extra_parent_position", parentPosition)

                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            R.id.cardBowler -> {
                // isEdit is set as soon as the picker opens, whether or not a new bowler is
                // chosen.
                ball.isEdit = true

                val playerDetail = PlayerDetail(bowler.name, bowler.pkPlayerId)

                val bowlerChange = Intent(this, ChangesPlayerActivityKt::class.java)
                bowlerChange.putExtra("extra_player", playerDetail)
                // The picker gets ball.oppositeTeamId together with the current bowler; the choice
                // returns under bowlerChangeRequestCode.
                bowlerChange.putExtra("teamId", ball.oppositeTeamId)
                bowlerChange.putExtra("match_id", matchId)
                bowlerChange.putExtra("extra_is_bowler_change", true)
                bowlerChange.putExtra("position", position)
                startActivityForResult(bowlerChange, bowlerChangeRequestCode)
            }
            R.id.ivWagonWheel -> {
                //case - wagon wheel clicked

                val fielderDetail = if (ball.dcPlayerId > 0) {
                    val dcName = NorviRex.getApp().database.getUserName(ball.dcPlayerId)
                    PlayerDetail(dcName, ball.dcPlayerId)
                } else PlayerDetail("", 0)

                val intent = Intent(this, WagonWheelActivityKt::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("striker", striker)
                // Sends extraRun when positive, else run, as a string. Example: a bye of 2 sends
                // "2", and a plain 4 off the bat sends "4".
                val extraRun = if(ball.extraRun > 0) ball.extraRun else ball.run
                intent.putExtra("extra_wagon_run", extraRun.toString())
                intent.putExtra("wagon_is_boundary", ball.isBoundry == 1)
                intent.putExtra("extra_ball_statistics", ball)
                intent.putExtra("extra_player", fielderDetail)
                intent.putExtra("teamId", ball.oppositeTeamId)
                intent.putExtra("extra_is_bowler_change", false)
                intent.putExtra("extra_fielder_change", true)
                startActivityForResult(intent, wagonWheelRequestCode)
            }
            // Highlights the first card and dims the second. After the opening tap it writes
            // striker and nonStriker back in field order, undoing any swap made by the second
            // card.
            R.id.viewBatsman1 -> {
                ball.isEdit = true

                var view = findViewById<View>(R.id.viewBatsman1)
                selectBatsman(view)
                view = findViewById<View>(R.id.viewBatsman2)
                deselectBatsman(view)

                if (!firstSelection) {
                    ball.sbPlayerID = striker.pkPlayerId
                    ball.nsbPlayerID = nonStriker.pkPlayerId
                    ball.batsmanName = striker.name
                    ball.batsmanBName = nonStriker.name
                }

                firstSelection = false
            }
            // Highlights the second card and stores the batsmen crosswise through
            // updateBatsmenOnBall.
            R.id.viewBatsman2 -> {
                ball.isEdit = true

                var view = findViewById<View>(R.id.viewBatsman2)
                selectBatsman(view)

                view = findViewById<View>(R.id.viewBatsman1)
                deselectBatsman(view)
                updateBatsmenOnBall()
            }
        }
    }

    // The order matters. The ball is read before the snapshot and the view fill, and
    // updateBallViews sets bowler, striker and nonStriker, which the click handlers need.
    // Listeners are set before the simulated tap on the first card, which otherwise would do
    // nothing. The TextWatcher comes last, so the initial setText does not reassign run or
    // extraRun. Any missing extra throws at the !!.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_ball)

        matchId = intent.extras!!.getInt("match_id")
        position = intent.extras!!.getInt("position")
        parentPosition = intent.extras!!.getInt("extra_parent_position")
        ball = intent.extras!!.getParcelable<OverBall>("extra_ball_statistics")!!

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_edit_ball)

        extraTypeId = ball.extraTypeId

        updateBallViews()
        restoreExtraSelection()

        findViewById<View>(R.id.viewBatsman1).setOnClickListener(this)
        findViewById<View>(R.id.viewBatsman2).setOnClickListener(this)
        findViewById<CardView>(R.id.cardBowler).setOnClickListener(this)
        findViewById<Button>(R.id.btnDone).setOnClickListener(this)
        findViewById<Button>(R.id.btnWideBall).setOnClickListener(this)
        findViewById<Button>(R.id.btnNoBall).setOnClickListener(this)
        findViewById<Button>(R.id.btnBye).setOnClickListener(this)
        findViewById<Button>(R.id.btnLegBye).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivWagonWheel).setOnClickListener(this)

        //select first batsman
        findViewById<View>(R.id.viewBatsman1).callOnClick()

        // Ticking or unticking writes 1 or 0 straight into ball.isBoundry; the watcher's
        // programmatic unticking also passes through here.
        findViewById<CheckBox>(R.id.cbIsBoundary).setOnCheckedChangeListener { _, isChecked ->
            ball.isBoundry = if (isChecked) 1 else 0
        }

        // Routes the typed number by the current extra: any extraTypeId above 0 puts it in
        // extraRun, otherwise in run. A plain no-ball therefore stores it in extraRun here, and
        // Done moves it back to run. Example: 4 typed on a no-ball gives extraRun 4 now, then run
        // 4 and extraRun 0 on Done.
        findViewById<EditText>(R.id.edtRun).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (!AppUtils.isEmptyString(edtRun.text!!.toString())) {
                    val runHit = edtRun.text!!.toString().toInt()
                    if (ball.extraTypeId > 0) {
                        ball.extraRun = runHit
                        ball.run = 0
                    } else {
                        ball.run = runHit
                        ball.extraRun = 0
                    }
                    // A non-zero run shows the bye/leg-bye choice for the no-ball variants; the
                    // boundary checkbox is offered only for 4 or 6, and any other value clears the
                    // flag.
                    if (runHit != 0) {
                        if (ball.extraTypeId == 2 || ball.extraTypeId == 6 || ball.extraTypeId == 7) {
                            layBye.visibility = View.VISIBLE
                        }
                        if (runHit == 4 || runHit == 6) {
                            findViewById<CheckBox>(R.id.cbIsBoundary).visibility = View.VISIBLE
                        } else {
                            ball.isBoundry = 0
                            val cbIsBoundary = findViewById<CheckBox>(R.id.cbIsBoundary)
                            cbIsBoundary.visibility = View.GONE
                            cbIsBoundary.isChecked = false
                        }
                    } else {
                        // Zero runs hides and clears both the boundary checkbox and the no-ball
                        // radio choice.
                        val cbIsBoundary = findViewById<CheckBox>(R.id.cbIsBoundary)
                        cbIsBoundary.visibility = View.GONE
                        cbIsBoundary.isChecked = false
                        ball.isBoundry = 0

                        val layBye = findViewById<RadioGroup>(R.id.layBye)
                        layBye.visibility = View.GONE
                        val cbBye = findViewById<RadioButton>(R.id.cbBye)
                        cbBye.isChecked = false
                        val cbLegBye = findViewById<RadioButton>(R.id.cbLegBye)
                        cbLegBye.isChecked = false

                        val cbFromBat = findViewById<RadioButton>(R.id.cbFromBat)
                        cbFromBat.isChecked = false
                    }
                } else {
                    // An empty field clears the views just as zero does, but leaves ball.run and
                    // ball.extraRun at their last values.
                    ball.isBoundry = 0
                    val cbIsBoundary = findViewById<CheckBox>(R.id.cbIsBoundary)
                    cbIsBoundary.visibility = View.GONE
                    cbIsBoundary.isChecked = false

                    val layBye = findViewById<RadioGroup>(R.id.layBye)
                    layBye.visibility = View.GONE
                    val cbBye = findViewById<RadioButton>(R.id.cbBye)
                    cbBye.isChecked = false
                    val cbLegBye = findViewById<RadioButton>(R.id.cbLegBye)
                    cbLegBye.isChecked = false

                    val cbFromBat = findViewById<RadioButton>(R.id.cbFromBat)
                    cbFromBat.isChecked = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Going back finishes without calling setResult, so the caller gets the default cancelled
        // result and the in-place edits are not returned.
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
