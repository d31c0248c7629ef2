package com.norvirex.norvirex.user

import android.os.Bundle
import app.invite.contacts.BarcodeScanFragment
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

/**
 * Scans a player or team QR tag: hosts BarcodeScanFragment, which reads the extras
 * (barcodeScanType, team_name, teamId) from this activity's intent and opens the profile.
 */
class BarcodeScannerActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_scanner)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, BarcodeScanFragment())
                .commit()
        }
    }
}
