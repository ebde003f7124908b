package com.ixnerex.whitelabel.commons.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/** The app-rating link's screen: opens the app's store listing for a review and closes. */
class AppReviewTransparentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AbstractApplication.instance.applicationServices.navigator
            .safeStartActivity(this, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        // finish runs right after the start call, whatever that call did.
        finish()
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, AppReviewTransparentActivity::class.java)
    }
}
