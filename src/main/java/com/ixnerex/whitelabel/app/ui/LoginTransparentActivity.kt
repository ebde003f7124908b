/*
 * Hands the referrer extra to AuthApi's sign-in activity and finishes on any of the three callback
 * outcomes, so no screen of its own stays behind.
 */
package com.ixnerex.whitelabel.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.auth.model.UserSession

/** Opens the sign-in flow for a login link and closes when it ends, whatever its result. */
class LoginTransparentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate has no saved-state check, so each time the activity is recreated it starts the
        // sign-in again.
        AuthApi.get().startLoginActivity(this, object : BasicAuthCallback<UserSession> {
            override fun onSuccess(result: UserSession?) = finish()
            override fun onFailure(error: Throwable?) = finish()
            override fun onDismiss() = finish()
        }, intent.getStringExtra(EXTRA_REFERRER).orEmpty())
    }

    companion object {
        private const val EXTRA_REFERRER = "com.ixnerex.whitelabel.login.REFERRER"

        /**
         * onCreate reads this extra back and uses an empty string when it is missing.
         */
        fun getIntent(context: Context, referrer: String): Intent =
            Intent(context, LoginTransparentActivity::class.java).putExtra(EXTRA_REFERRER, referrer)
    }
}
