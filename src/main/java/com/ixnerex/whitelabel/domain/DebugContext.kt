package com.ixnerex.whitelabel.domain

import com.ixnerex.whitelabel.commons.domain.DebugContextInterface

/**
 * Debug context
 */
object DebugContext : DebugContextInterface {
}
