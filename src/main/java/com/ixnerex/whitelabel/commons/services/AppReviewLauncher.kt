package com.ixnerex.whitelabel.commons.services

import android.content.Context
import android.content.Intent
import com.ixnerex.whitelabel.commons.ui.AppReviewTransparentActivity

/** Asks the user for a review by opening the app-rating screen. */
object AppReviewLauncher {
    fun launch(context: Context) {
        // NEW_TASK lets a non-activity context, such as the application, start it.
        context.startActivity(AppReviewTransparentActivity.getIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
