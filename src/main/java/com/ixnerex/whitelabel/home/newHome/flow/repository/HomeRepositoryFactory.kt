/*
 * Hands out one shared HomeRepository per country. create reuses the cached instance until
 * HomeConfigImpl reports a different country code. It then builds a new repository wired to the
 * home config, web service, private shared-preferences storage, loyalty manager, DTO adapter and
 * hour-based refresh validator.
 */
package com.ixnerex.whitelabel.home.newHome.flow.repository

import android.content.Context

import com.ixnerex.whitelabel.commons.contentmanager.contentManagerBridge
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.newHome.domain.HomeDtoAdapter
import com.ixnerex.whitelabel.home.newHome.flow.services.HomeService
import com.ixnerex.whitelabel.home.newHome.flow.storage.HomeStorageImpl
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl

object HomeRepositoryFactory {
    private const val HOME_SHARED_PREFERENCES: String = "home_shared_preferences"

    @Volatile
    private var savedInstance: HomeRepository? = null
    @Volatile
    private var lastCountryCode: String? = null

    /**
     * Synchronized so two callers never build separate instances at the same time, and the
     * volatile fields make the cached values visible across threads.
     */
    @Synchronized
    fun create(context: Context): HomeRepository {
        val countryCode = HomeConfigImpl.countryCode
        if (savedInstance == null || lastCountryCode != countryCode) {
            lastCountryCode = countryCode
            savedInstance = newInstance(context)
        }
        // Never null here, because the branch above assigns it whenever it was null.
        return savedInstance!!
    }

    private fun newInstance(context: Context): HomeRepository = HomeRepositoryImpl(
        homeConfig = HomeConfigImpl,
        homeService = HomeService.create(HomeConfigImpl),
        storage = HomeStorageImpl(
            context.applicationContext.getSharedPreferences(
                HOME_SHARED_PREFERENCES, Context.MODE_PRIVATE
            ), contentManagerBridge
        ),
        loyaltyManager = AbstractApplication.getInstance().applicationServices.loyaltyManager,
        homeDtoAdapter = HomeDtoAdapter(),
        validator = HomeHourRefreshValidator(HomeConfigImpl)
    )
}
