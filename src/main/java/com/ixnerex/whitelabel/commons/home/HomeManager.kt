/*
 * Declares a suspending data reload that takes a coroutine scope supplied by the caller.
 */
package com.ixnerex.whitelabel.commons.home

import kotlinx.coroutines.CoroutineScope

interface HomeManager {
    suspend fun reloadData(externalScope: CoroutineScope)
}
