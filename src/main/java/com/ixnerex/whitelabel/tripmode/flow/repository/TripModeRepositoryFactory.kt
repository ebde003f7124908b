/*
 * Provides one process-wide TripModeRepository, built lazily on the first create() call and reused
 * after that, so contexts passed on later calls are not used. Building it wires a service,
 * shared-preferences storage, one config and an hour refresh validator into
 * TripModeRepositoryImpl.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository

import android.content.Context
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider
import com.ixnerex.whitelabel.tripmode.flow.storage.TripModeStorageImpl
import com.ixnerex.whitelabel.tripmode.lifecycle.TripModeAppLifecycleStateImpl
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl

object TripModeRepositoryFactory {

  private const val TRIP_MODE_SHARED_PREFERENCES = "trip_mode_shared_preferences"

  /**
   * Volatile, so a thread that reads the field without taking the lock sees an instance that
   * another thread has fully published.
   */
  @Volatile
  private var savedInstance: TripModeRepository? = null

  fun create(context: Context): TripModeRepository {
    // The null check is repeated inside the lock, so two threads racing on the first call share
    // one instance.
    return savedInstance ?: synchronized(this) {
      val instance = savedInstance ?: newInstance(context)
      savedInstance = instance
      instance
    }
  }

  private fun newInstance(context: Context): TripModeRepository {
    // The application context is used because the singleton outlives any single call, and an
    // activity context would be held for as long as the process runs.
    val applicationContext = context.applicationContext

    val localCache =
      applicationContext.getSharedPreferences(TRIP_MODE_SHARED_PREFERENCES, Context.MODE_PRIVATE)

    val tripModeService = TripModeServiceProvider.getTripModeService()

    // The same config instance goes to both the refresh validator and the repository.
    val config = TripModeConfigImpl()

    val refreshValidator =
      TripModeHourRefreshValidator(
        tripModeConfig = config,
        appLifecycleState = TripModeAppLifecycleStateImpl
      )
    val localStorage = TripModeStorageImpl(localCache)

    return TripModeRepositoryImpl(
      tripModeService = tripModeService,
      tripModeStorage = localStorage,
      localRefreshValidator = refreshValidator,
      tripModeConfig = config
    )
  }
}
