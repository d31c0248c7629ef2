/*
 * Checks a replacement dismissal type against the currently recorded one and returns it only if no
 * rule rejects it. The intent supplies the current dismissal id, runs, ball type and an extra type
 * id. Each button maps to a dismissal id, and onClick tests that id against rule branches built
 * from the id-set helpers at the bottom. A match in any branch shows a message naming both
 * dismissal texts and keeps the screen open. Otherwise the id is returned under
 * extra_dismiss_type_id with RESULT_OK.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import app.util.DialogUtils

import com.norvirex.cau.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex

import kotlinx.android.synthetic.main.activity_out_how.*

class SelectOutTypeActivity : BaseActivity(), View.OnClickListener {
    // Current dismissal id; it is looked up with getDismissType just like the picked id, and it
    // decides which rule branch applies.
    private var outType: Int = 0
    // Compared with 1 in several rules and with 2, 6 and 7 in isSpecialExtraType.
    private var typeId: Int = 0
    // Only checked as runs > 0 in the third rule.
    private var runs: Int = 0
    // Only compared with "dot_ball"; it must be present in the intent, or the !! in onCreate
    // throws.
    private var ballType = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.norvirex.norvirex.R.layout.activity_out_how)

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(com.norvirex.norvirex.R.string.title_change_out_type)

        // All four extras are read eagerly; a missing bundle or a missing ball_type string throws,
        // while missing ints default to 0.
        outType = intent.extras!!.getInt("out_type")
        runs = intent.extras!!.getInt("run")
        ballType = intent.extras!!.getString("ball_type")!!
        typeId = intent.extras!!.getInt("extra_type_ID")
        btnBowled.setOnClickListener(this)
        btnCaught.setOnClickListener(this)
        btnCaughtBehind.setOnClickListener(this)
        btnCaughtAndBowled.setOnClickListener(this)
        btnStumped.setOnClickListener(this)
        btnRunOut.setOnClickListener(this)
        btnLBW.setOnClickListener(this)
        btnHitWicket.setOnClickListener(this)
        btnHitTheBallTwice.setOnClickListener(this)
        btnObstrTheField.setOnClickListener(this)
        btnTimedOut.setOnClickListener(this)
        btnRetiredHurt.setOnClickListener(this)
        btnRetiredOut.setOnClickListener(this)
        btnMankad.setOnClickListener(this)
        btnOther.setOnClickListener(this)
        btnAbsent.setOnClickListener(this)

        // The retired-hurt button and its label stay hidden, so id 13 cannot be chosen from this
        // screen even though onClick still maps it.
        btnRetiredHurt.visibility = View.GONE
        tvRetiredHurt.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        // Stays 0 if the tapped view matches none of the buttons below.
        var dismissTypeId = 0

        // Dismissal type id for the tapped button
        when (v!!.id) {
            R.id.btnBowled -> {
                dismissTypeId = 1

            }
            R.id.btnCaught -> {
                dismissTypeId = 2

            }
            R.id.btnCaughtBehind -> {
                dismissTypeId = 10

            }
            R.id.btnCaughtAndBowled -> {
                dismissTypeId = 4

            }
            R.id.btnStumped -> {
                dismissTypeId = 3

            }
            R.id.btnRunOut -> {
                dismissTypeId = 6

            }
            R.id.btnLBW -> {
                dismissTypeId = 5

            }
            R.id.btnHitWicket -> {
                dismissTypeId = 8

            }
            R.id.btnHitTheBallTwice -> {
                dismissTypeId = 9

            }
            R.id.btnObstrTheField -> {
                dismissTypeId = 11

            }
            R.id.btnTimedOut -> {
                dismissTypeId = 12

            }
            R.id.btnRetiredHurt -> {
                dismissTypeId = 13

            }
            R.id.btnRetiredOut -> {
                dismissTypeId = 14

            }
            R.id.btnMankad -> {
                dismissTypeId = 20

            }
            R.id.btnOther -> {
                dismissTypeId = 15

            }
            R.id.btnAbsent -> {
                dismissTypeId = 21

            }
        }

        // outHowNew holds the current dismissal's text and message holds the picked one; they fill
        // the format arguments picked first, current second.
        val dismissType = NorviRex.getApp().database.getDismissType(outType)
        val outHowNew = dismissType.type
        val dismissTypeNew = NorviRex.getApp().database.getDismissType(dismissTypeId)
        val message = dismissTypeNew.type
        // Current ids 1–6 and 8–11 cannot switch to any id in {12, 15, 20, 21}; current 7, or 12
        // and above, are not blocked by this branch. Every rejecting branch below shows the same
        // text, so branch order changes only which test runs first, not the outcome.
        if (outType == 1 && isSpecialOutType(dismissTypeId)
            || outType == 2 && isSpecialOutType(dismissTypeId)
            || outType == 3 && isSpecialOutType(dismissTypeId)
            || outType == 4 && isSpecialOutType(dismissTypeId)
            || outType == 5 && isSpecialOutType(dismissTypeId)
            || outType == 6 && isSpecialOutType(dismissTypeId)
            || outType == 8 && isSpecialOutType(dismissTypeId)
            || outType == 9 && isSpecialOutType(dismissTypeId)
            || outType == 10 && isSpecialOutType(dismissTypeId)
            || outType == 11 && isSpecialOutType(dismissTypeId)
        ) {
            val outHowMessage = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, message, outHowNew)
            DialogUtils.showMessage(this, outHowMessage)
        } else if ((outType == 2 || outType == 8) && typeId == 1 && isBowlingOutType(dismissTypeId)) {
            val outHowMessage = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, message, outHowNew)
            DialogUtils.showMessage(this, outHowMessage)
        } else if ((outType == 6 || outType == 18 || outType == 13 || outType == 14) && runs > 0 && isNoBallRunType(dismissTypeId)) {
            val outHowMessage = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, message, outHowNew)
            DialogUtils.showMessage(this, outHowMessage)
        } else if ((outType == 6 || outType == 18 || outType == 13) && typeId == 1 && isBowlingOutType(
                dismissTypeId
            )
        ) {
            val outHowMessage = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, message, outHowNew)
            DialogUtils.showMessage(this, outHowMessage)
        } else if ((outType == 6 || outType == 18 || outType == 13) && isSpecialExtraType() && isRunAffectingType(
                dismissTypeId
            )
        ) {
            val outHowMessage = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, message, outHowNew)
            DialogUtils.showMessage(this, outHowMessage)

        } else if ((outType == 14 || outType == 11) && typeId == 1 && isBowlingOutType(
                dismissTypeId
            )
        ) {
            val outHowMessage = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, message, outHowNew)
            DialogUtils.showMessage(this, outHowMessage)
        } else if ((outType == 14 || outType == 11) && isSpecialExtraType() && isFreeHitRunType(
                dismissTypeId
            )
        ) {
            val outHowMessage = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, message, outHowNew)
            DialogUtils.showMessage(this, outHowMessage)
        } else if (outType == 9 && isSpecialExtraType() && isRunAffectingType(
                dismissTypeId
            )
        ) {
            val outHowMessage = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, message, outHowNew)
            DialogUtils.showMessage(this, outHowMessage)
        } else if ((outType == 13 || outType == 14) && ballType == "dot_ball" && isDeadBallType(
                dismissTypeId
            )
        ) {
            val outHowMessage = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, message, outHowNew)
            DialogUtils.showMessage(this, outHowMessage)
        } else if ((outType == 3 || outType == 8) && typeId == 1 && isBowlingOutType(
                dismissTypeId
            )
        ) {
            val outHowMessage = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, message, outHowNew)
            DialogUtils.showMessage(this, outHowMessage)
        } else {
            val resultIntent = Intent()
            resultIntent.putExtra("extra_dismiss_type_id", dismissTypeId)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    // Home exits without setResult, so the caller receives RESULT_CANCELED and no id.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    // True for typeId 2, 6 or 7, using the value read in onCreate.
    fun isSpecialExtraType(): Boolean {
        return typeId == 2 || typeId == 6 || typeId == 7
    }

    // Ids 12, 15, 20 and 21 are rejected for every current type listed in the first rule; every
    // set below except isDeadBallType, which lacks 15, also contains all four.
    fun isSpecialOutType(type: Int): Boolean {
        return type == 12 || type == 15 || type == 20 || type == 21
    }

    // Of the button ids, only 3, 6, 8, 11, 13 and 14 pass this test.
    fun isBowlingOutType(type: Int): Boolean {
        return type == 1 || type == 2 || type == 4 || type == 5 || type == 9
                || type == 10 || type == 12 || type == 15 || type == 20 || type == 21
    }

    // Of the button ids, only 6, 11, 13 and 14 are outside this set.
    fun isNoBallRunType(type: Int): Boolean {
        return type == 1 || type == 2 || type == 3 || type == 4 || type == 5
                || type == 12 || type == 15 || type == 20 || type == 21 || type == 8
                || type == 9 || type == 10
    }

    // Of the button ids, only 6, 9, 11, 13 and 14 are outside this set.
    fun isRunAffectingType(type: Int): Boolean {
        return type == 1 || type == 2 || type == 3 || type == 4 || type == 5
                || type == 8 || type == 10 || type == 12 || type == 15
                || type == 20 || type == 21
    }

    // Of the button ids, only 3, 6, 11, 13 and 14 are outside this set.
    fun isFreeHitRunType(type: Int): Boolean {
        return type == 1 || type == 2 || type == 4 || type == 5 || type == 12
                || type == 15 || type == 20 || type == 21 || type == 8 || type == 9
                || type == 10
    }

    // Of the button ids, only 6, 9, 13, 14 and 15 are outside this set.
    fun isDeadBallType(type: Int): Boolean {
        return type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 8
                || type == 20 || type == 21 || type == 10 || type == 11 || type == 12
    }
}
