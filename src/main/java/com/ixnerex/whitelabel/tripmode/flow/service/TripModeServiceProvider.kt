package com.ixnerex.whitelabel.tripmode.flow.service

import com.ixnerex.whitelabel.commons.core.api.service.CallServiceFactory

object TripModeServiceProvider {
    /**
     * Custom getter calls create on every access; nothing is cached here.
     */
    val tripModeService: TripModeService get() = CallServiceFactory.create(TripModeService::class.java)
}
