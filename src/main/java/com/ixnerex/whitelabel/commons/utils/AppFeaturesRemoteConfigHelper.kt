package com.ixnerex.whitelabel.commons.utils

/** The app features the remote config turns on, sent with open-app tracking; null when unset. */
object AppFeaturesRemoteConfigHelper {
    private const val AND_APP_FEATURES = "AND_APP_FEATURES"

    /**
     * A blank value counts as unset and gives null.
     */
    fun getAppFeatures(): String? = RemoteConfig.getString(AND_APP_FEATURES)?.takeIf { it.isNotBlank() }
}
