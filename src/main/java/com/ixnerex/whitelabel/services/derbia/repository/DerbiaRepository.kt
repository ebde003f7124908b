package com.ixnerex.whitelabel.services.derbia.repository

import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus

interface DerbiaRepository {
    fun getDerbiaStatus(): DerbiaStatus?
    suspend fun updateDerbiaStatus()
    fun forceDerbiaStatus(derbiaTripStatus: String)
}
