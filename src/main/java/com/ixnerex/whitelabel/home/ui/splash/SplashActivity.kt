package com.ixnerex.whitelabel.home.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.app.WhitelabelApplication
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import kotlinx.coroutines.launch

/**
 * The launcher screen: shows the brand while the start's loading (with the country list) loads, then opens the next screen:
 * the country picker when no country is chosen yet (passing it the intent it was given), else that intent or home.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.app_name) })
        lifecycleScope.launch {
            (application as WhitelabelApplication).loading.join()
            // Runs only after the start's loading has finished, so the services and the
            // environment are ready.
            val services = AbstractApplication.instance.applicationServices
            services.onSplashFinishLoading()
            val next = if (!services.environment.hasCountry) {
                // putExtras copies this intent's extras, EXTRA_NEXT_INTENT included, so the picker
                // can open the link after onboarding.
                services.navigator.getCountrySelectionOnBoardingIntent(this@SplashActivity).putExtras(intent)
            } else {
                // With a country chosen and no next intent, home opens.
                IntentCompat.getParcelableExtra(intent, EXTRA_NEXT_INTENT, Intent::class.java)
                    ?: services.navigator.getHomeIntent(this@SplashActivity)
            }
            services.navigator.safeStartActivity(this@SplashActivity, next)
            // Finishing means back never returns to the splash.
            finish()
        }
    }

    companion object {
        const val EXTRA_NEXT_INTENT = "com.ixnerex.whitelabel.splash.NEXT_INTENT"

        fun getIntent(context: Context, nextIntent: Intent?): Intent =
            Intent(context, SplashActivity::class.java).putExtra(EXTRA_NEXT_INTENT, nextIntent)
    }
}
