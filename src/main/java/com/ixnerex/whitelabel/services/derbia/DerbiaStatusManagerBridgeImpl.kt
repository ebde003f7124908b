/*
 * Exposes the Derbia status operations through the DerbiaStatusManagerBridge interface by
 * forwarding each call to a DerbiaRepository, which DerbiaRepositoryFactory builds from the
 * context unless one is passed in.
 */
package com.ixnerex.whitelabel.services.derbia

import android.content.Context

import com.ixnerex.whitelabel.commons.derbia.DerbiaStatusManagerBridge
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.services.derbia.repository.DerbiaRepository
import com.ixnerex.whitelabel.services.derbia.repository.DerbiaRepositoryFactory

class DerbiaStatusManagerBridgeImpl(
    context: Context,
    private val derbiaRepository: DerbiaRepository = DerbiaRepositoryFactory.create(context)
): DerbiaStatusManagerBridge {

    override suspend fun updateDerbiaStatus() {
        derbiaRepository.updateDerbiaStatus()
    }

    /**
     * Returns whatever the repository holds and triggers no refresh, so call updateDerbiaStatus
     * first for a current value.
     */
    override suspend fun getLastDerbiaStatus(): DerbiaStatus? {
        return derbiaRepository.getDerbiaStatus()
    }
}
