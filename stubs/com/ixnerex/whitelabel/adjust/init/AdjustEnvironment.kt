// Stand-in for the attribution wrapper's environment (com.ixnerex.whitelabel.adjust.init.AdjustEnvironment),
// which no registry serves.
package com.ixnerex.whitelabel.adjust.init

enum class AdjustEnvironment {
    PRODUCTION,
    SANDBOX
}
