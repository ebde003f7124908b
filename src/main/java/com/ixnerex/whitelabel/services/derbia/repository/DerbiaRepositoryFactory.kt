package com.ixnerex.whitelabel.services.derbia.repository

import android.content.Context
import com.ixnerex.whitelabel.services.derbia.service.DerbiaService
import com.ixnerex.whitelabel.services.derbia.storage.DerbiaStorage

object DerbiaRepositoryFactory {
    private const val DERBIA_SHARED_PREFERENCES = "derbia_shared_preferences"

    fun create(context: Context): DerbiaRepository = DerbiaRepositoryImpl(
        service = DerbiaService(),
        storage = DerbiaStorage(
            context.applicationContext.getSharedPreferences(DERBIA_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        ),
        validator = DerbiaHourRefreshValidator()
    )
}
