package com.ixnerex.whitelabel.tripmode.flow.repository.apigeneric

import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl

/**
 * Factory in charge of providing a singleton instance of the TripModeApiGenericSectionRepository
 */
object TripModeApiGenericSectionRepositoryFactory {

  @Volatile
  private var savedInstance: TripModeApiGenericSectionRepository? = null

  /**
   * Creates and holds a reference to TripModeApiGenericSectionRepository
   */
  fun create(): TripModeApiGenericSectionRepository {
    // The null check happens outside the lock and is repeated inside, so two threads that both
    // see null share one instance.
    if (savedInstance == null) {
      synchronized(this) {
        if (savedInstance == null) savedInstance = newInstance()
      }
    }
    // The non-null assertion relies on newInstance never returning null.
    return savedInstance!!
  }

  /**
   * Instantiates a new TripModeApiGenericSectionRepository instance
   */
  private fun newInstance(): TripModeApiGenericSectionRepository {
    // Each new instance reads the service provider and builds its own config at creation time, not
    // per call.
    val tripModeService = TripModeServiceProvider.getTripModeService()
    val config = TripModeConfigImpl()
    return TripModeApiGenericSectionRepositoryImpl(tripModeService, config)
  }
}
