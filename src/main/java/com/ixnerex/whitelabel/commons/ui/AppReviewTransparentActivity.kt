package com.ixnerex.whitelabel.commons.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The app-rating link's screen. No store review service is reachable here, so it closes at once. */
class AppReviewTransparentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, AppReviewTransparentActivity::class.java)
    }
}
