/*
 * Gives the last trip-mode home model and the latest one; either may be null.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto

interface TripModeUseCase {
    suspend fun getTripModeLastModelDto(): TmHomeDto?

    suspend fun getTripLatestModeDto(): TmHomeDto?
}
