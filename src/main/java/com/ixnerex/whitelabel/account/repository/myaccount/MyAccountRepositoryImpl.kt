/*
 * Supplies the account screen model, calling the backend when the refresh validator says the
 * stored data is stale and otherwise reading the model stored for the current country. Network
 * results pass through storage: a 200 response is parsed and saved with its ETag, and a 304 reuses
 * the stored copy. Any other status or an exception returns null, so the caller falls back to the
 * stored model. A mutex serialises whole loads, and the companion keeps one instance that is
 * rebuilt whenever the configured country changes.
 */
package com.ixnerex.whitelabel.account.repository.myaccount

import android.content.Context
import android.os.Build
import com.ixnerex.whitelabel.account.configuration.AccountConfigService
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel
import com.ixnerex.whitelabel.account.service.myaccount.MyAccountService
import com.ixnerex.whitelabel.account.storage.AccountStorage
import com.ixnerex.whitelabel.account.storage.AccountStorageImpl
import com.ixnerex.whitelabel.account.trackers.AccountTraceTracker
import com.ixnerex.whitelabel.commons.contentmanager.contentManagerBridge
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.util.Date

internal class MyAccountRepositoryImpl private constructor(
    private val myAccountService: MyAccountService,
    private val storage: AccountStorage,
    private val validator: MyAccountHourRefreshValidator,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : MyAccountRepository {

    /**
     * Held across the whole check, fetch and save sequence, so two concurrent callers cannot both
     * reach the backend or interleave their storage writes.
     */
    private val accountModelMutex = Mutex()

    override suspend fun getAccountModel(): MyAccountModel? = withContext(dispatcher) {
        accountModelMutex.withLock {
            // A null fetch result falls back to the last stored model, and while the window has
            // not passed no network call is made at all.
            val model =
                if (validator.isTimeToRefresh(Date(), storage.getLastUpdateDate())) getAccountDataFromService() ?: getAccountLastModel() else getAccountLastModel()
            // The install widget component is dropped below Android 12
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // Removes only the first item with the install-widget id from each container, and
                // changes the list inside the returned model.
                model?.bodyContent?.sections?.forEach { section -> section.containers?.forEach { container -> container.items?.let { items -> items.firstOrNull { it.id == INSTALL_NEW_WIDGET_ID }?.let { widgetComponent -> items.remove(widgetComponent) } } } }
            }
            model
        }
    }

    private suspend fun getAccountLastModel(): MyAccountModel? = withContext(dispatcher) {
        storage.getAccountModelData(countryCode = AccountConfigService.countryCode)
    }

    private suspend fun getAccountDataFromService(): MyAccountModel? = withContext(dispatcher) {
        try {
            LogInstrumentation.d(TAG, "ResultStatus: BACKEND MY ACCOUNT WILL BE CALLED")
            // Sends the last stored ETag, so the server can answer 304 when nothing has changed.
            val response = myAccountService.getMyAccount(
                etag = storage.getLastEtag(),
                version = API_VERSION,
                channelId = AccountConfigService.channelId,
                site = AccountConfigService.countryCode,
                partnerId = AccountConfigService.partnerId
            )

            when (response.code()) {
                HttpURLConnection.HTTP_OK -> {
                    val result = GsonInstrumentation.fromJson<MyAccountModel>(
                        GsonParser.gson,
                        response.body()?.charStream(),
                        MyAccountModel::class.java
                    )

                    AccountTraceTracker.d(TAG, "ResultData: $result")

                    val etag = response.headers()[HEADER_ETAG_KEY]

                    // With no configured country nothing is saved, and the read below then asks
                    // storage for a null country.
                    AccountConfigService.countryCode?.let {
                        storage.saveAccountModelData(countryCode = it, etag = etag, data = result)
                    }
                    // Returns the stored copy rather than the parsed result, so callers get
                    // whatever storage holds after the save.
                    return@withContext storage.getAccountModelData(countryCode = AccountConfigService.countryCode)
                }
                HttpURLConnection.HTTP_NOT_MODIFIED -> {
                    AccountTraceTracker.d(TAG, "ETag is the same, skipping save")
                    return@withContext storage.getAccountModelData(countryCode = AccountConfigService.countryCode)
                }
                else -> {
                    AccountTraceTracker.trackException("$TAG :: getMyAccount :: Call request failed")
                    return@withContext null
                }
            }
        } catch (ex: Exception) {
            // Any exception, including a failed parse of the body, is tracked and turned into
            // null.
            AccountTraceTracker.trackException(ex)
            null
        }
    }

    companion object {
        private const val MY_ACCOUNT_SHARED_PREFERENCES = "my_account_shared_preferences"
        private const val API_VERSION = "v1"
        private const val TAG = "BACKEND_MY_ACCOUNT"
        private const val HEADER_ETAG_KEY = "etag"
        private const val INSTALL_NEW_WIDGET_ID = "widgetInstall"
        @Volatile
        private var instance: MyAccountRepository? = null
        @Volatile
        private var lastCountryCode: String? = null

        @Synchronized
        fun getInstance(): MyAccountRepository {
            val countryCode = AccountConfigService.countryCode
            // Example: the first instance is built for country A. Once the configured code becomes
            // B, the next call builds a fresh repository with its own mutex, and the old instance
            // is dropped from this holder.
            if (instance == null || lastCountryCode != countryCode) {
                instance = create()
                lastCountryCode = countryCode
            }

            return instance!!
        }

        private fun create(): MyAccountRepository {
            // Needs the application instance to exist already. Every repository built here reads
            // the same private shared preferences file, so stored models survive a rebuild.
            val context = AbstractApplication.getInstance().applicationContext
            val sharedPreferences =
                context.getSharedPreferences(MY_ACCOUNT_SHARED_PREFERENCES, Context.MODE_PRIVATE)

            return MyAccountRepositoryImpl(
                myAccountService = MyAccountService.create(),
                storage = AccountStorageImpl(sharedPreferences, contentManagerBridge),
                validator = MyAccountHourRefreshValidator(AccountConfigService)
            )
        }
    }
}
