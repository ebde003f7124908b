/*
 * Lists the debug screen kinds, each tagged with a camel-case id string that differs from the
 * constant name, for example WEBKIT to "webkit".
 */
package com.ixnerex.whitelabel.commons.domain

enum class DebugFragmentType(val id: String) {
    APP_DEBUG_SETTINGS("appDebugSettings"),
    DEBUG_CONFIG("debugConfig"),
    REMOTE_CONFIG("remoteConfig"),
    WEBKIT("webkit"),
    CLIENT("client"),
    UPA_TRACKER("upaTracker"),
    LOYALTY_BALANCE_SERVICE_CONFIG("loyaltyBalanceServiceConfig"),
    FORCED_SOCIAL_ID("forcedSocialId"),
}
