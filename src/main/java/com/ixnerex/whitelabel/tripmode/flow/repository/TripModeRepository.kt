package com.ixnerex.whitelabel.tripmode.flow.repository

import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto

interface TripModeRepository {
    /** The model fetched now from the backend; it is stored for later. */
    suspend fun getTripModeLastModelDto(): TmHomeDto

    /** The stored model while it is fresh, else the one fetched now. */
    suspend fun getTripLatestModeDto(): TmHomeDto

    /** The stored model, or null when there is no trip mode. */
    suspend fun getTripModeModel(): TmHomeDto?
}
