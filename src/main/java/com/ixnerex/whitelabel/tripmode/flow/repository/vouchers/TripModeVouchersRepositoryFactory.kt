/*
 * Builds and caches one TripModeVouchersRepository per process, wiring the trip mode service, a
 * FileManager and a fresh config into the implementation.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.vouchers

import android.content.Context
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.FileManager
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl

object TripModeVouchersRepositoryFactory {

    /**
     * Volatile so that a thread skipping the lock still sees an instance published by another
     * thread.
     */
    @Volatile
    private var savedInstance: TripModeVouchersRepository? = null

    /**
     * @param context: Context
     * @return TripModeVouchersRepository: it create the instance if it doesnt exists, otherwise it retrieve the current instance
     */

    fun create(context: Context = AbstractApplication.instance.applicationContext): TripModeVouchersRepository =
        savedInstance ?: synchronized(this) {
            // Checked again inside the lock because two threads may both see null before entering,
            // and only the first should build. Once an instance exists, the context given on later
            // calls is ignored.
            val instance = savedInstance ?: newInstance(context)
            savedInstance = instance
            instance
        }

    private fun newInstance(context: Context): TripModeVouchersRepository {
        val service = TripModeServiceProvider.getTripModeService()
        val fileManager = FileManager(context)
        val tripModeConfig = TripModeConfigImpl()
        return TripModeVouchersRepositoryImpl(service, fileManager, tripModeConfig)
    }
}
