/*
 * Lets the scorer mark where a ball went on a cricket ground view, and optionally record fielding
 * events, then hands the result back to the screen that launched it. onCreate copies the ball's
 * context from intent extras into the shared ScoringState object and clears the per-ball fielding
 * values. It then wires touch, switch, button and menu handlers that write the angle, percentage
 * and fielder choices into ScoringState. Fielder picks arrive through onPlayerSelected from the
 * dialog, or through onActivityResult from the player-change screen, and each one refreshes the
 * fielder statement. The Done, Cancel, home, back and switch-help paths all finish through
 * setResultAndFinish, which copies ScoringState into the launching intent with RESULT_OK.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import app.ui.events.ShowcaseView
import app.ui.events.ViewActionListener
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.norvirex.ActivityCallbacks
import app.insights.compare.DroppedCatchPlayerDialog
import app.live.streaming.ScoringState
import app.logging.core.Logger
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.scorecardedit.ChangesPlayerActivityKt
import kotlinx.android.synthetic.main.activity_wagon_wheel.*

@Suppress("DEPRECATION")
class WagonWheelActivityKt : AppCompatActivity(), ActivityCallbacks {
    // Request code for the player-change screen opened from tvDropCatch; onActivityResult acts
    // only on a RESULT_OK carrying this code.
    private val requestCode: Int = 1

    @Suppress("DEPRECATION")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.applyLocale()
        setContentView(R.layout.activity_wagon_wheel)
        ivGround.clearRunData()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // ScoringState outlives this activity, so these values are what the handlers below and
        // setResultAndFinish read. currentBall is set only when "extra_ball_statistics" is
        // present, and its presence switches the screen into edit mode further down. outType falls
        // back to "" when its extra is absent.
        ScoringState.wagonRun = intent.getStringExtra("extra_wagon_run")
        ScoringState.matchId = intent.getIntExtra("match_id", 0)
        ScoringState.isBoundary = intent.getBooleanExtra("wagon_is_boundary", false)
        ScoringState.striker = intent.getParcelableExtra("striker")
        ScoringState.matchScore = intent.getParcelableExtra("bat_match_detail")
        ScoringState.currentBall = if (intent.hasExtra("extra_ball_statistics")) intent.getParcelableExtra("extra_ball_statistics") else null
        ScoringState.outType = if (intent.hasExtra("out_type")) intent.getStringExtra("out_type") else ""

        // Clears the per-ball fielding values so nothing from an earlier ball left in ScoringState
        // reaches this result. setResultAndFinish falls back to currentBall only for the values
        // that are still 0.
        ScoringState.droppedCatchPlayerId = 0
        ScoringState.wagonAngle = 0.0
        ScoringState.wagonPercentage = 0.0
        ScoringState.runMissedPlayerId = 0
        ScoringState.runSavedPlayerId = 0
        ScoringState.missedRuns = 0
        ScoringState.savedRuns = 0
        ivGround.draw = true
        // edit starts false and is set to true only by the delayed restore below, when an existing
        // ball is passed in.
        ivGround.edit = false
        ivGround.boundary = ScoringState.isBoundary

        // The wicket keeper button shows only for a ball with no runs and no dismissal. Example:
        // run "4" gives run 4 and hides ivWK; run "" with out_type "caught_out" gives run 0 but
        // also hides ivWK because outType is set.
        if (AppUtils.isEmptyString(ScoringState.wagonRun) && AppUtils.isEmptyString(ScoringState.outType)) {
            ivGround.run = 0
            ivWK.visibility = View.VISIBLE
        } else {
            // Reached when either extra is non-empty. If only "out_type" is set and
            // "extra_wagon_run" is absent or empty, the run is taken as 0.
            ivGround.run = if (AppUtils.isEmptyString(ScoringState.wagonRun)) 0 else ScoringState.wagonRun!!.toInt()
            if (ivGround.run == 0 && AppUtils.isEmptyString(ScoringState.outType)) {
                ivWK.visibility = View.VISIBLE
            } else {
                ivWK.visibility = View.GONE
            }
        }

        // When editing an existing ball, its stored degrees and percentage are restored 500 ms
        // later, after onCreate has returned. Seeding wagonAngle and wagonPercentage here lets
        // Done pass its empty-selection check without a new touch. computeEndCoordinate is called
        // with true for the X coordinate and false for Y.
        if (ScoringState.currentBall != null) {
            Handler().postDelayed(
                    {
                        Logger.log("edit mode")
                        ivGround.edit = true
                        ScoringState.wagonAngle = ScoringState.currentBall!!.wagonDegrees.toDouble()
                        ScoringState.wagonPercentage = ScoringState.currentBall!!.wagonPercentage.toDouble()
                        ivGround.endX = ivGround.computeEndCoordinate(ScoringState.currentBall!!.wagonPercentage.toFloat(), ScoringState.currentBall!!.wagonDegrees.toDouble(), true)
                        ivGround.endY = ivGround.computeEndCoordinate(ScoringState.currentBall!!.wagonPercentage.toFloat(), ScoringState.currentBall!!.wagonDegrees.toDouble(), false)
                        ivGround.invalidate()
                    },
                    500
            )
        }

        // The switches show only early in the innings. Example: oversPlayed "0.4" gives 0.4 <= 1,
        // so they are visible; "3.2" hides them. A null matchScore also shows them, because the
        // elvis default of 1.0 passes the test.
        if (AppUtils.isEmptyString(ScoringState.matchScore?.oversPlayed) ||  (ScoringState.matchScore?.oversPlayed?.toDouble() ?: 1.0) <= 1) {
            switchWagon.visibility = View.VISIBLE
            switchWagonDot.visibility = View.VISIBLE
        } else {
            switchWagon.visibility = View.GONE
            switchWagonDot.visibility = View.GONE
        }

        // The preferences are stored inverted and keyed by match id. A stored true, which is the
        // default, means the switch is unchecked. These assignments run before the listeners are
        // attached, so they don't trigger the help dialogs.
        switchWagon.isChecked = PreferenceStore.getPrefs(this, PrefKeys.PREF_NAME)!!.getBoolean("waagon_eneble-${ScoringState.matchId}", true).not()
        switchWagonDot.isChecked = PreferenceStore.getPrefs(this, PrefKeys.PREF_NAME)!!.getBoolean("waagon_eneble_dot_ball-${ScoringState.matchId}", true).not()

        ScoringState.striker?.let {
            // Builds a title of the form "name (hand)", or just the name when the batting hand is
            // blank.
            title = "${ScoringState.striker!!.name}${if (ScoringState.striker!!.battingHand.isNullOrBlank()) "" else " (${ScoringState.striker!!.battingHand})"}"

            // A blank batting hand is treated the same as right-handed, and the comparison ignores
            // case.
            if (ScoringState.striker!!.battingHand.isNullOrBlank() || ScoringState.striker!!.battingHand.equals(getString(R.string.rhb), true)) {
                layTop.visibility = View.VISIBLE
                layTopCenter.visibility = View.VISIBLE

                layBottomWagon.visibility = View.VISIBLE
                layBottomCenter.visibility = View.VISIBLE

                tvThirdMan.text = getString(R.string.third_man)
                tvFineLag.text = getString(R.string.fine_lag)
                tvPoint.text = getString(R.string.point)
                tvSquareLeg.text = getString(R.string.square_lag)

                tvCover.text = getString(R.string.cover)
                tvMidWicket.text = getString(R.string.mid_wicket)
                tvLongOff.text = getString(R.string.long_off)
                tvLongOn.text = getString(R.string.long_on)

                tvOff.text = getString(R.string.off)
                tvLeg.text = getString(R.string.leg_side)
            } else if (ScoringState.striker!!.battingHand.equals(getString(R.string.lhb), true)) {
                // Left-handed batsman: off and leg side labels are mirrored
                layTop.visibility = View.VISIBLE
                layTopCenter.visibility = View.VISIBLE

                layBottomWagon.visibility = View.VISIBLE
                layBottomCenter.visibility = View.VISIBLE

                tvThirdMan.text = getString(R.string.fine_lag)
                tvFineLag.text = getString(R.string.third_man)
                tvPoint.text = getString(R.string.square_lag)
                tvSquareLeg.text = getString(R.string.point)

                tvCover.text = getString(R.string.mid_wicket)
                tvMidWicket.text = getString(R.string.cover)
                tvLongOff.text = getString(R.string.long_on)
                tvLongOn.text = getString(R.string.long_off)

                tvOff.text = getString(R.string.leg_side)
                tvLeg.text = getString(R.string.off)
            } else {
                // Unrecognised batting hand: the zone layouts are hidden and only the off and leg
                // labels are cleared.
                layTop.visibility = View.GONE
                layTopCenter.visibility = View.GONE

                layBottomWagon.visibility = View.GONE
                layBottomCenter.visibility = View.GONE

                tvOff.text = ""
                tvLeg.text = ""
            }
        } ?: run {
            // With no striker, the default title still goes through the setTitle override below.
            title = getString(R.string.title_wagon_wheel)
        }

        // On each ACTION_UP and ACTION_MOVE, the angle and percentage are read from ivGround 400
        // ms later. Each such event also appends one pair to wagonAngles and wagonPercentages when
        // those lists are non-null. Returning false leaves the event unconsumed, so ivGround's own
        // touch handling still receives it.
        ivGround.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        Handler().postDelayed(
                                {
                                    ScoringState.wagonAngle = ivGround.angle
                                    ScoringState.wagonPercentage = ivGround.percentage
                                    ScoringState.wagonAngles?.add(ivGround.angle)
                                    ScoringState.wagonPercentages?.add(ivGround.percentage)
                                },
                                400
                        )
                    }
                    MotionEvent.ACTION_MOVE -> {
                        Handler().postDelayed(
                                {
                                    ScoringState.wagonAngle = ivGround.angle
                                    ScoringState.wagonPercentage = ivGround.percentage
                                    ScoringState.wagonAngles?.add(ivGround.angle)
                                    ScoringState.wagonPercentages?.add(ivGround.percentage)
                                },
                                400
                        )
                    }
                }

                // The same five caught dismissal types appear in the wicket keeper handler and in
                // the menu check. For these, any touch reveals the brilliant-catch box and hides
                // the switches.
                if (ScoringState.outType == "caught_out" || ScoringState.outType == "caught_behind" || ScoringState.outType == "caught_and_bowled" || ScoringState.outType == "caught_out_by_sub" || ScoringState.outType == "caught_behind_by_sub") {
                    cbBrilliantCatch.visibility = View.VISIBLE
                    switchWagon.visibility = View.GONE
                    switchWagonDot.visibility = View.GONE
                }
                // Any touch on the ground switches the keeper image back to its inactive state.
                ivWK.setImageResource(R.drawable.wicket_keeper_deactive)
                return false
            }
        })

        // Checking the switch stores false and shows a help dialog, whose action button finishes
        // the screen with whatever result is current. Unchecking it only stores true.
        switchWagon.setOnCheckedChangeListener { buttonView, isChecked ->
            PreferenceStore.getPrefs(this@WagonWheelActivityKt, PrefKeys.PREF_NAME)!!.putBoolean("waagon_eneble-${ScoringState.matchId}", isChecked.not())
            if (isChecked) {
                AppUtils.showAlertDialog(this@WagonWheelActivityKt, this@WagonWheelActivityKt.getString(R.string.title_wagon_wheel), getString(R.string.wagon_wheel_enable_help), "", true, 4, getString(R.string.btn_ok), "", View.OnClickListener { v ->
                    if (v.id == com.norvirex.cau.R.id.btnAction) {
                        setResultAndFinish()
                    }
                }, false)
            }
        }

        // Same pattern as switchWagon, under the dot-ball key.
        switchWagonDot.setOnCheckedChangeListener { buttonView, isChecked ->
            PreferenceStore.getPrefs(this@WagonWheelActivityKt, PrefKeys.PREF_NAME)!!.putBoolean("waagon_eneble_dot_ball-${ScoringState.matchId}", isChecked.not())
            if (isChecked) {
                AppUtils.showAlertDialog(this@WagonWheelActivityKt, this@WagonWheelActivityKt.getString(R.string.title_wagon_wheel), getString(R.string.wagon_wheel_enable_dot_help), "", true, 4, getString(R.string.btn_ok), "", View.OnClickListener { v ->
                    if (v.id == com.norvirex.cau.R.id.btnAction) {
                        setResultAndFinish()
                    }
                }, false)
            }
        }

        btnDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both values at 0.0 means nothing was chosen. The wicket keeper tap stores 1.0
                // and 18.0, so it passes this check.
                if (ScoringState.wagonAngle == 0.0 && ScoringState.wagonPercentage == 0.0) {
                    DialogUtils.showErrorDialog(this@WagonWheelActivityKt, getString(R.string.error_wagon_area_select))
                } else {
                    setResultAndFinish()
                }
            }
        })

        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel clears only the position. Fielder choices are still returned, and the
                // result is still RESULT_OK.
                ScoringState.wagonAngle = 0.0
                ScoringState.wagonPercentage = 0.0
                setResultAndFinish()
            }
        })

        // Tapping the keeper clears the drawn end point and marks ivGround as a keeper ball. It
        // returns the fixed angle 1.0 and percentage 18.0 while appending 0.0 to the history
        // lists.
        ivWK.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ivWK.setImageResource(R.drawable.wicket_keeper_active)
                ivGround.endX = 0f
                ivGround.endY = 0f
                ivGround.wk = true
                ivGround.invalidate()
                ScoringState.wagonAngle = 1.0
                ScoringState.wagonPercentage = 18.0
                ScoringState.wagonAngles?.add(0.0)
                ScoringState.wagonPercentages?.add(0.0)
                if (ScoringState.outType == "caught_out" || ScoringState.outType == "caught_behind" || ScoringState.outType == "caught_and_bowled" || ScoringState.outType == "caught_out_by_sub" || ScoringState.outType == "caught_behind_by_sub") {
                    cbBrilliantCatch.visibility = View.VISIBLE
                }
            }
        })

        tvDropCatch.setOnClickListener {
            // With "extra_fielder_change" present, every incoming extra is forwarded to the
            // player-change screen, and its pick returns through onActivityResult. Otherwise the
            // dialog is opened with filter "dropped_catch", and its pick returns through
            // onPlayerSelected.
            if (intent.hasExtra("extra_fielder_change")) {
                val `in` = Intent(this, ChangesPlayerActivityKt::class.java)
                `in`.putExtras(intent.extras!!)
                startActivityForResult(`in`, requestCode)
            } else {
                showFilterDialog(getString(R.string.select_feieder_for_drop_catch), "dropped_catch")
            }
        }

        // Only one intro chain starts: the keeper intro when ivWK is visible, otherwise the
        // settings intro.
        if (ivWK.visibility == View.VISIBLE) {
            showWicketKeeperIntro()
        } else {
            showSettingsShowcase()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_wagon_wheel, menu)
        // The dropped-catch item is hidden for exactly the five caught types that reveal the
        // brilliant-catch box.
        menu.findItem(R.id.action_dropped_catch).isVisible = ScoringState.outType != "caught_out" && ScoringState.outType != "caught_behind" && ScoringState.outType != "caught_out_by_sub" && ScoringState.outType != "caught_behind_by_sub" && ScoringState.outType != "caught_and_bowled"
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home behaves like Cancel: it clears the position, then returns.
        if (item.itemId == android.R.id.home) {
            ScoringState.wagonAngle = 0.0
            ScoringState.wagonPercentage = 0.0
            setResultAndFinish()
        } else if (item.itemId == R.id.action_dropped_catch) {
            // Reuses the tvDropCatch listener, so the menu and the text view take the same route.
            tvDropCatch.callOnClick()
        } else if (item.itemId == R.id.action_runs_missed) {
            showFilterDialog(getString(R.string.runs_missed), "runs_missed")
        } else if (item.itemId == R.id.action_runs_saved) {
            showFilterDialog(getString(R.string.runs_saved), "runs_saved")
        } else if (item.itemId == R.id.action_ww_settings) {
            // Settings brings back the switches and hides the brilliant-catch box, undoing what a
            // touch does for caught dismissals.
            switchWagon.visibility = View.VISIBLE
            switchWagonDot.visibility = View.VISIBLE
            cbBrilliantCatch.visibility = View.GONE
        }
        return super.onOptionsItemSelected(item)
    }

    // Once "key_wk_ww_help" is set, this goes straight to the settings intro. The flag is written
    // before the delayed showcase appears, so the keeper intro isn't shown again even if the
    // screen closes within the 600 ms.
    private fun showWicketKeeperIntro() {
        if (PreferenceStore.getPrefs(this, PrefKeys.PREF_NAME)!!.getBoolean("key_wk_ww_help", false)) {
            showSettingsShowcase()
            return
        }
        try {
            Handler().postDelayed(
                    {
                        if (ivWK != null) {
                            showWicketKeeperShowcase(ivWK)
                        }
                    },
                    600
            )
            invalidateOptionsMenu()
            PreferenceStore.getPrefs(this, PrefKeys.PREF_NAME)!!.putBoolean("key_wk_ww_help", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Gated by "pref_key_ww_settings", with the flag written immediately. The target is looked up
    // as R.id.action_settings, and a null result is logged and skipped in showFielderShowcase.
    private fun showSettingsShowcase() {
        if (PreferenceStore.getPrefs(this, PrefKeys.PREF_NAME)!!.getBoolean("pref_key_ww_settings", false)) {
            return
        }
        try {
            Handler().postDelayed(
                    {
                        showFielderShowcase(findViewById(R.id.action_settings))
                    },
                    600
            )
            invalidateOptionsMenu()
            PreferenceStore.getPrefs(this, PrefKeys.PREF_NAME)!!.putBoolean("pref_key_ww_settings", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showFielderShowcase(view: View?) {
        if (view == null) {
            Logger.log("null view ")
            return
        }
        // Tapping the target dismisses the guide. Tapping the language text marks the guide shown,
        // dismisses it and rebuilds the same showcase with freshly looked-up strings.
        val actionListener = ViewActionListener { viewId, actionView ->
            if (viewId == view.id) {
                ScoringState.showcaseView!!.dismiss()
            } else if (viewId == R.id.tvShowCaseLanguage) {
                AppUtils.markGuideShown(this@WagonWheelActivityKt)
                ScoringState.showcaseView!!.dismiss()
                showFielderShowcase(view)
            }
        }
        // ScoringState holds one showcase at a time, so any previous one is dismissed before it is
        // replaced.
        if (ScoringState.showcaseView != null) {
            ScoringState.showcaseView!!.dismiss()
        }
        ScoringState.showcaseView = ShowcaseView(this, view)
        ScoringState.showcaseView!!.setShape(1)
        ScoringState.showcaseView!!.setTitle(AppUtils.getLocalizedString(this@WagonWheelActivityKt, com.norvirex.norvirex.R.string.settings_for_fielders))
        ScoringState.showcaseView!!.setDescription(AppUtils.getLocalizedString(this@WagonWheelActivityKt, com.norvirex.norvirex.R.string.settings_msg_for_fielders))
        ScoringState.showcaseView!!.setLanguageText(AppUtils.getLocalizedString(this@WagonWheelActivityKt, com.norvirex.norvirex.R.string.guide_language))
        ScoringState.showcaseView!!.addClickListener(view.id, actionListener)
        ScoringState.showcaseView!!.show()
    }

    private fun showWicketKeeperShowcase(view: View?) {
        if (view == null) {
            return
        }
        // Tapping the keeper target dismisses this guide and chains the settings intro; this is
        // how both intros run in order.
        val actionListener = ViewActionListener { viewId, actionView ->
            when (viewId) {
                view.id -> {
                    ScoringState.showcaseView!!.dismiss()
                    showSettingsShowcase()
                }
                R.id.tvShowCaseLanguage -> {
                    AppUtils.markGuideShown(this@WagonWheelActivityKt)
                    ScoringState.showcaseView!!.dismiss()
                    if (ivWK != null) {
                        showWicketKeeperShowcase(ivWK)
                    }
                }
            }
        }
        if (ScoringState.showcaseView != null) {
            ScoringState.showcaseView!!.dismiss()
        }
        ScoringState.showcaseView = ShowcaseView(this, view)
        ScoringState.showcaseView!!.setShape(1)
        ScoringState.showcaseView!!.setTitle(AppUtils.getLocalizedString(this@WagonWheelActivityKt, R.string.wicket_keeper_title))
        ScoringState.showcaseView!!.setDescription(AppUtils.getLocalizedString(this@WagonWheelActivityKt, R.string.wicketKeeper_help))
        ScoringState.showcaseView!!.setLanguageText(AppUtils.getLocalizedString(this@WagonWheelActivityKt, R.string.guide_language))
        ScoringState.showcaseView!!.addClickListener(view.id, actionListener)
        ScoringState.showcaseView!!.show()
    }

    // With an action bar, the title is set as a SpannableString and also passed as plain text to
    // AppUtils.setActionBarTitle. Without one, the platform title is used.
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            val font = ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)
            s.setSpan(font, 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    // filterType is the action prefix that onPlayerSelected matches with startsWith. teamId is
    // added only when the intent has extras.
    private fun showFilterDialog(title: String?, filterType: String) {
        // Create an instance of the dialog fragment and show it
        val dialog = DroppedCatchPlayerDialog.create()
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

        val bundle = Bundle()
        bundle.putString("dialog_title", title)
        bundle.putString("filterType", filterType)
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                // teamId is read from the extras, with a default of 0. The match id comes from
                // ScoringState.matchId, which was loaded from the "match_id" extra.
                bundle.putInt("teamId", extras.getInt("teamId", 0))
            }
        }
        bundle.putInt("match_id", ScoringState.matchId)
        dialog.arguments = bundle
        dialog.isCancelable = true
        dialog.show(supportFragmentManager, "fragment_alert")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            // Expects a "Selected Player" parcelable; each !! throws if the data, its extras or
            // that player is missing.
            val extra = data!!.extras!!.getParcelable<Player>("Selected Player")!!
            ScoringState.droppedCatchPlayerId = extra.pkPlayerId
            updateFielderStatement()
        }
    }

    override fun onDestroy() {
        // Clears the shared reference, so ScoringState no longer points to a showcase built on
        // this activity.
        ScoringState.showcaseView = null
        super.onDestroy()
    }

    // Actions are matched by prefix, and a null player stores 0. Example: "dropped_catch" with
    // player 7 and runs 2 sets droppedCatchPlayerId to 7 and also records 7 as the run-missed
    // player with missedRuns 2. An unmatched action still refreshes the statement.
    override fun onPlayerSelected(action: String, player: Player?, runs: Int?) {
        when {
            action.startsWith("dropped_catch") -> {
                ScoringState.droppedCatchPlayerId = player?.pkPlayerId ?: 0
                if (runs != null && runs > 0) {
                    ScoringState.runMissedPlayerId = player?.pkPlayerId ?: 0
                    ScoringState.missedRuns = runs
                }
            }
            action.startsWith("runs_missed") -> {
                ScoringState.runMissedPlayerId = player?.pkPlayerId ?: 0
                ScoringState.missedRuns = runs ?: 0
            }
            action.startsWith("runs_saved") -> {
                ScoringState.runSavedPlayerId = player?.pkPlayerId ?: 0
                ScoringState.savedRuns = runs ?: 0
            }
        }
        updateFielderStatement()
    }

    // Each value prefers this session's non-zero ScoringState value, then currentBall's stored
    // value, then 0. Example: editing a ball with dcPlayerId 12 and nothing picked returns 12, and
    // picking player 5 returns 5. Because 0 means "not chosen", a stored non-zero value can't be
    // cleared here. The result goes into the launching intent, so its original extras come back as
    // well.
    private fun setResultAndFinish() {
        val playerId = if (ScoringState.droppedCatchPlayerId != 0) ScoringState.droppedCatchPlayerId else (ScoringState.currentBall?.dcPlayerId
                ?: 0)
        intent.putExtra("playerId", playerId)
        intent.putExtra("extra_wagon_angle", ScoringState.wagonAngle)
        intent.putExtra("extra_wagon_percentage", ScoringState.wagonPercentage)

        val runSavedPlayerId = if (ScoringState.runSavedPlayerId != 0) ScoringState.runSavedPlayerId else (ScoringState.currentBall?.fkRSPlayerID
                ?: 0)
        intent.putExtra("rs_playerId", runSavedPlayerId)

        val runsSaved = if (ScoringState.savedRuns != 0) ScoringState.savedRuns else (ScoringState.currentBall?.savedRuns
                ?: 0)
        intent.putExtra("runs_saved", runsSaved)

        val runMissedPlayerId = if (ScoringState.runMissedPlayerId != 0) ScoringState.runMissedPlayerId else (ScoringState.currentBall?.fkRMPlayerID
                ?: 0)
        intent.putExtra("rm_playerId", runMissedPlayerId)
        val missedRuns = if (ScoringState.missedRuns != 0) ScoringState.missedRuns else (ScoringState.currentBall?.missedRuns
                ?: 0)
        intent.putExtra("runs_missed", missedRuns)

        // Sent as 1 or 0 from the box's checked state, whether the box is visible or not.
        val isBrilliantCatch = if (cbBrilliantCatch.isChecked) 1 else 0
        intent.putExtra("is_brilliant_catch", isBrilliantCatch)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onBackPressed() {
        setResultAndFinish()
    }

    // Joins the drop, runs-missed and runs-saved texts with " and ", in that order. Each one is
    // included only when its id or count is above 0. Player names come from the cache and may be
    // null. An empty statement leaves the view unchanged, so earlier text stays visible.
    internal fun updateFielderStatement() {
        var statement: String? = ""
        if (ScoringState.droppedCatchPlayerId > 0) {
            statement = getString(R.string.drop_catch_by, NorviRex.getInstance().cacheManager.getPlayer(ScoringState.droppedCatchPlayerId)?.name)
        }

        if (ScoringState.missedRuns > 0) {
            if (!AppUtils.isEmptyString(statement)) {
                statement += " and " + getString(R.string.run_missed_by, ScoringState.missedRuns.toString(),
                        NorviRex.getInstance().cacheManager.getPlayer(ScoringState.runMissedPlayerId)?.name
                )
            } else {
                statement = getString(R.string.run_missed_by, ScoringState.missedRuns.toString(),
                        NorviRex.getInstance().cacheManager.getPlayer(ScoringState.runMissedPlayerId)?.name
                )
            }
        }

        if (ScoringState.savedRuns > 0) {
            if (!AppUtils.isEmptyString(statement)) {
                statement += " and " + getString(R.string.run_saved_by, ScoringState.savedRuns.toString(),
                        NorviRex.getInstance().cacheManager.getPlayer(ScoringState.runSavedPlayerId)?.name
                )
            } else {
                statement = getString(R.string.run_saved_by, ScoringState.savedRuns.toString(),
                        NorviRex.getInstance().cacheManager.getPlayer(ScoringState.runSavedPlayerId)?.name
                )
            }
        }

        if (!AppUtils.isEmptyString(statement)) {
            tvFielderStatment.visibility = View.VISIBLE
            tvFielderStatment.text = statement
        }
    }
}
