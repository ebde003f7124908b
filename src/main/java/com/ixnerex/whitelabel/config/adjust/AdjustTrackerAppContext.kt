/*
 * Gives the Adjust tracker the Application context, the environment, the app secret, the UPA id
 * and the event tokens. The environment and the UPA id are read from AbstractApplication's
 * application services on every call, so AbstractApplication.instance must be set before these
 * methods run.
 */
package com.ixnerex.whitelabel.config.adjust

import android.app.Application
import com.ixnerex.whitelabel.BuildConfig
import com.ixnerex.whitelabel.adjust.init.AdjustAppSecret
import com.ixnerex.whitelabel.adjust.init.AdjustEnvironment
import com.ixnerex.whitelabel.adjust.interfaces.IAdjustTrackerAppContext
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/**
 * Provider for data provided by the different modules to adjust.
 * @see AbstractApplication
 */
class AdjustTrackerAppContext(private val application: Application) : IAdjustTrackerAppContext {
    override fun applicationContext() = application

    /**
     * Production environments map to PRODUCTION, and every other environment maps to SANDBOX.
     */
    override fun environment() = when (AbstractApplication.instance.applicationServices.environment.isProductionEnvironment) {
        true -> AdjustEnvironment.PRODUCTION
        false -> AdjustEnvironment.SANDBOX
    }

    override fun adjustAppSecret(): AdjustAppSecret {
        // Builds the secret from the first five entries of the build-time ADJUST_CONFIG_SECRET,
        // each converted with toInt. secretId takes entry 0, and info1 to info4 take entries 1 to
        // 4, so fewer than five entries fails at index access.
        val secretParts = BuildConfig.ADJUST_CONFIG_SECRET
        return AdjustAppSecret(
            secretId = secretParts.first().toInt(),
            info1 = secretParts[1].toInt(),
            info2 = secretParts[2].toInt(),
            info3 = secretParts[3].toInt(),
            info4 = secretParts[4].toInt()
        )
    }

    override fun upaId(): String = AbstractApplication.instance.applicationServices.upaId

    override fun adjustAppToken(): String = "YOUR_ADJUST_APP_TOKEN"

    override fun adjustOpenAppEventToken(): String = "YOUR_OPEN_APP_EVENT_TOKEN"

    override fun adjustUserLoginEventToken(): String = "YOUR_USER_LOGIN_EVENT_TOKEN"

}
