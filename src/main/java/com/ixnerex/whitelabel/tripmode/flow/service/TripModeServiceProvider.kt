package com.ixnerex.whitelabel.tripmode.flow.service

import com.ixnerex.whitelabel.commons.core.api.service.CallServiceFactory

object TripModeServiceProvider {
    /**
     * Calls create on every call; nothing is cached here.
     */
    fun getTripModeService(): TripModeService = CallServiceFactory.create(TripModeService::class.java)
}
