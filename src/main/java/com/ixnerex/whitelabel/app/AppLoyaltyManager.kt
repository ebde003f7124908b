package com.ixnerex.whitelabel.app

import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepository
import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepositoryImpl
import com.ixnerex.whitelabel.account.service.loyalty.LoyaltyService
import com.ixnerex.whitelabel.commons.loyalty.LoyaltyManager
import com.ixnerex.whitelabel.commons.loyalty.model.Loyalty
import com.ixnerex.whitelabel.commons.services.environment
import com.ixnerex.whitelabel.services.LoginConfigManager

/**
 * Loyalty for the app: on in the countries of remote config's loyalty list; the balance and the
 * tier's colours come from the account's loyalty repository.
 */
class AppLoyaltyManager(
    private val loyaltyRepository: LoyaltyRepository = LoyaltyRepositoryImpl(LoyaltyService.create())
) : LoyaltyManager {

    /**
     * False when the environment has no country. The match ignores case, so "AR" matches "ar".
     */
    override fun isEnableLoyalty(): Boolean =
        environment.countryCode?.let { country -> LoginConfigManager.obtainLoyaltyEnabledCountries().any { it.equals(country, true) } } == true

    /**
     * Points become a number again: "1500" gives 1500, and absent or non-numeric points give null.
     * The tier colours pass through as ints.
     */
    override suspend fun getLoyalty(): Loyalty? = loyaltyRepository.getLoyalty()?.let {
        Loyalty(it.points?.toLongOrNull(), Loyalty.TierCode(it.style?.backgroundColor, it.style?.textColor))
    }
}
