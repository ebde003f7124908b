package com.ixnerex.whitelabel.tripmode.services

import android.content.Context
import com.ixnerex.whitelabel.commons.tripMode.TripModeManager
import com.ixnerex.whitelabel.tripmode.domain.CurrentCityCalculator
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.vouchers.TripModeVouchersRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.vouchers.TripModeVouchersRepositoryFactory
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.tripmode.services.provider.validation.UserInTripValidator
import kotlinx.coroutines.CoroutineScope
import java.util.Date

/**
 * The app's trip-mode manager: it keeps the traveller's trip-mode model, tells whether the trip is
 * in progress, and on reload fetches the model, picks the current city and keeps its vouchers.
 */
class TripModeManagerImpl(
    context: Context,
    private val repository: TripModeRepository = TripModeRepositoryFactory.create(context),
    private val vouchersRepository: () -> TripModeVouchersRepository = { TripModeVouchersRepositoryFactory.create(context.applicationContext) },
    private val config: TripModeConfigImpl = TripModeConfigImpl(),
    private val today: () -> Date = { Date() }
) : TripModeManager {

    @Volatile
    var model: TmHomeDto? = null
        private set

    override fun canTripModeBeShown(): Boolean {
        val timeline = model?.timeline ?: return false
        val now = today()
        return UserInTripValidator.hasTripStarted(now, timeline) &&
            !UserInTripValidator.isTripEnded(now, timeline, config.daysAfterTripEnd)
    }

    override fun tripModeIsAvailable(): Boolean = model != null

    override suspend fun reloadData(externalScope: CoroutineScope?) {
        val fresh = try {
            repository.getTripModeLastModelDto()
        } catch (e: Exception) {
            Log.logHandledException(e)
            repository.getTripModeModel()
        }
        model = fresh
        TripModeConfigImpl.currentCity = fresh?.cities?.let { CurrentCityCalculator(today()).getCurrentCity(it) }
        fresh?.vouchers?.let { vouchers ->
            val vouchersRepo = vouchersRepository()
            vouchersRepo.cleanVouchers(vouchers)
            vouchers.forEach { url ->
                try {
                    vouchersRepo.getVoucher(url)
                } catch (e: Exception) {
                    Log.logHandledException(e)
                }
            }
        }
    }
}
