// Stand-in for the attribution wrapper's app secret (com.ixnerex.whitelabel.adjust.init.AdjustAppSecret),
// which no registry serves.
package com.ixnerex.whitelabel.adjust.init

data class AdjustAppSecret(
    val secretId: Int,
    val info1: Int,
    val info2: Int,
    val info3: Int,
    val info4: Int
)
