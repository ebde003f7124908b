package com.ixnerex.whitelabel.tripmode.flow.boardingPass

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts [BoardingPassFragment] for the boarding-pass link (`…/app/boardingpass?referrer=…`).
 */
class BoardingPassActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, BoardingPassFragment())
                .commit()
        }
    }

    companion object {
        /**
         * The link travels as the intent's data.
         */
        fun getIntent(context: Context, uri: Uri): Intent =
            Intent(context, BoardingPassActivity::class.java).setData(uri)
    }
}
