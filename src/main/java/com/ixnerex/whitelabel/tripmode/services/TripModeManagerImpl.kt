/*
 * The manager's state is one volatile model plus the static current city in the config, and hold
 * sets both together. The constructor blocks until the repository's getTripModeModel result is
 * held, so model and city are ready before any call. reloadData prefers getTripModeLastModelDto
 * and falls back to getTripModeModel on any exception. It then publishes a reload event and syncs
 * the vouchers.
 */
package com.ixnerex.whitelabel.tripmode.services

import android.content.Context
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.eventBus
import com.ixnerex.whitelabel.commons.tripMode.TripModeManager
import com.ixnerex.whitelabel.commons.ui.observers.TripModeObserver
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
import kotlinx.coroutines.runBlocking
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

    /** Starts from the stored trip (an offline start, a start before the start-up chain runs). */
    @Volatile
    var model: TmHomeDto? = null
        private set

    init {
        runBlocking { hold(repository.getTripModeModel()) }
    }

    override fun canTripModeBeShown(): Boolean {
        // No model or no timeline means trip mode is not shown.
        val timeline = model?.timeline ?: return false
        val now = today()
        // Shown only from the trip start until its end plus the configured days; today() is read
        // once, so both checks use one instant.
        return UserInTripValidator.hasTripStarted(now, timeline) &&
            !UserInTripValidator.isTripEnded(now, timeline, config.daysAfterTripEnd)
    }

    override fun tripModeIsAvailable(): Boolean = model != null

    override suspend fun reloadData(externalScope: CoroutineScope?) {
        val fresh = try {
            repository.getTripModeLastModelDto()
        } catch (e: Exception) {
            Log.logHandledException(e)
            // An exception from this fallback is not caught, so it leaves reloadData before hold
            // runs and the previous model stays.
            repository.getTripModeModel()
        }
        // Held even when null, which clears both the model and the current city.
        hold(fresh)
        // Home's header buttons that need trip mode follow its data (TripModeObserver).
        eventBus.publish(Event(TripModeObserver.TOPIC, null, "RELOADED"))
        // Null vouchers skip voucher work; an empty list still cleans out every stored voucher.
        fresh?.vouchers?.let { vouchers ->
            val vouchersRepo = vouchersRepository()
            vouchersRepo.cleanVouchers(vouchers)
            // Cleaning runs first; each download is tried on its own, so one failing URL is logged
            // and the rest still download.
            vouchers.forEach { url ->
                try {
                    vouchersRepo.getVoucher(url)
                } catch (e: Exception) {
                    Log.logHandledException(e)
                }
            }
        }
    }

    private fun hold(fresh: TmHomeDto?) {
        model = fresh
        // The city is picked against today(); without cities it becomes null.
        TripModeConfigImpl.currentCity = fresh?.cities?.let { CurrentCityCalculator(today()).getCurrentCity(it) }
    }
}
