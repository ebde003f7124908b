/*
 * Runs on the IO dispatcher and answers null at each failing step. A non-200 status, a body that
 * parses to null and any thrown exception all end that way. The balance is read from the raw body
 * with the shared Gson into a private Balance, then matched to a remote style by tier.
 */
package com.ixnerex.whitelabel.account.repository.loyalty

import android.graphics.Color
import com.ixnerex.whitelabel.account.configuration.AccountConfigService
import com.ixnerex.whitelabel.account.configuration.ConfigService
import com.ixnerex.whitelabel.account.model.loyalty.LoyaltyDto
import com.ixnerex.whitelabel.account.model.loyalty.LoyaltyStyleDto
import com.ixnerex.whitelabel.account.service.loyalty.LoyaltyService
import com.ixnerex.whitelabel.account.trackers.AccountTraceTracker
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection

/**
 * Asks the backend for the balance of the signed-in user and dresses it in the tier's remote
 * style (title, icon, colours); without a style for the tier the default title is used.
 */
class LoyaltyRepositoryImpl(
    private val loyaltyService: LoyaltyService,
    private val config: ConfigService = AccountConfigService
) : LoyaltyRepository {

    private data class Balance(val tier: String?, val points: Long?)

    override suspend fun getLoyalty(): LoyaltyDto? = withContext(Dispatchers.IO) {
        if (!config.isLoggedIn || !config.isLoyaltyEnabled) return@withContext null
        try {
            val response = loyaltyService.getLoyaltyBalance(API_VERSION, config.channelId, config.countryCode)
            // Only 200 counts; another success code such as 204 also yields null.
            if (response.code() != HttpURLConnection.HTTP_OK) return@withContext null
            val balance = GsonParser.gson.fromJson(response.body()?.charStream(), Balance::class.java)
                ?: return@withContext null
            // A null tier matches a style whose tier is null, since the nullable equals treats two
            // nulls as equal.
            val style = config.loyaltyRemoteStyles.firstOrNull { it.tier.equals(balance.tier, ignoreCase = true) }
            LoyaltyDto(
                style = style?.let { LoyaltyStyleDto(it.backgroundColor?.let(Color::parseColor), it.textColor?.let(Color::parseColor)) },
                icon = style?.icon,
                title = style?.title ?: config.defaultLoyaltyTitle,
                points = balance.points?.toString()
            )
        } catch (e: Exception) {
            AccountTraceTracker.trackException(e, LoyaltyRepositoryImpl::class.simpleName)
            null
        }
    }

    private companion object {
        /**
         * Fills the path, giving backend-mobile/v1/loyalty/balance.
         */
        const val API_VERSION = "v1"
    }
}
