package com.ixnerex.whitelabel.tripmode.flow.usecase

import android.content.Context
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepositoryFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Moves repository calls off the caller's dispatcher; tests can pass another context so the calls
 * run without switching to IO.
 */
class TripModeUseCaseImpl(
    private val tripModeRepository: TripModeRepository,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : TripModeUseCase {

    /**
     * The caller suspends until the repository returns, and any repository exception reaches the
     * caller unchanged.
     */
    override suspend fun getTripModeLastModelDto(): TmHomeDto =
        withContext(coroutineContext) {
            tripModeRepository.getTripModeLastModelDto()
        }

    override suspend fun getTripLatestModeDto(): TmHomeDto =
        withContext(coroutineContext) {
            tripModeRepository.getTripLatestModeDto()
        }

    companion object {

        /**
         * Volatile lets a thread that skips the lock still see an instance written by another
         * thread.
         */
        @Volatile
        private var INSTANCE: TripModeUseCase? = null

        /**
         * Method to get the shared instance of [TripModeUseCase], created on first use.
         *
         * @param [context] of Application
         *
         * @return a [TripModeUseCase]
         */
        fun getInstance(context: Context): TripModeUseCase =
            INSTANCE ?: synchronized(this) {
                // Builds one only when no instance was cached before or while the lock was taken.
                INSTANCE ?: TripModeUseCaseImpl(
                    TripModeRepositoryFactory.create(context)
                ).also {
                    INSTANCE = it
                }
            }
    }
}
