package com.ixnerex.whitelabel.commons.derbia

import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus

interface DerbiaStatusManagerBridge {

    /**
     * Update the different derbia services statuses and store the result
     */
    suspend fun updateDerbiaStatus()

    /**
     * Get the last saved derbia status
     * @return DerbiaStatus
     */
    suspend fun getLastDerbiaStatus(): DerbiaStatus?
}
