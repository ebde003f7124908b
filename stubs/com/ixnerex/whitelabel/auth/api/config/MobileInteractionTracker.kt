// Stand-in for the sign-in SDK's tracking hook
// (com.ixnerex.whitelabel.auth.api.config.MobileInteractionTracker), which no registry serves; the
// member the app's AuthInitializer implements.
package com.ixnerex.whitelabel.auth.api.config

interface MobileInteractionTracker {
    fun track(action: String, category: String, data: Map<String, String>?)
}
